package com.dorralor.vampylite;

class explosion extends GameObject
{
	static final int[] EXPLOSION_1_FORM_X = {};
	static final int[] EXPLOSION_1_FORM_Y = {};
	static final int[] EXPLOSION_1_SIZES = {};
}

package com.dorralor.vampylite;

class ghost extends GameObject
{
	static int width, height;
}

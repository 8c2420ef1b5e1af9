package com.dorralor.vampylite;

class ray extends GameObject
{
	static final int[] rayLight1 = {};
	static final int[] rayLight2 = {};

	public void init(int[] light) {}
	public void initRandom() {}

	/** Called by the engine every frame, after the state painted. */
	public void process() {}
	public void paint() {}
}

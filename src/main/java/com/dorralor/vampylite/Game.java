package com.dorralor.vampylite;

class Game extends GameObject
{
	state[] states = new state[10];

	public void finishState() {}
	public void initState(int n) {}
	public static void saveRMS_Controls() {}
}

package com.dorralor.vampylite;

abstract class state extends GameObject
{
	static Game _game;
	static int nextState;
	static boolean paintAll;
	static int waitFrame;
	int frame;
	long waitTime;

	public abstract void init();
	public abstract void process();
	public abstract void finish();
	public abstract void paint();
	public abstract void finishGame();
}

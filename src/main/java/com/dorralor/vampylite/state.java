/*
 * Base type for a game screen. The static fields are shared by every screen, while frame and
 * waitTime belong to each instance.
 */
package com.dorralor.vampylite;

/**
 * A screen of the game. Game runs the current one: init when it starts, process and paint every
 * frame, finish when it ends.
 */
abstract class state extends GameObject
{
	static Game _game;
	static int nextState;
	static boolean paintAll;
	static int waitFrame;
	/** Frames this state has been processed, counted by Game. */
	int frame;
	long waitTime;

	public abstract void init();
	public abstract void process();
	public abstract void finish();
	public abstract void paint();
	public abstract void finishGame();
}

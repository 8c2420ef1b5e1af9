package com.dorralor.vampylite;

class door extends GameObject
{
	room myRoom, target;
	door targetDoor;
	int tx, ty, orientation;
	boolean closed;

	/** Moves a to the target room, just inside targetDoor. */
	public void moveThrough(mainActor a) {}
}

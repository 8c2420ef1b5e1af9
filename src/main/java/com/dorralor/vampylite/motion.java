/*
 * Base for a step-by-step movement of one actor; a subclass's process reports when the movement
 * has ended.
 */
package com.dorralor.vampylite;

abstract class motion extends GameObject
{
	actor myActor;

	public motion(actor _myActor)
	{
		myActor = _myActor;
	}

	/** One step; true once the motion has ended. */
	public abstract boolean process();
}

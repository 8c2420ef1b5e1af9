package com.dorralor.vampylite;

class MultiTouchEvent
{
	/**
	 * Removes and returns the oldest pending event of the given type (1 release, 2 press, 3 drag),
	 * or null when none is left.
	 */
	public TouchEvent getSingleEvent(int type)
	{
		return null; // TODO
	}
}

/*
 * Plain record of one pointer's event; note the constructor takes the type first, before the id.
 */
package com.dorralor.vampylite;

/**
 * One finger's event: id is the pointer id, type 1 release, 2 press, 3 drag.
 */
class TouchEvent
{
	int id, x, y, type;

	public TouchEvent(int _type, int _id, int _x, int _y)
	{
		type = _type;
		id = _id;
		x = _x;
		y = _y;
	}
}

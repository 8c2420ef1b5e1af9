package com.dorralor.vampylite;

/**
 * Stored record of something placed in a room: its id and position.
 */
abstract class representationInfo
{
	byte id;
	short x, y;

	public representationInfo(byte _id)
	{
		id = _id;
	}

	public representationInfo(byte _id, double _x, double _y)
	{
		id = _id;
		x = (short) _x;
		y = (short) _y;
	}

	public abstract sprite getObject(room _myRoom);
}

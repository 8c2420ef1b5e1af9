package com.dorralor.vampylite;

class glow extends sprite
{
	public glow(room _myRoom, double _x, double _y)
	{
		super(_myRoom, _x, _y, null, null, null, null, null);
	}
}

package com.dorralor.vampylite;

class mainDoor extends decoration
{
	static int height;

	public mainDoor(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, null, null, null, null, ANIMS_NO_ANIM_NO_TRANSFORM, null);
	}
}

package com.dorralor.vampylite;

class garlic extends decoration
{
	public garlic(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, null, null, null, null, ANIMS_NO_ANIM_NO_TRANSFORM, null);
	}
}

package com.dorralor.vampylite;

class coffin extends decoration
{
	public coffin(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, null, null, null, null, ANIMS_NO_ANIM_NO_TRANSFORM, null);
	}
}

package com.dorralor.vampylite;

class calavera extends decoration
{
	public calavera(room _myRoom, decorationInfo _di, int _orientation)
	{
		super(_myRoom, _di, null, null, null, null, ANIMS_NO_ANIM_NO_TRANSFORM, null);
	}
}

package com.dorralor.vampylite;

/**
 * Decoration data for a lever that adds its position value sec.
 */
abstract class leverDecorationInfo extends decorationInfo
{
	int sec;

	public leverDecorationInfo(byte mySecId, double _x, double _y, int _sec)
	{
		super(mySecId, _x, _y);
		sec = _sec;
	}
}

package com.dorralor.vampylite;

class machineLeverDecorationInfo extends leverDecorationInfo
{
	lever myMachineLever;

	public machineLeverDecorationInfo(double _x, double _y, int _sec)
	{
		super((byte) 79, _x, _y, _sec);
	}
}

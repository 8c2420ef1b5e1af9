/*
 * Record of a machine's lever. The constructor links it both ways with the machine's record, and
 * getObject builds the lever sprite and keeps it in myMachineLever.
 */
package com.dorralor.vampylite;

class machineLeverDecorationInfo extends leverDecorationInfo
{
	lever myMachineLever;
	machineItemInfo myMachineInfo;
	int orientation;

	public machineLeverDecorationInfo(machineItemInfo _machineInfo, double _x, double _y, int _orientation)
	{
		super((byte) 79, _x, _y, 0);
		myMachineInfo = _machineInfo;
		orientation = _orientation;
		_machineInfo.myMachineLeverDecorationInfo = this;
	}

	public sprite getObject(room _myRoom)
	{
		myMachineLever = new machineLever(_myRoom, this, sec);
		return myMachineLever;
	}
}

package com.dorralor.vampylite;

/**
 * Saved state for the machine, id 80: its on/off flag, its lever's info, and the current machine
 * sprite created by getObject.
 */
class machineItemInfo extends decorationInfo
{
	boolean active;
	machine myMachine;

	machineLeverDecorationInfo myMachineLeverDecorationInfo;

	public machineItemInfo()
	{
		super((byte) 80);
	}


	public sprite getObject(room _myRoom)
	{
		myMachine = new machine(_myRoom, this);
		return myMachine;
	}

	public void getItemBoundingBox(boundingBox bb)
	{
		// Spans x-50 to x+14 and y-36 to y+34.
		bb.x1 = x-50;
		bb.y1 = y-36;
		bb.x2 = x+14;
		bb.y2 = y+34;
	}
}

/*
 * A lever whose turn action turns the machine that its decoration record is linked to.
 */
package com.dorralor.vampylite;

/**
 * The lever beside the machine: turning it turns the machine.
 */
class machineLever extends lever
{
	public machineLever(room _myRoom, machineLeverDecorationInfo _di, int _sec)
	{
		super(_myRoom, _di, _sec);
		// The frame set comes from the wall orientation stored in the record.
		anim = _di.orientation;
	}

	protected void turnAction()
	{
		((machineLeverDecorationInfo) myDecorationInfo).myMachineInfo.myMachine.turn();
	}
}

package com.dorralor.vampylite;

class vampy extends mainActor
{
	int nLamps;

	public vampy()
	{
		super(null, 0, 0, null, null, null, null, null, null, (byte) 78);
	}

	public void appearsAsBat(room r) {}
	public void appearsFromDoor(door d) {}
	public void appearsInCoffin(coffin c) {}
	public boolean appearsToAttack(player p) { return false; }
	public void changeToSortable() {}
	public void fromBat() {}
	public void iniExplosion() {}
	public void initAwakeState(int frames) {}
	public void initLevel() {}
	public void initMissingState() {}
	public boolean isMissing() { return true; }
	public void setRoom(room r) { myRoom = r; }
	public void setWalkingAnimFromDir() {}
}

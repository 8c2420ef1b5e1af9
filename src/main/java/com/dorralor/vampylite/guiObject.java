package com.dorralor.vampylite;

class guiObject extends GameObject
{
	boolean active = true;

	public void dirtyAll() {}
	public void paint() {}
	public void process() {}
}

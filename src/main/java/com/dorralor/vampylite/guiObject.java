/*
 * Base widget whose process and paint do nothing; subclasses override them and keep the active and
 * dirty flags that their owner reads.
 */
package com.dorralor.vampylite;

/**
 * A widget of myState.currentGUIObjects: process() reads its touch keys each frame, paint() draws
 * what changed since the last paint (everything after dirtyAll()). active false lets
 * myState.guiObjectsMng drop it.
 */
class guiObject extends GameObject
{
	boolean active = true;
	boolean dirty = true;

	public void dirtyAll()
	{
		dirty = true;
	}

	public void paint() {}
	public void process() {}
}

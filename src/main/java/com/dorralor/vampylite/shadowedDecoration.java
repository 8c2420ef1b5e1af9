/*
 * Keeps an optional shadow sprite in step with its decoration. set places the decoration through
 * the parent and the shadow in the room's background list, and unset takes both out again.
 */
package com.dorralor.vampylite;

/**
 * A decoration with a shadow drawn on the floor under the sorted sprites.
 */
class shadowedDecoration extends decoration
{
	backgroundSprite shadow;

	public shadowedDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}

	public void set()
	{
		super.set();
		if (shadow != null)
		{
			// The shadow takes the decoration's room first, because setAsBackground adds it to
			// that room's list.
			shadow.myRoom = myRoom;
			shadow.setAsBackground();
		}
	}

	public void unset()
	{
		super.unset();
		if (shadow != null)
			myRoom.myInfo.backgroundSprites.removeObject(shadow);
	}
}

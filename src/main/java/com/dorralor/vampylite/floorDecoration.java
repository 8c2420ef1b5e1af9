/*
 * A decoration whose blocks returns false: it still gets a box and is registered for collisions,
 * but checks that ask blocks let actors through.
 */
package com.dorralor.vampylite;

/**
 * A decoration lying on the floor (items): actors touching it are told but never stopped.
 */
class floorDecoration extends decoration
{
	/**
	 * One frame with no transform, for items that have a single image.
	 */
	static final int[] TRANSFORM_ONE_FRAME_NO_TRANSFORM = {0};

	public floorDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}

	public boolean blocks()
	{
		return false;
	}
}

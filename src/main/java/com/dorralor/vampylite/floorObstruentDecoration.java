/*
 * Adds nothing to decoration and keeps the default blocks of true, so once set registers its box,
 * it stops actors.
 */
package com.dorralor.vampylite;

/**
 * Furniture standing on the floor that stops actors (tables, showcases, invisible areas).
 */
class floorObstruentDecoration extends decoration
{
	public floorObstruentDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}
}

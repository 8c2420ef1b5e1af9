/*
 * Adds placement and obstacle tests to an actor. decorationCollision checks the current box
 * against blocked tiles and blocking decorations, and searchRandomPosition uses it to retry random
 * tile centres.
 */
package com.dorralor.vampylite;

/**
 * An actor that lives in one room and touches the players there (mice). The room tells it,
 * through onCollision, when a main actor overlaps it.
 */
class enemy extends actor
{
	/**
	 * Shared scratch box; its contents are only valid until the next call from any enemy.
	 */
	private static final boundingBox ebb = new boundingBox();

	public enemy(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
	}

	public void setAsCollisionableEnemy() { myRoom.myInfo.collisionableEnemies.addObject(this); }

	/**
	 * True when the enemy's box leaves the room, overlaps a tile whose map.TILE_FLAGS share a bit
	 * with tileMask (map.F_BLOCK = 4: walls, doors included) or overlaps a decoration that blocks.
	 */
	public boolean decorationCollision(byte tileMask)
	{
		// Without a box, nothing can block the enemy.
		if (!getBoundingBox(ebb))
			return false;
		// Tiles are checked first; decorations are only checked when no tile blocks.
		return myRoom.tileCollision(ebb, tileMask) || myRoom.blockingDecoration(ebb, this) != null;
	}

	/**
	 * Moves the enemy to the centre of a random tile of the room whose index is one of the given
	 * tiles and where it collides with nothing; false when no such place was found.
	 */
	public boolean searchRandomPosition(byte[] tiles)
	{
		int n = 0;
		// One slot per tile is the most candidates there can be; each cell is stored as ty * tw +
		// tx.
		int[] cand = new int[myRoom.tw * myRoom.th];
		for (int ty = 0; ty < myRoom.th; ty++)
			for (int tx = 0; tx < myRoom.tw; tx++)
				if (contains(tiles, myRoom.tiles[ty][tx]))
					cand[n++] = ty * myRoom.tw + tx;
		// At most 20 random picks, which may repeat the same tile; with no candidate the loop
		// never runs.
		for (int tries = 0; n > 0 && tries < 20; tries++)
		{
			int c = cand[myEngine.getRndInt(n)];
			// Decodes the index: with tw 10, c = 23 is tile (3, 2), and the enemy goes to its
			// centre (3*TILE + TILE/2, 2*TILE + TILE/2).
			setCoords((c % myRoom.tw) * map.TILE + map.TILE / 2, (c / myRoom.tw) * map.TILE + map.TILE / 2);
			if (!decorationCollision(map.F_BLOCK))
				return true;
		}
		// On failure the enemy keeps the last position it tried.
		return false;
	}
}

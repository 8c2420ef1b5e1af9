package com.dorralor.vampylite;

class enemy extends actor
{
	public enemy(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
	}

	public void setAsCollisionableEnemy() { myRoom.myInfo.collisionableEnemies.addObject(this); }

	/** True when the enemy's box overlaps a blocking tile (kind given) or a decoration. */
	public boolean decorationCollision(byte tileMask) { return false; }

	/** Moves the enemy to a random free place on one of the given floor tiles. */
	public boolean searchRandomPosition(byte[] tiles) { return false; }
}

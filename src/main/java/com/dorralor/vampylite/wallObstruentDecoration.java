/*
 * Registers a wall decoration in its room's info lists and marks the shared map buffer for
 * redrawing whenever it is placed or removed. set and unset are meant to be called in pairs. set
 * adds it to wallDecorations and calls setAsCollisionableDecoration only when collision is on,
 * while unset removes it from both lists either way.
 */
package com.dorralor.vampylite;

/**
 * A decoration hung on a wall (torches, levers, garlic, plates). anim is the wall: 0 north,
 * 1 south, 2 east, 3 west; (x, y) lies on the line where that wall meets the floor. It is painted
 * with the tiles (into the map buffer while OPTIMIZE_MAP) and stops actors within the box in front
 * of it: bb_n, bb_s, bb_e, bb_o (o = oeste, west).
 */
class wallObstruentDecoration extends decoration
{
	static final relativeRectangle bb_n = new relativeRectangle(-16, 0, 32, 20);
	static final relativeRectangle bb_s = new relativeRectangle(-16, -20, 32, 20);
	static final relativeRectangle bb_e = new relativeRectangle(-20, -16, 20, 32);
	static final relativeRectangle bb_o = new relativeRectangle(0, -16, 20, 32);
	/**
	 * Indexed by anim, so the order north, south, east, west must match the wall numbering in the
	 * class comment.
	 */
	static final relativeRectangle[] WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX = {bb_n, bb_s, bb_e, bb_o};

	public wallObstruentDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}

	public void set()
	{
		myRoom.myInfo.wallDecorations.addObject(this);
		if (collision)
			setAsCollisionableDecoration();
		// The flag is read through the room class rather than myRoom, so one change marks the
		// single map buffer, and the tiles and this decoration are painted again together.
		room.mapBuffer_dirty = true;
	}

	public void unset()
	{
		myRoom.myInfo.wallDecorations.removeObject(this);
		myRoom.myInfo.collisionableDecoration.removeObject(this);
		room.mapBuffer_dirty = true;
	}
}

/*
 * Holds a doorway's tile position, wall and state, and turns them into pixel boxes, centre points
 * and arrival points. Opening or closing writes both this door and targetDoor, then marks the room
 * map buffer dirty so the tiles are drawn again. The constructor does not set target or
 * targetDoor; they must be linked before setClosed or moveThrough is used.
 */
package com.dorralor.vampylite;

/**
 * A door between two rooms. It fills two wall tiles of myRoom starting at (tx, ty) along the wall
 * given by orientation (0 north, 1 south, 2 east, 3 west); targetDoor is the same doorway seen
 * from the target room. Images: 202 shut / 203 open on north and south walls (turned 180 on the
 * south), 204 shut / 205 open on east and west walls (mirrored on the west). While open its tiles
 * can be walked on, and an actor stepping into them is taken through (room.touchingDoor).
 */
class door extends GameObject
{
	static final int LENGTH = 2;
	private static final int[] SHUT_GFX = {202, 202, 204, 204};
	private static final int[] OPEN_GFX = {203, 203, 205, 205};
	private static final int[] GFX_TRANSFORM = {0, 2, 0, 4};

	room myRoom, target;
	door targetDoor;
	int tx, ty, orientation;
	boolean closed;

	public door(room _myRoom, int _tx, int _ty, int _orientation)
	{
		myRoom = _myRoom;
		tx = _tx;
		ty = _ty;
		orientation = _orientation;
	}

	/** Fills bb with the door's tiles, in room pixels. */
	public void getPassage(boundingBox bb)
	{
		bb.x1 = tx * map.TILE;
		bb.y1 = ty * map.TILE;
		// North and south doors are LENGTH tiles wide and one deep, east and west doors one wide
		// and LENGTH deep; a north door at tx 3 spans 3*TILE to 5*TILE in x.
		bb.x2 = bb.x1 + (orientation < 2 ? LENGTH : 1) * map.TILE;
		bb.y2 = bb.y1 + (orientation < 2 ? 1 : LENGTH) * map.TILE;
	}

	/** Middle of the doorway, along the wall. */
	public double getCenterX()
	{
		// With LENGTH 2, a north door at tx 3 has its centre at 4*TILE, the boundary between its
		// two tiles.
		return tx * map.TILE + (orientation < 2 ? LENGTH * map.TILE / 2 : map.TILE / 2);
	}

	public double getCenterY()
	{
		return ty * map.TILE + (orientation < 2 ? map.TILE / 2 : LENGTH * map.TILE / 2);
	}

	/** Where an actor coming in through this door stands: on the floor just in front of it. */
	public double getInsideX()
	{
		switch (orientation)
		{
			// East wall: the actor stands 24 units west of the door tile; on the west wall it
			// stands 24 past the tile's right edge.
			case 2: return tx * map.TILE - 24;
			case 3: return (tx + 1) * map.TILE + 24;
			default: return getCenterX();
		}
	}

	public double getInsideY()
	{
		switch (orientation)
		{
			// North: 40 below the tile's lower edge. South: 16 above its top edge. Side doors: 12
			// below the centre.
			case 0: return (ty + 1) * map.TILE + 40;
			case 1: return ty * map.TILE - 16;
			default: return getCenterY() + 12;
		}
	}

	/** Shuts or opens this doorway on both sides. */
	public void setClosed(boolean c)
	{
		// The chained assignment keeps both sides of the doorway equal.
		closed = targetDoor.closed = c;
		room.mapBuffer_dirty = true;
	}

	/** Moves a to the target room, just inside targetDoor. */
	public void moveThrough(mainActor a)
	{
		// Unset runs before myRoom changes, so the actor leaves the old room's lists; set then
		// adds it to the target room's lists.
		a.unset();
		a.myRoom = target;
		a.setCoords(targetDoor.getInsideX(), targetDoor.getInsideY());
		a.set();
	}

	/** Drawn with the room's tiles; ox, oy is the room's top-left corner on screen (world units). */
	public void paint(double ox, double oy)
	{
		// The image comes from the state and the wall, and the transform from the wall alone.
		gs.drawImage(closed ? SHUT_GFX[orientation] : OPEN_GFX[orientation], sprite.scr(tx * map.TILE + ox), sprite.scr(ty * map.TILE + oy), 0, GFX_TRANSFORM[orientation]);
	}
}

/*
 * Adds a one-byte id and per-frame collision rectangles to a sprite, and turns the rectangle of
 * the frame shown now into an absolute box offset by the actor's position. collidesWith builds
 * both boxes into two static scratch boxes shared by every actor and then tests their overlap, so
 * those boxes only hold the values of the latest call.
 */
package com.dorralor.vampylite;

/**
 * A sprite with an id and a collision rectangle per frame index.
 */
class actor extends sprite
{
	byte id;
	relativeRectangle[] collisionRectangles;

	public actor(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionRectangles, byte _id)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims);
		collisionRectangles = _collisionRectangles;
		id = _id;
	}

	public void setCoords(double _x, double _y)
	{
		x = _x;
		y = _y;
	}

	/**
	 * Told when another actor touches it. The room does not read the result; what it means is up
	 * to each kind of actor.
	 */
	public boolean onCollision(actor obj)
	{
		return false;
	}

	/** Collision rectangle of the frame shown now, or null. */
	public relativeRectangle getCollisionRectangle()
	{
		// Indexed by getFrame(), so the array needs one entry for every frame index the sprite can
		// show; a null entry means that frame has no box.
		return collisionRectangles == null ? null : collisionRectangles[getFrame()];
	}

	/** Fills bb with the absolute collision box; false when the actor has none. */
	public boolean getBoundingBox(boundingBox bb)
	{
		relativeRectangle r = getCollisionRectangle();
		if (r == null)
			return false;
		bb.x1 = x + r.x;
		bb.y1 = y + r.y;
		// Corners are offset plus size: with x = 100, r.x = -10 and r.w = 20, the box spans 90 to
		// 110.
		bb.x2 = bb.x1 + r.w;
		bb.y2 = bb.y1 + r.h;
		return true;
	}

	private static final boundingBox bb1 = new boundingBox(), bb2 = new boundingBox();

	public boolean collidesWith(actor o)
	{
		// Short-circuits: when this actor has no box, the other box is never computed and the
		// result is false.
		return getBoundingBox(bb1) && o.getBoundingBox(bb2) && bb1.intersects(bb2);
	}
}

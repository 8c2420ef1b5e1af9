/*
 * Base class for room decorations. It caches its collision box, so getBoundingBox returns the
 * cached copy instead of computing it from the frame. set registers it for depth-sorted drawing
 * and, only when it has a box, for collision checks; unset removes it from both lists. Nothing in
 * this constructor calls updateCollision, so collision stays false until a subclass calls it.
 */
package com.dorralor.vampylite;

/**
 * A sprite built from a decorationInfo record, placed at the record's position. Its absolute
 * collision box is kept in bb and refreshed by updateCollision (and by every setCoords).
 */
class decoration extends actor
{
	/**
	 * Per-frame transforms used together with ANIMS_NO_ANIM_4ROT_TRANSFORM, where anim n shows
	 * frame n alone.
	 */
	static final int[] TRANSFORM_ONE_FRAME_4ROT_TRANSFORM = {0, 2, 1, 3};
	static final int[][] ANIMS_NO_ANIM_4ROT_TRANSFORM = {{0}, {1}, {2}, {3}};
	static final int[][] ANIMS_NO_ANIM_NO_TRANSFORM = {{0}};

	final boundingBox bb = new boundingBox();
	boolean collision;

	public decoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di.x, _di.y, _despX, _despY, _frames, _transform, _anims, _collisionR, _di.id);
		// This hook runs inside the superclass constructor, so field initializers of a subclass
		// have not run yet when an override is called.
		setDecorationInfo(_di);
	}

	protected void setDecorationInfo(decorationInfo _di) {}

	/** Refreshes the collision box after the frame or position changed. */
	public void updateCollision()
	{
		// super.getBoundingBox computes the box from the current frame; the override below would
		// only copy the stale cache.
		collision = super.getBoundingBox(bb);
	}

	public void setCoords(double _x, double _y)
	{
		super.setCoords(_x, _y);
		// Keeps the cached box in step with every move.
		updateCollision();
	}

	public boolean getBoundingBox(boundingBox b)
	{
		// b is left untouched when there is no box.
		if (collision)
		{
			b.x1 = bb.x1;
			b.y1 = bb.y1;
			b.x2 = bb.x2;
			b.y2 = bb.y2;
		}
		return collision;
	}

	/** True when the decoration stops actors (floor decorations and items never do). */
	public boolean blocks()
	{
		return true;
	}

	/** Touched by a player: the player is told, as items do. */
	public boolean onCollision(actor obj)
	{
		// Ids 6 and 7 are passed on, so the touching actor's own onCollision decides what happens;
		// other ids are ignored.
		if (obj.id == 6 || obj.id == 7)
			obj.onCollision(this);
		return false;
	}

	public void setAsCollisionableDecoration() { myRoom.myInfo.collisionableDecoration.addObject(this); }

	public void set()
	{
		setAsSortable();
		// Checked only at set time; a later updateCollision neither adds the decoration to this
		// list nor takes it out.
		if (collision)
			setAsCollisionableDecoration();
	}

	public void unset()
	{
		// Removal is attempted from both lists, even when the decoration was never added to the
		// collision list.
		myRoom.myInfo.sortableSprites.removeObject(this);
		myRoom.myInfo.collisionableDecoration.removeObject(this);
	}

	public void paint() { super.paint(); }
	public void finish() { super.finish(); }
}

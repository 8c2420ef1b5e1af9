package com.dorralor.vampylite;

/**
 * A sprite built from a decorationInfo record, placed at the record's position.
 */
class decoration extends actor
{
	static final int[] TRANSFORM_ONE_FRAME_4ROT_TRANSFORM = {0, 2, 1, 3};
	static final int[][] ANIMS_NO_ANIM_4ROT_TRANSFORM = {{0}, {1}, {2}, {3}};
	static final int[][] ANIMS_NO_ANIM_NO_TRANSFORM = {{0}};

	public decoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di.x, _di.y, _despX, _despY, _frames, _transform, _anims, _collisionR, _di.id);
		setDecorationInfo(_di);
	}

	protected void setDecorationInfo(decorationInfo _di) {}

	/** Refreshes the collision state after the frame or position changed. */
	public void updateCollision() {}

	public void setAsCollisionableDecoration() { myRoom.myInfo.collisionableDecoration.addObject(this); }

	public void set() {}
	public void unset() {}
	public void paint() { super.paint(); }
	public void finish() {}
}

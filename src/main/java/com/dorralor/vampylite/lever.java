/*
 * Base for wall levers that have two positions, held in sec as 0 or 1. Each turn flips sec, stores
 * it back into the lever's decoration info, runs the subclass's turnAction, refreshes collision
 * and plays a sound. The eight-entry tables hold four facings drawn with frame 206 followed by the
 * same four with frame 207.
 */
package com.dorralor.vampylite;

abstract class lever extends wallObstruentDecoration
{
	public static final int[]   LEVER_FRAMES =
	{
		206, 206, 206, 206,
		207, 207, 207, 207
	};

	public static final int[]   LEVER_TRANSFORMS =
	{0, 2, 1, 3, 0, 2, 1, 3};

	/**
	 * Row i pairs entry i (frame 206) with entry i+4 (frame 207), which share a transform and a
	 * box; row 2 uses entries 2 and 6 with transform 1 and bb_e.
	 */
	public static final int[][] LEVER_ANIMS = new int[][]
	{
		{0, 4},
		{1, 5},
		{2, 6},
		{3, 7}
	};

	static final double[] LEVER_DESPX =
	{
		-18, -18, -26, -16, -18, -18, -34, -2
	};

	static final double[] LEVER_DESPY =
	{
		-16, -26, -18, -18, -2, -34, -18, -18,
	};

	static final relativeRectangle[] LEVER_BOUNDINGBOX = new relativeRectangle[]
	{
		bb_n, bb_s, bb_e, bb_o,
		bb_n, bb_s, bb_e, bb_o
	};

	leverDecorationInfo myDecorationInfo;

	protected void setDecorationInfo(decorationInfo _myDecorationInfo)
	{
		// Any info that is not a leverDecorationInfo makes this cast throw.
		myDecorationInfo = (leverDecorationInfo)_myDecorationInfo;
	}


	public lever(room _myRoom, leverDecorationInfo _myDecorationInfo, int _sec)
	{
		super(_myRoom, _myDecorationInfo, LEVER_DESPX, LEVER_DESPY, LEVER_FRAMES, LEVER_TRANSFORMS, LEVER_ANIMS, LEVER_BOUNDINGBOX);
		sec = _sec;
		updateCollision();
	}


	protected abstract void turnAction();


	public void turn()
	{
		// XOR with 1 toggles between 0 and 1. The value is copied into the info so it keeps the
		// new position. Collision is refreshed after turnAction so it matches the final state.
		sec = sec ^ 1;
		myDecorationInfo.sec = sec;
		turnAction();
		updateCollision();
		ss.playSound(Sfx_leverSound);

        if (OPTIMIZE_MAP)
            room.mapBuffer_dirty = true;
	}
}

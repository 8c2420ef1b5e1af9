/*
 * Builds a single-frame, non-animated obstruent decoration. Its image is offset 24 left of and 60
 * above the given position, and its one collision rectangle is computed by updateCollision right
 * after construction.
 */
package com.dorralor.vampylite;

/**
 * A glass showcase (decoration id 68, image 219) standing against a north wall; (x, y) is the
 * middle of its front.
 */
class showcase extends floorObstruentDecoration
{
	private static final int[] SHOWCASE_FRAMES = {219};
	private static final double[] SHOWCASE_DESPX = {-24};
	private static final double[] SHOWCASE_DESPY = {-60};
	private static final relativeRectangle[] SHOWCASE_BOUNDINGBOX = {new relativeRectangle(-22, -60, 44, 64)};

	public showcase(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, SHOWCASE_DESPX, SHOWCASE_DESPY, SHOWCASE_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, SHOWCASE_BOUNDINGBOX);
		updateCollision();
	}
}

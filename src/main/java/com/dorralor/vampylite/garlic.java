/*
 * A single-frame wall decoration whose box is bb_n from wallObstruentDecoration; updateCollision
 * fills the cached box after construction so that set registers it for collisions.
 */
package com.dorralor.vampylite;

/**
 * A string of garlic (decoration id 65, image 216) hung on a north wall.
 */
class garlic extends wallObstruentDecoration
{
	private static final int[] GARLIC_FRAMES = {216};
	private static final double[] GARLIC_DESPX = {-12};
	private static final double[] GARLIC_DESPY = {-28};
	private static final relativeRectangle[] GARLIC_BOUNDINGBOX = {bb_n};

	public garlic(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, GARLIC_DESPX, GARLIC_DESPY, GARLIC_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, GARLIC_BOUNDINGBOX);
		updateCollision();
	}
}

/*
 * Builds a fixed, single-frame, unanimated decoration by passing static tables to
 * floorObstruentDecoration, then refreshes its collision.
 */
package com.dorralor.vampylite;

/**
 * A laboratory rack of flasks (decoration id 66, image 217) standing against a north wall; (x, y)
 * is the middle of its front.
 */
class rack extends floorObstruentDecoration
{
	private static final int[] RACK_FRAMES = {217};
	private static final double[] RACK_DESPX = {-24};
	private static final double[] RACK_DESPY = {-60};
	/**
	 * The box spans 22 pixels either side of x, from 60 above y to 4 below it.
	 */
	private static final relativeRectangle[] RACK_BOUNDINGBOX = {new relativeRectangle(-22, -60, 44, 64)};

	public rack(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, RACK_DESPX, RACK_DESPY, RACK_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, RACK_BOUNDINGBOX);
		updateCollision();
	}
}

/*
 * Builds a skull decoration whose image and transform depend on its orientation and on the current
 * floor, then places a shadow sprite offset from it and fills its collision box. The frame and
 * transform tables are picked from currentLevel at construction, so a skull that already exists
 * keeps its images when the level changes later.
 */
package com.dorralor.vampylite;

/**
 * A skull lying by a wall (decoration ids 10, 11, 12): image 192 turned by orientation (0 north,
 * 2 east, 3 west, as the 4ROT tables), with shadow 188. From floor 2 on, east-facing skulls use
 * their own image 226.
 */
class calavera extends shadowedDecoration
{
	private static final int[] CALAVERA_FRAMES = {192, 192, 192, 192};
	private static final int[] CALAVERA_E_FRAMES = {192, 192, 226, 192};
	private static final int[] CALAVERA_E_TRANSFORM = {0, 2, 0, 3};
	private static final double[] CALAVERA_DESP = {-16, -16, -16, -16};
	/**
	 * The 20x14 box is centred horizontally on (x, y) and reaches from y - 8 to y + 6.
	 */
	private static final relativeRectangle CALAVERA_RR = new relativeRectangle(-10, -8, 20, 14);
	private static final relativeRectangle[] CALAVERA_BOUNDINGBOX = {CALAVERA_RR, CALAVERA_RR, CALAVERA_RR, CALAVERA_RR};
	private static final int[] CALAVERA_SHADOW_FRAMES = {188, 188, 188, 188};

	public calavera(room _myRoom, decorationInfo _di, int _orientation)
	{
		super(_myRoom, _di, CALAVERA_DESP, CALAVERA_DESP, currentLevel >= 2 ? CALAVERA_E_FRAMES : CALAVERA_FRAMES,
				currentLevel >= 2 ? CALAVERA_E_TRANSFORM : TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, ANIMS_NO_ANIM_4ROT_TRANSFORM, CALAVERA_BOUNDINGBOX);
		anim = _orientation;
		// Placed after super has set x and y from the record; the same orientation picks the
		// shadow's transform.
		shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(_myRoom, x - 16, y - 4, CALAVERA_SHADOW_FRAMES, _orientation);
		// Called after anim is set, so the cached box matches the frame and position the skull
		// really has.
		updateCollision();
	}
}

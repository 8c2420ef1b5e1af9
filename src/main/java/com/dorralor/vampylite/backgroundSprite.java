/*
 * A sprite that adds itself to the room's background sprite list on set and removes itself on
 * unset; the factory builds a still image chosen by orientation.
 */
package com.dorralor.vampylite;

/**
 * A sprite drawn on the floor under the sorted sprites (shadows, marks, stains).
 */
class backgroundSprite extends sprite
{
	public backgroundSprite(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims);
	}

	/**
	 * One image per orientation (_anim 0..3: no transform, 180, 90, 270 degrees); _x, _y is where
	 * its top-left corner goes.
	 */
	public static backgroundSprite getInanimatedTransformableBackgroundSprite(room _myRoom, double _x, double _y, int[] _frames, int _anim)
	{
		// Zero offsets for every frame keep the image's top-left corner at (_x, _y); the shared
		// decoration tables give one frame and one transform for each anim.
		backgroundSprite s = new backgroundSprite(_myRoom, _x, _y, new double[_frames.length], new double[_frames.length], _frames, decoration.TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, decoration.ANIMS_NO_ANIM_4ROT_TRANSFORM);
		// Set after construction so it replaces the constructor's default anim and selects the
		// orientation.
		s.anim = _anim;
		return s;
	}

	public void set()
	{
		setAsBackground();
	}

	public void unset()
	{
		myRoom.myInfo.backgroundSprites.removeObject(this);
	}
}

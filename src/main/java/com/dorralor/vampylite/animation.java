/*
 * A sprite that advances one animation step through incSec each time process has run animSpeed
 * times.
 */
package com.dorralor.vampylite;

/**
 * A sprite that steps through its animation every animSpeed frames.
 */
class animation extends sprite
{
	int animSpeed, count;

	public animation(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, int _animSpeed)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims);
		animSpeed = _animSpeed;
	}

	public void process()
	{
		// Pre-increment: with animSpeed 3 the step happens on calls 3, 6 and 9; with animSpeed 0
		// or 1 it happens on every call.
		if (++count >= animSpeed)
		{
			count = 0;
			incSec();
		}
	}
}

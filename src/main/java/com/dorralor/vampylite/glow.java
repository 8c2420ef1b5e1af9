/*
 * Draws a torch halo and makes it flicker: process toggles sec between 0 and 1 at random, and
 * paint draws the frame that getFrame picks.
 */
package com.dorralor.vampylite;

/**
 * The halo of a lit torch: images 247 and 248 centred on its point, flickering between them.
 */
class glow extends sprite
{
	static final int[] GLOW_FRAMES = {247, 248};

	public glow(room _myRoom, double _x, double _y)
	{
		super(_myRoom, _x, _y, null, null, GLOW_FRAMES, null, ANIMS_TWO_FRAMES_NO_TRANSFORM);
	}

	public void process()
	{
		// Each frame has a one-in-four chance of toggling sec, so the halo changes image about
		// every four frames.
		if (myEngine.getRndInt(4) == 0)
			sec ^= 1;
	}

	public void paint()
	{
		gs.drawImage(frames[getFrame()], scr(x + room.transX), scr(y + room.transY), 4);
	}
}

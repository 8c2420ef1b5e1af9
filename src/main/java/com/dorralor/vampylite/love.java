/*
 * A short animated sprite that rises by a fixed random step each frame while swaying on a sine
 * wave around the x it started at. It lives in the room's overall volatile sprite list.
 */
package com.dorralor.vampylite;

class love extends animation
{
	private final static int    loveAnimSpeed     = 2;

	public static final int[]   LOVE_FRAMES =
	{
		150 ,150 ,151 ,152
	};

	public static final int[]   LOVE_TRANSFORM = new int[]{0, 0,
														   0, 0
														  };

	public static final int[][] LOVE_ANIMS = new int[][]
	{
		{3, 2, 1, 0,
		 0, 1, 2, 3,
		 2, 1, 0,
		 1, 2, 3
		}
	};


	public static final double[] LOVE_DESP = new double[]
	{
		-8, -8, -8, -8
	};

	/**
	 * 10 / 5 is integer division giving 2, so the rise per frame is -(2 + 3 × random).
	 */
	double addY = -(10 / 5 + myEngine.getRndDouble() * 3);
	/**
	 * Field initializers run after the super constructor, so xo takes the x that the constructor
	 * set.
	 */
	double xo  = x;
	double sina;

	public love(room _myRoom, double _x, double _y)
	{
		super(_myRoom, _x, _y, LOVE_DESP, LOVE_DESP, LOVE_FRAMES, LOVE_TRANSFORM, LOVE_ANIMS, loveAnimSpeed);

		sina = myEngine.getRndDouble() * Math.PI * 2;
	}

	public void set()
	{
		setAsOverall();
	}

	public void unset()
	{
		myRoom.myInfo.sprites_overall_volatile.removeObject(this);
	}

	public void process()
	{
		y += addY;
		// x swings up to 10 either side of xo. With a step of 0.25 per frame, one full sway takes
		// about 25 frames (2π / 0.25).
		x = xo + Engine.sin(sina) * 10;

		sina += 0.25;

		super.process();

	}
}

/*
 * Keeps one frame counter that process advances and paint reads; each cloud's age is derived from
 * it, so no per-cloud state is stored.
 */
package com.dorralor.vampylite;

/**
 * A burst of smoke clouds (images 154..158, small to large) over an area of a room. Cloud i
 * appears speed * i frames after the start at (x + formX[i] * w / 100, y + formY[i] * h / 100)
 * (the form tables are percentages of the area, reused in turn when there are more clouds),
 * starts at image 154 + sizes[i] and grows to 158 over its time frames, then vanishes. Clouds are
 * drawn standing on their point (anchor bottom-centre).
 */
class explosion extends GameObject
{
	static final int[] EXPLOSION_1_FORM_X = {50, 20, 80, 35, 65, 50, 10, 90, 30, 70};
	static final int[] EXPLOSION_1_FORM_Y = {60, 40, 40, 90, 90, 20, 70, 70, 10, 10};
	static final int[] EXPLOSION_1_SIZES = {2, 1, 1, 1, 1, 0, 0, 0, 0, 0};

	static final int[] SIMPLE_FORM = {50};
	static final int[] SIMPLE_SIZES = {1};

	double x, y;
	int w, h, nClouds, time, speed, frame;
	int[] formX, formY, sizes;

	public explosion(double _x, double _y, int _w, int _h, int _nClouds, int _time, int _speed, int[] _formX, int[] _formY, int[] _sizes)
	{
		x = _x;
		y = _y;
		w = _w;
		h = _h;
		nClouds = _nClouds;
		// A time below 1 is raised to 1, which keeps the division in paint from being by zero.
		time = _time < 1 ? 1 : _time;
		speed = _speed;
		formX = _formX;
		formY = _formY;
		sizes = _sizes;
	}

	/** One frame; true once every cloud has vanished. */
	public boolean process()
	{
		// The last cloud starts at speed*(nClouds-1) and lives time frames: with 10 clouds, speed
		// 2 and time 8, process first returns true on frame 26.
		return ++frame >= speed * (nClouds - 1) + time;
	}

	public void paint()
	{
		for (int i = 0; i < nClouds; i++)
		{
			int age = frame - speed * i;
			// Clouds that have not started yet or have already finished are skipped.
			if (age < 0 || age >= time)
				continue;
			int s = sizes[i % sizes.length];
			// Integer growth: with s = 2, time 8 and age 4, the offset is 2 + 2*4/8 = 3.
			int img = Gfx_explosion_cloud_1 + s + (4 - s) * age / time;
			// Percent offsets use integer division: formX 50 with w = 40 adds 20; transX and
			// transY shift the point onto the screen.
			gs.drawImage(img, sprite.scr(x + formX[i % formX.length] * w / 100 + room.transX), sprite.scr(y + formY[i % formY.length] * h / 100 + room.transY), 8);
		}
	}
}

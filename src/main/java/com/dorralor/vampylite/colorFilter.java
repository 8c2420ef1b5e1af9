/*
 * Stores an additive term, a multiplier and an optional 3x3 mixing matrix; matrix stays null when
 * the two-argument constructor is used.
 */
package com.dorralor.vampylite;

/**
 * Fixed-point colour filter (/1024), applied by GraphicsSupport when an image loads: each channel
 * c (0..255) becomes (c * mult + add) / 1024. With a 3x3 matrix (rows give the new r, g, b) c is
 * first the mixed channel (row . (r, g, b)) / 1024. So (131072, 1024) adds 128 (brighter) and
 * {512, 409, 307, 0, 0, 0, 0, 0, 0} keeps a red picture only.
 */
class colorFilter
{
	int add, mult;
	int[] matrix;

	public colorFilter(int _add, int _mult)
	{
		add = _add;
		mult = _mult;
	}

	public colorFilter(int _add, int _mult, int m0, int m1, int m2, int m3, int m4, int m5, int m6, int m7, int m8)
	{
		this(_add, _mult);
		// Row-major order: m0..m2 mix into red, m3..m5 into green, m6..m8 into blue.
		matrix = new int[] { m0, m1, m2, m3, m4, m5, m6, m7, m8 };
	}
}

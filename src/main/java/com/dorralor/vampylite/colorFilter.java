package com.dorralor.vampylite;

/**
 * Fixed-point colour filter (/1024): each channel c becomes c * mult + add, or with a 3x3 matrix
 * (rows r, g, b) the mixed channel.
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
		matrix = new int[] { m0, m1, m2, m3, m4, m5, m6, m7, m8 };
	}
}

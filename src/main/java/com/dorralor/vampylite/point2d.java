/*
 * Plain mutable pair of double coordinates, set once by the constructor.
 */
package com.dorralor.vampylite;

class point2d
{
	double x, y;

	public point2d(double _x, double _y)
	{
		x = _x;
		y = _y;
	}
}

/*
 * Axis-aligned rectangle whose contains test includes the (x1, y1) edges and excludes the (x2, y2)
 * edges.
 */
package com.dorralor.vampylite;

/**
 * Screen rectangle given by its corners (x1, y1) and (x2, y2).
 */
class Rectangle
{
	int x1, y1, x2, y2;

	public Rectangle(int _x1, int _y1, int _x2, int _y2)
	{
		x1 = _x1;
		y1 = _y1;
		x2 = _x2;
		y2 = _y2;
	}

	public boolean contains(int x, int y)
	{
		return x >= x1 && x < x2 && y >= y1 && y < y2;
	}
}

package com.dorralor.vampylite;

/**
 * Rectangle relative to a sprite's position: (x, y) is the top-left offset, w and h the size.
 */
class relativeRectangle
{
	double x, y, w, h;

	public relativeRectangle(double _x, double _y, double _w, double _h)
	{
		x = _x;
		y = _y;
		w = _w;
		h = _h;
	}
}

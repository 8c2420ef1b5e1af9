/*
 * Axis-aligned box with an overlap test; because the comparisons are strict, boxes that only share
 * an edge do not intersect.
 */
package com.dorralor.vampylite;

/**
 * Absolute box in room coordinates, corners (x1, y1) and (x2, y2).
 */
class boundingBox
{
	double x1, y1, x2, y2;

	public boolean intersects(boundingBox b)
	{
		return x1 < b.x2 && b.x1 < x2 && y1 < b.y2 && b.y1 < y2;
	}
}

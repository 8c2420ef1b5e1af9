/*
 * A ring buffer of up to 100 recent positions. putCoords records a point and, once the buffer is
 * full, overwrites the oldest one, while getLastCoords and removeLastCoords read and pop the
 * newest, like a stack.
 */
package com.dorralor.vampylite;

class trail extends GameObject 
{
	private static final int nTrailsMax = 100;
	
	/**
	 * Number of stored points, capped at nTrailsMax.
	 */
	int nTrails;
	int pos;
	point2d [] coords;
	
	public trail ()
	{
		coords = new point2d[nTrailsMax];
	}
	
	public void init ()
	{
		pos = nTrails = 0; 
	}
	
	public void putCoords (double _x, double _y)
	{
		// Point objects are reused after their first allocation, so a point handed out earlier
		// changes when its slot is written again.
		if (coords[pos] == null)
		{
			coords[pos] = new point2d(_x, _y);
		}
		else
		{
			coords[pos].x = _x;
			coords[pos].y = _y;
		}
		
		pos++;		
		if (pos >= nTrailsMax)	pos = 0;
		if (nTrails < nTrailsMax) nTrails++;
	}
	
	public point2d getLastCoords ()
	{
		// pos is the next slot to write, so the newest position is the one before it.
		return nTrails > 0 ? coords[(pos + nTrailsMax - 1) % nTrailsMax] : null;
	}
	
	public boolean removeLastCoords ()
	{
		boolean hasMore;
		
		// When the count drops to 0, pos is left unchanged and false is returned; for example,
		// with nTrails at 1 the call empties the trail.
		if (--nTrails > 0)
		{
			pos--;
			if (pos < 0) pos = nTrailsMax-1; 
			hasMore = true;
		}
		else
		{
			hasMore = false;
		}
		return hasMore;
	}
}

/*
 * Keeps sprites in insertion order in an array that doubles when full. Painting follows that
 * order. process walks a snapshot, so list changes made during a pass only take effect on the next
 * pass.
 */
package com.dorralor.vampylite;

/**
 * A growable list of sprites; a sprite is in it at most once.
 */
class spriteMng
{
	sprite[] objects;
	int nObjects;
	private sprite[] work;

	public spriteMng(int _max)
	{
		objects = new sprite[_max];
	}

	public void addObject(sprite s)
	{
		// The duplicate check is a linear scan, so each add costs one pass over the list.
		if (contains(s))
			return;
		if (nObjects == objects.length)
		{
			// Capacity 16 grows to 33. The +1 lets a list built with capacity 0 grow as well.
			sprite[] o = new sprite[nObjects * 2 + 1];
			System.arraycopy(objects, 0, o, 0, nObjects);
			objects = o;
		}
		objects[nObjects++] = s;
	}

	public void removeObject(sprite s)
	{
		for (int i = 0; i < nObjects; i++)
		{
			if (objects[i] == s)
			{
				// Shifting the tail down keeps the rest of the sprites in their painting order.
				System.arraycopy(objects, i + 1, objects, i, nObjects - i - 1);
				objects[--nObjects] = null;
				return;
			}
		}
	}

	/** First actor with the given id, or null. */
	public sprite getObject(byte id)
	{
		for (int i = 0; i < nObjects; i++)
		{
			if (objects[i] instanceof actor && ((actor) objects[i]).id == id)
				return objects[i];
		}
		return null;
	}

	public boolean contains(sprite s)
	{
		for (int i = 0; i < nObjects; i++)
			if (objects[i] == s)
				return true;
		return false;
	}

	public void paint()
	{
		for (int i = 0; i < nObjects; i++)
			objects[i].paint();
	}

	/**
	 * Processes a copy of the list, so sprites may add or remove themselves (a bouncing item that
	 * lands moves to the sorted list) while it runs.
	 */
	public void process()
	{
		int n = nObjects;
		// work is reused between calls and replaced only when too small. Each slot is cleared
		// after use, so it keeps no reference to a sprite.
		if (work == null || work.length < n)
			work = new sprite[objects.length];
		System.arraycopy(objects, 0, work, 0, n);
		for (int i = 0; i < n; i++)
		{
			work[i].process();
			work[i] = null;
		}
	}
}

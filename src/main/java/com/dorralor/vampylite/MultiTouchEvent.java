/*
 * A reusable queue of touch events that Engine refills before each listener call; the listener
 * drains it by type through getSingleEvent.
 */
package com.dorralor.vampylite;

import java.util.ArrayList;

/**
 * The touch events the engine hands to a TouchListener at once: one per finger that changed.
 */
class MultiTouchEvent
{
	private final ArrayList<TouchEvent> events = new ArrayList<TouchEvent>();

	void clear()
	{
		events.clear();
	}

	void add(TouchEvent e)
	{
		events.add(e);
	}

	/** Leaves e as the only pending event. */
	void set(TouchEvent e)
	{
		events.clear();
		events.add(e);
	}

	/**
	 * Removes and returns the oldest pending event of the given type (1 release, 2 press, 3 drag),
	 * or null when none is left.
	 */
	public TouchEvent getSingleEvent(int type)
	{
		// Removing as it returns lets a caller loop until null to take every event of a type,
		// oldest first.
		for (int i = 0; i < events.size(); i++)
			if (events.get(i).type == type) return events.remove(i);
		return null;
	}
}

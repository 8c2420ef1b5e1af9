/*
 * Counts each event down once per process call. Due events are removed by moving the last one into
 * their slot, so the order of events is not kept. Events with 1 or fewer frames fire on the first
 * call.
 */
package com.dorralor.vampylite;

/**
 * Timed events of the game: an event calls callback.action(this, actionId) after its frames have
 * run out (process runs once per playing frame). At most max events wait at a time.
 */
class timerEventMng extends GameObject
{
	int[] frames;
	actionCallback[] callbacks;
	int[] actionIds;
	int nEvents;

	public timerEventMng(int max)
	{
		frames = new int[max];
		callbacks = new actionCallback[max];
		actionIds = new int[max];
	}

	public void process()
	{
		for (int i = 0; i < nEvents; i++)
		{
			if (--frames[i] <= 0)
			{
				actionCallback cb = callbacks[i];
				int id = actionIds[i];
				// Removed before it runs, so the callback may add new events.
				nEvents--;
				frames[i] = frames[nEvents];
				callbacks[i] = callbacks[nEvents];
				actionIds[i] = actionIds[nEvents];
				callbacks[nEvents] = null;
				// Stepping back rechecks the slot that now holds the moved event, so that event is
				// still counted down this frame.
				i--;
				cb.action(this, id);
			}
		}
	}
}

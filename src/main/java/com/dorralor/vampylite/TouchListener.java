/*
 * Callbacks for the three phases of a multi-touch gesture, each given the whole event.
 */
package com.dorralor.vampylite;

interface TouchListener
{
	void touchPressed(MultiTouchEvent me);
	void touchDragged(MultiTouchEvent me);
	void touchReleased(MultiTouchEvent me);
}

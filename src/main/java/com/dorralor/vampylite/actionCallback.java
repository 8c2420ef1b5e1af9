/*
 * A single callback that reports an action id on a given game object.
 */
package com.dorralor.vampylite;

interface actionCallback
{
	void action(GameObject obj, int actionId);
}

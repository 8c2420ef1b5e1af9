/*
 * Callbacks a menu makes to its owner from menu.process. menu reads only the result of
 * menuOptionPressed; the results of the other three callbacks are ignored.
 */
package com.dorralor.vampylite;

/**
 * What a menu tells its owner. optionId is the option's id: options number their values one after
 * another (a single option one id, a multi-value option one per value: its first id + the value
 * shown). A tap released on an option calls menuOptionPressed with the id (after a multi-value
 * option stepped to its next value) and then, unless that returned true, menuOptionReleased.
 */
interface menuListener
{
	boolean menuOptionReleased(menu obj, int optionId);
	boolean menuOptionPressed(menu obj, int optionId);
	/** A press or tap reached another option than the last one. */
	boolean menuOptionChanged(menu obj, int optionId);
	/** The scroll arrows moved the visible options. */
	boolean menuScrolled(menu obj);
}

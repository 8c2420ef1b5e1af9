/*
 * Callback a text box uses to report that its page changed.
 */
package com.dorralor.vampylite;

interface textListener
{
	/** The arrows turned the page of the text box. */
	boolean pageChanged(text txt);
}

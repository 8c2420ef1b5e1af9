/*
 * Holds the values and the shown index of one menu button. menu sets firstId when the option is
 * added, getId and getText read the shown value, and step changes it on a tap and marks the button
 * for repainting.
 */
package com.dorralor.vampylite;

/**
 * One button of a menu: a single text, or several values (a multi-value option) of which one
 * shows. images are {normal, bright (pressed)}. Its ids run firstId .. firstId + values - 1.
 */
class menuOption
{
	PEString[] values;
	int[] images;
	boolean multi, cyclic;
	int selected;
	int firstId;
	boolean pressed;
	boolean dirty = true;

	public menuOption(PEString _text, int[] _images)
	{
		// A single option is a one-value list, so getId always gives firstId and getText the text.
		values = new PEString[] { _text };
		images = _images;
	}

	public menuOption(PEString[] _values, int[] _images, boolean _cyclic, int _selected)
	{
		values = _values;
		images = _images;
		multi = true;
		cyclic = _cyclic;
		selected = _selected;
	}

	int getId()
	{
		return firstId + selected;
	}

	PEString getText()
	{
		return values[selected];
	}

	/** Next value: a cyclic option wraps forwards; another goes down or up and stops at the ends. */
	void step(boolean down)
	{
		if (cyclic)
			selected = (selected + 1) % values.length;
		else if (down)
			selected = Math.max(selected - 1, 0);
		else
			selected = Math.min(selected + 1, values.length - 1);
		dirty = true;
	}
}

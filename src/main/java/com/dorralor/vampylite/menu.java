/*
 * Keeps an ordered list of options and shows a window of places options starting at top. relocate
 * sizes that window from the widest and tallest option image, and it must run before process and
 * paint, which both use places, top, firstY and optionH. process reads each place's two touch
 * keys, then highlights, steps and reports options to the listener, and moves top with the arrow
 * keys. paint redraws only options and arrows marked dirty, so dirtyAll must run whenever what
 * they show moves.
 */
package com.dorralor.vampylite;

import java.util.Vector;

/**
 * A vertical list of option buttons centred on x between y1 and y2, the text centred on each
 * button. When the options do not fit, arrows at y1 and y2 scroll them. relocate() must run while
 * the caller is between initTouchButtons and finishTouchButtons: it registers one touch key per
 * visible place (OPTION_KEY + place; the left half of a place answers LEFT_HALF_KEY + place, which
 * lets a non-cyclic option step down) and the two arrow keys.
 */
class menu extends guiObject
{
	/**
	 * Place p owns OPTION_KEY + p and LEFT_HALF_KEY + p, so with at most MAX_PLACES places the two
	 * key ranges (100..149 and 150..199) never overlap.
	 */
	static final int UP_KEY = 96, DOWN_KEY = 97, OPTION_KEY = 100, LEFT_HALF_KEY = 150, MAX_PLACES = 50;

	int id, x, y1, y2, gap;
	Font font;
	// {up, up bright, down, down bright}, with the transform for each.
	int[] arrowImages, arrowTransforms;
	menuListener listener;
	Vector<menuOption> options = new Vector<menuOption>();
	int nextId;

	// Layout (relocate): options top .. top + places - 1 show, the first at firstY.
	int top, places, firstY, optionH;
	boolean scrolls;
	boolean upHeld, downHeld, arrowsDirty = true;
	int highlighted = -1;

	public menu(int _id, int _x, int _y1, int _y2, Font _font, int[] _arrowImages, int[] _arrowTransforms, int _gap, menuListener _listener)
	{
		id = _id;
		x = _x;
		y1 = _y1;
		y2 = _y2;
		font = _font;
		arrowImages = _arrowImages;
		arrowTransforms = _arrowTransforms;
		gap = _gap;
		listener = _listener;
	}

	public void addOption(menuOption o)
	{
		// Ids are handed out in the order options are added: a 2-value option added first gets
		// 0..1 and a 10-value option added next gets 2..11, so adding in a different order changes
		// every id a listener sees.
		o.firstId = nextId;
		nextId += o.values.length;
		options.addElement(o);
	}

	/** Lays the options out with option selected visible and registers the touch zones. */
	public void relocate(int selected)
	{
		int n = options.size();
		int optionW = 0;
		optionH = 0;
		for (menuOption o : options)
		{
			optionW = Math.max(optionW, gs.getImageWidth(o.images[0]));
			optionH = Math.max(optionH, gs.getImageHeight(o.images[0]));
		}
		// Height of all options stacked with gaps: with 6 options 60 high and a gap of 10, 360 +
		// 50 = 410, which scrolls when y2 - y1 is 400.
		int total = n * optionH + (n - 1) * gap;
		scrolls = total > y2 - y1;
		places = n;
		top = 0;
		int arrowW = 0, arrowH = 0;
		if (scrolls)
		{
			arrowW = shownWidth(0);
			arrowH = shownHeight(0);
			// Room left once an arrow and a gap are taken off at each end.
			int space = y2 - y1 - 2 * (arrowH + gap);
			// With y1 = 100, y2 = 500, arrows 30 high, optionH 60 and gap 10, space is 400 - 80 =
			// 320 and places is (320 + 10) / 70 = 4; at least one place is always kept.
			places = Math.min(MAX_PLACES, Math.max(1, (space + gap) / (optionH + gap)));
			// Keeps the window full and shows selected where it can: with 6 options, 4 places and
			// selected 5, top is min(5, 2) = 2.
			top = Math.max(0, Math.min(selected, n - places));
			total = places * optionH + (places - 1) * gap;
		}
		// Centres the block between y1 and y2: in the example, total 270 gives firstY (600 - 270)
		// / 2 = 165.
		firstY = (y1 + y2 - total) >> 1;

		// Two zones per place (left half and whole) plus the two arrows when scrolling.
		int nKeys = places * 2 + (scrolls ? 2 : 0);
		int[] keys = new int[nKeys];
		Rectangle[] rects = new Rectangle[nKeys];
		int k = 0;
		for (int p = 0; p < places; p++)
		{
			int y = placeY(p);
			// The left half first: the first zone holding a touch wins.
			keys[k] = LEFT_HALF_KEY + p;
			// The left half runs from the option's left edge to the centre x; the whole option
			// follows so that a touch on the right half still gets OPTION_KEY.
			rects[k++] = new Rectangle(x - (optionW >> 1), y, x, y + optionH);
			keys[k] = OPTION_KEY + p;
			rects[k++] = new Rectangle(x - (optionW >> 1), y, x + (optionW >> 1), y + optionH);
		}
		if (scrolls)
		{
			keys[k] = UP_KEY;
			rects[k++] = new Rectangle(x - (arrowW >> 1), y1, x + (arrowW >> 1), y1 + arrowH);
			keys[k] = DOWN_KEY;
			rects[k++] = new Rectangle(x - (arrowW >> 1), y2 - arrowH, x + (arrowW >> 1), y2);
		}
		myEngine.addTouchButtons(keys, rects);
		dirtyAll();
	}

	private int placeY(int p)
	{
		return firstY + p * (optionH + gap);
	}

	// Size of arrow image i as drawn: a quarter turn swaps width and height.
	private int shownWidth(int i)
	{
		return (arrowTransforms[i] & 1) == 0 ? gs.getImageWidth(arrowImages[i]) : gs.getImageHeight(arrowImages[i]);
	}

	private int shownHeight(int i)
	{
		return (arrowTransforms[i] & 1) == 0 ? gs.getImageHeight(arrowImages[i]) : gs.getImageWidth(arrowImages[i]);
	}

	public void remove()
	{
		active = false;
	}

	public void dirtyAll()
	{
		for (menuOption o : options)
			o.dirty = true;
		arrowsDirty = true;
	}

	/** A press highlights an option; a release on it is a tap (see menuListener). */
	public void process()
	{
		// active is checked on every place because a listener call can remove the menu in the
		// middle of the loop, and nothing more must be reported after that.
		for (int p = 0; p < places && active; p++)
		{
			menuOption o = options.elementAt(top + p);
			int right = myEngine.getKeyEx(OPTION_KEY + p);
			int left = myEngine.getKeyEx(LEFT_HALF_KEY + p);
			// Key state 1 counts as held and 2 as a tap; either zone of the place will do.
			boolean held = right == 1 || left == 1, click = right == 2 || left == 2;
			// Reports a change only when the highlight moves to another option, not again while
			// the same one stays held.
			if ((held || click) && highlighted != top + p)
			{
				highlighted = top + p;
				listener.menuOptionChanged(this, o.getId());
			}
			if (held != o.pressed)
			{
				o.pressed = held;
				o.dirty = true;
			}
			if (click)
			{
				// A tap on the left half steps a non-cyclic option down; a cyclic option always
				// steps forwards.
				if (o.multi)
					o.step(left == 2);
				// A true return from menuOptionPressed means the press was handled, and then no
				// release is reported.
				if (!listener.menuOptionPressed(this, o.getId()))
					listener.menuOptionReleased(this, o.getId());
			}
		}
		if (scrolls && active)
		{
			boolean up = myEngine.isKeyHeld(UP_KEY), down = myEngine.isKeyHeld(DOWN_KEY);
			if (up != upHeld || down != downHeld)
			{
				upHeld = up;
				downHeld = down;
				arrowsDirty = true;
			}
			int step = 0;
			// At most one step per frame, and up wins when both arrows were tapped; top stays
			// within 0..size - places.
			if (myEngine.getKeyEx(UP_KEY) == 2 && top > 0)
				step = -1;
			else if (myEngine.getKeyEx(DOWN_KEY) == 2 && top + places < options.size())
				step = 1;
			if (step != 0)
			{
				top += step;
				dirtyAll();
				listener.menuScrolled(this);
			}
		}
	}

	public void paint()
	{
		gs.setFont(font);
		for (int p = 0; p < places; p++)
		{
			menuOption o = options.elementAt(top + p);
			// Clean options are skipped, so whatever was drawn there before stays on screen.
			if (!o.dirty)
				continue;
			int y = placeY(p);
			gs.drawImage(o.images[o.pressed ? 1 : 0], x, y, 5);
			gs.drawText(o.getText(), x, y + (optionH >> 1), 4);
			o.dirty = false;
		}
		gs.setPaintEffect(0);
		if (scrolls && arrowsDirty)
		{
			// Chooses the bright image of each arrow while its key is held: 0 or 1 for up, 2 or 3
			// for down, as laid out in arrowImages.
			int u = upHeld ? 1 : 0, d = downHeld ? 3 : 2;
			gs.drawImage(arrowImages[u], x, y1, 5, arrowTransforms[u]);
			gs.drawImage(arrowImages[d], x, y2, 8, arrowTransforms[d]);
			arrowsDirty = false;
		}
	}
}

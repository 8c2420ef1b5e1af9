/*
 * Lays out 26 letter touch zones in a 7-column grid plus a DEL/END menu, collects up to eight
 * letters, and passes the typed name and player.score to recordsState before switching to the
 * records screen. init must run first: it clears name, builds letterRects and registers the
 * letters and the menu between initTouchButtons and finishTouchButtons, so they form one zone
 * list. process turns letter clicks into characters, menuOptionReleased handles DEL and END, and
 * paint redraws the whole screen only when paintAll is set.
 */
package com.dorralor.vampylite;

/**
 * The player types a name for a score that made the hall of fame. Each on-screen letter is a
 * touch zone whose key code is the letter's own character code; the menu holds DEL and END. END
 * enters player.score with the name into the records and shows them (state 6).
 */
class yourNameState extends myState implements menuListener
{
	static final int NAME_MENU_DEL = 0, NAME_MENU_END = 1;
	static final int MAX_NAME_LENGTH = 8;

	// The letter grid: 26 letters in rows of 7 cells.
	static final int LETTERS = 26, COLUMNS = 7;

	String name;
	int letterKeys[];
	Rectangle letterRects[];

	public void init()
	{
		// Menus of earlier states (the sound menu of state 0) may still be listed.
		currentGUIObjects.removeAllElements();
		name = "";

		refreshMenuBg(bgFilter_red);

		int cell = gs.trValueX(60);
		// The grid is centred horizontally: if cell comes out as 60 on a screen 480 wide, x0 =
		// (480 - 7 * 60) / 2 = 30.
		int x0 = (gs.screenWidth - COLUMNS * cell) >> 1;
		int y0 = gs.trValueY(280);
		letterKeys = new int[LETTERS];
		letterRects = new Rectangle[LETTERS];
		for (int i = 0; i < LETTERS; i++)
		{
			// Letter i sits in column i % 7 and row i / 7. 'Z' (i = 25) lands in row 3, column 4,
			// so the last row holds only five letters.
			int x = x0 + (i % COLUMNS) * cell;
			int y = y0 + (i / COLUMNS) * cell;
			// Because the key code is the character code, process can append (char) letterKeys[i]
			// directly.
			letterKeys[i] = 'A' + i;
			// The arguments are corners (x1, y1, x2, y2), as paint takes r.x2 - r.x1 for the
			// width.
			letterRects[i] = new Rectangle(x, y, x + cell, y + cell);
		}

		// The letters and the menu share one set of touch zones.
		myEngine.initTouchButtons();
		myEngine.addTouchButtons(letterKeys, letterRects);
		menu myMenu = createMenu(GUI_NAMEMENU, gs.trValueY(560), gs.trValueY(760), this);
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_DEL), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_END), optionImages));
		myMenu.relocate(0);
		myEngine.finishTouchButtons();

		setGUIObject(myMenu);
		paintAll = true;
		cls();
	}

	public void process()
	{
		for (int i = 0; i < LETTERS; i++)
		{
			// A value of 2 is the one frame after a release, so one tap adds exactly one letter.
			// Taps beyond eight letters are dropped.
			if (myEngine.getKeyEx(letterKeys[i]) == 2 && name.length() < MAX_NAME_LENGTH)
			{
				name += (char) letterKeys[i];
				paintAll = true;
			}
		}
		guiObjectsMng();
	}

	public void finish()
	{
		currentGUIObjects.removeAllElements();
	}

	public void paint()
	{
		if (paintAll)
		{
			// A new letter or DEL sets paintAll, so the whole screen is drawn again from the
			// background.
			cls();
			gs.fullClip();
			gs.setFont(gameFonts[YOURNAME_FONT]);
			gs.drawText(myEngine.getText(R.string.TEXT_YOUR_NAME), gs.midScreenWidth, gs.trValueY(100), 4);
			gs.drawText(new PEString(String.valueOf(player.score)), gs.midScreenWidth, gs.trValueY(160), 4);
			// The underscore marks where the next letter goes while there is room for one.
			gs.drawText(new PEString(name.length() < MAX_NAME_LENGTH ? name + "_" : name), gs.midScreenWidth, gs.trValueY(225), 4);

			for (int i = 0; i < LETTERS; i++)
			{
				Rectangle r = letterRects[i];
				gs.setColor(0xFF402020);
				// Each cell is inset by 2 pixels on every side, so neighbouring cells show a gap.
				// The letter is centred on the cell's midpoint.
				gs.fillArea(r.x1 + 2, r.y1 + 2, r.x2 - r.x1 - 4, r.y2 - r.y1 - 4);
				gs.drawText(new PEString(String.valueOf((char) letterKeys[i])), (r.x1 + r.x2) >> 1, (r.y1 + r.y2) >> 1, 4);
			}
			gs.setPaintEffect(0);
		}
		// The menu is painted on every frame, outside the paintAll branch, so its highlight can
		// change without redrawing the letters.
		gs.fullClip();
		guiObjectsPaint();
	}

	public void finishGame()
	{
	}

	/** Leaves without entering the score. */
	public void back()
	{
		changeState(STATE_RECORDS);
	}

	public boolean menuOptionReleased(menu obj, int optionId)
	{
		switch (optionId)
		{
			case NAME_MENU_DEL:
				// DEL on an empty name is ignored, which keeps substring from getting a negative
				// end.
				if (name.length() > 0)
				{
					name = name.substring(0, name.length() - 1);
					paintAll = true;
				}
				break;
			case NAME_MENU_END:
				// With no letter typed END does nothing.
				if (name.length() > 0)
				{
					((recordsState) _game.states[STATE_RECORDS]).insertRecord(name, player.score);
					changeState(STATE_RECORDS);
				}
				break;
			default:
				return false;
		}
		return true;
	}

	public boolean menuOptionPressed(menu obj, int optionId)
	{
		return false;
	}

	public boolean menuOptionChanged(menu obj, int optionId)
	{
		return false;
	}

	public boolean menuScrolled(menu obj)
	{
		return false;
	}
}

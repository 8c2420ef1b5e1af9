/*
 * Runs the main menu. init clears leftover widgets, rebuilds the background and builds the
 * five-option menu, and menuOptionReleased sends each option to another state, the help text or
 * the exit confirmation. confirmationState and inHelp together decide which screen process, paint
 * and back handle. Each switch clears currentGUIObjects before the next screen is built.
 */
package com.dorralor.vampylite;

/**
 * The main menu over the menu background: one player (7), hall of fame (6), options (5), the
 * help text and exit, which asks for confirmation first.
 */
class mainMenuState extends myState implements menuListener, textListener
{
	/** The help text and its accept button are showing instead of the menu. */
	boolean inHelp;

	public void init()
	{
		// Menus of earlier states (the sound menu of state 0) may still be listed.
		currentGUIObjects.removeAllElements();
		confirmationState = NO_CONFIRMATION_SCREEN;
		inHelp = false;
		refreshMenuBg(null);
		initMainMenu();
	}

	public void process()
	{
		// While the exit confirmation is up, only the two soft keys are read: left quits the game
		// and right goes back to the menu.
		if (confirmationState == EXIT_CONFIRMATION_SCREEN)
		{
			if (myEngine.PadSOFTLEFTex == 2)
				myEngine.exitGame();
			else if (myEngine.PadSOFTRIGHTex == 2)
				closeExitConfirmation();
		}
		else
		{
			// The background is redrawn every frame before the widgets are processed.
			cls();
			guiObjectsMng();
		}
	}

	public void finish()
	{
		currentGUIObjects.removeAllElements();
		confirmationState = NO_CONFIRMATION_SCREEN;
	}

	public void paint()
	{
		// The confirmation is drawn only on a full repaint, while the menu widgets are painted
		// every frame.
		if (confirmationState != NO_CONFIRMATION_SCREEN)
		{
			if (paintAll)
				paintConfirmMsg();
		}
		else
		{
			gs.fullClip();
			guiObjectsPaint();
		}
	}

	public void finishGame()
	{
	}

	public void back()
	{
		if (confirmationState == EXIT_CONFIRMATION_SCREEN)
			closeExitConfirmation();
		else if (inHelp)
			closeHelp();
		else
			showExitConfirmation();
	}

	public boolean menuOptionReleased(menu obj, int optionId)
	{
		// While the help shows, the only menu is its accept button.
		if (inHelp)
		{
			closeHelp();
			return true;
		}

		switch (optionId)
		{
			case MAINMENU_ONE_PLAYER:
				changeState(STATE_GAME);
				break;
			case MAINMENU_HALL_OF_FAME:
				changeState(STATE_RECORDS);
				break;
			case MAINMENU_OPTIONS:
				changeState(STATE_OPTIONS_MENU);
				break;
			case MAINMENU_HELP:
				currentGUIObjects.removeAllElements();
				inHelp = true;
				// The help uses the accept-message widget with this object as listener, so
				// releasing its button comes back here and reaches closeHelp through inHelp.
				acceptMsg(GUI_ACCEPTMENU, myEngine.getText(R.string.TEXT_HELP_CONTENT_MSG), myEngine.getText(R.string.TEXT_BACK), this);
				break;
			case MAINMENU_EXIT:
				showExitConfirmation();
				break;
			default:
				// An unknown option id returns false, which leaves the event unhandled.
				return false;
		}
		return true;
	}

	public boolean menuOptionPressed(menu obj, int optionId)
	{
		// Only releases do anything; presses, changes, scrolls and page turns are all reported as
		// unhandled.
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

	public boolean pageChanged(text txt)
	{
		return false;
	}

	private void initMainMenu()
	{
		// The menu's touch buttons are set up between initTouchButtons and finishTouchButtons, so
		// the options must be added inside that pair.
		myEngine.initTouchButtons();
		menu myMenu = createMenu(GUI_MAINMENU, gs.screenHeight >> 1, this);
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_ONE_PLAYER), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_HALL_OF_FAME), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_OPTIONS), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_HELP), optionImages));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_EXIT), optionImages));
		myMenu.relocate(0);
		myEngine.finishTouchButtons();

		setGUIObject(myMenu);
		paintAll = true;
		// Together with paintAll, this makes the next paint start from a clean background.
		cls();
	}

	private void closeHelp()
	{
		inHelp = false;
		currentGUIObjects.removeAllElements();
		// The help window was drawn into the background image, so the background is made again.
		refreshMenuBg(null);
		initMainMenu();
	}

	private void showExitConfirmation()
	{
		// The menu is removed, so paint shows only the confirmation and back finds no widgets.
		currentGUIObjects.removeAllElements();
		confirmationState = EXIT_CONFIRMATION_SCREEN;
		showConfirmMsg(R.string.TEXT_EXIT_GAME_CONFIRMATION);
		myEngine.initKeys();
		paintAll = true;
	}

	private void closeExitConfirmation()
	{
		confirmationState = NO_CONFIRMATION_SCREEN;
		// The menu is rebuilt from scratch because showExitConfirmation removed it; unlike
		// closeHelp, the background is not rebuilt.
		initMainMenu();
	}
}

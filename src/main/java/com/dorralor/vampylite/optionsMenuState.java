/*
 * Builds one four-option menu when the state starts and lets the shared GUI loop (guiObjectsMng,
 * guiObjectsPaint) run it each frame, with this state as the menu's listener. A tap changes its
 * setting at once in menuOptionPressed, so sound, volume and control mode take effect while the
 * menu is open. Only the back option, handled in menuOptionReleased, or the back key saves the
 * controls and leaves.
 */
package com.dorralor.vampylite;

/**
 * Sound on/off, volume 1..10 and control mode, as in the in-game menu. Leaving (back option or
 * back key) saves them and returns to the main menu.
 */
class optionsMenuState extends myState implements menuListener
{
	public void init()
	{
		// Menus of earlier states (the sound menu of state 0) may still be listed.
		currentGUIObjects.removeAllElements();
		refreshMenuBg(bgFilter_green);

		// relocate registers the menu's touch zones, so it must run between initTouchButtons and
		// finishTouchButtons.
		myEngine.initTouchButtons();
		menu myMenu = createMenu(GUI_OPTIONSMENU, gs.screenHeight >> 1, this);
		// Option ids run over every value: 0..1 sound, 2..11 volume, 12..14 control mode, 15 back
		// (the OPTIONSMENU_* constants).
		myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_SOUND_ON), myEngine.getText(R.string.TEXT_SOUND_OFF)}, vOptionImages, true, ss.soundActive ? 0 : 1));
		// The stored volume picks the shown value: 50 gives 50 / 10 - 1 = 4 (TEXT_VOLUME_5), and
		// anything under 20 gives 0.
		myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_VOLUME_1), myEngine.getText(R.string.TEXT_VOLUME_2), myEngine.getText(R.string.TEXT_VOLUME_3), myEngine.getText(R.string.TEXT_VOLUME_4), myEngine.getText(R.string.TEXT_VOLUME_5), myEngine.getText(R.string.TEXT_VOLUME_6), myEngine.getText(R.string.TEXT_VOLUME_7), myEngine.getText(R.string.TEXT_VOLUME_8), myEngine.getText(R.string.TEXT_VOLUME_9), myEngine.getText(R.string.TEXT_VOLUME_10)}, vOptionImages, false, Math.max(ss.getVolume() / 10 - 1, 0)));
		// controlMode is used directly as the shown index, so its values 0..2 must follow the
		// order of the three strings.
		myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_CONTROL_FREE), myEngine.getText(R.string.TEXT_CONTROL_PAD_RIGHT), myEngine.getText(R.string.TEXT_CONTROL_PAD_LEFT)}, vOptionImages, true, controlMode));
		myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_BACK), optionImages));
		myMenu.relocate(0);
		myEngine.finishTouchButtons();

		setGUIObject(myMenu);
		paintAll = true;
		cls();
	}

	public void process()
	{
		cls();
		guiObjectsMng();
	}

	public void finish()
	{
		currentGUIObjects.removeAllElements();
	}

	public void paint()
	{
		gs.fullClip();
		guiObjectsPaint();
	}

	public void finishGame()
	{
	}

	public void back()
	{
		Game.saveRMS_Controls();
		changeState(STATE_MAIN_MENU);
	}

	public boolean menuOptionPressed(menu obj, int optionId)
	{
		switch (optionId)
		{
			case OPTIONSMENU_SOUND_ON:
			case OPTIONSMENU_SOUND_OFF:
				// Both sound ids toggle, since the cyclic option has already stepped to the value
				// now shown.
				ss.switchOnOff();
				// Switching off stops the music; switching on brings the menu's music back.
				if (ss.soundActive)
					ss.playSound(Sfx_mainMusic);
				break;
			case OPTIONSMENU_CONTROLMODE_FREE:
			case OPTIONSMENU_CONTROLMODE_PAD_RIGHT:
			case OPTIONSMENU_CONTROLMODE_PAD_LEFT:
				// Turns the id back into the mode 0..2: the second value gives
				// OPTIONSMENU_CONTROLMODE_FREE + 1 - OPTIONSMENU_CONTROLMODE_FREE = 1.
				controlMode = optionId - OPTIONSMENU_CONTROLMODE_FREE;
				break;
			default:
				// Volume ids 2..11 give 10..100.
				if (optionId >= OPTIONSMENU_VOLUME_1 && optionId <= OPTIONSMENU_VOLUME_10)
					ss.setVolume((optionId - OPTIONSMENU_VOLUME_1 + 1) * 10);
				break;
		}
		// Always false, so menu goes on to call menuOptionReleased, where the back option is
		// handled.
		return false;
	}

	public boolean menuOptionReleased(menu obj, int optionId)
	{
		if (optionId == OPTIONSMENU_BACK)
		{
			back();
			return true;
		}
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

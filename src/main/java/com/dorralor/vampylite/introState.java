/*
 * Runs the intro screen. init draws the tinted background, starts the narrator message and the
 * intro music, and turns the whole screen into a fire button. process moves to the splash on a tap
 * or when the message ends, and finish then starts the main music.
 */
package com.dorralor.vampylite;

/**
 * The narrator's introduction over the tinted menu background. A tap or the end of the message
 * time goes on to the splash (state 3).
 */
class introState extends myState
{
	public void init()
	{
		refreshMenuBg(bgFilter_intro);

		initNarratorMsg(R.string.TEXT_NARRATOR_INTRO, msgTime_xl);

		ss.stopAllSounds();
		ss.playSound(Sfx_introMusic);

		allScreenFireButton();
		// paint draws only while paintAll is set, so setting it here gets the background and
		// parchment drawn.
		paintAll = true;
	}

	public void process()
	{
		if (myEngine.PadFIREex == 2 || isNarratorMsgFinished())
		{
			changeState(STATE_SPLASH);
		}
	}

	public void finish()
	{
		// Whoever hands over to the splash starts the main music, as trialSplashState does.
		ss.playSound(Sfx_mainMusic);
	}

	public void paint()
	{
		// The background image (cls) with the parchment over it, not the black screen of
		// paintNarratorMsg.
		if (paintAll)
		{
			cls();
			drawParchmentMsg(currentMsg, gameFonts[NARRATOR_FONT]);
		}
	}

	public void finishGame()
	{
	}

	public void back()
	{
		// Back goes to the same state as a tap.
		changeState(STATE_SPLASH);
	}
}

/*
 * Keeps one instance of each state for the whole run and forwards the frame loop's process and
 * paint calls to the one chosen by initState. loadRMS and saveRMS_Controls move the sound and
 * control settings between RMSSupport and the shared sound support.
 */
package com.dorralor.vampylite;

/**
 * Holds the ten states (indexed by myState.STATE_*) and runs the current one.
 */
class Game extends GameObject
{
	state[] states = new state[10];
	/** Index of the current state, -1 before the first one starts. */
	int current = -1;

	public Game()
	{
		// This is the lite build: the trial splash sells the full game.
		lite = true;
		states[myState.STATE_SOUNDSETTING] = new soundSettingState();
		states[myState.STATE_LOGO] = new logoState();
		states[myState.STATE_INTRO] = new introState();
		states[myState.STATE_SPLASH] = new splashState();
		states[myState.STATE_MAIN_MENU] = new mainMenuState();
		states[myState.STATE_OPTIONS_MENU] = new optionsMenuState();
		states[myState.STATE_RECORDS] = new recordsState();
		states[myState.STATE_GAME] = new gameState();
		states[myState.STATE_YOUR_NAME] = new yourNameState();
		states[myState.STATE_TRIAL_SPLASH] = new trialSplashState();
	}

	public myState getCurrentState()
	{
		// null until initState has run once.
		return current < 0 ? null : (myState) states[current];
	}

	public void initState(int n)
	{
		// The previous state is not finished here; finishState does that.
		current = n;
		states[n].init();
	}

	public void finishState()
	{
		if (current >= 0) states[current].finish();
	}

	/** One frame of the current state. */
	public void process()
	{
		// Requires initState to have run; with current still -1 the array access throws.
		state s = states[current];
		s.frame++;
		s.process();
	}

	public void paint()
	{
		states[current].paint();
	}

	/** Sound on/off, volume and control mode. */
	public static void loadRMS()
	{
		// Defaults when nothing is stored: sound on, volume 100, control mode 0.
		ss.soundActive = rs.loadInt("sound", 1) == 1;
		ss.setVolume(rs.loadInt("volume", 100));
		controlMode = rs.loadInt("control", 0);
	}

	public static void saveRMS_Controls()
	{
		rs.saveInt("sound", ss.soundActive ? 1 : 0);
		rs.saveInt("volume", ss.getVolume());
		rs.saveInt("control", controlMode);
	}
}

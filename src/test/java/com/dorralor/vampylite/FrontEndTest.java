/*
 * Drives the front-end states through GameHarness and checks their transitions, the options that
 * survive a restart and the order of the hall of fame. at jumps straight to a state and runs one
 * frame, start boots first, and restart tears the activity down so the next boot reads stored data
 * again. Touch targets are found by key code: OPT + n is menu option n, and letter keys are their
 * own characters.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The front end: intro (2), main menu (4), options (5), hall of fame (6), your name (8). */
@RunWith(RobolectricTestRunner.class)
public class FrontEndTest
{
	static final int OPT = menu.OPTION_KEY;

	static GameHarness at(GameHarness h, int state)
	{
		// The state is checked after one frame, so the new state's init has run before the test
		// acts.
		myState.changeStateDirect(state);
		assertEquals(state, h.step(1).state());
		return h;
	}

	static GameHarness start(int state)
	{
		return at(GameHarness.boot().step(1), state);
	}

	/** Ends the activity (as leaving the program) and starts the program again. */
	static GameHarness restart(GameHarness h)
	{
		// Pause, stop and destroy follow the lifecycle order of a real exit before a new activity
		// is booted.
		h.controller.pause().stop().destroy();
		return GameHarness.boot().step(1);
	}

	@Test
	public void introGoesToSplashAtTheEndOfItsTimeOrOnATap()
	{
		// Counting both boot frames, the intro is still on after 238 more frames and gives way to
		// the splash on the next one. A change in its length breaks one of the two asserts.
		GameHarness h = start(myState.STATE_INTRO).step(238);
		assertEquals(myState.STATE_INTRO, h.state());
		assertTrue(GameObject.ss.isPlaying(GameObject.Sfx_introMusic));
		assertEquals(myState.STATE_SPLASH, h.step(1).state());
		assertTrue(GameObject.ss.isPlaying(GameObject.Sfx_mainMusic));
		// A tap anywhere ends the intro early.
		h = at(h, myState.STATE_INTRO).tap(240, 100).step(1);
		assertEquals(myState.STATE_SPLASH, h.state());
	}

	@Test
	public void aPauseHoldsTheSplashsTimeLineWhereItStopped()
	{
		GameHarness h = start(myState.STATE_SPLASH).step(200);
		myState s = h.current();
		assertEquals(0, s.tl_substate);
		h.pause();
		// Sixty seconds of looper time pass while paused. Substate 0 after resume, then 1 after 50
		// more frames, shows that the paused time did not advance the time line.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		h.resume().step(1);
		assertEquals(0, s.tl_substate);
		h.step(50);
		assertEquals(1, s.tl_substate);
	}

	@Test
	public void mainMenuOpensEachScreenAndExitAsksFirst()
	{
		GameHarness h = start(myState.STATE_MAIN_MENU);
		assertEquals(myState.STATE_GAME, h.tapKey(OPT).step(1).state());
		h = at(h, myState.STATE_MAIN_MENU);
		assertEquals(myState.STATE_RECORDS, h.tapKey(OPT + 1).step(1).state());
		// A tap in the middle of the records screen returns to the main menu.
		assertEquals(myState.STATE_MAIN_MENU, h.tap(240, 400).step(1).state());
		assertEquals(myState.STATE_OPTIONS_MENU, h.tapKey(OPT + 2).step(1).state());
		assertEquals(myState.STATE_MAIN_MENU, h.back().step(1).state());

		mainMenuState m = (mainMenuState) h.current();
		h.tapKey(OPT + 3).step(1);   // help: one button, back
		assertTrue(m.inHelp);
		// While help is shown only the back button has a zone, so OPT + 1 is gone. After leaving
		// help OPT + 4 is back, so the full menu was rebuilt.
		assertNull(h.zone(OPT + 1));
		h.tapKey(OPT).step(1);
		assertFalse(m.inHelp);
		assertNotNull(h.zone(OPT + 4));

		h.tapKey(OPT + 4).step(1);   // exit: accept (8) / back (9)
		assertEquals(myState.EXIT_CONFIRMATION_SCREEN, m.confirmationState);
		h.tapKey(9).step(1);
		assertEquals(myState.NO_CONFIRMATION_SCREEN, m.confirmationState);
		h.back().step(1);            // the back key asks the same
		assertEquals(myState.EXIT_CONFIRMATION_SCREEN, m.confirmationState);
		assertFalse(h.activity.isFinishing());
		h.tapKey(8).step(1);
		assertTrue(h.activity.isFinishing());
	}

	@Test
	public void optionsAreSavedAndReadAtTheNextStart()
	{
		GameHarness h = start(myState.STATE_OPTIONS_MENU);
		// The starting sound flag is kept so the check holds whichever value the toggle started
		// from.
		boolean sound = GameObject.ss.soundActive;
		h.tapKey(OPT).step(1);                        // sound on/off
		h.tapKey(menu.LEFT_HALF_KEY + 1).step(1);     // volume one step down
		h.tapKey(OPT + 2).step(1);                    // control mode: free -> pad right
		assertEquals(90, GameObject.ss.getVolume());
		assertEquals(1, GameObject.controlMode);
		assertEquals(myState.STATE_MAIN_MENU, h.tapKey(OPT + 3).step(1).state());

		// controlMode is reset in memory, so the 1 seen after the restart must come from stored
		// data.
		GameObject.controlMode = 0;
		h = restart(h);
		assertEquals(!sound, GameObject.ss.soundActive);
		assertEquals(90, GameObject.ss.getVolume());
		assertEquals(1, GameObject.controlMode);
		at(h, myState.STATE_OPTIONS_MENU);
		menu m = (menu) myState.currentGUIObjects.elementAt(0);
		// The reopened menu shows the stored values as the option ids it selects.
		assertEquals(myState.OPTIONSMENU_VOLUME_9, m.options.elementAt(1).getId());
		assertEquals(myState.OPTIONSMENU_CONTROLMODE_PAD_RIGHT, m.options.elementAt(2).getId());
	}

	@Test
	public void aScoreTypedInStateEightIsInTheHallOfFameAfterARestart()
	{
		GameHarness h = start(myState.STATE_GAME).step(2);  // a game ends with a score for place 2
		recordsState r = (recordsState) h.game().states[myState.STATE_RECORDS];
		// One point above the score at index 1, so the new entry should land exactly at index 1.
		player.score = r.record_points[1] + 1;
		GameObject.myGameState.backToMenu();
		assertEquals(myState.STATE_YOUR_NAME, h.step(1).state());
		h.tapKey(OPT + 1).step(1);                    // END with no letter: nothing
		assertEquals(myState.STATE_YOUR_NAME, h.state());
		// Z, A, X, then DEL removes X and B follows, which gives ZAB.
		h.tapKey('Z').step(1).tapKey('A').step(1).tapKey('X').step(1);
		h.tapKey(OPT).step(1);                        // DEL
		h.tapKey('B').step(1).tapKey(OPT + 1).step(1);
		assertEquals(myState.STATE_RECORDS, h.state());

		h = restart(h);
		r = (recordsState) h.game().states[myState.STATE_RECORDS];
		assertEquals(player.score, r.record_points[1]);
		assertEquals("ZAB", r.record_names[1]);
		// With the default table, the old entries from index 1 on move down by one, and the old
		// last one drops off.
		assertEquals(recordsState.DEFAULT_POINTS[1], r.record_points[2]);
		assertEquals(recordsState.DEFAULT_POINTS[4], r.record_points[5]);
	}

	@Test
	public void aScoreEqualToTheLastRecordEntersLastAndALowerOneDoesNot()
	{
		GameHarness h = GameHarness.boot().step(1);
		recordsState r = (recordsState) h.game().states[myState.STATE_RECORDS];
		int last = r.record_points[5];
		// Below the last score gives -1 and no entry. A tie goes ahead of the older equal entry:
		// SAME takes index 5, and TOP takes 0 and pushes the old first name to 1.
		assertEquals(-1, r.insertRecord("LOW", last - 1));
		assertEquals(5, r.insertRecord("SAME", last));
		assertEquals("SAME", r.record_names[5]);
		assertEquals(0, r.insertRecord("TOP", r.record_points[0]));
		assertEquals(recordsState.DEFAULT_NAMES[0], r.record_names[1]);
	}
}

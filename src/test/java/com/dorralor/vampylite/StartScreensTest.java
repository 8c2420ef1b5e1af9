/*
 * Boots the game under Robolectric and drives its first screens through GameHarness: the sound
 * menu, the trial splash with its buy zone, and the logo. Some device languages get a language
 * menu before the sound menu. Each test sets the device language with a Config qualifier, taps
 * menu keys or screen points, steps frames and checks the state number. toLogo() chains the taps
 * that reach the logo.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The first screens: sound menu (0), trial splash (9), logo (1). */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest
{
	@Test
	@Config(qualifiers = "+es")
	public void soundMenuSpeaksSpanishOnASpanishDevice()
	{
		GameHarness h = GameHarness.boot().step(1);
		assertEquals(myState.STATE_SOUNDSETTING, h.state());
		// Substate 1 is the sound menu; a Spanish device does not get the language menu (substate
		// 0).
		assertEquals(1, ((soundSettingState) h.current()).state);
		assertEquals(h.activity.getString(R.string.TEXT_SOUND_ON), GameObject.myEngine.getText(R.string.TEXT_SOUND_ON).str);
	}

	@Test
	@Config(qualifiers = "+fr")
	public void languageMenuComesFirstOnAFrenchDevice()
	{
		GameHarness h = GameHarness.boot().step(1);
		soundSettingState s = (soundSettingState) h.current();
		assertEquals(0, s.state);
		h.tapKey(menu.OPTION_KEY + 1).step(1);   // Spanish
		assertEquals(1, s.state);
		assertEquals("Sonido sí", GameObject.myEngine.getText(R.string.TEXT_SOUND_ON).str);
	}

	@Test
	public void soundOptionOpensTrialSplashWhoseBuyButtonOpensTheMarket()
	{
		GameHarness h = GameHarness.boot().step(1);
		h.tapKey(menu.OPTION_KEY + 1).step(1);   // sound on
		assertTrue(GameObject.ss.soundActive);
		assertEquals(9, h.state());
		int[] buy = h.zone(8);
		// The buy zone is centred horizontally at design y 300, converted by trValueY.
		assertArrayEquals(new int[] {GameObject.gs.midScreenWidth, GameObject.gs.trValueY(300)}, buy);
		h.tap(buy[0], buy[1]).step(1);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The buy tap starts an activity on a market details link, and the splash stays.
		assertEquals("market://details?id=com.dorralor.galazer", i.getDataString());
		assertEquals(9, h.state());
		// A tap outside zone 8 leaves the splash for the logo (state 1).
		h.tap(5, 795).step(1);   // elsewhere
		assertEquals(1, h.state());
	}

	@Test
	public void trialSplashMovesOnAfter200Frames()
	{
		GameHarness h = GameHarness.boot().step(1);
		h.tapKey(menu.OPTION_KEY).step(1);   // sound off
		assertFalse(GameObject.ss.soundActive);
		// The splash lasts 200 frames: still there after 199 more, gone on the next.
		h.step(199);
		assertEquals(9, h.state());
		h.step(1);
		assertEquals(1, h.state());
	}

	@Test
	public void logoLeavesOnATap()
	{
		GameHarness h = toLogo();
		h.step(5).tap(100, 100).step(1);
		assertEquals(myState.STATE_INTRO, h.state());
	}

	@Test
	public void logoLeavesAfterTwoAndAHalfSeconds()
	{
		GameHarness h = toLogo().step(62);
		assertEquals(myState.STATE_LOGO, h.state());
		h.step(1);   // 63 frames of 40 ms: 2520 ms
		assertEquals(myState.STATE_INTRO, h.state());
	}

	private static GameHarness toLogo()
	{
		GameHarness h = GameHarness.boot().step(1);
		// Sound off, then a tap outside the buy zone skips the splash.
		h.tapKey(menu.OPTION_KEY).step(1).tap(5, 795).step(1);
		assertEquals(myState.STATE_LOGO, h.state());
		return h;
	}
}

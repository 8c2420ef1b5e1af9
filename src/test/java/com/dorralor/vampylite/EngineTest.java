/*
 * Checks the engine's input and sound rules on a booted game: touch zones turning into per-key
 * click states, multi-finger events reaching a TouchListener with their ids, and SoundSupport's
 * music, delayed effects and volume limits. Field initialisers run in order, so the harness has
 * booted and run one frame before e reads GameObject.myEngine.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

/** Engine rules: touch keys, touch events, sound. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest
{
	GameHarness h = GameHarness.boot().step(1);
	Engine e = GameObject.myEngine;

	/**
	 * Replaces every touch zone. keys and rects are paired by index, and that order decides which
	 * zone wins where zones overlap.
	 */
	private void zones(int[] keys, Rectangle... rects)
	{
		e.initTouchButtons();
		e.addTouchButtons(keys, rects);
		e.finishTouchButtons();
	}

	@Test
	public void touchKeyClickCycle()
	{
		zones(new int[] {40, 41}, new Rectangle(0, 0, 100, 100), new Rectangle(0, 0, 200, 200));
		// For a zone key, getKeyEx reads 1 while the finger is down, 2 on the one frame after
		// release, then 0.
		h.press(50, 50).step(1);
		assertEquals(1, e.getKeyEx(40));
		assertEquals(0, e.getKeyEx(41));   // the first zone holding the point wins
		h.release(50, 50).step(1);
		assertEquals(2, e.getKeyEx(40));
		h.step(1);
		assertEquals(0, e.getKeyEx(40));
		h.tap(150, 150).step(1);           // press and release within one frame still clicks
		assertEquals(2, e.getKeyEx(41));
		h.press(50, 50).drag(300, 300).release(300, 300).step(1);
		assertEquals(0, e.getKeyEx(40));   // sliding off drops the key without a click
		// A zone with key code 3 drives PadFIREex, so the pad fields follow the same click cycle.
		zones(new int[] {3}, new Rectangle(0, 0, 480, 800));
		h.tap(10, 10).step(1);
		assertEquals(2, e.PadFIREex);
		e.PadSOFTLEFT = true;              // gameState's own buttons
		h.step(1);
		assertEquals(1, e.PadSOFTLEFTex);
		e.PadSOFTLEFT = false;
		h.step(1);
		assertEquals(2, e.PadSOFTLEFTex);
		h.step(1);
		assertEquals(0, e.PadSOFTLEFTex);
	}

	@Test
	public void fingersReachTheListenerWithTheirIdsAndSetTouchAction()
	{
		final ArrayList<String> got = new ArrayList<String>();
		e.addTouchListener(new TouchListener()
		{
			public void touchPressed(MultiTouchEvent me) { TouchEvent t = me.getSingleEvent(2); got.add("p" + t.id + "@" + t.x); }
			// getSingleEvent(3) is called until it returns null. The expected log shows that one
			// move reports both fingers, the still one too.
			public void touchDragged(MultiTouchEvent me) { for (TouchEvent t; (t = me.getSingleEvent(3)) != null; ) got.add("d" + t.id + "@" + t.x); }
			public void touchReleased(MultiTouchEvent me) { TouchEvent t = me.getSingleEvent(1); got.add("r" + t.id + "@" + t.x); }
		});
		// touchAction stays 1 while any finger is down and turns 2 only when the last one lifts.
		h.press(0, 10, 10).press(1, 20, 20);
		assertEquals(1, e.touchAction);
		h.drag(1, 30, 30).release(0, 10, 10);
		assertEquals(1, e.touchAction);    // one finger is still down
		h.release(1, 30, 30);
		assertEquals(2, e.touchAction);
		assertEquals("[p0@10, p1@20, d0@10, d1@30, r0@10, r1@30]", got.toString());
		h.press(0, 10, 10);
		// The finger already down when waiting starts is swallowed on release, and a complete new
		// tap is needed before events count again.
		e.waitUntilNOTouchActions();
		got.clear();
		h.release(0, 10, 10);
		assertEquals(0, e.touchAction);    // ignored until every finger was up
		assertTrue(got.isEmpty());
		h.tap(5, 5);
		assertEquals(2, e.touchAction);
	}

	@Test
	public void soundPlaysMusicEffectsAndDelayedEffects()
	{
		SoundSupport ss = GameObject.ss;
		ss.soundActive = true;
		ss.playSound(GameObject.Sfx_mainMusic, -1, 100);  // the main music, looping (trial splash, game end)
		assertTrue(ss.isPlaying(GameObject.Sfx_mainMusic));
		ss.playSound(GameObject.Sfx_huntingMusic);  // one music at a time
		assertFalse(ss.isPlaying(GameObject.Sfx_mainMusic));
		// The effect cache is allocated before ss.pool is read, so the shadow is taken from the
		// pool actually used for effects.
		ss.allocateCache(15, 53);
		ShadowSoundPool pool = Shadow.extract(ss.pool);
		long len = ss.getSoundLength(GameObject.Sfx_machineOn);
		assertTrue(len > 0);
		ss.playSound(GameObject.Sfx_machineOn);
		ss.playSound(len, GameObject.Sfx_machineLoop, 0);  // the machine: the loop starts when the start sound ends
		assertTrue(pool.wasResourcePlayed(R.raw.machineon));
		assertFalse(pool.wasResourcePlayed(R.raw.machineloop));
		// Advancing the main looper by exactly the start sound's length is enough to fire the
		// delayed loop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(len));
		assertTrue(pool.wasResourcePlayed(R.raw.machineloop));
		ss.playSound(100L, GameObject.Sfx_machineOff, 0);
		ss.stopSound(GameObject.Sfx_machineOff);  // also cancels a delayed play
		h.step(10);
		assertFalse(pool.wasResourcePlayed(R.raw.machineoff));
		// Switching sound off also stops the music that was still playing.
		ss.switchOnOff();
		assertFalse(ss.isPlaying(GameObject.Sfx_huntingMusic));
		// Volume is clamped to 10..100: 0 reads back as 10 and 150 reads back as 100.
		ss.setVolume(0);
		assertEquals(10, ss.getVolume());
		ss.setVolume(150);
		assertEquals(100, ss.getVolume());
	}
}

/*
 * Wraps a Robolectric ActivityController for GameActivity so tests can run game frames by
 * advancing the main looper, and can send synthetic multi-touch MotionEvents to the game view. The
 * fingers map, kept in the order fingers went down, becomes the pointer arrays of every event.
 * press, drag and release keep it in step with the events they send. The queries read the static
 * game objects, so they reflect whichever harness booted last.
 */
package com.dorralor.vampylite;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Boots GameActivity under Robolectric and drives it: frames, touches, back, pause/resume.
 * Use from a @RunWith(RobolectricTestRunner.class) test: GameHarness h = GameHarness.boot();
 */
public class GameHarness
{
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final View view;
	// Fingers down: pointer id -> {x, y}, in the order they went down.
	private final LinkedHashMap<Integer, int[]> fingers = new LinkedHashMap<Integer, int[]>();
	/**
	 * Set when the first finger goes down and reused by every event until all fingers are up, as
	 * one gesture shares a down time.
	 */
	private long downTime;

	private GameHarness()
	{
		// Registered before setup so media players created while the activity starts already find
		// their durations.
		registerMedia();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		view = activity.view;
	}

	/** Runs onCreate/onStart/onResume: state 0 is up, no frame has run yet. */
	public static GameHarness boot()
	{
		return new GameHarness();
	}

	/** MediaPlayer under Robolectric needs each source's duration: read it from the WAV header. */
	static void registerMedia()
	{
		Resources res = RuntimeEnvironment.getApplication().getResources();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		final Map<DataSource, Integer> ms = new HashMap<DataSource, Integer>();
		for (int resId : SoundSupport.RAW)
			ms.put(DataSource.toDataSource("android.resource://" + pkg + "/" + resId), SoundSupport.wavLength(res, resId));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			Integer d = ms.get(ds);
			return new ShadowMediaPlayer.MediaInfo(d == null || d <= 0 ? 1000 : d, 0);
		});
	}

	/**
	 * Runs n frames (n * Engine.FRAME_MS of main looper time), one at a time: legacy graphics
	 * appends a description of every drawing to the screen bitmap, and without a reset each frame
	 * the game slows down as it grows.
	 */
	public GameHarness step(int n)
	{
		for (int i = 0; i < n; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Engine.FRAME_MS));
			// The reset only matters in LEGACY mode. Launcher runs in NATIVE mode, where drawing
			// makes real pixels instead.
			if (GameObject.gs != null && ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.LEGACY)
				((ShadowBitmap) Shadow.extract(GameObject.gs.screen)).setDescription("");
		}
		return this;
	}

	public Game game()
	{
		return state._game;
	}

	/** Index of the current state (myState.STATE_*). */
	public int state()
	{
		return state._game.current;
	}

	public myState current()
	{
		return state._game.getCurrentState();
	}

	/** Centre {x, y} of the first touch zone registered for key code, or null. */
	public int[] zone(int code)
	{
		Engine e = GameObject.myEngine;
		// indexOf gives the first match, the same zone that wins a touch where zones overlap.
		int i = e.zoneKeys.indexOf(code);
		if (i < 0) return null;
		Rectangle r = e.zoneRects.get(i);
		// Integer division: a zone (0, 0, 101, 101) has its centre at (50, 50).
		return new int[] {(r.x1 + r.x2) / 2, (r.y1 + r.y2) / 2};
	}

	/** Taps the centre of the zone of key code (see zone). */
	public GameHarness tapKey(int code)
	{
		int[] c = zone(code);
		// A code with no zone leaves c null, and the test fails here with a NullPointerException.
		return tap(c[0], c[1]);
	}

	public GameHarness tap(int x, int y)
	{
		return press(x, y).release(x, y);
	}

	public GameHarness press(int x, int y)
	{
		return press(0, x, y);
	}

	public GameHarness drag(int x, int y)
	{
		return drag(0, x, y);
	}

	public GameHarness release(int x, int y)
	{
		return release(0, x, y);
	}

	/** Finger id goes down at x, y (a second finger while another is down is a pointer down). */
	public GameHarness press(int id, int x, int y)
	{
		if (fingers.isEmpty()) downTime = SystemClock.uptimeMillis();
		fingers.put(id, new int[] {x, y});
		// The first finger down is ACTION_DOWN; any finger added while others are down is
		// ACTION_POINTER_DOWN.
		send(fingers.size() == 1 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN, id);
		return this;
	}

	public GameHarness drag(int id, int x, int y)
	{
		fingers.put(id, new int[] {x, y});
		send(MotionEvent.ACTION_MOVE, id);
		return this;
	}

	public GameHarness release(int id, int x, int y)
	{
		// The lift position is stored before sending so the up event carries it. The finger is
		// removed only afterwards because the event must still list it.
		fingers.put(id, new int[] {x, y});
		send(fingers.size() == 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP, id);
		fingers.remove(id);
		return this;
	}

	private void send(int action, int id)
	{
		int n = fingers.size(), i = 0, index = 0;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (Map.Entry<Integer, int[]> f : fingers.entrySet())
		{
			// index is the finger's place in the pointer arrays. For the second of two fingers it
			// is 1, giving ACTION_POINTER_DOWN | 1 << 8.
			if (f.getKey() == id) index = i;
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = f.getKey();
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = f.getValue()[0];
			coords[i].y = f.getValue()[1];
			coords[i].pressure = 1;
			coords[i].size = 1;
			i++;
		}
		if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
			action |= index << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// The zeros fill metaState, buttonState, deviceId, edgeFlags, source and flags, with both
		// precisions at 1f. Recycling returns the event to MotionEvent's pool once it has been
		// dispatched.
		MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
		view.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public GameHarness back()
	{
		// onBackPressed is called directly, without going through key event dispatch.
		activity.onBackPressed();
		return this;
	}

	public GameHarness pause()
	{
		controller.pause();
		return this;
	}

	public GameHarness resume()
	{
		controller.resume();
		return this;
	}
}

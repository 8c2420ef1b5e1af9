/*
 * Drives the game from the main thread: run reposts itself every FRAME_MS while running, and each
 * frame first turns touches into key states (updateKeys), then lets the current state process and
 * paint, then the ray flash, then invalidates the view. Touches arrive through onTouch, which maps
 * each finger to the first registered zone under it in the fingers map. Held keys are read from
 * that map, except codes 3, 8 and 9, which live in the PadFIRE/PadSOFTLEFT/PadSOFTRIGHT fields the
 * game can also set or clear. keyReleased collects lifts between frames, so a tap shorter than a
 * frame still reads 2 for one frame. Texts are read from resources in the chosen language and
 * cached by id.
 */
package com.dorralor.vampylite;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * The platform side of the game: the frame loop, touch keys and touch events, texts and language,
 * random numbers and angles.
 */
class Engine implements View.OnTouchListener, Runnable
{
	/**
	 * Compared by string with the device language in the constructor; only these two languages are
	 * ever chosen.
	 */
	static PEString LANG_ISO_ENGLISH = new PEString("en");
	static PEString LANG_ISO_SPANISH = new PEString("es");

	/** One frame every 40 ms: 25 frames per second. */
	static final int FRAME_MS = 40;

	Context context;
	Activity activity;
	int frame;
	/**
	 * Held state of codes 3, 8 and 9; isKeyHeld reads these fields instead of the fingers map, so
	 * the game setting or clearing one counts as holding or releasing that key.
	 */
	boolean PadFIRE, PadSOFTLEFT, PadSOFTRIGHT;
	int PadFIREex, PadSOFTLEFTex, PadSOFTRIGHTex;
	/** 0 none, 1 a finger is down, 2 released (until the next press or a reset by the game). */
	int touchAction;

	/**
	 * Main-looper handler: frames and touch events both run on the main thread, so the key tables
	 * are never touched from two threads.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;

	// Touch zones in registration order; the first one holding a point wins.
	final ArrayList<Rectangle> zoneRects = new ArrayList<Rectangle>();
	/**
	 * Kept parallel to zoneRects: entry i is the key code of rectangle i.
	 */
	final ArrayList<Integer> zoneKeys = new ArrayList<Integer>();
	// Finger (pointer id) -> key code under it, -1 for none.
	private final HashMap<Integer, Integer> fingers = new HashMap<Integer, Integer>();
	/**
	 * Indexed by key code, so codes must lie in 0..255.
	 */
	private final int[] keyEx = new int[256];
	/**
	 * Set when a finger lifts off a key (or the game lifts a soft key) and cleared by updateKeys
	 * once that frame has read it as 2.
	 */
	private final boolean[] keyReleased = new boolean[256];
	// Last seen value of the named key fields, to notice the game changing them itself.
	private final boolean[] lastNamed = new boolean[256];
	private static final int[] NAMED_KEYS = {3, 8, 9};
	/**
	 * Set while fingers from before waitUntilNOTouchActions stay down; cleared when the last one
	 * lifts or a new gesture starts.
	 */
	private boolean ignoreTouches;

	private TouchListener touchListener;
	private final MultiTouchEvent multiTouchEvent = new MultiTouchEvent();

	private final Random random = new Random();

	private Resources texts;
	private final HashMap<Integer, PEString> textCache = new HashMap<Integer, PEString>();

	public Engine(Activity _activity, View _view)
	{
		activity = _activity;
		context = _activity;
		_view.setOnTouchListener(this);
		PEString lang = getUserLanguage();
		// Any device language but Spanish falls back to English, e.g. "fr" gives "en"; a null
		// language also gives English, since equals(null) is false.
		setLanguage(LANG_ISO_SPANISH.equals(lang) ? LANG_ISO_SPANISH : LANG_ISO_ENGLISH);
	}

	public void start()
	{
		// Guards against posting a second run loop when start is called twice, e.g. by onResume.
		if (!running)
		{
			running = true;
			handler.postDelayed(this, FRAME_MS);
		}
	}

	public void stop()
	{
		running = false;
		handler.removeCallbacks(this);
	}

	public void run()
	{
		// Returning here posts no next frame, so the loop stays halted until stop and then start
		// are called.
		if (!running || state._game == null) return;
		frame++;
		// Keys are updated before process so the state sees this frame's clicks exactly once.
		updateKeys();
		state._game.process();
		// The state may have ended the game (exitGame) or the activity may be gone.
		if (!running || state._game == null) return;
		state._game.paint();
		// A full repaint is asked for once; a flash drawn over the screen asks for the next one.
		state.paintAll = false;
		if (GameObject.currentRay != null)
		{
			state.paintAll = GameObject.currentRay.isActive();
			GameObject.currentRay.process();
			GameObject.currentRay.paint();
		}
		refreshScreen();
		// Posted only after a whole frame, so a slow frame delays the next one rather than queuing
		// several.
		handler.postDelayed(this, FRAME_MS);
	}

	public void refreshScreen()
	{
		GameObject.gs.refreshScreen();
	}

	public void exitGame()
	{
		stop();
		activity.finish();
	}

	public static void gc()
	{
		System.gc();
	}

	public static long getTime()
	{
		return android.os.SystemClock.uptimeMillis();
	}

	/** Click state of any key code: 0 idle, 1 held, 2 released this frame. */
	public int getKeyEx(int code)
	{
		return keyEx[code];
	}

	public boolean isKeyHeld(int code)
	{
		// Codes 3, 8 and 9 read their fields; any other code is held while some finger sits on its
		// zone.
		return code == 3 || code == 8 || code == 9 ? getNamed(code) : fingerOn(code);
	}

	public void initKeys()
	{
		for (int i = 0; i < 256; i++)
		{
			keyEx[i] = 0;
			keyReleased[i] = false;
			lastNamed[i] = false;
		}
		PadFIRE = PadSOFTLEFT = PadSOFTRIGHT = false;
		PadFIREex = PadSOFTLEFTex = PadSOFTRIGHTex = 0;
		// Fingers now down lose their key, so a key held across a reset gives neither a hold nor a
		// click when lifted.
		dropFingerKeys(-1);
	}

	/** Drops every zone; a finger already down no longer holds a key. */
	public void initTouchButtons()
	{
		zoneRects.clear();
		zoneKeys.clear();
		dropFingerKeys(-1);
	}

	/** Fingers down on key code (-1: on any key) stop holding it, without a click. */
	private void dropFingerKeys(int code)
	{
		// Only values are replaced, never keys, so putting into the map while iterating its key
		// set is allowed.
		for (Integer id : fingers.keySet())
		{
			int k = fingers.get(id);
			if (k >= 0 && (code < 0 || k == code))
			{
				fingers.put(id, -1);
				// A named field clears only when no finger still holds that code: with two fingers
				// on 3, dropping the first leaves PadFIRE true and dropping the second clears it.
				if ((k == 3 || k == 8 || k == 9) && !fingerOn(k)) setNamed(k, false);
			}
		}
	}

	public void initTouchButtons(boolean keep)
	{
		initTouchButtons();
	}

	/** Registers touch zones; a touch activates the first zone (in registration order) holding it. */
	public void addTouchButtons(int[] keys, Rectangle[] rects)
	{
		// rects must be at least as long as keys; zones accumulate until initTouchButtons.
		for (int i = 0; i < keys.length; i++)
		{
			zoneKeys.add(keys[i]);
			zoneRects.add(rects[i]);
		}
	}

	/** Zones are live as soon as they are added, so there is nothing left to close here. */
	public void finishTouchButtons()
	{
	}

	/**
	 * Returns the key of the first zone containing the point, so earlier zones win where zones
	 * overlap; -1 when none does.
	 */
	private int zoneAt(int x, int y)
	{
		for (int i = 0; i < zoneRects.size(); i++)
			if (zoneRects.get(i).contains(x, y)) return zoneKeys.get(i);
		return -1;
	}

	private boolean fingerOn(int code)
	{
		return fingers.containsValue(code);
	}

	private boolean getNamed(int code)
	{
		return code == 3 ? PadFIRE : code == 8 ? PadSOFTLEFT : PadSOFTRIGHT;
	}

	private void setNamed(int code, boolean v)
	{
		if (code == 3) PadFIRE = v;
		else if (code == 8) PadSOFTLEFT = v;
		else PadSOFTRIGHT = v;
		// Recording the value here marks the change as the engine's own, so checkNamedKeys does
		// not take it for the game's.
		lastNamed[code] = v;
	}

	/**
	 * Notices the game changing a named key itself: gameState lifts PadSOFTLEFT/RIGHT from its own
	 * buttons, which is a click; clearing PadFIRE drops the press so the next state does not see it.
	 */
	private void checkNamedKeys()
	{
		for (int code : NAMED_KEYS)
		{
			boolean v = getNamed(code);
			// Only a true-to-false change counts; a field the game sets true simply reads as held.
			if (lastNamed[code] && !v)
			{
				// Dropping the fingers on 3 means their later lift gives no click, so a FIRE press
				// the game has cleared is not seen again as a release.
				if (code == 3) dropFingerKeys(3);
				else keyReleased[code] = true;
			}
			lastNamed[code] = v;
		}
	}

	/** Once per frame: held keys read 1, keys released since the last frame read 2 for this frame. */
	void updateKeys()
	{
		checkNamedKeys();
		for (int code = 0; code < 256; code++)
		{
			boolean held = isKeyHeld(code);
			// Release wins over held: a tap that went down and up between frames reads 2 once,
			// then 0; a key released and pressed again within one frame also reads 2.
			keyEx[code] = keyReleased[code] ? 2 : held ? 1 : 0;
			keyReleased[code] = false;
		}
		PadFIREex = keyEx[3];
		PadSOFTLEFTex = keyEx[8];
		PadSOFTRIGHTex = keyEx[9];
	}

	public void addTouchListener(TouchListener l)
	{
		touchListener = l;
	}

	public void removeTouchListener()
	{
		touchListener = null;
	}

	/** Never blocks: clears touchAction and ignores every touch until all fingers are up. */
	public void waitUntilNOTouchActions()
	{
		touchAction = 0;
		// With no finger down there is nothing to ignore, so the next touch is handled normally.
		if (!fingers.isEmpty())
		{
			ignoreTouches = true;
			dropFingerKeys(-1);
		}
	}

	public boolean onTouch(View v, MotionEvent ev)
	{
		int action = ev.getActionMasked();
		int idx = ev.getActionIndex();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// The first finger: no other is down, whatever was missed before.
				fingers.clear();
				ignoreTouches = false;
			case MotionEvent.ACTION_POINTER_DOWN:
				fingerDown(ev.getPointerId(idx), (int) ev.getX(idx), (int) ev.getY(idx));
				break;
			case MotionEvent.ACTION_MOVE:
				fingersMoved(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// Only the pointer that lifted is handled; the others stay down.
				fingerUp(ev.getPointerId(idx), (int) ev.getX(idx), (int) ev.getY(idx), true);
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancel lifts every finger without a click, so no key reads 2 from it.
				for (int i = 0; i < ev.getPointerCount(); i++)
					fingerUp(ev.getPointerId(i), (int) ev.getX(i), (int) ev.getY(i), false);
				break;
		}
		return true;
	}

	private void fingerDown(int id, int x, int y)
	{
		if (ignoreTouches)
		{
			// Recorded with no key so that fingerUp still sees it leave and can end the ignore
			// once all fingers are up.
			fingers.put(id, -1);
			return;
		}
		// Called before and after the listener, so changes the game made earlier and changes the
		// listener makes are both noticed apart from the engine's own.
		checkNamedKeys();
		touchAction = 1;
		holdKey(id, zoneAt(x, y));
		if (touchListener != null)
		{
			// Event type 2 is a press; the one shared event object is refilled on every touch.
			multiTouchEvent.set(new TouchEvent(2, id, x, y));
			touchListener.touchPressed(multiTouchEvent);
			checkNamedKeys();
		}
	}

	private void fingersMoved(MotionEvent ev)
	{
		if (ignoreTouches) return;
		checkNamedKeys();
		multiTouchEvent.clear();
		for (int i = 0; i < ev.getPointerCount(); i++)
		{
			int id = ev.getPointerId(i), x = (int) ev.getX(i), y = (int) ev.getY(i);
			Integer held = fingers.get(id);
			// Sliding off a zone drops its key without a click; sliding onto one holds it.
			if (held != null && held != zoneAt(x, y)) holdKey(id, zoneAt(x, y));
			// Every finger down gets a drag event, whether it moved or not.
			multiTouchEvent.add(new TouchEvent(3, id, x, y));
		}
		if (touchListener != null)
		{
			touchListener.touchDragged(multiTouchEvent);
			checkNamedKeys();
		}
	}

	private void fingerUp(int id, int x, int y, boolean click)
	{
		// Removed first, so fingers.isEmpty and fingerOn below already leave this finger out.
		Integer held = fingers.remove(id);
		if (ignoreTouches)
		{
			if (fingers.isEmpty()) ignoreTouches = false;
			return;
		}
		checkNamedKeys();
		if (held != null && held >= 0)
		{
			// A cancel passes click false: the key is let go but never reads 2.
			if (click) keyReleased[held] = true;
			if ((held == 3 || held == 8 || held == 9) && !fingerOn(held)) setNamed(held, false);
		}
		// touchAction becomes 2 only when the last finger lifts.
		if (fingers.isEmpty()) touchAction = 2;
		if (touchListener != null)
		{
			multiTouchEvent.set(new TouchEvent(1, id, x, y));
			touchListener.touchReleased(multiTouchEvent);
			checkNamedKeys();
		}
	}

	/** Moves finger id onto key code (or -1), keeping the named key fields in step. */
	private void holdKey(int id, int code)
	{
		// put returns the finger's previous key; its named field clears only if no other finger
		// still holds it.
		Integer old = fingers.put(id, code);
		if (old != null && old >= 0 && (old == 3 || old == 8 || old == 9) && !fingerOn(old)) setNamed(old, false);
		if (code == 3 || code == 8 || code == 9) setNamed(code, true);
	}

	/** The language of the device. */
	public PEString getUserLanguage()
	{
		// Only the primary locale's language is used, e.g. "es" for a Spanish-Mexico device.
		String lang = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
		return lang == null || lang.length() == 0 ? null : new PEString(lang);
	}

	/** Texts come from here on in language iso ("en" or "es"). */
	public void setLanguage(PEString iso)
	{
		// A copy, so the activity's own configuration is untouched and only the texts resources
		// use the new locale.
		Configuration conf = new Configuration(context.getResources().getConfiguration());
		conf.setLocale(new Locale(iso.str));
		texts = context.createConfigurationContext(conf).getResources();
		// Cached texts belong to the old language and must be read again.
		textCache.clear();
	}

	public PEString getText(int id)
	{
		// Each id is read from resources once per language; later calls return the same PEString
		// object.
		PEString s = textCache.get(id);
		if (s == null)
		{
			s = new PEString(texts.getString(id));
			textCache.put(id, s);
		}
		return s;
	}

	public void loadTexts(int[] ids)
	{
		for (int id : ids) getText(id);
	}

	/** Loads every text of R.string that the resources hold, in the current language. */
	public void loadAllTexts()
	{
		// Reflection over the generated R.string class, whose public static int fields are the
		// text ids; null below works because they are static.
		for (Field f : R.string.class.getFields())
		{
			try
			{
				getText(f.getInt(null));
			}
			catch (Resources.NotFoundException e)
			{
				// R.java keeps ids of texts the game never shows; they have no resource.
			}
			catch (IllegalAccessException e)
			{
			}
		}
	}

	public void setRndSeed(long seed)
	{
		random.setSeed(seed);
	}

	/** In [0, n). */
	public int getRndInt(int n)
	{
		// n must be positive; Random.nextInt throws otherwise.
		return random.nextInt(n);
	}

	/** In [0, 1). */
	public double getRndDouble()
	{
		return random.nextDouble();
	}

	/** Angle of (dx, dy) in degrees 0..360: 0 east, counter-clockwise, screen y down (dy < 0 is 90). */
	public static double arcsin(double dx, double dy)
	{
		// y is negated because screen y grows downward: (0, -5) gives 90, (-1, 0) gives 180 and
		// (0, 1) gives -90, folded to 270.
		double a = Math.toDegrees(Math.atan2(-dy, dx));
		return a < 0 ? a + 360 : a;
	}

	/**
	 * Takes radians, unlike the degrees arcsin returns.
	 */
	public static double cos(double a)
	{
		return Math.cos(a);
	}

	public static double sin(double a)
	{
		return Math.sin(a);
	}

	public double sqrt(double v)
	{
		return Math.sqrt(v);
	}

	/** Folds a into [0, 360). */
	public double fixAngleValue(double a)
	{
		// Java's % keeps the sign: -30 stays -30 and becomes 330; 725 becomes 5.
		a %= 360;
		return a < 0 ? a + 360 : a;
	}
}

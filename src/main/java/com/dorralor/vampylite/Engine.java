package com.dorralor.vampylite;

import android.content.Context;

class Engine
{
	static PEString LANG_ISO_ENGLISH = new PEString("en");
	static PEString LANG_ISO_SPANISH = new PEString("es");

	Context context;
	int frame;
	boolean PadFIRE, PadSOFTLEFT, PadSOFTRIGHT;
	int PadFIREex, PadSOFTLEFTex, PadSOFTRIGHTex;
	int touchAction;

	/** Click state of any key code: 0 idle, 1 held, 2 released this frame. */
	public int getKeyEx(int code) { return 0; }
	public boolean isKeyHeld(int code) { return false; }

	/** Registers touch zones; a touch activates the first zone (in registration order) holding it. */
	public void addTouchButtons(int[] keys, Rectangle[] rects) {}
	public void addTouchListener(TouchListener l) {}
	public static double arcsin(double dx, double dy) { return 0; }
	public static double cos(double a) { return Math.cos(a); }
	public static double sin(double a) { return Math.sin(a); }
	public double sqrt(double v) { return Math.sqrt(v); }
	public double fixAngleValue(double a) { return a; }
	public void exitGame() {}
	public void finishTouchButtons() {}
	public static void gc() {}
	public double getRndDouble() { return 0; }
	public int getRndInt(int n) { return 0; }
	public PEString getText(int id) { return null; }
	public static long getTime() { return android.os.SystemClock.uptimeMillis(); }
	public PEString getUserLanguage() { return null; }
	public void initKeys() {}
	public void initTouchButtons() {}
	public void initTouchButtons(boolean keep) {}
	public void loadAllTexts() {}
	public void loadTexts(int[] ids) {}
	public void refreshScreen() {}
	public void removeTouchListener() {}
	public void setLanguage(PEString iso) {}
	public void setRndSeed(long seed) {}
	public void waitUntilNOTouchActions() {}
}

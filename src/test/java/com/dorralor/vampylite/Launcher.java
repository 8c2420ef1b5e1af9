/*
 * Runs the game frame by frame for launcher.frames frames. At chosen frames it applies scripted
 * touch and lifecycle actions and saves PNG screenshots of the game view, with all settings read
 * from system properties. Each pass of the loop runs one frame, then that frame's actions, then
 * the exit and state checks, then the shot. The run ends early once the activity is finishing.
 */
package com.dorralor.vampylite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the game in Robolectric, the host it stands in for (excluded from mvn test):
 * mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dlauncher.frames=400
 *     -Dlauncher.script="60:tap:240,400;120:back" -Dlauncher.shots=50,100 -Dlauncher.out=target/shots
 *     [-Dlauncher.lang=es]
 * Script: frame:action[:x,y] separated by ';'; actions tap, press, drag, release, back, pause, resume,
 * restart.
 * An action at frame f happens after f frames ran; a shot at frame f is taken after the actions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher
{
	@Test
	public void run() throws Exception
	{
		int frames = Integer.parseInt(System.getProperty("launcher.frames", "200"));
		String lang = System.getProperty("launcher.lang", "");
		File out = new File(System.getProperty("launcher.out", "target/shots"));
		out.mkdirs();

		Map<Integer, String> script = new HashMap<Integer, String>();
		for (String step : System.getProperty("launcher.script", "").split(";"))
		{
			if (step.trim().isEmpty()) continue;
			int c = step.indexOf(':');
			// A step with no ':' leaves c at -1, so substring throws and the run fails.
			int f = Integer.parseInt(step.substring(0, c).trim());
			// Several steps at the same frame are joined with ';' in script order and split again
			// when that frame comes.
			script.merge(f, step.substring(c + 1).trim(), (a, b) -> a + ";" + b);
		}
		Set<Integer> shots = new HashSet<Integer>();
		for (String s : System.getProperty("launcher.shots", "").split(","))
			if (!s.trim().isEmpty()) shots.add(Integer.parseInt(s.trim()));

		// The qualifier is added with '+' so the language is layered onto the current
		// configuration before boot creates the activity.
		if (!lang.isEmpty()) RuntimeEnvironment.setQualifiers("+" + lang);
		GameHarness h = GameHarness.boot();
		int lastState = -1;
		// Frame 0 runs no frame, so actions and shots at 0 act on the freshly booted state.
		for (int f = 0; f <= frames; f++)
		{
			if (f > 0) h.step(1);
			if (script.containsKey(f))
				for (String a : script.get(f).split(";")) h = act(h, a);
			// Checked after the actions, so an exit the script confirms stops the loop at that
			// frame.
			if (h.activity.isFinishing()) { System.out.println("frame " + f + ": the game exited"); break; }
			if (h.state() != lastState) System.out.println("frame " + f + ": state " + (lastState = h.state()));
			if (shots.contains(f)) shot(h, new File(out, String.format("shot_%04d.png", f)));
		}
	}

	private static GameHarness act(GameHarness h, String a)
	{
		String[] p = a.split(":");
		int x = 0, y = 0;
		// Actions given without coordinates use (0, 0). back, pause, resume and restart ignore
		// them.
		if (p.length > 1)
		{
			String[] xy = p[1].split(",");
			x = Integer.parseInt(xy[0].trim());
			y = Integer.parseInt(xy[1].trim());
		}
		switch (p[0])
		{
			case "tap": h.tap(x, y); break;
			case "press": h.press(x, y); break;
			case "drag": h.drag(x, y); break;
			case "release": h.release(x, y); break;
			case "back": h.back(); break;
			case "pause": h.pause(); break;
			case "resume": h.resume(); break;
			// A fresh start of the program (what RMS kept is read again).
			case "restart": h.controller.pause().stop().destroy(); return GameHarness.boot();
			default: throw new IllegalArgumentException("unknown action " + a);
		}
		return h;
	}

	private static void shot(GameHarness h, File file) throws Exception
	{
		// The bitmap takes the view's laid-out size, and NATIVE graphics mode makes view.draw
		// produce real pixels.
		Bitmap b = Bitmap.createBitmap(h.view.getWidth(), h.view.getHeight(), Bitmap.Config.ARGB_8888);
		h.view.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.out.println("wrote " + file);
	}
}

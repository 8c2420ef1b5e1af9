/*
 * Checks two GUI pieces. One is PEString.getInRows word wrapping, measured with a real Font. The
 * other is a menu's touch handling, which turns taps on its option zones into highlight changes
 * and listener calls. The menu test builds its menu between initTouchButtons and
 * finishTouchButtons and makes it the only GUI object, so frames send input to it alone.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuiTest
{
	static List<String> strings(PEString[] rows)
	{
		List<String> l = new ArrayList<String>();
		for (PEString r : rows) l.add(r.str);
		return l;
	}

	@Test
	public void getInRowsWrapsAtTheSeparatorToTheWidth()
	{
		Font f = new Font(Typeface.DEFAULT, 20, 0xFFFFFFFF, 0);
		// The row width is exactly that of "aaa bbb", so those two words share a row and "ccc"
		// must wrap.
		int w = f.stringWidth("aaa bbb");
		PEString[] rows = new PEString("aaa bbb ccc  dddddddddddddddd e").getInRows(w, ' ', f);
		// A word wider than the row keeps a row of its own; doubled separators vanish.
		assertEquals(Arrays.asList("aaa bbb", "ccc", "dddddddddddddddd", "e"), strings(rows));
		// The rule is the same with '-' as separator: "a-b" fills the width, "c" wraps, and the
		// separator at the break is dropped.
		assertEquals(Arrays.asList("a-b", "c"), strings(new PEString("a-b-c").getInRows(f.stringWidth("a-b"), '-', f)));
		// A newline breaks the row even though the whole text would fit.
		assertEquals(Arrays.asList("aaa", "bbb"), strings(new PEString("aaa\nbbb").getInRows(w, ' ', f)));
	}

	// Records the listener calls as "pressed 3", "released 0", ...
	static class Calls implements menuListener
	{
		List<String> log = new ArrayList<String>();
		public boolean menuOptionReleased(menu m, int id) { log.add("released " + id); return true; }
		public boolean menuOptionPressed(menu m, int id)
		{
			log.add("pressed " + id);
			// Like gameState's abort: the listener removes the menu and consumes the tap.
			if (id == 4) m.remove();
			return id == 4;
		}
		public boolean menuOptionChanged(menu m, int id) { log.add("changed " + id); return false; }
		public boolean menuScrolled(menu m) { return false; }
	}

	@Test
	public void menuOptionsHighlightStepAndCallTheListener()
	{
		GameHarness h = GameHarness.boot();
		h.step(1);
		Calls calls = new Calls();
		Engine e = GameObject.myEngine;
		e.initTouchButtons();
		// Option zones use OPTION_KEY + index, which is 100 + n here. The left half of vol answers
		// to 151.
		menu m = myState.createMenu(9, 100, 700, calls);
		menuOption go = new menuOption(new PEString("go"), myState.optionImages);
		// vol starts on its second value (index 1), so its current id is 2.
		menuOption vol = new menuOption(new PEString[] {new PEString("1"), new PEString("2"), new PEString("3")}, myState.vOptionImages, false, 1);
		m.addOption(go);
		m.addOption(vol);
		m.addOption(new menuOption(new PEString("abort"), myState.optionImages));
		m.relocate(0);
		e.finishTouchButtons();
		myState.currentGUIObjects.clear();
		myState.setGUIObject(m);

		int[] c = h.zone(100);
		// The first touch on an option that is not highlighted reports changed before pressed.
		h.press(c[0], c[1]).step(1);
		assertTrue(go.pressed);
		h.release(c[0], c[1]).step(1);
		assertTrue(!go.pressed);
		assertEquals(Arrays.asList("changed 0", "pressed 0", "released 0"), calls.log);

		// Ids: go 0, vol 1..3, abort 4. The right half steps up and stops at the end; the left
		// half steps down.
		calls.log.clear();
		// Right half: highlight moves to vol (changed 2) and it steps to id 3. A second right tap
		// stays at 3. The left half steps back to 2, leaving selected at 1.
		h.tapKey(101).step(1).tapKey(101).step(1).tapKey(151).step(1);
		assertEquals(1, vol.selected);
		assertEquals(Arrays.asList("changed 2", "pressed 3", "released 3", "pressed 3", "released 3",
				"pressed 2", "released 2"), calls.log);

		calls.log.clear();
		h.tapKey(102).step(1);
		assertEquals(Arrays.asList("changed 4", "pressed 4"), calls.log);
		// pressed returned true after removing the menu, so no release is logged and the GUI list
		// is empty.
		assertTrue(!m.active && myState.currentGUIObjects.isEmpty());
	}
}

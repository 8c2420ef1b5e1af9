/*
 * Plays whole games through GameHarness to check the vampire and the endings: its movie and hunt,
 * following a child through a door, the bat movie on later floors, the crucifix, the revival
 * machine, game over and the final floor. play() boots a new game and taps through its movies
 * until floor 0 is being played. until() then steps toward each expected state and fails after a
 * given number of frames. Tests shorten waits by writing counters and frame numbers into the
 * static game objects directly, and the field h always holds the harness of the latest play().
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vampire (movies, hunting, catch, crucifix), the machine and the end of the game. */
@RunWith(RobolectricTestRunner.class)
public class VampyTest
{
	GameHarness h;

	/** A new game, its opening movies skipped by touch, until play runs on floor 0. */
	void play()
	{
		h = GameHarness.boot().step(1);
		myState.changeStateDirect(myState.STATE_GAME);
		// At most 400 frames, tapping to skip the opening movies.
		until(() -> g().currentMovie == null && GameObject.gameSubState == gameState.STATE_PLAYING && GameObject.currentLevel == 0, 400, true);
	}

	static gameState g()
	{
		return GameObject.myGameState;
	}

	/** Steps until c holds (at most n frames); with tap, touches skip movies and messages. */
	void until(BooleanSupplier c, int n, boolean tap)
	{
		for (int f = 0; !c.getAsBoolean(); f++)
		{
			// c is checked before every step, so it gets up to n frames to come true.
			assertTrue("condition not reached", f < n);
			h.step(1);
			// Taps on frames 10, 30, 50 and so on, and only while a movie runs, play is not the
			// substate, or no game state exists yet.
			if (tap && f % 20 == 10 && (g() == null || g().currentMovie != null || GameObject.gameSubState != gameState.STATE_PLAYING))
				h.tap(240, 300);
		}
	}

	static void put(player p, room r, double x, double y)
	{
		p.unset();
		p.myRoom = r;
		p.setCoords(x, y);
		p.set();
	}

	@Test
	public void movieAbout700FramesIntoPlayThenTheVampireHuntsAndCatchesAChild()
	{
		play();
		// The movie is due at frame 700. Frame 695 plus three steps shows none yet, and it starts
		// within 10 more frames.
		assertEquals(700, g().appearsVampyFrame);
		GameObject.currentPlayingFrame = 695;
		h.step(3);
		assertNull(g().currentMovie);
		until(() -> g().currentMovie instanceof vampyIntroMovie, 10, false);
		// Touches skip the movie; the vampire is then missing and free to hunt.
		until(() -> g().currentMovie == null, 400, true);
		vampy v = GameObject.myVampy;
		assertTrue(v.isMissing() && g().canAppearsVampy);
		// The counter starts at FIRST_HUNT_DELAY, give or take one frame already counted.
		assertEquals(vampy.FIRST_HUNT_DELAY, v.counter, 1);
		// Counter 1 starts the hunt on the next frame.
		v.counter = 1;
		until(() -> v.vState == vampy.STATE_HUNTING, 5, false);
		assertSame(GameObject.jonny.myRoom, v.myRoom);
		int energy = GameObject.jonny.energy + GameObject.lucy.energy;
		// A hunt lasts at most HUNT_TIME before the nibble. The nibble costs the pair one energy
		// in all, adds one scare note and resets the counter to HUNT_DELAY.
		until(() -> v.vState == vampy.STATE_NIBBLING, vampy.HUNT_TIME, false);
		assertTrue(v.victim.scaredCount > 0);
		until(() -> v.isMissing(), vampy.NIBBLE_TIME + 2, false);
		assertEquals(energy - 1, GameObject.jonny.energy + GameObject.lucy.energy);
		assertEquals(1, GameObject.jonny.nVampyScaringToMe_notes + GameObject.lucy.nVampyScaringToMe_notes);
		assertEquals(vampy.HUNT_DELAY, v.counter);
	}

	@Test
	public void theVampireFollowsAChildIntoTheNextRoom()
	{
		play();
		vampy v = GameObject.myVampy;
		// Set by hand, since this test does not wait for the vampire movie.
		g().canAppearsVampy = true;
		v.counter = 1;
		until(() -> v.vState == vampy.STATE_HUNTING, 5, false);
		jonny j = GameObject.jonny;
		// Lucy is moved to the exit room, away from the hunt.
		put(GameObject.lucy, GameObject.myMap.exitRoom, 100, 100);
		// Jonny leaves by a door. Two frames later the vampire is gone and FOLLOW_DELAY has
		// counted down one frame; it then reappears in Jonny's new room.
		door d = vampy.randomDoor(j.myRoom);
		d.moveThrough(j);
		h.step(2);
		assertTrue(v.isMissing());
		assertEquals(vampy.FOLLOW_DELAY - 1, v.counter);
		until(() -> !v.isMissing(), vampy.FOLLOW_DELAY, false);
		assertSame(j.myRoom, v.myRoom);
	}

	@Test
	public void laterFloorsGetTheBatMovieAndTheMenuAbortAndTrialLimitReachTheTrialSplash()
	{
		play();
		g().canAppearsVampy = true;
		// Floor 0 is finished by hand; on floor 1 canAppearsVampy starts false again.
		g().goToNextLevelAfterFinished();
		until(() -> GameObject.currentLevel == 1 && g().currentMovie == null && GameObject.gameSubState == gameState.STATE_PLAYING, 300, true);
		assertFalse(g().canAppearsVampy);
		// At the appearance frame the bat movie runs: first a bat in the foreground list, then the
		// vampire standing among the sortable sprites.
		GameObject.currentPlayingFrame = g().appearsVampyFrame;
		vampy v = GameObject.myVampy;
		until(() -> v.vState == vampy.STATE_BAT, 200, false);
		assertTrue(v.myRoom.myInfo.sprites_foreground_volatile.contains(v));
		until(() -> v.vState == vampy.STATE_STANDING, 60, false);
		assertTrue(v.myRoom.myInfo.sortableSprites.contains(v));
		until(() -> g().currentMovie == null, 400, true);
		assertTrue(g().canAppearsVampy && v.isMissing());

		// Back opens the menu, option 4 asks for confirmation (state 4), and key 8 accepts and
		// leads to the trial splash.
		h.back().step(1);
		h.tapKey(menu.OPTION_KEY + 4).step(1);
		assertEquals(4, g().confirmationState);
		h.tapKey(8).step(2);
		assertEquals(myState.STATE_TRIAL_SPLASH, h.state());

		play();
		// A zero demo time limit brings the same confirmation on the next frame by itself.
		Game.demo_current_time_limit = 0;
		h.step(1);
		assertEquals(4, g().confirmationState);
		h.tapKey(8).step(2);
		assertEquals(myState.STATE_TRIAL_SPLASH, h.state());
	}

	@Test
	public void theCrucifixMakesItShyWithHeartsThenScaresItOff()
	{
		play();
		// Item 31 goes to both children through getItem, which returns true when it is taken.
		for (player p : new player[] {GameObject.jonny, GameObject.lucy})
			assertTrue(p.getItem((item) new decorationInfo((byte) 31, p.x, p.y).getObject(p.myRoom)));
		vampy v = GameObject.myVampy;
		g().canAppearsVampy = true;
		v.counter = 1;
		// With the crucifix the hunt turns shy instead of nibbling.
		until(() -> v.vState == vampy.STATE_SHY, vampy.HUNT_TIME, false);
		// Twenty frames into the shy state at least two love sprites are in the room's overall
		// list.
		h.step(20);
		spriteMng over = v.myRoom.myInfo.sprites_overall_volatile;
		int hearts = 0;
		for (int i = 0; i < over.nObjects; i++)
			if (over.objects[i] instanceof love)
				hearts++;
		assertTrue(hearts >= 2);
		// After SHY_TIME the vampire is scared off. That adds one note, sets levelExtraTime to now
		// plus extraTimeLimit_vampyScaped, costs no energy (10 for both) and sets the counter to
		// SCAPED_DELAY.
		until(() -> v.vState == vampy.STATE_SCARED, vampy.SHY_TIME, false);
		assertEquals(vampy.ANIM_SCARE, v.anim);
		until(() -> v.isMissing(), vampy.SCARED_TIME + 2, false);
		assertEquals(1, GameObject.jonny.nScaringToVampy_notes + GameObject.lucy.nScaringToVampy_notes);
		assertEquals(GameObject.currentPlayingFrame + gameState.extraTimeLimit_vampyScaped, g().levelExtraTime);
		assertEquals(10, GameObject.jonny.energy + GameObject.lucy.energy);
		assertEquals(vampy.SCAPED_DELAY, v.counter);
	}

	@Test
	public void theCrucifixsTimeLimitBringsTheHurryUpMessage()
	{
		play();
		jonny j = GameObject.jonny;
		assertTrue(j.getItem((item) new decorationInfo((byte) 31, j.x, j.y).getObject(j.myRoom)));
		// Taking the crucifix sets the time limit to now plus extraTimeLimit_crucifix.
		assertEquals(GameObject.currentPlayingFrame + gameState.extraTimeLimit_crucifix, g().levelExtraTime);
		g().appearsVampyFrame = Integer.MAX_VALUE;   // no vampire movie in the way
		// Three frames before that limit, the narrator's hurry-up message must come within 5
		// frames.
		GameObject.currentPlayingFrame = g().levelExtraTime - 3;
		until(() -> GameObject.gameSubState == gameState.STATE_NARRATOR_MSG, 5, false);
		assertArrayEquals(GameObject.preDrawParchmentMsg(R.string.TEXT_NARRATOR_MSG_HURRYUP, 0, 0, 4), myState.currentMsg);
	}

	@Test
	public void losingTheLastLivingChildOnTheFloorEndsTheGame()
	{
		// Jonny dies, then Lucy is bitten into a vampire: the end screen, then the splash for a low score.
		play();
		jonny j = GameObject.jonny;
		lucy l = GameObject.lucy;
		j.energy = 1;
		// fried() on the last energy unit kills Jonny after DYING_FRAMES.
		j.fried();
		until(() -> j.isDead(), player.DYING_FRAMES + 1, false);
		// One child is still alive, so the game goes on until Lucy's bite.
		assertFalse(g().theEnd);
		l.energy = 1;
		l.hit(1);
		assertTrue(g().theEnd);
		// Score 0 leads from the end screen to the splash, not to name entry.
		player.score = 0;
		until(() -> h.state() == myState.STATE_SPLASH, 400, true);
		// Lucy is bitten, then Jonny dies: the end screen, then your name for a record score.
		h.controller.pause().stop().destroy();
		play();
		GameObject.lucy.energy = 1;
		GameObject.lucy.hit(1);
		assertFalse(g().theEnd);
		assertFalse(GameObject.myVampy.appearsToAttack(GameObject.lucy));   // no prey
		GameObject.jonny.energy = 1;
		GameObject.jonny.fried();
		until(() -> g().theEnd, 200, true);
		// A record score leads from the end screen to name entry.
		player.score = 1000000;
		until(() -> h.state() == myState.STATE_YOUR_NAME, 400, true);
	}

	@Test
	public void theMachineBringsADeadChildBackAndFriesWhoeverStandsThere()
	{
		play();
		jonny j = GameObject.jonny;
		lucy l = GameObject.lucy;
		// The machine's discharge kills a child on its last energy unit.
		l.energy = 1;
		// Lucy dies from the discharge; taps clear the messages until play resumes.
		l.fried();
		until(() -> l.state == player.STATE_DEAD, 30, false);
		until(() -> GameObject.gameSubState == gameState.STATE_PLAYING, 100, true);
		room mr = GameObject.myMap.machineRoom;
		// The machine is found among the machine room's sprites, and its info links to the lever.
		machine m = ((machineItemInfo) findMachineInfo(mr)).myMachine;
		// Jonny picks up Lucy's body item.
		assertTrue(j.getItem(l.myDeadItem));
		// Jonny stands against the machine with the body: it goes in.
		put(j, mr, m.x - 20, m.y + 45);
		j.selected();
		h.step(2);
		assertTrue(m.cadaverInserted() && j.myItem == null);
		// Then he walks up into the lever: doors shut and the storm runs.
		lever lv = ((machineItemInfo) m.myDecorationInfo).myMachineLeverDecorationInfo.myMachineLever;
		// From 60 below the lever, one pair {1, 30} at unit 1 moves him for 30 frames.
		j.setCoords(lv.x, lv.y + 60);
		j.initAssistedMovement(new byte[] {1, 30}, 1);
		until(() -> m.isActive(), 40, false);
		// While the machine is active, the room's first door is shut.
		assertTrue(mr.doors[firstDoor(mr)].closed);
		// Lucy lives again in the machine room; the machine is idle and empty, the door is open
		// and Jonny's energy is 5.
		until(() -> l.isAlive(), 300, true);
		assertSame(mr, l.myRoom);
		assertFalse(m.isActive() || m.cadaverInserted() || mr.doors[firstDoor(mr)].closed);
		assertEquals(5, j.energy);
	}

	static decorationInfo findMachineInfo(room r)
	{
		for (int i = 0; i < r.myInfo.sortableSprites.nObjects; i++)
			if (r.myInfo.sortableSprites.objects[i] instanceof machine)
				return ((machine) r.myInfo.sortableSprites.objects[i]).myDecorationInfo;
		return null;
	}

	static int firstDoor(room r)
	{
		int i = 0;
		// Requires at least one door in the room; the scan stops at the first non-null slot.
		while (r.doors[i] == null)
			i++;
		return i;
	}

	@Test
	public void afterFloor3TheEndScenesTheEndScreenAndTheNameEntry()
	{
		play();
		// Straight to floor 3; its key at its exit brings the final run.
		GameObject.currentLevel = 2;
		g().loadingLevelProcess = 1;
		until(() -> GameObject.currentLevel == 3 && g().currentMovie == null && GameObject.gameSubState == gameState.STATE_PLAYING, 600, true);
		jonny j = GameObject.jonny;
		// Floor 3's key is handed to Jonny directly, then he is put on the exit.
		assertTrue(j.getItem((item) new decorationInfo(player.LEVEL_KEYS[3], 0, 0).getObject(j.myRoom)));
		toExit(j);
		// The final movie runs, then a final run starts at level 0 with the vampire free at once.
		until(() -> g()._final && g().currentMovie instanceof finalMovie, 20, false);
		until(() -> g().currentMovie == null && GameObject.gameSubState == gameState.STATE_PLAYING, 200, true);
		assertEquals(0, GameObject.currentLevel);
		assertTrue(g().canAppearsVampy && GameObject.myVampy.isMissing());
		player.score = 1000000;
		// The final run has new children.
		toExit(GameObject.jonny);
		until(() -> g().currentMovie instanceof finalMovie, 20, false);
		// The second final movie sets familyMember before the end.
		until(() -> GameObject.familyMember != null, 1200, true);
		until(() -> g().theEnd, 1500, true);
		assertNull(g().currentMovie);
		until(() -> h.state() == myState.STATE_YOUR_NAME, 400, true);
	}

	/** j stands on the first exit tile of the floor's exit room. */
	void toExit(player j)
	{
		room er = GameObject.myMap.exitRoom;
		for (int ty = 0; ty < er.th; ty++)
			for (int tx = 0; tx < er.tw; tx++)
				if (er.tiles[ty][tx] == 27)
				{
					// He stands at the tile's corner plus (32, 48), and two frames let the exit be
					// noticed.
					put(j, er, tx * map.TILE + 32, ty * map.TILE + 48);
					j.selected();
					h.step(2);
					return;
				}
	}
}

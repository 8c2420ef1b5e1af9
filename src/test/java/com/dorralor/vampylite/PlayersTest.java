/*
 * Drives a booted game frame by frame through GameHarness to check the two children: walking by
 * touch and pads, swapping, carrying and using items, reading notes and books, leaving a floor and
 * being bitten. The helpers build the usual setup in a fixed order. game() puts the game state in
 * place and lets its intro movie start, play() taps until play runs with no movie, and testRoom()
 * then moves both children into a fresh lit room. All of this lives in static GameObject fields,
 * so every test boots its own harness before touching them.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The children walking, swapping, carrying, reading, leaving floors, living. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest
{
	/**
	 * Shorthand for the game state held in GameObject, read on each call rather than kept.
	 */
	static gameState g() { return GameObject.myGameState; }

	/** A new game, a few frames in: the intro movie runs. */
	static GameHarness game()
	{
		// One frame lets the harness start before the current state is finished and the game state
		// put in its place; three more frames bring the intro movie, which the first test expects
		// as currentMovie.
		GameHarness h = GameHarness.boot().step(1);
		h.game().finishState();
		h.game().initState(myState.STATE_GAME);
		h.step(3);
		return h;
	}

	/** Taps through the movies until play starts. */
	static void play(GameHarness h)
	{
		// Ends once play is the substate and no movie is set; the 500-frame cap only stops the
		// loop and does not fail the test.
		for (int f = 0; f < 500 && (GameObject.gameSubState != gameState.STATE_PLAYING || g().currentMovie != null); f++)
		{
			h.step(1);
			// Taps on frames 19, 39, 59 and so on, one touch per 20 frames for each movie or
			// message screen.
			if (f % 20 == 19) h.tap(240, 300);
		}
	}

	/** An empty lit room of 12 x 12 floor tiles with both children in it, Jonny current. */
	static room testRoom(GameHarness h)
	{
		play(h);
		// A 12 x 12 room; light on, and ghost probability zero so no ghost can start in it during
		// the test.
		room r = new room((byte) 50, 12, 12);
		r.light = true;
		room.currentGhostProbability = 0;
		put(GameObject.jonny, r, 100, 100);
		put(GameObject.lucy, r, 300, 300);
		// Makes Jonny the current child; the following frame lets that take effect before any
		// walk.
		GameObject.jonny.selected();
		h.step(1);
		return r;
	}

	static void put(player p, room r, double x, double y)
	{
		// Unset before the room and coordinates change and set afterwards, so the child leaves the
		// old room's sprite lists and joins the new room's.
		p.unset();
		p.myRoom = r;
		p.setCoords(x, y);
		p.set();
	}

	static item item(room r, decorationInfo di)
	{
		// getObject builds the item for this room from its description, and set() places it where
		// a child can walk onto it.
		item it = (item) di.getObject(r);
		it.set();
		return it;
	}

	static item item(room r, int id, double x, double y)
	{
		return item(r, new decorationInfo((byte) id, x, y));
	}

	/** A touch on room point (x, y), then n frames. */
	static void walk(GameHarness h, double x, double y, int n)
	{
		// Room point plus the camera translation gives the screen point; this matches the touch
		// mapping only at scale 1.
		h.tap((int) (x + room.transX), (int) (y + room.transY));
		h.step(n);
	}

	@Test
	public void newGameIntroWalksBothChildrenInShutsTheDoorAndStartsTheFloor()
	{
		GameHarness h = game();
		introductionMovie m = (introductionMovie) g().currentMovie;
		// Up to 300 frames for movie state 0 to end; when state 1 begins both children are still
		// above the room (y < 0).
		for (int f = 0; f < 300 && m.state == 0; f++) h.step(1);
		assertEquals(1, m.state);
		assertTrue(GameObject.jonny.y < 0 && GameObject.lucy.y < 0);
		// 150 frames later both have come down into the room, Jonny under assisted movement.
		h.step(150);
		assertTrue(GameObject.jonny.y > 100 && GameObject.lucy.y > 50);
		assertNotNull(GameObject.jonny.assistedMovementList);
		// Movie state 1 ends with the entrance door shut and the screen quaking.
		for (int f = 0; f < 400 && m.state == 1; f++) h.step(1);
		assertTrue(GameObject.myMap.iniRoom.myMainDoor.closed);
		assertTrue(room.quake > 0);
		for (int f = 0; f < 20 && m.state == 2; f++) h.step(1);
		assertEquals(48, GameObject.lucy.anim);
		play(h);
		assertSame(GameObject.jonny, GameObject.currentPlayer);
		assertSame(GameObject.jonny, room.target);
		// Play starts with Jonny standing at y 130.
		assertEquals(130, GameObject.jonny.y, 0);
		assertEquals(30, GameObject.jonny.anim);
	}

	@Test
	public void assistedMovementPairsLastCountTimesUnitFrames()
	{
		GameHarness h = game();
		room r = testRoom(h);
		player j = GameObject.jonny;
		// Two pairs of a code and a count: with unit 3 the first lasts 2 x 3 = 6 frames and the
		// second 1 x 3 = 3, nine in all. After six frames Jonny is 48 units right of his start at
		// x 100; the second pair leaves x alone, and when it ends the list is cleared.
		j.initAssistedMovement(new byte[] {5, 2, 4, 1}, 3);
		h.step(6);
		assertEquals(148, j.x, 0.01);
		assertNotNull(j.assistedMovementList);
		h.step(3);
		assertNull(j.assistedMovementList);
		assertEquals(148, j.x, 0.01);
		assertSame(r, j.myRoom);
	}

	/** On a screen drawn at twice the design size, touches and the camera's view are halved into room units. */
	@Test
	public void screenPointsAreRoomPointsTimesTheScale()
	{
		GameHarness.boot();
		// Scale 2 draws everything twice as large, so the viewport spans half the screen in room
		// units, 240 by 400 here.
		GameObject.gs.scale = 2f;
		room r = new room((byte) 50, 12, 12);
		r.light = true;
		r.paint();
		assertEquals(240, room.viewPort_x2);
		assertEquals(400, room.viewPort_y2);
		player j = new jonny();
		room.transX = 10;
		room.transY = 20;
		// Touch (200, 300) becomes (200 / 2 - 10, 300 / 2 - 20) = (90, 130): divide by the scale,
		// then take away the camera translation.
		j.touchMoveTo(200, 300);
		assertEquals(90, j.destX, 0.01);
		assertEquals(130, j.destY, 0.01);
	}

	@Test
	public void touchAndBothPadsWalkTheChildWallsStopItDoorsLeadOnAndSwapSwaps()
	{
		GameHarness h = game();
		room r = testRoom(h);
		player j = GameObject.jonny, l = GameObject.lucy;
		new map.stain(r, new decorationInfo((byte) 0, 100, 100)).set();
		walk(h, 200, 140, 20);
		assertEquals(200, j.x, 0);
		assertEquals(140, j.y, 0);
		// Off the stain, a footprint a stride, the newest less than a stride behind the child.
		point2d last = j.myTrail.getLastCoords();
		// The walk from (100, 100) to (200, 140) is about 108 units long (hypot of 100 and 40 is
		// 107.7), so there can be no more footprints than strides in it.
		assertTrue(j.myTrail.nTrails <= 108 / player.FOOTPRINT_STRIDE);
		assertTrue(Math.hypot(j.x - last.x, j.y - last.y) < player.FOOTPRINT_STRIDE);
		// Touch button 1 swaps children; two frames later Lucy is current and the camera's target.
		h.tap(g().touchButtons_x[1], g().touchButtons_y[1]);
		h.step(2);
		assertSame(l, GameObject.currentPlayer);
		assertSame(l, room.target);
		for (int mode = 1; mode <= 2; mode++)
		{
			GameObject.controlMode = mode;
			// Buttons and pad are laid out again for the new control mode before pressing.
			g().initTouchButtons();
			double x0 = l.x, y0 = l.y;
			// Mode 1 presses 60 above the pad centre and mode 2 presses 60 to its left. After 4
			// frames held and 3 released, the child faces 1 or 3 and has moved at least 24 units
			// that way, keeping the other coordinate exactly.
			h.press(g().touchPad_xo - 60 * (mode - 1), g().touchPad_yo - 60 * (2 - mode));
			h.step(4);
			h.release(g().touchPad_xo, g().touchPad_yo);
			h.step(3);
			assertEquals(mode == 1 ? 1 : 3, l.dir);
			assertTrue(mode == 1 ? l.y <= y0 - 24 : l.x <= x0 - 24);
			assertEquals(mode == 1 ? x0 : y0, mode == 1 ? l.x : l.y, 0);
		}
		// Against the west wall: the bumping frame, and no step out of the room.
		put(l, r, 20, 200);
		// Pressed left from x 20, Lucy stops at x 12 and shows frame 44.
		h.press(g().touchPad_xo - 60, g().touchPad_yo);
		h.step(3);
		assertEquals(44, l.anim);
		assertEquals(12, l.x, 0);
		h.release(g().touchPad_xo, g().touchPad_yo);
		h.step(1);
		// Control mode 0 and its layout are restored before the door walk.
		GameObject.controlMode = 0;
		g().initTouchButtons();
		// A door in the south wall leads into the next room; the camera goes along.
		room r2 = new room((byte) 51, 12, 12);
		// Each door names the other room and the other door, both ways, and is stored in its
		// room's door slot (1 in r, 0 in r2).
		door d1 = new door(r, 5, 11, 1), d2 = new door(r2, 5, 0, 0);
		d1.target = r2;
		d1.targetDoor = d2;
		d2.target = r;
		d2.targetDoor = d1;
		r.doors[1] = d1;
		r2.doors[0] = d2;
		put(l, r, 192, 300);
		h.step(1);
		// Aimed past the door in r's south wall, the walk carries her through it within 15 frames.
		walk(h, 192, 375, 15);
		assertSame(r2, l.myRoom);
		assertTrue(r2.myInfo.sortableSprites.contains(l));
		assertFalse(r.myInfo.sortableSprites.contains(l));
	}

	@Test
	public void childrenCarryOneItemUseTablesReadBooksAndUsePotions()
	{
		GameHarness h = game();
		room r = testRoom(h);
		jonny j = GameObject.jonny;
		// Item 48 is the sword: walking onto it puts it in Jonny's hands, sets swordToyTaken and
		// takes it out of the room's collision list.
		item sword = item(r, 48, 200, 100);
		walk(h, 200, 100, 20);
		assertSame(sword, j.myItem);
		assertTrue(j.swordToyTaken);
		assertFalse(r.myInfo.collisionableDecoration.contains(sword));
		// With the sword held the floor's key is not taken; Jonny gets a message instead.
		item(r, player.LEVEL_KEYS[0], 200, 170);
		walk(h, 200, 170, 15);
		assertSame(sword, j.myItem);
		assertTrue(j.msgCount > 0);
		// Full hands put the item on an empty table; empty hands take it back.
		smallTable t = (smallTable) new smallTableDecorationInfo((byte) 14, 300, 240, (byte) 0, (byte) 0).getObject(r);
		t.set();
		// Full hands at the empty table lay the sword on it.
		walk(h, 300, 250, 20);
		assertSame(sword, t.myItem);
		assertNull(j.myItem);
		// Stepping away to y 160 first makes the second walk reach the table anew, now with empty
		// hands.
		walk(h, 300, 160, 15);
		walk(h, 300, 250, 20);
		assertSame(sword, j.myItem);
		assertNull(t.myItem);
		// A new message of the vampire: it leaves a note behind the child, read once and gone.
		j.nextNoteMsg = R.string.TEXT_NOTE_TO_JONNY1;
		h.step(2);
		item note = (item) r.myInfo.collisionableDecoration.getObject((byte) 59);
		walk(h, note.x, note.y, 10);
		assertEquals(1, j.nVampyNotes_readed);
		assertEquals(gameState.STATE_BOOK_MSG, GameObject.gameSubState);
		assertFalse(r.myInfo.collisionableDecoration.contains(note));
		// Fifteen frames, a tap and five frames close the message and bring play back; the same
		// pattern follows every message below.
		h.step(15);
		h.tap(240, 300);
		h.step(5);
		// A note left for Jonny and touched by Lucy shows Jonny's note and counts as his.
		lucy l = GameObject.lucy;
		// Lucy's note fields hold her own note, so the one on the floor is Jonny's second note.
		l.nextNoteMsg = l.noteLeftMsg = R.string.TEXT_NOTE_TO_LUCY1;
		put(j, r, 100, 130);
		j.nextNoteMsg = R.string.TEXT_NOTE_TO_JONNY2;
		h.step(2);
		note = (item) r.myInfo.collisionableDecoration.getObject((byte) 59);
		// Lucy starts 50 units beside the note and is made current to walk onto it.
		put(l, r, note.x + 50, note.y);
		l.selected();
		walk(h, note.x, note.y, 15);
		assertEquals(2, j.nVampyNotes_readed);
		assertEquals(0, l.nVampyNotes_readed);
		// The shown message is compared with the parchment drawn for Jonny's second note.
		assertArrayEquals(GameObject.preDrawParchmentMsg(R.string.TEXT_NOTE_TO_JONNY2, 0, 0, 4), myState.currentMsg);
		h.step(15);
		h.tap(240, 300);
		h.step(5);
		j.selected();
		// A book pauses play; standing on it after closing it does not open it again.
		item(r, new msgDecorationInfo((byte) 21, 100, 300, R.string.TEXT_BOOK_MSG_1));
		// Jonny comes from (100, 224), then steps onto the book at y 300.
		walk(h, 100, 224, 30);
		walk(h, 100, 300, 15);
		assertEquals(gameState.STATE_BOOK_MSG, GameObject.gameSubState);
		h.step(15);
		h.tap(240, 300);
		h.step(10);
		assertEquals(gameState.STATE_PLAYING, GameObject.gameSubState);
		// A potion gives the energy back and is used up.
		j.energy = 1;
		item potion = item(r, 23, 100, 360);
		walk(h, 100, 360, 10);
		assertEquals(j.maxEnergy, j.energy);
		assertFalse(r.myInfo.collisionableDecoration.contains(potion));
		// The map on a table shows the map and stays there.
		smallTableDecorationInfo ti = new smallTableDecorationInfo((byte) 14, 200, 330, (byte) 0, (byte) 0);
		// The table is built holding item 22, the map.
		ti.initItem(new decorationInfo((byte) 22));
		smallTable t2 = (smallTable) ti.getObject(r);
		t2.set();
		// From x 60 he walks onto the table at x 200; the map is only viewed, so the sword stays
		// in his hands.
		walk(h, 60, 345, 25);
		walk(h, 200, 345, 25);
		assertEquals(gameState.STATE_MAP, GameObject.gameSubState);
		assertEquals(22, t2.myItem.id);
		assertSame(sword, j.myItem);
	}

	@Test
	public void scoreboardShowsHeartsNameCarriedItemAndMessageAndTheLampLights()
	{
		GameHarness h = game();
		room r = testRoom(h);
		jonny j = GameObject.jonny;
		decorationInfo lamp = new lampItemInfo();
		lamp.x = 200;
		lamp.y = 100;
		item(r, lamp);
		walk(h, 200, 100, 20);
		// The carried lamp gives Jonny one light and Lucy none.
		assertEquals(1, j.lightCount());
		assertEquals(0, GameObject.lucy.lightCount());
		// Energy 3 yields three heart images, drawn from heart3 down to heart1.
		j.energy = 3;
		// An actor message is written into the child's text buffer and drawn over it; a subtle one
		// does not cover it.
		j.showActorMsg(R.string.TEXT_ACTOR_ZZZ_MSG, 10);
		// The subtle message does not replace the 10-frame one, so msgCount stays 10.
		j.subtleShowActorMsg(R.string.TEXT_ACTOR_NO_LIGHT_IN_ROOM_MSG, 50);
		assertEquals(10, j.msgCount);
		assertTrue(GameObject.gs.getImageWidth(GameObject.Gfxbuf_actorText_jonny) > 0);
		// GameObject.gs is swapped for a recorder and restored in finally, so a failing paint
		// cannot leave the recorder in place.
		GraphicsSupport gs = GameObject.gs;
		WorldTest.RecGs rec = new WorldTest.RecGs(gs);
		GameObject.gs = rec;
		try
		{
			j.paintScoreboard();
			j.paintActorMsg();
		}
		finally
		{
			GameObject.gs = gs;
		}
		// Order matters: hearts, Jonny's name image, the carried lamp, then his message buffer.
		assertEquals(java.util.Arrays.asList(GameObject.Gfx_scoreboard_heart3, GameObject.Gfx_scoreboard_heart2,
				GameObject.Gfx_scoreboard_heart1, GameObject.Gfx_scoreboard_jonny, GameObject.Gfx_sprites_lamp,
				GameObject.Gfxbuf_actorText_jonny), rec.images);
		j.removeAllPlayersMsg();
		assertEquals(0, j.msgCount);
	}

	@Test
	public void theFloorsKeyAtTheExitLoadsTheNextFloorWithBothChildren()
	{
		GameHarness h = game();
		room r = testRoom(h);
		// Tile 27 is written at row 0, column 6, the spot the walks to (208, 30) reach.
		r.tiles[0][6] = 27;
		jonny j = GameObject.jonny;
		// Reaching the exit without the key starts no level load.
		walk(h, 208, 30, 20);
		assertEquals(0, g().loadingLevelProcess);
		item(r, player.LEVEL_KEYS[0], 208, 100);
		walk(h, 208, 100, 20);
		walk(h, 208, 30, 20);
		// With the key, the exit adds SCORE_FLOOR and takes the key.
		assertEquals(player.SCORE_FLOOR, player.score);
		assertNull(j.myItem);
		// Three frames later floor 1 is built, its movie runs and both children stand in its first
		// room.
		h.step(3);
		assertEquals(1, GameObject.currentLevel);
		assertTrue(g().currentMovie instanceof nextLevelMovie);
		assertSame(GameObject.myMap.iniRoom, j.myRoom);
		assertSame(GameObject.myMap.iniRoom, GameObject.lucy.myRoom);
		play(h);
		assertTrue(j.inFloor() && GameObject.lucy.inFloor());
	}

	@Test
	public void bitesMakeAVampireAndThePotionCures()
	{
		GameHarness h = game();
		room r = testRoom(h);
		jonny j = GameObject.jonny;
		lucy l = GameObject.lucy;
		// After hit(2) energy is 2 and a narrator message opens; a second hit while the message
		// shows leaves energy at 2.
		l.hit(2);
		assertEquals(2, l.energy);
		assertEquals(gameState.STATE_NARRATOR_MSG, GameObject.gameSubState);
		l.hit(2);
		assertEquals(2, l.energy);
		h.step(15);
		h.tap(240, 300);
		h.step(30);
		// Once play is back, another bite makes Lucy a vampire: still on the floor, neither alive
		// nor dead.
		l.hit(2);
		assertTrue(l.state == player.STATE_VAMPIRE && l.inFloor() && !l.isAlive() && !l.isDead());
		h.step(15);
		h.tap(240, 300);
		h.step(5);
		assertTrue(l.anim >= 52 && l.anim <= 54);
		l.selected();
		// Made current, Lucy walks onto item 25 and is alive again.
		item(r, 25, 300, 360);
		walk(h, 300, 360, 15);
		assertTrue(l.isAlive());
	}
}

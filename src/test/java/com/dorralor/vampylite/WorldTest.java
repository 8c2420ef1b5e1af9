/*
 * Builds floors and rooms directly, without playing, to check level generation, doors and
 * collisions, the camera, sprite order, darkness and the map view. floor() sets the level and
 * random seed and resets the per-level state of small tables and torches before building a map, so
 * one seed always gives the same floor. RecGs overrides GraphicsSupport's image and fill calls to
 * record the image ids and filled area, so tests can check drawing without pixels; PlayersTest
 * uses it too. Tests write static GameObject fields, so each one boots the harness first.
 */
package com.dorralor.vampylite;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Floors, rooms, collisions, camera, darkness, map view. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest
{
	/** Draw calls seen: image ids, and the filled area. */
	static class RecGs extends GraphicsSupport
	{
		List<Integer> images = new ArrayList<Integer>();
		long filled;
		/**
		 * Takes the real support's context, view and screen size, so sizes and coordinate helpers
		 * still work; the overridden calls only record.
		 */
		RecGs(GraphicsSupport g) { super(g.context, g.view, g.screenWidth, g.screenHeight); }
		public void drawImage(int id, int x, int y, int anchor, int t) { images.add(id); }
		public void drawImage(int id, int x, int y, int anchor) { images.add(id); }
		/**
		 * A long product, so large areas add up without int overflow.
		 */
		public void fillArea(int x, int y, int w, int h) { filled += (long) w * h; }
	}

	static map floor(int level, long seed)
	{
		GameObject.currentLevel = level;
		// Per-level state is reset and the seed set before new map(), whose layout comes from the
		// engine's random numbers.
		smallTable.initLevel();
		torch.initLevel();
		GameObject.myEngine.setRndSeed(seed);
		return new map(false, false);
	}

	static GameHarness boot()
	{
		return GameHarness.boot().step(1);
	}

	@Test
	public void theFirstRoomIsFurnishedAndTheCameraFollowsTheTarget()
	{
		boot();
		uniqueItem.initUniqueItemsFound();
		room r = floor(0, 3).iniRoom;
		GameObject.jonny = new jonny();
		GameObject.jonny.setInitialRoom(r);
		room.setTarget(GameObject.jonny);
		assertTrue(r.myInfo.wallDecorations.nObjects > 1);
		assertTrue(r.myInfo.sortableSprites.nObjects > 2);
		// The camera keeps the target on screen and the room over the whole screen width.
		room.target.x = 0;
		r.paint();
		assertEquals(0, room.transX, 0);
		room.target.x = r.tw * map.TILE;
		r.paint();
		assertEquals(room.viewPort_x2 - r.tw * map.TILE, room.transX, 0);
	}

	@Test
	public void everyFloorJoinsAllRoomsByDoorsWithExitCoffinEntranceAndKey()
	{
		boot();
		byte[] keys = player.LEVEL_KEYS;
		for (int level = 0; level < 4; level++)
		{
			map m = floor(level, 1000 + level);
			// Each room's distance from the first room; MAX_VALUE would mean it cannot be reached.
			int[] dis = m.distances(m.iniRoom);
			boolean key = false;
			for (room r : m.rooms)
			{
				assertTrue(dis[r.id] < Integer.MAX_VALUE);
				assertTrue(r.tw <= 30 && r.th <= 30);
				// The vampyRoomDis stored in each room must equal the distance computed on demand.
				assertEquals(m.distance(m.vampyRoom, r), r.vampyRoomDis, 0);
				for (door d : r.doors)
					if (d != null)
					{
						// Door pairs must be mutual: the partner's partner is d, it leads back to
						// r, and it lives in d's target room.
						assertSame(d, d.targetDoor.targetDoor);
						assertSame(r, d.targetDoor.target);
						assertSame(d.target, d.targetDoor.myRoom);
					}
				for (decorationInfo di : r.records)
					key |= di.id == keys[level] || (di instanceof smallTableDecorationInfo && ((smallTableDecorationInfo) di).hasItem(keys[level]) != null);
			}
			assertTrue(key);
			assertTrue(m.exitRoom.isExit(box(0, 0, m.exitRoom.tw * map.TILE, m.exitRoom.th * map.TILE)));
			assertTrue(m.vampyRoom.myInfo.sortableSprites.getObject((byte) 1) instanceof coffin);
			assertNotNull(m.iniRoom.myMainDoor);
			assertTrue(m.vampyRoom != m.iniRoom && m.exitRoom != m.iniRoom);
			// Only floors 0 and 2 have a machine room.
			assertEquals(level == 0 || level == 2, m.machineRoom != null);
		}
	}

	@Test
	public void theSameSeedBuildsTheSameFloor()
	{
		boot();
		// Seed 77 twice and 78 once: a and b must match room by room in tiles and decorations,
		// while c must differ in some tile.
		map a = floor(0, 77), b = floor(0, 77), c = floor(0, 78);
		boolean same = true;
		for (int i = 0; i < a.rooms.length; i++)
		{
			assertArrayEquals(a.rooms[i].tiles, b.rooms[i].tiles);
			assertEquals(a.rooms[i].records.size(), b.rooms[i].records.size());
			for (int k = 0; k < a.rooms[i].records.size(); k++)
			{
				decorationInfo x = a.rooms[i].records.get(k), y = b.rooms[i].records.get(k);
				assertTrue(x.id == y.id && x.x == y.x && x.y == y.y);
			}
			same &= java.util.Arrays.deepEquals(a.rooms[i].tiles, c.rooms[i].tiles);
		}
		assertFalse(same);
	}

	static boundingBox box(double x1, double y1, double x2, double y2)
	{
		boundingBox b = new boundingBox();
		b.x1 = x1; b.y1 = y1; b.x2 = x2; b.y2 = y2;
		return b;
	}

	/**
	 * One collision rectangle shared by every test actor, enemy and decoration here.
	 */
	static final relativeRectangle[] BOX = {new relativeRectangle(-10, -10, 20, 20)};

	@Test
	public void wallsAndShutDoorsBlockOpenDoorsTakeActorsThrough()
	{
		boot();
		map m = floor(1, 5);
		door d = null;
		// The first room's last door.
		for (door e : m.iniRoom.doors)
			if (e != null) d = e;
		room r = d.myRoom;
		// A 20 x 20 box at x 0 to 20, y 100 to 120 overlaps the wall.
		assertTrue(r.isBlocked(box(0, 100, 20, 120)));
		// The square around the door's inside point is free.
		assertFalse(r.isBlocked(box(d.getInsideX() - 10, d.getInsideY() - 10, d.getInsideX() + 10, d.getInsideY() + 10)));
		mainActor a = new mainActor(r, d.getCenterX(), d.getCenterY(), null, null, null, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BOX, (byte) 9);
		a.set();
		boundingBox bb = new boundingBox();
		a.getBoundingBox(bb);
		assertFalse(r.isBlocked(bb));
		assertSame(d, r.touchingDoor(a));
		// Shutting one side shuts its partner too and blocks the actor standing in the doorway.
		d.setClosed(true);
		assertTrue(r.isBlocked(bb) && d.targetDoor.closed);
		assertNull(r.touchingDoor(a));
		d.setClosed(false);
		// moveThrough puts the actor in the target room, moves it between the rooms' sprite lists
		// and leaves it clear of walls and of the door.
		r.touchingDoor(a).moveThrough(a);
		assertSame(d.target, a.myRoom);
		assertTrue(d.target.myInfo.sortableSprites.contains(a) && !r.myInfo.sortableSprites.contains(a));
		a.getBoundingBox(bb);
		assertFalse(d.target.isBlocked(bb));
		assertNull(d.target.touchingDoor(a));
		// The entrance lets the children in from above the room only while it is open.
		room ir = m.iniRoom;
		// A box reaching above the room (from y -30) at its horizontal centre is blocked while the
		// main door is shut and free after setMainDoor(false).
		boundingBox in = box(ir.getCenteredX() - 12, -30, ir.getCenteredX() + 12, 40);
		assertTrue(ir.isBlocked(in));
		ir.setMainDoor(false);
		assertFalse(ir.isBlocked(in));
	}

	@Test
	public void touchedDecorationsAreToldAndOnlyObstaclesBlock()
	{
		boot();
		room r = floor(0, 9).iniRoom;
		final int[] told = new int[2];
		decorationInfo di = new decorationInfo((byte) 30, 200, 300);
		decoration item = new floorDecoration(r, di, null, null, null, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BOX)
		{
			public boolean onCollision(actor o) { told[0]++; return false; }
		};
		decoration rock = new floorObstruentDecoration(r, new decorationInfo((byte) 2, 240, 300), null, null, null, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BOX)
		{
			public boolean onCollision(actor o) { told[1]++; return false; }
		};
		// Collision boxes are updated before the decorations are placed.
		item.updateCollision();
		rock.updateCollision();
		item.set();
		rock.set();
		// With 20-wide boxes, an actor at x 205 overlaps only the item at x 200, which is told but
		// does not block. At x 222 it misses the item (22 apart) and overlaps the rock at 240 (18
		// apart), which blocks.
		actor a = new actor(r, 205, 300, null, null, null, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BOX, (byte) 9);
		assertFalse(r.decorationCollision(a));
		assertArrayEquals(new int[] {1, 0}, told);
		a.setCoords(222, 300);
		assertTrue(r.decorationCollision(a));
		assertArrayEquals(new int[] {1, 1}, told);
		// Moving a decoration moves its box.
		rock.setCoords(400, 400);
		assertFalse(r.decorationCollision(a));
	}

	@Test
	public void sortedSpritesPaintByY()
	{
		sortableSpriteMng l = new sortableSpriteMng(2);
		double[] ys = {50, 10, 30, 20};
		for (double y : ys)
			l.addObject(new sprite(null, 0, y, null, null, null, null, null));
		// paint sorts the list by ascending y, the back-to-front order.
		l.paint();
		for (int i = 1; i < l.nObjects; i++)
			assertTrue(l.objects[i - 1].y <= l.objects[i].y);
	}

	@Test
	public void darknessCoversAllButTheLightsAndTheMapShowsTheChildren()
	{
		GameHarness h = boot();
		RecGs g = new RecGs(GameObject.gs);
		GameObject.gs = g;
		// Each light leaves a 150 square from its point unfilled, clipped to the 480 x 800 screen.
		// The first two fit whole (2 x 150 x 150); the third, at (-100, 700), keeps only x 0 to 50
		// and y 700 to 800 (50 x 100).
		room.fillOutside(new int[] {0, 300, -100}, new int[] {0, 500, 700}, 3, 150, 480, 800);
		assertEquals(480 * 800 - 150 * 150 * 2 - 50 * 100, g.filled);

		map m = floor(0, 3);
		player p = new jonny();
		p.setInitialRoom(m.iniRoom);
		p.setCoords(m.iniRoom.getCenteredX(), 130);
		// The map view draws the child's icon plus the door and exit symbols, offsets from
		// Gfx_sprites_map_symbols.
		m.drawMap(p, p, null);
		assertTrue(g.images.contains(p.mapIconGfx) && g.images.contains(GameObject.Gfx_sprites_map_symbols + map.SYM_DOOR) && g.images.contains(GameObject.Gfx_sprites_map_symbols + map.SYM_EXIT));
	}

	@Test
	public void aUniqueItemSeenTurnsItsOtherCopiesIntoPumpkins()
	{
		boot();
		map m = floor(0, 11);
		List<room> where = new ArrayList<room>();
		for (room r : m.rooms)
			for (decorationInfo di : r.records)
				if (di.id == 48) where.add(r);
		// This seed places item 48 in two rooms.
		assertEquals(2, where.size());
		// Seen in the first room, that copy stays and the other becomes item 26.
		m.replaceUniqueItems(where.get(0), (byte) 48, (byte) 26);
		assertNotNull(where.get(0).myInfo.sortableSprites.getObject((byte) 48));
		assertNull(where.get(1).myInfo.sortableSprites.getObject((byte) 48));
		assertNotNull(where.get(1).myInfo.sortableSprites.getObject((byte) 26));
	}

	@Test
	public void roomProcessRunsOnceAFrameTellsEnemiesAndStartsGhosts()
	{
		boot();
		map m = floor(0, 21);
		room r = m.rooms[4];
		GameObject.jonny = new jonny();
		GameObject.jonny.setInitialRoom(r);
		GameObject.jonny.setCoords(200, 300);
		final int[] told = {0};
		enemy e = new enemy(r, 205, 300, null, null, null, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BOX, (byte) 71)
		{
			public boolean onCollision(actor o) { told[0]++; return false; }
		};
		e.setAsCollisionableEnemy();
		// Probability 1 forces a ghost to start.
		room.currentGhostProbability = 1;
		// Two process calls in one engine frame tell the overlapping enemy only once.
		GameObject.myEngine.frame++;
		r.process();
		r.process();
		assertEquals(1, told[0]);
		assertTrue(r.myGhost != null && r.myInfo.sprites_overall_volatile.contains(r.myGhost));
		// It drifts out of the room and is gone.
		for (int i = 0; i < 2000 && r.myGhost != null; i++)
			r.myGhost.process();
		assertTrue(r.myGhost == null && r.myInfo.sprites_overall_volatile.nObjects == 0);
		// With ghostsAway set, a new frame starts no ghost even at probability 1.
		m.ghostsAway = true;
		GameObject.myEngine.frame++;
		r.process();
		assertNull(r.myGhost);
	}
}

/*
 * Holds one room's tile grid, doors and sprite lists, answers collision queries against them, runs
 * the room's sprites once per engine frame and paints the room through a camera. Static fields
 * hold state shared by every room: the camera offset, the followed actor, the quake strength and
 * which room the tile buffer holds. paint calls updateCamera first, so every sprite drawn after it
 * uses the current transX and transY. removeStaticObjects resets that shared state and forces the
 * buffer to be rebuilt.
 */
package com.dorralor.vampylite;

import java.util.Vector;

/**
 * One room of a floor: tw x th tiles (tiles[ty][tx], indexes into the floor's 29 tile images,
 * kinds in map.TILE_FLAGS), its doors (one per wall at most, doors[0 north, 1 south, 2 east,
 * 3 west]), its sprites (myInfo) and the records of what was placed in it (records). Sprite
 * positions are room pixels; the camera (transX, transY) follows room.target.
 */
class room extends GameObject
{
	/**
	 * Chance per processed frame that process starts a ghost in a room that has none.
	 */
	static double currentGhostProbability;
	/**
	 * Side in screen pixels of each lit square cut out of the darkness.
	 */
	static int lamp_l_size;
	/**
	 * Set to force the tile buffer to be redrawn on the next paint.
	 */
	static boolean mapBuffer_dirty;
	/**
	 * Shake strength: addQuake keeps it at zero or above, and updateCamera shifts the camera while
	 * it is positive.
	 */
	static double quake;
	static actor target;
	/**
	 * Camera offset added to room coordinates before scaling; paintLayer swaps it for the duration
	 * of a layer.
	 */
	static double transX, transY;
	/**
	 * Screen size in room units, refreshed by each updateCamera.
	 */
	static int viewPort_x2, viewPort_y2;
	/** The room whose tiles image 330 holds now. */
	static room bufferedRoom;

	byte id;
	/**
	 * When false, paint covers the room in darkness except around lamps and lit actors.
	 */
	boolean light;
	roomInfo myInfo = new roomInfo();
	double vampyRoomDis;

	byte[][] tiles;
	int tw, th;
	/** Cell of the floor grid (map view). */
	int gx, gy;
	door[] doors = new door[4];
	mainDoor myMainDoor;
	Vector<decorationInfo> records = new Vector<decorationInfo>();
	spriteMng lamps = new spriteMng(4);
	Vector<explosion> explosions = new Vector<explosion>();
	ghost myGhost;
	/**
	 * Engine frame of the last process run; -1 lets the first call through.
	 */
	int processedFrame = -1;

	/**
	 * Shared scratch boxes: whatever a query leaves in tbb or abb holds only until the next query.
	 */
	private static final boundingBox tbb = new boundingBox(), abb = new boundingBox();

	public room(byte _id, int _tw, int _th)
	{
		id = _id;
		tw = _tw;
		th = _th;
		tiles = new byte[th][tw];
	}

	private static int tileOf(double v)
	{
		// Floor rather than a cast, so small negative coordinates map to tile -1 instead of 0 and
		// count as outside the room.
		return (int) Math.floor(v / map.TILE);
	}

	/**
	 * True when the box overlaps a tile that is not walkable or leaves the room. Open doors and the
	 * open main door's gap (with the space above it, outside the room) can be walked through.
	 */
	public boolean isBlocked(boundingBox bb)
	{
		return tileCollision(bb, map.F_BLOCK, true);
	}

	/** True when the box overlaps, or leaves the room into, a tile whose flags share a bit with mask. */
	public boolean tileCollision(boundingBox bb, byte mask)
	{
		return tileCollision(bb, mask, false);
	}

	private boolean tileCollision(boundingBox bb, byte mask, boolean passages)
	{
		// Subtracting 0.001 keeps an edge lying exactly on a tile boundary from reaching into the
		// next tile: with x2 equal to 2 * TILE, the last column is 1, not 2.
		int tx2 = tileOf(bb.x2 - 0.001), ty2 = tileOf(bb.y2 - 0.001);
		for (int ty = tileOf(bb.y1); ty <= ty2; ty++)
		{
			for (int tx = tileOf(bb.x1); tx <= tx2; tx++)
			{
				// Tiles outside the grid always count as hits, whatever the mask, so leaving the
				// room is caught.
				boolean blocked = tx < 0 || ty < 0 || tx >= tw || ty >= th || (map.TILE_FLAGS[tiles[ty][tx]] & mask) != 0;
				// Passages are honoured only for isBlocked; isExit and other mask checks ignore
				// doors.
				if (blocked && !(passages && isPassage(tx, ty)))
					return true;
			}
		}
		return false;
	}

	private boolean isPassage(int tx, int ty)
	{
		// ty <= 0 covers the top row and the rows above the room, so an actor can walk out through
		// the open main door.
		if (myMainDoor != null && !myMainDoor.closed && ty <= 0)
		{
			// The gap runs WIDTH / TILE columns from the column under the door's left edge.
			int gap = tileOf(myMainDoor.x - mainDoor.WIDTH / 2);
			if (tx >= gap && tx < gap + mainDoor.WIDTH / map.TILE)
				return true;
		}
		for (door d : doors)
		{
			if (d != null && !d.closed)
			{
				d.getPassage(tbb);
				// The test uses the tile's top-left corner, so a tile counts as passage only when
				// that corner lies inside the door's passage box.
				if (tx * map.TILE >= tbb.x1 && tx * map.TILE < tbb.x2 && ty * map.TILE >= tbb.y1 && ty * map.TILE < tbb.y2)
					return true;
			}
		}
		return false;
	}

	/** True when the box overlaps one of the floor's exit tiles (27, 28). */
	public boolean isExit(boundingBox bb)
	{
		return tileCollision(bb, map.F_EXIT);
	}

	/** The first decoration other than except that blocks and overlaps bb, or null. */
	public decoration blockingDecoration(boundingBox bb, sprite except)
	{
		// The first hit in list order wins; decorations whose getBoundingBox returns false are
		// skipped.
		spriteMng l = myInfo.collisionableDecoration;
		for (int i = 0; i < l.nObjects; i++)
		{
			sprite s = l.objects[i];
			if (s != except && s instanceof decoration)
			{
				decoration d = (decoration) s;
				if (d.blocks() && d.getBoundingBox(tbb) && tbb.intersects(bb))
					return d;
			}
		}
		return null;
	}

	/**
	 * Tells every collisionable decoration touching a (onCollision(a)); true when one of them blocks.
	 */
	public boolean decorationCollision(actor a)
	{
		if (!a.getBoundingBox(abb))
			return false;
		double x1 = abb.x1, y1 = abb.y1, x2 = abb.x2, y2 = abb.y2;
		spriteMng l = myInfo.collisionableDecoration;
		// A copy: a decoration that is told may leave the list (an item being taken).
		sprite[] list = new sprite[l.nObjects];
		System.arraycopy(l.objects, 0, list, 0, list.length);
		boolean blocked = false;
		for (sprite s : list)
		{
			if (s == a || !(s instanceof decoration))
				continue;
			decoration d = (decoration) s;
			// Strict comparisons, so boxes that only share an edge do not touch.
			if (d.getBoundingBox(tbb) && tbb.x1 < x2 && x1 < tbb.x2 && tbb.y1 < y2 && y1 < tbb.y2)
			{
				// Every touching decoration is told even after one has blocked, so a single call
				// fires all their collision effects.
				d.onCollision(a);
				if (d.blocks())
					blocked = true;
			}
		}
		return blocked;
	}

	/** The open door whose passage a touches, or null. */
	public door touchingDoor(actor a)
	{
		if (!a.getBoundingBox(abb))
			return null;
		for (door d : doors)
		{
			if (d != null && !d.closed)
			{
				d.getPassage(tbb);
				if (tbb.intersects(abb))
					return d;
			}
		}
		return null;
	}

	public door getDoor(byte roomId)
	{
		// First door leading to a room with that id; null when none does.
		for (door d : doors)
			if (d != null && d.target.id == roomId)
				return d;
		return null;
	}

	/** Shuts every door of the room (both sides of each doorway). */
	public void closeDoors()
	{
		setDoors(true);
	}

	public void openDoors()
	{
		setDoors(false);
	}

	private void setDoors(boolean closed)
	{
		for (door d : doors)
			if (d != null)
				d.setClosed(closed);
		// One sound covers all the doors, played only when the room is on screen, a game state
		// exists and game sounds are allowed.
		if (isVisible() && myGameState != null && myGameState.allowGameSfxs)
			ss.playSound(closed ? Sfx_closeSound : Sfx_openSound);
	}

	/** Opens (false) or shuts (true) the entrance of the floor's first room. */
	public void setMainDoor(boolean closed)
	{
		if (myMainDoor == null)
			return;
		// The sound plays only for an actual change from open to shut while visible; setClosed
		// runs in every case.
		if (closed && !myMainDoor.closed && isVisible())
			ss.playSound(Sfx_closeMainDoorSound);
		myMainDoor.setClosed(closed);
	}

	public boolean isVisible()
	{
		return target != null && target.myRoom == this;
	}

	public double getCenteredX()
	{
		return tw * map.TILE / 2.0;
	}

	/** A living player on the floor in this room, or null. */
	public player getNoticeablePlayer()
	{
		// jonny is checked before lucy, so jonny is returned when both qualify.
		if (jonny != null && jonny.myRoom == this && jonny.inFloor() && jonny.isAlive())
			return jonny;
		if (lucy != null && lucy.myRoom == this && lucy.inFloor() && lucy.isAlive())
			return lucy;
		return null;
	}

	/** A living player here, or else the vampire when he is here and not missing. */
	public mainActor getNoticeableMainActor()
	{
		player p = getNoticeablePlayer();
		if (p != null)
			return p;
		if (myVampy != null && myVampy.myRoom == this && !myVampy.isMissing())
			return myVampy;
		return null;
	}

	/**
	 * The room beside this one (through a door) from which the vampire comes looking for the
	 * children: the one nearest to the current player's room; null when this room has no doors.
	 */
	public room getVampyNextDoorRoomForMovie()
	{
		room best = null;
		int bestDis = Integer.MAX_VALUE;
		// With no current player, or no map, every door scores 0 and the first non-null door wins.
		room goal = currentPlayer != null ? currentPlayer.myRoom : null;
		for (door d : doors)
		{
			if (d == null)
				continue;
			int dis = (goal == null || myMap == null) ? 0 : myMap.distance(d.target, goal);
			// Only a strictly smaller distance replaces the best, so ties keep the earlier door.
			if (dis < bestDis)
			{
				bestDis = dis;
				best = d.target;
			}
		}
		return best;
	}

	/** Only lamps (item 27) light a dark room; other items are ignored. */
	public void addLamp(item it)
	{
		if (it.id == 27)
			lamps.addObject(it);
	}

	public void removeLamp(item it)
	{
		lamps.removeObject(it);
	}

	/** Records di as placed in this room (and in no other room of the floor). */
	public void addStaticDecoration(decorationInfo di)
	{
		// Removing di from every room before adding it means a moved record leaves no copy behind
		// in its old room.
		if (myMap != null)
			for (room r : myMap.rooms)
				r.records.remove(di);
		records.add(di);
	}

	public static void addQuake(double q)
	{
		// q may be negative; the total is clamped at zero, so adding 3 and then -5 leaves 0.
		quake += q;
		if (quake < 0)
			quake = 0;
	}

	public void addExplosion(double x, double y, int w, int h, int nClouds, int time, int speed, int[] formX, int[] formY, int[] sizes, boolean sound)
	{
		explosions.add(new explosion(x, y, w, h, nClouds, time, speed, formX, formY, sizes));
		if (sound && isVisible())
			ss.playSound(Sfx_cloudExplosionSound);
	}

	/** One cloud puff of about size pixels standing at x, y. */
	public void iniSimpleExplosion(double x, double y, int size)
	{
		// The puff is anchored bottom-centre: size 40 at (100, 200) gives a 40 by 40 box from (80,
		// 160).
		addExplosion(x - size / 2, y - size, size, size, 1, 12, 1, explosion.SIMPLE_FORM, explosion.SIMPLE_FORM, explosion.SIMPLE_SIZES, true);
	}

	/** Main actors (players and a present vampire) that are in this room. */
	private mainActor[] actorsHere()
	{
		mainActor[] all = {jonny, lucy, myVampy};
		mainActor[] here = new mainActor[3];
		int n = 0;
		for (mainActor a : all)
			if (a != null && a.myRoom == this && (a != myVampy || !myVampy.isMissing()))
				here[n++] = a;
		// The three-slot scratch array is trimmed to the count, so callers loop over no nulls.
		mainActor[] r = new mainActor[n];
		System.arraycopy(here, 0, r, 0, n);
		return r;
	}

	/**
	 * Processes every sprite of the room once a frame (a second call in the same engine frame does
	 * nothing), tells enemies touching a main actor, starts a ghost now and then and runs the
	 * explosions.
	 */
	public void process()
	{
		if (processedFrame == myEngine.frame)
			return;
		// The frame is stamped before the work, so a call reached from inside this processing also
		// returns at once.
		processedFrame = myEngine.frame;

		myInfo.backgroundSprites.process();
		myInfo.wallDecorations.process();
		myInfo.sortableSprites.process();
		myInfo.sprites_foreground_volatile.process();
		myInfo.sprites_overall_volatile.process();

		mainActor[] here = actorsHere();
		spriteMng en = myInfo.collisionableEnemies;
		// Every collisionable enemy is tested against every main actor found here before the loop.
		for (int i = en.nObjects - 1; i >= 0; i--)
		{
			actor e = (actor) en.objects[i];
			for (mainActor a : here)
				if (e.collidesWith(a))
					e.onCollision(a);
		}

		// Starts at most one ghost per room, and none while the map reports ghosts away.
		if (myGhost == null && currentGhostProbability > 0 && (myMap == null || !myMap.ghostsAway) && myEngine.getRndDouble() < currentGhostProbability)
		{
			myGhost = new ghost(this);
			myGhost.set();
		}

		// Backwards, because Vector.remove shifts later elements down; a true result from process
		// marks the explosion as finished.
		for (int i = explosions.size() - 1; i >= 0; i--)
			if (explosions.get(i).process())
				explosions.remove(i);
	}

	/** Puts the camera on room.target (centred, kept inside the room) and adds the quake shake. */
	private void updateCamera()
	{
		// The screen in room units: sprites are drawn at gs.trValue, one scale for both axes.
		viewPort_x2 = (int) (gs.screenWidth / gs.scale);
		viewPort_y2 = (int) (gs.screenHeight / gs.scale);
		// The room centre is the default focus, used when the target is elsewhere or null.
		double cx = getCenteredX(), cy = th * map.TILE / 2.0;
		if (target != null && target.myRoom == this)
		{
			cx = target.x;
			cy = target.y;
		}
		// Both axes use the same clamp against the room size and the view size.
		transX = camera(cx, tw * map.TILE, viewPort_x2);
		transY = camera(cy, th * map.TILE, viewPort_y2);
		// The shake is added after clamping, so it can show a strip beyond the room edges.
		if (quake > 0)
		{
			transX += getDisplacement(quake);
			transY += getDisplacement(quake);
		}
	}

	private static double camera(double c, int size, int view)
	{
		// A room smaller than the view is centred with a fixed margin, e.g. 480 wide in a 640 view
		// gives 80.
		if (size <= view)
			return (view - size) / 2;
		// Otherwise c is centred and clamped so nothing past the room shows: with view 640 and
		// size 960, c = 100 gives t = 220, clamped to 0, and c = 900 gives -580, clamped to -320.
		double t = view / 2 - c;
		return t > 0 ? 0 : (t < view - size ? view - size : t);
	}

	/** Tiles, doors and wall decorations with the room's top-left corner at ox, oy. */
	private void paintLayer(double ox, double oy, boolean onlyVisible)
	{
		// The statics are swapped so the wall decorations painted inside draw at ox, oy too; the
		// restore at the end keeps the camera intact.
		double sx = transX, sy = transY;
		transX = ox;
		transY = oy;
		int tx1 = 0, ty1 = 0, tx2 = tw - 1, ty2 = th - 1;
		if (onlyVisible)
		{
			// Only tiles on screen are drawn: the first visible column is tileOf(-ox), e.g. column
			// 2 when the room starts 2.5 tiles left of the screen.
			tx1 = Math.max(0, tileOf(-ox));
			ty1 = Math.max(0, tileOf(-oy));
			tx2 = Math.min(tw - 1, tileOf(viewPort_x2 - ox));
			ty2 = Math.min(th - 1, tileOf(viewPort_y2 - oy));
		}
		// Negative tile entries are skipped, leaving the black fill.
		for (int ty = ty1; ty <= ty2; ty++)
			for (int tx = tx1; tx <= tx2; tx++)
				if (tiles[ty][tx] >= 0)
					gs.drawImage(Gfx_tiles_level1 + tiles[ty][tx], sprite.scr(tx * map.TILE + ox), sprite.scr(ty * map.TILE + oy), 0);
		for (door d : doors)
			if (d != null)
				d.paint(ox, oy);
		myInfo.wallDecorations.paint();
		transX = sx;
		transY = sy;
	}

	/**
	 * Camera, tiles (kept in image 330 while OPTIMIZE_MAP, redrawn when mapBuffer_dirty or the room
	 * changes), floor sprites, sorted sprites, foreground, darkness with the lights when the room is
	 * not lit, the overall sprites and the explosions.
	 */
	public void paint()
	{
		updateCamera();
		gs.fullClip();
		gs.setColor(0xFF000000);
		gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
		boolean buffered = false;
		if (OPTIMIZE_MAP)
		{
			// The whole room is rebuilt into the buffer only when it is flagged dirty or the
			// buffer holds another room.
			if (mapBuffer_dirty || bufferedRoom != this)
			{
				if (gs.setImageCanvas(Gfxbuf_map))
				{
					gs.setColor(0xFF000000);
					gs.fillArea(0, 0, (int) gs.trValue(960.0), (int) gs.trValue(960.0));
					// Origin 0, 0 and every tile, because the buffer holds the whole room and is
					// later drawn at the camera offset.
					paintLayer(0, 0, false);
					gs.setDefaultCanvas();
					bufferedRoom = this;
					mapBuffer_dirty = false;
				}
			}
			// If setImageCanvas fails while the buffer holds another room, this stays false and
			// the tiles are painted directly this frame.
			buffered = bufferedRoom == this;
		}
		if (buffered)
			gs.drawImage(Gfxbuf_map, sprite.scr(transX), sprite.scr(transY), 0);
		else
			paintLayer(transX, transY, true);

		// The order sets the layering: darkness covers the floor, sorted and foreground sprites,
		// but not the overall sprites or the explosions.
		myInfo.backgroundSprites.paint();
		myInfo.sortableSprites.paint();
		myInfo.sprites_foreground_volatile.paint();
		if (!light)
			paintDarkness();
		myInfo.sprites_overall_volatile.paint();
		for (explosion e : explosions)
			e.paint();
	}

	/**
	 * Black over the room except a lamp_l_size square around each lamp lying here (image 17, a
	 * light circle) and each main actor here carrying light (image 18); then the actors' eyes.
	 */
	private void paintDarkness()
	{
		mainActor[] here = actorsHere();
		// The arrays have room for every lamp and every actor; n counts only the lights actually
		// placed.
		int s = lamp_l_size, n = 0;
		int[] lx = new int[lamps.nObjects + here.length], ly = new int[lx.length], gfx = new int[lx.length];
		for (int i = 0; i < lamps.nObjects; i++)
		{
			sprite it = lamps.objects[i];
			// Each square is centred on the lamp's screen position, so its left edge is the screen
			// x minus half of s.
			lx[n] = sprite.scr(it.x + transX) - s / 2;
			ly[n] = sprite.scr(it.y + transY) - s / 2;
			gfx[n++] = Gfx_lamp_l1;
		}
		for (mainActor a : here)
		{
			if (a.lightCount() > 0)
			{
				lx[n] = sprite.scr(a.x + transX) - s / 2;
				// An actor's light is centred 24 room units above its position.
				ly[n] = sprite.scr(a.y - 24 + transY) - s / 2;
				gfx[n++] = Gfx_lamp_l2;
			}
		}
		// The squares are left unfilled, so the light images drawn next show the room through
		// them.
		fillOutside(lx, ly, n, s, gs.screenWidth, gs.screenHeight);
		for (int i = 0; i < n; i++)
			gs.drawImage(gfx[i], lx[i], ly[i], 0);
		// The eyes are drawn after the darkness, so they stay visible in the dark.
		for (mainActor a : here)
			a.paintEyes();
	}

	/** Fills black the part of the w x h screen outside the n squares of side s at (lx, ly). */
	static void fillOutside(int[] lx, int[] ly, int n, int s, int w, int h)
	{
		gs.setColor(0xFF000000);
		// Band edges are the screen top and bottom plus each square's top and bottom clamped to
		// the screen: at most 2n + 2 values.
		int[] ys = new int[2 * n + 2];
		int ny = 0;
		ys[ny++] = 0;
		ys[ny++] = h;
		for (int i = 0; i < n; i++)
		{
			ys[ny++] = Math.max(0, Math.min(h, ly[i]));
			ys[ny++] = Math.max(0, Math.min(h, ly[i] + s));
		}
		java.util.Arrays.sort(ys, 0, ny);
		int[] xs = new int[n];
		// Between two consecutive edges the set of covering squares is constant. On a 100 by 100
		// screen with one 20-pixel square at (30, 40), the edges are 0, 40, 60 and 100; bands 0-40
		// and 60-100 fill whole, and band 40-60 fills 0-30 and 50-100.
		for (int b = 0; b + 1 < ny; b++)
		{
			int y0 = ys[b], y1 = ys[b + 1];
			if (y1 <= y0)
				continue;
			// Squares covering the whole band, by their left edge.
			int m = 0;
			// Because every square's top and bottom is an edge, any square that overlaps a band
			// spans all of it.
			for (int i = 0; i < n; i++)
				if (ly[i] <= y0 && ly[i] + s >= y1)
					xs[m++] = lx[i];
			java.util.Arrays.sort(xs, 0, m);
			int cur = 0;
			for (int i = 0; i < m; i++)
			{
				// A gap between the lit run so far and the next square's left edge is filled,
				// clamped to the screen width.
				if (xs[i] > cur)
					gs.fillArea(cur, y0, Math.min(xs[i], w) - cur, y1 - y0);
				// cur is the right end of the lit run, so overlapping squares only extend it, and
				// squares off the left edge just push it forward.
				cur = Math.max(cur, xs[i] + s);
				if (cur >= w)
					break;
			}
			// Whatever lies right of the last square is filled too.
			if (cur < w)
				gs.fillArea(cur, y0, w - cur, y1 - y0);
		}
	}

	public static void removeStaticObjects()
	{
		// A null bufferedRoom and the dirty flag make the next paint rebuild the tile buffer.
		target = null;
		bufferedRoom = null;
		mapBuffer_dirty = true;
		quake = 0;
		transX = transY = 0;
	}

	public static void setTarget(actor a) { target = a; }
}

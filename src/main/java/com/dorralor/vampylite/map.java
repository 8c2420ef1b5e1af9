/*
 * The constructor builds a floor in a fixed order: the tiles of each room, the entrance, then
 * doors that form a spanning tree with a few extra loops. Door distances then choose the exit and
 * coffin rooms before any furniture goes in. A per-room used grid of tiles is shared by every
 * placement step, so the early pieces (doors, stairs, coffin, machine) claim space that later
 * furniture and items must avoid. Small tables are recorded first and built last, once placeItems
 * has given them their items. After that, drawMap renders the floor from the records, doors and
 * tiles, and replaceUniqueItems swaps out the spare copies of unique items.
 */
package com.dorralor.vampylite;

import java.util.Vector;

/**
 * One floor of the castle (currentLevel 0..3): a grid of rooms (3 x 3 on floors 0 and 1, 3 x 4
 * above) joined by doors so that every room can be reached from iniRoom, the top middle room, whose
 * north wall holds the castle's entrance (mainDoor). The vampire's coffin is in vampyRoom, the
 * floor's stairs (exit tiles 27, 28) in exitRoom, the farthest room from iniRoom. Everything comes
 * from the engine's random numbers, so the same seed builds the same floor.
 *
 * Tiles (TILE = 32 px; index i is image 159 + i, loaded from levels_uniqueTileResourceIds):
 * 0..3 floor (plain, cracked, worn, slab), 4 floor in the shadow of the north wall, 5 door step,
 * 6 north wall, 7 north wall bricks, 8 north wall window, 9 south wall, 10 east wall, 11 west wall,
 * 12..15 corners NW, NE, SW, SE, 16 north wall banner, 17 south wall cracked, 18 east wall cracked,
 * 19 west wall cracked, 20 north wall crest, 21 rug, 22 floor grate, 23 south wall bricks,
 * 24 and 25 mosaic floor, 26 loose stones, 27 and 28 the stairs to the next floor (the exit; in the
 * final run the goal). NORMAL_FLOOR_TILES are the plain walkable floors (mice start on them).
 */
class map extends GameObject
{
	static final int TILE = 32;
	/**
	 * TILE_FLAGS holds one of these per tile index; the stairs have 3, meaning walkable and exit
	 * (1 | 2).
	 */
	static final byte F_WALK = 1, F_EXIT = 2, F_BLOCK = 4;
	static final byte[] TILE_FLAGS =
	{
		1, 1, 1, 1, 1, 1, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4,
		4, 4, 4, 4, 4, 1, 1, 4, 1, 1, 1, 3, 3
	};
	static double[] ghostProbability = {0.0005, 0.001, 0.0015, 0.002};
	static byte[] NORMAL_FLOOR_TILES = {0, 1, 2, 3, 24, 25};
	/**
	 * One row per floor with 29 image resources each, in tile index order; floors 2 and 3 reuse
	 * the second floor's set with a few tiles changed.
	 */
	static int[][] levels_uniqueTileResourceIds =
	{
		{
			R.drawable.t1_01, R.drawable.t1_02, R.drawable.t1_03, R.drawable.t1_04, R.drawable.t1_05, R.drawable.t1_06, R.drawable.t1_07, R.drawable.t1_08,
			R.drawable.t1_09, R.drawable.t1_10, R.drawable.t1_11, R.drawable.t1_12, R.drawable.t1_13, R.drawable.t1_14, R.drawable.t1_15, R.drawable.t1_16,
			R.drawable.t1_17, R.drawable.t1_18, R.drawable.t1_19, R.drawable.t1_20, R.drawable.t1_21, R.drawable.t1_22, R.drawable.t1_23, R.drawable.t1_24,
			R.drawable.t1_25, R.drawable.t1_26, R.drawable.t1_27, R.drawable.t1_28, R.drawable.t1_29
		},
		{
			R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
			R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
			R.drawable.t2_17, R.drawable.t2_18, R.drawable.t2_19, R.drawable.t2_20, R.drawable.t2_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
			R.drawable.t2_25, R.drawable.t2_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
		},
		{
			R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
			R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
			R.drawable.t3_17, R.drawable.t2_18, R.drawable.t2_19, R.drawable.t2_20, R.drawable.t2_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
			R.drawable.t3_25, R.drawable.t3_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
		},
		{
			R.drawable.t2_01, R.drawable.t2_02, R.drawable.t2_03, R.drawable.t2_04, R.drawable.t2_05, R.drawable.t2_06, R.drawable.t2_07, R.drawable.t2_08,
			R.drawable.t2_09, R.drawable.t2_10, R.drawable.t2_11, R.drawable.t2_12, R.drawable.t2_13, R.drawable.t2_14, R.drawable.t2_15, R.drawable.t2_16,
			R.drawable.t2_17, R.drawable.t2_18, R.drawable.t4_19, R.drawable.t4_20, R.drawable.t4_21, R.drawable.t2_22, R.drawable.t2_23, R.drawable.t2_24,
			R.drawable.t2_25, R.drawable.t2_26, R.drawable.t2_27, R.drawable.t2_28, R.drawable.t2_29
		}
	};

	private static final byte T_SHADOW = 4, T_STEP = 5, T_RUG = 21, T_EXIT = 27;
	/**
	 * Repeated values make the plain tiles the usual result of a random pick, for example 6
	 * appears four times in nine.
	 */
	private static final byte[] N_WALLS = {6, 6, 6, 6, 7, 7, 8, 16, 20};
	private static final byte[] S_WALLS = {9, 9, 9, 17, 23};
	private static final byte[] E_WALLS = {10, 10, 10, 18};
	private static final byte[] W_WALLS = {11, 11, 11, 19};
	/**
	 * Twelve of the seventeen entries are plain floor 0.
	 */
	private static final byte[] FLOORS = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2, 3, 22, 26};

	/** Map view symbols: images 298 + SYM_* (298 and 299 are the children's mapIconGfx). */
	static final int SYM_DOOR = 2, SYM_EXIT = 3, SYM_ENTRANCE = 4, SYM_KEY = 5, SYM_BOOK = 6, SYM_LAMP = 7, SYM_MACHINE = 8, SYM_ITEM = 9;

	// What each floor holds besides its furniture: books and notes (messages), items, the floor's key
	// and the unique items (two candidates each; uniqueItem keeps the first one seen).
	private static final int[][] BOOKS =
	{
		{R.string.TEXT_BOOK_MSG_1, R.string.TEXT_BOOK_MSG_2, R.string.TEXT_BOOK_MSG_3, R.string.TEXT_BOOK_MSG_4, R.string.TEXT_BOOK_MSG_5, R.string.TEXT_BOOK_MSG_6, R.string.TEXT_BOOK_MSG_7},
		{R.string.TEXT_BOOK_MSG_8, R.string.TEXT_BOOK_MSG_9, R.string.TEXT_BOOK_MSG_10, R.string.TEXT_BOOK_MSG_11, R.string.TEXT_BOOK_MSG_12, R.string.TEXT_BOOK_MSG_13, R.string.TEXT_BOOK_MSG_14},
		{R.string.TEXT_BOOK_MSG_15, R.string.TEXT_BOOK_MSG_16, R.string.TEXT_BOOK_MSG_17, R.string.TEXT_BOOK_MSG_18, R.string.TEXT_BOOK_MSG_19, R.string.TEXT_BOOK_MSG_20, R.string.TEXT_BOOK_MSG_21},
		{R.string.TEXT_BOOK_MSG_22, R.string.TEXT_BOOK_MSG_23, R.string.TEXT_BOOK_MSG_24, R.string.TEXT_BOOK_MSG_25, R.string.TEXT_BOOK_MSG_26, R.string.TEXT_BOOK_MSG_27}
	};
	private static final int[][] NOTES =
	{
		{R.string.TEXT_NOTE_GUESTLIST, R.string.TEXT_NOTE_TO_SERVICE1, R.string.TEXT_NOTE_MSG_1, R.string.TEXT_NOTE_MSG_2, R.string.TEXT_NOTE_MSG_3, R.string.TEXT_NOTE_MSG_4},
		{R.string.TEXT_NOTE_NO_SYRINGE, R.string.TEXT_NOTE_TO_SERVICE2, R.string.TEXT_NOTE_MSG_5, R.string.TEXT_NOTE_MSG_6, R.string.TEXT_NOTE_MSG_7, R.string.TEXT_NOTE_MSG_8},
		{R.string.TEXT_NOTE_NO_CRUCIFIX, R.string.TEXT_NOTE_TO_SERVICE3, R.string.TEXT_NOTE_MSG_9, R.string.TEXT_NOTE_MSG_10, R.string.TEXT_NOTE_MSG_11, R.string.TEXT_NOTE_MSG_12},
		{R.string.TEXT_NOTE_SPELL_ROOM, R.string.TEXT_NOTE_TOO_LATE, R.string.TEXT_NOTE_TO_SERVICE4, R.string.TEXT_NOTE_MSG_13, R.string.TEXT_NOTE_MSG_14, R.string.TEXT_NOTE_MSG_15, R.string.TEXT_NOTE_MSG_16}
	};
	private static final byte[][] ITEMS =
	{
		{22, 23, 24, 81, 30, 35, 51, 55, 62},
		{22, 23, 25, 82, 33, 45, 56, 46, 47, 40, 62},
		{22, 24, 83, 30, 45, 57},
		{22, 23, 25, 84, 35, 33, 46, 47}
	};
	private static final byte[] KEYS = {41, 42, 43, 44};
	private static final byte[][] UNIQUES = {{28, 36, 38, 48, 49, 50}, {52, 37}, {34, 32}, {53, 54, 29}};
	/**
	 * The chance, by floor, that a room's torches start lit; it falls on higher floors.
	 */
	private static final double[] LIT_PROBABILITY = {0.6, 0.45, 0.35, 0.25};

	// Furniture without an id of its own in decorationInfo.getObject.
	static final byte TORCH_ID = 13, BIGTABLE_ID = 2, CABINET_ID = 3, DECAL_ID = 4, INVISIBLE_ID = 63;
	private static final int[] BIGTABLE_FRAMES = {194};
	private static final double[] BIGTABLE_DESPX = {-48};
	private static final double[] BIGTABLE_DESPY = {-56};
	/**
	 * The table's solid area is 92 wide and 48 high above its point (x, y).
	 */
	private static final relativeRectangle[] BIGTABLE_BOUNDINGBOX = {new relativeRectangle(-46, -48, 92, 48)};
	private static final int[] BIGTABLE_SHADOW_FRAMES = {190, 190, 190, 190};
	// Marks on the floor: X marks (213..215, more or less worn), stains (220) and the ouija board (195).
	private static final int[] DECAL_GFX = {213, 213, 220, 220, 195};
	private static final int[] MARK_FRAMES = {213, 214, 215};
	private static final int[][] MARK_ANIMS = {{0}, {1}, {2}};
	private static final double[] MARK_DESP = {-16, -16, -16};
	private static final int[] OUIJA_FRAMES = {195};
	private static final double[] OUIJA_DESPX = {-32};
	private static final double[] OUIJA_DESPY = {-24};

	room[] rooms;
	int gw, gh;
	room iniRoom, keyRoom, vampyRoom, exitRoom, machineRoom;
	decorationInfo keyItemInfo;
	/** The disk was brought up: no ghosts on this floor. */
	boolean ghostsAway;

	/**
	 * Indexed as used[room id][ty][tx]: tiles already claimed by a placed piece or its clearance.
	 * Every placement checks it and then marks it.
	 */
	private boolean[][][] used;
	/**
	 * Small table records and their rooms, kept in parallel by index; their sprites are built only
	 * after placeItems.
	 */
	private Vector<smallTableDecorationInfo> tables = new Vector<smallTableDecorationInfo>();
	private Vector<room> tableRooms = new Vector<room>();

	/**
	 * Builds floor currentLevel. disk (a child carries the disk): the floor's ghosts stay away.
	 * ring (a child wears the ring): every torch of the floor is lit.
	 */
	public map(boolean disk, boolean ring)
	{
		myMap = this;
		ghostsAway = disk;
		gw = 3;
		// Floors 0 and 1 have 3 x 3 rooms and higher floors 3 x 4. Ids run row by row, so gx = i %
		// 3 and gy = i / 3.
		gh = currentLevel < 2 ? 3 : 4;
		rooms = new room[gw * gh];
		used = new boolean[rooms.length][][];
		for (int i = 0; i < rooms.length; i++)
		{
			room r;
			// Room 1, the top middle, gets an odd width (17, 19 or 21) and a height of 20..28; the
			// other rooms are 13..21 wide and 14..24 high.
			if (i == 1)
				r = new room((byte) i, 17 + 2 * rnd(3), 20 + rnd(9));
			else
				r = new room((byte) i, 13 + rnd(9), 14 + rnd(11));
			r.gx = i % gw;
			r.gy = i / gw;
			rooms[i] = r;
			// Each room's used grid has the same th x tw shape as its tiles.
			used[i] = new boolean[r.th][r.tw];
			initTiles(r);
		}
		iniRoom = rooms[1];
		placeMainDoor();
		linkRooms();

		// Distances are measured once the doors exist. exitRoom is the farthest room, and
		// vampyRoom is at least two doors from the entrance when such a room exists.
		int[] dis = distances(iniRoom);
		exitRoom = farthest(dis);
		vampyRoom = pickRoom(dis, 2);
		// Each room stores how many doors it is from the coffin room.
		int[] vdis = distances(vampyRoom);
		for (room r : rooms)
			r.vampyRoomDis = vdis[r.id];

		placeExit();
		placeCoffin();
		// Only floors 0 and 2 get the machine.
		if (currentLevel == 0 || currentLevel == 2)
			placeMachine();
		// Furniture comes after the special pieces, so those get first pick of the tiles.
		placeFloorFurniture();
		for (room r : rooms)
			furnish(r);
		placeItems();
		// put builds each table sprite only now, after placeItems has given it its item through
		// initItem.
		for (int i = 0; i < tables.size(); i++)
			put(tableRooms.get(i), tables.get(i));
		for (int i = 0; i < 2 + currentLevel; i++)
		{
			// k covers rooms.length - 1 values and skips iniRoom's id. With 9 rooms and iniRoom id
			// 1, k = 0 gives room 0 and k = 1..7 give rooms 2..8, so no mouse starts in the
			// entrance room.
			int k = rnd(rooms.length - 1);
			mouse m = new mouse(rooms[k < iniRoom.id ? k : k + 1]);
			// A mouse is kept only if setPosition finds it a place; otherwise it is dropped.
			if (m.setPosition())
				m.set();
		}
		for (room r : rooms)
		{
			// With the ring every room is lit. Without it, iniRoom is always lit, vampyRoom never,
			// and every other room with the floor's probability, for example 0.6 on floor 0.
			boolean lit = ring || r == iniRoom || (r != vampyRoom && myEngine.getRndDouble() < LIT_PROBABILITY[currentLevel]);
			if (lit)
				for (int i = 0; i < r.myInfo.wallDecorations.nObjects; i++)
					if (r.myInfo.wallDecorations.objects[i] instanceof torch)
						((torch) r.myInfo.wallDecorations.objects[i]).setLight(true);
		}
		// Every room's tiles are new, so the shared map buffer is marked for redrawing.
		room.mapBuffer_dirty = true;
	}

	private static int rnd(int n)
	{
		return myEngine.getRndInt(n);
	}

	private void initTiles(room r)
	{
		for (int ty = 0; ty < r.th; ty++)
		{
			for (int tx = 0; tx < r.tw; tx++)
			{
				byte t;
				// Row 0 gets corners 12 and 13 with random north walls between them, and the last
				// row gets corners 14 and 15 with south walls. The side columns get west and east
				// walls, row 1 is the shadow strip under the north wall, and everything else is
				// random floor.
				if (ty == 0)
					t = tx == 0 ? 12 : tx == r.tw - 1 ? 13 : getARandomValueFormArray(N_WALLS);
				else if (ty == r.th - 1)
					t = tx == 0 ? 14 : tx == r.tw - 1 ? 15 : getARandomValueFormArray(S_WALLS);
				else if (tx == 0)
					t = getARandomValueFormArray(W_WALLS);
				else if (tx == r.tw - 1)
					t = getARandomValueFormArray(E_WALLS);
				else if (ty == 1)
					t = T_SHADOW;
				else
					t = getARandomValueFormArray(FLOORS);
				r.tiles[ty][tx] = t;
			}
		}
		// One room in three has a mosaic floor.
		if (rnd(3) == 0)
			for (int ty = 2; ty < r.th - 1; ty++)
				for (int tx = 1; tx < r.tw - 1; tx++)
					r.tiles[ty][tx] = (byte) (24 + ((tx + ty) & 1));
	}

	// Walls: side 0 north, 1 south, 2 east, 3 west; p runs along the wall, d goes into the room.
	private static int wallTx(room r, int side, int p) { return side == 2 ? r.tw - 1 : side == 3 ? 0 : p; }
	/**
	 * Example: in a 17-wide room, side 2 (east) with p 5 and d 1 gives tile (15, 5), the floor
	 * tile just inside the wall at column 16.
	 */
	private static int wallTy(room r, int side, int p) { return side == 0 ? 0 : side == 1 ? r.th - 1 : p; }
	private static int floorTx(room r, int side, int p, int d) { return side == 2 ? r.tw - 1 - d : side == 3 ? d : p; }
	private static int floorTy(room r, int side, int p, int d) { return side == 0 ? d : side == 1 ? r.th - 1 - d : p; }

	/** The point on the wall line in front of position p (middle of len tiles). */
	private static double wallX(room r, int side, int p, int len) { return side == 2 ? (r.tw - 1) * TILE : side == 3 ? TILE : (p + len / 2.0) * TILE; }
	/**
	 * North wall points lie on y = TILE, the bottom edge of wall row 0. Side walls use the middle
	 * of the len tiles, so p 4 with len 2 gives y 160.
	 */
	private static double wallY(room r, int side, int p, int len) { return side == 0 ? TILE : side == 1 ? (r.th - 1) * TILE : (p + len / 2.0) * TILE; }

	/**
	 * Wall tiles next to a recorded table count as taken, even though the table itself does not
	 * mark wall tiles in used.
	 */
	private boolean tableBeside(room r, int tx, int ty)
	{
		for (int i = 0; i < tables.size(); i++)
			if (tableRooms.get(i) == r && tables.get(i).isNeighborWallTile((byte) tx, (byte) ty))
				return true;
		return false;
	}

	/** len tiles along the wall at p: the wall tiles (when wall) and depth floor tiles in front are free. */
	private boolean spotFree(room r, int side, int p, int len, int depth, boolean wall)
	{
		boolean[][] u = used[r.id];
		for (int i = p; i < p + len; i++)
		{
			// depth counts from 1, so the wall row is checked only when wall is set, and depth 0
			// checks no floor at all.
			if (wall && (u[wallTy(r, side, i)][wallTx(r, side, i)] || tableBeside(r, wallTx(r, side, i), wallTy(r, side, i))))
				return false;
			for (int d = 1; d <= depth; d++)
				if (u[floorTy(r, side, i, d)][floorTx(r, side, i, d)])
					return false;
		}
		return true;
	}

	/**
	 * Marks exactly the tiles spotFree checks, so a check followed by a mark claims the spot.
	 */
	private void markSpot(room r, int side, int p, int len, int depth, boolean wall)
	{
		boolean[][] u = used[r.id];
		for (int i = p; i < p + len; i++)
		{
			if (wall)
				u[wallTy(r, side, i)][wallTx(r, side, i)] = true;
			for (int d = 1; d <= depth; d++)
				u[floorTy(r, side, i, d)][floorTx(r, side, i, d)] = true;
		}
	}

	/** A free spot at pMin .. length - 1 - pMin - len + 1 along the wall (marked), or -1. */
	private int findSpot(room r, int side, int len, int depth, boolean wall, int pMin)
	{
		// n is the number of start positions. A 17-wide north wall with pMin 2 and len 3 gives 17
		// - 4 - 3 + 1 = 10, so p runs 2..11 and the piece stays two tiles from each corner column.
		int n = (side < 2 ? r.tw : r.th) - 2 * pMin - len + 1;
		// A few random tries, then every place in turn.
		for (int tries = 0; n > 0 && tries < 12 + n; tries++)
		{
			// The first 12 tries are random; tries 12 to 11 + n then test p = pMin .. pMin + n - 1
			// in order, so a free spot is found whenever one exists.
			int p = pMin + (tries < 12 ? rnd(n) : tries - 12);
			if (spotFree(r, side, p, len, depth, wall))
			{
				markSpot(r, side, p, len, depth, wall);
				return p;
			}
		}
		return -1;
	}

	/** Marks the tiles under the box (x1, y1)-(x2, y2) grown by margin tiles; false if one was taken. */
	private boolean takeArea(room r, double x1, double y1, double x2, double y2, int margin)
	{
		// x2 and y2 are exclusive: 0.001 is taken off so a box ending exactly on a tile edge does
		// not claim the next tile. For example, x1 178 and x2 270 with margin 1 give tiles 4..9.
		int tx1 = (int) Math.floor(x1 / TILE) - margin, ty1 = (int) Math.floor(y1 / TILE) - margin;
		int tx2 = (int) Math.floor((x2 - 0.001) / TILE) + margin, ty2 = (int) Math.floor((y2 - 0.001) / TILE) + margin;
		// The grown area must stay inside tiles 1 .. tw - 2 by 1 .. th - 2, clear of the wall
		// ring; otherwise nothing is marked.
		if (tx1 < 1 || ty1 < 1 || tx2 > r.tw - 2 || ty2 > r.th - 2)
			return false;
		// The whole area is checked before any tile is marked, so a failure leaves used unchanged.
		for (int ty = ty1; ty <= ty2; ty++)
			for (int tx = tx1; tx <= tx2; tx++)
				if (used[r.id][ty][tx])
					return false;
		for (int ty = ty1; ty <= ty2; ty++)
			for (int tx = tx1; tx <= tx2; tx++)
				used[r.id][ty][tx] = true;
		return true;
	}

	/** Builds di's sprite in r, puts it in r's lists and records di there. */
	private sprite put(room r, decorationInfo di)
	{
		return put(r, di, di.getObject(r));
	}

	private sprite put(room r, decorationInfo di, sprite s)
	{
		// records lists di for drawMap, findItem and replaceUniqueItems.
		s.set();
		r.records.add(di);
		return s;
	}

	/** The entrance: three tiles in the middle of iniRoom's north wall, with a rug leading in. */
	private void placeMainDoor()
	{
		room r = iniRoom;
		// With an odd width, say 17, p is 7 and the door's tiles 7..9 centre on tile 8, the middle
		// column. The claimed span p - 1 .. p + 3, six rows deep, also keeps one tile on each side
		// and the rug clear.
		int p = (r.tw - 1) / 2 - 1;
		markSpot(r, 0, p - 1, 5, 6, true);
		for (int ty = 2; ty < 8; ty++)
			for (int tx = p; tx < p + 3; tx++)
				r.tiles[ty][tx] = T_RUG;
		put(r, new decorationInfo((byte) 19, r.getCenteredX(), TILE));
		if (currentLevel == 0)
		{
			// Floor 0 also gets one more piece on the north wall, at the first free place found.
			int q = findSpot(r, 0, 1, 0, true, 2);
			if (q >= 0)
				put(r, new decorationInfo((byte) 67, wallX(r, 0, q, 1), TILE));
		}
	}

	/** A random spanning tree of the grid from iniRoom, plus a door between one in four other neighbours. */
	private void linkRooms()
	{
		// A depth-first walk: the room on top of the stack picks a random unvisited neighbour and
		// gets a door to it, and a room with none is popped. Each room is reached once, so the
		// doors form a tree and every room can be reached from iniRoom.
		boolean[] visited = new boolean[rooms.length];
		int[] stack = new int[rooms.length];
		int sp = 0;
		stack[sp++] = iniRoom.id;
		visited[iniRoom.id] = true;
		int[] next = new int[4];
		while (sp > 0)
		{
			room r = rooms[stack[sp - 1]];
			int n = 0;
			for (int side = 0; side < 4; side++)
			{
				room o = neighbour(r, side);
				if (o != null && !visited[o.id])
					next[n++] = side;
			}
			if (n == 0)
			{
				sp--;
				continue;
			}
			int side = next[rnd(n)];
			room o = neighbour(r, side);
			link(r, side, o);
			visited[o.id] = true;
			stack[sp++] = o.id;
		}
		// Extra doors: each room tries only its south (1) and east (2) sides, so every adjacent
		// pair is tried once. Pairs already linked are skipped, and the others get a door one time
		// in four, which makes loops.
		for (room r : rooms)
			for (int side = 1; side <= 2; side++)
			{
				room o = neighbour(r, side);
				if (o != null && r.doors[side] == null && rnd(4) == 0)
					link(r, side, o);
			}
	}

	private room neighbour(room r, int side)
	{
		// Side 0 moves up, 1 down, 2 right and 3 left; null means the move leaves the grid.
		int x = r.gx + (side == 2 ? 1 : side == 3 ? -1 : 0), y = r.gy + (side == 1 ? 1 : side == 0 ? -1 : 0);
		return x < 0 || y < 0 || x >= gw || y >= gh ? null : rooms[y * gw + x];
	}

	private door makeDoor(room r, int side)
	{
		// A door needs door.LENGTH free wall tiles and three free floor rows in front, at least
		// two tiles from the corners.
		int p = findSpot(r, side, door.LENGTH, 3, true, 2);
		if (p < 0)
		{
			// Walls are bare when doors are placed, so this only happens on a crowded wall: clear it.
			p = 2;
			markSpot(r, side, p, door.LENGTH, 3, true);
		}
		// The floor tiles just inside the door become step tiles.
		for (int i = p; i < p + door.LENGTH; i++)
			r.tiles[floorTy(r, side, i, 1)][floorTx(r, side, i, 1)] = T_STEP;
		door d = new door(r, wallTx(r, side, p), wallTy(r, side, p), side);
		r.doors[side] = d;
		return d;
	}

	private void link(room a, int side, room b)
	{
		// The other room's door goes on the opposite wall: side ^ 1 turns 0 north into 1 south and
		// 2 east into 3 west.
		door da = makeDoor(a, side), db = makeDoor(b, side ^ 1);
		da.target = b;
		da.targetDoor = db;
		db.target = a;
		db.targetDoor = da;
	}

	/** Rooms-graph distances (doors crossed) from r to every room, by room id. */
	int[] distances(room r)
	{
		int[] dis = new int[rooms.length];
		// Rooms not reached keep Integer.MAX_VALUE; the breadth-first order gives each room its
		// smallest door count.
		java.util.Arrays.fill(dis, Integer.MAX_VALUE);
		int[] queue = new int[rooms.length];
		int head = 0, tail = 0;
		dis[r.id] = 0;
		queue[tail++] = r.id;
		while (head < tail)
		{
			room c = rooms[queue[head++]];
			for (door d : c.doors)
			{
				if (d != null && dis[d.target.id] == Integer.MAX_VALUE)
				{
					dis[d.target.id] = dis[c.id] + 1;
					queue[tail++] = d.target.id;
				}
			}
		}
		return dis;
	}

	/** Doors to cross from a to b. */
	public int distance(room a, room b)
	{
		return distances(a)[b.id];
	}

	private room farthest(int[] dis)
	{
		// The strict > keeps the lowest-id room when distances tie.
		room best = null;
		for (room r : rooms)
			if (best == null || dis[r.id] > dis[best.id])
				best = r;
		return best;
	}

	/** A random room other than iniRoom and exitRoom, minDis doors or more from iniRoom if there is one. */
	private room pickRoom(int[] dis, int minDis)
	{
		room[] c = new room[rooms.length];
		int n = 0;
		// Pass 0 wants at least minDis doors, and pass 1 runs only if no room qualified. Both
		// passes also skip vampyRoom and machineRoom once they are set.
		for (int pass = 0; pass < 2 && n == 0; pass++)
			for (room r : rooms)
				if (r != iniRoom && r != exitRoom && r != vampyRoom && r != machineRoom && (pass == 1 || dis[r.id] >= minDis))
					c[n++] = r;
		return c[rnd(n)];
	}

	/** The stairs: two exit tiles on the floor against exitRoom's north wall. */
	private void placeExit()
	{
		// Row 1 is the floor row in front of the north wall; the stairs take tiles p and p + 1,
		// with three rows claimed in front of them.
		int p = findSpot(exitRoom, 0, 2, 3, true, 2);
		exitRoom.tiles[1][p] = T_EXIT;
		exitRoom.tiles[1][p + 1] = T_EXIT + 1;
	}

	/** The coffin (sortable object id 1) against the middle of vampyRoom's north wall. */
	private void placeCoffin()
	{
		room r = vampyRoom;
		// The middle is tried first (tw 17 gives p 7, tiles 7 and 8); if it is taken, findSpot
		// picks another spot.
		int p = r.tw / 2 - 1;
		if (!spotFree(r, 0, p, 2, 4, true))
			p = findSpot(r, 0, 2, 4, true, 2);
		else
			markSpot(r, 0, p, 2, 4, true);
		// x = (p + 1) * TILE is the line between the coffin's two tiles.
		put(r, new decorationInfo((byte) 1, (p + 1) * TILE, TILE + 100));
	}

	/**
	 * The machine in the middle of a room, its lever on the north wall above it, the note that
	 * tells of it, and an invisible area that makes it solid (machineItemInfo.getItemBoundingBox).
	 */
	private void placeMachine()
	{
		int[] dis = distances(iniRoom);
		// Because pickRoom skips rooms already chosen, the machine never shares a room with the
		// entrance, the stairs or the coffin.
		machineRoom = pickRoom(dis, 1);
		room r = machineRoom;
		machineItemInfo mi = new machineItemInfo();
		// Example: for tw 17 and th 20, x is 8 * 32 + 16 = 272 and y is 11 * 32 = 352.
		mi.x = (short) ((r.tw / 2) * TILE + TILE / 2);
		mi.y = (short) ((r.th / 2 + 1) * TILE);
		boundingBox bb = new boundingBox();
		mi.getItemBoundingBox(bb);
		// The machine's box plus one tile of margin is claimed, so nothing else lands on or right
		// next to it.
		takeArea(r, bb.x1, bb.y1, bb.x2, bb.y2, 1);
		// Lever positions alternate around p0 = (x - 24) / TILE: p0, p0 - 1, p0 + 1, p0 - 2 and so
		// on, up to eight tries, using only columns 2 .. tw - 3 with a free wall tile; if none
		// fits, position 2 is used.
		int p0 = (mi.x - 24) / TILE, p = -1;
		for (int k = 0; k < 8 && p < 0; k++)
		{
			int q = p0 + ((k & 1) == 0 ? k / 2 : -(k / 2 + 1));
			if (q >= 2 && q < r.tw - 2 && spotFree(r, 0, q, 1, 0, true))
				p = q;
		}
		if (p < 0)
			p = 2;
		// Depth 1 also reserves the floor tile below the lever.
		markSpot(r, 0, p, 1, 1, true);
		// The constructor links this record and the machine's record both ways, and the lever's
		// turn action goes through that link.
		machineLeverDecorationInfo li = new machineLeverDecorationInfo(mi, wallX(r, 0, p, 1), TILE, 0);
		put(r, mi);
		put(r, li);
		decorationInfo ii = mi.getSubDecorationInfo(INVISIBLE_ID, 0, 0);
		// The invisible piece's rectangle is the machine's bounding box taken relative to the
		// machine's point, so the whole box is solid.
		put(r, ii, new invisibleDecoration(r, ii, new relativeRectangle[] {new relativeRectangle(bb.x1 - mi.x, bb.y1 - mi.y, bb.x2 - bb.x1, bb.y2 - bb.y1)}));
		placeOnFloor(r, new msgDecorationInfo((byte) 59, R.string.TEXT_NOTE_MACHINE));
	}

	/** Pieces of which each floor has a few: cabinet, showcase, racks, garlic, marks on the floor. */
	private void placeFloorFurniture()
	{
		// Each piece goes into a random room, iniRoom included; if findSpot finds no place, that
		// piece is left out.
		room r = rooms[rnd(rooms.length)];
		int p = findSpot(r, 0, 2, 3, true, 2);
		if (p >= 0)
		{
			decorationInfo di = new decorationInfo(CABINET_ID, wallX(r, 0, p, 2), TILE + 80);
			put(r, di, new cabinet(r, di));
		}

		r = rooms[rnd(rooms.length)];
		p = findSpot(r, 0, 2, 3, true, 2);
		if (p >= 0)
		{
			decorationInfo si = new decorationInfo((byte) 68, wallX(r, 0, p, 2), TILE + 64);
			put(r, si);
			// The crucifix lies at the showcase's foot on the first floor.
			if (currentLevel == 0)
			{
				// The tile in row 4 below the showcase is claimed, so floor items never land on
				// the crucifix.
				used[r.id][4][p] = true;
				put(r, si.getSubDecorationInfo((byte) 31, 0, TILE + 16));
			}
		}

		// The loop condition is fixed for the whole floor, so these two pieces appear only on
		// floors 1 and 3.
		for (int i = 0; i < 2 && (currentLevel == 1 || currentLevel == 3); i++)
		{
			r = rooms[rnd(rooms.length)];
			p = findSpot(r, 0, 2, 2, true, 2);
			if (p >= 0)
				put(r, new decorationInfo((byte) 66, wallX(r, 0, p, 2), TILE + 60));
		}
		for (int i = 0; i < 2; i++)
		{
			r = rooms[rnd(rooms.length)];
			p = findSpot(r, 0, 1, 0, true, 2);
			if (p >= 0)
				put(r, new decorationInfo((byte) 65, wallX(r, 0, p, 1), TILE));
		}
		// Marks on the floor claim no tiles. Their points are tile centres in columns 2 .. tw - 3
		// and rows 3 .. th - 3.
		for (int gfx : DECAL_GFX)
		{
			r = rooms[rnd(rooms.length)];
			decorationInfo di = new decorationInfo(DECAL_ID, (2 + rnd(r.tw - 4)) * TILE + TILE / 2, (3 + rnd(r.th - 5)) * TILE + TILE / 2);
			sprite s;
			// The image number picks the kind: a stain or ouija entry builds that sprite, and the
			// others become X marks with a random worn stage as anim.
			if (gfx == Gfx_sprites_stain)
				s = new stain(r, di);
			else if (gfx == Gfx_sprites_ouija)
				s = new backgroundSprite(r, di.x, di.y, OUIJA_DESPX, OUIJA_DESPY, OUIJA_FRAMES, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM);
			else
			{
				s = new backgroundSprite(r, di.x, di.y, MARK_DESP, MARK_DESP, MARK_FRAMES, null, MARK_ANIMS);
				s.anim = rnd(3);
			}
			put(r, di, s);
		}
	}

	/** Torches, small tables (built once their items are on them), skulls and perhaps a big table. */
	private void furnish(room r)
	{
		// Two to four torch tries on random walls; a torch whose wall has no free place is
		// dropped.
		int n = 2 + rnd(3);
		for (int i = 0; i < n; i++)
		{
			int side = rnd(4);
			int p = findSpot(r, side, 1, 0, true, 2);
			if (p >= 0)
			{
				decorationInfo di = new decorationInfo(TORCH_ID, wallX(r, side, p, 1), wallY(r, side, p, 1));
				put(r, di, new torch(r, di, (byte) side, false));
			}
		}

		// One or two tables, plus one more in rooms of over 300 tiles (17 x 20 = 340 qualifies).
		n = 1 + rnd(2) + (r.tw * r.th > 300 ? 1 : 0);
		for (int i = 0; i < n; i++)
		{
			int side = rnd(4);
			// With wall false, only the two floor rows are claimed and the wall tiles stay free;
			// tableBeside then keeps wall pieces away from the table.
			int p = findSpot(r, side, 2, 2, false, 2);
			if (p < 0)
				continue;
			double x, y;
			switch (side)
			{
				case 0: x = (p + 1) * TILE; y = TILE + 2; break;
				case 1: x = (p + 1) * TILE; y = (r.th - 1) * TILE - 38; break;
				case 2: x = (r.tw - 1) * TILE - 28; y = p * TILE - 4; break;
				default: x = TILE + 28; y = p * TILE - 4; break;
			}
			// The record id is 14 + side, and the wall tile at p is stored for isNeighborWallTile.
			tables.add(new smallTableDecorationInfo((byte) (14 + side), x, y, (byte) wallTx(r, side, p), (byte) wallTy(r, side, p)));
			tableRooms.add(r);
		}

		n = rnd(3);
		for (int i = 0; i < n; i++)
		{
			// Skulls go only on the north, east or west walls, one tile from the corners (pMin 1)
			// and one floor row deep.
			int side = new int[] {0, 2, 3}[rnd(3)];
			int p = findSpot(r, side, 1, 1, false, 1);
			if (p < 0)
				continue;
			byte[] possibilities;
			double x, y;
			switch (side)
			{
				case 2:
					possibilities = decorationInfo.ORNATE_SPRITE_CALAVERA_RIGHT_POSSIBILITIES;
					x = (r.tw - 1) * TILE - 16;
					y = p * TILE + 20;
					break;
				case 3:
					possibilities = decorationInfo.ORNATE_SPRITE_CALAVERA_LEFT_POSSIBILITIES;
					x = TILE + 16;
					y = p * TILE + 20;
					break;
				default:
					// On the north wall, p 1 and p tw - 2 are the tiles next to the corners, so
					// they use the corner variants.
					possibilities = p == 1 ? decorationInfo.ORNATE_SPRITE_CALAVERA_LEFT_CORNER_POSSIBILITIES
							: p == r.tw - 2 ? decorationInfo.ORNATE_SPRITE_CALAVERA_RIGHT_CORNER_POSSIBILITIES
							: decorationInfo.ORNATE_SPRITE_CALAVERA_UP_POSSIBILITIES;
					x = p * TILE + 16;
					y = TILE + 20;
					break;
			}
			put(r, new decorationInfo(getARandomValueFormArray(possibilities), x, y));
		}

		// A big table is tried half the time in rooms at least 14 wide, except the coffin and
		// machine rooms.
		if (r != vampyRoom && r != machineRoom && r.tw >= 14 && rnd(2) == 0)
		{
			int cx = 7 + rnd(r.tw - 13), cy = 7 + rnd(r.th - 10);
			// cx runs 7..tw - 7 and cy 7..th - 4. The 92 x 48 box above (cx, cy), plus one tile of
			// margin, must be free; cx 7 gives x 178..270, tiles 4..9.
			if (takeArea(r, cx * TILE - 46, cy * TILE - 48, cx * TILE + 46, cy * TILE, 1))
			{
				decorationInfo di = new decorationInfo(BIGTABLE_ID, cx * TILE, cy * TILE);
				shadowedDecoration t = new shadowedDecoration(r, di, BIGTABLE_DESPX, BIGTABLE_DESPY, BIGTABLE_FRAMES, null, decoration.ANIMS_NO_ANIM_NO_TRANSFORM, BIGTABLE_BOUNDINGBOX);
				// The shadow is a background sprite placed 46 left of and 28 above the table's
				// point.
				t.shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(r, di.x - 46, di.y - 28, BIGTABLE_SHADOW_FRAMES, 0);
				t.updateCollision();
				put(r, di, t);
			}
		}
	}

	/**
	 * The floor's key, two lamps, its books, notes and items go on the small tables (two in three
	 * while tables are left) or on the floor of random rooms; each unique item on the floor of two
	 * different rooms.
	 */
	private void placeItems()
	{
		Vector<decorationInfo> l = new Vector<decorationInfo>();
		l.add(new decorationInfo(KEYS[currentLevel]));
		l.add(new lampItemInfo());
		l.add(new lampItemInfo());
		for (int m : BOOKS[currentLevel])
			l.add(new msgDecorationInfo((byte) 21, m));
		for (int m : NOTES[currentLevel])
			l.add(new msgDecorationInfo((byte) 59, m));
		for (byte id : ITEMS[currentLevel])
			l.add(new decorationInfo(id));
		// A Fisher-Yates shuffle, so which items end up on tables, and in which order, is random.
		for (int i = l.size() - 1; i > 0; i--)
		{
			int j = rnd(i + 1);
			decorationInfo d = l.get(i);
			l.set(i, l.get(j));
			l.set(j, d);
		}
		int t = 0;
		for (decorationInfo di : l)
		{
			// t moves on only when a table takes an item, so each table holds at most one item.
			if (t < tables.size() && rnd(3) != 0)
				tables.get(t++).initItem(di);
			else
				placeOnFloor(rooms[rnd(rooms.length)], di);
		}
		for (byte id : UNIQUES[currentLevel])
		{
			// b = (a + 1 .. a + n - 1) mod n is never a: with 9 rooms and a = 8, b falls in 0..7.
			int a = rnd(rooms.length), b = (a + 1 + rnd(rooms.length - 1)) % rooms.length;
			placeOnFloor(rooms[a], new decorationInfo(id));
			placeOnFloor(rooms[b], new decorationInfo(id));
		}
	}

	/** Puts the item of di on a free floor tile of r, or of the next rooms when r is full. */
	private void placeOnFloor(room r, decorationInfo di)
	{
		boundingBox bb = new boundingBox();
		// The search starts at r and moves through the following ids in turn, trying 40 random
		// tiles in each room; if every room fails, the item is not placed.
		for (int k = 0; k < rooms.length; k++)
		{
			room c = rooms[(r.id + k) % rooms.length];
			for (int tries = 0; tries < 40; tries++)
			{
				// Tiles are drawn from columns 2 .. tw - 3 and rows 3 .. th - 3.
				int tx = 2 + rnd(c.tw - 4), ty = 3 + rnd(c.th - 5);
				if (used[c.id][ty][tx])
					continue;
				// A tile free in used is not enough: the item's box at the tile centre must also
				// clear isBlocked, isExit and blockingDecoration.
				di.x = (short) (tx * TILE + TILE / 2);
				di.y = (short) (ty * TILE + TILE / 2);
				di.getItemBoundingBox(bb);
				if (c.isBlocked(bb) || c.isExit(bb) || c.blockingDecoration(bb, null) != null)
					continue;
				used[c.id][ty][tx] = true;
				put(c, di);
				return;
			}
		}
	}

	/** The item sprite of record di in r (lying there, not carried), or null. */
	static item findItem(room r, decorationInfo di)
	{
		// Both lists are searched, and the sprite is matched by the record it was built from.
		spriteMng[] lists = {r.myInfo.sortableSprites, r.myInfo.sprites_foreground_volatile};
		for (spriteMng l : lists)
			for (int i = 0; i < l.nObjects; i++)
				if (l.objects[i] instanceof item && ((item) l.objects[i]).myDecorationInfo == di)
					return (item) l.objects[i];
		return null;
	}

	/**
	 * A unique item was seen in found: its copies in the other rooms become newId (a pumpkin), the
	 * records and the sprites lying there.
	 */
	public void replaceUniqueItems(room found, byte id, byte newId)
	{
		for (room r : rooms)
		{
			if (r == found)
				continue;
			for (decorationInfo di : r.records)
			{
				if (di.id != id)
					continue;
				item it = findItem(r, di);
				// The record's id changes even when no sprite is lying there, so anything built
				// from it later is the new item; a sprite that is lying there is unset and built
				// again from the changed record.
				di.id = newId;
				if (it != null)
				{
					it.unset();
					di.getObject(r).set();
				}
			}
		}
	}

	public static void loadTiles()
	{
		loadTiles(null);
	}

	public static void loadTiles(colorFilter f)
	{
		// Tile i is image 159 + i, taken from the current floor's row, so currentLevel must
		// already be the floor being loaded.
		for (int i = 0; i < 29; i++)
			gs.loadImage(159 + i, levels_uniqueTileResourceIds[currentLevel][i], f);
	}

	public static void removeTiles()
	{
		for (int i = 0; i < 29; i++)
			gs.removeImage(159 + i);
	}

	private static int symbolOf(byte id)
	{
		// -1 means no symbol, and drawMap skips those records.
		switch (id)
		{
			case 27: return SYM_LAMP;
			case 21: case 59: return SYM_BOOK;
			case 28: case 41: case 42: case 43: case 44: return SYM_KEY;
			default: return (id >= 21 && id <= 62) || (id >= 81 && id <= 84) ? SYM_ITEM : -1;
		}
	}

	/**
	 * Pixels per tile in the map view, and each room's top-left corner there; drawMap sets them
	 * and symbol reads them.
	 */
	private double mapK;
	private double[] mapX, mapY;

	private void symbol(int s, room r, double x, double y)
	{
		// World coordinates are turned into tiles (x / TILE) and then scaled by mapK from the
		// room's corner.
		gs.drawImage(Gfx_sprites_map_symbols + s, (int) (mapX[r.id] + x / TILE * mapK), (int) (mapY[r.id] + y / TILE * mapK), 4);
	}

	/**
	 * The map view, inside the window gameState.paintMap has just drawn: each room as a box in its
	 * grid cell (the current player's room lighter), corridors between doors, and symbols for the
	 * doors, the entrance, the exit, the machine, the items lying about and the children on the
	 * floor (their mapIconGfx, the current one on top).
	 */
	public void drawMap(player current, player p1, player p2)
	{
		int ax = gs.trValue(40), aw = gs.screenWidth - 2 * ax;
		int ay = currentWin_y + gs.trValue(70), ah = currentWin_h - gs.trValue(100);
		int cw = aw / gw, ch = ah / gh;
		int maxTw = 1, maxTh = 1;
		for (room r : rooms)
		{
			maxTw = Math.max(maxTw, r.tw);
			maxTh = Math.max(maxTh, r.th);
		}
		// mapK fits the widest and tallest rooms into a cell less a scaled 16-pixel margin. For
		// example, with cells of 140 x 160, a 16-pixel margin and rooms up to 21 x 28, the result
		// is min(124 / 21, 144 / 28), about 5.14.
		mapK = Math.min((cw - gs.trValue(16)) / (double) maxTw, (ch - gs.trValue(16)) / (double) maxTh);
		mapX = new double[rooms.length];
		mapY = new double[rooms.length];
		room here = current != null ? current.myRoom : null;
		gs.fullClip();
		for (room r : rooms)
		{
			// Each room is centred in its grid cell.
			mapX[r.id] = ax + r.gx * cw + (cw - r.tw * mapK) / 2;
			mapY[r.id] = ay + r.gy * ch + (ch - r.th * mapK) / 2;
			gs.setColor(0xFF9A9A9A);
			gs.fillArea((int) mapX[r.id], (int) mapY[r.id], (int) (r.tw * mapK), (int) (r.th * mapK));
			gs.setColor(r == here ? 0xFF7A5C34 : 0xFF302A24);
			// The inner box is inset by one tile (mapK) on each side, so the wall ring shows in
			// the outer grey.
			gs.fillArea((int) (mapX[r.id] + mapK), (int) (mapY[r.id] + mapK), (int) ((r.tw - 2) * mapK), (int) ((r.th - 2) * mapK));
		}
		gs.setColor(0xFF9A9A9A);
		for (room r : rooms)
		{
			for (door d : r.doors)
			{
				// Each linked pair is drawn once, from the room with the lower id.
				if (d == null || d.target.id < r.id)
					continue;
				int x1 = (int) (mapX[r.id] + d.getCenterX() / TILE * mapK), y1 = (int) (mapY[r.id] + d.getCenterY() / TILE * mapK);
				int x2 = (int) (mapX[d.target.id] + d.targetDoor.getCenterX() / TILE * mapK), y2 = (int) (mapY[d.target.id] + d.targetDoor.getCenterY() / TILE * mapK);
				// The corridor is an L three pixels thick: a horizontal run at y1 from x1 to x2,
				// then a vertical run at x2 from y1 to y2.
				gs.fillArea(Math.min(x1, x2), y1 - 1, Math.abs(x2 - x1) + 1, 3);
				gs.fillArea(x2 - 1, Math.min(y1, y2), 3, Math.abs(y2 - y1) + 1);
			}
		}
		for (room r : rooms)
		{
			for (door d : r.doors)
				if (d != null)
					symbol(SYM_DOOR, r, d.getCenterX(), d.getCenterY());
			for (decorationInfo di : r.records)
			{
				// A table record shows the item placed on it; any other record shows only while
				// findItem still finds its item lying in the room.
				if (di instanceof machineItemInfo)
					symbol(SYM_MACHINE, r, di.x, di.y);
				else if (di instanceof smallTableDecorationInfo)
				{
					decorationInfo it = ((smallTableDecorationInfo) di).myItemInfo;
					if (it != null && symbolOf(it.id) >= 0)
						symbol(symbolOf(it.id), r, it.x, it.y);
				}
				else if (symbolOf(di.id) >= 0 && findItem(r, di) != null)
					symbol(symbolOf(di.id), r, di.x, di.y);
			}
			// Only the first stairs tile (27) is matched; the symbol goes on its right edge, (tx +
			// 1) * TILE, between the two stairs tiles.
			for (int ty = 0; ty < r.th; ty++)
				for (int tx = 0; tx < r.tw; tx++)
					if (r.tiles[ty][tx] == T_EXIT)
						symbol(SYM_EXIT, r, (tx + 1) * TILE, ty * TILE + TILE / 2);
		}
		symbol(SYM_ENTRANCE, iniRoom, iniRoom.getCenteredX(), TILE / 2);
		// The other player is drawn first and the current one last.
		player[] ps = {p1 == current ? p2 : p1, current};
		for (player p : ps)
			if (p != null && p.inFloor() && p.isAlive() && p.myRoom != null && p.myRoom.id < rooms.length && rooms[p.myRoom.id] == p.myRoom)
				gs.drawImage(p.mapIconGfx, (int) (mapX[p.myRoom.id] + p.x / TILE * mapK), (int) (mapY[p.myRoom.id] + p.y / TILE * mapK), 4);
	}

	/**
	 * A stain on the floor (image 220): a child walking over it leaves footprints for the next
	 * steps (player.initTrail).
	 */
	static class stain extends floorDecoration
	{
		private static final int[] STAIN_FRAMES = {220};
		private static final double[] STAIN_DESPX = {-20};
		private static final double[] STAIN_DESPY = {-12};
		private static final relativeRectangle[] STAIN_BOUNDINGBOX = {new relativeRectangle(-16, -10, 32, 20)};

		stain(room _myRoom, decorationInfo _di)
		{
			super(_myRoom, _di, STAIN_DESPX, STAIN_DESPY, STAIN_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, STAIN_BOUNDINGBOX);
			// Collision is set up at once from STAIN_BOUNDINGBOX at the stain's point.
			updateCollision();
		}

		public void set()
		{
			// A stain goes into the background and collision lists only, and unset removes it from
			// exactly these two.
			setAsBackground();
			setAsCollisionableDecoration();
		}

		public void unset()
		{
			myRoom.myInfo.backgroundSprites.removeObject(this);
			myRoom.myInfo.collisionableDecoration.removeObject(this);
		}

		public boolean onCollision(actor obj)
		{
			// Only players get a trail, and the method returns false for every actor.
			if (obj instanceof player)
				((player) obj).initTrail(20);
			return false;
		}
	}

	/**
	 * A wardrobe against a north wall (images 209 body, 211 shut door, 210 top); (x, y) is the
	 * middle of its front.
	 */
	static class cabinet extends floorObstruentDecoration
	{
		private static final int[] CABINET_FRAMES = {209};
		private static final double[] CABINET_DESPX = {-32};
		private static final double[] CABINET_DESPY = {-80};
		private static final relativeRectangle[] CABINET_BOUNDINGBOX = {new relativeRectangle(-32, -80, 64, 84)};

		cabinet(room _myRoom, decorationInfo _di)
		{
			super(_myRoom, _di, CABINET_DESPX, CABINET_DESPY, CABINET_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, CABINET_BOUNDINGBOX);
			updateCollision();
		}

		public void paint()
		{
			// The door and the top are drawn over the body: the door 12 pixels below the body's
			// top edge (y - 80), and the top piece 8 pixels above it.
			super.paint();
			gs.drawImage(Gfx_sprites_cabinet_closedoor, scr(x - 32 + room.transX), scr(y - 68 + room.transY), 0);
			gs.drawImage(Gfx_sprites_cabinet_top, scr(x - 32 + room.transX), scr(y - 88 + room.transY), 0);
		}
	}
}

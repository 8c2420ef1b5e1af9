/*
 * Drives one child each frame through mainProcess. The last frame's touches are swapped out, the
 * step comes from an assisted list, the pad vector or a touched point, walk moves the box and
 * slides along walls, and a touch that began this frame runs touched. Decorations and items report
 * themselves through onCollision while the child's box is probed, and that fills contactsNow. The
 * state (alive, dying, dead, vampire) chooses the frame in updateFrame and which touches count;
 * hit, fried, die, dead and toVampire move between states and hand control to the partner.
 * Footprints are kept in a trail and painted by a background sprite that follows the child from
 * room to room.
 */
package com.dorralor.vampylite;

import java.util.ArrayList;

/**
 * A child: walks by touch, by the pad or by an assisted movement list, carries one item, reads
 * books and notes, and can be hurt, die, become a vampire and come back.
 */
abstract class player extends mainActor
{
	/** Octant (0 east, counter-clockwise) to direction on the 3x3 grid. */
	static int[] DIR_FROM_ANGLE = {5, 2, 1, 0, 3, 6, 7, 8};
	/** Direction on the 3x3 grid to octant; 4 (none) keeps octant 6, facing into the room. */
	static final int[] OCTANT_FROM_DIR = {3, 2, 1, 4, 6, 0, 5, 6, 7};
	/**
	 * Grid index is row * 3 + column, with row 0 north and column 0 west; index 4 is (0, 0).
	 */
	static final int[] DIR_X = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
	static final int[] DIR_Y = {-1, -1, -1, 0, 0, 0, 1, 1, 1};

	/** Frames 15..29 (octants 3..5) and bumping frames 43..45 are the right-facing images mirrored. */
	static int[] TRANSFORMS = new int[55];
	/** One animation per frame index: anim is the frame shown. */
	static int[][] PLAYER_ANIMS = new int[55][];
	static
	{
		for (int i = 0; i < 55; i++)
		{
			PLAYER_ANIMS[i] = new int[] {i};
			// The mirror transform 4 on these frames is the same one paintEyes uses for the eyes.
			if ((i >= 15 && i <= 29) || (i >= 43 && i <= 45))
				TRANSFORMS[i] = 4;
		}
	}

	static final int STATE_ALIVE = 0;
	static final int STATE_DYING = 1;
	static final int STATE_DEAD = 2;
	static final int STATE_VAMPIRE = 3;

	/** Energy units per heart on the scoreboard, and hearts of a child with energy factor 1. */
	static final int ENERGY_PER_HEART = 2;
	static final int BASE_HEARTS = 2;
	static final int SCARED_FRAMES = 25;
	static final int HIT_FRAMES = 25;
	static final int DYING_FRAMES = 15;
	static final int[] VAMPIRE_BOB = {0, 1, 2, 1};
	/** The key that opens each floor's exit. */
	static final byte[] LEVEL_KEYS = {41, 42, 43, 44};
	static final int SCORE_FLOOR = 1000, SCORE_NOTE = 100, SCORE_POTION = 10;

	/**
	 * Footprint images by footPrintSec + octant * 2 + foot: Jonny's (103, 104) from 0, Lucy's (105,
	 * 106) from 16. The straight print turned for east, north, west and south; the diagonal one
	 * (north-west) mirrored and turned for the other diagonals.
	 */
	static final int[] FOOTPRINT_FRAMES = new int[32], FOOTPRINT_TRANSFORMS = new int[32];
	private static final int[] OCTANT_FOOTPRINT_TRANSFORM = {1, 4, 0, 0, 3, 6, 2, 2};
	static final int FOOTPRINT_STRIDE = 20;
	static
	{
		for (int k = 0; k < 32; k++)
		{
			// o is the octant and bit 0 the foot: k = 21 is Lucy's (k >= 16), octant 2, foot 1,
			// and an even octant takes the straight print (o & 1 = 0).
			int o = (k & 15) >> 1;
			FOOTPRINT_FRAMES[k] = (k < 16 ? Gfx_traces_jon_up : Gfx_traces_lu_up) + (o & 1);
			FOOTPRINT_TRANSFORMS[k] = OCTANT_FOOTPRINT_TRANSFORM[o];
		}
	}

	static int heartScoreboardX, itemScoreboardY, nameScoreboardX;
	static int score;
	static boolean takenCrucifix;
	static boolean vampyContactTutorialShown;

	byte[] assistedMovementList;
	int assistedIndex, assistedCount, assistedUnit;
	/** Facing direction and the direction asked for this frame (3x3 grid, 4 = none). */
	int dir = 7, new_dir = 4;
	item disk;
	boolean ring;
	int footPrintSec, mapIconGfx, swap_buttom_gfx_id;
	int myDangerMsg, myDanger2Msg, myDeadMsg, myPartnerDeadMsg, myToVampireMsg, myVampireInstructionsMsg;
	int myDeathSound, myHitSound, myScreamSound, myStepsSound;
	item myDeadItem;
	int nextNoteMsg, nScaringToVampy_notes, nVampyNotes_readed, nVampyScaringToMe_notes;

	/** The item in the child's hands, or null. */
	item myItem;
	/** The vampire's message of the last note it left for the child. */
	int noteLeftMsg;
	int nameGfx;
	int[] eyesFrames;
	double[] eyesDespX, eyesDespY;
	double standarSpeed;
	int state, energy, maxEnergy;
	int stepSec, scaredCount, hitCount, dyingCount;
	boolean bumping, walking, levelFinished;
	boolean hasDestination;
	double destX, destY;

	/** Footprints still to leave, and where they were left in this room. */
	trail myTrail;
	int footprintsLeft;
	room footprintsRoom;
	/**
	 * Added to the background of the child's room by moveFootprints, so the prints are painted
	 * under the sprites.
	 */
	final backgroundSprite footprints = new backgroundSprite(null, 0, 0, null, null, null, null, null)
	{
		public void paint()
		{
			paintFootprints();
		}
	};

	/** What the child touched this frame and the last one: an action runs when a touch begins. */
	ArrayList<actor> contactsNow = new ArrayList<actor>(), contactsLast = new ArrayList<actor>();
	/**
	 * Shared by every child; each use refills them first, so they carry nothing from one call to
	 * the next.
	 */
	private static final boundingBox bb = new boundingBox(), probe = new boundingBox();

	/**
	 * energyFactor scales the hearts: BASE_HEARTS * energyFactor, so Jonny (1.5) has three hearts
	 * and Lucy (1) two.
	 */
	public player(double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id, int _nameGfx, int[] _eyesFrames, double[] _eyesDespX, double[] _eyesDespY, double _standarSpeed, double _energyFactor)
	{
		super(null, 0, 0, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
		nameGfx = _nameGfx;
		eyesFrames = _eyesFrames;
		eyesDespX = _eyesDespX;
		eyesDespY = _eyesDespY;
		standarSpeed = _standarSpeed;
		speed = _standarSpeed;
		// Jonny: 2 * 2 * 1.5 = 6 units, three hearts; Lucy: 4 units, two hearts.
		maxEnergy = energy = (int) (BASE_HEARTS * ENERGY_PER_HEART * _energyFactor);
		updateFrame();
	}

	public abstract player getPartnerPlayer();
	public abstract void getToy(item obj);
	public abstract void nextNoteFromVampy_afterHunting();
	public abstract void nextNoteFromVampy_afterHunted();

	/* ---------------------------------------------------------------- game and floor */

	/** A new game: no score, no crucifix, the tutorial not yet shown. */
	public static void initGame()
	{
		score = 0;
		takenCrucifix = false;
		vampyContactTutorialShown = false;
	}

	/** A new floor: both children may finish it again and start with no touches from the last one. */
	public static void initLevel()
	{
		// Cleared so that a touch held when the last floor ended does not count as an old touch on
		// the new one.
		jonny.levelFinished = lucy.levelFinished = false;
		jonny.contactsLast.clear();
		lucy.contactsLast.clear();
	}

	/** Puts a child that is not dead in the floor's first room, in its middle. */
	public void setInitialRoom(room r)
	{
		// Cleared first, so a dead child ends up in no room at all.
		myRoom = null;
		if (isDead())
			return;
		myRoom = r;
		setCoords(r.getCenteredX(), 130);
		set();
		enteredRoom();
	}

	/** Leaving a floor: the floor's key is used up, and the child is out of every room. */
	public void finishLevel()
	{
		super.finishLevel();
		if (myItem != null && currentLevel >= 0 && currentLevel < LEVEL_KEYS.length && myItem.id == LEVEL_KEYS[currentLevel])
			myItem = null;
		if (this == currentPlayer)
			ss.stopSound(myStepsSound);
		walking = false;
		assistedMovementList = null;
		resetTouchDestination();
		myRoom = null;
		footprintsRoom = null;
	}

	public boolean inFloor()
	{
		return myRoom != null && (state == STATE_ALIVE || state == STATE_VAMPIRE);
	}

	public boolean isAlive()
	{
		return state == STATE_ALIVE;
	}

	public boolean isDead()
	{
		return state == STATE_DYING || state == STATE_DEAD;
	}

	public void set()
	{
		if (myRoom != null && !myRoom.myInfo.sortableSprites.contains(this))
			myRoom.myInfo.sortableSprites.addObject(this);
	}

	public void unset()
	{
		if (myRoom != null)
			myRoom.myInfo.sortableSprites.removeObject(this);
	}

	/* ---------------------------------------------------------------- control */

	/** The current player: the camera follows it and it takes the touches. */
	public void selected()
	{
		// The child that loses control stands still and stops its step sound, since only the
		// current player follows touches.
		if (currentPlayer != null && currentPlayer != this)
			currentPlayer.fullStopped();
		currentPlayer = this;
		room.setTarget(this);
		resetTouchDestination();
		playRoomMusic();
	}

	/** Free mode: walk to the room point under the screen point (x, y); rooms are drawn gs.scale times. */
	public void touchMoveTo(int _x, int _y)
	{
		// With scale 2 and transX -40, screen x 300 becomes 300 / 2 + 40 = 190 in the room.
		destX = _x / gs.scale - room.transX;
		destY = _y / gs.scale - room.transY;
		hasDestination = true;
	}

	public void resetTouchDestination()
	{
		hasDestination = false;
		new_dir = 4;
	}

	public void setStandarSpeed()
	{
		speed = standarSpeed;
	}

	/**
	 * Runs list as (direction, count) pairs; each pair lasts count * unit frames. The list is null
	 * again when it has run out.
	 */
	public void initAssistedMovement(byte[] list, int unit)
	{
		assistedMovementList = list;
		assistedUnit = unit;
		assistedIndex = 0;
		// list needs at least one full pair: {5, 3} with unit 4 walks east for 12 frames.
		assistedCount = list[1] * unit;
	}

	public void finishAssistedMovement()
	{
		assistedMovementList = null;
		new_dir = 4;
	}

	/** Stands still facing dir, no longer scared. */
	public void fullStopped()
	{
		resetTouchDestination();
		scaredCount = 0;
		bumping = false;
		stepSec = 0;
		if (walking && this == currentPlayer)
			ss.stopSound(myStepsSound);
		walking = false;
		updateFrame();
	}

	/* ---------------------------------------------------------------- the frame */

	protected void mainProcess()
	{
		if (myRoom == null || state == STATE_DEAD)
			return;

		// Swaps the lists instead of copying: last frame's touches become contactsLast, and the
		// old list is emptied to be refilled.
		ArrayList<actor> t = contactsLast;
		contactsLast = contactsNow;
		contactsNow = t;
		contactsNow.clear();

		if (hitCount > 0)
			hitCount--;

		if (state == STATE_DYING)
		{
			// Dies over DYING_FRAMES frames, showing the dying images, and only then turns into
			// the body.
			if (++dyingCount >= DYING_FRAMES)
				dead();
			else
				updateFrame();
			return;
		}

		if (state == STATE_ALIVE && myGameState != null && myGameState.currentMovie == null)
			checkVampyNote();

		double mx = 0, my = 0;
		new_dir = 4;
		if (assistedMovementList != null)
		{
			// {5, 3, 1, 2} with unit 4 asks east for 12 frames, then north for 8, and then the
			// list is set to null and the child stops.
			new_dir = assistedMovementList[assistedIndex];
			if (--assistedCount <= 0)
			{
				assistedIndex += 2;
				if (assistedIndex >= assistedMovementList.length)
					assistedMovementList = null;
				else
					assistedCount = assistedMovementList[assistedIndex + 1] * assistedUnit;
			}
		}
		else if (this == currentPlayer && myGameState != null && myGameState.currentMovie == null && gameSubState == gameState.STATE_PLAYING)
		{
			double vx = 0, vy = 0;
			if (controlMode > 0)
			{
				vx = myGameState.vector_xmov;
				vy = myGameState.vector_ymov;
			}
			else if (hasDestination)
			{
				vx = destX - x;
				vy = destY - y;
			}
			double d = Math.sqrt(vx * vx + vy * vy);
			if (d > 0.5)
			{
				// Turns the vector's angle into an octant: 100 gives (100 + 22.5) / 45 = 2, which
				// is north; 350 gives 8, which % 8 wraps to east.
				new_dir = DIR_FROM_ANGLE[((int) ((Engine.arcsin(vx, vy) + 22.5) / 45.0)) % 8];
				// In free mode the last step ends on the touched point.
				double s = (controlMode == 0 && d < speed) ? d : speed;
				mx = vx / d * s;
				my = vy / d * s;
				// A tiny sideways part would slide along a wall instead of bumping into it.
				if (Math.abs(mx) < 0.01)
					mx = 0;
				if (Math.abs(my) < 0.01)
					my = 0;
			}
			else
				hasDestination = false;
		}
		// A list or pad direction with no vector steps by the grid; a diagonal is scaled by 0.7071
		// so the step keeps its length: speed 2 gives about 1.41 on each axis.
		if (new_dir != 4 && mx == 0 && my == 0)
		{
			double f = (DIR_X[new_dir] != 0 && DIR_Y[new_dir] != 0) ? speed * 0.7071 : speed;
			mx = DIR_X[new_dir] * f;
			my = DIR_Y[new_dir] * f;
		}

		if (scaredCount > 0)
		{
			// A scared child stands still until the count runs out, whatever the input.
			scaredCount--;
			new_dir = 4;
		}

		if (new_dir != 4)
		{
			dir = new_dir;
			walk(mx, my);
		}
		else
		{
			bumping = false;
			stepSec = 0;
			if (walking && this == currentPlayer)
				ss.stopSound(myStepsSound);
			walking = false;
			// Standing still keeps what was touched (a table bumped into stays touched until the
			// child walks away) and the items underfoot.
			contactsNow.addAll(contactsLast);
			// Probes the present position, so what lies under the standing child reports through
			// onCollision again.
			myRoom.decorationCollision(this);
		}
		updateFrame();

		// In movies the children only walk; what they touch counts from the start of play.
		for (int i = 0, n = myGameState != null && myGameState.currentMovie != null ? 0 : contactsNow.size(); i < n && myRoom != null; i++)
		{
			actor a = contactsNow.get(i);
			if (!contactsLast.contains(a))
				touched(a);
		}

		// A touch may have killed the child or moved it out of the room, and then no door or exit
		// is checked.
		if (myRoom == null || state != STATE_ALIVE && state != STATE_VAMPIRE)
			return;

		door d = myRoom.touchingDoor(this);
		if (d != null)
		{
			d.moveThrough(this);
			// The door has moved the child; enteredRoom clears the touches of the old room.
			enteredRoom();
			return;
		}

		// Only the floor's key at an exit tile finishes a floor, and only once, since finishFloor
		// sets levelFinished.
		if (!levelFinished && myItem != null && currentLevel < LEVEL_KEYS.length && myItem.id == LEVEL_KEYS[currentLevel]
				&& myGameState != null && !myGameState._final && getBoundingBox(bb) && myRoom.isExit(bb))
			finishFloor();
		// The final run's goal: any child at the exit tiles, no key needed; the end scenes follow.
		else if (myGameState != null && myGameState._final && finalMovie.goalMovie != null && getBoundingBox(bb) && myRoom.isExit(bb))
			myGameState.goToNextLevelAfterFinished();
	}

	/**
	 * One step of (mx, my). A blocked step turns along the wall, keeping its length, when one axis
	 * is free. A child whose box is already blocked (outside the room, entering in a movie) walks
	 * freely until it is inside.
	 */
	private void walk(double mx, double my)
	{
		double ox = x, oy = y, len = Math.sqrt(mx * mx + my * my);
		// free is true when the box already overlaps a wall before the step; such a step is not
		// checked and leaves no footprint.
		boolean free = isBlockedHere();
		setCoords(ox + mx, oy + my);
		bumping = false;
		if (!free && blocked())
		{
			// Slides with the full step length on one axis: a step of (1.4, 1.4) blocked at a wall
			// tries (2, 0) and then (0, 2) before bumping.
			setCoords(ox + Math.signum(mx) * len, oy);
			if (mx == 0 || blocked())
			{
				setCoords(ox, oy + Math.signum(my) * len);
				if (my == 0 || blocked())
				{
					setCoords(ox, oy);
					bumping = true;
				}
			}
		}
		if (bumping)
		{
			stepSec = 0;
			if (walking && this == currentPlayer)
				ss.stopSound(myStepsSound);
			walking = false;
			return;
		}
		// stepSec cycles 0..4 and picks one of the five walking frames of the octant.
		stepSec = (stepSec + 1) % 5;
		if (this == currentPlayer && myGameState != null && myGameState.allowGameSfxs && !ss.isPlaying(myStepsSound))
			ss.playSound(myStepsSound);
		walking = true;
		if (!free)
			leaveFootprint();
	}

	private boolean isBlockedHere()
	{
		return getBoundingBox(bb) && myRoom.isBlocked(bb);
	}

	/**
	 * True when the box at the present position hits a wall or a blocking decoration. What the box
	 * touches reports itself through onCollision.
	 */
	private boolean blocked()
	{
		// Decorations are probed only when no wall is hit, so onCollision reports come only from
		// positions clear of walls.
		return getBoundingBox(probe) && (myRoom.isBlocked(probe) || myRoom.decorationCollision(this));
	}

	private void addContact(actor a)
	{
		// Kept free of duplicates, since several probes in one frame can report the same actor.
		if (!contactsNow.contains(a))
			contactsNow.add(a);
	}

	/** Told by a touched decoration or item (decoration/item.onCollision). */
	public boolean onCollision(actor obj)
	{
		addContact(obj);
		return false;
	}

	/** After changing room: no old touches or destination, the room's music, a dark room remark. */
	private void enteredRoom()
	{
		contactsLast.clear();
		contactsNow.clear();
		resetTouchDestination();
		if (myTrail != null)
			myTrail.init();
		moveFootprints();
		if (this == currentPlayer)
			playRoomMusic();
		// The dark room remark needs a living child without the lamp, and it does not cut short a
		// message already showing.
		if (myRoom != null && !myRoom.light && lightCount() == 0 && state == STATE_ALIVE)
			subtleShowActorMsg(R.string.TEXT_ACTOR_NO_LIGHT_IN_ROOM_MSG, msgTime_m);
	}

	private void updateFrame()
	{
		// Frames: walking o * 5 + step (0..39), bumping 40..47, scared 48, dying 49..51, dead 51,
		// vampire 52..54; facing south (dir 7) is octant 6, frames 30..34.
		int o = OCTANT_FROM_DIR[dir];
		int f;
		switch (state)
		{
			case STATE_DYING:
				// Over 15 dying frames: counts 0..4 show 49, 5..9 show 50 and 10..14 show 51.
				f = 49 + Math.min(2, dyingCount * 3 / DYING_FRAMES);
				break;
			case STATE_DEAD:
				f = 51;
				break;
			case STATE_VAMPIRE:
				// The bob frame changes every 4 engine frames and runs 52, 53, 54, 53.
				f = 52 + VAMPIRE_BOB[(myEngine.frame >> 2) & 3];
				break;
			default:
				if (scaredCount > 0)
					f = 48;
				else if (bumping)
					f = 40 + o;
				else
					f = o * 5 + stepSec;
		}
		anim = f;
		sec = 0;
	}

	/* ---------------------------------------------------------------- touching things */

	private void touched(actor a)
	{
		// Items are handled in every state, because touchedItem lets a vampire child drink the
		// antidote; everything else needs a living child.
		if (a instanceof item)
			touchedItem((item) a);
		else if (state != STATE_ALIVE)
			return;
		else if (a instanceof itemContainer)
			touchedContainer((itemContainer) a);
		else if (a instanceof lever)
			((lever) a).turn();
		else if (a instanceof torch)
		{
			torch t = (torch) a;
			// Lighting a torch needs the lamp in hand; a torch already lit is only remarked on
			// when the lamp is there.
			if (lightCount() > 0)
			{
				if (t.light)
					showActorMsg(R.string.TEXT_ACTOR_MSG_TORCH_ALREADY_ON);
				else
					t.setLight(true);
			}
			else if (!t.light)
				showActorMsg(R.string.TEXT_ACTOR_MSG_TORCH_LAMP_NEEDED);
		}
	}

	private void touchedItem(item it)
	{
		if (state == STATE_VAMPIRE)
		{
			// A vampire child only cares for the green potion, its antidote.
			if (it.id == 25)
			{
				consume(it);
				state = STATE_ALIVE;
				energy = maxEnergy;
				showActorMsg(R.string.TEXT_ACTOR_GREEN_POTION_ANTIDOTE_MSG);
				playRoomMusic();
			}
			return;
		}
		switch (it.id)
		{
			case 21:
			case 59:
				readItem(it);
				break;
			case 22:
				myGameState.showMap();
				break;
			case 25:
				consume(it);
				showActorMsg(R.string.TEXT_ACTOR_GREEN_POTION_DRUNK_MSG);
				break;
			case 23:
			case 24:
			case 26:
			case 62:
			case 81:
			case 82:
			case 83:
			case 84:
				consume(it);
				energy = maxEnergy;
				ss.playSound(Sfx_energySound);
				showActorMsg(R.string.TEXT_ACTOR_ENERGY_UP_MSG);
				break;
			case 36:
				takeAway(it);
				ring = true;
				ss.playSound(Sfx_takeSound);
				break;
			case 38:
				takeAway(it);
				disk = it;
				ss.playSound(Sfx_takeSound);
				break;
			case 48:
			case 49:
			case 50:
			case 51:
				getToy(it);
				break;
			default:
				// 80 is the machine; everything else from 27 to 61 has a scoreboard image.
				if (it.id >= 27 && it.id <= 61)
					getItem(it);
		}
	}

	/**
	 * Books and notes show their message; a note the vampire left (its message is a child's
	 * last note left) counts as read for that child, whoever touches it, and is used up.
	 */
	private void readItem(item it)
	{
		// -1 means the item has no message, and then nothing is shown.
		int msg = (it.myDecorationInfo instanceof msgDecorationInfo) ? ((msgDecorationInfo) it.myDecorationInfo).msgId : -1;
		// This child's own note is checked first, then the partner's; a note matching neither has
		// no owner.
		player owner = (msg == noteLeftMsg) ? this : (msg == getPartnerPlayer().noteLeftMsg) ? getPartnerPlayer() : null;
		// Only a vampire's note with an owner scores and is taken away; a book is read and stays.
		if (it.id == 59 && owner != null)
		{
			owner.nVampyNotes_readed++;
			score += SCORE_NOTE;
			takeAway(it);
		}
		if (msg >= 0)
			myGameState.showBookMsg(msg);
	}

	/** Potions and food are used up where they lie. */
	private void consume(item it)
	{
		takeAway(it);
		it.exploits();
		ss.playSound(Sfx_drinkSound);
		score += SCORE_POTION;
	}

	/** Takes the item into the child's hands; there is room for one. */
	public boolean getItem(item it)
	{
		if (state != STATE_ALIVE)
			return false;
		// One hand only: a second item is refused with a remark and stays where it was.
		if (myItem != null)
		{
			showActorMsg(R.string.TEXT_ACTOR_MSG_NO_PLACE_IN_POCKETS);
			return false;
		}
		takeAway(it);
		carry(it);
		return true;
	}

	private void carry(item it)
	{
		myItem = it;
		ss.playSound(Sfx_takeSound);
		// Taking item 31 starts the crucifix's extra time and its music.
		if (it.id == 31)
		{
			takenCrucifix = true;
			myGameState.initExtraTime_crucifix();
			if (this == currentPlayer)
				playRoomMusic();
		}
	}

	/**
	 * The container's item is touched as if it lay on the floor (read, used, taken); full hands
	 * put their item on an empty container.
	 */
	private void touchedContainer(itemContainer c)
	{
		// The container's item is handled like any touched item, so it can be read, drunk or taken
		// from there.
		if (c.hasItem(this))
			touchedItem(c.getItem(this, false));
		else if (myItem != null)
		{
			item it = myItem;
			myItem = null;
			// The item moves from the hands to the container and the music is checked again, since
			// the crucifix may have been put down.
			c.putItem(this, it);
			ss.playSound(Sfx_takeSound);
			if (this == currentPlayer)
				playRoomMusic();
		}
		else
			showActorMsg(R.string.TEXT_ACTOR_VOID_TABLE_MSG);
	}

	/** The item leaves the room or the container it was in. */
	private static void takeAway(item it)
	{
		// Both places are cleared, so the item is neither in a container nor among the room's
		// sprites.
		if (it.myItemContainer != null)
			it.myItemContainer.removeItem(it.id);
		it.myItemContainer = null;
		it.unset();
	}

	/** Gives up the item in the child's hands, or null. */
	public item releaseItem()
	{
		item it = myItem;
		myItem = null;
		return it;
	}

	/** The carried item bounces to the floor behind the child. */
	public void dropItem()
	{
		item it = releaseItem();
		if (it == null || myRoom == null)
			return;
		it.myRoom = myRoom;
		it.setCoords(x, y);
		it.initBounce(spotBehind());
		it.set();
		// Registered with the room again, so the dropped item can be touched and picked up later.
		myRoom.addStaticDecoration(it.myDecorationInfo);
		if (this == currentPlayer)
			playRoomMusic();
	}

	/** The floor a step behind the child, or where it stands when a wall is there. */
	private point2d spotBehind()
	{
		// 32 units against the facing: facing east (dir 5) gives (x - 32, y); a 20 by 20 box
		// around that spot is tested against the walls.
		point2d p = new point2d(x - DIR_X[dir] * 32, y - DIR_Y[dir] * 32);
		probe.x1 = p.x - 10;
		probe.y1 = p.y - 10;
		probe.x2 = p.x + 10;
		probe.y2 = p.y + 10;
		if (myRoom.isBlocked(probe))
		{
			p.x = x;
			p.y = y;
		}
		return p;
	}

	/**
	 * When the vampire has a new message for the child (nextNoteMsg, set after they met), it
	 * leaves a note behind the child, and the child remarks on it unless it is still saying
	 * something (the vampire's escape or the first-contact remark, shown the frame before).
	 */
	private void checkVampyNote()
	{
		// 0 means no message; a message already left is not left twice, so each new message gives
		// one note.
		if (nextNoteMsg == 0 || nextNoteMsg == noteLeftMsg)
			return;
		noteLeftMsg = nextNoteMsg;
		item note = (item) new msgDecorationInfo((byte) 59, noteLeftMsg).getObject(myRoom);
		note.set(myRoom, spotBehind());
		subtleShowActorMsg(R.string.TEXT_ACTOR_NOTE_TO_ME_MSG, msgTime_m);
	}

	public double getPutItemX()
	{
		// 24 units ahead in the facing direction.
		return x + DIR_X[dir] * 24;
	}

	public double getPutItemY()
	{
		return y + DIR_Y[dir] * 24;
	}

	/** A child carrying the lamp lights the dark room around it. */
	public int lightCount()
	{
		return (myItem != null && myItem.id == 27) ? 1 : 0;
	}

	/** The floor's key at the exit: the key is used up and the next floor loads. */
	private void finishFloor()
	{
		// Set first so that the exit check does not finish the floor a second time before the next
		// one loads.
		levelFinished = true;
		score += SCORE_FLOOR;
		myItem.myRoom = myRoom;
		myItem.setCoords(x, y);
		myItem.exploits();
		myItem = null;
		myGameState.goToNextLevelAfterFinished();
	}

	/* ---------------------------------------------------------------- life */

	public void initScared(int n)
	{
		// n scares last n * 25 frames, in which mainProcess keeps the child still.
		scaredCount = n * SCARED_FRAMES;
		ss.playSound(myScreamSound);
		updateFrame();
	}

	/**
	 * The vampire's bite: n energy units go and the carried item falls; nothing happens again for
	 * HIT_FRAMES frames. When the other child is bitten, the narrator tells; with no energy left,
	 * the child becomes a vampire.
	 */
	public void hit(int n)
	{
		// hitCount makes the child immune for 25 frames after a bite, so one contact costs one
		// bite.
		if (state != STATE_ALIVE || hitCount > 0)
			return;
		hitCount = HIT_FRAMES;
		energy -= n;
		ss.playSound(myHitSound);
		dropItem();
		if (energy <= 0)
		{
			energy = 0;
			toVampire();
		}
		else if (this != currentPlayer)
			myGameState.showNarratorMsg(energy < ENERGY_PER_HEART ? myDanger2Msg : myDangerMsg);
	}

	/**
	 * The machine's discharge: a child in its room loses an energy unit and dies at none; it kills
	 * a vampire child outright.
	 */
	public void fried()
	{
		// Energy falls only for a living child: at 1 unit the discharge leaves 0, and the else
		// branch kills it.
		if (state == STATE_ALIVE && --energy > 0)
		{
			ss.playSound(myHitSound);
			initScared(1);
		}
		else if (state == STATE_ALIVE || state == STATE_VAMPIRE)
		{
			energy = 0;
			die();
		}
	}

	private void die()
	{
		dropItem();
		state = STATE_DYING;
		dyingCount = 0;
		walking = false;
		assistedMovementList = null;
		ss.stopSound(myStepsSound);
		ss.playSound(myDeathSound);
		updateFrame();
	}

	/**
	 * The body becomes myDeadItem, lying where the child fell, and the partner (if still on the
	 * floor) takes over; with nobody left the game ends.
	 */
	private void dead()
	{
		state = STATE_DEAD;
		unset();
		myDeadItem.sec = 0;
		myDeadItem.set(myRoom, new point2d(x, y));
		// The camera follows the body if it followed the child.
		if (room.target == this)
			room.setTarget(myDeadItem);
		removeActorMsg();
		player p = getPartnerPlayer();
		if (p != null && p.inFloor())
		{
			// Control passes to the partner only when this child was the one being played.
			if (this == currentPlayer)
				p.selected();
		}
		// A vampire partner counts as on the floor but not alive, so the game ends then as well.
		if (p != null && p.isAlive() && p.inFloor())
			myGameState.showNarratorMsg(myDeadMsg);
		else
			myGameState.showEndMsg(true);
	}

	/** Back to life at (x, y) in r, with full energy (the machine). */
	public void resurrection(room r, double _x, double _y)
	{
		state = STATE_ALIVE;
		energy = maxEnergy;
		hitCount = scaredCount = 0;
		myRoom = r;
		setCoords(_x, _y);
		// Faces south, the direction a new child has.
		dir = 7;
		set();
		fullStopped();
	}

	/**
	 * Bitten into a vampire: the narrator tells, and the child says how to be cured. With no living
	 * child left on the floor the game ends.
	 */
	public void toVampire()
	{
		if (state != STATE_ALIVE)
			return;
		dropItem();
		state = STATE_VAMPIRE;
		fullStopped();
		showActorMsg(myVampireInstructionsMsg, msgTime_xl);
		if (this == currentPlayer)
			playRoomMusic();
		player p = getPartnerPlayer();
		if (p != null && p.isAlive() && p.inFloor())
			myGameState.showNarratorMsg(myToVampireMsg);
		else
			myGameState.showEndMsg(true);
	}

	/** The first contact with the vampire in a game gives the tutorial remark. */
	public void tutorialMsgAfterVampyContact()
	{
		if (!vampyContactTutorialShown)
		{
			vampyContactTutorialShown = true;
			showActorMsg(R.string.TEXT_ACTOR_TUTORIAL_KILL_VAMPY_TARGET_MSG, msgTime_l);
		}
	}

	/** Music by situation: a vampire child has the vampire's, the crucifix its own, else none. */
	public void playRoomMusic()
	{
		int m = -1;
		if (state == STATE_VAMPIRE)
			m = Sfx_vampireMusic;
		else if (myItem != null && myItem.id == 31)
			m = Sfx_crucifixMusic;
		// Stops every situation music except the chosen one, so a change of situation never leaves
		// two playing.
		if (m != Sfx_vampireMusic)
			ss.stopSound(Sfx_vampireMusic);
		if (m != Sfx_crucifixMusic)
			ss.stopSound(Sfx_crucifixMusic);
		if (m >= 0 && !ss.isPlaying(m))
			ss.playSound(m);
	}

	/* ---------------------------------------------------------------- footprints */

	/** The next n steps leave footprints. */
	public void initTrail(int n)
	{
		if (myTrail == null)
			myTrail = new trail();
		myTrail.init();
		footprintsLeft = n;
	}

	/** One footprint every FOOTPRINT_STRIDE pixels walked while footprints are left. */
	private void leaveFootprint()
	{
		// y < 0 is outside the room, for example while entering; no prints are left there.
		if (footprintsLeft <= 0 || myTrail == null || y < 0)
			return;
		point2d last = myTrail.getLastCoords();
		// With the last print at (100, 100), a child at (112, 112) is 288 < 400 squared units
		// away, so no print is left yet.
		if (last != null && (x - last.x) * (x - last.x) + (y - last.y) * (y - last.y) < FOOTPRINT_STRIDE * FOOTPRINT_STRIDE)
			return;
		myTrail.putCoords(x, y);
		footprintsLeft--;
	}

	/** The footprints' painter goes with the child into its room's background. */
	private void moveFootprints()
	{
		if (footprintsRoom != null)
			footprintsRoom.myInfo.backgroundSprites.removeObject(footprints);
		footprintsRoom = myRoom;
		if (myRoom != null)
			myRoom.myInfo.backgroundSprites.addObject(footprints);
	}

	/**
	 * The trail's prints in this room, oldest first, each turned the way the child went from the
	 * print before it, left and right feet by turns.
	 */
	void paintFootprints()
	{
		int n = myTrail.nTrails;
		for (int i = 0; i < n; i++)
		{
			// Walks the n entries ending just before pos in a 100-entry ring, oldest first; pos 3
			// with n 5 gives 98, 99, 0, 1, 2, and the + 200 keeps the index from going negative.
			int k = (myTrail.pos - n + i + 200) % 100;
			point2d p = myTrail.coords[k];
			int o = OCTANT_FROM_DIR[dir];
			if (n > 1)
			{
				// A print faces the way the child went from the print before it; the first print
				// uses the way to the next one instead.
				point2d a = i > 0 ? myTrail.coords[(k + 99) % 100] : p, b = i > 0 ? p : myTrail.coords[(k + 1) % 100];
				o = ((int) ((Engine.arcsin(b.x - a.x, b.y - a.y) + 22.5) / 45.0)) % 8;
			}
			// footPrintSec must be 0 or 16 so that f stays inside the 32-entry tables; the ring
			// index's parity alternates the feet.
			int f = footPrintSec + o * 2 + (k & 1);
			// Each foot is set 4 units to one side, across the walking direction.
			double r = o * (Math.PI / 4), side = (k & 1) == 0 ? 4 : -4;
			gs.drawImage(FOOTPRINT_FRAMES[f], sprite.scr(p.x + Math.sin(r) * side + room.transX), sprite.scr(p.y + Math.cos(r) * side + room.transY), 4, FOOTPRINT_TRANSFORMS[f]);
		}
	}

	/* ---------------------------------------------------------------- painting */

	public void removeAllPlayersMsg()
	{
		jonny.removeActorMsg();
		lucy.removeActorMsg();
	}

	/** Hearts (full, half, empty) left of the name, and the carried item at the left. */
	public void paintScoreboard()
	{
		gs.fullClip();
		int hw = gs.getImageWidth(Gfx_scoreboard_heart1);
		int nHearts = maxEnergy / ENERGY_PER_HEART;
		for (int i = 0; i < nHearts; i++)
		{
			// Hearts are drawn right to left and empty from the right: 3 units of 3 hearts give
			// the rightmost e = -1 (empty), the middle e = 1 (half) and the left e = 3 (full).
			int e = energy - (nHearts - 1 - i) * ENERGY_PER_HEART;
			int g = e >= ENERGY_PER_HEART ? Gfx_scoreboard_heart1 : (e > 0 ? Gfx_scoreboard_heart2 : Gfx_scoreboard_heart3);
			gs.drawImage(g, heartScoreboardX - i * hw, itemScoreboardY, 4);
		}
		gs.drawImage(nameGfx, nameScoreboardX, itemScoreboardY - (gs.getImageHeight(nameGfx) >> 1), 0);
		if (myItem != null)
			gs.drawImage(item.ITEMS_GFXS[myItem.id - 27], gs.trValueX(15) + (gs.getImageWidth(item.ITEMS_GFXS[myItem.id - 27]) >> 1), itemScoreboardY, 4);
	}

	/** Eyes by octant (bumping 8..15, vampire 16..18); the eastern octants use mirrored images. */
	public void paintEyes()
	{
		if (!inFloor())
			return;
		int o = OCTANT_FROM_DIR[dir];
		int f;
		if (state == STATE_VAMPIRE)
			f = 16 + VAMPIRE_BOB[(myEngine.frame >> 2) & 3];
		else
			f = (bumping ? 8 : 0) + o;
		// Octants 0, 1 and 7 (east, north-east, south-east) use the mirrored image; the vampire
		// eyes are never mirrored.
		int t = (f < 16 && (o == 0 || o == 1 || o == 7)) ? 4 : 0;
		gs.drawImage(eyesFrames[f], sprite.scr(x + eyesDespX[f] + room.transX), sprite.scr(y + eyesDespY[f] + room.transY), 0, t);
	}
}

/*
 * Drives the vampire as a state machine in vState that mainProcess advances every frame, while
 * paint and paintEyes draw according to the same state. Movies place it through appearsInCoffin,
 * initAwakeState, appearsAsBat, changeToSortable, fromBat, showScared and appearsFromDoor. On its
 * own it leaves STATE_MISSING when counter runs out, hunts the nearest child, then nibbles or
 * turns shy and scared. vanish then sends it back to missing with a new delay. Room lists stay
 * consistent because leaveRoom always runs before myRoom changes.
 */
package com.dorralor.vampylite;

/**
 * The vampire. It sleeps in its coffin and shows itself in the two movies (vampyIntroMovie,
 * vampyReturnsMovie). After them it is missing with myGameState.canAppearsVampy set, and from then
 * on it hunts by itself: it comes into a child's room through a door, walks at the child and
 * nibbles it; a child holding the crucifix makes it shy, then scared, and it flees in a cloud.
 */
class vampy extends mainActor
{
	/**
	 * Frame indexes: 0..7 walking by octant (0 east, counter-clockwise; 3..5 mirror the right-hand
	 * images), 8..15 shy, 16..31 nibbling (two frames per octant), 32 asleep, 33 scared, 34 bat.
	 */
	static final int[] VAMPY_FRAMES =
	{
		111, 112, 113, 112, 111, 115, 114, 115,
		116, 117, 118, 117, 116, 120, 119, 120,
		121, 122, 123, 124, 125, 126, 123, 124, 121, 122, 129, 130, 127, 128, 129, 130,
		131, 132, 146
	};

	/**
	 * Entries of 4 are the mirrored frames and line up entry by entry with VAMPY_FRAMES.
	 */
	static final int[] VAMPY_TRANSFORMS =
	{
		0, 0, 0, 4, 4, 4, 0, 0,
		0, 0, 0, 4, 4, 4, 0, 0,
		0, 0, 0, 0, 0, 0, 4, 4, 4, 4, 4, 4, 0, 0, 0, 0,
		0, 0, 0
	};

	/**
	 * Standing, shy and nibbling images are 48x72 with the feet at the position, the scared one
	 * 56x76; the asleep one (40x80) lies in the open coffin, whose foot end is just above the
	 * position; the bat body (32x24) flies 40 px above the floor.
	 */
	static final double[] VAMPY_DESPX =
	{
		-24, -24, -24, -24, -24, -24, -24, -24,
		-24, -24, -24, -24, -24, -24, -24, -24,
		-24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24, -24,
		-20, -28, -16
	};

	static final double[] VAMPY_DESPY =
	{
		-68, -68, -68, -68, -68, -68, -68, -68,
		-68, -68, -68, -68, -68, -68, -68, -68,
		-68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68, -68,
		-84, -72, -64
	};

	static final relativeRectangle vampy_bb = new relativeRectangle(-12, -20, 24, 24);
	/**
	 * All 35 frame indexes share the one vampy_bb rectangle, so the collision box is the same in
	 * every pose.
	 */
	static final relativeRectangle[] VAMPY_BOUNDINGBOX = new relativeRectangle[35];
	static
	{
		for (int i = 0; i < VAMPY_BOUNDINGBOX.length; i++)
			VAMPY_BOUNDINGBOX[i] = vampy_bb;
	}

	/**
	 * Indexes into VAMPY_ANIMS. Walk, shy and nibble are bases to which the octant is added, so
	 * shy facing octant 3 is anim 11. They are followed by the three single poses.
	 */
	static final int ANIM_WALK = 0, ANIM_SHY = 8, ANIM_NIBBLE = 16, ANIM_ASLEEP = 24, ANIM_SCARE = 25, ANIM_BAT = 26;

	static final int[][] VAMPY_ANIMS =
	{
		{0}, {1}, {2}, {3}, {4}, {5}, {6}, {7},
		{8}, {9}, {10}, {11}, {12}, {13}, {14}, {15},
		{16, 17}, {18, 19}, {20, 21}, {22, 23}, {24, 25}, {26, 27}, {28, 29}, {30, 31},
		{32}, {33}, {34}
	};

	/**
	 * Eyes for a dark room by octant (walking images 134..137: r, ur, d, dr; shy + 4, nibbling + 8).
	 * Facing up (octant 2) shows no eyes.
	 */
	static final int[] EYES_FRAMES = {134, 135, -1, 135, 134, 137, 136, 137};
	static final int[] EYES_TRANSFORMS = {0, 0, 0, 4, 4, 4, 0, 0};
	static final double[] EYES_DESPX = {-2, -4, 0, -12, -14, -12, -8, -4};
	static final double[] EYES_DESPY = {-58, -60, 0, -60, -58, -56, -56, -56};

	/** Facing into the room from a door on the north, south, east or west wall. */
	static final int[] INSIDE_OCTANT = {6, 2, 4, 0};

	/**
	 * mainProcess, paint and paintEyes all switch on these values. STATE_STANDING has no per-frame
	 * behaviour in mainProcess.
	 */
	static final int STATE_MISSING = 0;
	static final int STATE_ASLEEP = 1;
	static final int STATE_AWAKE = 2;
	static final int STATE_BAT = 3;
	static final int STATE_STANDING = 4;
	static final int STATE_WALKING = 5;
	static final int STATE_HUNTING = 6;
	static final int STATE_NIBBLING = 7;
	static final int STATE_SHY = 8;
	static final int STATE_SCARED = 9;

	/** Frames missing before the first hunt, after a catch, after being scared, and to follow a child that left. */
	static final int FIRST_HUNT_DELAY = 250;
	static final int HUNT_DELAY = 600;
	static final int SCAPED_DELAY = 1500;
	static final int FOLLOW_DELAY = 100;
	/** The hunt ends if no child is caught within this many frames. */
	static final int HUNT_TIME = 500;
	static final double HUNT_SPEED = 5.5;
	static final int NIBBLE_TIME = 50;
	static final int SHY_TIME = 40;
	static final int SCARED_TIME = 25;
	/** Squared distances: a child this close is caught; one this close with the crucifix scares the vampire. */
	static final double CATCH_DIS = 28 * 28;
	static final double CRUCIFIX_DIS = 100 * 100;

	/**
	 * Reported by lightCount and reset to 0 by initLevel.
	 */
	int nLamps;

	int vState;
	/**
	 * Frames left in a timed state (missing, nibbling, shy, scared). In STATE_AWAKE it holds the
	 * whole duration and is compared with stateTime.
	 */
	int counter;
	/**
	 * mainProcess increments stateTime before its switch, so the first frame after a reset sees 1.
	 */
	int stateTime;
	/**
	 * Direction 0..7 used both for the anim offset and for the heading passed to step.
	 */
	int octant = 6;
	player victim;
	coffin myCoffin;
	/**
	 * Centre of the bat's flutter, set by appearsAsBat.
	 */
	double batX, batY;
	/** The hunting (or shy) music is playing because of this vampire; it stops when it leaves. */
	boolean huntingMusic;

	/** Hearts rising while shy, removed after one pass of their animation. */
	love[] hearts = new love[8];
	int[] heartsTime = new int[8];

	/**
	 * Scratch box filled by getBoundingBox in step. It is static, so all instances share it.
	 */
	private static final boundingBox bb = new boundingBox();

	public vampy()
	{
		// The vampire starts with no room and is placed later by one of the appears methods.
		super(null, 0, 0, VAMPY_DESPX, VAMPY_DESPY, VAMPY_FRAMES, VAMPY_TRANSFORMS, VAMPY_ANIMS, VAMPY_BOUNDINGBOX, (byte) 78);
		anim = ANIM_WALK + octant;
		Gfxbuf_actorText_id = Gfxbuf_actorText_vampy;
		myFont = gameFonts[VAMPY_FONT];
	}

	/** Each floor starts with the vampire missing; it returns through the floor's vampire movie. */
	public void initLevel()
	{
		// leaveRoom runs before the reset, because unset needs myRoom to find the lists.
		leaveRoom();
		vState = STATE_MISSING;
		counter = FIRST_HUNT_DELAY;
		nLamps = 0;
		victim = null;
		myCoffin = null;
		huntingMusic = false;
		removeActorMsg();
		// The flag is set by the movies; it must be clear again so the next floor's movie can run.
		myGameState.canAppearsVampy = false;
	}

	public void finishLevel()
	{
		super.finishLevel();
		removeHearts();
		leaveRoom();
		vState = STATE_MISSING;
		victim = null;
	}

	public boolean isMissing()
	{
		return myRoom == null;
	}

	public int lightCount()
	{
		return nLamps;
	}

	/** Moves the vampire into r (out of its current room's lists), without placing it. */
	public void setRoom(room r)
	{
		leaveRoom();
		myRoom = r;
	}

	public void set()
	{
		// A bat goes in the foreground list, drawn over the sorted sprites. Every other state is
		// sorted by y.
		if (vState == STATE_BAT)
			setAsForeground();
		else
			setAsSortable();
	}

	public void unset()
	{
		// Removes the vampire from both lists, because it may be in either one depending on
		// whether it was set as a bat.
		myRoom.myInfo.sortableSprites.removeObject(this);
		myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
	}

	private void leaveRoom()
	{
		// unset dereferences myRoom, so a missing vampire is skipped.
		if (myRoom != null)
		{
			unset();
			myRoom = null;
		}
	}

	public void appearsInCoffin(coffin c)
	{
		myCoffin = c;
		// setRoom runs only when the room differs, so the vampire is not taken out of the room it
		// is already in.
		if (myRoom != c.myRoom)
			setRoom(c.myRoom);
		// Just below the coffin's position, so it is drawn over the coffin once it opens.
		setCoords(c.x, c.y + 1);
		vState = STATE_ASLEEP;
		anim = ANIM_ASLEEP;
		sec = 0;
		set();
		showActorMsg(R.string.TEXT_ACTOR_ZZZ_MSG, msgTime_s);
	}

	/** Opens the coffin: the vampire lies there for half the frames, then stands up laughing. */
	public void initAwakeState(int frames)
	{
		vState = STATE_AWAKE;
		// counter holds the whole awake time. At stateTime counter / 2 mainProcess stands the
		// vampire up and laughs, and paint shows the asleep frame before that. For example, frames
		// = 60 switches at stateTime 30.
		counter = frames;
		stateTime = 0;
		if (myCoffin != null)
			myCoffin.setOpen(true);
		removeActorMsg();
		playSound(Sfx_openSound, 0);
	}

	public void appearsAsBat(room r)
	{
		setRoom(r);
		batX = r.getCenteredX();
		// The same middle point that appearsToAttack falls back to when there is no coffin.
		batY = r.th * map.TILE / 2.0;
		setCoords(batX, batY);
		vState = STATE_BAT;
		anim = ANIM_BAT;
		sec = 0;
		stateTime = 0;
		set();
		playSound(Sfx_batScreamSound, 0);
	}

	/** The bat lands: from the flying list to the y-sorted one. */
	public void changeToSortable()
	{
		// Swaps lists directly instead of going through unset and set, and leaves position and
		// anim as they are.
		myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		vState = STATE_STANDING;
		setAsSortable();
	}

	public void iniExplosion()
	{
		myRoom.addExplosion(x - 44, y - 50, 60, 55, 10, 10, 2, explosion.EXPLOSION_1_FORM_X, explosion.EXPLOSION_1_FORM_Y, explosion.EXPLOSION_1_SIZES, true);
	}

	public void fromBat()
	{
		vState = STATE_STANDING;
		// Octant 6 faces down the screen.
		octant = 6;
		anim = ANIM_WALK + octant;
		sec = 0;
	}

	/** Scared pose, standing still (the final movie). */
	public void showScared()
	{
		vState = STATE_STANDING;
		anim = ANIM_SCARE;
		sec = 0;
		playSound(Sfx_drakyAfraidSound, 0);
	}

	/** Places the vampire in d's room just inside d, facing into the room. */
	public void appearsFromDoor(door d)
	{
		setRoom(d.myRoom);
		setCoords(d.getInsideX(), d.getInsideY());
		// For example, orientation 1 (a south-wall door) gives octant 2, facing up the screen.
		octant = INSIDE_OCTANT[d.orientation];
		vState = STATE_STANDING;
		anim = ANIM_WALK + octant;
		sec = 0;
		set();
	}

	public void setWalkingAnimFromDir()
	{
		vState = STATE_WALKING;
		anim = ANIM_WALK + octant;
		sec = 0;
	}

	public void initMissingState()
	{
		// Hearts are removed first. counter gets the first-hunt delay, which vanish then
		// overwrites.
		removeHearts();
		leaveRoom();
		vState = STATE_MISSING;
		myCoffin = null;
		victim = null;
		counter = FIRST_HUNT_DELAY;
	}

	/**
	 * Called when the vampire is due and child p is already in the vampire's room: it rises from
	 * its coffin there (or steps in at the room's centre) and hunts p at once. A child that is not
	 * alive is no prey.
	 */
	public boolean appearsToAttack(player p)
	{
		room r = p.myRoom;
		if (r == null || !p.isAlive())
			return false;
		setRoom(r);
		// The first actor with id 1 in the sorted list is used only if it is a coffin. Otherwise
		// the vampire appears at the room's middle.
		sprite c = r.myInfo.sortableSprites.getObject((byte) 1);
		if (c instanceof coffin)
		{
			// Out of the open coffin, in front of its foot end.
			((coffin) c).setOpen(true);
			setCoords(c.x, c.y + 30);
		}
		else
			setCoords(r.getCenteredX(), r.th * map.TILE / 2.0);
		octant = 6;
		anim = ANIM_WALK + octant;
		vState = STATE_STANDING;
		set();
		initHunting(p);
		return true;
	}

	protected void mainProcess()
	{
		// Hearts age every frame, whatever the state.
		processHearts();
		stateTime++;

		switch (vState)
		{
			case STATE_MISSING:
				// Hunting starts only once the floor's movie has shown the vampire, and never in
				// the final run.
				if (myGameState.canAppearsVampy && !myGameState._final && --counter <= 0)
				{
					if (!appearsToHunt())
						counter = FOLLOW_DELAY;
				}
				break;

			case STATE_AWAKE:
				if (stateTime == (counter >> 1))
				{
					octant = 6;
					anim = ANIM_WALK + octant;
					playSound(Sfx_drakyLaughSound, 0);
				}
				break;

			case STATE_BAT:
				// Flutters around the point where it appeared.
				setCoords(batX + Engine.sin(stateTime * 0.15) * 40, batY + Engine.sin(stateTime * 0.3) * 15);
				break;

			case STATE_WALKING:
				// step undoes a blocked move, so a walking vampire stops at a wall but stays in
				// STATE_WALKING.
				step(octant * 45.0);
				break;

			case STATE_HUNTING:
				processHunting();
				break;

			case STATE_NIBBLING:
				// Switches between the two nibble frames every 4 frames.
				if ((stateTime & 3) == 0)
					sec ^= 1;
				if (--counter <= 0)
				{
					player p = victim;
					// After 50 frames the victim takes 1 hit and the vampire is gone for 600
					// frames.
					p.hit(1);
					p.nextNoteFromVampy_afterHunting();
					vanish(HUNT_DELAY);
				}
				break;

			case STATE_SHY:
				// Over the 40 shy frames, hearts come at stateTime 6, 12, ..., 36, which makes six
				// hearts for eight slots.
				if ((stateTime % 6) == 0)
					addHeart();
				if (--counter <= 0)
				{
					vState = STATE_SCARED;
					anim = ANIM_SCARE;
					sec = 0;
					counter = SCARED_TIME;
					playSound(Sfx_drakyAfraidSound, 0);
				}
				break;

			case STATE_SCARED:
				if (--counter <= 0)
				{
					player p = victim;
					p.nextNoteFromVampy_afterHunted();
					p.showActorMsg(R.string.TEXT_ACTOR_VAMPY_SCAPES_MSG, msgTime_m);
					myGameState.initExtraTime_vampyScaped();
					vanish(SCAPED_DELAY);
				}
				break;
		}
	}

	/** Comes in through a door of a living child's room (the current child first). */
	private boolean appearsToHunt()
	{
		player p = currentPlayer;
		// Tries currentPlayer first and then its partner. The chosen child must be inFloor and
		// alive.
		if (p == null || !p.inFloor() || !p.isAlive())
			p = (p == null) ? null : p.getPartnerPlayer();
		if (p == null || !p.inFloor() || !p.isAlive())
			return false;

		door d = randomDoor(p.myRoom);
		if (d == null)
			return false;

		appearsFromDoor(d);
		initHunting(p);
		return true;
	}

	/** One of r's open doors, or null. */
	static door randomDoor(room r)
	{
		// open has room for every door. Null and closed doors are skipped, and the pick is made
		// among the first n entries.
		door[] open = new door[r.doors.length];
		int n = 0;
		for (door d : r.doors)
			if (d != null && !d.closed)
				open[n++] = d;
		return n == 0 ? null : open[myEngine.getRndInt(n)];
	}

	private void initHunting(player p)
	{
		victim = p;
		vState = STATE_HUNTING;
		speed = HUNT_SPEED;
		stateTime = 0;
		// Music switches only when this is the room on screen. huntingMusic records that, so
		// vanish can restore the room music.
		if (isCurrentVisibleRoom())
		{
			ss.stopAllSounds();
			ss.playSound(Sfx_huntingMusic);
			huntingMusic = true;
		}
		playSound(Sfx_drakyScareSound, 0);
	}

	private void processHunting()
	{
		// The nearest living child in the room is the one hunted; with none left, the vampire
		// follows its victim to its new room a little later.
		player p = nearestChild();
		if (p == null)
		{
			vanish(FOLLOW_DELAY);
			return;
		}
		victim = p;

		// Starts the music later if the vampire's room comes on screen after the hunt began.
		if (!huntingMusic && isCurrentVisibleRoom())
		{
			ss.stopAllSounds();
			ss.playSound(Sfx_huntingMusic);
			huntingMusic = true;
		}

		double dx = p.x - x, dy = p.y - y;
		double dis = dx * dx + dy * dy;
		octant = octantFromAngle(Engine.arcsin(dx, dy));

		// This check comes before the catch, so a child holding an item with id 31 within 100
		// units is never caught. Distances are compared squared.
		if (p.myItem != null && p.myItem.id == 31 && dis < CRUCIFIX_DIS)
		{
			vState = STATE_SHY;
			anim = ANIM_SHY + octant;
			sec = 0;
			counter = SHY_TIME;
			stateTime = 0;
			if (isCurrentVisibleRoom())
			{
				ss.stopAllSounds();
				ss.playSound(Sfx_shyVampyMusic);
				huntingMusic = true;
			}
			return;
		}

		// Nearer than 28 units, or 784 squared, catches the child.
		if (dis < CATCH_DIS)
		{
			vState = STATE_NIBBLING;
			anim = ANIM_NIBBLE + octant;
			sec = 0;
			counter = NIBBLE_TIME;
			stateTime = 0;
			// The child's scare length is the integer quotient of the 50 nibble frames by
			// player.SCARED_FRAMES.
			p.initScared(NIBBLE_TIME / player.SCARED_FRAMES);
			playSound(Sfx_drakyNibbleSound, 0);
			return;
		}

		// stateTime counts from initHunting or from the shy reset. After 500 frames without a
		// catch, the vampire leaves for 600 frames.
		if (stateTime > HUNT_TIME)
		{
			vanish(HUNT_DELAY);
			return;
		}

		// Straight at the child, or the nearest free heading up to 90 degrees off.
		double a = octant * 45.0;
		anim = ANIM_WALK + octant;
		// Each failed step restores the position, so at most one heading moves the vampire. Facing
		// 90, it tries 90, 135, 45, 180 and then 0.
		if (!step(a) && !step(a + 45) && !step(a - 45) && !step(a + 90))
			step(a - 90);
	}

	private player nearestChild()
	{
		player best = null;
		double bestDis = Double.MAX_VALUE;
		// On equal distances jonny is kept, because only a strictly smaller distance replaces
		// best.
		player[] children = {jonny, lucy};
		for (int i = 0; i < 2; i++)
		{
			player c = children[i];
			if (c != null && c.myRoom == myRoom && c.inFloor() && c.isAlive())
			{
				double dx = c.x - x, dy = c.y - y;
				double dis = dx * dx + dy * dy;
				if (dis < bestDis)
				{
					bestDis = dis;
					best = c;
				}
			}
		}
		return best;
	}

	/** One step at angle a (degrees, 0 east, counter-clockwise); undone and false when blocked. */
	private boolean step(double a)
	{
		double ox = x, oy = y;
		double r = a * (Math.PI / 180);
		// y is subtracted because screen y grows downwards, so heading 90 at speed 5.5 moves 5.5
		// units up.
		setCoords(x + Engine.cos(r) * speed, y - Engine.sin(r) * speed);
		getBoundingBox(bb);
		// Blocked by the room's map or by a touchable decoration.
		if (myRoom.isBlocked(bb) || myRoom.decorationCollision(this))
		{
			setCoords(ox, oy);
			return false;
		}
		return true;
	}

	static int octantFromAngle(double a)
	{
		// Adding 22.5 centres each 45-degree sector on its octant, and & 7 wraps the result. For
		// example, 350 gives 372.5 / 45 = 8, masked to 0, and 100 gives 2.
		return (int) ((a + 22.5) / 45.0) & 7;
	}

	/** Leaves in a cloud and comes back after delay frames. */
	private void vanish(int delay)
	{
		iniExplosion();
		initMissingState();
		// The delay is assigned after initMissingState, which sets counter to FIRST_HUNT_DELAY.
		counter = delay;
		if (huntingMusic)
		{
			huntingMusic = false;
			// The flag also covers the shy music, so both tunes are stopped.
			ss.stopSound(Sfx_huntingMusic);
			ss.stopSound(Sfx_shyVampyMusic);
			if (currentPlayer != null)
				currentPlayer.playRoomMusic();
		}
	}

	private void addHeart()
	{
		for (int i = 0; i < hearts.length; i++)
		{
			if (hearts[i] == null)
			{
				// y - 70 is near the top of the 72-high standing image.
				hearts[i] = new love(myRoom, x + getDisplacement(30), y - 70);
				hearts[i].set();
				heartsTime[i] = 0;
				// When all 8 slots are in use, no heart is added.
				return;
			}
		}
	}

	private void processHearts()
	{
		for (int i = 0; i < hearts.length; i++)
		{
			// One pass of love's animation: 14 steps of 2 frames.
			if (hearts[i] != null && ++heartsTime[i] > 28)
			{
				hearts[i].unset();
				hearts[i] = null;
			}
		}
	}

	private void removeHearts()
	{
		for (int i = 0; i < hearts.length; i++)
		{
			if (hearts[i] != null)
			{
				hearts[i].unset();
				hearts[i] = null;
			}
		}
	}

	public void paint()
	{
		switch (vState)
		{
			case STATE_ASLEEP:
				// Inside the closed coffin.
				return;
			case STATE_AWAKE:
				// Until stateTime reaches counter / 2 the asleep pose shows in the open coffin,
				// and mainProcess switches to walking at exactly that frame.
				if (stateTime < (counter >> 1))
				{
					anim = ANIM_ASLEEP;
					sec = 0;
				}
				break;
			case STATE_BAT:
				super.paint();
				// The wings are drawn 52 above the position. Their image cycles through three
				// frames and changes every 2 frames.
				gs.drawImage(Gfx_sprites_bat_vampy_wings1 + ((stateTime >> 1) % 3), scr(x + room.transX), scr(y - 52 + room.transY), 4);
				return;
		}
		super.paint();
	}

	/** In a dark room only the eyes show. */
	public void paintEyes()
	{
		int e;
		// Only floor-bound states have eyes. Missing, asleep, awake, bat and scared draw nothing.
		switch (vState)
		{
			case STATE_HUNTING:
			case STATE_WALKING:
			case STATE_STANDING:
				e = 0;
				break;
			case STATE_SHY:
				e = 4;
				break;
			case STATE_NIBBLING:
				e = 8;
				break;
			default:
				return;
		}
		// anim >= ANIM_ASLEEP also skips the scared or bat pose in these states, as showScared
		// leaves STATE_STANDING with the scared anim.
		if (anim >= ANIM_ASLEEP || EYES_FRAMES[octant] < 0)
			return;
		gs.drawImage(EYES_FRAMES[octant] + e, scr(x + EYES_DESPX[octant] + room.transX), scr(y + EYES_DESPY[octant] + room.transY), 0, EYES_TRANSFORMS[octant]);
	}
}

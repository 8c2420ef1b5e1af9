/*
 * Gives every drawable object a position, a room and per-frame tables that paint combines into one
 * image call. set and unset move the sprite in and out of the lists of myRoom.myInfo. Any call
 * that reaches unset needs myRoom to be non-null, so finish checks it first. Sound plays only for
 * the room that holds room.target.
 */
package com.dorralor.vampylite;

/**
 * Anything drawn in a room. frames, despX, despY and transform are indexed by frame index;
 * anims[anim] lists the frame indexes of an animation and sec is the step in it. The sprite is
 * drawn at its room position plus room.transX/transY (world units, scaled to the screen by trValue).
 */
class sprite extends GameObject
{
	static final int[][] ANIMS_TWO_FRAMES_NO_TRANSFORM = {{0, 1}};

	room myRoom;
	double x, y;
	double[] despX, despY;
	int[] frames, transform;
	int[][] anims;
	int anim, sec;

	public sprite(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims)
	{
		myRoom = _myRoom;
		x = _x;
		y = _y;
		despX = _despX;
		despY = _despY;
		frames = _frames;
		transform = _transform;
		anims = _anims;
	}

	/** World units to screen pixels. */
	static int scr(double v)
	{
		return (int) gs.trValue(v);
	}

	/** Frame index shown now: anims[anim][sec]. */
	public int getFrame()
	{
		return anims[anim][sec];
	}

	public void incSec()
	{
		// Wraps to the first step, so a two-frame animation runs 0, 1, 0, 1.
		if (++sec >= anims[anim].length)
			sec = 0;
	}

	public void randomSec()
	{
		sec = myEngine.getRndInt(anims[anim].length);
	}

	public void process() {}

	public void paint()
	{
		if (frames == null)
			return;
		int f = getFrame();
		// Example: frame 2 with despX[2] = -24, x = 100 and room.transX = 10 is drawn at scr(86).
		// A null transform table means transform 0 for every frame.
		gs.drawImage(frames[f], scr(x + despX[f] + room.transX), scr(y + despY[f] + room.transY), 0, transform == null ? 0 : transform[f]);
	}

	/** Adds the sprite to its room's lists (the y-sorted list unless a subclass says otherwise). */
	public void set()
	{
		setAsSortable();
	}

	/** Removes the sprite from its room's lists. */
	public void unset()
	{
		myRoom.myInfo.sortableSprites.removeObject(this);
	}

	/** The sprite leaves the game: it is taken out of its room. */
	public void finish()
	{
		// unset dereferences myRoom, so a sprite without a room is skipped.
		if (myRoom != null)
			unset();
	}

	public void setAsSortable() { myRoom.myInfo.sortableSprites.addObject(this); }
	public void setAsForeground() { myRoom.myInfo.sprites_foreground_volatile.addObject(this); }
	public void setAsOverall() { myRoom.myInfo.sprites_overall_volatile.addObject(this); }
	public void setAsBackground() { myRoom.myInfo.backgroundSprites.addObject(this); }

	public boolean isCurrentVisibleRoom()
	{
		// True only when room.target is set and stands in this sprite's room.
		return myRoom != null && room.target != null && room.target.myRoom == myRoom;
	}

	public void clonePosition(sprite s)
	{
		x = s.x;
		y = s.y;
	}

	/**
	 * Plays a sound effect only for the room on screen and while game effects are allowed. Mode 1
	 * does not restart a sound that is already playing; mode 0 always plays it.
	 */
	public void playSound(int id, int mode)
	{
		if (isCurrentVisibleRoom() && myGameState != null && myGameState.allowGameSfxs && (mode == 0 || !ss.isPlaying(id)))
			ss.playSound(id);
	}
}

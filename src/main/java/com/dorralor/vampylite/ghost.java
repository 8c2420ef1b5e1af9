/*
 * Moves a sprite horizontally at a random speed, from just outside one side of the room to beyond
 * the other, adding a sine wave to a fixed base height. Once it leaves, process removes it from
 * the overall sprite list and clears myRoom.myGhost.
 */
package com.dorralor.vampylite;

/**
 * A ghost (image 225) drifting across a room from one side to the other, waving up and down;
 * width and height are its size in world units. Rooms start one now and then
 * (room.currentGhostProbability a frame); it moans as it appears.
 */
class ghost extends sprite
{
	static int width, height;
	private static final int[] GHOST_FRAMES = {225};

	double speed, yo, waveAngle;

	public ghost(room _myRoom)
	{
		super(_myRoom, 0, 0, null, null, GHOST_FRAMES, null, ANIMS_NO_ANIM);
		boolean fromLeft = myEngine.getRndInt(2) == 0;
		double w = _myRoom.tw * map.TILE;
		// Between 1.5 and 3.5 units a frame, negative when it enters from the right.
		speed = (1.5 + myEngine.getRndDouble() * 2) * (fromLeft ? 1 : -1);
		// It starts half a width outside the room; isInside allows a full width, so it counts as
		// inside from the first frame.
		x = fromLeft ? -width / 2 : w + width / 2;
		// Base height lies between 2 tiles from the top and 2 tiles from the bottom: with th 10 it
		// spans 2*TILE to 8*TILE.
		yo = y = map.TILE * 2 + myEngine.getRndDouble() * (_myRoom.th - 4) * map.TILE;
	}

	/**
	 * Declared after the constructor but static, so it is already set when super runs.
	 */
	private static final int[][] ANIMS_NO_ANIM = {{0}};

	public void set()
	{
		setAsOverall();
		playSound(Sfx_ghostSound, 1);
	}

	public void unset()
	{
		myRoom.myInfo.sprites_overall_volatile.removeObject(this);
	}

	/** True while it is still inside the room's width. */
	public boolean isInside()
	{
		return x >= -width && x <= myRoom.tw * map.TILE + width;
	}

	public void process()
	{
		x += speed;
		waveAngle += 0.1;
		// Amplitude 12 around yo; the angle grows 0.1 a frame, giving about 63 frames per wave.
		y = yo + Engine.sin(waveAngle) * 12;
		if (!isInside())
		{
			unset();
			myRoom.myGhost = null;
		}
	}

	public void paint()
	{
		// Mirrored with transform 4 while it moves left.
		gs.drawImage(Gfx_sprites_ghost, scr(x + room.transX), scr(y + room.transY), 4, speed < 0 ? 4 : 0);
	}
}

/*
 * Registers itself as its room's main door when set and draws the portcullis image, lifted by the
 * shared height when open. setClosed marks the rooms' map buffer dirty, so the wall is drawn again
 * in its new state.
 */
package com.dorralor.vampylite;

/**
 * The castle's entrance: a portcullis (image 208, three tiles wide) in the north wall of the
 * floor's first room. (x, y) is its centre on the wall line. Open, it is drawn raised by height
 * screen pixels and the children can walk through the gap above the room; shut, the wall is whole.
 */
class mainDoor extends wallObstruentDecoration
{
	/**
	 * Static, so one value applies to every main door; the code here only reads it.
	 */
	static int height;
	static final int WIDTH = 96;

	private static final int[] MAINDOOR_FRAMES = {208};
	private static final double[] MAINDOOR_DESPX = {-48};
	private static final double[] MAINDOOR_DESPY = {-32};

	boolean closed = true;

	public mainDoor(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, MAINDOOR_DESPX, MAINDOOR_DESPY, MAINDOOR_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, null);
	}

	public void set()
	{
		super.set();
		myRoom.myMainDoor = this;
	}

	public void setClosed(boolean c)
	{
		closed = c;
		room.mapBuffer_dirty = true;
	}

	public void paint()
	{
		gs.drawImage(Gfx_sprites_mainDoor_up, scr(x - 48 + room.transX), scr(y - 32 + room.transY) - (closed ? 0 : height), 0);
	}
}

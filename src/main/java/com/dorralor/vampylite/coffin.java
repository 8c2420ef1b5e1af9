/*
 * A two-frame decoration that setOpen switches between closed and open, with a fixed shadow placed
 * up and to the left of its anchor.
 */
package com.dorralor.vampylite;

/**
 * The vampire's coffin (decoration id 1): closed image 197, open 196, shadow 191. (x, y) is the
 * middle of its foot end; it stands against the north wall of the vampire's room.
 */
class coffin extends shadowedDecoration
{
	private static final int[] COFFIN_FRAMES = {197, 196};
	private static final double[] COFFIN_DESPX = {-28, -28};
	private static final double[] COFFIN_DESPY = {-88, -88};
	private static final int[][] COFFIN_ANIMS = {{0}, {1}};
	/**
	 * The box runs from x - 26 to x + 26 and from y - 80 to y + 4, so it covers the coffin's
	 * length north of the anchor.
	 */
	private static final relativeRectangle COFFIN_RR = new relativeRectangle(-26, -80, 52, 84);
	private static final relativeRectangle[] COFFIN_BOUNDINGBOX = {COFFIN_RR, COFFIN_RR};
	private static final int[] COFFIN_SHADOW_FRAMES = {191, 191, 191, 191};

	public coffin(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, COFFIN_DESPX, COFFIN_DESPY, COFFIN_FRAMES, null, COFFIN_ANIMS, COFFIN_BOUNDINGBOX);
		// Anim 0 of the shadow table draws the image untransformed.
		shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite(_myRoom, x - 24, y - 84, COFFIN_SHADOW_FRAMES, 0);
		updateCollision();
	}

	public void setOpen(boolean open)
	{
		// Only anim changes; both frames share one rectangle, so the cached collision box needs no
		// refresh.
		anim = open ? 1 : 0;
	}
}

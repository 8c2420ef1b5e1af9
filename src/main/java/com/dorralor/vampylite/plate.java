/*
 * Sets up a wall decoration from fixed one-frame tables and reacts when it is touched. onCollision
 * shows the plate's message only on the first frame of a run of touches by the current player
 * during play, and lastTouchFrame records every touch by actor 6 or 7 so that the run lasts.
 */
package com.dorralor.vampylite;

/**
 * The castle's name plate (decoration id 67, image 218) on the north wall of the floor's first room. A
 * child walking up to it reads it as a scenario message; it is read again only after the
 * child has stepped away for a playing frame.
 */
class plate extends wallObstruentDecoration
{
	private static final int[] PLATE_FRAMES = {218};
	private static final double[] PLATE_DESPX = {-16};
	private static final double[] PLATE_DESPY = {-30};
	private static final relativeRectangle[] PLATE_BOUNDINGBOX = {bb_n};

	int lastTouchFrame = Integer.MIN_VALUE;

	public plate(room _myRoom, decorationInfo _di)
	{
		super(_myRoom, _di, PLATE_DESPX, PLATE_DESPY, PLATE_FRAMES, null, ANIMS_NO_ANIM_NO_TRANSFORM, PLATE_BOUNDINGBOX);
		// Builds the collision area once, since the plate never moves.
		updateCollision();
	}

	public boolean onCollision(actor obj)
	{
		if (obj.id == 6 || obj.id == 7)
		{
			// Touching it on consecutive playing frames is one reading.
			if (currentPlayingFrame > lastTouchFrame + 1 && obj == currentPlayer && myGameState != null && myGameState.isPlaying())
				myGameState.showScenarioMsg(R.string.TEXT_BOOK_MSG_CASTLE_PLATE);
			// Updated for either actor, even when no message shows, so a touch by the other actor
			// also keeps the run going.
			lastTouchFrame = currentPlayingFrame;
		}
		return false;
	}
}

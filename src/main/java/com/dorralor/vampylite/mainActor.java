package com.dorralor.vampylite;

/**
 * The players and the vampire: actors that walk, speak and are processed once a frame.
 */
class mainActor extends actor implements speakerActor
{
	static final byte[] ASSISTED_MOVEMENT_VERY_SHORT_STOP = {4, 3};

	public mainActor(room _myRoom, double _x, double _y, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR, byte _id)
	{
		super(_myRoom, _x, _y, _despX, _despY, _frames, _transform, _anims, _collisionR, _id);
	}

	/** Lamps this actor carries; the room draws a light circle around it in the dark. */
	public int lightCount() { return 0; }

	/** Drawn by a dark room after the darkness: the eyes of the actor. */
	public void paintEyes() {}

	public void finishLevel() {}
	public void setSpeed(double s) {}
	public void unprocessed() {}

	public void showActorMsg(int id, int duration) {}
	public void showActorMsg(int id) {}
	public void subtleShowActorMsg(int id, int duration) {}
	public void removeActorMsg() {}
	public void paintActorMsg() {}
}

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

	public void finishLevel() {}
	public void setSpeed(double s) {}
	public void unprocessed() {}

	public void showActorMsg(int id, int duration) {}
	public void showActorMsg(int id) {}
	public void subtleShowActorMsg(int id, int duration) {}
	public void removeActorMsg() {}
	public void paintActorMsg() {}
}

package com.dorralor.vampylite;

class room extends GameObject
{
	static double currentGhostProbability;
	static int lamp_l_size;
	static boolean mapBuffer_dirty;
	static double quake;
	static actor target;
	static double transX, transY;
	static int viewPort_x2, viewPort_y2;

	byte id;
	boolean light;
	roomInfo myInfo = new roomInfo();
	double vampyRoomDis;

	/** True when the box overlaps a tile that is not walkable or leaves the room. */
	public boolean isBlocked(boundingBox bb) { return false; }

	/**
	 * Tells every collisionable decoration touching a (onCollision(a)); true when one of them blocks.
	 */
	public boolean decorationCollision(actor a) { return false; }

	/** The open door whose passage a touches, or null. */
	public door touchingDoor(actor a) { return null; }

	public void addExplosion(double x, double y, int w, int h, int nClouds, int time, int speed, int[] formX, int[] formY, int[] sizes, boolean sound) {}
	public void addLamp(item it) {}
	public static void addQuake(double q) {}
	public void addStaticDecoration(decorationInfo di) {}
	public void closeDoors() {}
	public double getCenteredX() { return 0; }
	public door getDoor(byte roomId) { return null; }
	public mainActor getNoticeableMainActor() { return null; }
	public player getNoticeablePlayer() { return null; }
	public room getVampyNextDoorRoomForMovie() { return null; }
	public void iniSimpleExplosion(double x, double y, int size) {}
	public void openDoors() {}
	public void paint() {}
	public void process() {}
	public void removeLamp(item it) {}
	public static void removeStaticObjects() {}
	public void setMainDoor(boolean closed) {}
	public static void setTarget(actor a) { target = a; }
}

package com.dorralor.vampylite;

class map extends GameObject
{
	static double[] ghostProbability = {0, 0, 0, 0};
	static int[][] levels_uniqueTileResourceIds = new int[4][29];
	static byte[] NORMAL_FLOOR_TILES = {};

	room iniRoom, keyRoom, vampyRoom;
	decorationInfo keyItemInfo;

	public map(boolean disk, boolean ring)
	{
		myMap = this;
	}

	public void drawMap(player current, player p1, player p2) {}
	public static void loadTiles() {}
	public static void loadTiles(colorFilter f) {}
	public static void removeTiles() {}
	public void replaceUniqueItems(room found, byte id, byte newId) {}
}

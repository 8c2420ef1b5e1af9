package com.dorralor.vampylite;

class recordsState extends myState
{
	int[] record_points = new int[6];

	public void init() {}
	public void process() {}
	public void finish() {}
	public void paint() {}
	public void finishGame() {}
	public void back() {}
}

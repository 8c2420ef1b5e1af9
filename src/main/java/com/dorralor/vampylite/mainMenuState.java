package com.dorralor.vampylite;

class mainMenuState extends myState
{
	public void init() {}
	public void process() {}
	public void finish() {}
	public void paint() {}
	public void finishGame() {}
	public void back() {}
}

package com.dorralor.vampylite;

class timerEventMng extends GameObject
{
	public timerEventMng(int max) {}
	public void process() {}
}

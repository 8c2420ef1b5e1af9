package com.dorralor.vampylite;

class SoundSupport
{
	boolean soundActive;

	public void allocateCache(int first, int last) {}
	public void allocateCache(int[] ids) {}
	public void deallocateAllSounds() {}
	public int getSoundLength(int id) { return 0; }
	public int getVolume() { return 100; }
	public boolean isPlaying(int id) { return false; }
	public void playSound(int id) {}
	public void playSound(int delay, int id, int loops) {}
	public void setVolume(int v) {}
	public void stopAllSounds() {}
	public void stopSound(int id) {}
	public void switchOnOff() {}
}

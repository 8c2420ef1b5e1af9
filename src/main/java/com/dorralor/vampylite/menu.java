package com.dorralor.vampylite;

class menu extends guiObject
{
	public menu(int _id, int _x, int _y1, int _y2, Font _font, int[] _arrowImages, int[] _arrowTransforms, int _gap, menuListener _listener) {}
	public void addOption(menuOption o) {}
	public void relocate(int selected) {}
	public void remove() {}
}

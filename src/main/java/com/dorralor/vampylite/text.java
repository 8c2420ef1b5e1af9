package com.dorralor.vampylite;

class text extends guiObject
{
	boolean cls;

	public text(int _id, PEString _text, Font _font, Font _font2, int _anchor, Rectangle _rect, int[] _arrowImages, int[] _arrowTransforms, int _gap, textListener _listener) {}
}

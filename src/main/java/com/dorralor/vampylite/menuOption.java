package com.dorralor.vampylite;

class menuOption
{
	public menuOption(PEString _text, int[] _images) {}
	public menuOption(PEString[] _values, int[] _images, boolean _cyclic, int _selected) {}
}

package com.dorralor.vampylite;

class Font
{
	int height;
}

package com.dorralor.vampylite;

interface menuListener
{
	boolean menuOptionReleased(menu obj, int optionId);
	boolean menuOptionPressed(menu obj, int optionId);
	boolean menuOptionChanged(menu obj, int optionId);
	boolean menuScrolled(menu obj);
}

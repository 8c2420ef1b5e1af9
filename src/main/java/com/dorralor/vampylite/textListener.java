package com.dorralor.vampylite;

interface textListener
{
	boolean pageChanged(text txt);
}

package com.dorralor.vampylite;

class finalMovie extends movie
{
	player deadPlayer;

	public finalMovie(player _deadPlayer)
	{
		deadPlayer = _deadPlayer;
	}
}

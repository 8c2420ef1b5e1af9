/*
 * Runs the intro sequence at the start of a level. It first shows a black pause with every sound
 * stopped, then plays the level-start music and a narrator message chosen by level number, and
 * then places the players in the map's start room and starts play. init sets up whatever the
 * current state needs, and process decides when to move to the next state. The state number is the
 * only thing the two methods share.
 */
package com.dorralor.vampylite;

class levelStartMovie extends movie
{
	private static final int  INI_BLACK_SCREEN_STATE  = 0;
	private static final int  TEXT1_STATE             = 1;

	public levelStartMovie()
	{
	}


	public void init()
	{
		switch(state)
		{
		case INI_BLACK_SCREEN_STATE:

			ss.stopAllSounds();

			blackScreenPause();

			break;
		case TEXT1_STATE:

			ss.playSound(Sfx_levelStartMusic);

		    // The message id is the base resource id plus currentLevel, so the level texts must
		    // have consecutive ids; for example, level 2 shows the id two past the base.
		    myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_LEVEL_START1_MSG + myGameState.currentLevel,100);

			break;
		}

	}


	public void process()
	{
		switch(state)
		{
		case INI_BLACK_SCREEN_STATE:

			if (processCounter())
			{
				changeState(TEXT1_STATE);
			}

			break;
		case TEXT1_STATE:

			// The text ends either when the narrator message finishes or when touchAction reaches
			// 2 or more, so a touch can skip it.
			if (myGameState.isNarratorMsgFinished() || myEngine.touchAction >= 2)
			{
				startPlaying();

				// True only when there is a current player and that player's partner is dead. In
				// that case only the survivor is placed, at the room centre; otherwise both
				// players are placed 30 px either side of it.
				boolean one_player_left = (currentPlayer != null) && (!currentPlayer.getPartnerPlayer().isAlive());
				room iniRoom = myMap.iniRoom;
				if (!one_player_left)
				{
					// Only Lucy's y gets a random addition on top of 130.
					lucy.setCoords(iniRoom.getCenteredX() - 30, myEngine.getRndDouble() + 130.0);
					jonny.setCoords(iniRoom.getCenteredX() + 30, 130.0);
					lucy.finishAssistedMovement();
					jonny.finishAssistedMovement();
					jonny.dir = lucy.dir = 7;
					lucy.fullStopped();
					jonny.fullStopped();
					lucy.setStandarSpeed();
					jonny.setStandarSpeed();
					jonny.selected();
				}
				else
				{
					currentPlayer.setCoords(iniRoom.getCenteredX(), 130.0);
					currentPlayer.finishAssistedMovement();
					currentPlayer.dir = 7;
					currentPlayer.fullStopped();
					currentPlayer.setStandarSpeed();
					currentPlayer.selected();
				}

				// The vampire is scheduled 700 frames after this one.
				myGameState.appearsVampyFrame = currentPlayingFrame + 700;

				room.quake = 0;

				if (lite)
				{
					// In the lite build, level 0 with a positive demo_time_limit gets a deadline
					// of now plus limit × 1000; a limit of 60 gives now + 60000. Any other case
					// uses Long.MAX_VALUE, which means there is no deadline.
					demo_current_time_limit = (demo_time_limit > 0 && currentLevel == 0) ? (Engine.getTime() + demo_time_limit * 1000) : Long.MAX_VALUE;
				}
			}

			break;
		}
	}
}

/*
 * A scripted cutscene run as a state machine. init runs on entry to each state to set up sound,
 * narrator text or the vampire's placement, and process waits on a counter or the narrator before
 * calling changeState. The order is black screen, text, closed coffin, opening coffin, text, the
 * vampire entering from a neighbouring door, then a closing black screen. From any state after the
 * first, a touch action of 2 or more, or the end of the final black screen, restores the saved
 * camera target and returns the vampire to its missing state.
 */
package com.dorralor.vampylite;

class vampyIntroMovie extends movie
{		
	private static final int INI_BLACK_SCREEN_STATE = 0;
	private static final int TEXT1_STATE = 1;
	private static final int COFFIN_CLOSED_STATE = 2;
	private static final int COFFIN_OPEN_STATE = 3;
	private static final int TEXT2_STATE = 4;
	private static final int VAMPY_LOOKING_FOR_YOU_1_STATE = 5;
	private static final int VAMPY_LOOKING_FOR_YOU_BLACK_STATE = 6;
	
	actor oldTarget;
		
	public vampyIntroMovie ()
	{
	
	}
	
	public void init ()
	{
		switch (state)
		{
			case INI_BLACK_SCREEN_STATE:
				ss.stopAllSounds();
				myGameState.allowGameSfxs = false;
				// Saves the camera target so it can be restored on exit.
				oldTarget = room.target;
			// INI_BLACK_SCREEN_STATE falls through to here, so both black screens start the same
			// pause.
			case VAMPY_LOOKING_FOR_YOU_BLACK_STATE:
				blackScreenPause();
			break;
				
			case TEXT1_STATE:
				ss.playSound(Sfx_drakySceneMusic);
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_MEANWHILE_MSG, 50);
			break;
			
			case COFFIN_CLOSED_STATE:
				myGameState.changeSubState(gameState.STATE_PLAYING);
				// One lamp while the vampire is on screen; it is reset to 0 on exit.
				myVampy.nLamps = 1;
				myVampy.setRoom(myMap.vampyRoom);
				// The object at index 1 of the vampire room's sortable sprites must be a coffin,
				// or the cast throws.
				myVampy.appearsInCoffin((coffin) myMap.vampyRoom.myInfo.sortableSprites.getObject((byte) 1));
				room.setTarget(myVampy);
				// Counter that processCounter checks before the coffin opens.
				counter = 50;
			break;
			
			case COFFIN_OPEN_STATE:
				counter = 30;
				myVampy.initAwakeState(counter);
			break;
			
			case TEXT2_STATE:
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_SCENE_MSG2);
			break;
			
			case VAMPY_LOOKING_FOR_YOU_1_STATE:
				myGameState.changeSubState(gameState.STATE_PLAYING);
			
				// Goes straight to the black screen when there is no neighbouring room or no door
				// back to the vampire's room.
				room ro = myMap.vampyRoom.getVampyNextDoorRoomForMovie();
				if (ro != null)
				{
					door myDoor = ro.getDoor(myMap.vampyRoom.id);
					if (myDoor != null)
					{
						myVampy.appearsFromDoor(myDoor);
						myVampy.setSpeed (7.1);
						myVampy.setWalkingAnimFromDir();	
						
						if (OPTIMIZE_MAP)
						{
							room.mapBuffer_dirty = true;
						}
						counter = 60;	
						// Leaves the switch so the fallback changeState below is skipped.
						break;
					}
				}
				
				changeState(VAMPY_LOOKING_FOR_YOU_BLACK_STATE);
			break;
		}
	}	
	
	public void process ()
	{	
		boolean exit = false;
		
		switch (state)
		{
			case INI_BLACK_SCREEN_STATE:
				if (processCounter())	changeState(TEXT1_STATE);
			break;
				
			case TEXT1_STATE:
				if (myGameState.isNarratorMsgFinished())	changeState(COFFIN_CLOSED_STATE);
			break;
			
			case COFFIN_CLOSED_STATE:
				myGameState.processVampy();
				if (processCounter())	changeState(COFFIN_OPEN_STATE);
			break;
			
			case COFFIN_OPEN_STATE:
				myGameState.processVampy();
				if (processCounter())	changeState(TEXT2_STATE);
			break;
			
			case TEXT2_STATE:
				if (myGameState.isNarratorMsgFinished())	changeState(VAMPY_LOOKING_FOR_YOU_1_STATE);
			break;
			
			case VAMPY_LOOKING_FOR_YOU_1_STATE:
				myGameState.processVampy();

				// The scene also ends early once a noticeable player is in the vampire's room.
				if (processCounter() || myVampy.myRoom.getNoticeablePlayer() != null)
				{
					changeState(VAMPY_LOOKING_FOR_YOU_BLACK_STATE);
				}
			break;
			
			case VAMPY_LOOKING_FOR_YOU_BLACK_STATE:
				if (processCounter())	exit = true;
			break;
		}
		
		// The opening black screen cannot be skipped by touch.
		if (state > INI_BLACK_SCREEN_STATE)
		{
			if (exit || myEngine.touchAction >= 2)
			{
				startPlaying();
				// Runs the current state's cleanup before the camera target is restored.
				finish();
				room.setTarget (oldTarget);
				myVampy.nLamps = 0;
				myVampy.initMissingState();
				myGameState.canAppearsVampy = true;
			}
		}	
	}
	
	public void finish ()
	{
		switch (state)
		{		
			// Leaving from the opening coffin needs an extra initMissingState here; the exit path
			// calls it again afterwards.
			case COFFIN_OPEN_STATE:
				myVampy.initMissingState();
			break;
		}
	}		
}

/*
 * The same cutscene machinery with a different script: black screen, text, the vampire arriving as
 * a bat, an explosion, the vampire calm with a spoken line, text, the vampire entering from a
 * door, then a black screen. Skipping by touch and the exit restore work as in the intro movie.
 * Game sound effects are allowed at the start and switched off when the second narration begins.
 */
package com.dorralor.vampylite;

class vampyReturnsMovie extends movie
{		
	private static final int INI_BLACK_SCREEN_STATE = 0;
	private static final int TEXT1_STATE = 1;
	private static final int BAT_STATE = 2;
	private static final int EXPLOSION_STATE = 3;
	private static final int VAMPY_CALM_STATE = 4;
	private static final int TEXT2_STATE = 5;
	private static final int VAMPY_LOOKING_FOR_YOU_1_STATE = 6;
	private static final int VAMPY_LOOKING_FOR_YOU_BLACK_STATE = 7;
	
	actor oldTarget;
		
	public vampyReturnsMovie ()
	{	
	
	}
	
	public void init ()
	{
		switch (state)
		{
			case INI_BLACK_SCREEN_STATE:
				ss.stopAllSounds();
				// Effects stay on through the bat and explosion states until TEXT2_STATE turns
				// them off.
				myGameState.allowGameSfxs = true;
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
			
			case BAT_STATE:
				myGameState.changeSubState(gameState.STATE_PLAYING);
				// One lamp while the vampire is on screen; it is reset to 0 on exit.
				myVampy.nLamps = 1;
				myVampy.appearsAsBat(myMap.vampyRoom);
				room.setTarget(myVampy);
				// Counter that processCounter checks before the explosion.
				counter = 40;
			break;
			
			case EXPLOSION_STATE:
				myVampy.changeToSortable();
				myVampy.iniExplosion();
				counter = 10;
			break;
			
			case VAMPY_CALM_STATE:
				myVampy.fromBat();
				myVampy.showActorMsg(R.string.TEXT_ACTOR_FUCKING_CHILDREN_MSG);
				// Counter for how long the calm scene with the spoken line lasts.
				counter = 60;
			break;
			
			case TEXT2_STATE:
				myGameState.allowGameSfxs = false;
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_VAMPY_RETURN_SCENE_MSG);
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
						myVampy.setSpeed( 7.1);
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
				if (myGameState.isNarratorMsgFinished())	changeState(BAT_STATE);
			break;
			
			case BAT_STATE:
				myGameState.processVampy();
				if (processCounter())	changeState(EXPLOSION_STATE);
			break;
			
			case EXPLOSION_STATE:
				myGameState.processVampy();
				if (processCounter())	changeState(VAMPY_CALM_STATE);
			break;
			
			case VAMPY_CALM_STATE:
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
			// Leaving during the calm scene adds an initMissingState here; the exit path calls it
			// again afterwards.
			case VAMPY_CALM_STATE:
				myVampy.initMissingState();
			break;
		}
	}		
}

/*
 * Plays the opening cutscene as a five-step state machine. Each step sets itself up in init and
 * advances in process, which is called once per frame. It runs from the first narrator text,
 * through three walking phases, to the second narrator text. Each walking phase ends once Jonny's
 * assisted-movement list becomes null; Lucy's list is never checked. A touch action of 2 or more
 * skips straight to levelStartMovie from any state.
 */
package com.dorralor.vampylite;

class introductionMovie extends movie
{
	static private final int INTRO_TEXT1_STATE = 0;
	static private final int ENTERING1_STATE = 1;
	static private final int ENTERING2_STATE = 2;
	static private final int ENTERING3_STATE = 3;
	static private final int INTRO_TEXT2_STATE = 4;
	/**
	 * Movement script handed to initAssistedMovement; the paired arrays for Lucy and Jonny run at
	 * the same time in each phase.
	 */
	public static final byte[] LUCY_ASSISTED_MOVEMENT_1=
	{
	4,20,7,20,4,4,7,8,4,2,8,3,7,1,4,2,7,3,4,2,7,2,4,3,7,3,4,2,7,1,6,1,
	4,2,7,5,4,2,6,4,4,1,3,1,4,5,6,1,7,3,4,6,7,1,6,2,3,1,
	4,8
	};
	public static final byte[] JONNY_ASSISTED_MOVEMENT_1=
	{
	4,20,7,16,4,2,7,3,4,6,7,8,4,3,7,2,4,1,8,1,4,5,7,3,4,2,6,1,3,1,
	4,3,6,1,7,7,4,4,8,3,4,2,7,3,4,6,8,3,5,2,4,
	10
	};
	public static final byte[] LUCY_ASSISTED_MOVEMENT_2=
	{
	4,12,7,5,6,1,3,1,0,1,1,1,2,5,1,1,4,10,5,2,4,12,1,
	40
	};
	public static final byte[] JONNY_ASSISTED_MOVEMENT_2=
	{
	4,12,8,1,5,1,2,1,1,1,0,3,1,1,4,17,3,1,4,13,1,
	40
	};
	

	public introductionMovie()
	{
	}
	
	/**
	 * Sets up whichever state is current, so state must already hold the new value when this runs.
	 */
	public void init()
	{
		switch(state)
		{
			case INTRO_TEXT1_STATE:
				// Stops any running audio and mutes game effects so only the intro music plays
				// under the narration.
				ss.stopAllSounds();
				myGameState.allowGameSfxs=false;
				ss.playSound(Sfx_introMusic);
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_INI_SCENE_MSG1,180);
			break;
			case ENTERING1_STATE:
				myGameState.changeSubState(0);
				room r=myMap.iniRoom;
				// Both actors start at negative y with an x offset from the room centre, so they
				// walk in from the top with Lucy slightly left of Jonny.
				lucy.setCoords(r.getCenteredX()-8,-48);
				jonny.setCoords(r.getCenteredX()+4,-10);
				lucy.setSpeed(4);
				jonny.setSpeed(4);
				// Jonny becomes the current player and the camera target, which is why every phase
				// waits on Jonny's list.
				currentPlayer=jonny;
				// The main door stays shut while they walk in; finish reopens it if the movie is
				// left during this phase.
				r.setMainDoor(false);
				room.setTarget(jonny);

				lucy.initAssistedMovement(LUCY_ASSISTED_MOVEMENT_1,3);
				jonny.initAssistedMovement(JONNY_ASSISTED_MOVEMENT_1,3);
			break;
			case ENTERING2_STATE:
				// Starts a shake of 12 that the two following phases wind down by passing -0.8 to
				// addQuake every frame.
				room.quake=12;
				lucy.initAssistedMovement(mainActor.ASSISTED_MOVEMENT_VERY_SHORT_STOP,3);
				jonny.initAssistedMovement(mainActor.ASSISTED_MOVEMENT_VERY_SHORT_STOP,3);
			break;
			case ENTERING3_STATE:
				// Restores the normal speed after the slowed entrance at 4, before the actors play
				// their scared reaction.
				lucy.setStandarSpeed();
				jonny.setStandarSpeed();
				lucy.initScared(1);
				jonny.initScared(1);
				lucy.initAssistedMovement(LUCY_ASSISTED_MOVEMENT_2,3);
				jonny.initAssistedMovement(JONNY_ASSISTED_MOVEMENT_2,3);
			break;
			case INTRO_TEXT2_STATE:
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_INI_SCENE_MSG2,150);
			break;
		}
	}
	
	public void process()
	{
	boolean exit=false;

		switch(state)
		{
			case INTRO_TEXT1_STATE:
				if (gameState.isNarratorMsgFinished()) changeState(ENTERING1_STATE);
			break;
			case ENTERING1_STATE:
				myGameState.processMainActors();
				if (jonny.assistedMovementList==null) changeState(ENTERING2_STATE);
			break;
			case ENTERING2_STATE:
				room.addQuake(-0.8d);
				myGameState.processMainActors();
				if (jonny.assistedMovementList==null) changeState(ENTERING3_STATE);
			break;
			case ENTERING3_STATE:
				room.addQuake(-0.8d);
				myGameState.processMainActors();
				if (jonny.assistedMovementList==null) changeState(INTRO_TEXT2_STATE);
			break;
			case INTRO_TEXT2_STATE:
				if (gameState.isNarratorMsgFinished()) exit=true;
			break;
		}
		
		// Skipping and ending normally take the same path, so finish always runs before the
		// level-start movie replaces this one.
		if (exit||myEngine.touchAction>=2)
		{
			finish();
			myGameState.initMovie(new levelStartMovie());
		}
	}
	
	/**
	 * Only the first walking phase needs undoing; when the movie ends in any other state, nothing
	 * happens here.
	 */
	public void finish()
	{
		switch(state)
		{
			case ENTERING1_STATE:
				myMap.iniRoom.setMainDoor(true);
			break;
		}
	}
}

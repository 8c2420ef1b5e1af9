/*
 * Drives the end sequence as a state machine: init runs once for each state and process polls
 * every frame. It advances when the narrator message ends or touchAction reaches 2, and
 * touchAction is then cleared so one touch is not reused by the next state. toTheGoal sets state
 * directly to TEXT2_STATE before handing back play, so a restart begins with the children
 * gathering. In LINES_STATE the list built by initLines is shown one entry at a time on a shared
 * counter, and nextLine brings the vampire in and out around speaker 2's lines.
 */
package com.dorralor.vampylite;

/**
 * The end of the game, on floor 0 again after floor 3 (gameState.initLevel with _final). It opens
 * with the narrator, then hands play back: the children must reach the final goal tiles (the floor
 * exit, t1_30/t1_31). gameState.goToNextLevelAfterFinished then restarts this movie for the end
 * scenes: the children's lines, the vampire, the Marcu family's thanks, the narrator, and the end
 * screen. deadPlayer is the child lost on the way, or null when both are alive.
 */
class finalMovie extends movie
{
	/**
	 * States run in numeric order, except that TEXT1 hands play back and the movie resumes at
	 * TEXT2.
	 */
	private static final int INI_BLACK_SCREEN_STATE = 0;
	private static final int TEXT1_STATE = 1;
	private static final int TEXT2_STATE = 2;
	private static final int LINES_STATE = 3;
	private static final int TEXT7_STATE = 4;
	private static final int TEXT8_STATE = 5;

	/** Frames a line stays up; a touch moves on sooner. */
	private static final int LINE_TIME = 100;

	/** Waits here while the children walk to the final goal. */
	static finalMovie goalMovie;

	player deadPlayer;

	/** Speakers and texts of the end scene lines: 0 jonny, 1 lucy, 2 the current child with the vampire about, 3.. family member 0... */
	int[] lineSpeaker = new int[11];
	/**
	 * Eleven slots: at most 4 child lines, 2 speaker-2 lines and the family's thanks, so
	 * MEMBER_THANKS_MSGS must have 5 entries or fewer.
	 */
	int[] lineMsg = new int[11];
	int nLines;
	int line;

	public finalMovie(player _deadPlayer)
	{
		deadPlayer = _deadPlayer;
		// Cleared when the movie is built; toTheGoal sets it again.
		goalMovie = null;
	}

	public void init()
	{
		switch (state)
		{
			case INI_BLACK_SCREEN_STATE:
				ss.stopAllSounds();
				// The vampire does not hunt in the final run.
				myGameState.canAppearsVampy = true;
				blackScreenPause();
				break;

			case TEXT1_STATE:
				ss.playSound(Sfx_finalSceneMusic);
				// The two-player text is used when deadPlayer is null.
				myGameState.showNarratorMsg(deadPlayer == null ? R.string.TEXT_NARRATOR_TWO_PLAYERS_THE_END_SCENE_MSG1 : R.string.TEXT_NARRATOR_ONE_PLAYER_THE_END_SCENE_MSG1, 100);
				break;

			case TEXT2_STATE:
				// The goal has been reached, so the movie is no longer waiting there.
				goalMovie = null;
				// The other child joins the one at the goal for the end scenes.
				player p = currentPlayer.getPartnerPlayer();
				// Only a partner still in the floor and in another room is moved; it lands 40
				// units east of the current child.
				if (p.inFloor() && p.myRoom != currentPlayer.myRoom)
				{
					// Same order as door.moveThrough: unset while still in the old room, then
					// change room, position and set.
					p.unset();
					p.myRoom = currentPlayer.myRoom;
					p.setCoords(currentPlayer.x + 40, currentPlayer.y);
					p.set();
				}
				ss.stopAllSounds();
				ss.playSound(Sfx_achievementMusic);
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG2);
				break;

			case LINES_STATE:
				myGameState.changeSubState(gameState.STATE_PLAYING);
				initLines();
				// line starts at -1 so that the first nextLine shows entry 0.
				line = -1;
				nextLine();
				break;

			case TEXT7_STATE:
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG7);
				break;

			case TEXT8_STATE:
				myGameState.showNarratorMsg(R.string.TEXT_NARRATOR_THE_END_SCENE_MSG8);
				break;
		}
	}

	public void process()
	{
		switch (state)
		{
			case INI_BLACK_SCREEN_STATE:
				if (processCounter())
					changeState(TEXT1_STATE);
				break;

			case TEXT1_STATE:
				// The narrator text ends, or a touch skips it.
				if (myGameState.isNarratorMsgFinished() || myEngine.touchAction >= 2)
					toTheGoal();
				break;

			case TEXT2_STATE:
				if (myGameState.isNarratorMsgFinished() || myEngine.touchAction >= 2)
				{
					myEngine.touchAction = 0;
					changeState(LINES_STATE);
				}
				break;

			case LINES_STATE:
				// During the lines the movie updates the main actors itself, and the family member
				// while one is speaking.
				myGameState.processMainActors();
				if (familyMember != null)
					familyMember.process();
				// nextLine resets counter to LINE_TIME; a line ends when processCounter reports it
				// is done, or on a touch.
				if (processCounter() || myEngine.touchAction >= 2)
				{
					myEngine.touchAction = 0;
					nextLine();
				}
				break;

			case TEXT7_STATE:
				if (myGameState.isNarratorMsgFinished() || myEngine.touchAction >= 2)
				{
					myEngine.touchAction = 0;
					changeState(TEXT8_STATE);
				}
				break;

			case TEXT8_STATE:
				if (myGameState.isNarratorMsgFinished() || myEngine.touchAction >= 2)
				{
					startPlaying();
					myGameState.showEndMsg(true);
				}
				break;
		}
	}

	/** The children stand in the entrance room as at a floor's start, and play goes on. */
	private void toTheGoal()
	{
		room iniRoom = myMap.iniRoom;
		if (deadPlayer == null)
		{
			// Both children stand at y 130, 60 units apart around the entrance room's centre.
			lucy.setCoords(iniRoom.getCenteredX() - 30, 130.0);
			jonny.setCoords(iniRoom.getCenteredX() + 30, 130.0);
			lucy.dir = jonny.dir = 7;
			lucy.fullStopped();
			jonny.fullStopped();
			lucy.setStandarSpeed();
			jonny.setStandarSpeed();
			jonny.selected();
		}
		else
		{
			// initLevel made both children anew; the one lost on the way stays out of the floor.
			deadPlayer.unset();
			deadPlayer.myRoom = null;
			player p = deadPlayer.getPartnerPlayer();
			// The surviving child alone takes the centre spot.
			p.setCoords(iniRoom.getCenteredX(), 130.0);
			p.dir = 7;
			p.fullStopped();
			p.setStandarSpeed();
			p.selected();
		}
		room.setTarget(currentPlayer);
		room.quake = 0;

		// gameState restarts this movie at TEXT2_STATE when a child reaches the goal.
		state = TEXT2_STATE;
		goalMovie = this;
		startPlaying();
	}

	/**
	 * Two children: Lucy's and Jonny's third lines, then their fourth ones; one child: its own
	 * two. Then the vampire shows up, scared, while the current child says the fifth and sixth
	 * lines, and the five spirits of the Marcu family thank the children.
	 */
	private void initLines()
	{
		nLines = 0;
		// Lucy speaks before Jonny in each round; with Jonny lost the list starts Lucy 3, Lucy 4,
		// then the speaker-2 lines.
		for (int n = 0; n < 2; n++)
		{
			if (deadPlayer != lucy)
				addLine(1, n == 0 ? R.string.TEXT_ACTOR_LUCY_THE_END_SCENE_MSG3 : R.string.TEXT_ACTOR_LUCY_THE_END_SCENE_MSG4);
			if (deadPlayer != jonny)
				addLine(0, n == 0 ? R.string.TEXT_ACTOR_JONNY_THE_END_SCENE_MSG3 : R.string.TEXT_ACTOR_JONNY_THE_END_SCENE_MSG4);
		}
		addLine(2, R.string.TEXT_ACTOR_THE_END_SCENE_MSG5);
		addLine(2, R.string.TEXT_ACTOR_THE_END_SCENE_MSG6);
		// Speaker 3 + m stands for family member m; nextLine turns it back with speaker - 3.
		for (int m = 0; m < marcuFamilyMember.MEMBER_THANKS_MSGS.length; m++)
			addLine(3 + m, marcuFamilyMember.MEMBER_THANKS_MSGS[m]);
	}

	private void addLine(int speaker, int msg)
	{
		// Appends without a bounds check; callers keep the total within the 11-slot arrays.
		lineSpeaker[nLines] = speaker;
		lineMsg[nLines] = msg;
		nLines++;
	}

	private void nextLine()
	{
		line++;
		// Each line gets a fresh LINE_TIME countdown.
		counter = LINE_TIME;

		// The vampire comes in for the lines of speaker 2 and leaves in a cloud after them.
		if (line > 0 && lineSpeaker[line - 1] == 2 && (line >= nLines || lineSpeaker[line] != 2))
		{
			// Skipped when the vampire never came in, for example when no door was found.
			if (!myVampy.isMissing())
			{
				myVampy.iniExplosion();
				myVampy.initMissingState();
			}
		}

		// Past the last line the family member is dropped and the narrator closes the scene.
		if (line >= nLines)
		{
			familyMember = null;
			changeState(TEXT7_STATE);
			return;
		}

		// One line at a time: a touch moves on before the last one is over.
		currentPlayer.removeAllPlayersMsg();
		int speaker = lineSpeaker[line];
		switch (speaker)
		{
			case 0:
				jonny.showActorMsg(lineMsg[line], LINE_TIME);
				break;
			case 1:
				lucy.showActorMsg(lineMsg[line], LINE_TIME);
				break;
			case 2:
				// Only the first speaker-2 line brings the vampire in, since he is already there
				// on the second; with no door in the room the child speaks anyway.
				if (myVampy.isMissing())
				{
					door d = vampy.randomDoor(currentPlayer.myRoom);
					if (d != null)
					{
						myVampy.appearsFromDoor(d);
						myVampy.showScared();
					}
				}
				currentPlayer.showActorMsg(lineMsg[line], LINE_TIME);
				break;
			default:
				// A new family member object is made for each line: speaker 3 is member 0.
				familyMember = new marcuFamilyMember(speaker - 3);
				familyMember.showActorMsg(lineMsg[line], LINE_TIME);
				break;
		}
	}
}

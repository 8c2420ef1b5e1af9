/*
 * Scripted entry into a new level. In the first state, the player, plus the partner when alive,
 * starts above the start room and walks in through an assisted movement, while the room's main
 * door is set false. In the second state a quake starts and eases off each frame while a second
 * assisted movement runs. When that ends, or touchAction reaches 2 or more, finish runs and a
 * levelStartMovie takes over.
 */
package com.dorralor.vampylite;

class nextLevelMovie extends movie {
    
	//STATIC ATTRIBUTES
	public static final byte PLAYER_ASSISTED_MOVEMENT_1[] = {4, 5, 7, 20, 4, 5};
	public static final byte PLAYER_ASSISTED_MOVEMENT_2[] = {4, 3, 1, 1, 4, 30};

	private static final int ENTERING1_STATE = 0;
    private static final int ENTERING2_STATE = 1;

	//PUBLIC ATTRIBUTES
    boolean twoPlayers;

	//PUBLIC METHODS
	public nextLevelMovie() {
	}
   
	public void init() {
        switch( state ) {
            case ENTERING1_STATE: {
                myGameState.changeSubState(gameState.STATE_PLAYING);
                ss.stopAllSounds();
                myGameState.allowGameSfxs = true;
				player partner = currentPlayer.getPartnerPlayer();
				// Fixed here and reused by ENTERING2_STATE, so a partner who dies mid-sequence is
				// still given the second movement.
				twoPlayers = partner.isAlive();
				room startRoom = myMap.iniRoom;
				currentPlayer.setSpeed(8.0);
				currentPlayer.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_1, 3);
                if (twoPlayers) {
                    // The two characters start 25 units either side of the room's centre, at y
                    // -10; a lone player starts centred.
                    lucy.setCoords(startRoom.getCenteredX() - 25, -10.0);
                    jonny.setCoords(startRoom.getCenteredX() + 25, -10.0);
					partner.setSpeed(8.0);
					partner.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_1, 3);
				} else {
					currentPlayer.setCoords(startRoom.getCenteredX(), -10.0);
				}
				startRoom.setMainDoor(false);
                room.setTarget(currentPlayer);
                break;
            }
            case ENTERING2_STATE: {
                room.quake = 12.0;
				currentPlayer.initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_2, 3);
				if (twoPlayers) currentPlayer.getPartnerPlayer().initAssistedMovement(PLAYER_ASSISTED_MOVEMENT_2, 3);
                break;
            }
        }
    }
	
	public void process() {    
        boolean exit = false;
        switch( state ) {
            case ENTERING1_STATE:
                myGameState.processMainActors();
                // Only currentPlayer's movement list is checked; the partner's may still be
                // running when the state changes.
                if (currentPlayer.assistedMovementList == null) {
                    changeState(ENTERING2_STATE);
                }
                break;
            case ENTERING2_STATE:
				// The quake starts at 12 and is lowered by 0.8 each frame.
				room.addQuake(-0.8);
                myGameState.processMainActors();
                if( currentPlayer.assistedMovementList == null ) {
                    exit = true;
                }
                break;
        }
        
		// finish is called directly because the movie is replaced rather than moved through
		// changeState. In the first state this sets the door back to true when the sequence is
		// skipped.
		if (exit || myEngine.touchAction >= 2) {
			finish();
			myGameState.initMovie(new levelStartMovie());
		}
    }

	public void finish() {
		switch (state) {
			case ENTERING1_STATE:
				// Only the first state changed the door, so only it needs restoring.
				myMap.iniRoom.setMainDoor(true);
				break;
		}
	}
}

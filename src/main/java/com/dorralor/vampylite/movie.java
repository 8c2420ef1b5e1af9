/*
 * Base for scripted sequences run as small state machines. changeState calls finish on the old
 * state, then stores the new one, then calls init, and subclasses override those hooks and
 * process. Constructing a movie stops all sounds; startPlaying hands control back to normal play.
 */
package com.dorralor.vampylite;

abstract class movie extends GameObject {

	//PUBLIC ATTRIBUTES
	int state;
	int counter;

	//PUBLIC METHODS
    public movie()
	{
		ss.stopAllSounds();
	}

    public void changeState(int newState)
    {
        finish();
        state = newState;
        init();
    }
    public void init() { }
	public void process() { }
	public void finish() { }

	public void startPlaying()
	{
        myGameState.changeSubState(gameState.STATE_PLAYING);
        myGameState.currentMovie = null;
        ss.stopAllSounds();
        myGameState.allowGameSfxs = true;
        if( currentPlayer != null )
        {
            currentPlayer.playRoomMusic();
        }
	}
    protected boolean processCounter()
    {
        // True only on the call that takes counter from 1 to 0; a counter already at 0 stays at 0
        // and returns false.
        return( counter > 0 && --counter == 0 );
    }
    protected void blackScreenPause()
    {
        counter = 15;
        myGameState.changeSubState(gameState.STATE_BLACKSCREEN);
    }
}

/*
 * Opening sequence that walks a timeline of substates: splash with a moving logo, splash alone,
 * black screen, two narrator credit screens, another black screen, then the main menu.
 * timeLineSubstateMng advances the timeline and timeLineSubstateChanged reacts to each new
 * substate, while paint draws by the current one. A fire press skips straight to the main menu.
 */
package com.dorralor.vampylite;

class splashState extends myState {
	private static final int ONLY_SPLASH_SUBSTATE = 1;
	private static final long ONLY_SPLASH_TIME = 1000;
	
	private static final int SPLASH_AND_LOGO_SUBSTATE = 0;
	private static final long SPLASH_AND_LOGO_TIME = 9800;		
	
	private static final int BLACKSCREEN1_SUBSTATE = 2;
	private static final long BLACKSCREEN1_TIME = 1000;
	
	private static final int BLACKSCREEN2_SUBSTATE = 5;
	private static final long BLACKSCREEN2_TIME = 800;
	
	private static final int CREDITS_1_SUBSTATE = 3;
	private static final long CREDITS_1_TIME = 4000;
	
	private static final int CREDITS_2_SUBSTATE = 4;
	private static final long CREDITS_2_TIME = 2400;
	
	private static final int END_SUBSTATE = 6;	
	
	double logoMovementAmp;
	
    public void init () {
    	gs.removeImage(325);
    	
    	gs.loadImage ( 5, R.drawable.splash );
    	gs.loadImage ( 6, R.drawable.splash_logo );

    	gs.loadImage ( 4, R.drawable.menubg2 );
        
        allScreenFireButton ();
        
        logoMovementAmp = gs.trValue( 60 );
        
        // Durations are given by substate index 0 to 5, not in the constants' declaration order;
        // END_SUBSTATE 6 has no duration.
        initTimeLineSubstates( new long []{ SPLASH_AND_LOGO_TIME, ONLY_SPLASH_TIME, BLACKSCREEN1_TIME, CREDITS_1_TIME, CREDITS_2_TIME, BLACKSCREEN2_TIME } );
    } 

    
    public void process() {
    	// PadFIREex equal to 2 skips the rest of the sequence.
    	if (myEngine.PadFIREex == 2) {
    		changeState ( STATE_MAIN_MENU );
    	} else {
    		timeLineSubstateMng();
    		
    	}
    }
    
    
    @Override
    protected void timeLineSubstateChanged() {
    	switch ( tl_substate ) {
    		case ONLY_SPLASH_SUBSTATE:
    		case BLACKSCREEN1_SUBSTATE:
    		case BLACKSCREEN2_SUBSTATE:
    			// paintAll requests a full repaint on entry; the black and credit screens draw
    			// only while it is set.
    			paintAll = true;
    		break;
    		case CREDITS_1_SUBSTATE:
    			// The narrator text is prepared on entry so paintNarratorMsg has a message to
    			// draw.
    			initNarratorMsg( R.string.TEXT_NARRATOR_CREDITS_1 );
    			paintAll = true;
    		break;    		
    		case CREDITS_2_SUBSTATE:
    			initNarratorMsg( R.string.TEXT_NARRATOR_CREDITS_2 );
    			paintAll = true;
    		break;    		
    		// Reaching the end of the timeline leaves for the main menu.
    		case END_SUBSTATE:
    			changeState ( STATE_MAIN_MENU );
    		break;    		
    	}
    }

    public void finish () {
    	// Only the splash and logo images are released; menubg2 at index 4 stays loaded.
    	gs.removeImage(5);
    	gs.removeImage(6);
    	
    }
    
    public void paint() {
    	switch ( tl_substate ) {
    		case SPLASH_AND_LOGO_SUBSTATE:
    		case ONLY_SPLASH_SUBSTATE:
		    	gs.drawImage(Gfx_splash, 0,0,0);
		    	
		    	gs.drawImage(Gfx_menubg2,0,gs.screenHeight,2);
		    	
		    	if ( tl_substate ==SPLASH_AND_LOGO_SUBSTATE ) {
			    	// The logo sits centred at 96% of screen height, shifted by getDisplacement;
			    	// its amplitude drops by 1 each frame until 0, e.g. 60 settles after 60
			    	// frames.
			    	gs.drawImage(Gfx_splash_logo, (int) (gs.midScreenWidth + getDisplacement ( logoMovementAmp )), 
			    			(int) (gs.screenHeight*96/100 + getDisplacement ( logoMovementAmp )), 
			    			8);
		    	
			    	if ( logoMovementAmp > 0 ) {
			    		logoMovementAmp -= 1;
			    		if ( logoMovementAmp < 0 )
			    			logoMovementAmp = 0;
			    	}
		    	}
		    	
		    	// Trial builds also show the free-trial label.
		    	if ( lite ) {
		    		gs.setFont( gameFonts[ 0 ] );
		    		gs.drawText ( myEngine.getText(R.string.TEXT_FREE_TRIAL), gs.midScreenWidth, gs.trValueY(250), 4);
		    	}
    		break;
    		case BLACKSCREEN1_SUBSTATE:
    		case BLACKSCREEN2_SUBSTATE:
    			if ( paintAll ) {
    				paintBlackScreen();
    			}
    		break;    		
    		case CREDITS_1_SUBSTATE:
    		case CREDITS_2_SUBSTATE:    			
    			if ( paintAll )
    				paintNarratorMsg();
    		break;
    	}
    	
    }
	 
	public void finishGame() {
	}
	
	public void back () {
    	// Back also skips to the main menu.
    	changeState ( STATE_MAIN_MENU );
	}
}

/*
 * First-run screen that asks for a language when the device language is not English or Spanish,
 * then asks whether sound is on. menuOptionReleased moves from the language menu to the sound
 * menu, and from the sound menu it configures state 9 and switches to it.
 */
package com.dorralor.vampylite;

class soundSettingState extends myState implements menuListener {
	/**
	 * 0 while the language menu is shown, 1 once the sound menu is shown; menuOptionReleased
	 * branches on it.
	 */
	int state;
		
	public soundSettingState () {
		state = 0;
	}
	
	public void init () {		
		gs.loadImage( 7,R.drawable.boton );
		gs.loadImage( 9,R.drawable.boton_right );
		gs.loadImage( 8,R.drawable.boton, bgFilter_bright );
		gs.loadImage( 10,R.drawable.boton_right, bgFilter_bright );
		gs.loadImagesVertical(264,2,R.drawable.parchment1);
		gs.loadImage( 11,R.drawable.right );
		gs.loadImage( 12,R.drawable.right, bgFilter_bright );
		gs.loadImage( 13,R.drawable.accept );
		gs.loadImage( 14,R.drawable.back);
		
        // Accept key at the bottom left and back key at the bottom right, each sized by its image.
        myConfirmScreenVK_rects = new Rectangle [] { 
    			new Rectangle ( 0, gs.screenHeight - gs.getImageHeight(Gfx_accept), gs.getImageWidth(Gfx_accept), gs.screenHeight ),
    			new Rectangle ( gs.screenWidth - gs.getImageWidth(Gfx_back), gs.screenHeight - gs.getImageHeight(Gfx_back), gs.screenWidth, gs.screenHeight) };
                
        myConfirmScreenVK_accept_rects = new Rectangle [] { myConfirmScreenVK_rects[0] };
        myConfirmScreenVK_back_rects = new Rectangle [] { myConfirmScreenVK_rects[1] };		
		
		parchmentMsg_w = gs.getImageWidth(Gfx_win_parchment)*17/10;	
		
		PEString currentLang = myEngine.getUserLanguage ();
		// Null or any other language shows the chooser with English set and only the two
		// language-name texts loaded until a choice is made.
		if ( currentLang == null || 
				( !currentLang.equals ( Engine.LANG_ISO_ENGLISH ) && !currentLang.equals ( Engine.LANG_ISO_SPANISH ) ) ) {
			myEngine.setLanguage( Engine.LANG_ISO_ENGLISH );			
			myEngine.loadTexts ( new int [] { R.string.TEXT_ENGLISH, R.string.TEXT_SPANISH } );
			
			// Menu creation is wrapped between initTouchButtons and finishTouchButtons, as in
			// initSoundSettingMenu.
			myEngine.initTouchButtons();
			menu myMenu = createMenu ( GUI_LANGSETTINGMENU, gs.screenHeight >> 1, this );			
			myMenu.addOption ( new menuOption ( myEngine.getText( R.string.TEXT_ENGLISH ), optionImages ) );
			myMenu.addOption ( new menuOption ( myEngine.getText( R.string.TEXT_SPANISH ), optionImages ) );	
			myMenu.relocate( 0 );			
			initMenu ( myMenu );
			myEngine.finishTouchButtons();
		} else {
			myEngine.loadAllTexts();
						
			initSoundSettingMenu();
			state = 1;
		}
	}

	
	public void process () {	
		gs.setColor(0xFF000000);
		cls();
		guiObjectsMng();		
    }
		
		
	public void finish () {

	};
	
	public void gamePause () {
	}
	
	public void gameResume () {
		
	}
	
	public void paint (){
		guiObjectsPaint();
	}
	
	public void back () {
		// Back on either menu exits the game.
		myEngine.exitGame();
	}
	
	public boolean menuOptionReleased ( menu obj, int optionId ) {
		boolean changed = true;
		
		switch ( state ) {
			case 0:
				obj.remove();
				
				// optionId indexes this array, so it must keep the English-then-Spanish order the
				// options were added in init.
				PEString langs [] = new PEString [] { Engine.LANG_ISO_ENGLISH, Engine.LANG_ISO_SPANISH };
				myEngine.setLanguage ( langs [ optionId ] );				
				myEngine.loadAllTexts();
							
				initSoundSettingMenu();
				state = 1;
			break;
			case 1:
				// Only SOUNDSETTINGMENU_SOUND_ON enables sound; the other option turns it off.
				ss.soundActive = optionId == SOUNDSETTINGMENU_SOUND_ON;
				
				// State 9 is cast to trialSplashState and set up before changeStateDirect enters
				// it.
				trialSplashState sps = (trialSplashState ) _game.states[ 9 ];
				sps.set( "com.dorralor.galazer", 1, 
					R.drawable.advert, 1, gs.midScreenWidth, gs.trValueY( 300 ), true, 200 );
				changeStateDirect ( 9 );
				
			break;
		}
		
		// Never changed from true, in either state.
		return changed;
	}

	public boolean menuOptionPressed ( menu obj, int optionId ) {
		return false;
	}

	public boolean menuOptionChanged ( menu obj, int optionId ) {
		return false;
	}

	public boolean menuScrolled ( menu obj ) {
		return false;
	}
	
	public void finishGame () {
	}
	
	/**
	 * Installs the menu as the GUI object, clears to black and paints it once, with paintAll
	 * forcing a full repaint.
	 */
	private void initMenu ( menu myMenu ) {
		setGUIObject ( myMenu );
		paintAll = true;
		gs.setColor(0xFF000000);
		cls();
		myMenu.paint();
	}
	
	
	private void initSoundSettingMenu () {
		myEngine.initTouchButtons();
		// Placed at 40% of screen height, e.g. 320 on an 800-pixel screen, above the language
		// menu's midpoint.
		menu myMenu = createMenu ( GUI_SOUNDSETTINGMENU, (int) ( gs.screenHeight / 2.5 ), this );
		myMenu.addOption ( new menuOption ( myEngine.getText( R.string.TEXT_SOUND_OFF ), optionImages ) );
		myMenu.addOption ( new menuOption ( myEngine.getText( R.string.TEXT_SOUND_ON ), optionImages ) );
		myMenu.relocate( 0 );			
		initMenu ( myMenu );
		myEngine.finishTouchButtons();
	}
	
}

/*
 * Shared base for the screen states. It defines the ids for states, menu options, GUI objects and
 * confirmation screens. Its static helpers build menus and parchment message boxes, add them to
 * the shared currentGUIObjects list, and process and paint that list each frame. It also runs a
 * narrator-message countdown and a timeline of absolute end times that steps a substate index. On
 * resume, those end times are shifted so pauses do not eat into them.
 */
package com.dorralor.vampylite;

import java.util.Vector;

abstract class myState extends state {


	//STATIC ATTRIBUTES
	//PUBLIC ATTRIBUTES 
    public static final int STATE_SOUNDSETTING   = 0;
    public static final int STATE_LOGO           = 1;
    public static final int STATE_INTRO          = 2;
    public static final int STATE_SPLASH         = 3;
    public static final int STATE_MAIN_MENU      = 4;
    public static final int STATE_OPTIONS_MENU   = 5;
    public static final int STATE_RECORDS        = 6;
    public static final int STATE_GAME           = 7;
	public static final int STATE_YOUR_NAME		 = 8;
	public static final int STATE_TRIAL_SPLASH = 9;
    
	static final int
		SOUNDSETTINGMENU_SOUND_ON = 1,
		SOUNDSETTINGMENU_SOUND_OFF = 0,
		MAINMENU_ONE_PLAYER = 0,
		MAINMENU_HALL_OF_FAME = 1,
		MAINMENU_OPTIONS = 2,
		MAINMENU_HELP = 3,
		MAINMENU_EXIT = 4,
		OPTIONSMENU_SOUND_ON = 0,
		OPTIONSMENU_SOUND_OFF = 1,
		OPTIONSMENU_VOLUME_1 = 2,
		OPTIONSMENU_VOLUME_2 = 3,
		OPTIONSMENU_VOLUME_3 = 4,
		OPTIONSMENU_VOLUME_4 = 5,
		OPTIONSMENU_VOLUME_5 = 6,
		OPTIONSMENU_VOLUME_6 = 7,
		OPTIONSMENU_VOLUME_7 = 8,
		OPTIONSMENU_VOLUME_8 = 9,
		OPTIONSMENU_VOLUME_9 = 10,
		OPTIONSMENU_VOLUME_10 = 11,
		OPTIONSMENU_CONTROLMODE_FREE = 12,
		OPTIONSMENU_CONTROLMODE_PAD_RIGHT = 13,
		OPTIONSMENU_CONTROLMODE_PAD_LEFT = 14,
		OPTIONSMENU_BACK = 15,
		INGAMEMENU_CONTINUE = 0,
		INGAMEMENU_SOUND_ON = 1,
		INGAMEMENU_SOUND_OFF = 2,
		INGAMEMENU_VOLUME_1 = 3,
		INGAMEMENU_VOLUME_2 = 4,
		INGAMEMENU_VOLUME_3 = 5,
		INGAMEMENU_VOLUME_4 = 6,
		INGAMEMENU_VOLUME_5 = 7,
		INGAMEMENU_VOLUME_6 = 8,
		INGAMEMENU_VOLUME_7 = 9,
		INGAMEMENU_VOLUME_8 = 10,
		INGAMEMENU_VOLUME_9 = 11,
		INGAMEMENU_VOLUME_10 = 12,
		INGAMEMENU_CONTROLMODE_FREE = 13,
		INGAMEMENU_CONTROLMODE_PAD_RIGHT = 14,
		INGAMEMENU_CONTROLMODE_PAD_LEFT = 15,
		INGAMEMENU_ABORT = 16;
	static final int GUI_SOUNDSETTINGMENU = 0;
	static final int GUI_MAINMENU = 1;
	static final int GUI_OPTIONSMENU = 2;
	static final int GUI_ACCEPTMENU = 3;
	static final int GUI_CANCELMENU = 4;
	static final int GUI_MSG = 5;
	static final int GUI_INGAMEMENU = 6;
	static final int GUI_NAMEMENU = 7;
	static final int GUI_LANGSETTINGMENU = 8;
	static final int NO_CONFIRMATION_SCREEN = 0;
	static final int	EXIT_CONFIRMATION_SCREEN = 1,
						MORE_GAMES_CONFIRMATION_SCREEN = 2,
						ABORT_NORMAL_GAME_CONFIRMATION_SCREEN = 3,
						ABORT_TRIAL_GAME_CONFIRMATION_SCREEN = 4,
						START_TRIAL_CONFIRMATION_SCREEN = 5;

    /**
     * These statics are shared by every state; finalizeStaticObjects sets them back to null.
     */
    protected static PEString currentMsg[];
    protected static int msgCount;
    static Vector currentGUIObjects;
    
	public static Rectangle MENU_VK_RECTS[] = null;

    int confirmationState = NO_CONFIRMATION_SCREEN;
    
    /* IN GAME PAUSE */
    static boolean inMainMenu = false;
    static boolean inGameMenu = false;
	static boolean inGamePause = false;
	long _pausedTime;
   
	public static final int MENU_VK_KEYS[] = {3};
	static final int optionImages[] = {7, 8};
	static final int vOptionImages[] = {9, 10};
	static final colorFilter bgFilter_intro = new colorFilter(0, 1024, 307, 0, 0, 204, 716, 0, 0, 0, 921);
	static final colorFilter bgFilter_red = new colorFilter(0, 1024, 512, 409, 307, 0, 0, 0, 0, 0, 0);
	static final colorFilter bgFilter_green = new colorFilter(0, 1024, 0, 0, 0, 0, 1024, 0, 0, 0, 614);
	static final colorFilter bgFilter_purple = new colorFilter(0, 1024, 204, 307, 307, 0, 0, 0, 204, 204, 819);
	static final colorFilter bgFilter_bright = new colorFilter(0xC000, 1424);

	//PUBLIC METHODS
    public static void changeState(int newState) {
		changeState(newState, false);
    }

    public static void changeStateDirect(int newState) {
		changeState(newState, true);
    }

    /**
     * The current state is finished before the new one is initialised, and nextState is already
     * set when finishState runs.
     */
    private static void changeState(int newState, boolean direct) {
		waitFrame = Integer.MAX_VALUE;
        nextState = newState;
        _game.finishState();
		if (!direct) currentRay.initRandom();
        _game.initState(newState);
    }

	protected static menu createMenu(int _id, int _h, menuListener listener) {
		// Centres a band of height _h vertically. For example, screenHeight 800 and _h 300 give a
		// border of 250, so the menu spans 250 to 550.
		int _borderY = (gs.screenHeight - _h) >> 1;
		return createMenu(_id, _borderY, gs.screenHeight - _borderY, listener);
	}

	protected static menu createMenu(int _id, int _y1, int _y2, menuListener listener) {
		return new menu(_id, gs.midScreenWidth,_y1, _y2, 
							gameFonts[MENU_FONT], 
					  		new int[]{11, 12, 11, 12},
					  		new int[]{5, 5, 1, 1},
					  		gs.trValueY(20), listener);
	}

	protected static text createMsg(int _id, PEString _text, Rectangle _rect, textListener listener) {
		return new text(_id, _text, gameFonts[NARRATOR_FONT], gameFonts[NARRATOR_FONT], 5, _rect,
				  		new int[]{11, 12, 11, 12},
				  		new int[]{4, 4, 0, 0},
				  		gs.trValueY(20), listener);
	}

    protected static void acceptMsg(int _id, PEString _text, PEString _buttonText, Object listener) {
		acceptMsg(_id, _text, _buttonText, gs.trValueY(150), gs.trValueY(650), listener);
	}

    protected static void acceptMsg(int _id, PEString _text, PEString _buttonText, int _y1, int _y2, Object listener) {

        menu acceptMenu;
        text myMsg;
        int _y, _h, _top, _bottom, _OKbotonH, _msgW;
		
		// The window is centred on the midpoint of _y1 and _y2. For example, 150 and 650 give _y
		// 400; a window height of 480 then gives top 160 and bottom 640.
		_y = (_y1 + _y2) >> 1;
		_h = getWindowHeight(_y2 - _y1, Gfx_win_parchment);
		_top = _y - (_h >> 1);
		_bottom = _top + _h;
		
        // The menu and message are built between initTouchButtons and finishTouchButtons; keep
        // their construction inside that pair.
        myEngine.initTouchButtons();

		_OKbotonH = gs.getImageHeight(Gfx_boton);
		_msgW = parchmentMsg_w >> 1;
		// The button band ends 50 scaled units above the window bottom and is exactly one button
		// image tall. The same listener is cast to both menuListener and textListener, so it must
		// implement both or a ClassCastException follows.
		acceptMenu = createMenu(_id, _bottom - gs.trValueY(50) - _OKbotonH, _bottom - gs.trValueY(50), (menuListener)listener);
        acceptMenu.addOption( new menuOption(_buttonText, optionImages) );
        acceptMenu.relocate(0);
        
		// The text box is parchmentMsg_w wide and centred on screen. It runs from 50 scaled units
		// below the window top down to 80 units plus one button height above the bottom, so it
		// stops above the button.
		myMsg = createMsg(GUI_MSG, _text, new Rectangle(gs.midScreenWidth - _msgW, _top + gs.trValueY(50), gs.midScreenWidth + _msgW, _bottom - gs.trValueY(80) - _OKbotonH), (textListener)listener);

        myEngine.finishTouchButtons();

        // The parchment is drawn into the background buffer only when switching to that canvas
        // succeeds.
        if( gs.setImageCanvas( Gfxbuf_backgroundImage ) ) {
            drawWindow( _top, _bottom, Gfx_win_parchment );
        }
        setGUIObject( acceptMenu );
        setGUIObject( myMsg );
		paintAll = true;
		cls();
    }

	protected static void setGUIObject(guiObject obj) {
        currentGUIObjects.addElement(obj);
        // Keys are re-initialised after every addition.
        myEngine.initKeys();
    }

	protected static void simpleMsg(PEString _text, textListener listener) {
		simpleMsg(_text, false, listener);
	}

	protected static void simpleMsg(PEString _text, boolean direct, textListener listener) {
        text myMsg;
        
        myEngine.initTouchButtons();
        
		myMsg = createMsg(GUI_MSG, _text, new Rectangle(gs.trValueX(80), gs.trValueY(200), gs.trValueX(400), gs.trValueY(600)), listener);
        myMsg.cls = !direct; //not fill the box with the background color 

        if(direct) gs.setDefaultCanvas();
        else gs.setImageCanvas(Gfxbuf_backgroundImage);

        myEngine.finishTouchButtons();

        setGUIObject(myMsg);
        paintAll = true;
		cls();
	}

    protected static void guiObjectsMng()
    {
        // Removing an element shifts later ones down, so i is stepped back to avoid skipping the
        // element that moved into slot i.
        for( int i = 0; i < currentGUIObjects.size(); i++ )
        {
            guiObject obj = (guiObject)currentGUIObjects.elementAt(i);
            obj.process();
            if( !obj.active )
            {
                currentGUIObjects.removeElement(obj);
                i--;
            }
        }
    }

    public static void allScreenFireButton() {
		myEngine.initTouchButtons();
		myEngine.addTouchButtons(MENU_VK_KEYS, MENU_VK_RECTS);
		myEngine.finishTouchButtons();
    }

	public static void cls() {
		// Clears only when a full repaint is pending.
		if(paintAll) {
			gs.setDefaultCanvas();
			gs.cls();
		}
	}

	public static void refreshMenuBg(colorFilter filter) {
		// The buffer is created at screen size only if it is not already there. Each source image
		// is loaded, drawn, removed and collected before the next is loaded, so only one is held
		// at a time.
		if (!gs.isImageReady(Gfxbuf_backgroundImage)) gs.createImage(Gfxbuf_backgroundImage, gs.screenWidth, gs.screenHeight, false);
		if(gs.setImageCanvas(Gfxbuf_backgroundImage)) {
			gs.loadImage(4, R.drawable.menubg2, filter, false);
			gs.drawImage(Gfx_menubg2, 0, gs.screenHeight, 2);
			gs.removeImage(4);
			Engine.gc();
			gs.loadImage(3, R.drawable.menubg1, filter, false);
			gs.drawImage(Gfx_menubg1, 0, 0, 0);
			gs.removeImage(3);
			Engine.gc();
			gs.setBackgroundImage(Gfxbuf_backgroundImage);
			paintAll = true;
		}
	}

    protected static void guiObjectsPaint()
    {
        for( int i = 0; i < currentGUIObjects.size(); i++ ) {
            guiObject obj = (guiObject)currentGUIObjects.elementAt(i);
			// A pending full repaint marks every object entirely dirty before it paints.
			if( paintAll ) obj.dirtyAll();
            obj.paint();
        }
    }

    protected static void initNarratorMsg( int _msgId ) { initNarratorMsg(_msgId, msgTime_m); }
    
    protected static void initNarratorMsg(int _msgId, int count) {
        // The message is pre-laid-out once here; paintNarratorMsg only draws the stored lines.
        currentMsg = preDrawParchmentMsg(_msgId, gs.midScreenHeight, gs.trValue(50), 4);
        msgCount = count;
    }

    protected static void paintNarratorMsg() {
        paintBlackScreen();
        drawParchmentMsg(currentMsg, gameFonts[NARRATOR_FONT]);
    }

    protected static boolean isNarratorMsgFinished() {
        // Counts down on every call. A count of 3 returns false, false, true. A count of 0 or less
        // returns true on the first call, so call this once per frame.
        return --msgCount <= 0;
    }

	public static void showLoadingMsgDirect() {
		gs.setDefaultCanvas();
		initNarratorMsg(R.string.TEXT_LOADING);
		paintNarratorMsg();
		gs.refreshScreen();
	}

    long[] tl_end_times;
    int tl_substate;

    protected void initTimeLineSubstates(long[] _times) {
        // Turns durations into absolute end times in place, which changes the caller's array. For
        // example, {100, 200, 50} at time 1000 becomes {1100, 1300, 1350}.
        _times[0] += Engine.getTime();
        int i = 1;
        for( ; i < _times.length; i++) {
            _times[i] += _times[i - 1];
        }
        tl_end_times = _times;
        tl_substate = 0;
    }

    protected void timeLineSubstateMng() {
        long _time = Engine.getTime();

        // Only the entry matching the current substate can fire, and at most one step is taken per
        // call. So if two end times have passed, the second advance happens on the next call.
        for (int i = 0; i < tl_end_times.length; i++) {
            if (_time > tl_end_times[i] && tl_substate == i) {
                tl_substate++;
                timeLineSubstateChanged();
                break;
            }
        }
    }

	protected void timeLineSubstateChanged() { }

	public void gamePause() {
		// Stores the moment of pausing; gameResume turns it into the elapsed pause length, so the
		// two calls must be paired.
		_pausedTime = Engine.getTime();
    }

    public void gameResume()
    {
        _pausedTime = Engine.getTime() - _pausedTime;
        if( tl_end_times != null )
        {
            for( int i = 0; i < tl_end_times.length; i++ )
            {
                // Each end time is pushed back by the pause length. For example, a 400 ms pause
                // moves 1300 to 1700.
                tl_end_times[i] += _pausedTime;
            }
        }
    }

	public abstract void back();

	public static void finalizeStaticObjects() {
		currentGUIObjects = null;
		MENU_VK_RECTS = null;
		currentMsg = null;
	}

}

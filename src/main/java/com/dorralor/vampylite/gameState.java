/*
 * Runs the in-game screen: it loads and frees sprite images floor by floor, steps the actors,
 * rooms, rays and timed events on each process call, and routes touches to an options button, a
 * swap button and either tap-to-move or a virtual pad. process drives a two-step load through
 * loadingLevelProcess (1 then 2). That load frees the old floor's images, advances currentLevel
 * and has initLevel build the next floor and start a movie. While a movie or the in-game menu is
 * active, it gets the frame instead of play. gameSubState chooses between play, the map, parchment
 * messages, narrator messages and a black screen, and after init changeSubState is where this
 * class switches it, clearing messages and touch state on the way. The shared fields it reads and
 * writes, such as currentPlayer, jonny, lucy, myVampy, myMap and currentLevel, are set to null in
 * finish so the next game starts from nothing.
 */
package com.dorralor.vampylite;

class gameState extends myState implements menuListener, textListener, TouchListener 
{
    /**
     * Two on-screen buttons share the touchButtons arrays: index 0 raises PadSOFTLEFT, which opens
     * the menu, and index 1 raises PadSOFTRIGHT, which swaps players.
     */
    final static int nTouchButtons  = 2;

    /**
     * Engine.getTime value before which a touch cannot dismiss a map or message screen.
     * changeSubState sets it 500 ahead on entering one, and the starting Long.MAX_VALUE blocks
     * touch dismissal until the first such screen.
     */
    long                firstTimeMsg = Long.MAX_VALUE; 
    public static final int    STATE_PLAYING       = 0;
    public static final int    STATE_MAP           = 1;
    public static final int    STATE_BOOK_MSG      = 2;
    public static final int    STATE_NARRATOR_MSG  = 3;
    public static final int    STATE_SCENARIO_MSG  = 4;
    /**
     * myPaint draws a black screen for this state, and process does nothing for it, so it lasts
     * until changeSubState is called again.
     */
    public static final int    STATE_BLACKSCREEN   = 5;
            /**
             * Set by showEndMsg. While it is true, leaving a book or scenario message goes to
             * backToMenu instead of back to play, and touches cannot return the end screen to
             * play.
             */
            boolean     theEnd;
    /**
     * Length of the end screen in process calls; showEndMsg copies it into theEndCount, and the
     * scenario case counts it down.
     */
    final private static int     theEndCountTime            = 320; 
    /**
     * A touch ends the end screen only once theEndCount is below this value, so touches are
     * ignored at first: starting from 320, the count reaches 299 on the 21st call.
     */
    final private static int     theEndCountTime_toExit     = 300; 
    /**
     * Remaining end-screen calls. Zero means no countdown is running, and the scenario case checks
     * this before it decrements.
     */
    int theEndCount; 
    /**
     * True during the rerun of the first floor that follows the fourth. It selects the goal tiles,
     * the second scare sprite for slot 132, finalMovie, and the goal movie in
     * goToNextLevelAfterFinished.
     */
    boolean _final;
    /**
     * Holds the partner's isDead result, recorded in initLevel only when that partner is not alive
     * at the start of the final run.
     */
    boolean _dead;
    /**
     * Lets only the first closed book message of a game trigger the read-books actor line;
     * initLevel clears it for floor 0.
     */
    boolean anyBookReaded;
    int appearsVampyFrame;
    /**
     * Set once myVampy.appearsToAttack succeeds. While it stays true, process skips the appearance
     * check.
     */
    boolean canAppearsVampy;
    /**
     * Gates the random moan sound on floor index 3.
     */
    boolean allowGameSfxs;
    /**
     * 1 shows the loading message on the next process call, 2 frees, advances and builds the
     * floor, and 0 means idle. init and goToNextLevelAfterFinished set it to 1.
     */
    int loadingLevelProcess;
    /**
     * Taken once per game in init and reapplied through setRndSeed before floor 0 is built. This
     * gives the final run the same random sequence as the first visit, so generation driven by it
     * repeats.
     */
    long level1Seed;
    
    /**
     * Virtual pad vector set by movePlayer to one of eight directions scaled by 40. It is zeroed
     * when a touch lands outside the pad, when the steering finger lifts in pad mode, and on every
     * substate change.
     */
    double vector_xmov = 0.0;
    double vector_ymov = 0.0;
    
    //map titles of each level
    private static final int[] mapTitles = {R.string.TEXT_NARRATOR_1ST_FLOOR, R.string.TEXT_NARRATOR_2ND_FLOOR, R.string.TEXT_NARRATOR_3RD_FLOOR, R.string.TEXT_NARRATOR_4TH_FLOOR};
    
    //extra time variables
    public final static  int   extraTimeLimit_crucifix     = 27000;
    /**
     * Frames allowed after myVampy escapes. initExtraTime_vampyScaped applies this from the
     * current frame, overriding any crucifix deadline.
     */
    public final static  int   extraTimeLimit_vampyScaped  = 3600;
    /**
     * Playing frame after which the hurry-up narrator message shows. Integer.MAX_VALUE means no
     * deadline, and initLevel sets that for each floor.
     */
    int levelExtraTime;
    /**
     * Latches once the hurry-up message has shown, so it appears at most once per floor.
     */
    boolean extraTime;
    
    //touch action vars
    TouchEvent motionEvent; //the current motion touch event.
    /**
     * Tracked touches: motionEvent is the finger steering the player and buttonEvent the finger
     * that went down on a button. Drag and release events are matched to them by id. Both are
     * cleared when the buttons are rebuilt or the substate changes.
     */
    TouchEvent buttonEvent; //the current button touch event.
    
    /**
     * controlMode as of init or the last save. Continue in the menu compares it with controlMode
     * to decide whether Game.saveRMS_Controls must run.
     */
    int ini_controlMode;
    /**
     * Button centres and sizes, rebuilt by initTouchButtons for the current controlMode.
     */
    int[]   touchButtons_x;
    int[]   touchButtons_y;
    int[]   touchButtons_w;
    int[]   touchButtons_h;
    
    /**
     * Hit boxes precomputed from the centres and half-sizes; touchButtonsCollision tests touches
     * against these four arrays only.
     */
    int[]   touchButtons_x1 = new int[nTouchButtons];
    int[]   touchButtons_y1 = new int[nTouchButtons];
    int[]   touchButtons_x2 = new int[nTouchButtons];
    int[]   touchButtons_y2 = new int[nTouchButtons];
    /**
     * Per-button marker: 1 while pressed and 0 otherwise. Dragging off a button resets both
     * entries.
     */
    int[]   touchButtonPressed = new int[nTouchButtons]; 
    /**
     * Pad centre in screen pixels. After initTouchButtons, touchPad_r holds the squared radius, so
     * movePlayer compares squared distances without a square root.
     */
    int touchPad_xo;
    int touchPad_yo;
    int touchPad_r;
	
    /**
     * Active cut-scene. While it is non-null, process hands the frame to it, and touch movement,
     * player swapping and the back key's menu are blocked.
     */
    movie currentMovie;
    
    /**
     * Created in init and processed once per playing frame after the actors.
     */
    timerEventMng eventMng;

    /**
     * Called on substate changes, on touches outside the pad and on release of the steering finger
     * in pad modes.
     */
    public void resetVectorMov()//reset the virtual pad platform vector movement
    {
        vector_ymov = 0;
        vector_xmov = 0;        
    }
    
    /**
     * Only the first crucifix on a floor sets the deadline: initLevel leaves MAX_VALUE to mean
     * none, and a later call finds a value already set and keeps it. Example: picked up at frame
     * 1000, the hurry-up message shows after frame 28000.
     */
    public void initExtraTime_crucifix()
    {
        if (levelExtraTime == Integer.MAX_VALUE)
            levelExtraTime = currentPlayingFrame + extraTimeLimit_crucifix;
    }

    /**
     * Always restarts the deadline. At frame 5000 it becomes 8600, even if a crucifix had set a
     * later one.
     */
    public void initExtraTime_vampyScaped()
    {
        levelExtraTime = currentPlayingFrame + extraTimeLimit_vampyScaped;
    }
    
    public boolean isPlaying()
    {
        return gameSubState == STATE_PLAYING;
    }

    /**
     * Prepares images, layout and touch handling once, then leaves the floor itself to process:
     * loadingLevelProcess = 1 with currentLevel = -1 makes the next two calls show the loading
     * message and then build floor 0.
     */
    public void init()
    {
        confirmationState = NO_CONFIRMATION_SCREEN;
        // Records the starting control mode so that only a real change is saved when the menu
        // closes.
        ini_controlMode = controlMode;

        // -1 matches no substate, so neither switch in the first changeSubState call does any
        // leaving work.
        gameSubState = -1;
        myGameState = this;
        inGameMenu = false;
        eventMng = new timerEventMng(20);
        
        //GRAPHICS
        gs.removeImage(325);
        // Slots 11 and 12 are freed for the game and reloaded in finish.
        gs.removeImage(11); 
        gs.removeImage(12); 
        // loadImagesHorizontal fills slots from 298 on with 16 frames from one drawable; slot 150
        // (4 frames) and slot 273 (3 frames) are loaded the same way below.
        gs.loadImagesHorizontal(298, 16, R.drawable.spr_mapsym01);
        
        gs.loadImage(17, R.drawable.luz_c1);
        gs.loadImage(18, R.drawable.luz_c2);
        
        gs.loadImage(315, R.drawable.the_end);
        
        gs.loadImage(316, R.drawable.sb_heart1);
        gs.loadImage(317, R.drawable.sb_heart2);
        gs.loadImage(318, R.drawable.sb_heart1, new colorFilter(131072, 1024));
        gs.loadImage(319, R.drawable.sb_jonny);
        gs.loadImage(320, R.drawable.sb_lucy);
        gs.loadImage(321, R.drawable.swap_button_jonny);
        gs.loadImage(322, R.drawable.swap_button_lucy);
        gs.loadImage(323, R.drawable.lg_options_button);
        gs.loadImage(324, R.drawable.pad);
        
        gs.loadImage(89, R.drawable.ojos_jonny_d);
        gs.loadImage(90, R.drawable.ojos_jonny_dl);
        gs.loadImage(91, R.drawable.ojos_jonny_l);
        gs.loadImage(92, R.drawable.ojos_jonny_ul);
        gs.loadImage(93, R.drawable.ojos_vjonny);

        gs.loadImage(94, R.drawable.ojos_lucy_d);
        gs.loadImage(95, R.drawable.ojos_lucy_dl);
        gs.loadImage(96, R.drawable.ojos_lucy_l);
        gs.loadImage(97, R.drawable.ojos_lucy_ul);
        gs.loadImage(98, R.drawable.ojos_vlucy);
                      
        gs.loadImage(99, R.drawable.ojos_collision_d);
        gs.loadImage(100, R.drawable.ojos_collision_dl);
        gs.loadImage(101, R.drawable.ojos_collision_l);
        gs.loadImage(102, R.drawable.ojos_collision_ul);

        gs.loadImage(134, R.drawable.ojos_draky_r);
        gs.loadImage(135, R.drawable.ojos_draky_ur);
        gs.loadImage(136, R.drawable.ojos_draky_d);
        gs.loadImage(137, R.drawable.ojos_draky_dr);

        gs.loadImage(138, R.drawable.ojos_draky_shy_r);
        gs.loadImage(139, R.drawable.ojos_draky_shy_ur);
        gs.loadImage(140, R.drawable.ojos_draky_shy_d);
        gs.loadImage(141, R.drawable.ojos_draky_shy_dr);
        
        gs.loadImage(142, R.drawable.ojos_draky_nip_r);
        gs.loadImage(143, R.drawable.ojos_draky_nip_ur);
        gs.loadImage(144, R.drawable.ojos_draky_nip_d);
        gs.loadImage(145, R.drawable.ojos_draky_nip_dr);

        gs.loadImage(146, R.drawable.spr_batdraky);
        // One filter instance is shared by the three bat wing frames in slots 147 to 149.
        colorFilter _cf = new colorFilter(-131072, 1024);
        gs.loadImage(147, R.drawable.spr_bat_wings1, _cf);
        gs.loadImage(148, R.drawable.spr_bat_wings2, _cf);
        gs.loadImage(149, R.drawable.spr_bat_wings3, _cf);
        
        gs.loadImage(103, R.drawable.traces_jon_du);
        gs.loadImage(104, R.drawable.traces_jon_dul);
        
        gs.loadImage(105, R.drawable.traces_lu_du);
        gs.loadImage(106, R.drawable.traces_lu_dul);
        
        gs.loadImagesHorizontal(150, 4, R.drawable.love1);
        
        gs.loadImage(188, R.drawable.sspr_calavera);
        gs.loadImage(189, R.drawable.sspr_mesita);
        gs.loadImage(190, R.drawable.sspr_mesah);
        gs.loadImage(191, R.drawable.sspr_ataud);
        
        gs.loadImage(213, R.drawable.spr_x);
        gs.loadImage(220, R.drawable.spr_stain);
        gs.loadImage(225, R.drawable.spr_ghost);
        
        gs.loadImage(252, R.drawable.crucifix);
        gs.loadImage(219, R.drawable.spr_showcase);
        gs.loadImage(262, R.drawable.pumpkin);
        gs.loadImage(297, R.drawable.fruits);
        gs.loadImage(255, R.drawable.potion);
        gs.loadImage(256, R.drawable.potion2);
        gs.loadImage(249, R.drawable.map);
        gs.loadImage(250, R.drawable.book);
        gs.loadImage(285, R.drawable.note);
        gs.loadImage(253, R.drawable.lamp);
        gs.loadImage(254, R.drawable.crowbar);
        gs.loadImage(266, R.drawable.glasses);
        gs.loadImage(269, R.drawable.shovel);
        gs.loadImage(277, R.drawable.pick);
        gs.loadImage(251, R.drawable.dkey);
        gs.loadImage(270, R.drawable.ring);
        gs.loadImage(272, R.drawable.disk);
        gs.loadImagesHorizontal(273, 3, R.drawable.gramophone1);        
        
        // The sizes and positions below read image dimensions, so they must come after the loads
        // above.
        room.lamp_l_size = gs.getImageWidth(Gfx_lamp_l1);
        
        //SCOREBOARD
        player.itemScoreboardY = gs.trValueY(20) + (gs.getImageHeight(Gfx_boton) >> 1);
        
        // The name tag ends 15 scaled units from the right edge, and the heart's centre sits 5
        // units left of the tag. On an 800-wide screen at scale 1, a 100-wide tag gives 685, and a
        // 40-wide heart then gives 685 - 5 - 20 = 660.
        player.nameScoreboardX = gs.screenWidth - gs.trValueX(15) - gs.getImageWidth(Gfx_scoreboard_jonny);
        player.heartScoreboardX = player.nameScoreboardX - gs.trValueX(5) - (gs.getImageWidth(Gfx_scoreboard_heart1) >> 1);
        
        //ghost sizes
        ghost.width = gs.itrValueX(gs.getImageWidth(Gfx_sprites_ghost));
        ghost.height = gs.itrValueY(gs.getImageHeight(Gfx_sprites_ghost));
        
        //GUI items
        myEngine.initTouchButtons();
        
        // The engine's own buttons are set up first, then this class's layout for the current
        // controlMode.
        initTouchButtons();
        
        //read touch actions
        myEngine.addTouchListener(this);
        
        // The first load increments this to 0. finishLevel at -1 matches no floor case and only
        // frees the common level images and finishes any actors still set.
        currentLevel = -1; //current level
        
        // process shows the loading message on its next call and builds the floor on the call
        // after.
        loadingLevelProcess = 1;
        
        //GENERATE SEED TO ITEMS EXCLUSIVE LEVEL 1 (JONNY ITEMS)
        level1Seed  = Engine.getTime();
        
        // If the map buffer (960 by 960 scaled units) cannot be created, the map optimisation is
        // switched off. finish frees slot 330 only while it stays on.
        if (OPTIMIZE_MAP && !gs.createImage(Gfxbuf_map, (int)gs.trValue(960.0), (int)gs.trValue(960.0), false))
            OPTIMIZE_MAP = false;
            
        // Forces the next paint to redraw everything.
        paintAll = true;     
    }
    
    /**
     * touchAction is cleared so a touch held at the moment the movie starts does not carry into
     * it.
     */
    public void initMovie(movie newMovie)
    {
        currentMovie = newMovie;
        currentMovie.init();
        myEngine.touchAction = 0;
    }

    /**
     * Works in two phases: first it tidies the substate being left, then it prepares the one
     * entered. The player's touch target, the pad vector and the tracked touches are reset on
     * every switch.
     */
    public void changeSubState(int _substate)
    {
        switch (gameSubState)
        {
            case STATE_NARRATOR_MSG:
                currentMsg = null;
                break;
            case STATE_BOOK_MSG:
                // Only the first book message closed in a game makes the current player comment on
                // reading.
                if (!anyBookReaded)
                {
                    anyBookReaded = true;
                    currentPlayer.showActorMsg(R.string.TEXT_ACTOR_READ_BOOKS_MSG);
                }
            // The book case has no break and runs into this one, so leaving either kind of message
            // behaves alike: with theEnd set, the call goes to backToMenu and returns without
            // changing gameSubState; otherwise currentMsg is cleared.
            case STATE_SCENARIO_MSG:
                if (theEnd)
                {
                    backToMenu();
                    return;
                }
                else
                    currentMsg = null;
                 break;
        }

        gameSubState = _substate;

        switch (gameSubState)
        {
            case STATE_BOOK_MSG:
            case STATE_NARRATOR_MSG:
            case STATE_MAP:
            case STATE_SCENARIO_MSG:
                // Entering any screen that halts play removes the actors' speech messages and
                // starts a 500-unit Engine.getTime guard, during which a touch does not dismiss
                // the screen.
                if (currentPlayer != null)
                    currentPlayer.removeAllPlayersMsg();
                firstTimeMsg = Engine.getTime() + 500;
                break;
        }
        
        // Runs for a switch into play as well, so a drag or pad vector from before does not keep
        // moving the player.
        resetCurrentPlayerPos();
        
        paintAll = true;
    }
    
    /**
     * Clears the player's tap-to-move target, the pad vector, touchAction and both tracked touches
     * together.
     */
    private void resetCurrentPlayerPos()
    {
        if (currentPlayer != null)
            currentPlayer.resetTouchDestination();
        
        resetVectorMov();    
       
        myEngine.touchAction = 0;
        motionEvent = null;
        buttonEvent = null;
    }

    /**
     * Builds the floor in currentLevel: 0 to 3 are the four floors, and 4 means the final rerun of
     * floor 0. It loads that floor's images, creates the map, places the players, starts the
     * opening movie and resets the per-floor timers.
     */
    private void initLevel()
    {
        // Sounds are dropped and a new cache is allocated for each floor.
        ss.deallocateAllSounds();
        ss.allocateCache(15, 53);
        
        smallTable.initLevel();
        
        torch.initLevel();
        
        currentRay.init(null);
        
        _final = false;
        
        // Set only in case 4: 1 marks jonny and 2 marks lucy as the partner not alive, which
        // selects the finalMovie argument below.
        int deadPlayerCode = 0; //none
        
        switch (currentLevel)
        {
            // After the fourth floor the counter folds back to 0 and the first floor is played
            // again as the final run. The partner must be read here, before case 0 replaces lucy,
            // jonny and myVampy with new objects.
            case 4:
                // Rewriting currentLevel here keeps it within 0 to 3 for every table indexed by it
                // later, such as ghostProbability and mapTitles.
                currentLevel = 0;
                player partner = currentPlayer.getPartnerPlayer();
                if (!partner.isAlive())
                {
                    if (partner == jonny)
                        deadPlayerCode = 1; //jonny dead
                    else
                        deadPlayerCode = 2; //lucy dead
                    
                    // isDead is stored apart from the !isAlive test above; the final movie path
                    // keeps both pieces of information.
                    _dead = partner.isDead();
                }
                // No break: case 4 runs on into case 0, which rebuilds floor 0 with _final set.
                _final = true;
            case 0: //FIRST LEVEL
                // Reseeding before the map is created repeats the random sequence used on the
                // first visit to floor 0.
                myEngine.setRndSeed(level1Seed); //to regenerate items locations
                
                //final goal tiles
                if (_final)
                {
                    // Entries 27 and 28 of floor 0's tile table take the goal art only for the
                    // final run. They are set back otherwise because the table is static and keeps
                    // its last values.
                    map.levels_uniqueTileResourceIds[0][27] = R.drawable.t1_30;
                    map.levels_uniqueTileResourceIds[0][28] = R.drawable.t1_31;
                }
                else
                {
                    map.levels_uniqueTileResourceIds[0][27] = R.drawable.t1_28;
                    map.levels_uniqueTileResourceIds[0][28] = R.drawable.t1_29;
                }
                
                // Built for its effect; the object is not kept here, and myMap, read after the
                // switch, supplies the start room.
                new map(false, false);
                
                map.loadTiles();
                
                gs.loadImage(202, R.drawable.spr_puerta_b1);
                gs.loadImage(203, R.drawable.spr_puerta_b2);
                gs.loadImage(204, R.drawable.spr_puerta_s1);
                gs.loadImage(205, R.drawable.spr_puerta_s2);
                
                gs.loadImage(193, R.drawable.spr_mesita1);
                gs.loadImage(194, R.drawable.spr_mesah1);

                gs.loadImage(198, R.drawable.spr_fuegoa1);
                gs.loadImage(199, R.drawable.spr_fuegoa2);
                gs.loadImage(200, R.drawable.spr_fuegoa3);
                gs.loadImage(201, R.drawable.spr_fuegoa4);
                
                gs.loadImage(247, R.drawable.torch_light1);
                gs.loadImage(248, R.drawable.torch_light2);

                gs.loadImage(246, R.drawable.torch);
               
                gs.loadImage(281, R.drawable.sword);
                gs.loadImage(282, R.drawable.shield);
                gs.loadImage(283, R.drawable.doll);
                gs.loadImage(284, R.drawable.carrycot);
                gs.loadImage(286, R.drawable.l2key);
                gs.loadImage(293, R.drawable.chalice);
                
                gs.loadImage(314, R.drawable.machine);
                
                // null means the shared sprites load without a tint. Floor 1 does not reload them:
                // finishLevel leaves them in place after floor 0 and removes them after floors 1
                // to 3. Floors 2 and 3 reload them through their own filters.
                loadCommonGfxsWithColorFilter(null);
                
                gs.loadImage(218, R.drawable.spr_plate);
                gs.loadImage(258, R.drawable.potion4);
                
                mainDoor.height = gs.trValue(20);
                
                // The actors are replaced only here. Their state, such as disk and ring, carries
                // across floors 1 to 3 and is reset for the final run.
                lucy = new lucy();
                jonny = new jonny();
                myVampy = new vampy();
         
                break;
            case 1: //SECOND LEVEL
                // The map of each later floor is told whether either player holds a disk or has
                // ring set.
                new map(lucy.disk != null || jonny.disk != null, lucy.ring || jonny.ring);
                
                map.loadTiles();
                
                gs.loadImage(202, R.drawable.spr_puerta_b1_l2);
                gs.loadImage(203, R.drawable.spr_puerta_b2_l2);
                gs.loadImage(204, R.drawable.spr_puerta_s1_l2);
                gs.loadImage(205, R.drawable.spr_puerta_s2_l2);
                
                // Slot 246 holds the torch on floor 0 and the candle from floor 1 on;
                // removeCommonGfxs frees it after every floor.
                gs.loadImage(246, R.drawable.candle);
                
                //tick
                gs.loadImage(227, R.drawable.spr_tick);
                gs.loadImage(228, R.drawable.spr_tick_legs1);
                gs.loadImage(229, R.drawable.spr_tick_legs2);
                gs.loadImage(230, R.drawable.spr_tick_legs3);
                
                gs.loadImage(193, R.drawable.spr_mesita2);
                gs.loadImage(194, R.drawable.spr_mesah2);
    
                gs.loadImage(290, R.drawable.cup);
                gs.loadImage(271, R.drawable.teapot);
                
                gs.loadImage(287, R.drawable.l3key);
                gs.loadImage(294, R.drawable.treasure);
                gs.loadImage(278, R.drawable.ckey);
                gs.loadImage(279, R.drawable.padlock);
                gs.loadImage(217, R.drawable.spr_rack);
                gs.loadImage(280, R.drawable.still);
                gs.loadImage(276, R.drawable.syringe);
                
                gs.loadImage(257, R.drawable.potion3);
                gs.loadImage(259, R.drawable.potion5);
                break;
            case 2: //THIRD LEVEL
                new map(lucy.disk != null || jonny.disk != null, lucy.ring || jonny.ring);
                
                //COLOR FILTER FOR ALL TILES
                colorFilter filter = new colorFilter(0, 1024, 112, 440, -204, 696, -389, 512, 1208, -245, 122); 
                
                // Floors 2 and 3 tint their tiles, doors, shared sprites and props with one filter
                // each, passed to every load of that floor.
                map.loadTiles(filter);
                
                gs.loadImage(202, R.drawable.spr_puerta_b1_l2, filter);
                gs.loadImage(203, R.drawable.spr_puerta_b2_l2, filter);
                gs.loadImage(204, R.drawable.spr_puerta_s1_l2, filter);
                gs.loadImage(205, R.drawable.spr_puerta_s2_l2, filter);
                
                loadCommonGfxsWithColorFilter(filter);
                
                gs.loadImage(246, R.drawable.candle, filter);
                
                //tick
                gs.loadImage(227, R.drawable.spr_tick, filter);
                gs.loadImage(228, R.drawable.spr_tick_legs1, filter);
                gs.loadImage(229, R.drawable.spr_tick_legs2, filter);
                gs.loadImage(230, R.drawable.spr_tick_legs3, filter);
                
                gs.loadImage(194, R.drawable.spr_mesah2, filter);
                gs.loadImage(193, R.drawable.spr_mesita3, filter);
                
                gs.loadImage(226, R.drawable.spr_calavera_e, filter);
                gs.loadImage(314, R.drawable.machine, filter);
                
                //NEW ITEMS
                gs.loadImage(295, R.drawable.crown);
                gs.loadImage(268, R.drawable.necklace);
                gs.loadImage(288, R.drawable.l4key);
                gs.loadImage(267, R.drawable.mace);

                gs.loadImage(260, R.drawable.potion6);
                
                break;
            case 3: //FOURTH LEVEL
                new map(lucy.disk != null || jonny.disk != null, lucy.ring || jonny.ring);
                
                //COLOR FILTER FOR ALL TILES
                colorFilter filter2 = new colorFilter(0, 1024, 706, 112, 1157, -112, 1280, -491, 61, 778, -296); 
                
                map.loadTiles(filter2);
                
                gs.loadImage(202, R.drawable.spr_puerta_b1_l2, filter2);
                gs.loadImage(203, R.drawable.spr_puerta_b2_l2, filter2);
                gs.loadImage(204, R.drawable.spr_puerta_s1_l2, filter2);
                gs.loadImage(205, R.drawable.spr_puerta_s2_l2, filter2);
                
                loadCommonGfxsWithColorFilter(filter2);
                
                gs.loadImage(246, R.drawable.candle, filter2);
                
                //tick
                gs.loadImage(227, R.drawable.spr_tick, filter2);
                gs.loadImage(228, R.drawable.spr_tick_legs1, filter2);
                gs.loadImage(229, R.drawable.spr_tick_legs2, filter2);
                gs.loadImage(230, R.drawable.spr_tick_legs3, filter2);
                
                gs.loadImage(194, R.drawable.spr_mesah2, filter2);
                gs.loadImage(193, R.drawable.spr_mesita3, filter2);
                
                gs.loadImage(226, R.drawable.spr_calavera_e, filter2);

                //NEW ITEMS
                gs.loadImage(291, R.drawable.deeds);
                gs.loadImage(292, R.drawable.feather);
                gs.loadImage(263, R.drawable.stake);
                
                gs.loadImage(278, R.drawable.ckey);
                gs.loadImage(279, R.drawable.padlock);
                gs.loadImage(217, R.drawable.spr_rack);
                gs.loadImage(280, R.drawable.still);
                gs.loadImage(257, R.drawable.potion3);
                
                gs.loadImage(261, R.drawable.potion7);
                
                gs.loadImage(289, R.drawable.mdkey);
                
                break;

        }
    
        // myMap is read only after the switch, once the map for this floor exists; both players
        // start in its initial room.
        room initialRoom = myMap.iniRoom;
        
        lucy.setInitialRoom(initialRoom);
        jonny.setInitialRoom(initialRoom);
        player.initLevel();
        myVampy.initLevel();
        // currentLevel is 0 here both for a new game and for the final run, because case 4 rewrote
        // it.
        if (currentLevel == 0)
        {
            anyBookReaded = false;
            theEnd = false;
            
            theEndCount = 0;
            
            if (!_final)
            {
                // New game: reset the players' game-wide state, then play the introduction.
                player.initGame();
                initMovie(new introductionMovie()); //GAME INITIAL LEVEL
            }
            else
            {
                //pass the dead player so the final movie can reference it
                switch(deadPlayerCode)
                {
                    case 0:
                        initMovie(new finalMovie(null)); //no players lost in sacrifice
                        break;
                    case 1:    
                        initMovie(new finalMovie(jonny)); //jonny sacrifice his life
                        break;
                    case 2:
                        initMovie(new finalMovie(lucy));  //lucy sacrifice its live
                        break;
                }
            }                
        }
        else
            initMovie(new nextLevelMovie()); //SHOW BETWEEN LEVELS

        // No hurry-up deadline until a crucifix or an escape sets one.
        levelExtraTime = Integer.MAX_VALUE;
        extraTime = false;
        
        // Indexed by currentLevel, which is 0 to 3 at this point.
        room.currentGhostProbability = map.ghostProbability[currentLevel];
        
        uniqueItem.initUniqueItemsFound();
        
        // Playing frames count from 0 on each floor; the extra-time deadlines and the vampy
        // appearance check compare against this counter.
        currentPlayingFrame = 0;
    }
    
    /**
     * Loads the actor, enemy and prop sprites shared by the floors into fixed slots, tinted by
     * filter or untinted when it is null. Slot 132 depends on _final, so _final must be set before
     * the call, as initLevel does.
     */
    private void loadCommonGfxsWithColorFilter(colorFilter filter)
    {
        gs.loadImage(208, R.drawable.spr_mdoor_up, filter);

        //JONNY SPRITES
        gs.loadImage(19,  R.drawable.jonny_r1, filter);
        gs.loadImage(20,  R.drawable.jonny_r2, filter);
        gs.loadImage(21,  R.drawable.jonny_r3, filter);
        gs.loadImage(22,  R.drawable.jonny_r4, filter);
        gs.loadImage(23,  R.drawable.jonny_r5, filter);
        gs.loadImage(24,  R.drawable.jonny_ur1, filter);
        gs.loadImage(25,  R.drawable.jonny_ur2, filter);
        gs.loadImage(26,  R.drawable.jonny_ur3, filter);
        gs.loadImage(27,  R.drawable.jonny_ur4, filter);
        gs.loadImage(28,  R.drawable.jonny_ur5, filter);
        gs.loadImage(29,  R.drawable.jonny_u1, filter);
        gs.loadImage(30,  R.drawable.jonny_u2, filter);
        gs.loadImage(31,  R.drawable.jonny_u3, filter);
        gs.loadImage(32,  R.drawable.jonny_u4, filter);
        gs.loadImage(33,  R.drawable.jonny_u5, filter);
        gs.loadImage(34,  R.drawable.jonny_d1, filter);
        gs.loadImage(35,  R.drawable.jonny_d2, filter);
        gs.loadImage(36,  R.drawable.jonny_d3, filter);
        gs.loadImage(37,  R.drawable.jonny_d4, filter);
        gs.loadImage(38,  R.drawable.jonny_d5, filter);
        gs.loadImage(39,  R.drawable.jonny_dr1, filter);
        gs.loadImage(40,  R.drawable.jonny_dr2, filter);
        gs.loadImage(41,  R.drawable.jonny_dr3, filter);
        gs.loadImage(42,  R.drawable.jonny_dr4, filter);
        gs.loadImage(43,  R.drawable.jonny_dr5, filter);
        gs.loadImage(44,  R.drawable.jonny_dead2, filter);
        gs.loadImage(45,  R.drawable.jonny_dead3, filter);
        gs.loadImage(46,  R.drawable.jonny_dead4, filter);
        gs.loadImage(47,  R.drawable.jonny_scare, filter);
        gs.loadImage(50,  R.drawable.jonny_collision_u, filter);
        gs.loadImage(51,  R.drawable.jonny_collision_d, filter);
        gs.loadImage(48,  R.drawable.jonny_collision_r, filter);
        gs.loadImage(49,  R.drawable.jonny_collision_ur, filter);
        gs.loadImage(52,  R.drawable.jonny_collision_dr, filter);
        gs.loadImage(53,  R.drawable.jonny_vampy, filter);

        
        //LUCY SPRITES
        gs.loadImage(54,  R.drawable.lucy_r1, filter);
        gs.loadImage(55,  R.drawable.lucy_r2, filter);
        gs.loadImage(56,  R.drawable.lucy_r3, filter);
        gs.loadImage(57,  R.drawable.lucy_r4, filter);
        gs.loadImage(58,  R.drawable.lucy_r5, filter);
        gs.loadImage(59,  R.drawable.lucy_ur1, filter);
        gs.loadImage(60,  R.drawable.lucy_ur2, filter);
        gs.loadImage(61,  R.drawable.lucy_ur3, filter);
        gs.loadImage(62,  R.drawable.lucy_ur4, filter);
        gs.loadImage(63,  R.drawable.lucy_ur5, filter);
        gs.loadImage(64,  R.drawable.lucy_u1, filter);
        gs.loadImage(65,  R.drawable.lucy_u2, filter);
        gs.loadImage(66,  R.drawable.lucy_u3, filter);
        gs.loadImage(67,  R.drawable.lucy_u4, filter);
        gs.loadImage(68,  R.drawable.lucy_u5, filter);
        gs.loadImage(69,  R.drawable.lucy_d1, filter);
        gs.loadImage(70,  R.drawable.lucy_d2, filter);
        gs.loadImage(71,  R.drawable.lucy_d3, filter);
        gs.loadImage(72,  R.drawable.lucy_d4, filter);
        gs.loadImage(73,  R.drawable.lucy_d5, filter);
        gs.loadImage(74,  R.drawable.lucy_dr1, filter);
        gs.loadImage(75,  R.drawable.lucy_dr2, filter);
        gs.loadImage(76,  R.drawable.lucy_dr3, filter);
        gs.loadImage(77,  R.drawable.lucy_dr4, filter);
        gs.loadImage(78,  R.drawable.lucy_dr5, filter);
        gs.loadImage(79,  R.drawable.lucy_dead2, filter);
        gs.loadImage(80,  R.drawable.lucy_dead3, filter);
        gs.loadImage(81,  R.drawable.lucy_dead4, filter);
        gs.loadImage(82,  R.drawable.lucy_scare, filter);
        gs.loadImage(85,  R.drawable.lucy_collision_u, filter);
        gs.loadImage(86,  R.drawable.lucy_collision_d, filter);
        gs.loadImage(83,  R.drawable.lucy_collision_r, filter);
        gs.loadImage(84,  R.drawable.lucy_collision_ur, filter);
        gs.loadImage(87,  R.drawable.lucy_collision_dr, filter);
        gs.loadImage(88,  R.drawable.lucy_vampy, filter);
        
        gs.loadImage(107, R.drawable.spr_mouse_u1, filter);
        gs.loadImage(108, R.drawable.spr_mouse_u2, filter);
        gs.loadImage(109, R.drawable.spr_mouse_ul1, filter);
        gs.loadImage(110, R.drawable.spr_mouse_ul2, filter);
        gs.loadImage(111, R.drawable.draky_r, filter);
        gs.loadImage(112, R.drawable.draky_ur, filter);
        gs.loadImage(115, R.drawable.draky_dr, filter);
        gs.loadImage(113, R.drawable.draky_u, filter);
        gs.loadImage(114, R.drawable.draky_d, filter);

        gs.loadImage(116, R.drawable.draky_shy_r, filter);
        gs.loadImage(117, R.drawable.draky_shy_ur, filter);
        gs.loadImage(118, R.drawable.draky_shy_u, filter);
        gs.loadImage(119, R.drawable.draky_shy_d, filter);
        gs.loadImage(120, R.drawable.draky_shy_dr, filter);
        
        gs.loadImage(121, R.drawable.draky_nip_r1, filter);
        gs.loadImage(122, R.drawable.draky_nip_r2, filter);
        gs.loadImage(123, R.drawable.draky_nip_ur1, filter);
        gs.loadImage(124, R.drawable.draky_nip_ur2, filter);
        gs.loadImage(129, R.drawable.draky_nip_dr1, filter);
        gs.loadImage(130, R.drawable.draky_nip_dr2, filter);
        gs.loadImage(125, R.drawable.draky_nip_u1, filter);
        gs.loadImage(126, R.drawable.draky_nip_u2, filter);
        gs.loadImage(127, R.drawable.draky_nip_d1, filter);
        gs.loadImage(128, R.drawable.draky_nip_d2, filter);

        gs.loadImage(131, R.drawable.draky_asleep, filter);
        if (_final)
            gs.loadImage(132, R.drawable.draky2_scare, filter);
        else
            gs.loadImage(132, R.drawable.draky_scare, filter);

        gs.loadImage(133, R.drawable.draky_dead, filter);
        
        gs.loadImage(154, R.drawable.spr_cloud1, filter);
        gs.loadImage(155, R.drawable.spr_cloud2, filter);
        gs.loadImage(156, R.drawable.spr_cloud3, filter);
        gs.loadImage(157, R.drawable.spr_cloud4, filter);
        gs.loadImage(158, R.drawable.spr_cloud5, filter);
        
        gs.loadImage(192, R.drawable.spr_calavera, filter);
        
        gs.loadImage(195, R.drawable.ouija, filter);
        
        gs.loadImage(196, R.drawable.spr_ataud_a, filter);
        gs.loadImage(197, R.drawable.spr_ataud_c, filter);
        
        gs.loadImage(206, R.drawable.palanca_off, filter);
        gs.loadImage(207, R.drawable.palanca_on, filter);
        
        gs.loadImage(209, R.drawable.spr_cabinet_bg, filter);
        gs.loadImage(210, R.drawable.spr_cabinet_top, filter);
        gs.loadImage(211, R.drawable.spr_cabinet_cd, filter);
        gs.loadImage(212, R.drawable.spr_cabinet_od, filter);
        
        gs.loadImage(214, R.drawable.spr_x2, filter);
        gs.loadImage(215, R.drawable.spr_x3, filter);
        
        gs.loadImage(216, R.drawable.spr_garlic, filter);
        
        gs.loadImage(221, R.drawable.spr_bat, filter);
        gs.loadImage(222, R.drawable.spr_bat_wings1, filter);
        gs.loadImage(223, R.drawable.spr_bat_wings2, filter);
        gs.loadImage(224, R.drawable.spr_bat_wings3, filter);
        
        gs.loadImage(231, R.drawable.spr_zombi_r1, filter);
        gs.loadImage(232, R.drawable.spr_zombi_r2, filter);
        gs.loadImage(233, R.drawable.spr_zombi_r3, filter);
        gs.loadImage(234, R.drawable.spr_zombi_r4, filter);
        gs.loadImage(235, R.drawable.spr_zombi_r5, filter);
        gs.loadImage(236, R.drawable.spr_zombi_u1, filter);
        gs.loadImage(237, R.drawable.spr_zombi_u2, filter);
        gs.loadImage(238, R.drawable.spr_zombi_u3, filter);
        gs.loadImage(239, R.drawable.spr_zombi_u4, filter);
        gs.loadImage(240, R.drawable.spr_zombi_u5, filter);
        gs.loadImage(241, R.drawable.spr_zombi_d1, filter);
        gs.loadImage(242, R.drawable.spr_zombi_d2, filter);
        gs.loadImage(243, R.drawable.spr_zombi_d3, filter);
        gs.loadImage(244, R.drawable.spr_zombi_d4, filter);
        gs.loadImage(245, R.drawable.spr_zombi_d5, filter);
    }
 
    /**
     * Frees exactly the slots loadCommonGfxsWithColorFilter loads, so a floor with a different
     * filter can load them again.
     */
    private void removeCommonGfxsWithColorFilter()
    {
        gs.removeImage(208);
    
        //JONNY SPRITES
        gs.removeImage(19);
        gs.removeImage(20);
        gs.removeImage(21);
        gs.removeImage(22);
        gs.removeImage(23);
        gs.removeImage(24);
        gs.removeImage(25);
        gs.removeImage(26);
        gs.removeImage(27);
        gs.removeImage(28);
        gs.removeImage(29);
        gs.removeImage(30);
        gs.removeImage(31);
        gs.removeImage(32);
        gs.removeImage(33);
        gs.removeImage(34);
        gs.removeImage(35);
        gs.removeImage(36);
        gs.removeImage(37);
        gs.removeImage(38);
        gs.removeImage(39);
        gs.removeImage(40);
        gs.removeImage(41);
        gs.removeImage(42);
        gs.removeImage(43);
        gs.removeImage(44);
        gs.removeImage(45);
        gs.removeImage(46);
        gs.removeImage(47);
        gs.removeImage(48);
        gs.removeImage(49);
        gs.removeImage(52);
        gs.removeImage(50);
        gs.removeImage(51);
        gs.removeImage(53);
        
        //LUCY SPRITES
        gs.removeImage(54);
        gs.removeImage(55);
        gs.removeImage(56);
        gs.removeImage(57);
        gs.removeImage(58);
        gs.removeImage(59);
        gs.removeImage(60);
        gs.removeImage(61);
        gs.removeImage(62);
        gs.removeImage(63);
        gs.removeImage(64);
        gs.removeImage(65);
        gs.removeImage(66);
        gs.removeImage(67);
        gs.removeImage(68);
        gs.removeImage(69);
        gs.removeImage(70);
        gs.removeImage(71);
        gs.removeImage(72);
        gs.removeImage(73);
        gs.removeImage(74);
        gs.removeImage(75);
        gs.removeImage(76);
        gs.removeImage(77);
        gs.removeImage(78);
        gs.removeImage(79);
        gs.removeImage(80);
        gs.removeImage(81);
        gs.removeImage(82);
        gs.removeImage(85);
        gs.removeImage(86);
        gs.removeImage(83);
        gs.removeImage(84);
        gs.removeImage(87);
        gs.removeImage(88);
        
        gs.removeImage(107);
        gs.removeImage(108);
        gs.removeImage(109);
        gs.removeImage(110);
        gs.removeImage(111);
        gs.removeImage(112);
        gs.removeImage(115);
        gs.removeImage(113);
        gs.removeImage(114);
        gs.removeImage(116);
        gs.removeImage(117);
        gs.removeImage(118);
        gs.removeImage(119);
        gs.removeImage(120);

        gs.removeImage(121);
        gs.removeImage(122);
        gs.removeImage(123);
        gs.removeImage(124);
        gs.removeImage(129);
        gs.removeImage(130);
        gs.removeImage(125);
        gs.removeImage(126);
        gs.removeImage(127);
        gs.removeImage(128);

        gs.removeImage(131);
        gs.removeImage(132);

        gs.removeImage(133);
        
        gs.removeImage(154);
        gs.removeImage(155);
        gs.removeImage(156);
        gs.removeImage(157);
        gs.removeImage(158);

        gs.removeImage(192);
        
        gs.removeImage(195);
        
        gs.removeImage(196);
        gs.removeImage(197);
        
        gs.removeImage(206);
        gs.removeImage(207);
        
        gs.removeImage(209);
        gs.removeImage(210);
        gs.removeImage(211);
        gs.removeImage(212);
        
        gs.removeImage(214);
        gs.removeImage(215);
        
        gs.removeImage(216);
        
        gs.removeImage(221);
        gs.removeImage(222);
        gs.removeImage(223);
        gs.removeImage(224);
        
        gs.removeImage(231);
        gs.removeImage(232);
        gs.removeImage(233);
        gs.removeImage(234);
        gs.removeImage(235);
        gs.removeImage(236);
        gs.removeImage(237);
        gs.removeImage(238);
        gs.removeImage(239);
        gs.removeImage(240);
        gs.removeImage(241);
        gs.removeImage(242);
        gs.removeImage(243);
        gs.removeImage(244);
        gs.removeImage(245);
        
        // Requests a collection after the large batch of removals.
        Engine.gc(); //clean up
    }
    
    /**
     * Used by finish to drop the game's images whatever floor play stopped on. It calls each
     * grouped remover, then frees the floor 0 extras, the tick frames and the scoreboard, eye,
     * trace and item slots loaded in init.
     */
    private void removeAllGameGfxs()
    {
        removeCommonGfxs();
        
        removeCommonGfxsWithColorFilter();
        
        removeLevel1ExclusiveItemGfxs();
        removeLevel2ExclusiveItemGfxs();
        removeLevel3ExclusiveItemGfxs();
        removeLevel4ExclusiveItemGfxs();
        removeQuimicLaboratoryGfxs();

        gs.removeImage(314);
        gs.removeImage(218);
        
        gs.removeImage(227);
        gs.removeImage(228);
        gs.removeImage(229);
        gs.removeImage(230);
        
        gs.removeImage(226);
        
        //SCOREBOARD ELEMENTS
        gs.removeImage(298);
        gs.removeImage(17);
        gs.removeImage(18);
        
        gs.removeImage(315);
        
        gs.removeImage(316);
        gs.removeImage(317);
        gs.removeImage(318);
        gs.removeImage(319);
        gs.removeImage(320);
        gs.removeImage(321);
        gs.removeImage(322);
        gs.removeImage(323);
        gs.removeImage(324);
        
        gs.removeImage(89);
        gs.removeImage(90);
        gs.removeImage(91);
        gs.removeImage(92);
        gs.removeImage(93);
                                  
        gs.removeImage(94);
        gs.removeImage(95);
        gs.removeImage(96);
        gs.removeImage(97);
        gs.removeImage(98);
        
        gs.removeImage(99);
        gs.removeImage(100);
        gs.removeImage(101);
        gs.removeImage(102);   

        gs.removeImage(134);
        gs.removeImage(135);
        gs.removeImage(136);
        gs.removeImage(137);

        gs.removeImage(138);
        gs.removeImage(139);
        gs.removeImage(140);
        gs.removeImage(141);

        gs.removeImage(142);
        gs.removeImage(143);
        gs.removeImage(144);
        gs.removeImage(145);

        gs.removeImage(146);
        gs.removeImage(147);
        gs.removeImage(148);
        gs.removeImage(149);

        gs.removeImage(103);
        gs.removeImage(104);
        
        gs.removeImage(105);
        gs.removeImage(106);
        
        gs.removeImage(150);
        
        gs.removeImage(188);
        gs.removeImage(189);
        gs.removeImage(190);
        gs.removeImage(191);
        
        gs.removeImage(213);
        gs.removeImage(220);
        gs.removeImage(225);
        
        gs.removeImage(219);
        gs.removeImage(262);
        gs.removeImage(297);
        gs.removeImage(255);
        gs.removeImage(256);
        gs.removeImage(249);
        gs.removeImage(250);
        gs.removeImage(285);
        gs.removeImage(253);
        gs.removeImage(254);
        gs.removeImage(266);
        gs.removeImage(269);
        gs.removeImage(277);
        gs.removeImage(251);
        gs.removeImage(270);
        gs.removeImage(272);
        gs.removeImage(273);        

        gs.removeImage(198);
        gs.removeImage(199);
        gs.removeImage(200);
        gs.removeImage(201);
        
        gs.removeImage(247);
        gs.removeImage(248);

        gs.removeImage(258);
        gs.removeImage(259);
        gs.removeImage(260);
        gs.removeImage(261);
        
        Engine.gc(); //clean up
    }
    
    /**
     * Frees the slots every floor reloads: the tiles, the four door sprites, the light source in
     * slot 246 and the two table sprites. finishLevel runs it on every floor change.
     */
    private void removeCommonGfxs()
    {
        map.removeTiles();
        
        //DOORS
        gs.removeImage(202);
        gs.removeImage(203);
        gs.removeImage(204);
        gs.removeImage(205);

        gs.removeImage(246);
        
        gs.removeImage(194);
        gs.removeImage(193);
        
        Engine.gc(); //clean up
    }
    
    /**
     * These slots are loaded only on floors 1 and 3, and the finishLevel cases for those floors
     * call this.
     */
    private void removeQuimicLaboratoryGfxs()
    {
        gs.removeImage(278);
        gs.removeImage(279);
        gs.removeImage(217);
        gs.removeImage(280);
        gs.removeImage(257);

        Engine.gc(); //clean up
    }
    
    /**
     * Item images loaded only for floor 0.
     */
    private void removeLevel1ExclusiveItemGfxs()
    {
        gs.removeImage(281);
        gs.removeImage(282);
        gs.removeImage(283);
        gs.removeImage(284);
        gs.removeImage(286);
        gs.removeImage(293);
               
        Engine.gc(); //clean up
    }
    
    private void removeLevel2ExclusiveItemGfxs()
    {
        gs.removeImage(290);
        gs.removeImage(271);
        gs.removeImage(287);
        gs.removeImage(294);
       
        Engine.gc(); //clean up
    }
    
    private void removeLevel3ExclusiveItemGfxs()
    {
        gs.removeImage(252);
        gs.removeImage(268);
        gs.removeImage(288);
        gs.removeImage(295);
        
        Engine.gc(); //clean up
    }

    private void removeLevel4ExclusiveItemGfxs()
    {   
        gs.removeImage(291);
        gs.removeImage(292);
        gs.removeImage(263);
  
        gs.removeImage(289);
        
        Engine.gc(); //clean up
    }
    
    /**
     * Frees what the floor being left loaded, chosen by currentLevel before process increments it,
     * then lets each actor still set end its floor.
     */
    private void finishLevel()
    {
        // The old map is released first; initLevel creates the next one.
        myMap = null;
        
        //LEVEL COMMON ITEMS
        removeCommonGfxs();

        switch(currentLevel)
        {
            // After floor 0 the shared sprites stay loaded for floor 1; only its own items and
            // slots 314, 218 and 258 are removed.
            case 0:
                removeLevel1ExclusiveItemGfxs();
                gs.removeImage(314);
                gs.removeImage(218);
                
                gs.removeImage(258);
                break;
            // From floor 1 on, the shared sprites are removed so the next floor can reload them
            // with its filter.
            case 1:
                removeCommonGfxsWithColorFilter();
                removeLevel2ExclusiveItemGfxs();
                removeQuimicLaboratoryGfxs();
                
                gs.removeImage(227);
                gs.removeImage(228);
                gs.removeImage(229);
                gs.removeImage(230);
                
                gs.removeImage(259);
                break;
            case 2:
                removeCommonGfxsWithColorFilter();
                removeLevel3ExclusiveItemGfxs();
                
                gs.removeImage(314);
                gs.removeImage(227);
                gs.removeImage(228);
                gs.removeImage(229);
                gs.removeImage(230);
                gs.removeImage(226);
                
                gs.removeImage(260);
                break;
            case 3:
                removeCommonGfxsWithColorFilter();
                removeLevel4ExclusiveItemGfxs();
                removeQuimicLaboratoryGfxs();
                
                gs.removeImage(227);
                gs.removeImage(228);
                gs.removeImage(229);
                gs.removeImage(230);
                gs.removeImage(226);
                
                gs.removeImage(261);
                break;
        }
        
        // These null checks matter on the first load of a game, because finish sets the three
        // fields to null.
        if (lucy != null)
            lucy.finishLevel();
        
        if (jonny != null)
            jonny.finishLevel();
        
        if (myVampy != null)
            myVampy.finishLevel();
        
        Engine.gc(); //clean up
    }
    

    /**
     * Runs once per frame, in this order: a pending confirmation, the loading steps, then the
     * menu, a movie or the current substate, and last the options-button check.
     */
    public void process()
    {
        switch (confirmationState)
        {
            // State 4 is set by the lite time limit, the lite level limit and the menu's abort
            // option, all of which show TEXT_TRIAL_OVER_MSG. When PadSOFTLEFTex reads 2, the
            // splash state at index 9 is configured through its set call and the game switches to
            // state 9.
            case 4:
                if (myEngine.PadSOFTLEFTex == 2)
                {
                    ((trialSplashState) _game.states[9]).set("com.dorralor.vampy", 15, R.drawable.trial, 3, gs.midScreenWidth >> 1, gs.screenHeight - gs.trValue(80), false, 10000);
                    changeState(9);
                }
                break;
            default:
        {
                switch(loadingLevelProcess)
                {
                    // Returns right after showing the loading message, so the heavy load waits for
                    // the next call.
                    case 1:
                        ss.stopAllSounds();
                        showNarratorMsg(R.string.TEXT_LOADING);
                        loadingLevelProcess++;
                        return;
                    case 2:
                        // Frees before the increment so finishLevel sees the floor being left.
                        // changeSubState then closes the loading message before initLevel starts
                        // the new floor's movie.
                        finishLevel();
                        currentLevel++;
                        changeSubState(STATE_PLAYING);
                        initLevel();
                        loadingLevelProcess = 0;
                        break;
                }
            
                // The menu takes the frame first, then an active movie; play runs only when
                // neither is present.
                if (inGameMenu)
                    guiObjectsMng();
                else if (currentMovie != null)
                    currentMovie.process();
                else
                {
                    switch (gameSubState)
                    {
                        default:
                            break;
                        case STATE_PLAYING: 
                            //CHECK TRIAL LIMITS
                            if (Game.lite && Engine.getTime() > Game.demo_current_time_limit)
                            {
                                // Lite time limit reached: sounds stop and the state 4
                                // confirmation at the top of process takes over from the next
                                // call.
                                ss.stopAllSounds();
                                confirmationState = 4;
                                showConfirmMsg(R.string.TEXT_TRIAL_OVER_MSG, true, false);
                                paintAll = true;
                                return;
                            }  
                            // Counts only played frames, so the deadlines do not advance during
                            // messages, movies or the menu.
                            currentPlayingFrame++;
                            
                            //check if a ray will appears.
                            if (room.target != null)
                            {
                                // A ray starts when getRndInt draws 100 or less. The range is
                                // 100000 normally and 50000 when the target's room is unlit, so in
                                // the dark the same threshold covers twice the share of the range.
                                int rayProb = 100000;
                                if (room.target.myRoom != null && !room.target.myRoom.light)
                                    rayProb = 50000;
                                
                                if (myEngine.getRndInt(rayProb) <= 100)
                                    currentRay.initRandom();
                            }
                            
                            // The moan starts at random only on floor index 3 and is never layered
                            // over itself.
                            if (allowGameSfxs && currentLevel == 3 && myEngine.getRndInt(100000) <= 100 && !ss.isPlaying(Sfx_moanSound))
                            {
                                ss.playSound(Sfx_moanSound);
                            }

                            // The hurry-up message fires on the first playing frame past the
                            // deadline, then extraTime stops it from repeating.
                            if (!extraTime && currentPlayingFrame > levelExtraTime)
                            {
                                showNarratorMsg(R.string.TEXT_NARRATOR_MSG_HURRYUP, msgTime_s);
                                
                                extraTime = true;
                            }
                            
                            //PROCESS PLAYERS
                            processMainActors();
        
                            // Swapping players is blocked on the end screen and while a movie
                            // that processMainActors started plays.
                            if (myEngine.PadSOFTRIGHTex == 2 && currentMovie == null && !theEnd)
                                changePlayer();
                            
                            //check if vampy really appears
                            if (!canAppearsVampy && currentPlayingFrame > appearsVampyFrame && ((jonny.inFloor() && jonny.isAlive() && jonny.myRoom.vampyRoomDis > 1.7) || (lucy.inFloor() && lucy.isAlive() && lucy.myRoom.vampyRoomDis > 1.7)))
                            { 
                                // Reached only while canAppearsVampy is false, after
                                // appearsVampyFrame, and while a live player on the floor has
                                // vampyRoomDis above 1.7. If neither player is in myMap.vampyRoom,
                                // a movie starts instead, and it sets the flag when it ends.
                                if (jonny.myRoom == myMap.vampyRoom)
                                {
                                    // If appearsToAttack returns false, the flag stays clear and
                                    // the same check runs again on the next frame.
                                    if (myVampy.appearsToAttack(jonny))
                                        canAppearsVampy = true;
                                }
                                else if (lucy.myRoom == myMap.vampyRoom)
                                {
                                    if (myVampy.appearsToAttack(lucy))
                                        canAppearsVampy = true;
                                }
                                else
                                {
                                    //first level
                                    if (currentLevel == 0)
                                        initMovie(new vampyIntroMovie());
                                    else
                                        initMovie(new vampyReturnsMovie());
                                }
                            }
                            
                            eventMng.process();
                            
                            break;
                        case STATE_SCENARIO_MSG: 
                            // End-screen countdown. From 320, the screen exits by itself on the
                            // 320th call, or on a touch with touchAction 2 or more once the count
                            // has fallen below 300, that is from the 21st call.
                            if (theEndCount > 0 && (--theEndCount <= 0 || (myEngine.touchAction >= 2 && theEndCount < theEndCountTime_toExit)))
                            {
                                theEndCount = 0;
                                backToMenu();
                                return;
                            }
                        // The scenario case runs on into this one. The !theEnd guard stops touches
                        // from returning the end screen to play, so that screen ends only through
                        // the countdown above.
                        case STATE_MAP:
                        case STATE_BOOK_MSG: 
                            if (!theEnd && Engine.getTime() >= firstTimeMsg && myEngine.touchAction >= 2)
                            {
                                // Waits for release so the touch that dismissed the screen does
                                // not reach play.
                                myEngine.waitUntilNOTouchActions();
                                changeSubState(STATE_PLAYING);
                            }
                            break;
                        case STATE_NARRATOR_MSG: 
                            // Narrator messages also close by themselves once
                            // isNarratorMsgFinished returns true. A touch dismisses them only
                            // after the firstTimeMsg guard has passed.
                            if (isNarratorMsgFinished() || (Engine.getTime() >= firstTimeMsg && myEngine.touchAction >= 2))
                            {
                                myEngine.waitUntilNOTouchActions();
                                changeSubState(STATE_PLAYING);
                            }
                        }
                    }
                    // Reached on every call not ended earlier by the confirmation or loading
                    // steps, including while a movie or the menu runs.
                    processMenuButton();
                    
                    break;
                }
        }   
    }    

    public void backToMenu()
    {
        // Compares the score with entry 5 of the records table: a lower score returns to the
        // splash state, and an equal or higher one goes to name entry.
        if (player.score < ((recordsState)_game.states[STATE_RECORDS]).record_points[5]) 
            changeState(STATE_SPLASH);
        else 
            changeState(STATE_YOUR_NAME);
    }
    
    /**
     * All three actors are marked unprocessed before any of them runs, in line with each being
     * processed once per frame. A room is processed only for a player on the floor, and myVampy's
     * room only while myVampy is not missing.
     */
    public void processMainActors()
    {
        myVampy.unprocessed();
        jonny.unprocessed();
        lucy.unprocessed();
        
        myVampy.process(); //needs to be processed one time for frame
        jonny.process();
        lucy.process();
        
        if (jonny.inFloor())
            jonny.myRoom.process();
        
        if (lucy.inFloor())
            lucy.myRoom.process();
        
        if (!myVampy.isMissing())
            myVampy.myRoom.process();
  }
    
    /**
     * Same as processMainActors but for myVampy alone, guarding its room with a null check instead
     * of isMissing.
     */
    public void processVampy()
    {
        myVampy.unprocessed();

        myVampy.process(); //needs to be processed one time for frame
        
        if (myVampy.myRoom != null)
            myVampy.myRoom.process();
    }

    /**
     * Opens the menu when PadSOFTLEFTex reads 2, the value that touch button 0 and the
     * confirmation screen also rely on.
     */
    public void processMenuButton()
    {
        if (myEngine.PadSOFTLEFTex == 2)
            showMenu();
    }
    
    private void showMenu()
    {
        // Play is halted and steps are silenced before the menu is built, and the touch buttons
        // are taken away while it is open.
        interruptGame();

        inGameMenu = true;
        paintAll = true;
        
        //remove touch buttons.
        myEngine.initTouchButtons(false);
        
        // The menu sits at four fifths of the screen height.
        menu myMenu = createMenu(GUI_INGAMEMENU, gs.screenHeight * 4 / 5, this);
        myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_CONTINUE), optionImages));
        //SOUND
        int subOption = 0;
        // The preselected sound entry is 0 when sound is on and 1 when it is off.
        if (!ss.soundActive) subOption++;
        myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_SOUND_ON), myEngine.getText(R.string.TEXT_SOUND_OFF)}, vOptionImages, true,  subOption));
        // Volume is kept in tens, and the preselected entry is volume / 10 - 1, floored at 0. A
        // volume of 70 selects the seventh entry, and anything below 20 selects the first.
        myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_VOLUME_1), myEngine.getText(R.string.TEXT_VOLUME_2), myEngine.getText(R.string.TEXT_VOLUME_3), myEngine.getText(R.string.TEXT_VOLUME_4), myEngine.getText(R.string.TEXT_VOLUME_5), myEngine.getText(R.string.TEXT_VOLUME_6), myEngine.getText(R.string.TEXT_VOLUME_7), myEngine.getText(R.string.TEXT_VOLUME_8), myEngine.getText(R.string.TEXT_VOLUME_9), myEngine.getText(R.string.TEXT_VOLUME_10)}, vOptionImages, false, Math.max(ss.getVolume() / 10 - 1, 0)));
        //CONTROL MENU
        myMenu.addOption(new menuOption(new PEString [] {myEngine.getText(R.string.TEXT_CONTROL_FREE), myEngine.getText(R.string.TEXT_CONTROL_PAD_RIGHT), myEngine.getText(R.string.TEXT_CONTROL_PAD_LEFT)}, vOptionImages,   true, controlMode));
        myMenu.addOption(new menuOption(myEngine.getText(R.string.TEXT_ABORT), optionImages));
        
        myMenu.relocate(0);
        
        //force to exit without the previous canvas setted
        gs.setDefaultCanvas();
        
        // The engine's touch buttons are finished while the menu owns the screen; Continue and
        // abort call initTouchButtons again.
        myEngine.finishTouchButtons();
        
        setGUIObject(myMenu);
        // The menu is painted and the screen refreshed here, so it is visible before the wait for
        // touch release below.
        paint();
        ss.stopAllSounds();
        ss.playSound(Sfx_paperSound);
        myEngine.refreshScreen();
        
        //wait until the touch is released
        myEngine.waitUntilNOTouchActions();
    }
    
    /**
     * Tears the game down in roughly the reverse of init: it stops input and sound, restores the
     * default sound cache, drops shared objects, then frees images and restores the slots init
     * removed.
     */
    public void finish()
    {
        //read touch actions
        myEngine.removeTouchListener();
        
        ss.stopAllSounds();
        showLoadingMsgDirect();
        
        //SET AGAIN THE DEFAULT SOUND CACHE
        ss.deallocateAllSounds();
        // Restores the small sound cache used outside the game: the paper sound and the two ray
        // sounds.
        ss.allocateCache(new int [] {Sfx_paperSound, Sfx_raySound, Sfx_ray2Sound});
        
        room.removeStaticObjects();
        
        eventMng = null;
        
        currentMovie = null;
        // The shared fields are set to null so the next init starts a fresh game; finishLevel's
        // null checks depend on this.
        myGameState = null;
        myMap = null;
        
        currentPlayer = null;
        jonny = null;
        lucy = null;
        myVampy = null;
        familyMember = null;
        
        removeAllGameGfxs();
        
        // Slot 330 is freed only while the map optimisation stayed on.
        if (OPTIMIZE_MAP)
            gs.removeImage(330);

        // Restores slots 11 and 12, which init removed; the second uses the same drawable with
        // bgFilter_bright.
        gs.loadImage(11, R.drawable.right);
        gs.loadImage(12, R.drawable.right, bgFilter_bright);    
        
        // Non-lite builds start sound 1 again when leaving the game.
        if (!Game.lite)
            ss.playSound(1, -1, 100);
    }
  
    public void gamePause() {}     
    public void gameResume() {}  
    
    /**
     * A confirmation screen and the menu's background are redrawn only when paintAll is set, while
     * the menu itself is repainted on every call.
     */
    public void paint()
    {
        if (confirmationState != NO_CONFIRMATION_SCREEN)
        {
            if (paintAll)
                paintConfirmMsg();
        }
        else
        {
            if (inGameMenu)
            {
                if (paintAll)
                    myPaint();
                gs.fullClip();   
                guiObjectsPaint();
            }
            else
                myPaint();
        }
    }
    
    private void myPaint()
    {
        // Play redraws on every call. The map, book, narrator and scenario screens redraw only
        // when paintAll is set.
        switch (gameSubState)
        {
            case STATE_PLAYING:
                paintGame();
                break;
            case STATE_MAP:
                if (paintAll)
                {
                    paintGame();
                    paintMap();
                }
                break;
            case STATE_BOOK_MSG:
                if (paintAll)
                {
                    paintGame();
                    drawParchmentMsg(currentMsg, gameFonts[BOOK_FONT]);
                }
                break;
            case STATE_NARRATOR_MSG:
                if (paintAll)
                    paintNarratorMsg();
                break;
            case STATE_SCENARIO_MSG:
                if (paintAll)
                {
                    if (theEnd)
                        paintBlackScreen();
                    else
                        paintGame();

                    // On the end screen, showEndMsg has already set currentMsg to null, and the
                    // end image is drawn centred over the black background.
                    drawParchmentMsg(currentMsg, gameFonts[NARRATOR_FONT]);
                    
                    if (theEnd)
                        gs.drawImage(Gfx_scoreboard_the_end, gs.midScreenWidth, gs.midScreenHeight, 4);
                }
                break;
            case STATE_BLACKSCREEN:
                paintBlackScreen();
                break;
        }
    }
    
    private void paintMap()
    {
        gs.fullClip();
        drawWindow(gs.trValue(450), Gfx_win_parchment);
        myMap.drawMap(currentPlayer, jonny, lucy);
        gs.setFont(gameFonts[NARRATOR_FONT]);
        // mapTitles is indexed by currentLevel, which initLevel keeps between 0 and 3.
        gs.drawText(myEngine.getText(mapTitles[currentLevel]), gs.midScreenWidth, currentWin_y + gs.trValue(40), 5);
        gs.setPaintEffect(0);
    }
    
    private void paintGame()
    {
        // The scene is drawn from the room of room.target; with no target or no room, only the GUI
        // below is drawn.
        actor target = room.target;
        
        if (target != null && target.myRoom != null)
        {
            target.myRoom.paint();
        
            // In each id group, one player's scoreboard is shown and that player's message is
            // painted last, on top. Ids 6 and 60 go with jonny, 7 and 61 with lucy, and 78 draws
            // messages only.
            switch(target.id)
            {
                case 6:
                case 60:
                    jonny.paintScoreboard();
                    lucy.paintActorMsg();
                    myVampy.paintActorMsg();                
                    jonny.paintActorMsg();
                    break;
                case 7:
                case 61:
                    lucy.paintScoreboard();
                    jonny.paintActorMsg();
                    myVampy.paintActorMsg();
                    lucy.paintActorMsg();
                    break;
                case 78:
                    lucy.paintActorMsg();
                    jonny.paintActorMsg();
                    myVampy.paintActorMsg();
                    break;
            }
        
            if (familyMember != null)
                familyMember.paintActorMsg();
        }        
        
        //PAINT THE GUI
        if (currentMovie == null && !inGameMenu && currentPlayer != null)
        {
            // The buttons and pad show only in play: no movie, no menu and a selected player.
            gs.fullClip();
    
            gs.drawImage(Gfx_options_buttom, touchButtons_x[0], touchButtons_y[0], 4);
            gs.drawImage(currentPlayer.swap_buttom_gfx_id , touchButtons_x[1], touchButtons_y[1], 4);
            
            // The pad image is drawn only in pad modes, at the centre set by initTouchButtons.
            if (controlMode > 0)
                gs.drawImage(Gfx_touch_pad, touchPad_xo, touchPad_yo, 4);
        }
    }
    
    public boolean menuOptionPressed(menu myMenu, int optionId)
    {
        switch (optionId)
        {
            case INGAMEMENU_CONTINUE:
                break;
            case INGAMEMENU_SOUND_ON:
            case INGAMEMENU_SOUND_OFF:
                ss.switchOnOff();
                break;
            
            case INGAMEMENU_CONTROLMODE_FREE:
            case INGAMEMENU_CONTROLMODE_PAD_RIGHT:
            case INGAMEMENU_CONTROLMODE_PAD_LEFT:
                // Relies on the three control ids being consecutive from FREE in menu order,
                // giving 0 for free, 1 for pad right and 2 for pad left, the layouts
                // initTouchButtons knows.
                controlMode = optionId - INGAMEMENU_CONTROLMODE_FREE; 
                initTouchButtons();
                break;
            
            // Abort closes the menu and reuses confirmation state 4, so leaving follows the same
            // path as the lite limits. It is the only option for which this method returns true.
            case 16: //abort
                myMenu.remove();
                inGameMenu = false;
                
                myEngine.initTouchButtons();
                
                ss.stopAllSounds();

                confirmationState = 4;
                showConfirmMsg(R.string.TEXT_TRIAL_OVER_MSG, true, false);
                paintAll = true;
                
                return true;
            default:
                // The ten volume entries map to 10 through 100: VOLUME_3 gives 3 and a volume of
                // 30. Any other id falls outside 1 to 10 and changes nothing.
                int _volume = optionId - INGAMEMENU_VOLUME_1 + 1; 
                if (_volume > 0 && _volume <= 10)
                    ss.setVolume(_volume * 10);
        }            
        return false;
    }
    
    public boolean menuOptionReleased(menu myMenu, int optionId)
    {
        boolean handled = true;

        switch (optionId)
        {
            case INGAMEMENU_CONTINUE:
                myMenu.remove();
                inGameMenu = false;
                paintAll = true;
                
                // Closing the menu restores the touch buttons and room music, and resets movement
                // so no stale vector resumes.
                myEngine.initTouchButtons();
                if (currentPlayer != null)
                    currentPlayer.playRoomMusic();
        
                resetCurrentPlayerPos();
                
                //save if some options has been changed
                if (ini_controlMode != controlMode)
                {
                    // Saved only when the mode differs from the last saved one, which is then
                    // updated.
                    Game.saveRMS_Controls();
                    ini_controlMode = controlMode;
                }
                break;
            default: 
                handled = false;
                break;
        }        
        return handled;
    }
    
    public boolean menuScrolled(menu myMenu){return false;}
    public boolean menuOptionChanged(menu myMenu, int newOptionId) {return false;}
    public boolean pageChanged(text txt) {return false;}
    
    public void finishGame() 
    {}

    private void changePlayer()
    {
        // A swap goes to the partner only if that partner is on the floor and plays the change
        // sound. Otherwise a living current player speaks the partner-dead message.
        if (currentPlayer == jonny)
        {
            if (lucy.inFloor()) //if exists
            {
                lucy.selected();
                ss.playSound(Sfx_changeSound);
                return;
            }
        }
        else
        {
            if (jonny.inFloor()) //if exists
            {
                jonny.selected();
                ss.playSound(Sfx_changeSound);
                return;
            }
        }
        
        if (currentPlayer.isAlive())
            currentPlayer.showActorMsg(currentPlayer.myPartnerDeadMsg);
    }
    
    public void showBookMsg(int _msgId)
    {
        // The message is prepared before changeSubState, then play is interrupted and the paper
        // sound plays.
        currentMsg = preDrawParchmentMsg(_msgId, gs.midScreenHeight, gs.trValue(35), 4);
        changeSubState(STATE_BOOK_MSG);
        
        interruptGame();

        //PLAY PAPER SOUND
        ss.playSound(Sfx_paperSound);
    }
    
    public void showScenarioMsg(int _msgId)
    {
        currentMsg = preDrawParchmentMsg(_msgId, gs.midScreenHeight, gs.trValue(35), 4);
        changeSubState(STATE_SCENARIO_MSG);
        
        interruptGame();
        
        //PLAY PAPER SOUND
        ss.playSound(Sfx_paperSound);
    }
    
    public void showEndMsg(boolean sound)
    {
        // The end layout is measured against the height of the end image.
        preDrawParchmentMsg2(gs.getImageHeight(Gfx_scoreboard_the_end), gs.midScreenHeight, 35, 4);
        changeSubState(STATE_SCENARIO_MSG);
        
        // theEnd is set after changeSubState, so leaving the previous substate is not redirected
        // to backToMenu by this same call.
        theEnd = true;
        theEndCount = theEndCountTime;
        
        currentMsg = null; //LET THEM BLACK SCREEN
        
        if (sound)
        {
            ss.stopAllSounds();
            ss.playSound(Sfx_endingMusic);
        }
    }
    
    public void showMap()
    {
        changeSubState(STATE_MAP);
        
        interruptGame();
        
        //PLAY PAPER SOUND
        ss.playSound(Sfx_paperSound);
    }
    
    public void showNarratorMsg(int _msgId)
    {
        showNarratorMsg(_msgId, msgTime_m);
    }
    
    public void showNarratorMsg(int _msgId, int count)
    {
        // Here changeSubState runs before initNarratorMsg, whereas the book and scenario messages
        // are prepared before the switch.
        changeSubState(STATE_NARRATOR_MSG);

        initNarratorMsg(_msgId, count);
        
        interruptGame();
    }
    
    /**
     * Stops the current player's step sound, plus the tick from floor index 1 on, before play
     * halts for a message, the map or the menu.
     */
    private void interruptGame()
    {
        // With no current player there is nothing to silence or stop.
        if (currentPlayer != null)
        {
            ss.stopSound(currentPlayer.myStepsSound);
            
            if (currentLevel >= 1)
                ss.stopSound(Sfx_tickSound);

            currentPlayer.new_dir = 4;
        }
    }
    
    public void touchPressed(MultiTouchEvent me)
    {
        if (!inGameMenu)
        {
            // Buttons come first: a touch inside a button is tracked as buttonEvent and never
            // steers the player.
            TouchEvent e = me.getSingleEvent(2);
            if (e != null)
            {
                if (!touchButtonsPressed(e.x, e.y, true))
                {
                    // In free mode every new touch retargets the player. In pad modes the first
                    // steering finger is kept until it lifts.
                    if (canMovePlayer() && (motionEvent == null || controlMode == 0))
                    {
                        movePlayer(e.x, e.y);
                        motionEvent = e;
                    }
                }
                else
                    buttonEvent = e;   
            }        
        }
    }
    
    public void touchDragged(MultiTouchEvent me)
    {
        TouchEvent e = me.getSingleEvent(3);
        if (e != null)
        { 
            // Handles each pending drag in turn until getSingleEvent returns null, so several
            // fingers can move in one call.
            do
            {
                if (motionEvent != null && e.id == motionEvent.id)
                {
                    if (canMovePlayer())
                        movePlayer(e.x, e.y);
                }
                else
                if (buttonEvent != null && e.id == buttonEvent.id)
                {
                    // Sliding a finger off the buttons clears both press markers.
                    if (!touchButtonsPressed(e.x, e.y, false)) //check if is out of the buttons area to release them.
                        touchButtonPressed[0] = touchButtonPressed[1] = 0;
                }
                
                e = me.getSingleEvent(3);
                
            }while(e != null);
        }
    }
    
    public void touchReleased(MultiTouchEvent me)
    {   
        TouchEvent e = me.getSingleEvent(1);
        if (e != null)
        {       
            do
            {
                if (motionEvent != null && e.id == motionEvent.id)
                {
                    // In pad modes lifting the steering finger stops the player. In free mode the
                    // tap target stays, so the player keeps walking to it.
                    if (controlMode > 0)
                        resetVectorMov();
                    
                    motionEvent = null;
                }
                else
                if (buttonEvent != null && e.id == buttonEvent.id)
                {
                    touchButtonsReleased(e.x, e.y, true);
                    
                    buttonEvent = null;
                }
                               
                e = me.getSingleEvent(1);
                
            }while(e != null);
        }
    }       
    
    /**
     * Movement needs play with no menu and no movie, and a selected player.
     */
    private boolean canMovePlayer()
    {
        return !inGameMenu && gameSubState == STATE_PLAYING && currentMovie == null && currentPlayer != null;
    }
    
    private void movePlayer(int x, int y)
    {
        if (controlMode > 0)
        {       
            //COMPUTE DIRECTION (snapped to one of 8 directions)
            int _disx = x - touchPad_xo; 
            // Offset of the touch from the pad centre in screen pixels.
            int _disy = y - touchPad_yo;
            // touchPad_r is already squared. With a 118-pixel radius (squared 13924), a touch at
            // offset (30, -40) gives 2500 and counts as inside.
            if (_disx * _disx + _disy * _disy < touchPad_r)
            {
                // Snaps to one of eight 45-degree sectors, with 22.5 added so each sector is
                // centred on its direction. An angle of 100 gives (100 + 22.5) / 45 = 2.72, which
                // truncates to sector 2, that is 90 degrees.
                int _sector = (int)((Engine.arcsin(_disx, _disy) + 22.5)/45.0);
				
                // The sector is turned back into degrees and then radians. The y term is negated
                // when the vector is built, so screen y follows the opposite sign.
                double _radians = _sector * 45.0 * (Math.PI / 180);
                vector_xmov = Engine.cos(_radians) * 40.0;
                vector_ymov = -Engine.sin(_radians) * 40.0;
            }
            else
                resetVectorMov();
        }
        else
        {
            // Free mode: the player walks towards the touched point.
            currentPlayer.touchMoveTo(x, y);
        }
    }
    
    public void initTouchButtons()
    {
        // The radius is half the pad image width plus 18 scaled units. It stays unsquared until
        // after the pad centre is placed from it.
        touchPad_r = (gs.getImageWidth(Gfx_touch_pad) >> 1) + gs.trValue(18);
        
        switch(controlMode)
        {
            // Mode 0 puts the two buttons in the lower corners, 80 units in, with no pad, and
            // leaves touchPad_xo as it was.
            case 0:
                touchButtons_x = new int[] {gs.trValue(80), gs.screenWidth - gs.trValue(80)};
                touchButtons_y = new int[] {gs.screenHeight - gs.trValue(80), gs.screenHeight - gs.trValue(80)};
            break;                      
            // Mode 1 stacks both buttons on the left, at 65 and 170 units above the bottom, and
            // puts the pad in the bottom-right corner.
            case 1:
                touchButtons_x = new int[] {gs.trValue(80), gs.trValue(80)};
                touchButtons_y = new int[] {gs.screenHeight - gs.trValue(65), gs.screenHeight - gs.trValue(170)};
                
                touchPad_xo = gs.screenWidth - touchPad_r;
            break;                        
            // Mode 2 mirrors mode 1: buttons on the right, pad in the bottom-left corner.
            case 2:
                touchButtons_x = new int[] {gs.screenWidth - gs.trValue(80), gs.screenWidth - gs.trValue(80)};
                touchButtons_y = new int[] {gs.screenHeight - gs.trValue(65), gs.screenHeight - gs.trValue(170)};
                
                touchPad_xo = touchPad_r;
            break;                        
                
        }
        
        // The pad touches the bottom edge. With a 118 radius on a 480-high screen, the centre is
        // at y 362.
        touchPad_yo = gs.screenHeight - touchPad_r;
        // Squared from here on; movePlayer relies on this.
        touchPad_r *= touchPad_r;
       
        touchButtons_w = new int[] {gs.trValue(80), gs.trValue(80)};
        touchButtons_h = new int[] {gs.trValue(80), gs.trValue(80)};
      
        //precalculations
        for (int i = 0; i < nTouchButtons; i++)
        {
            // Box bounds from centre and half size: a centre at 80 with width 80 spans 40 to 120.
            touchButtons_x1[i] = touchButtons_x[i] - (touchButtons_w[i] >> 1);
            touchButtons_y1[i] = touchButtons_y[i] - (touchButtons_h[i] >> 1);
            touchButtons_x2[i] = touchButtons_x[i] + (touchButtons_w[i] >> 1);
            touchButtons_y2[i] = touchButtons_y[i] + (touchButtons_h[i] >> 1);
        }
    
        // Touches tracked against the old layout are dropped.
        motionEvent = null;
        buttonEvent = null;
    }
	
    /**
     * Returns true when the point is inside a button. With action set, it also marks the button
     * and raises the soft key flag that process reads.
     */
    public boolean touchButtonsPressed(int x, int y, boolean action)
    {
        boolean pressed = true;
		
        int b = touchButtonsCollision(x, y);
		
        if (b >= 0)
        {
            if (action)
            {
                touchButtonPressed[b]  = 1; //pressed
        		
                switch (b)
                {
                    case 0:
                        myEngine.PadSOFTLEFT = true;
                        break;
                    case 1:
                        myEngine.PadSOFTRIGHT = true;
                        break;
                }
            }
        }
        else
            pressed = false;
		
        return pressed;
    }	
	
    /**
     * Returns true when the point is inside a button and clears that button's marker. With action
     * set, it also lowers the matching soft key flag.
     */
    public boolean touchButtonsReleased(int x, int y, boolean action)
    {
        boolean released = false;
		
        int b = touchButtonsCollision(x, y);
		
        if (b >= 0)
        {
            touchButtonPressed[b] = 0; //released
        
            if (action)
            {
                switch (b)
                {
                    case 0:
                         myEngine.PadSOFTLEFT = false;
                         break;
                    case 1:
                         myEngine.PadSOFTRIGHT = false;
                         break;
                }
            }
        	
            released = true;
        }
		        	
        return released;
    }
	
    public int touchButtonsCollision(int x, int y)
    {
        for (int i = 0; i < nTouchButtons; i++)
        {
            // The bounds are strict, so a point exactly on an edge misses. The first matching
            // button is returned, and none of the layouts above overlap.
            if (x > touchButtons_x1[i] && x < touchButtons_x2[i] && y > touchButtons_y1[i] && y < touchButtons_y2[i])
                return i; //COLLISION!
        }

        return -1;
    }        
    
    public void back()
    {
        // The back key opens the menu only during play or a message, not while the menu or a movie
        // is active.
        if (!inGameMenu)
        {
            if (currentMovie == null)
                showMenu();
        }
    }
    
    public void goToNextLevelAfterFinished()
    {
        // At the end of a floor: the lite build stops at demo_level_limit with the confirmation,
        // the final run plays the goal movie, and otherwise loadingLevelProcess = 1 starts the
        // two-step load on the next call.
        if (Game.lite && demo_level_limit == currentLevel)
        {
            ss.stopAllSounds();
            confirmationState = 4;
            showConfirmMsg(R.string.TEXT_TRIAL_OVER_MSG, true, false);
            paintAll = true;
        }
        else if (_final)
            initMovie(finalMovie.goalMovie); // the final goal reached: the end scenes
        else
            loadingLevelProcess = 1; 
    }
}

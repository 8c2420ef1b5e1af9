/*
 * Shared static state and helpers for the game: every subclass of GameObject reads the same
 * graphics, storage, sound, engine, map and party references, plus integer ids that name fonts,
 * sounds and images. The window helpers turn a requested pixel height into a count of tiles of one
 * image, with at least two tiles. They then draw a top tile, middle tiles from the image at gfx_id
 * + 1, and a bottom tile, and they store that geometry so redrawWindow can repeat it. Parchment
 * messages take two steps: preDrawParchmentMsg wraps the text and stores window and text positions
 * in private statics, and drawParchmentMsg later paints with them. showConfirmMsg builds on this
 * and also registers touch buttons with the engine, paintConfirmMsg draws the result over a black
 * screen, and finalizeStaticObjects drops the shared references.
 */
package com.dorralor.vampylite;

import java.util.HashMap;

/**
 * Abstract base whose members are all static, so every subclass and every caller shares one copy
 * of each field; a value written through one class is seen by all.
 */
abstract class GameObject
{
	//GRAPHICS
	public static GraphicsSupport gs;
	
	//RS
	public static RMSSupport rs;
	
	//SOUNDS
	public static SoundSupport ss;
	
	//SCREEN
	public static marcuFamilyMember familyMember ;
	/**
	 * Indexed by the *_FONT constants below, from MENU_FONT = 0 to LOADING_FONT = 13, so the array
	 * needs at least 14 entries for every constant to be valid.
	 */
	public static Font[] gameFonts;
	
	//MAP
	public static map myMap;
		
	//ENGINE
	public static Engine myEngine;
	
	//PARTY
	public static player currentPlayer ;
	/**
	 * The field names equal their type names, so inside this class the bare names jonny and lucy
	 * refer to these fields wherever an expression is expected.
	 */
	public static jonny jonny ;
	public static lucy lucy;
	public static vampy myVampy ;
	
	/**
	 * Starts at -1 and is shared by every subclass like the other statics.
	 */
	public static int gameSubState = -1;
	
	//MIS CONSTANTES
	public static final int msgTime_xs = 20;
	/**
	 * The message-time constants rise from xs to xl (20, 50, 80, 160, 240); callers pick one by
	 * name rather than writing a number.
	 */
	public static final int msgTime_s = 50;
	public static final int msgTime_m = 80;
	public static final int msgTime_l = 160;
	public static final int msgTime_xl = 240;
	
	//LEVEL CONTROL	
	public static int currentLevel;
	public static int currentPlayingFrame;
	
	
	/**
	 * Set and cleared together with the other shared references; finalizeStaticObjects sets it to
	 * null.
	 */
	public static gameState myGameState;
	
	//OTRAS CONSTANTES
	public static final int	MENU_FONT=0;
	/**
	 * Font ids are indexes into gameFonts; preDrawParchmentMsg and paintConfirmMsg use
	 * NARRATOR_FONT for parchment text.
	 */
	public static final int	RECORDS_FONT=1;
	public static final int	YOURNAME_FONT=2;
	public static final int	BOOK_FONT=3;
	public static final int	NARRATOR_FONT=4;
	public static final int	LUCY_FONT=5;
	public static final int	JONNY_FONT=6;
	public static final int	SON_FONT=7;
	public static final int	DAUGHTER_FONT=8;
	public static final int	GRANDMOTHER_FONT=9;
	public static final int WIFE_FONT=10;
	public static final int COUNT_MARCU_FONT=11;
	public static final int VAMPY_FONT=12;
	public static final int LOADING_FONT=13;
	
	/**
	 * Sound ids, passed as plain ints. The list is not in strict numeric order (girl steps is 38
	 * and boy steps is 39), so look values up by name.
	 */
	public static final int Sfx_joyco=0;
	public static final int Sfx_mainMusic=1;
	public static final int Sfx_huntingMusic=2;
	public static final int Sfx_vampireMusic=3;
	public static final int Sfx_levelStartMusic=4;
	public static final int Sfx_endingMusic=5;
	public static final int Sfx_introMusic=6;
	public static final int Sfx_drakySceneMusic=7;
	public static final int Sfx_finalSceneMusic=8;
	public static final int Sfx_achievementMusic=9;
	public static final int Sfx_shyVampyMusic=10;
	public static final int Sfx_crucifixMusic=11;
	public static final int Sfx_crucifixRoomMusic=12;
	public static final int Sfx_hunting2Music=13;
	public static final int Sfx_spellRoomMusic=14;
	public static final int Sfx_girlHitSound=15;
	public static final int Sfx_girlDeathSound=16;
	public static final int Sfx_boyHitSound=17;
	public static final int Sfx_boyDeathSound=18;
	public static final int Sfx_leverSound=19;
	public static final int Sfx_energySound=20;
	public static final int Sfx_takeSound=21;
	public static final int Sfx_drinkSound=22;
	public static final int Sfx_changeSound=23;
	public static final int Sfx_openSound=24;
	public static final int Sfx_closeSound=25;
	public static final int Sfx_cloudExplosionSound=26;
	public static final int Sfx_drakyScareSound=27;
	public static final int Sfx_drakyAfraidSound=28;
	public static final int Sfx_drakyNibbleSound=29;
	public static final int Sfx_paperSound=30;
	public static final int Sfx_closeMainDoorSound=31;
	public static final int Sfx_raySound=32;
	public static final int Sfx_machineOn=33;
	public static final int Sfx_machineLoop=34;
	public static final int Sfx_machineOff=35;
	public static final int Sfx_girlScreamSound=36;
	public static final int Sfx_boyScreamSound=37;
	public static final int Sfx_boyStepsSound=39;
	public static final int Sfx_girlStepsSound=38;
	public static final int Sfx_fireSound=40;
	public static final int Sfx_heartBeat1Sound=41;
	public static final int Sfx_heartBeat2Sound=42;
	public static final int Sfx_objectBounceSound=43;
	public static final int Sfx_tickSound=44;
	public static final int Sfx_ghostSound=45;
	public static final int Sfx_mouseScreamSound=46;
	public static final int Sfx_batScreamSound=47;
	public static final int Sfx_drakyLaughSound=48;
	public static final int Sfx_zombie2Sound=49;
	public static final int Sfx_moanSound=50;
	public static final int Sfx_moan2Sound=51;
	public static final int Sfx_zombieSound=52;
	public static final int Sfx_ray2Sound=53;
	
	/**
	 * Image ids for GraphicsSupport. They are not contiguous: some numbers have no name here, and
	 * later blocks are not in numeric order. A window image used with drawWindow needs its middle
	 * tile at the next id.
	 */
	public static final int Gfx_buyButton=0;
	public static final int Gfx_advertising1=1;
	public static final int Gfx_logo=2;
	public static final int Gfx_menubg1=3;
	public static final int Gfx_menubg2=4;
	public static final int Gfx_splash=5;
	public static final int Gfx_splash_logo=6;
	public static final int Gfx_boton=7;
	public static final int Gfx_boton_right=9;
	public static final int Gfx_right=11;
	public static final int Gfx_accept=13;
	public static final int Gfx_back=14;
	public static final int Gfx_trialSplash=15;
	public static final int Gfx_gameover=16;
	public static final int Gfx_lamp_l1=17;
	public static final int Gfx_lamp_l2=18;
	public static final int Gfx_jonny_r1=19;
	public static final int Gfx_jonny_r2=20;
	public static final int Gfx_jonny_r3=21;
	public static final int Gfx_jonny_r4=22;
	public static final int Gfx_jonny_r5=23;
	public static final int Gfx_jonny_ur1=24;
	public static final int Gfx_jonny_ur2=25;
	public static final int Gfx_jonny_ur3=26;
	public static final int Gfx_jonny_ur4=27;
	public static final int Gfx_jonny_ur5=28;
	public static final int Gfx_jonny_u1=29;
	public static final int Gfx_jonny_u2=30;
	public static final int Gfx_jonny_u3=31;
	public static final int Gfx_jonny_u4=32;
	public static final int Gfx_jonny_u5=33;
	
	public static final int Gfx_jonny_d1=34;
	public static final int Gfx_jonny_d2=35;
	public static final int Gfx_jonny_d3=36;
	public static final int Gfx_jonny_d4=37;
	public static final int Gfx_jonny_d5=38;
	
	public static final int Gfx_jonny_dr1=39;
	public static final int Gfx_jonny_dr2=40;
	public static final int Gfx_jonny_dr3=41;
	public static final int Gfx_jonny_dr4=42;
	public static final int Gfx_jonny_dr5=43;
	
	public static final int Gfx_jonny_dead2=44;
	public static final int Gfx_jonny_dead3=45;
	public static final int Gfx_jonny_dead4=46;
	public static final int Gfx_jonny_scare=47;
	public static final int Gfx_jonny_collision_r=48;
	public static final int Gfx_jonny_collision_ur=49;
	public static final int Gfx_jonny_collision_u=50;
	public static final int Gfx_jonny_collision_d=51;
	public static final int Gfx_jonny_collision_dr=52;
	public static final int Gfx_jonny_vampy=53;
	
	
	public static final int Gfx_lucy_r1=54;
	public static final int Gfx_lucy_r2=55;
	public static final int Gfx_lucy_r3=56;
	public static final int Gfx_lucy_r4=57;
	public static final int Gfx_lucy_r5=58;
	
	public static final int Gfx_lucy_ur1=59;
	public static final int Gfx_lucy_ur2=60;
	public static final int Gfx_lucy_ur3=61;
	public static final int Gfx_lucy_ur4=62;
	public static final int Gfx_lucy_ur5=63;
	
	public static final int Gfx_lucy_u1=64;
	public static final int Gfx_lucy_u2=65;
	public static final int Gfx_lucy_u3=66;
	public static final int Gfx_lucy_u4=67;
	public static final int Gfx_lucy_u5=68;
	
	public static final int Gfx_lucy_d1=69;
	public static final int Gfx_lucy_d2=70;
	public static final int Gfx_lucy_d3=71;
	public static final int Gfx_lucy_d4=72;
	public static final int Gfx_lucy_d5=73;
	
	public static final int Gfx_lucy_dr1=74;
	public static final int Gfx_lucy_dr2=75;
	public static final int Gfx_lucy_dr3=76;
	public static final int Gfx_lucy_dr4=77;
	public static final int Gfx_lucy_dr5=78;
	
	public static final int Gfx_lucy_dead2=79;
	public static final int Gfx_lucy_dead3=80;
	public static final int Gfx_lucy_dead4=81;
	public static final int Gfx_lucy_scare=82;
	public static final int Gfx_lucy_collision_r=83;
	public static final int Gfx_lucy_collision_ur=84;
	public static final int Gfx_lucy_collision_u=85;
	public static final int Gfx_lucy_collision_d=86;
	public static final int Gfx_lucy_collision_dr=87;
	public static final int Gfx_lucy_vampy=88;
	
	public static final int Gfx_ojitos_jonny_down=89;
	public static final int Gfx_ojitos_jonny_down_left=90;
	public static final int Gfx_ojitos_jonny_left=91;
	public static final int Gfx_ojitos_jonny_up_left=92;
	public static final int Gfx_ojitos_jonny_vampire=93;
	
	public static final int Gfx_ojitos_lucy_down=94;
	public static final int Gfx_ojitos_lucy_down_left=95;
	public static final int Gfx_ojitos_lucy_left=96;
	public static final int Gfx_ojitos_lucy_up_left=97;
	public static final int Gfx_ojitos_lucy_vampire=98;
	
	public static final int Gfx_ojitos_collision_down=99;
	public static final int Gfx_ojitos_collision_down_left=100;
	public static final int Gfx_ojitos_collision_left=101;
	public static final int Gfx_ojitos_collision_up_left=102;
	
	
	public static final int Gfx_traces_jon_up=103;
	public static final int Gfx_traces_jon_up_left=104;
	public static final int Gfx_traces_lu_up=105;
	public static final int Gfx_traces_lu_up_left=106;
	
	public static final int Gfx_mouse_up1=107;
	public static final int Gfx_mouse_up2=108;
	public static final int Gfx_mouse_up_left1=109;
	public static final int Gfx_mouse_up_left2=110;
	
	public static final int Gfx_vampy_r=111;
	public static final int Gfx_vampy_ur=112;
	public static final int Gfx_vampy_u=113;
	public static final int Gfx_vampy_d=114;
	public static final int Gfx_vampy_dr=115;
	
	public static final int Gfx_vampy_shy_r=116;
	public static final int Gfx_vampy_shy_ur=117;
	public static final int Gfx_vampy_shy_u=118;
	public static final int Gfx_vampy_shy_d=119;
	public static final int Gfx_vampy_shy_dr=120;
	
	public static final int Gfx_vampy_nip_r1=121;
	public static final int Gfx_vampy_nip_r2=122;
	
	public static final int Gfx_vampy_nip_ur1=123;
	public static final int Gfx_vampy_nip_ur2=124;
	
	public static final int Gfx_vampy_nip_u1=125;
	public static final int Gfx_vampy_nip_u2=126;
	
	public static final int Gfx_vampy_nip_d1=127;
	public static final int Gfx_vampy_nip_d2=128;
	
	public static final int Gfx_vampy_nip_dr1=129;
	public static final int Gfx_vampy_nip_dr2=130;
	
	public static final int Gfx_vampy_asleep=131;
	public static final int Gfx_vampy_scare=132;
	public static final int Gfx_vampy_dead=133;
	public static final int Gfx_ojitos_vampy_r=134;
	public static final int Gfx_ojitos_vampy_ur=135;
	public static final int Gfx_ojitos_vampy_d=136;
	public static final int Gfx_ojitos_vampy_dr=137;
	public static final int Gfx_ojitos_vampy_shy_r=138;
	public static final int Gfx_ojitos_vampy_shy_ur=139;
	public static final int Gfx_ojitos_vampy_shy_d=140;
	public static final int Gfx_ojitos_vampy_shy_dr=141;
	
	public static final int Gfx_ojitos_vampy_nip_r=142;
	public static final int Gfx_ojitos_vampy_nip_ur=143;
	public static final int Gfx_ojitos_vampy_nip_d=144;
	public static final int Gfx_ojitos_vampy_nip_dr=145;
	
	public static final int Gfx_sprites_bat_vampy=146;
	public static final int Gfx_sprites_bat_vampy_wings1=147;
	public static final int Gfx_sprites_bat_vampy_wings2=148;
	public static final int Gfx_sprites_bat_vampy_wings3=149;
	
	public static final int Gfx_vampy_love=150;
	
	/**
	 * Ids 151 to 153 have no name in this list.
	 */
	public static final int Gfx_explosion_cloud_1=154;
	public static final int Gfx_explosion_cloud_2=155;
	public static final int Gfx_explosion_cloud_3=156;
	public static final int Gfx_explosion_cloud_4=157;
	public static final int Gfx_explosion_cloud_5=158;
	public static final int Gfx_tiles_level1=159;
	
	/**
	 * From here on the sprite ids jump around (193, 202, 198, 208, 188, ...), so a new id must be
	 * checked against every constant to avoid a clash.
	 */
	public static final int Gfx_sprites_mesita=193;
	public static final int Gfx_sprites_mesa=194;
	
	public static final int Gfx_sprites_alto_puerta_big1=202;
	public static final int Gfx_sprites_alto_puerta_big2=203;
	public static final int Gfx_sprites_alto_puerta_small=204;
	public static final int Gfx_sprites_alto_puerta_small2=205;
	
	public static final int Gfx_sprites_fuego_antorcha1=198;
	public static final int Gfx_sprites_fuego_antorcha2=199;
	public static final int Gfx_sprites_fuego_antorcha3=200;
	public static final int Gfx_sprites_fuego_antorcha4=201;
	
	public static final int Gfx_sprites_mainDoor_up=208;
	
	public static final int Gfx_sprites_sombra_calavera=188;
	public static final int Gfx_sprites_sombra_mesita=189;
	public static final int Gfx_sprites_sombra_mesa=190;
	public static final int Gfx_sprites_sombra_ataud=191;
	
	public static final int Gfx_sprites_palanca_off=206;
	public static final int Gfx_sprites_palanca_on=207;
	
	public static final int Gfx_sprites_franky_r1=231;
	public static final int Gfx_sprites_franky_r2=232;
	public static final int Gfx_sprites_franky_r3=233;
	public static final int Gfx_sprites_franky_r4=234;
	public static final int Gfx_sprites_franky_r5=235;
	
	public static final int Gfx_sprites_franky_d1=241;
	public static final int Gfx_sprites_franky_d2=242;
	public static final int Gfx_sprites_franky_d3=243;
	public static final int Gfx_sprites_franky_d4=244;
	public static final int Gfx_sprites_franky_d5=245;
	
	public static final int Gfx_sprites_franky_u1=236;
	public static final int Gfx_sprites_franky_u2=237;
	public static final int Gfx_sprites_franky_u3=238;
	public static final int Gfx_sprites_franky_u4=239;
	public static final int Gfx_sprites_franky_u5=240;
	
	public static final int Gfx_sprites_mace=267;
	
	public static final int Gfx_sprites_glasses=266;
	
	public static final int Gfx_sprites_ouija=195;
	public static final int Gfx_sprites_ataud_abierto=196;
	public static final int Gfx_sprites_ataud_cerrado=197;
	
	public static final int Gfx_sprites_x=213;
	public static final int Gfx_sprites_x2=214;
	public static final int Gfx_sprites_x3=215;
	public static final int Gfx_sprites_garlic=216;
	
	public static final int Gfx_sprites_stain=220;
	public static final int Gfx_sprites_bat=221;
	public static final int Gfx_sprites_bat_wings1=222;
	public static final int Gfx_sprites_bat_wings2=223;
	public static final int Gfx_sprites_bat_wings3=224;
	public static final int Gfx_sprites_ghost=225;
	public static final int Gfx_sprites_calavera_e=226;
	public static final int Gfx_sprites_tick=227;
	public static final int Gfx_sprites_tick_legs1=228;
	public static final int Gfx_sprites_tick_legs2=229;
	public static final int Gfx_sprites_tick_legs3=230;
	
	public static final int Gfx_sprites_torch_light1=247;
	public static final int Gfx_sprites_torch_light2=248;
	public static final int Gfx_sprites_map_symbols=298;
	
	public static final int Gfx_sprites_key_l2=286;
	public static final int Gfx_sprites_key_l3=287;
	public static final int Gfx_sprites_key_l4=288;
	
	public static final int Gfx_sprites_calavera=192;
	public static final int Gfx_sprites_ckey=278;
	public static final int Gfx_sprites_mdkey=289;
	public static final int Gfx_sprites_key=251;
	public static final int Gfx_sprites_pick=277;
	public static final int Gfx_sprites_syringe=276;
	public static final int Gfx_sprites_crowbar=254;
	
	public static final int Gfx_sprites_shovel=269;
	public static final int Gfx_sprites_torch=246;
	public static final int Gfx_sprites_map=249;
	public static final int Gfx_sprites_book=250;
	public static final int Gfx_sprites_crucifix=252;
	public static final int Gfx_sprites_lamp=253;
	public static final int Gfx_sprites_ring=270;
	public static final int Gfx_sprites_disk=272;
	public static final int Gfx_sprites_teapot=271;
	public static final int Gfx_sprites_gramophone=273;
	public static final int Gfx_sprites_padlock=279;
	public static final int Gfx_sprites_shield=282;
	public static final int Gfx_sprites_sword=281;
	public static final int Gfx_sprites_chalice=293;
	public static final int Gfx_sprites_cup=290;
	public static final int Gfx_sprites_deeds=291;
	public static final int Gfx_sprites_feather=292;
	public static final int Gfx_sprites_crow=295;
	public static final int Gfx_sprites_coffer=294;
	public static final int Gfx_sprites_treasure=296;
	public static final int Gfx_sprites_pumpkin=262;
	
	public static final int Gfx_sprites_potion=255;
	public static final int Gfx_sprites_potion2=256;
	public static final int Gfx_sprites_potion3=257;
	public static final int Gfx_sprites_potion4=258;
	public static final int Gfx_sprites_potion5=259;
	public static final int Gfx_sprites_potion6=260;
	public static final int Gfx_sprites_potion7=261;
	public static final int Gfx_sprites_stake=263;
	public static final int Gfx_sprites_rack=217;
	public static final int Gfx_sprites_plate=218;
	public static final int Gfx_sprites_showcase=219;
	public static final int Gfx_sprites_doll=283;
	public static final int Gfx_sprites_still=280;
	public static final int Gfx_sprites_carrycot=284;
	public static final int Gfx_sprites_collar=268;
	public static final int Gfx_sprites_note=285;
	
	
	public static final int Gfx_sprites_fruits=297;
	
	public static final int Gfx_sprites_cabinet_bg=209;
	public static final int Gfx_sprites_cabinet_top=210;
	public static final int Gfx_sprites_cabinet_closedoor=211;
	public static final int Gfx_sprites_cabinet_opendoor=212;
	/**
	 * Used as the window image for parchment messages, so id 265 must hold its middle tile; 265
	 * has no name of its own here.
	 */
	public static final int Gfx_win_parchment=264;
	public static final int Gfx_sprites_machine=314;
	
	
	public static final int Gfx_scoreboard_the_end=315;
	public static final int Gfx_scoreboard_heart1=316;
	public static final int Gfx_scoreboard_heart2=317;
	public static final int Gfx_scoreboard_heart3=318;
	public static final int Gfx_scoreboard_jonny=319;
	public static final int Gfx_scoreboard_lucy=320;
	public static final int Gfx_swap_buttom_jonny=321;
	public static final int Gfx_swap_buttom_lucy=322;
	public static final int Gfx_options_buttom=323;
	
	public static final int Gfx_touch_pad=324;
	
	/**
	 * The Gfxbuf ids continue numbering after the last Gfx id (324), from 325 to 330.
	 */
	public static final int Gfxbuf_backgroundImage=325;
	public static final int Gfxbuf_actorText1=326;


	public static final int Gfxbuf_actorText_jonny = 327;
	public static final int Gfxbuf_actorText_lucy = 328;
	public static final int Gfxbuf_actorText_vampy = 329;


	public static final int Gfxbuf_map = 330;
	/**
	 * Geometry of the last window drawn by the five-argument drawWindow: x, top y, total height,
	 * image id, tile height and tile count. redrawWindow replays from these values, so they always
	 * describe the most recent call.
	 */
	public static int currentWin_x, currentWin_y,currentWin_h,currentWin_gfx,currentWin_th,currentWin_nt;
	
	/**
	 * Starts true; it is a mutable static, not a constant, so any class can change it at run time.
	 */
	public static boolean OPTIMIZE_MAP=true;
	
	static ray currentRay;
	
	public static int controlMode = 0;
	
	
	static long demo_current_time_limit;
	/**
	 * Both limits start at -1, and finalizeStaticObjects does not reset them.
	 */
	static int demo_time_limit=-1,demo_level_limit=-1;
	
	//Language dependent objects
	static PEString confirmText[];
	/**
	 * Picks one element at random by asking the engine for an index bounded by the array length.
	 * An empty array has no valid index, so the access throws.
	 */
	public static byte getARandomValueFormArray(byte [] posibilities)
	{
		return posibilities [ myEngine.getRndInt (posibilities.length) ];
	}
	
	/**
	 * Int version of the byte helper above, with the same rule for empty arrays.
	 */
	public static int getARandomValueFormArray (int [] posibilities)
	{
		return posibilities [ myEngine.getRndInt (posibilities.length) ];
	}
	
	/**
	 * Scans from the last element down and returns on the first match, so duplicates do not
	 * matter. An empty array returns false and a null array throws NullPointerException.
	 */
	public static boolean contains (byte []values, byte value)
	{
		for (int i = values.length - 1 ; i  >= 0 ; --i)
		{
			if (value == values[i])
				return true;
		}
		
		return false;
	}
	
	/**
	 * Centres the engine's random double on zero and scales it by range. If getRndDouble yields
	 * values in [0, 1), then range 10 with a draw of 0.8 gives (0.8 - 0.5) * 10 = 3.0, and results
	 * stay within about ±range/2.
	 */
	public static double getDisplacement (double range)
	{
		return (myEngine.getRndDouble () - .5) * range;
	}
	
	/**
	 * Rounds a wanted height up to whole tiles of the image, with at least two tiles (top and
	 * bottom), then caps the result at the screen height. Example with tile 32: wh 100 gives (99 /
	 * 32) + 1 = 4 tiles, so 128; wh 10 gives 1 tile, raised to 2, so 64. Integer division
	 * truncates toward zero, so wh 0 also gives 2 tiles. A zero image height throws
	 * ArithmeticException.
	 */
	public static int getWindowHeight (int wh, int gfx_id)
	{
		int wth = gs.getImageHeight (gfx_id);
		
		int wnt = ((wh - 1) / wth) + 1;
		
		// Fewer than two tiles would leave no room for both edge tiles that drawWindow always
		// paints.
		if (wnt <= 1)
			wnt = 2;
		
		int _h = wnt * wth;
		
		if (_h > gs.screenHeight)
			_h = gs.screenHeight;
		
		return _h;
	}
	/**
	 * Takes top and bottom y and passes on the difference as the height, centred horizontally on
	 * midScreenWidth through drawWindow2.
	 */
	public static 	void drawWindow (int y1, int y2, int gfx_id)
	{
		drawWindow2 (y1, y2 - y1, gfx_id);
	}
	
	public static void drawWindowEx (int _x, int y1, int y2, int gfx_id)
	{
		drawWindowEx2 (_x, y1, y2 - y1, gfx_id);
	}
	
	/**
	 * Centres the window both ways: x is midScreenWidth and y is worked out by drawWindowEx.
	 */
	public static void drawWindow (int wh,int gfx_id)
	{
		drawWindowEx (gs.midScreenWidth, wh, gfx_id);
	}
	
	/**
	 * Uses the same tile count rule as getWindowHeight but does not cap it at the screen. The top
	 * y is (screenHeight - tiles * tileHeight) >> 1: with screen 480 and 4 tiles of 32 that is
	 * (480 - 128) >> 1 = 176. A window taller than the screen gets a negative y.
	 */
	public static void drawWindowEx (int _x, int wh,int gfx_id)
	{
		int wth = gs.getImageHeight (gfx_id);
		
		int wnt = ((wh - 1) / wth) + 1;
		
		if (wnt <= 1)
			wnt = 2;
		
		drawWindow (_x, (gs.screenHeight - (wnt * wth)) >> 1, wth, wnt, gfx_id);
	}
	
	public static 	void drawWindow2 (int wy, int wh, int gfx_id)
	{
		drawWindowEx2 (gs.midScreenWidth, wy, wh, gfx_id);
	}
	
	/**
	 * Converts a pixel height at a given top y into a tile count, using the same rounding and
	 * two-tile minimum as getWindowHeight, then draws.
	 */
	public static void drawWindowEx2 (int _x, int wy, int wh, int gfx_id)
	{
		int wth = gs.getImageHeight (gfx_id);
		
		int wnt = ((wh - 1) / wth) + 1;
		
		if (wnt <= 1)
			wnt = 2;
		
		drawWindow (_x, wy, wth, wnt, gfx_id);
	}
	
	/**
	 * Paints a tiled window: one top row from gfx_id, wnt - 2 middle rows from gfx_id + 1, then
	 * one bottom row from gfx_id again. Each row is two drawImage calls at the same x that differ
	 * only in their trailing arguments. Rows go down one tile height at a time, so the bottom row
	 * sits at wy + (wnt - 1) * wth.
	 */
	public static 	void drawWindow (int _x, int wy, int wth, int wnt, int gfx_id)
	{	
		// Resets the clip first so a clip left by earlier drawing cannot cut off part of the
		// window.
		gs.fullClip ();
		
		// Stored before drawing so redrawWindow can repeat exactly this call.
		currentWin_x = _x;
		currentWin_y = wy;
		currentWin_th = wth;
		currentWin_nt = wnt;
		currentWin_gfx = gfx_id;
		
		currentWin_h = wnt * wth;
		
		//Top edge
		gs.drawImage (gfx_id, _x, wy, 1);
		gs.drawImage (gfx_id, _x, wy, 0, 4);
		
		// i tracks the y of the next row; after the loop it is the bottom row's y.
		int i = wy + wth;
		
		//Middle rows use the next image
		for (int norows = 0 ; norows < wnt - 2; ++norows , i += wth)
		{
			gs.drawImage (gfx_id + 1 , _x, i, 1);
			gs.drawImage (gfx_id + 1, _x, i, 0, 4);
		}
		
		//Bottom edge
		gs.drawImage (gfx_id, _x, i, 1, 6);
		gs.drawImage (gfx_id, _x, i, 0, 2);
	}
	
	/**
	 * Repeats the last five-argument drawWindow call from the saved fields. If no window has been
	 * drawn yet, all values are still 0.
	 */
	public static 	void redrawWindow ()
	{
		drawWindow (currentWin_x, currentWin_y, currentWin_th, currentWin_nt,currentWin_gfx);
	}
	
	/**
	 * Nulls the shared object references so they can be garbage collected. Afterwards any helper
	 * here that touches gs or myEngine throws NullPointerException until they are assigned again.
	 * Int and boolean statics such as currentLevel, gameSubState, lite and the window fields keep
	 * their values, and so do the three key arrays, while their Rectangle arrays are nulled.
	 */
	public static void finalizeStaticObjects()
	{
		//Engine
		myEngine = null;
		
		//Graphics
		gs = null;
		rs = null;
		ss = null;
		
		myMap = null;
		
		//States
		myGameState = null;
		
		//Personajes
		currentPlayer = null;
		jonny = null;
		lucy = null;
		myVampy = null;
		
		//Otros
		familyMember = null;
		gameFonts = null;
		
		currentRay = null;
		bookTextsIDs = null;
		noteTextsIDs = null;
		confirmText = null;
		myConfirmScreenVK_rects = null;
		myConfirmScreenVK_accept_rects = null;
		myConfirmScreenVK_back_rects = null;
	}
	
	/**
	 * Wrap width for parchment text. It starts at 0 and must be set before preDrawParchmentMsg,
	 * because getInRows wraps to this width.
	 */
	static int parchmentMsg_w;
	/**
	 * Top, bottom and text y of the parchment window, written by preDrawParchmentMsg2 and read by
	 * drawParchmentMsg. They stay valid only until the next pre-draw call.
	 */
	private static int parchmentMsg_wy1;
	private static int parchmentMsg_wy2;
	private static int parchmentMsg_ty;
	
	/**
	 * Fetches the text with this id from the engine and wraps it into rows at spaces to fit
	 * parchmentMsg_w in the narrator font. The text height is font height times row count. It then
	 * lays out the window and returns the rows for drawParchmentMsg. It also leaves gs with the
	 * narrator font set.
	 */
	public static PEString[] preDrawParchmentMsg (int _msgId, int wy, int marginY, int anchor)
	{		
		Font _f = gameFonts [NARRATOR_FONT];
		
		gs.setFont (_f);
		
		PEString _msg [] = myEngine.getText (_msgId).getInRows (parchmentMsg_w, ' ', _f);
		
		int textHeight = _f.height * _msg.length;
		
		
		preDrawParchmentMsg2 (textHeight, wy, marginY, anchor);
		
		return _msg;
	}
	
	/**
	 * Requests a window tall enough for the text plus marginY above and below, then places it by
	 * anchor. Example with tile 32: 3 rows of 20 px and margin 35 ask for 130, which rounds up to
	 * 5 tiles, so 160. Anchor 4 at wy 240 gives top 160, bottom 320 and text y 160 + ((160 - 60)
	 * >> 1) = 210.
	 */
	public static void preDrawParchmentMsg2 (int textHeight, int wy, int marginY, int anchor)
	{
		int _wh = getWindowHeight (textHeight + marginY + marginY, Gfx_win_parchment);
		
		//ANCHOR MANAGEMENT
		switch (anchor)
		{
		// For these anchors wy is the window's top.
		case 0: 
		case 1:
		case 5:
			
			parchmentMsg_wy1 = wy;
			
			break;
			
		// For these anchors wy is the window's bottom, so the window extends upward.
		case 2: 
		case 3:
		case 8:
			
			parchmentMsg_wy1 = wy - _wh;
			
			break;
			
		// Anchor 4 centres the window on wy. Any anchor value not listed leaves parchmentMsg_wy1
		// as it was, and the lines below still recompute the bottom and text y from it.
		case 4:
			
			parchmentMsg_wy1 = wy - (_wh >> 1);
			
		}
		
		
		parchmentMsg_wy2 = parchmentMsg_wy1 + _wh;
		
		// Centres the text block inside the window, which may be taller than the text because of
		// tile rounding.
		parchmentMsg_ty = parchmentMsg_wy1 + ((_wh - textHeight) >> 1);
	}
	
	/**
	 * Must follow a preDrawParchmentMsg or preDrawParchmentMsg2 call, whose stored y values it
	 * uses. The window is drawn centred on midScreenWidth. A null msg draws only the empty
	 * parchment. After the text, the paint effect is reset to 0.
	 */
	public static 	void drawParchmentMsg (PEString msg[], Font f)
	{
		drawWindow (parchmentMsg_wy1, parchmentMsg_wy2, Gfx_win_parchment);
		
		if (msg != null)
		{
			gs.setFont (f);
			gs.drawText (msg, gs.midScreenWidth, parchmentMsg_ty, 5);
			gs.setPaintEffect (0);
		}
	}
	
	/**
	 * Nulled by finalizeStaticObjects.
	 */
	static HashMap<Integer, Integer> bookTextsIDs;
	static HashMap<Integer, Integer> noteTextsIDs;
	/**
	 * Set by showConfirmMsg and read by paintConfirmMsg to decide which corner icons to draw.
	 */
	static boolean confirm_acceptButton, confirm_backButton;
	
	protected static void paintBlackScreen ()
	{
		//PAINT THE CANVAS BLACK
		gs.setColor (0xFF000000);
		gs.fullClip ();
		gs.fillArea (0, 0, gs.screenWidth, gs.screenHeight);
	}
	
	/**
	 * Shows a confirmation with both accept and back buttons.
	 */
	public static void showConfirmMsg (int _text)
	{
		showConfirmMsg (_text, true, true);
	}
	
	/**
	 * Stores which buttons to show, wraps and lays out the text centred on the middle of the
	 * screen (anchor 4) with a margin of trValue(35), and rebuilds the engine's touch buttons. The
	 * buttons are added between initTouchButtons and finishTouchButtons, and that order is kept.
	 * paintConfirmMsg then draws from the stored state.
	 */
	public static void showConfirmMsg (int _text, boolean _accept, boolean _back)
	{
		confirm_acceptButton = _accept;
		confirm_backButton = _back;
		
		confirmText = preDrawParchmentMsg (_text, gs.midScreenHeight, gs.trValue (35), 4);
		
		myEngine.initTouchButtons ();
		
		if (_accept && _back)
		{
			myEngine.addTouchButtons (myConfirmScreenVK, myConfirmScreenVK_rects);
		}
		
		else if (_accept)
		{
			myEngine.addTouchButtons (myConfirmScreenVK_accept, myConfirmScreenVK_accept_rects);
		}
		
		else
		{
			myEngine.addTouchButtons (myConfirmScreenVK_back, myConfirmScreenVK_back_rects);
			
		}
		
		myEngine.finishTouchButtons ();
	}
	
	//Confirmation screen controls
	static int myConfirmScreenVK []
	           			   = new int []
           			   				 {
	                       				8,
	                       				9,
           			   				 };
	
	static int myConfirmScreenVK_accept []
	           			   = new int []
           			   				 {
		                       				8,
           			   				 };
	
	static int myConfirmScreenVK_back []
	           			   = new int []
           			   				 {
		                       				9,
           			   				 };
	
	/**
	 * Declared without an initializer, so these are null until assigned; addTouchButtons receives
	 * whatever they hold at the time showConfirmMsg runs.
	 */
	static Rectangle myConfirmScreenVK_rects [];
	static Rectangle myConfirmScreenVK_accept_rects [];
	static Rectangle myConfirmScreenVK_back_rects [];
	
	/**
	 * Repaints the whole confirmation screen: black background, then the parchment in the narrator
	 * font from confirmText, then icons at the bottom-left corner (0, screenHeight) and the
	 * bottom-right corner (screenWidth, screenHeight). It relies on showConfirmMsg having set
	 * confirmText, the parchment geometry and the button flags.
	 */
	protected static void paintConfirmMsg ()
	{
		paintBlackScreen ();
		drawParchmentMsg (confirmText, gameFonts [NARRATOR_FONT]);
		
		//DRAW LITTLE ICONS
		if (confirm_acceptButton)
			gs.drawImage (Gfx_accept, 0, gs.screenHeight, 2);
		
		if (confirm_backButton)
			gs.drawImage (Gfx_back, gs.screenWidth, gs.screenHeight, 3);
	}
	
	//DEMO
	static boolean lite;
}

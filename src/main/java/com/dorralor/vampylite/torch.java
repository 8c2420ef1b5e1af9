/*
 * A wall decoration that carries a flame. The base sprite is drawn with per-orientation offsets.
 * When lit, it adds a glow and one flame sprite to the room's volatile foreground list, or two
 * flame sprites in candle mode. initLevel must run before any torch is built, because it picks the
 * static offset tables that the constructor hands to super and to the flames. process animates the
 * flames and glow only while lit, and set, unset and setLight keep the foreground list in step
 * with the light flag.
 */
package com.dorralor.vampylite;

class torch extends wallObstruentDecoration
{
	//animations
	public static final int[] torch_frames = {246, 246, 246, 246};
	
	/**
	 * Flames advance one frame every fire_anim_speed engine frames, so with 2 they change only on
	 * even frames.
	 */
	public static final int fire_anim_speed = 2;
	public static final int[] torch_fire_frames = {198, 199, 200, 201,198, 199, 200, 201,198, 199, 200, 201,198, 199, 200, 201};
	/**
	 * One transform per entry of torch_fire_frames: entries 0-3 are unrotated, 4-7 use transform
	 * 2, 8-11 use 1 and 12-15 use 3, matching the four flame rows below.
	 */
	public static final int[] torch_fire_transform = 	{0,0,0,0,		//not turned
													 	 2,2,2,2,		//turned 180 degrees
													 	 1,1,1,1,		//turned 90 degrees clockwise
													  	 3,3,3,3};		//turned 270 degrees clockwise
	/**
	 * Row i holds the frame indices for orientation i, so setting anim to animIndex selects the
	 * four-frame loop for that wall side.
	 */
	public static final int[][] torch_fire_anims = {{0,1,2,3},{4,5,6,7},{8,9,10,11},{12,13,14,15}};	
	
	/**
	 * Shared by every torch and read by the constructor, setLight and unsetLight to decide whether
	 * myFire2 exists, so it must not change between building a torch and setting or unsetting it.
	 */
	public static boolean candle;
											 		
	private final static double[] TORCH_DESPX = {-7,-9,-30,-2};
	private final static double[] TORCH_DESPY = {-2,-30,-7,-9};
											 
	private final static double[] CANDLE_DESPX = {-13,-15,-22,0};
	private final static double[] CANDLE_DESPY = {0,-22,-13,-15};
	
	/**
	 * Point at the torch or candle tables chosen by initLevel; they are null before that and after
	 * finalizeStaticObjects.
	 */
	private static double[] DESPX, DESPY, FIRE_DESPX, FIRE_DESPY;
	
	private final static double[] TORCH_FIRE_DESPX = 	{-4,-4,-4,-4,	-6,-6,-6,-6,	-2,-2,-2,-2,	-25,-25,-25,-25};
	private final static double[] TORCH_FIRE_DESPY = 	{-25,-25,-25,-25,	-2,-2,-2,-2,	-4,-4,-4,-4,	-6,-6,-6,-6};
														
	private final static double[] CANDLE_FIRE1_DESPX = 	{-12,-12,-12,-12,	-13,-13,-13,-13,	-2,-2,-2,-2,	-25,-25,-25,-25};
	private final static double[] CANDLE_FIRE1_DESPY =	{-25,-25,-25,-25,	-2,-2,-2,-2,		-12,-12,-12,-12,-13,-13,-13,-13};
	
	private final static double[] CANDLE_FIRE2_DESPX = 	{3,3,3,3,	2,2,2,2,	-2,-2,-2,-2,	-25,-25,-25,-25};
	private final static double[] CANDLE_FIRE2_DESPY = 	{-25,-25,-25,-25,	-2,-2,-2,-2,		3,3,3,3,2,2,2,2};
	
	/**
	 * Glow offset from the decoration position, indexed by animIndex (0-3).
	 */
	private final static double[] GLOW_DESPX = {0,0,10,-10};
	private final static double[] GLOW_DESPY = {-10,10,0,0};	
	
	decorationInfo myDecorationInfo;
	glow myGlow;
	sprite myFire, myFire2;
	
	/**
	 * Whether the flames and glow are shown and animated.
	 */
	boolean light;
	
	public static void initLevel ()
	{
		// Level 0 uses torches; every later level uses candles with a second flame.
		candle = currentLevel > 0;
		if (candle)
		{
			DESPX = CANDLE_DESPX;
			DESPY = CANDLE_DESPY;
			FIRE_DESPX = CANDLE_FIRE1_DESPX;
			FIRE_DESPY = CANDLE_FIRE1_DESPY;
		}
		else
		{
			DESPX = TORCH_DESPX;
			DESPY = TORCH_DESPY;
			FIRE_DESPX = TORCH_FIRE_DESPX;
			FIRE_DESPY = TORCH_FIRE_DESPY;
		}
	}	
	
	protected void setDecorationInfo (decorationInfo di) 
	{
		myDecorationInfo = di;
	}	
			
	public torch (room _myRoom, decorationInfo _di, byte animIndex, boolean _light)
	{
	
		// DESPX and DESPY are whatever initLevel last selected, so it must have run for the
		// current level first.
		super (_myRoom, _di, 
				DESPX, DESPY,
				torch_frames, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, ANIMS_NO_ANIM_4ROT_TRANSFORM, WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX);

		// x and y are already set by super, so the glow is placed relative to the decoration;
		// animIndex must be 0-3 to index GLOW_DESPX and GLOW_DESPY.
		myGlow = new glow (_myRoom, x+GLOW_DESPX[animIndex], y+GLOW_DESPY[animIndex]);
		myFire = new sprite (_myRoom, x, y, 
							FIRE_DESPX, FIRE_DESPY, 
							torch_fire_frames, torch_fire_transform, torch_fire_anims);
		// The decoration and the flame share animIndex, so the flame's anim row matches the wall
		// side.
		myFire.anim = anim = animIndex;
		myFire.randomSec();
		
		if (candle)
		{
			// The second candle flame always uses its own offset tables rather than FIRE_DESPX and
			// FIRE_DESPY.
			myFire2 = new sprite (_myRoom, x, y, 
							CANDLE_FIRE2_DESPX, CANDLE_FIRE2_DESPY, 
							torch_fire_frames, torch_fire_transform, torch_fire_anims);
			myFire2.anim = animIndex;
			myFire2.randomSec();
		}
				
		// The flag is only stored here; the flame sprites reach the room when set runs with light
		// true.
		light = _light;	
		
		updateCollision();
				
	}
	
	public void process ()
	{
		if (light)
		{
			// For example, frame 10 advances the flames and frame 11 does not.
			if (myEngine.frame % fire_anim_speed == 0)
			{
				myFire.incSec();
				if (candle)
				{
					myFire2.incSec();
				}
			}
			
			// The glow is processed every frame while lit, not only on animation frames.
			myGlow.process();
		}
	}
	
	public void setLight (boolean l)
	{
		light = l;
		if (light)
		{
			// Lighting also marks the whole room lit, while turning the torch off leaves
			// myRoom.light as it was.
			myRoom.light = true;
			setLight();
		}
		else
		{
			unsetLight();
		}
	}
	
	public void set ()
	{
		super.set();
		// Adds the glow and flames back to the room when the decoration is set, but only if the
		// torch is lit.
		if (light)	setLight();
	}
	
	public void unset ()
	{
		super.unset();
		if (light)	unsetLight();
	}
	
	private void setLight ()
	{
		myRoom.myInfo.sprites_foreground_volatile.addObject(myGlow);
		myRoom.myInfo.sprites_foreground_volatile.addObject(myFire);
		if (candle)
		{
			myRoom.myInfo.sprites_foreground_volatile.addObject(myFire2);
		}
	}
	
	private void unsetLight ()
	{
		myRoom.myInfo.sprites_foreground_volatile.removeObject(myGlow);
		myRoom.myInfo.sprites_foreground_volatile.removeObject(myFire);
		if (candle)
		{
			myRoom.myInfo.sprites_foreground_volatile.removeObject(myFire2);
		}
	}
	
	public static void finalizeStaticObjects ()
	{
		// Drops the shared table references; initLevel must run again before new torches are
		// built.
		DESPX = DESPY = FIRE_DESPX = FIRE_DESPY = null;
	}
}

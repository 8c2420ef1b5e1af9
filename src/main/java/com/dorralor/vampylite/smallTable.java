/*
 * Small table decoration with a shadow that can hold one item. initLevel must fill the per-level
 * offset tables before any table is built, since the constructor indexes them by rotation. The
 * held item is mirrored into the decoration info, from which the constructor recreates it, is
 * registered with the room as a lamp, and is processed, painted and finished along with the table.
 */
package com.dorralor.vampylite;

class smallTable extends shadowedDecoration implements itemContainer {
	item myItem;
	smallTableDecorationInfo myDecorationInfo;
		
	
	
	
	
	/**
	 * Filled by initLevel and cleared by finalizeStaticObjects; each array is indexed by rotation
	 * 0 to 3.
	 */
	public static double [] SHADOW_DESPX;
	public static double [] SHADOW_DESPY;
	public static double [] SMALLTABLE_DESPX;
	public static double [] SMALLTABLE_DESPY;
	
	private static final int [] ORNATE_SPRITE_LITTLE_TABLE1_FRAMES = {	193,
		193,
		193,
		193 };
	private static final int [] ORNATE_SPRITE_S_LITTLE_TABLE1_FRAMES = {	189,189,189,189 };
	
	private static final relativeRectangle [] SMALLTABLE_BOUNDINGBOX = 
	{ 	new relativeRectangle ( -29,	-2,		58,		36 ),
		new relativeRectangle ( -25,	-4,		52,		40 ),
		new relativeRectangle (-21,		4,		47,		42 ),
		new relativeRectangle (-26,		4,		47,		42 ) };
		
	
	/**
	 * Levels other than 0 and 1 share the default offsets.
	 */
	public static void initLevel () {
		switch ( currentLevel ) {
			case 0:
				SMALLTABLE_DESPX = new double [] {-29,-29,-22,-23 }; 
				SMALLTABLE_DESPY = new double [] {-12,-13,-10,-10};
				SHADOW_DESPX = new double [] {-26,-27,-25,-17 };
				SHADOW_DESPY = new double [] {-5,-15,-7,-7 };
			break;
			case 1:
				SMALLTABLE_DESPX = new double [] {-29,-29,-23,-38 }; 
				SMALLTABLE_DESPY = new double [] {-23,-14,-13,-13};
				SHADOW_DESPX = new double [] {-27,-27,-25,-19 };
				SHADOW_DESPY = new double [] {-3,-16,-10,-10 };
			break;
			default:
				SMALLTABLE_DESPX = new double [] {-29,-29,-28,-27 }; 
				SMALLTABLE_DESPY = new double [] {-14,-17,-10,-10};
				SHADOW_DESPX = new double [] {-23,-23,-27,-15 };
				SHADOW_DESPY = new double [] {1,-16,-2,-2 };
			break;
		}
	}
	
	@Override
	protected void setDecorationInfo ( decorationInfo di ) {
		myDecorationInfo = ( smallTableDecorationInfo ) di;
	};
	
	
	
	
	public smallTable ( room _myRoom, smallTableDecorationInfo di, int animIndex ) {
		super ( _myRoom, di, SMALLTABLE_DESPX, SMALLTABLE_DESPY, ORNATE_SPRITE_LITTLE_TABLE1_FRAMES, TRANSFORM_ONE_FRAME_4ROT_TRANSFORM, ANIMS_NO_ANIM_4ROT_TRANSFORM, SMALLTABLE_BOUNDINGBOX );
						
		// anim selects which of the four rotations is drawn; the shadow offsets use the same
		// index.
		anim = animIndex;
		
		shadow = backgroundSprite.getInanimatedTransformableBackgroundSprite ( 
				myRoom, x + SHADOW_DESPX[animIndex], y + SHADOW_DESPY[animIndex], 
				ORNATE_SPRITE_S_LITTLE_TABLE1_FRAMES, animIndex );
		
		// Rebuilds the stored item so a table recreated from its info keeps what was on it.
		if ( di.myItemInfo != null ) {
			addItem ( (item) di.myItemInfo.getObject(_myRoom ) );
		}
			
		updateCollision();
	};

	

	@Override
	public void set () {
		super.set();
		
		// 27 is the lamp item id
		item it = getItem ( (byte) 27 );
		if ( it != null ) {
			myRoom.addLamp(it);
		}
	}
	
	
	

	
	public boolean hasItem ( player pl ) { return myItem != null; }
	
	/**
	 * With remove true, the item is also unregistered as a lamp and cleared from the info.
	 */
	public item getItem ( player pl, boolean remove ) {
		item _i = myItem;
		if ( remove )
			removeItem();
		return _i;
	}

	/**
	 * The item is placed midway between the player's put point and the table's item point, e.g. x
	 * 100 and 140 give 120; the info is updated so a rebuilt table keeps it.
	 */
	public void putItem ( player pl, item it ) {
		addItem ( it );	
		myRoom.addLamp ( it );	
		myDecorationInfo.myItemInfo = myItem.myDecorationInfo;		
		myItem.setCoords ( (pl.getPutItemX() + myDecorationInfo.getItemX() )/2, 
					(pl.getPutItemY() + myDecorationInfo.getItemY() )/2 );
	}
	
	public item getItem ( byte id ) {
		return ( myItem != null && myItem.id == id ) ? myItem: null;
	}
	
	/**
	 * Links the item back to this room and container only; lamps and the info are left to callers.
	 */
	private void addItem (  item it ) {
		myItem = it;
		myItem.myRoom = myRoom;
		myItem.myItemContainer = this;
	}
	
	public void removeItem ( byte id ) {
		if ( myItem != null && myItem.id == id )  {
			removeItem ();
		}
	}
	
	/**
	 * Unregisters the lamp before the reference is dropped, and clears the info so a rebuilt table
	 * starts empty.
	 */
	private void removeItem () {
		myRoom.removeLamp ( myItem );
		myItem = null;
		myDecorationInfo.myItemInfo = null;
	}
	
	
	
	
	
	
	@Override
	public void process () {
		if ( myItem != null )
			myItem.process();
	}
	
	
	@Override
	public void paint () {
		super.paint();
		if ( myItem != null )
			myItem.paint();
	}
	
	
	@Override
	public void finish () {
		// The item is finished before the table itself.
		if ( myItem != null )
			myItem.finish();
		super.finish();
	}
	
	
	/**
	 * After this, initLevel must run again before another table is built.
	 */
	public static void finalizeStaticObjects() {
		SMALLTABLE_DESPX = null;
		SMALLTABLE_DESPY = null;
		SHADOW_DESPX = null;
		SHADOW_DESPY = null;
	}
}

/*
 * Maps a numeric decoration id to the sprite that stands for it in a room, and holds the per-id
 * data those sprites are built from. Each instance extends representationInfo and carries an id
 * plus an x, y position. getObject switches on the id and passes the room and this info object to
 * a sprite constructor; item and uniqueItem ids also get a frame array with matching x and y
 * displacement arrays from the tables below. getSubDecorationInfo derives a new info at an offset
 * from this one, and getItemBoundingBox fills a fixed-size box around the position.
 */
package com.dorralor.vampylite;

/**
 * Adds nothing beyond representationInfo except static tables, two constructors and three methods,
 * so the id and the x, y fields it reads all come from the superclass.
 */
class decorationInfo extends representationInfo {

	/**
	 * Each public frame array is handed to an item or uniqueItem constructor in getObject as its
	 * first array argument. Single-entry arrays describe one-frame objects, and the array length
	 * must match the displacement arrays passed beside it.
	 */
	static final public int ITEM_MAP_FRAMES[]					= {	249	};	
	static final public int ITEM_CRUCIFIX_FRAMES[]				= {	252	};	
	static final public int ITEM_CROWBAR_FRAMES[]				= {	254	};	
	static final public int ITEM_KEY_FRAMES[]					= {	251	};	
	static final public int ITEM_POTION_FRAMES[]				= {	255 };	
	static final public int ITEM_POTION2_FRAMES[]				= {	256 };	
	static final public int ITEM_POTION3_FRAMES[]				= {	257 };	
	static final public int ITEM_POTION4_FRAMES[]				= {	258 };	
	static final public int ITEM_POTION5_FRAMES[]				= {	259 };	
	static final public int ITEM_POTION6_FRAMES[]				= {	260 };	
	static final public int ITEM_POTION7_FRAMES[]				= {	261 };	
	static final public int ITEM_STAKE_FRAMES[]					= {	263	};	
	static final public int ITEM_PUMPKIN_FRAMES[]				= {	262 };	
	static final public int ITEM_GLASSES_FRAMES[]				= {	266 };	
	static final public int ITEM_MACE_FRAMES[]					= {	267 };
	static final public int ITEM_COLLAR_FRAMES[]				= {	268 };	
	static final public int ITEM_SHOVEL_FRAMES[]				= {	269 };	
	static final public int ITEM_RING_FRAMES[]					= {	270 };	
	static final public int ITEM_TEAPOT_FRAMES[]				= {	271 };	
	static final public int ITEM_DISK_FRAMES[]					= {	272 };	
	static final public int ITEM_SYRINGE_FRAMES[]				= {	276 };	
	static final public int ITEM_KEY_LEVEL2_FRAMES[]			= {	286 };	
	static final public int ITEM_KEY_LEVEL3_FRAMES[]			= {	287 };	
	static final public int ITEM_KEY_LEVEL4_FRAMES[]			= {	288 };	
	static final public int ITEM_MAINDOOR_KEY_FRAMES[]			= {	289 };
	static final public int ITEM_PICK_FRAMES[]					= {	277 };	
	static final public int ITEM_CKEY_FRAMES[]					= {	278 };	
	static final public int ITEM_STILL_FRAMES[]					= {	280 };	
	static final public int ITEM_SWORD_FRAMES[]					= {	281 };	
	static final public int ITEM_SHIELD_FRAMES[]				= {	282 };	
	static final public int ITEM_DOLL_FRAMES[]					= {	283 };	
	static final public int ITEM_CARRYCOT_FRAMES[]				= {	284 };	
	static final public int ITEM_CUP_FRAMES[]					= {	290 };	
	static final public int ITEM_SCRIPTURE_FRAMES[]				= {	291 };	
	static final public int ITEM_PEN_FRAMES[]					= {	292 };	
	static final public int ITEM_CHALICE_FRAMES[]				= {	293 };	
	static final public int ITEM_COFFER_FRAMES[]				= {	294 };	
	static final public int ITEM_CROW_FRAMES[]					= {	295 };	
	static final public int ITEM_TREASURE_FRAMES[]				= {	296 };	
	static final public int ITEM_FRUITS_FRAMES[]				= {	297 };	
	/**
	 * The two multi-entry frame tables repeat the same value twice, so both frames use one frame
	 * number and only the displacements and the transform table tell them apart.
	 */
	static final public int ITEM_DEAD_JONNY_FRAMES[]			= { 46, 46 };
	static final public int ITEM_DEAD_LUCY_FRAMES[]				= { 81, 81 };
	
	// Displacements (all frames)
	static final private double ITEM_MAP_DESPX[]				= {	-21	};
	static final private double ITEM_MAP_DESPY[]				= {	-21	};
	/**
	 * Each DESPX/DESPY pair is read by index together with its frame array, so entry i of both
	 * belongs to frame i; adding a frame to a FRAMES array needs a new entry in both arrays here
	 * too.
	 */
	static final private double ITEM_CRUCIFIX_DESPX[]			= {	-18	};
	static final private double ITEM_CRUCIFIX_DESPY[]			= {	-21	};
	static final private double ITEM_CROWBAR_DESPX[]			= {	-18	};
	static final private double ITEM_CROWBAR_DESPY[]			= {	-16	};
	static final private double ITEM_KEY_DESPX[]				= {	-16	};
	static final private double ITEM_KEY_DESPY[]				= {	-18	};
	/**
	 * This single potion pair is shared by ids 23, 24, 25 and 81 to 84, so changing it moves all
	 * seven potion variants at once.
	 */
	static final private double ITEM_POTION_DESPX[]				= {	-15	};
	static final private double ITEM_POTION_DESPY[]				= {	-19	};
	static final private double ITEM_STAKE_DESPX[]				= {	-20	};
	static final private double ITEM_STAKE_DESPY[]				= {	-17	};
	static final private double ITEM_PUMPKIN_DESPX[]			= {	-20	};
	static final private double ITEM_PUMPKIN_DESPY[]			= {	-22	};
	static final private double ITEM_GLASSES_DESPX[]			= {	-18	};
	static final private double ITEM_GLASSES_DESPY[]			= {	-16	};
	static final private double ITEM_MACE_DESPX[]				= {	-19	};
	static final private double ITEM_MACE_DESPY[]				= {	-18	};
	static final private double ITEM_COLLAR_DESPX[]				= {	-16	};
	static final private double ITEM_COLLAR_DESPY[]				= {	-19	};
	static final private double ITEM_SHOVEL_DESPX[]				= {	-19	};
	static final private double ITEM_SHOVEL_DESPY[]				= {	-19	};
	static final private double ITEM_RING_DESPX[]				= {	-16	};
	static final private double ITEM_RING_DESPY[]				= {	-17	};
	static final private double ITEM_TEAPOT_DESPX[]				= {	-21	};
	static final private double ITEM_TEAPOT_DESPY[]				= {	-16	};
	static final private double ITEM_DISK_DESPX[]				= {	-16	};
	static final private double ITEM_DISK_DESPY[]				= {	-16	};	
	static final private double ITEM_SYRINGE_DESPX[]			= {	-19	};
	static final private double ITEM_SYRINGE_DESPY[]			= {	-19	};
	static final private double ITEM_KEY_LEVEL2_DESPX[]			= {	-19	};
	static final private double ITEM_KEY_LEVEL2_DESPY[]			= {	-18	};
	static final private double ITEM_KEY_LEVEL3_DESPX[]			= {	-19	};
	static final private double ITEM_KEY_LEVEL3_DESPY[]			= {	-18	};
	static final private double ITEM_KEY_LEVEL4_DESPX[]			= {	-19	};
	static final private double ITEM_KEY_LEVEL4_DESPY[]			= {	-19	};
	static final private double ITEM_MAINDOOR_KEY_DESPX[]		= {	-19	};
	static final private double ITEM_MAINDOOR_KEY_DESPY[]		= {	-22	};
	static final private double ITEM_CKEY_DESPX[]				= {	-16	};
	static final private double ITEM_CKEY_DESPY[]				= {	-18	};
	static final private double ITEM_PICK_DESPX[]				= {	-19	};
	static final private double ITEM_PICK_DESPY[]				= {	-19	};
	static final private double ITEM_STILL_DESPX[]				= {	-21	};
	static final private double ITEM_STILL_DESPY[]				= {	-22	};
	static final private double ITEM_SWORD_DESPX[]				= {	-21	};
	static final private double ITEM_SWORD_DESPY[]				= {	-21	};
	static final private double ITEM_SHIELD_DESPX[]				= {	-23	};
	static final private double ITEM_SHIELD_DESPY[]				= {	-24	};
	static final private double ITEM_DOLL_DESPX[]				= {	-22	};
	static final private double ITEM_DOLL_DESPY[]				= {	-26	};
	static final private double ITEM_CARRYCOT_DESPX[]			= {	-25	};
	static final private double ITEM_CARRYCOT_DESPY[]			= {	-26	};
	static final private double ITEM_CUP_DESPX[]				= {	-16	};
	static final private double ITEM_CUP_DESPY[]				= {	-17	};
	static final private double ITEM_SCRIPTURE_DESPX[]			= {	-23	};
	static final private double ITEM_SCRIPTURE_DESPY[]			= {	-22	};
	static final private double ITEM_PEN_DESPX[]				= {	-21	};
	static final private double ITEM_PEN_DESPY[]				= {	-17	};
	static final private double ITEM_CHALICE_DESPX[]			= {	-18	};
	static final private double ITEM_CHALICE_DESPY[]			= {	-23	};
	static final private double ITEM_COFFER_DESPX[]				= {	-18	};
	static final private double ITEM_COFFER_DESPY[]				= {	-26	};
	static final private double ITEM_CROW_DESPX[]				= {	-21	};
	static final private double ITEM_CROW_DESPY[]				= {	-21	};
	static final private double ITEM_TREASURE_DESPX[]			= {	-24	};
	static final private double ITEM_TREASURE_DESPY[]			= {	-26	};
	/**
	 * Two entries each because the matching frame arrays for ids 60 and 61 have two frames; for
	 * example frame 1 of id 60 uses x -78 and y -39 where frame 0 uses -31 and -49.
	 */
	static final private double ITEM_DEAD_JONNY_DESPX[]			= {	-31, -78  };
	static final private double ITEM_DEAD_JONNY_DESPY[]			= {	-49, -39 };
	static final private double ITEM_DEAD_LUCY_DESPX[]			= {	-30, -78  };
	static final private double ITEM_DEAD_LUCY_DESPY[]			= {	-49, -39 };
	static final private double ITEM_FRUITS_DESPX[]				= {	-22	};
	static final private double ITEM_FRUITS_DESPY[]				= {	-24	};	
	
	/**
	 * Passed for ids 60, 61 and 62 together with sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM; its two
	 * entries line up with the two-frame arrays used by ids 60 and 61.
	 */
	static final public int ITEM_DEAD_PLAYER_TRANSFORM[] = {0,1};
	
	/**
	 * Both entries are the same item.itemRR object, so the two frames share one rectangle; this
	 * static initialiser reads item.itemRR when this class is initialised.
	 */
	static final relativeRectangle ITEM_DEAD_PLAYER_BOUNDINGBOX[] = { item.itemRR, item.itemRR };
	
	/**
	 * Every value in these byte tables is an id that getObject turns into a calavera: 10 gives
	 * argument 0, 11 gives 2 and 12 gives 3. A value listed more often fills more slots, here 10
	 * fills four of seven and 12 the other three.
	 */
	final static public byte ORNATE_SPRITE_CALAVERA_LEFT_CORNER_POSSIBILITIES[] = 
		{ 10, 10, 10, 10, 12, 12, 12 };
	
	/**
	 * Six entries with 12 in four of them, so the non-corner left table leans towards id 12 more
	 * than the corner table does.
	 */
	final static public byte ORNATE_SPRITE_CALAVERA_LEFT_POSSIBILITIES[] = 
		{ 10, 10, 12, 12, 12, 12 };
	
	/**
	 * Mirrors the left corner table but uses id 11 where the left side uses 12.
	 */
	final static public byte ORNATE_SPRITE_CALAVERA_RIGHT_CORNER_POSSIBILITIES[] = 
		{ 10, 10, 10, 10, 11, 11, 11 };
	
	final static public byte ORNATE_SPRITE_CALAVERA_RIGHT_POSSIBILITIES[] = 
		{ 10, 10, 11, 11, 11, 11 };
	
	/**
	 * The only table mixing all three ids, with 10 in four of eight slots and 11 and 12 in two
	 * each.
	 */
	final static public byte ORNATE_SPRITE_CALAVERA_UP_POSSIBILITIES[] = 
		{ 10, 10, 10, 10, 11, 11, 12, 12 };
	
	/**
	 * Book and note tables sit apart from the others but follow the same rule of one displacement
	 * entry per frame; they serve ids 21 and 59.
	 */
	static final public int ITEM_BOOK_FRAMES[]					= {	250 };	
	static final private double ITEM_BOOK_DESPX[]				= {	-23	};
	static final private double ITEM_BOOK_DESPY[]				= {	-22	};
	static final public int ITEM_NOTE_FRAMES[]					= {	285 };	
	static final private double ITEM_NOTE_DESPX[]				= {	-21	};
	static final private double ITEM_NOTE_DESPY[]				= {	-20	};
	
	/**
	 * Builds an info with an id only; position handling is left to the one-argument
	 * representationInfo constructor.
	 */
	public decorationInfo(byte _id) {
		super(_id);
	}
	
	/**
	 * Used by getSubDecorationInfo and by callers that already know where the decoration sits.
	 */
	public decorationInfo( byte _id, double _x, double _y ) {
		super(_id, _x, _y);
	}
	
	// returns a new decoration info with the given id, placed relative to this one
	public decorationInfo getSubDecorationInfo(byte _id, double addx, double addy ) {
		// Offsets are added to this info's own position, so with x 40 and addx -8 the new info
		// sits at x 32; this object is left unchanged.
		return new decorationInfo( _id, x + addx, y + addy );
	} 
	
	
	// creates the sprite object for this id (null for unknown ids)
	@Override
	public sprite getObject(room _myRoom) {
		// Stays null for any id without a case, so callers must check the result; 27, 39, 63, 64
		// and 69 to 80 are among the ids that fall through.
		decoration newItem = null;
		// Ids that are not items use their own sprite classes and take only the room and this
		// info, so their frames and sizes come from those classes rather than from the tables
		// here.
		switch( id ) {
		case 1:
			newItem = new coffin( _myRoom, this );
			break;
		case 10:
			// Ids 10, 11 and 12 all build the same class and differ only in the last argument, 0,
			// 2 or 3; the ornate tables above pick among these three ids.
			newItem = new calavera( _myRoom, this, 0 );
			break;
		case 11:
			newItem = new calavera( _myRoom, this, 2 );
			break;
		case 12:
			newItem = new calavera( _myRoom, this, 3 );
			break;
		case 19:
			newItem = new mainDoor( _myRoom, this );
			break;
		case 21:
			// Plain item ids pass three tables picked by id; the info object goes in too, so the
			// sprite can reach this id and position.
			newItem = new item(_myRoom, this, ITEM_BOOK_FRAMES, ITEM_BOOK_DESPX, ITEM_BOOK_DESPY);
			break;
		case 22:
			newItem = new item(_myRoom, this, ITEM_MAP_FRAMES, ITEM_MAP_DESPX, ITEM_MAP_DESPY);
			break;
		case 23:
			newItem = new item(_myRoom, this, ITEM_POTION_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 24:
			// Ids 24 and 25 swap only the frame array and keep the shared potion displacements.
			newItem = new item(_myRoom, this, ITEM_POTION2_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 25:
			newItem = new item(_myRoom, this, ITEM_POTION3_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 26:
			newItem = new item(_myRoom, this, ITEM_PUMPKIN_FRAMES, ITEM_PUMPKIN_DESPX, ITEM_PUMPKIN_DESPY);
			break;
		case 28:
			// Some ids build uniqueItem instead of item with the same three tables; which class an
			// id uses is fixed only by this switch.
			newItem = new uniqueItem(_myRoom, this, ITEM_KEY_FRAMES, ITEM_KEY_DESPX, ITEM_KEY_DESPY);
			break;
		case 29:
			newItem = new uniqueItem(_myRoom, this, ITEM_STAKE_FRAMES, ITEM_STAKE_DESPX, ITEM_STAKE_DESPY);
			break;
		case 30:
			newItem = new item(_myRoom, this, ITEM_CROWBAR_FRAMES, ITEM_CROWBAR_DESPX, ITEM_CROWBAR_DESPY);
			break;
		case 31:
			newItem = new item(_myRoom, this, ITEM_CRUCIFIX_FRAMES, ITEM_CRUCIFIX_DESPX, ITEM_CRUCIFIX_DESPY);
			break;
		case 32:
			newItem = new uniqueItem(_myRoom, this, ITEM_MACE_FRAMES, ITEM_MACE_DESPX, ITEM_MACE_DESPY);
			break;
		case 33:
			newItem = new item(_myRoom, this, ITEM_GLASSES_FRAMES, ITEM_GLASSES_DESPX, ITEM_GLASSES_DESPY);
			break;
		case 34:
			newItem = new uniqueItem(_myRoom, this, ITEM_COLLAR_FRAMES, ITEM_COLLAR_DESPX, ITEM_COLLAR_DESPY);
			break;
		case 35:
			newItem = new item(_myRoom, this, ITEM_SHOVEL_FRAMES, ITEM_SHOVEL_DESPX, ITEM_SHOVEL_DESPY);
			break;
		case 36:
			newItem = new uniqueItem(_myRoom, this, ITEM_RING_FRAMES, ITEM_RING_DESPX, ITEM_RING_DESPY);
			break;
		case 37:
			newItem = new uniqueItem(_myRoom, this, ITEM_TEAPOT_FRAMES, ITEM_TEAPOT_DESPX, ITEM_TEAPOT_DESPY);
			break;
		case 38:
			newItem = new uniqueItem(_myRoom, this, ITEM_DISK_FRAMES, ITEM_DISK_DESPX, ITEM_DISK_DESPY);
			break;
		case 40:
			newItem = new item(_myRoom, this, ITEM_SYRINGE_FRAMES, ITEM_SYRINGE_DESPX, ITEM_SYRINGE_DESPY);
			break;
		case 41:
			newItem = new item(_myRoom, this, ITEM_KEY_LEVEL2_FRAMES, ITEM_KEY_LEVEL2_DESPX, ITEM_KEY_LEVEL2_DESPY);
			break;
		case 42:
			newItem = new item(_myRoom, this, ITEM_KEY_LEVEL3_FRAMES, ITEM_KEY_LEVEL3_DESPX, ITEM_KEY_LEVEL3_DESPY);
			break;
		case 43:
			newItem = new item(_myRoom, this, ITEM_KEY_LEVEL4_FRAMES, ITEM_KEY_LEVEL4_DESPX, ITEM_KEY_LEVEL4_DESPY);
			break;			
		case 44:
			newItem = new item(_myRoom, this, ITEM_MAINDOOR_KEY_FRAMES, ITEM_MAINDOOR_KEY_DESPX, ITEM_MAINDOOR_KEY_DESPY);
			break;
		case 45:
			newItem = new item(_myRoom, this, ITEM_PICK_FRAMES, ITEM_PICK_DESPX, ITEM_PICK_DESPY);
			break;
		case 46:
			newItem = new item(_myRoom, this, ITEM_CKEY_FRAMES, ITEM_CKEY_DESPX, ITEM_CKEY_DESPY);
			break;
		case 47:
			newItem = new item(_myRoom, this, ITEM_STILL_FRAMES, ITEM_STILL_DESPX, ITEM_STILL_DESPY);
			break;
		case 48:
			newItem = new uniqueItem(_myRoom, this, ITEM_SWORD_FRAMES, ITEM_SWORD_DESPX, ITEM_SWORD_DESPY);
			break;
		case 49:
			newItem = new uniqueItem(_myRoom, this, ITEM_SHIELD_FRAMES, ITEM_SHIELD_DESPX, ITEM_SHIELD_DESPY);
			break;
		case 50:
			newItem = new uniqueItem(_myRoom, this, ITEM_DOLL_FRAMES, ITEM_DOLL_DESPX, ITEM_DOLL_DESPY);
			break;
		case 51:
			newItem = new item(_myRoom, this, ITEM_CARRYCOT_FRAMES, ITEM_CARRYCOT_DESPX, ITEM_CARRYCOT_DESPY);
			break;
		case 52:
			newItem = new uniqueItem(_myRoom, this, ITEM_CUP_FRAMES, ITEM_CUP_DESPX, ITEM_CUP_DESPY);
			break;
		case 53:
			newItem = new uniqueItem(_myRoom, this, ITEM_SCRIPTURE_FRAMES, ITEM_SCRIPTURE_DESPX, ITEM_SCRIPTURE_DESPY);
			break;
		case 54:
			newItem = new uniqueItem(_myRoom, this, ITEM_PEN_FRAMES, ITEM_PEN_DESPX, ITEM_PEN_DESPY);
			break;
		case 55:
			newItem = new item(_myRoom, this, ITEM_CHALICE_FRAMES, ITEM_CHALICE_DESPX, ITEM_CHALICE_DESPY);
			break;
		case 56:
			newItem = new item(_myRoom, this, ITEM_COFFER_FRAMES, ITEM_COFFER_DESPX, ITEM_COFFER_DESPY);
			break;
		case 57:
			newItem = new item(_myRoom, this, ITEM_CROW_FRAMES, ITEM_CROW_DESPX, ITEM_CROW_DESPY);
			break;
		case 58:
			newItem = new item(_myRoom, this, ITEM_TREASURE_FRAMES, ITEM_TREASURE_DESPX, ITEM_TREASURE_DESPY);
			break;
		case 59:
			newItem = new item(_myRoom, this, ITEM_NOTE_FRAMES, ITEM_NOTE_DESPX, ITEM_NOTE_DESPY);
			break;			
		case 60:
			// Ids 60 and 61 use the longer constructor, adding the transform table, the two-frame
			// animation constant and the per-frame bounding boxes.
			newItem = new item(_myRoom, this, ITEM_DEAD_JONNY_FRAMES, ITEM_DEAD_JONNY_DESPX, ITEM_DEAD_JONNY_DESPY, ITEM_DEAD_PLAYER_TRANSFORM, sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM, ITEM_DEAD_PLAYER_BOUNDINGBOX);
			break;
		case 61:
			newItem = new item(_myRoom, this, ITEM_DEAD_LUCY_FRAMES, ITEM_DEAD_LUCY_DESPX, ITEM_DEAD_LUCY_DESPY, ITEM_DEAD_PLAYER_TRANSFORM, sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM, ITEM_DEAD_PLAYER_BOUNDINGBOX);
			break;
		case 62:
			// Id 62 reuses the transform, animation and bounding-box tables of ids 60 and 61 while
			// passing a one-entry frame array.
			newItem = new item(_myRoom, this, ITEM_FRUITS_FRAMES, ITEM_FRUITS_DESPX, ITEM_FRUITS_DESPY, ITEM_DEAD_PLAYER_TRANSFORM, sprite.ANIMS_TWO_FRAMES_NO_TRANSFORM, ITEM_DEAD_PLAYER_BOUNDINGBOX);
			break;
		case 65:
			newItem = new garlic( _myRoom, this );
			break;			
		case 66:
			newItem = new rack( _myRoom, this );
			break;
		case 67:
			newItem = new plate( _myRoom, this );
			break;
		case 68:
			newItem = new showcase( _myRoom, this );
			break;
		// Potions
		case 81:
			// Ids 81 to 84 continue the potion set after the gap from 69 to 80, each with its own
			// frame array and the shared potion displacements.
			newItem = new item(_myRoom, this, ITEM_POTION4_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 82:
			newItem = new item(_myRoom, this, ITEM_POTION5_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 83:
			newItem = new item(_myRoom, this, ITEM_POTION6_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		case 84:
			newItem = new item(_myRoom, this, ITEM_POTION7_FRAMES, ITEM_POTION_DESPX, ITEM_POTION_DESPY);
			break;
		// Unknown ids are not an error here; they leave newItem null and the method returns null.
		default:
			break;
		} 
		// One exit point, so every case only assigns newItem and breaks.
		return newItem;
	}
	
	public void getItemBoundingBox( boundingBox bb ) {
		// Writes a 28 by 28 box centred on the position into the caller's object instead of
		// allocating one; for x 100 and y 50 it gives corners 86, 36 and 114, 64. Other fields of
		// bb are left as they were.
		bb.x1 = this.x - 14;
		bb.y1 = this.y - 14;
		bb.x2 = this.x + 14;
		bb.y2 = this.y + 14;
	}
	
}

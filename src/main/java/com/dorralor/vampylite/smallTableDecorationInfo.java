/*
 * Saved data for a small table: its position, the wall tile it stands beside and the info of the
 * item on it. getObject turns ids 14 to 17 into a table of the matching rotation, and the same id
 * offset picks where the item sits.
 */
package com.dorralor.vampylite;

class smallTableDecorationInfo extends decorationInfo implements itemContainerDecorationInfo {
	byte tx,ty;
	
	private static final short [] ITEMS_DESPX = { 0,0,2,-3 };
	private static final short [] ITEMS_DESPY = { 8,11,18,16 };
	
	decorationInfo myItemInfo;
	
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * True only when both coordinates match the stored neighbor tile.
	 */
	public boolean isNeighborWallTile ( byte _tx, byte _ty ) {
		return tx == _tx && ty == _ty;
	}
	
	
	
	
	
	
	
	
	public smallTableDecorationInfo ( byte _id, double _x, double _y, byte _tx, byte _ty ) {
		super ( _id, _x, _y );
		tx = _tx;
		ty = _ty;
	};
	
	
	
	
	
	
	
	
	
	
	@Override
	public decorationInfo hasItem ( byte id ) {
		return ( myItemInfo != null && myItemInfo.id == id ) ? myItemInfo: null;
	}
	
	@Override
	public boolean initItem( decorationInfo item ) {
		// The item's info is moved onto the table's item point, truncated to short.
		item.x = (short) getItemX();
		item.y = (short) getItemY();
		
		myItemInfo = item;
		
		return true;
	}
	

















	/**
	 * Valid only for ids 14 to 17; e.g. id 16 adds 2 to x and 18 to y.
	 */
	public double getItemX() {
		return x + ITEMS_DESPX [ id-14];
	}

	public double getItemY() {
		return y + ITEMS_DESPY [ id-14];
	}


	@Override
	public sprite getObject(room _myRoom) {
		sprite newDecoration;
			
		switch ( id ) {
			case 14:
				newDecoration = new smallTable ( _myRoom, this, 0 );
			break;
			case 15:
				newDecoration = new smallTable ( _myRoom, this, 1 );
			break;
			case 16:
				newDecoration = new smallTable ( _myRoom, this, 2 );
			break;
			case 17:
				newDecoration = new smallTable ( _myRoom, this, 3 );
			break;
			default:
				newDecoration = null;
			break;
		}
				
		return newDecoration;
	}

	
	
	
	
	
	
	@Override
	public void removeItem ( byte id ) {
		if ( hasItem ( id ) != null) {
			myItemInfo = null;
      }
	}
}

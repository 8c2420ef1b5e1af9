/*
 * An item that marks itself found in a shared flag array, indexed by id minus 27, the first time
 * it is painted inside the viewport. At that point it also tells the map to replace it with id 26
 * for this room.
 */
package com.dorralor.vampylite;

class uniqueItem extends item
{
	public static boolean [] UNIQUE_ITEMS_FOUND;
	
	public static void initUniqueItemsFound ()
	{
		// One flag per item graphic; id minus 27 must fall within this length.
		UNIQUE_ITEMS_FOUND = new boolean[ITEMS_GFXS.length];
	}
	
	public uniqueItem (room _myRoom, decorationInfo _di, int [] _frames, double[] _despX, double[] _despY)
	{			
		super (_myRoom, _di, _frames, _despX, _despY);
	}
	
	public void paint ()
	{		
		// the first time the item is seen on screen it is marked as found
		if (!UNIQUE_ITEMS_FOUND[id-27])
		{
			// Screen position after the room scroll offsets; the bounds test excludes the edges
			// themselves.
			int _x = (int) (x+room.transX), _y = (int) (y+room.transY);
	
			if (_x > 0 && _x < room.viewPort_x2 && _y > 0 && _y < room.viewPort_y2 )
			{							
				myMap.replaceUniqueItems(myRoom, id, (byte) 26);
				UNIQUE_ITEMS_FOUND[id-27] = true;
				
				// On level 0, item 28 seen before the crucifix is taken stores its room and
				// decoration info in the map.
				if (id == 28 && currentLevel == 0 && !player.takenCrucifix)
				{
					myMap.keyRoom = myRoom;
					myMap.keyItemInfo = myDecorationInfo;
				}
			}
		}
		super.paint();
	}	
	
	public static void finalizeStaticObjects ()
	{
		UNIQUE_ITEMS_FOUND = null;
	}
}

/*
 * A pickable floor item that also acts as a room lamp. While a motion is attached, it bounces as a
 * foreground sprite and collision is ignored. When the motion reports that it is done, process
 * makes the item sortable and collisionable again. setCoords also writes the position back into
 * the item's decorationInfo so that the stored placement follows the sprite.
 */
package com.dorralor.vampylite;

class item extends floorDecoration implements actionCallback
{
	public static final int[] ITEMS_GFXS=
	{253,251,263,254,252,267,266,268,269,270,271,272,273,276,286,287,288,289,277,278,280,281,282,283,284,290,291,292,293,294,295,296,285,46,81};
	/**
	 * One shared rectangle serves as the box for the item's single frame.
	 */
	static final relativeRectangle itemRR=new relativeRectangle(-10,-10,20,20);
	static final relativeRectangle[] ITEM_BOUNDINGBOX=
	{
	itemRR
	};
	
	decorationInfo myDecorationInfo;
	motion mov;
	itemContainer myItemContainer;
	
	protected void setDecorationInfo(decorationInfo _myDecorationInfo)
	{
		myDecorationInfo=_myDecorationInfo;
	}
	
	public item(room _myRoom,decorationInfo _di,int[] _frames,double[] _despX,double[] _despY)
	{
		super(_myRoom,_di,_despX,_despY,_frames,TRANSFORM_ONE_FRAME_NO_TRANSFORM,ANIMS_NO_ANIM_NO_TRANSFORM,ITEM_BOUNDINGBOX);
		updateCollision();		
	}
	
	public item(room _myRoom,decorationInfo _di,int[] _frames,double[] _despX,double[] _despY,int[] _transform,int[][] _anims,relativeRectangle[] _collisionR)
	{
		super(_myRoom,_di,_despX,_despY,_frames,_transform,_anims,_collisionR);
		updateCollision();
	}

	public void setCoords(double _x,double _y)
	{
		super.setCoords(_x,_y);
		// The stored coordinates are shorts, so fractional positions are truncated, for example
		// 12.7 becomes 12.
		myDecorationInfo.x=(short)_x;
		myDecorationInfo.y=(short)_y;
	}

	public void set()
	{
		if (mov==null)
		{
			super.set();
		}else
		{
			setAsForeground();
		}
		// Lamp registration happens in both branches; unset removes it the same way.
		myRoom.addLamp(this);
	}

	/**
	 * Moves the item into another room at the given point and records it there as a static
	 * decoration, so setCoords must run before set.
	 */
	public void set(room _myRoom,point2d _p)
	{
		myRoom=_myRoom;
		setCoords(_p.x,_p.y);
		set();
		myRoom.addStaticDecoration(myDecorationInfo);
	}

	public void unset()
	{
		if (mov==null)
		{
			super.unset();
		}else
		{
			myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
		}
		myRoom.removeLamp(this);
	}

	public boolean onCollision(actor obj)
	{
		if (mov==null)
		{
			// Only actors with id 6 or 7 are told about the contact, and only while the item is at
			// rest; returning false means the item itself never blocks.
			if (obj.id==6||obj.id==7) obj.onCollision(this);
		}
		
		return false;
	}
	
	public void process()
	{
		if (mov!=null)
		{
			if (mov.process())
			{
				mov=null;
				// The bouncing item is taken off the volatile foreground list before it is
				// re-registered as a normal sortable, collisionable decoration.
				myRoom.myInfo.sprites_foreground_volatile.removeObject(this);
				setAsSortable();
				setAsCollisionableDecoration();
			}
		}
	}

	public void initBounce(point2d _p)
	{
		mov=new sinBounceMotion(this,_p,3.5d,0.6d,20,100);
	}
	
	public void action(GameObject obj,int actionId)
	{
		switch(actionId)
		{
			case 0:
				// Action 0 plays the bounce sound, but only when the item's room is the one on
				// screen.
				if (isCurrentVisibleRoom()) ss.playSound(Sfx_objectBounceSound);
			break;
		}
	}
	
	public void exploits()
	{
		// Starts an explosion 48 units below the item's y, plus a random offset.
		myRoom.iniSimpleExplosion(x,y+48+myEngine.getRndDouble(),32);
	}
}

/*
 * An invisible floor obstacle with a collision box and no frames. It joins the room's
 * collisionable list on set and leaves it on unset, and its paint does nothing.
 */
package com.dorralor.vampylite;

class invisibleDecoration extends floorObstruentDecoration
{
	decorationInfo myDecorationInfo;
	
	protected void setDecorationInfo(decorationInfo _myDecorationInfo)
	{
		myDecorationInfo=_myDecorationInfo;
	}
	
	public invisibleDecoration(room _myRoom,decorationInfo _di,relativeRectangle[] _bb)
	{
		super(_myRoom,_di,null,null,null,null,ANIMS_NO_ANIM_NO_TRANSFORM,_bb);
		updateCollision();
	}
	
	public void set()
	{
		setAsCollisionableDecoration();
	}
	
	public void unset()
	{
		myRoom.myInfo.collisionableDecoration.removeObject(this);
	}

	public void paint(){}
}

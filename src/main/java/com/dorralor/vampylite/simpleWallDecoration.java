/*
 * Wall decoration that keeps its decoration info in its own field and recomputes its collision
 * once construction finishes.
 */
package com.dorralor.vampylite;

abstract class simpleWallDecoration extends wallObstruentDecoration {
	decorationInfo myDecorationInfo;
	
	@Override
	protected void setDecorationInfo ( decorationInfo di ) {
		myDecorationInfo = di;
	};
	
	public simpleWallDecoration ( room _myRoom, decorationInfo _di, 
									double [] _despX, double [] _despY, 
									int [] _frames, int [] _transformSeq, 
									int [][] _anims, relativeRectangle [] _collisionRectangles ) {
		super ( _myRoom, _di, _despX, _despY, _frames, _transformSeq, _anims, _collisionRectangles );
		
		// Runs after super, so the collision update sees the rectangles and offsets the superclass
		// constructor received.
		updateCollision();
	};
}

/*
 * Moves an actor along the sine-eased straight path of sinMotion while adding repeated vertical
 * hops, each faster and lower than the last, and calls the actor back at each landing.
 */
package com.dorralor.vampylite;

class sinBounceMotion extends sinMotion {
	private static final double bounceSpeedFactor = 1.6;
	private static final double bounceAmpFactor = 0.4;
	
	double g2,bounceHeight;
	double addg2;
	actionCallback callback;
	
	public sinBounceMotion ( actor movingActor, point2d destination,
								double _masterSpeed, double _f, double _min, double _max ) {
		super ( movingActor, destination, _masterSpeed );

		// Hop height is the distance times _f, clamped to [_min, _max]; e.g. dis 200, _f 0.1, _max
		// 15 gives 15.
		bounceHeight = dis * _f;		
		bounceHeight = bounceHeight > _max ? _max : bounceHeight;
		bounceHeight = bounceHeight < _min ? _min : bounceHeight;
		
		addg2 = addg * 4;
		
		callback = (actionCallback) movingActor;
	};
	
	public boolean process () {
		// angles are in degrees
		myActor.setCoords ( 
				xo + disx*myEngine.sin ( g*(Math.PI / 180)),
				yo + disy*myEngine.sin ( g*(Math.PI / 180))
				- bounceHeight * myEngine.sin( g2*(Math.PI / 180) ) );	
		
		g2 += addg2;
		// A hop is half a sine wave; after it, speed grows 1.6 times and height drops to 40%, e.g.
		// 20 becomes 8.
		if ( g2 > 180 ) {
			g2 -= 180;
			addg2 *= bounceSpeedFactor;
			bounceHeight *= bounceAmpFactor;
			if ( callback != null )
				callback.action ( this, 0 );
		}
			
		g += addg;
		if (g >= 90)
			myActor.setCoords (xo + disx, yo + disy);
		
		return g >= 90;
    }
}

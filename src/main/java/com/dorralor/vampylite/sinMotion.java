package com.dorralor.vampylite;

class sinMotion extends motion {	
	double xo,yo,disx,disy,dis,g,addg;
	
	public sinMotion ( actor movingActor, point2d destination,
						double _masterSpeed ) {
		super(movingActor);
		
		xo = movingActor.x;
		yo = movingActor.y;
		disx = destination.x - xo;
		disy = destination.y - yo;
		dis = myEngine.sqrt( disx * disx + disy * disy );
		
		// n is the number of steps. For example, dis 100 at speed 10 gives n 10 and addg 9
		// degrees. If dis is below the speed, n is 0 and addg becomes infinite, so the motion ends
		// on its first step, at the destination.
		int n = (int) ( dis / _masterSpeed );
		
		g = 0;
		addg = 90d / n;
	};
	
	/**
	 * Because sin flattens near 90 degrees, steps shrink as the actor nears the destination.
	 */
	public boolean process () {
		// angles are in degrees
		myActor.setCoords ( 
				xo + disx*myEngine.sin ( g*(Math.PI / 180)),
				yo + disy*myEngine.sin ( g*(Math.PI / 180)) );
		g += addg;
		if (g >= 90)
			myActor.setCoords (xo + disx, yo + disy);
		return g >= 90;
    }
}

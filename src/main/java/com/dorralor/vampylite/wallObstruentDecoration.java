package com.dorralor.vampylite;

class wallObstruentDecoration extends decoration
{
	static final relativeRectangle bb_n = new relativeRectangle(-16, -16, 32, 32);
	static final relativeRectangle bb_s = new relativeRectangle(-16, -16, 32, 32);
	static final relativeRectangle bb_e = new relativeRectangle(-16, -16, 32, 32);
	static final relativeRectangle bb_o = new relativeRectangle(-16, -16, 32, 32);
	static final relativeRectangle[] WALL_OBSTRUCTED_DECORATION_BOUNDINGBOX = {bb_n, bb_s, bb_e, bb_o};

	public wallObstruentDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}
}

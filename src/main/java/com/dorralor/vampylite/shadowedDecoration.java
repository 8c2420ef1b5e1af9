package com.dorralor.vampylite;

class shadowedDecoration extends decoration
{
	backgroundSprite shadow;

	public shadowedDecoration(room _myRoom, decorationInfo _di, double[] _despX, double[] _despY, int[] _frames, int[] _transform, int[][] _anims, relativeRectangle[] _collisionR)
	{
		super(_myRoom, _di, _despX, _despY, _frames, _transform, _anims, _collisionR);
	}
}

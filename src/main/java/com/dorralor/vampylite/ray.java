/*
 * Plays a per-frame alpha table. init picks a table and plays its sound, process steps the index
 * and drops the table after its last entry, and paint fills the whole screen white at the current
 * alpha.
 */
package com.dorralor.vampylite;

/**
 * Lightning: a white flash over the whole screen whose strength (alpha 0..255) follows a light
 * sequence, one value a frame. rayLight1 is a short flash with the ray sound, rayLight2 a double flash
 * with the second ray sound. The engine processes and paints it every frame, over any state.
 */
class ray extends GameObject
{
	static final int[] rayLight1 = {180, 90, 30, 0, 0, 120, 50, 10};
	static final int[] rayLight2 = {230, 160, 60, 0, 0, 0, 200, 140, 90, 50, 20};

	int[] light;
	int pos;

	/** Starts a flash with the given sequence; null stops any flash. */
	public void init(int[] _light)
	{
		light = _light;
		// Starting at -1 keeps paint from drawing anything until process has stepped to index 0.
		pos = -1;
		// Tables are matched by identity, so any array other than these two plays no sound.
		if (_light == rayLight1)
			ss.playSound(Sfx_raySound);
		else if (_light == rayLight2)
			ss.playSound(Sfx_ray2Sound);
	}

	/** One of the two flashes, at random. */
	public void initRandom()
	{
		init(myEngine.getRndInt(2) == 0 ? rayLight1 : rayLight2);
	}

	public boolean isActive()
	{
		return light != null;
	}

	/** Called by the engine every frame, after the state painted. */
	public void process()
	{
		// The flash ends once pos reaches the table's length, e.g. on the step to 8 for the
		// eight-entry rayLight1.
		if (light != null && ++pos >= light.length)
			light = null;
	}

	public void paint()
	{
		if (light != null && pos >= 0 && light[pos] > 0)
		{
			gs.fullClip();
			// The alpha goes in the top byte over white, so 180 (0xB4) gives 0xB4FFFFFF.
			gs.setColor((light[pos] << 24) | 0xFFFFFF);
			gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);
		}
	}
}

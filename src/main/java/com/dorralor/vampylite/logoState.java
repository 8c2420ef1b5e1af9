/*
 * Shows the logo on a white screen until 2.5 s pass or the screen is released, then switches
 * straight to the intro state. init loads the image into slot 2, caches three sounds, paints once
 * and registers for touches. finish undoes the listener and the image. A release sets mustExit and
 * repaints white with no logo, and process then moves on.
 */
package com.dorralor.vampylite;

class logoState extends myState implements TouchListener
{
	boolean mustExit;

	public void init()
	{
		gs.loadImage(2, R.drawable.logo1);

		ss.allocateCache(new int[]{Sfx_paperSound, Sfx_raySound, Sfx_ray2Sound});

		ss.playSound(Sfx_joyco);

        mustExit = false;

        paintAll = true;
        paint();
        gs.refreshScreen();

		// Deadline 2500 time units after init, checked by process.
		waitTime = Engine.getTime() + 2500;

        myEngine.addTouchListener(this);
	}

	public void process()
	{
		if (mustExit || Engine.getTime() >= waitTime)
		{
			changeStateDirect(STATE_INTRO);
		}
	}

	public void finish()
	{
        myEngine.removeTouchListener();

		gs.removeImage(2);
	}

	public void gamePause()
	{
	}

	public void gameResume()
	{
	}

	public void paint()
	{
		if (paintAll)
		{
			gs.setColor(0xFFFFFFFF);
			gs.setPaintEffect(0);
			gs.fullClip();

            gs.fillArea(0, 0, gs.screenWidth, gs.screenHeight);

            if (!mustExit)
            {
                gs.drawImage(Gfx_logo, gs.midScreenWidth, gs.midScreenHeight, 4);
            }
		}
	}

	public void finishGame()
	{
	}

	public void back()
	{
		// Back from the logo exits the whole game.
		myEngine.exitGame();
	}

	public void touchPressed(MultiTouchEvent me)
	{
	}

	public void touchDragged(MultiTouchEvent me)
	{
	}

	public void touchReleased(MultiTouchEvent me)
	{
        // The guard makes only the first release repaint; later releases do nothing.
        if (!mustExit)
        {
            mustExit = true;

            paintAll = true;
            paint();
            gs.refreshScreen();
        }
	}
}

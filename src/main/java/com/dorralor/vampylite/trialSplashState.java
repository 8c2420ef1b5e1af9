/*
 * A splash screen that shows an image and a buy button. set must run before init to supply the
 * store id, image slot and resource, button position, target state and wait time. init loads both
 * images and registers two touch areas, the button and the whole screen. On each process call the
 * screen either opens the store page or leaves once fire is pressed or framesToWait frames have
 * passed. finish frees the images and clears the fire flag.
 */
package com.dorralor.vampylite;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

class trialSplashState extends myState
{
    /**
     * nextState defaults to 3, the same state that back() goes to.
     */
    int resource_splash, gfx_splash, nextState = 3, buyButton_x, buyButton_y, framesToWait;
    boolean direct;
    String uri;

    public trialSplashState()
    {
    }

    public void set(String _uri, int _gfx_splash, int _resource_splash, int _nextState, int _buyButton_x, int _buyButton_y, boolean _direct, int _framesToWait)
    {
        uri = _uri;
        gfx_splash = _gfx_splash;
        resource_splash = _resource_splash;
        nextState = _nextState;
        buyButton_x = _buyButton_x;
        buyButton_y = _buyButton_y;
        direct = _direct;
        framesToWait = _framesToWait;
    }

    @Override
    public void init()
    {
        gs.loadImage(gfx_splash, resource_splash);
        gs.loadImage(0, R.drawable.buyb);

        // Half sizes, so the first rectangle is centred on buyButton_x/buyButton_y; for example, a
        // 200-wide image at x 240 spans 140 to 340.
        int buyButton_w = gs.getImageWidth(0) >> 1;
        int buyButton_h = gs.getImageHeight(0) >> 1;

        // Keys pair with rectangles by index: 8 with the buy button, 3 with the full screen.
        final int TRIAL_VK_KEYS [] =  {8,
                                       3};

        final Rectangle TRIAL_VK_RECTS [] = {new Rectangle (buyButton_x-buyButton_w, buyButton_y-buyButton_h, buyButton_x+buyButton_w, buyButton_y+buyButton_h),
                								  new Rectangle (0,0,gs.screenWidth,gs.screenHeight)};

        myEngine.initTouchButtons();
        myEngine.addTouchButtons(TRIAL_VK_KEYS, TRIAL_VK_RECTS);
        myEngine.finishTouchButtons();

        // Deadline for advancing on its own; process leaves once frame reaches it.
        waitFrame = frame+framesToWait;

        paintAll = true;
    }

    public void process()
    {
        // The buy check comes first, so if both flags are 2 in the same frame the store page wins.
        if (trialSplashState.myEngine.PadSOFTLEFTex == 2)
        {
            getGame();
        }
        else if (trialSplashState.myEngine.PadFIREex == 2 || frame >= waitFrame)
        {
            goToNextState();
        }
    }

    public void finish()
    {
        gs.removeImage(gfx_splash);
        gs.removeImage(0);

        // Sound 1 is started only when the next state is 3.
        if (nextState == 3)
            ss.playSound(1, -1, 100);

        myEngine.PadFIRE = false;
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
            gs.drawImage(gfx_splash, gs.midScreenWidth,  gs.midScreenHeight, 4);
            gs.drawImage(0, buyButton_x,  buyButton_y, 4);
        }
    }

    public void finishGame()
    {
    }

    private void getGame ()
    {
        boolean ok = false;

        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id="+uri));
            myEngine.context.startActivity(intent);
            ok = true;
        }
        catch (ActivityNotFoundException anfe)
        {
        }

        // Once the store is opened the timeout is disabled, so the screen waits for a fire press
        // instead of moving on by itself.
        waitFrame = Integer.MAX_VALUE;

        // If no activity can handle the store link, the screen moves on at once.
        if (!ok)	goToNextState();
    }

    private void goToNextState ()
    {
        if (direct)
        {
            changeStateDirect(nextState);
        }
        else
        {
            changeState(nextState);
        }
    }

    @Override
    public void back()
    {
        changeState(3);
    }
}

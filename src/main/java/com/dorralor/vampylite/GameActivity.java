/*
 * Wires the shared statics together in onCreate, in an order that matters: settings storage before
 * loadRMS reads it, graphics before the fonts that read its scale, and sound before loadRMS sets
 * it up. The lifecycle callbacks then stop and start the engine's frame loop and the sound around
 * the current state's pause and resume, and onDestroy tears the statics down.
 */
package com.dorralor.vampylite;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Vector;

/**
 * The only start of the game: builds the engine, graphics, sound and settings, starts state 0 and
 * forwards pause/resume, the back key and destroy to the game.
 */
public class GameActivity extends Activity
{
	View view;
	// The first resume follows onCreate, not a pause: the state has nothing to resume then.
	private boolean paused;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		view = findViewById(R.id.view);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Full display size in pixels; it sizes the screen bitmap and the touch area.
		int w = dm.widthPixels, h = dm.heightPixels;

		GameObject.rs = new RMSSupport(this);
		GameObject.myEngine = new Engine(this, view);
		GameObject.gs = new GraphicsSupport(this, view, w, h);
		GameObject.ss = new SoundSupport(this);
		Font.initGameFonts();
		GameObject.currentRay = new ray();
		myState.currentGUIObjects = new Vector();
		// One zone over the whole screen; Rectangle takes corners, so w and h serve as the far
		// corner.
		myState.MENU_VK_RECTS = new Rectangle[] {new Rectangle(0, 0, w, h)};
		Game.loadRMS();

		Game game = new Game();
		state._game = game;
		game.initState(myState.STATE_SOUNDSETTING);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		myState s = current();
		if (s != null)
		{
			// gameResume runs only after a real pause, not on the first resume after onCreate.
			if (paused) s.gameResume();
			paused = false;
			GameObject.ss.resume();
			GameObject.myEngine.start();
		}
	}

	@Override
	protected void onPause()
	{
		myState s = current();
		if (s != null)
		{
			// The loop stops before the state is told to pause, so no frame runs in a paused
			// state.
			GameObject.myEngine.stop();
			GameObject.ss.pause();
			s.gamePause();
			paused = true;
		}
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		myState s = current();
		if (s != null) s.back();
	}

	@Override
	protected void onDestroy()
	{
		// Only the activity the statics belong to clears them.
		if (GameObject.myEngine != null && GameObject.myEngine.activity == this)
		{
			GameObject.myEngine.stop();
			GameObject.ss.release();
			// Every state gets finishGame, not only the current one.
			for (state s : state._game.states)
				s.finishGame();
			state._game = null;
			GameObject.finalizeStaticObjects();
			myState.finalizeStaticObjects();
			torch.finalizeStaticObjects();
			uniqueItem.finalizeStaticObjects();
			smallTable.finalizeStaticObjects();
		}
		super.onDestroy();
	}

	private static myState current()
	{
		return state._game == null ? null : state._game.getCurrentState();
	}
}

/*
 * Plays sounds by index into RAW: ids below FIRST_EFFECT stream through one MediaPlayer that
 * replaces any music already playing, and later ids load into a SoundPool and play from there. A
 * play request goes to start now or through the handler after a delay; an effect not yet loaded is
 * loaded and its loops parked in playOnLoad until the load listener plays it. Effect end times are
 * estimated from WAV header lengths, since isPlaying cannot ask the pool. pause and resume follow
 * the activity, and release frees the pool for good.
 */
package com.dorralor.vampylite;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sounds by id (GameObject.Sfx_*): 0..14 are music, played one at a time by a MediaPlayer and
 * looped; 15..53 are effects, played by a SoundPool from the cache.
 */
class SoundSupport
{
	/** Sound id -> raw resource. */
	static final int[] RAW = {
		R.raw.joyco, R.raw.mainmusic, R.raw.huntingmusic, R.raw.vampiremusic, R.raw.levelstartmusic,
		R.raw.endingmusic, R.raw.intromusic, R.raw.drakyscenemusic, R.raw.finalmusic, R.raw.triunfmusic,
		R.raw.shymusic, R.raw.crucifixmusic, R.raw.chapelmusic, R.raw.hunting2music, R.raw.spellroommusic,
		R.raw.girlhit, R.raw.girldeath, R.raw.boyhit, R.raw.boydeath, R.raw.lever,
		R.raw.energy, R.raw.take, R.raw.drink, R.raw.change, R.raw.open,
		R.raw.close, R.raw.cloudexplosion, R.raw.drakyscare, R.raw.drakyafraid, R.raw.drakynibble,
		R.raw.paper, R.raw.closemaindoor, R.raw.ray, R.raw.machineon, R.raw.machineloop,
		R.raw.machineoff, R.raw.girlscream, R.raw.boyscream, R.raw.girlsteps, R.raw.boysteps,
		R.raw.fire, R.raw.heartbeat1, R.raw.heartbeat2, R.raw.objectbounce, R.raw.tick,
		R.raw.ghost, R.raw.mousescream, R.raw.batscream, R.raw.drakylaugh, R.raw.zombie2,
		R.raw.moan, R.raw.moan2, R.raw.zombie, R.raw.ray2 };
	/**
	 * Ids 0..14 are music; 15 up to RAW.length - 1 are effects.
	 */
	static final int FIRST_EFFECT = 15;

	boolean soundActive = true;
	/**
	 * Percent, 10..100 after setVolume; players get volume / 100.
	 */
	private int volume = 100;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MediaPlayer music;
	private int musicId = -1;
	private boolean musicPaused;

	final SoundPool pool;
	/** SoundPool sample per id (0 = not loaded), the stream last started and when it ends. */
	private final int[] samples = new int[RAW.length];
	private final int[] streams = new int[RAW.length];
	private final long[] playingUntil = new long[RAW.length];
	/** Loops wanted by a play that waits for its sample to load, -2 for none. */
	private final int[] playOnLoad = new int[RAW.length];
	private final int[] lengths = new int[RAW.length];
	/** Delayed plays not yet started, and their sound ids (same order). */
	private final ArrayList<Runnable> pending = new ArrayList<Runnable>();
	private final ArrayList<Integer> pendingIds = new ArrayList<Integer>();

	public SoundSupport(Context ctx)
	{
		context = ctx;
		// At most 8 effect streams play at once.
		pool = new SoundPool.Builder().setMaxStreams(8).setAudioAttributes(new AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
		{
			public void onLoadComplete(SoundPool p, int sample, int status)
			{
				// Finds the id whose sample just loaded; status 0 means success, and any other
				// status discards the parked play.
				for (int id = 0; id < RAW.length; id++)
					if (samples[id] == sample && playOnLoad[id] != -2)
					{
						int loops = playOnLoad[id];
						// Cleared before playing so a later load of the same sample cannot replay
						// it.
						playOnLoad[id] = -2;
						if (status == 0) playEffect(id, loops);
					}
			}
		});
		// -2 because -1 (loop forever) and 0 (play once) are real loop counts; lengths use -1 for
		// not yet read, as 0 is a valid result.
		Arrays.fill(playOnLoad, -2);
		Arrays.fill(lengths, -1);
	}

	/** Loads the effects first..last into the cache. */
	public void allocateCache(int first, int last)
	{
		// Inclusive range; load skips music ids and ids already loaded.
		for (int id = first; id <= last; id++) load(id);
	}

	public void allocateCache(int[] ids)
	{
		for (int id : ids) load(id);
	}

	private void load(int id)
	{
		// Music streams from its resource when it plays; only effects are cached.
		if (id >= FIRST_EFFECT && id < RAW.length && samples[id] == 0)
			samples[id] = pool.load(context, RAW[id], 1);
	}

	public void deallocateAllSounds()
	{
		for (int id = FIRST_EFFECT; id < RAW.length; id++)
		{
			if (samples[id] != 0)
			{
				pool.stop(streams[id]);
				pool.unload(samples[id]);
			}
			// Reset so the next play loads the sample again and isPlaying reads false.
			samples[id] = streams[id] = 0;
			playingUntil[id] = 0;
			playOnLoad[id] = -2;
		}
	}

	public void playSound(int id)
	{
		// Music loops forever; effects play once.
		playSound(0L, id, id < FIRST_EFFECT ? -1 : 0);
	}

	/**
	 * Plays sound id now, repeated loops more times (-1 forever), at vol percent of the volume set.
	 */
	public void playSound(int id, int loops, int vol)
	{
		if (!soundActive || id < 0 || id >= RAW.length) return;
		int v = volume;
		// The scaled volume holds only for this start: volume 80 with vol 50 plays at 40.
		volume = volume * vol / 100;
		start(id, loops);
		volume = v;
	}

	/**
	 * Plays sound id after delay ms, repeated loops more times (-1 forever).
	 * An id outside 0..53 plays nothing.
	 */
	public void playSound(long delay, final int id, final int loops)
	{
		if (!soundActive || id < 0 || id >= RAW.length) return;
		if (delay <= 0)
		{
			start(id, loops);
			return;
		}
		Runnable r = new Runnable()
		{
			public void run()
			{
				int i = pending.indexOf(this);
				// The runnable finds its own slot by identity, keeping pending and pendingIds
				// aligned.
				pending.remove(i);
				pendingIds.remove(i);
				// soundActive is checked again, since sound may have been switched off during the
				// delay.
				if (soundActive) start(id, loops);
			}
		};
		pending.add(r);
		pendingIds.add(id);
		handler.postDelayed(r, delay);
	}

	private void start(int id, int loops)
	{
		if (id < FIRST_EFFECT)
		{
			stopMusic();
			music = MediaPlayer.create(context, RAW[id]);
			// create returns null when the resource cannot be played; musicId stays -1 then.
			if (music == null) return;
			musicId = id;
			// Any nonzero count loops forever: the MediaPlayer takes no repeat count, so loops 2
			// still loops endlessly.
			music.setLooping(loops != 0);
			music.setVolume(volume / 100f, volume / 100f);
			music.start();
		}
		else if (samples[id] == 0)
		{
			load(id);
			// The play happens in onLoadComplete once the sample is ready.
			playOnLoad[id] = loops;
		}
		else playEffect(id, loops);
	}

	private void playEffect(int id, int loops)
	{
		float v = volume / 100f;
		streams[id] = pool.play(samples[id], v, v, 1, loops, 1f);
		// An estimate from the WAV length: a 500 ms sound with loops 2 ends 1500 ms from now;
		// endless loops count as playing until stopSound.
		playingUntil[id] = loops < 0 ? Long.MAX_VALUE : SystemClock.uptimeMillis() + getSoundLength(id) * (loops + 1);
	}

	private void stopMusic()
	{
		if (music != null)
		{
			music.stop();
			music.release();
			music = null;
		}
		musicId = -1;
		musicPaused = false;
	}

	public boolean isPlaying(int id)
	{
		if (id < 0 || id >= RAW.length) return false;
		// Music counts only for the id now loaded and only while actually playing, not while
		// paused.
		if (id < FIRST_EFFECT) return music != null && musicId == id && music.isPlaying();
		return SystemClock.uptimeMillis() < playingUntil[id];
	}

	public void stopSound(int id)
	{
		if (id < 0 || id >= RAW.length) return;
		// A stop also cancels plays of this id still waiting out their delay.
		cancelDelayed(id);
		if (id < FIRST_EFFECT)
		{
			if (musicId == id) stopMusic();
		}
		else
		{
			if (streams[id] != 0) pool.stop(streams[id]);
			playingUntil[id] = 0;
			// Also cancels a play waiting for its sample to load.
			playOnLoad[id] = -2;
		}
	}

	public void stopAllSounds()
	{
		for (int id = 0; id < RAW.length; id++) stopSound(id);
	}

	private void cancelDelayed(int id)
	{
		// Walks backwards so removing an entry does not skip the next one.
		for (int i = pending.size() - 1; i >= 0; i--)
			if (pendingIds.get(i) == id)
			{
				handler.removeCallbacks(pending.remove(i));
				pendingIds.remove(i);
			}
	}

	public void switchOnOff()
	{
		soundActive = !soundActive;
		if (!soundActive) stopAllSounds();
	}

	public int getVolume()
	{
		return volume;
	}

	/** 10..100 in steps of 10. */
	public void setVolume(int v)
	{
		// Rounds to the nearest ten and clamps: 74 gives 70, 75 gives 80, 0 gives 10 and 200 gives
		// 100.
		volume = Math.max(10, Math.min(100, (v + 5) / 10 * 10));
		float f = volume / 100f;
		if (music != null) music.setVolume(f, f);
		for (int id = FIRST_EFFECT; id < RAW.length; id++)
			if (streams[id] != 0) pool.setVolume(streams[id], f, f);
	}

	/** Pauses the music while the game is in the background. */
	public void pause()
	{
		// Remembered so resume restarts only music that was playing at the pause.
		musicPaused = music != null && music.isPlaying();
		if (musicPaused) music.pause();
		// Pauses every active pool stream; autoResume restarts only those.
		pool.autoPause();
	}

	public void resume()
	{
		if (musicPaused && music != null) music.start();
		musicPaused = false;
		pool.autoResume();
	}

	/** Frees everything when the game ends. */
	public void release()
	{
		stopAllSounds();
		// The pool is unusable after release.
		pool.release();
	}

	/** Length of sound id in ms, read from its WAV header. */
	public long getSoundLength(int id)
	{
		// Read once per id; an unreadable file caches 0.
		if (lengths[id] < 0) lengths[id] = wavLength(context.getResources(), RAW[id]);
		return lengths[id];
	}

	/** Data chunk size * 1000 / byte rate of a PCM WAV resource; 0 if it cannot be read. */
	static int wavLength(Resources res, int resId)
	{
		try (InputStream in = res.openRawResource(resId))
		{
			byte[] h = new byte[12];
			// Skips the 12-byte RIFF header; chunks follow as a 4-byte name, a 4-byte
			// little-endian size, then the body.
			if (in.read(h) != 12) return 0;
			long byteRate = 0;
			byte[] ch = new byte[8];
			while (in.read(ch) == 8)
			{
				int size = le(ch, 4);
				String name = new String(ch, 0, 4, "US-ASCII");
				// E.g. a data chunk of 88200 bytes at a byte rate of 44100 gives 2000 ms; a data
				// chunk met before fmt gives 0.
				if (name.equals("data")) return byteRate == 0 ? 0 : (int) (size * 1000L / byteRate);
				// Odd-sized chunks carry one pad byte, so the body read is rounded up to even.
				byte[] body = new byte[size + (size & 1)];
				int n = 0;
				while (n < body.length)
				{
					int r = in.read(body, n, body.length - n);
					if (r < 0) return 0;
					n += r;
				}
				// In the fmt body the byte rate is the unsigned 32-bit value at offset 8.
				if (name.equals("fmt ")) byteRate = le(body, 8) & 0xFFFFFFFFL;
			}
		}
		catch (IOException | Resources.NotFoundException e)
		{
		}
		return 0;
	}

	private static int le(byte[] b, int o)
	{
		// Little-endian: byte o is the lowest.
		return (b[o] & 0xFF) | (b[o + 1] & 0xFF) << 8 | (b[o + 2] & 0xFF) << 16 | (b[o + 3] & 0xFF) << 24;
	}
}

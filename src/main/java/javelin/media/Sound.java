/*
 * Plays sounds through two static players: looping sounds use a single MediaPlayer, one-shot
 * sounds a SoundPool. init must supply the context before any Sound is built, and destroy releases
 * both players. Because the looping player is shared, setting a second looping Sound releases the
 * player of the first.
 */
package javelin.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

@SuppressWarnings("deprecation")
// For SoundPool constructor(default)
public class Sound {
	private static Context context;
	private static MediaPlayer mediaPlayer;
	private static SoundPool soundPool;

	public static void init(Context localContext) {
		context = localContext;
	}

	public static void destroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release(); 
		}
		if (soundPool != null) {
			soundPool.release(); // All sound release
		}
		context = null;
	}
	
	public static void pauseMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	public static void resumeMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	
	
	private int resID;
	private boolean loop;
	private int soundID;
	private int streamID;

	public Sound(int resId, boolean localLoop) {
		set(resId, localLoop);
	}

	public Sound(int resId) {
		this(resId, false); 
	}
	
	public void set(int resId, boolean localLoop) {
		resID = resId;
		loop = localLoop;
		// Only one looping sound exists at a time; the previous shared player is released before a
		// new one is created.
		if (loop) {
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(context, resID);
			mediaPlayer.setLooping(true);
		} else {
			if (soundPool == null) {
				// Created on the first one-shot sound and reused afterwards, with room for 10
				// simultaneous streams.
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
			soundID = soundPool.load(context, resID, 1);
		}		
	}
	
	public void play() { 
		if (loop) {
			mediaPlayer.start();
		} else {
			streamID = soundPool.play(soundID, 1, 1, 0, 0, 1);
		}
	}

	public void pause() { 
		if (loop) {
			mediaPlayer.pause();
		}
	}
	
	public void toggle() { 
		if (loop) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				// Rewinding on pause makes the next toggle start from the beginning; one-shot
				// sounds ignore toggle and pause.
				mediaPlayer.seekTo(0);
			} else {
				mediaPlayer.start();
			}			
		}
	}
	
	public void stop() {
		if (loop) {
			mediaPlayer.stop();
		} else {
			soundPool.stop(streamID);
		}
	}
	
	public boolean isPlaying() { 
		if (loop) {
			return mediaPlayer.isPlaying();
		} else {
			// One-shot streams are not tracked, so they always report false.
			return false;
		}
	}
	
}

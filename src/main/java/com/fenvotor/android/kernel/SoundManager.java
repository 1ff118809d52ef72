package com.fenvotor.android.kernel;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {

	private static SoundManager _instance;

	private static Context mContext;
	private static SoundPool mSoundPool;
	private static AudioManager mAudioManager;

	private static int[] mSoundPoolMap;
	private static int[] mLoopedStreams;

	private SoundManager() {
	}

	/**
	 * Requests the instance of the Sound Manager and creates it if it does not
	 * exist.
	 * 
	 * @return Returns the single instance of the SoundManager
	 */
	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	/**
	 * Initialises the storage for the sounds
	 * 
	 * @param theContext
	 *            The Application context
	 * @param soundsID
	 *            The Android IDs of the sound assets to load, in index order
	 */
	public void initSounds(Context theContext, int[] soundsID) {
		mContext = theContext;
		// SoundPool(maxStreams,streamType,srcQuality)
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int nSounds= soundsID.length;
		mSoundPoolMap = new int[nSounds];
		mLoopedStreams = new int[nSounds];
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// Index i in the map holds the pool id for soundsID[i], so callers play sounds by array
		// position.
		for(int i=0;i<nSounds;i++) setSound(i, soundsID[i]);
	}

	/**
	 * Add a new Sound to the SoundPool
	 * 
	 * @param index
	 *            - The Sound Index for Retrieval / Play
	 * @param SoundID
	 *            - The Android ID for the Sound asset.
	 */
	public void setSound(int index, int SoundID) {
		mSoundPoolMap[index] = mSoundPool.load(mContext, SoundID, 1);
	}
	
	public void unloadSounds() {
		if(mSoundPoolMap!=null)
			for(int i= mSoundPoolMap.length-1;i>=0;i--)
				mSoundPool.unload(mSoundPoolMap[i]);
			
		mSoundPoolMap= null;
		// Throws NullPointerException if initSounds was never called or cleanup already ran,
		// because the pool is null then.
		mSoundPool.release();
		mSoundPool= null;
		mAudioManager.unloadSoundEffects();
	 }

	/**
	 * Plays a Sound
	 * 
	 * @param index
	 *            - The Index of the Sound to be played
	 */
	public static void playSound(int index) {
		// Volume is the current music level as a fraction of its maximum, e.g. 7 of 15 gives about
		// 0.47 for both channels.
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundPoolMap[index], streamVolume, streamVolume, 1, 0, 1f);
	}

	/**
	 * Plays a Sound in an endless loop
	 * 
	 * @param index
	 *            - The Index of the Sound to be played
	 */
	public static void playLoopedSound(int index) {
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		streamVolume = streamVolume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A loop count of -1 repeats until stopSound stops the stream kept here.
		mLoopedStreams[index] = mSoundPool.play(mSoundPoolMap[index], streamVolume, streamVolume, 1, -1, 1f);
	}

	public static void stopSound(int index) {
		mSoundPool.stop(mLoopedStreams[index]);
	}

	public static void cleanup() {
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap = null;
		mAudioManager.unloadSoundEffects();
		_instance = null;
	}

}

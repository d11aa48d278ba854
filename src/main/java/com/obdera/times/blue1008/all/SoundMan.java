/*
 * Loads each raw sound clip listed in Res into one SoundPool and plays clips by index through one
 * shared instance that is created lazily. Callers pass one of the ID_ constants, which is a
 * position in Res and in the parallel mSoundIDs array. initialize must run before play or stop,
 * because mSP stays null until then.
 */
package com.obdera.times.blue1008.all;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMan {
	private static SoundMan mThis = null;
	private SoundPool mSP = null;
	/**
	 * SoundPool handles returned by load, kept at the same positions as their resources in Res.
	 */
	private int[] mSoundIDs = null;
	
	/**
	 * Each ID_ value is an index into Res and mSoundIDs, so these constants must stay in the same
	 * order as Res.
	 */
	public final static int ID_jita000 = 0;
	public final static int ID_jita021 = 1;
	public final static int ID_kaichang000 = 2;
	public final static int ID_lanqiu_003 = 3;
	public final static int ID_lanqiu_011 = 4;
	public final static int ID_lanqiu_019 = 5;
	public final static int ID_lanqiu_027 = 6;
	public final static int ID_lanqiu_043 = 7;
	public final static int ID_moduzi0001 = 8;
	public final static int ID_moshu002 = 9;
	public final static int ID_moshu019 = 10;
	public final static int ID_moshu034 = 11;
	public final static int ID_motou001 = 12;
	public final static int ID_moyoujiao_001 = 13;
	public final static int ID_mozoujiao_001 = 14;
	public final static int ID_shuijiao002 = 15;
	public final static int ID_shuijiao020 = 16;
	public final static int ID_tiaoyue000 = 17;
	public final static int ID_tiaoyue003 = 18;
	public final static int ID_tiaoyue018 = 19;
	public final static int ID_tiaoyue035 = 20;
	public final static int ID_youhuaping000 = 21;
	public final static int ID_zouhuaping000 = 22;
	
	private final static int[] Res = {
			R.raw.jita000,
			R.raw.jita021,
			R.raw.kaichang000,
			R.raw.lanqiu_003,
			R.raw.lanqiu_011,
			R.raw.lanqiu_019,
			R.raw.lanqiu_027,
			R.raw.lanqiu_043,
			R.raw.moduzi0001,
			R.raw.moshu002,
			R.raw.moshu019,
			R.raw.moshu034,
			R.raw.motou001,
			R.raw.moyoujiao_001,
			R.raw.mozoujiao_001,
			R.raw.shuijiao002,
			R.raw.shuijiao020,
			R.raw.tiaoyue000,
			R.raw.tiaoyue003,
			R.raw.tiaoyue018,
			R.raw.tiaoyue035,
			R.raw.youhuaping000,
			R.raw.zouhuaping000
	};
	
	private SoundMan() {
		mSoundIDs = new int[Res.length];		
	}
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static SoundMan getMan() {
		if(mThis == null) {
			mThis = new SoundMan();
		}
		return mThis;
	}
	
	public void initialize(Context ctx) {
		// A maximum stream count of 1 lets the pool play only one clip at a time.
		mSP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < Res.length; i++) {
			mSoundIDs[i] = mSP.load(ctx, Res[i], 0);
		}
		mSP.setVolume(0, 1.0f, 1.0f);
	}
	
	/**
	 * i must be between 0 and 22, or the array lookup throws. The clip plays once at full volume
	 * and normal rate, with no loop.
	 */
	public void play(int i) {
		mSP.stop(0);
		mSP.play(mSoundIDs[i], 1.0f, 1.0f, 1, 0, 1.0f);
	}
	
	public void stop() {
		mSP.play(mSoundIDs[0], 0f, 0f, 1, 0, 1.0f);
		mSP.stop(0);
	}
}

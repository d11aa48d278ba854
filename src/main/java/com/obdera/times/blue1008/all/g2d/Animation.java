/*
 * Describes one frame sequence: how many numbered asset images it has, how to build each image
 * path, and which sound plays on which frame. Static factories build each preset. PaintView asks
 * for image paths frame by frame and calls playSound with the current frame, which moves a cursor
 * through the key frames and plays their sounds through SoundMan. mKeyFrames and mSounds are
 * parallel arrays, and each factory that sets one also sets the other.
 */
package com.obdera.times.blue1008.all.g2d;

import com.obdera.times.blue1008.all.SoundMan;

public class Animation {
	private String mAssetPath;
	private int mTotalFrames = 0;
	/**
	 * Added to each frame number when a path is built; every factory leaves it at 0.
	 */
	private int mFrameOffset = 0;
	
	private int[] mKeyFrames = null;
	private int[] mSounds = null;
	/**
	 * Index of the next entry to match in mKeyFrames and mSounds.
	 */
	private int mCurSound = 0;
	
	private Animation() {
		mFrameOffset = 0;
	}
	
	public int getTotalFrames() {
		return mTotalFrames;
	}
	
	/**
	 * mAssetPath is a format pattern. For example, "idle1/kongxian_%03d.jpg" with no 7 gives
	 * "idle1/kongxian_007.jpg". A pattern with no specifier, as in get_Listen, gives the same path
	 * for every frame, because String.format ignores extra arguments.
	 */
	public String getImagePath(int no) {
		return String.format(mAssetPath, no + mFrameOffset);
	}
	
	/**
	 * Only the key frame at the cursor is compared, so key frames must be listed in ascending play
	 * order. On a match the sound plays and the cursor moves on, but it stops at the last index.
	 * The cursor is not reset here, so on later passes only the last key frame can match again.
	 */
	public void playSound(int frameNo) {
		if(mKeyFrames == null)
			return;
		if(mKeyFrames[mCurSound] == frameNo) {
			SoundMan.getMan().play(mSounds[mCurSound]);
			if(++mCurSound >= mSounds.length)
				mCurSound = mSounds.length - 1;
		}
	}

	/**
	 * Calls SoundMan.stop once per entry in mSounds; stop takes no clip index, so every call does
	 * the same thing.
	 */
	public void stopSound() {
		if(mSounds != null) {
			for(int i = 0; i < mSounds.length; ++i)
			SoundMan.getMan().stop();
		}
	}
	
	public static Animation get_Blank() {
		Animation retval = new Animation();

		retval.mTotalFrames = 1;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		return retval;
	}
	
	public static Animation get_Prologue() {
		Animation retval = new Animation();

		retval.mTotalFrames = 45;
		retval.mAssetPath = "prologue/kaichang_%03d.jpg";
		// Array elements default to 0, so the single key frame is frame 0, and ID_kaichang000
		// plays from the first frame.
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mSounds[0] = SoundMan.ID_kaichang000 ;
		return retval;
	}
	
	public static Animation get_Idle1() {
		Animation retval = new Animation();
		
		retval.mTotalFrames = 13;
		retval.mAssetPath = "idle1/kongxian_%03d.jpg";
		return retval;
	}

	public static Animation get_Idle2() {
		Animation retval = new Animation();

		retval.mTotalFrames = 35;
		retval.mAssetPath = "idle2/kongxian 2_%03d.jpg";
		return retval;
	}
	
	public static Animation get_Listen() {
		Animation retval = new Animation();

		retval.mTotalFrames = 1;
		retval.mAssetPath = "listen/ting.jpg";
		return retval;
	}

	public static Animation get_Speak() {
		Animation retval = new Animation();

		retval.mTotalFrames = 6;
		retval.mAssetPath = "speak/shuo_%03d.jpg";
		return retval;
	}
	
	public static Animation get_TouchFeet() {
		Animation retval = new Animation();

		retval.mTotalFrames = 9;
		retval.mAssetPath = "feet/mozoujiao_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 1;
		retval.mSounds[0] = SoundMan.ID_mozoujiao_001 ;
		return retval;
	}

	public static Animation get_TouchFeet2() {
		Animation retval = new Animation();

		retval.mTotalFrames = 9;
		retval.mAssetPath = "feet2/moyoujiao_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 1;
		retval.mSounds[0] = SoundMan.ID_moyoujiao_001 ;
		return retval;
	}

	public static Animation get_TouchHead() {
		Animation retval = new Animation();

		retval.mTotalFrames = 13;
		retval.mAssetPath = "head/motou_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 1;
		retval.mSounds[0] = SoundMan.ID_motou001 ;
		return retval;
	}
	
	public static Animation get_Action1() {
		Animation retval = new Animation();

		retval.mTotalFrames = 69;
		retval.mAssetPath = "action1/jita_%03d.jpg";
		// Slot 0 is never assigned, so it keeps the default 0 in both arrays. Frame 0 therefore
		// plays sound 0, which is ID_jita000, and frame 21 then plays ID_jita021.
		retval.mKeyFrames = new int[2];
		retval.mSounds = new int[2];
		retval.mKeyFrames[1] = 21;
		retval.mSounds[1] = SoundMan.ID_jita021 ;
		return retval;
	}

	public static Animation get_Action2() {
		Animation retval = new Animation();

		retval.mTotalFrames = 61;
		retval.mAssetPath = "action2/lanqiu_%03d.jpg";
		// Five key frames in ascending order, each paired with the sound ID that carries the same
		// number; for example, frame 27 plays ID_lanqiu_027.
		retval.mKeyFrames = new int[5];
		retval.mSounds = new int[5];		
		retval.mKeyFrames[0] = 3;
		retval.mKeyFrames[1] = 11;
		retval.mKeyFrames[2] = 19;
		retval.mKeyFrames[3] = 27;
		retval.mKeyFrames[4] = 43;
		retval.mSounds[0] = SoundMan.ID_lanqiu_003 ;
		retval.mSounds[1] = SoundMan.ID_lanqiu_011 ;
		retval.mSounds[2] = SoundMan.ID_lanqiu_019 ;
		retval.mSounds[3] = SoundMan.ID_lanqiu_027;
		retval.mSounds[4] = SoundMan.ID_lanqiu_043 ;
		return retval;
	}
	
	public static Animation get_Action3() {
		Animation retval = new Animation();

		retval.mTotalFrames = 53;
		retval.mAssetPath = "action3/moshu_%03d.jpg";
		retval.mKeyFrames = new int[3];
		retval.mSounds = new int[3];
		retval.mKeyFrames[0] = 2;
		retval.mKeyFrames[1] = 19;
		retval.mKeyFrames[2] = 34;
		retval.mSounds[0] = SoundMan.ID_moshu002 ;
		retval.mSounds[1] = SoundMan.ID_moshu019 ;
		retval.mSounds[2] = SoundMan.ID_moshu034 ;
		return retval;
	}

	public static Animation get_Action4() {
		Animation retval = new Animation();

		retval.mTotalFrames = 53;
		retval.mAssetPath = "action4/shuijiao_%03d.jpg";
		retval.mKeyFrames = new int[2];
		retval.mSounds = new int[2];
		retval.mKeyFrames[0] = 2;
		retval.mKeyFrames[1] = 20;
		retval.mSounds[0] = SoundMan.ID_shuijiao002 ;
		retval.mSounds[1] = SoundMan.ID_shuijiao020 ;
		return retval;
	}
	
	public static Animation get_Action5() {
		Animation retval = new Animation();

		retval.mTotalFrames = 65;
		retval.mAssetPath = "action5/tiaoyue_%03d.jpg";
		retval.mKeyFrames = new int[4];
		retval.mSounds = new int[4];
		// Key frame 0 fires on the first call to playSound, because PaintView passes the frame
		// number before it advances it.
		retval.mKeyFrames[0] = 0;
		retval.mKeyFrames[1] = 3;
		retval.mKeyFrames[2] = 18;
		retval.mKeyFrames[3] = 35;
		retval.mSounds[0] = SoundMan.ID_tiaoyue000 ;
		retval.mSounds[1] = SoundMan.ID_tiaoyue003 ;
		retval.mSounds[2] = SoundMan.ID_tiaoyue018 ;
		retval.mSounds[3] = SoundMan.ID_tiaoyue035 ;
		return retval;
	}
	
	public static Animation get_TouchBelly() {
		Animation retval = new Animation();

		retval.mTotalFrames = 9;
		retval.mAssetPath = "belly/moduzi_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 1;
		retval.mSounds[0] = SoundMan.ID_moduzi0001 ;
		return retval;

	}
	
	public static Animation get_TurnLeft() {
		Animation retval = new Animation();

		retval.mTotalFrames = 9;
		retval.mAssetPath = "turnr/youhuaping_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 0;
		retval.mSounds[0] = SoundMan.ID_youhuaping000 ;
		return retval;

	}
	
	public static Animation get_TurnRight() {
		Animation retval = new Animation();

		retval.mTotalFrames = 9;
		retval.mAssetPath = "turnl/youhuaping_%03d.jpg";
		retval.mKeyFrames = new int[1];
		retval.mSounds = new int[1];
		retval.mKeyFrames[0] = 0;
		retval.mSounds[0] = SoundMan.ID_zouhuaping000 ;
		return retval;
	}
}

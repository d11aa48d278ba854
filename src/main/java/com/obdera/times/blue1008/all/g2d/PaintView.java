/*
 * Shows an Animation on a SurfaceView by decoding one asset image per frame and stretching it over
 * the whole surface. A ViewThread, started when the surface is created, calls nextFrame and then
 * doDraw on each tick. Those methods and playAnimation all lock this view, so a new animation
 * cannot be swapped in partway through a frame. isExpired reports how long the view has been in
 * its current state, and the Listener is told when a non-looping animation finishes.
 */
package com.obdera.times.blue1008.all.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static fields set in surfaceChanged, so they hold the size of the most recent surface;
     * doDraw stretches each frame to this size.
     */
    public static float mWidth;
    public static float mHeight;
    
	public interface Listener {
		void onAnimationEnd();
	}
	private Listener mListener = null;
	
	private Animation mAnimation = null;
	private int mCurrentFrame = 0;
	private Paint mPaint = new Paint();
	
	private boolean bRunning = false;
	private boolean bLoop = false;
	private int mState = -1;
	private long mLastPlay = 0;
	
	// The thread that actually draws the animation
    private ViewThread mThread;
    private AssetManager mAm;
	
	public PaintView(Context context, Listener l) {
		super(context);
		mListener = l;
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		mPaint.setColor(Color.WHITE);
		mAm = context.getAssets();
	}
	
	public void doDraw(Canvas canvas) {
		
		synchronized(this) {
			// The image is decoded from assets again on every draw. A null result, including
			// before any animation has been set, means nothing is drawn.
			Bitmap bmp = loadImage(mCurrentFrame);
			if (bmp != null) {
				RectF dst = new RectF(0, 0, mWidth, mHeight);
				canvas.drawBitmap(bmp, null, dst, null);
			}
		}
	}
	
	@Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
		mWidth = width;
		mHeight = height;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Create the thread
        if (!mThread.isAlive()) {
            mThread = new ViewThread(this);
            mThread.setRunning(true);
            mThread.start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mThread.isAlive()) {
            mThread.setRunning(false);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	synchronized(this) {
    		
    	}
    	    	
    	return super.onTouchEvent(event);
    }
	
	public void nextFrame() {
		// Decide Next Frame
		synchronized(this) {
			if (mAnimation != null && bRunning) {
				// The sound for the current frame is triggered before the counter advances, so key
				// frame n sounds on the tick that draws frame n+1.
				mAnimation.playSound(mCurrentFrame);
				++mCurrentFrame;
				if(mCurrentFrame >= mAnimation.getTotalFrames()) {
					// At the end the counter wraps to frame 0 and playback keeps running. For a
					// non-looping animation the listener is told first, and then the sounds are
					// stopped.
					mCurrentFrame = 0;
					if(!bLoop) {
						mListener.onAnimationEnd();
						mAnimation.stopSound();
					}
				}
			} 
		}
	}
	
	public void playAnimation(Animation a, int state) {
		synchronized(this) {
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = false;
			if(mState != state) {
				mLastPlay = System.currentTimeMillis();
			}
			mState = state;
		}
	}

	public void playAnimation(Animation a, int state, boolean bLoop, boolean bResetTimer) {
		synchronized(this) {
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			this.bLoop = bLoop;
			// The timer restarts when the state changes or when bResetTimer asks for it. Replaying
			// the same state with bResetTimer false keeps the original start time.
			if(mState != state || bResetTimer) {
				mLastPlay = System.currentTimeMillis();
			}
			mState = state;
		}
	}
	
	/**
	 * span is in milliseconds. For example, a start at 1000 checked at 6001 with span 5000 gives
	 * 5001 > 5000, which is true.
	 */
	public boolean isExpired(long span) {
		return (System.currentTimeMillis() - mLastPlay) > span; 
	}
	
	public int getState() {
		return mState;
	}
	
	private Bitmap loadImage(int no) {
		BufferedInputStream is = null;
		Bitmap bmp = null;
		try {
			String fname = mAnimation.getImagePath(no);
			is = new BufferedInputStream(mAm.open(fname));
			bmp = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		return bmp;
	}
}

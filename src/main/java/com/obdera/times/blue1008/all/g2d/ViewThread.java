/*
 * Drives PaintView at a fixed tick of Delay milliseconds, about 12.5 frames a second, advancing
 * and drawing one frame per tick until setRunning(false) is called.
 */
package com.obdera.times.blue1008.all.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread {
    private PaintView mPanel;
    private final static long Delay = 80;

    private SurfaceHolder mHolder;
    private volatile boolean mRun = false;

    public ViewThread(PaintView panel) {
        mPanel = panel;
        mHolder = mPanel.getHolder();
    }

    public void setRunning(boolean run) {
        mRun = run;
    }

    @Override
    public void run() {
        Canvas c;
        while (mRun) {
            long timerBegin = System.currentTimeMillis();
            c = mHolder.lockCanvas();
            // lockCanvas returns null when the surface is not available, and then the frame is
            // neither advanced nor drawn.
            if (c != null) {
                mPanel.nextFrame();
                mPanel.doDraw(c);
                mHolder.unlockCanvasAndPost(c);
            } 
            // Sleeps for what remains of the tick. For example, 30 ms of work gives 50 ms of
            // sleep, and a tick that takes 80 ms or more gets no sleep.
            long waitTime = Delay - (System.currentTimeMillis() - timerBegin);
            if(waitTime > 0) {
            	try {
					Thread.sleep(waitTime);
				} catch (InterruptedException e) {
				}
            }
        }
    }
}

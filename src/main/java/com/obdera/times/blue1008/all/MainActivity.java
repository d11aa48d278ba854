package com.obdera.times.blue1008.all;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obdera.times.blue1008.all.g2d.Animation;
import com.obdera.times.blue1008.all.g2d.PaintView;

/**
 * The launcher: puts a PaintView behind the buttons and chooses the animations. The state numbers
 * are those PaintView keeps with each animation.
 */
public class MainActivity extends Activity implements PaintView.Listener, View.OnClickListener {
	public final static int STATE_BLANK = 0;
	public final static int STATE_PROLOGUE = 1;
	public final static int STATE_IDLE1 = 2;
	public final static int STATE_IDLE2 = 3;
	public final static int STATE_ACTION = 4;
	public final static int STATE_TOUCH = 5;
	public final static int STATE_LISTEN = 6;
	public final static int STATE_SPEAK = 7;

	/** Idle1 repeats for this many ms before Idle2 plays once. */
	public final static long IDLE_SPAN = 5000;
	/** A touch that moves no farther than this many pixels is a tap. */
	public final static float TAP_SLOP = 30;

	private final static String HINT = "Press a button, tap my head, belly or feet, swipe me sideways or talk to me.";

	private PaintView mView;
	private TalkBack mTalkBack;
	private float mDownX;
	private float mDownY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mView = new PaintView(this, this);
		((ViewGroup) findViewById(R.id.BgLayout)).addView(mView, 0);
		SoundMan.getMan().initialize(this);
		int[] buttons = { R.id.btnAct1, R.id.btnAct2, R.id.btnAct3, R.id.btnAct4, R.id.btnAct5, R.id.btnTip };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		mView.playAnimation(Animation.get_Blank(), STATE_BLANK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTalkBack = new TalkBack(mView);
		mTalkBack.start();
	}

	@Override
	protected void onPause() {
		mTalkBack.finish();
		super.onPause();
	}

	/** Runs on the drawing thread under PaintView's lock, so it only calls PaintView. */
	public void onAnimationEnd() {
		switch (mView.getState()) {
		case STATE_BLANK:
			mView.playAnimation(Animation.get_Prologue(), STATE_PROLOGUE);
			break;
		case STATE_IDLE1:
			if (mView.isExpired(IDLE_SPAN)) {
				mView.playAnimation(Animation.get_Idle2(), STATE_IDLE2);
			} else {
				mView.playAnimation(Animation.get_Idle1(), STATE_IDLE1);
			}
			break;
		default:
			mView.playAnimation(Animation.get_Idle1(), STATE_IDLE1);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAct1:
			mView.playAnimation(Animation.get_Action1(), STATE_ACTION);
			break;
		case R.id.btnAct2:
			mView.playAnimation(Animation.get_Action2(), STATE_ACTION);
			break;
		case R.id.btnAct3:
			mView.playAnimation(Animation.get_Action3(), STATE_ACTION);
			break;
		case R.id.btnAct4:
			mView.playAnimation(Animation.get_Action4(), STATE_ACTION);
			break;
		case R.id.btnAct5:
			mView.playAnimation(Animation.get_Action5(), STATE_ACTION);
			break;
		case R.id.btnTip:
			Toast.makeText(this, HINT, Toast.LENGTH_LONG).show();
		}
	}

	/** PaintView consumes no touch, so every touch on the character ends here. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		float dx = event.getX() - mDownX;
		float dy = event.getY() - mDownY;
		if (Math.hypot(dx, dy) <= TAP_SLOP) {
			if (mDownY < PaintView.mHeight / 3) {
				mView.playAnimation(Animation.get_TouchHead(), STATE_TOUCH);
			} else if (mDownY < PaintView.mHeight * 2 / 3) {
				mView.playAnimation(Animation.get_TouchBelly(), STATE_TOUCH);
			} else if (mDownX < PaintView.mWidth / 2) {
				mView.playAnimation(Animation.get_TouchFeet(), STATE_TOUCH);
			} else {
				mView.playAnimation(Animation.get_TouchFeet2(), STATE_TOUCH);
			}
		} else if (Math.abs(dx) > Math.abs(dy)) {
			// get_TurnLeft carries the "swipe right" clip, get_TurnRight the "swipe left" one.
			mView.playAnimation(dx > 0 ? Animation.get_TurnLeft() : Animation.get_TurnRight(), STATE_TOUCH);
		}
		return true;
	}
}

package com.obdera.times.blue1008.all;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.obdera.times.blue1008.all.g2d.Animation;
import com.obdera.times.blue1008.all.g2d.PaintView;

import java.io.ByteArrayOutputStream;

/**
 * Listens on the microphone while the app is in front: a loud sound heard while the character is
 * idle starts Listen, and after a short silence Speak plays what was heard back.
 */
public class TalkBack extends Thread {
	public final static int RATE = 22050;
	/** A buffer with a sample at least this loud is loud. */
	public final static int LOUD = 2000;
	/** Listening ends once nothing loud came for this many ms. */
	public final static long SILENCE_SPAN = 600;
	/** Listening also ends when this many bytes, 10 s, are kept. */
	public final static int MAX_BYTES = RATE * 2 * 10;

	private PaintView mView;
	private volatile boolean mRun = true;

	public TalkBack(PaintView view) {
		mView = view;
	}

	public void finish() {
		mRun = false;
	}

	@Override
	public void run() {
		short[] buf = new short[RATE / 10];
		int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(size, buf.length * 2));
		// Kept as little-endian bytes: the PCM layout that AudioTrack takes in byte[] writes.
		ByteArrayOutputStream kept = new ByteArrayOutputStream();
		int loudEnd = 0;
		rec.startRecording();
		while (mRun) {
			int n = rec.read(buf, 0, buf.length);
			boolean loud = false;
			for (int i = 0; i < n; i++) {
				loud |= Math.abs(buf[i]) >= LOUD;
			}
			int state = mView.getState();
			if (loud && (state == MainActivity.STATE_IDLE1 || state == MainActivity.STATE_IDLE2
					|| state == MainActivity.STATE_LISTEN)) {
				mView.playAnimation(Animation.get_Listen(), MainActivity.STATE_LISTEN, true, true);
				state = MainActivity.STATE_LISTEN;
			}
			if (state != MainActivity.STATE_LISTEN) {
				kept.reset();
				continue;
			}
			for (int i = 0; i < n; i++) {
				kept.write(buf[i]);
				kept.write(buf[i] >> 8);
			}
			if (loud) {
				loudEnd = kept.size();
			}
			if (mView.isExpired(SILENCE_SPAN) || kept.size() >= MAX_BYTES) {
				mView.playAnimation(Animation.get_Speak(), MainActivity.STATE_SPEAK, true, true);
				// Not recording while speaking, so the character does not hear itself.
				rec.stop();
				speak(kept.toByteArray(), loudEnd);
				kept.reset();
				synchronized (mView) {
					if (mView.getState() == MainActivity.STATE_SPEAK) {
						mView.playAnimation(Animation.get_Idle1(), MainActivity.STATE_IDLE1);
					}
				}
				rec.startRecording();
			}
		}
		rec.stop();
		rec.release();
	}

	/** Plays the first len bytes of pcm and returns when they have been played. */
	private void speak(byte[] pcm, int len) {
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(len, AudioTrack.getMinBufferSize(RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
		long end = System.currentTimeMillis() + len * 1000L / (RATE * 2);
		track.play();
		track.write(pcm, 0, len);
		try {
			Thread.sleep(Math.max(0, end - System.currentTimeMillis()));
		} catch (InterruptedException e) {
		}
		track.stop();
		track.release();
	}
}

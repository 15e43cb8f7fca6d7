/*
 * Stand-in for Vitamio's VideoView: it decodes and renders nothing. It keeps the path and whether
 * it plays or buffers, logs what it plays and stops, and once attached to a window with a path it
 * reports to its listeners what a player would: a buffering update, then prepared.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
	private static final String TAG = "VideoView";
	private String path;
	private boolean playing, buffering;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;
	private MediaPlayer.OnPreparedListener preparedListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		this.path = path;
		buffering = true;
	}

	public void start() {
		playing = true;
		Log.i(TAG, "play " + path);
	}

	public void stopPlayback() {
		playing = false;
		buffering = false;
		Log.i(TAG, "stop " + path);
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isBuffering() {
		return buffering;
	}

	public void resume() {
	}

	public void setBufferSize(int size) {
	}

	public void setVideoQuality(int quality) {
	}

	public void setVideoLayout(int layout, float aspectRatio) {
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (path == null) {
			return;
		}
		post(new Runnable() {
			public void run() {
				if (bufferingListener != null) {
					bufferingListener.onBufferingUpdate(null, 100);
				}
				if (preparedListener != null) {
					preparedListener.onPrepared(null);
				}
			}
		});
	}
}

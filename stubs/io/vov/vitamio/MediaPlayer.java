/*
 * Stand-in for Vitamio's MediaPlayer, a media player that no registry here serves. It holds only
 * what Livecricket2013Activity uses: the quality constant and the four listener interfaces.
 */
package io.vov.vitamio;

public class MediaPlayer {
	public static final int VIDEOQUALITY_HIGH = 16;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}
}

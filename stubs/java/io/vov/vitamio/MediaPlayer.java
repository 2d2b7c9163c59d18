/*
 * Stand-in for Vitamio's MediaPlayer: wraps Android's own android.media.MediaPlayer, which does the
 * playing, and hands setPlaybackSpeed on to its PlaybackParams where the platform has them.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mediaPlayer);
	}

	private final android.media.MediaPlayer mPlayer;

	public MediaPlayer(android.media.MediaPlayer player) {
		mPlayer = player;
	}

	public void setPlaybackSpeed(float speed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
			}
			catch (IllegalStateException | IllegalArgumentException e) {
				// 播放器不支持该速度时保持原速
			}
		}
	}
}

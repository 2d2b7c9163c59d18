/*
 * Stand-in for Vitamio's VideoView: Android's own android.widget.VideoView does the playing. Adds
 * the Vitamio forms the app calls: a prepared listener that receives the stand-in
 * io.vov.vitamio.MediaPlayer wrapping Android's player, and seekTo with a long position (ms).
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	public VideoView(Context context) {
		super(context);
	}

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(android.media.MediaPlayer mediaPlayer) {
				listener.onPrepared(new MediaPlayer(mediaPlayer));
			}
		});
	}

	public void seekTo(long msec) {
		super.seekTo((int)msec);
	}
}

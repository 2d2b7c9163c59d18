/*
 * Stand-in for Vitamio's MediaController: Android's own android.widget.MediaController does the
 * work; the stand-in VideoView takes it through setMediaController.
 */
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}
}

package com.bellebex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.bellebex.core.entity.Video;
import com.privonor.playsomething.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/** 只有空实现的最小子类。 */
	public static class PlainActivity extends BaseActivity {
		@Override
		protected void initParams() {
		}

		@Override
		protected void initComponents() {
		}

		@Override
		protected void bindEvent() {
		}
	}

	/** 从 fromX 到 toX 的一次快速横滑。 */
	private static void fling(Activity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float y = 300;
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
		for (int i = 1; i <= 3; i++) {
			float x = fromX + (toX - fromX) * i / 4;
			activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
	}

	@Test
	public void flingToTheRightClosesTheActivityButNotToTheLeft() {
		PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
		fling(activity, 250, 20);
		assertFalse(activity.isFinishing());
		fling(activity, 20, 250);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void videoPlayActivityIsNotClosedByAFling() {
		Intent intent = new Intent().putExtra("Video", new Video());
		VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
		fling(activity, 20, 250);
		assertFalse(activity.isFinishing());
	}
}

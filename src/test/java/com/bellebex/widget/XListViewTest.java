package com.bellebex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellebex.util.AdapterUtil;
import com.privonor.playsomething.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	static class TextAdapter extends BaseListAdapter<String> {
		TextAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(parent.getContext());
			tv.setText((String) getItem(position));
			return tv;
		}
	}

	private Activity activity;
	private XListView list;
	private TextAdapter adapter;
	private int refreshes, loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		adapter = new TextAdapter(activity);
		adapter.addToLast(Arrays.asList("a", "b", "c"));
		list.setAdapter(adapter);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 从 fromY 拖到 toY 后松手。 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 50,
					fromY + (toY - fromY) * i / 5, 0));
			idle();
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 50, toY, 0));
		idle();
	}

	private String footerText() {
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		return ((TextView) footer.getChildAt(1)).getText().toString();
	}

	@Test
	public void headerIsRowZeroSoDataStartsAtRowOne() {
		assertEquals("a", list.getItemAtPosition(1));
		assertSame(adapter, AdapterUtil.getBaseListAdapter(list.getAdapter()));
	}

	@Test
	public void collapsedHeaderTakesNoHeight() {
		assertEquals(0, list.getChildAt(0).getHeight());
		// 第一行紧接在头部下面，中间只有分隔线
		assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());
	}

	@Test
	public void pullingDownAtTheTopRefreshesOnlyWhileEnabled() {
		list.setPullRefreshEnable(false);
		drag(10, 300);
		assertEquals(0, refreshes);
		list.setPullRefreshEnable(true);
		drag(10, 300);
		assertEquals(1, refreshes);
		assertEquals(0, loads);
	}

	@Test
	public void pullingUpAtTheEndLoadsMoreAndFooterFollowsStopLoadMore() {
		drag(200, 20);
		assertEquals(1, loads);
		assertEquals(activity.getString(R.string.xlistview_hint_loading), footerText());
		list.stopLoadMore(3);
		assertEquals(activity.getString(R.string.xlistview_footer_hint_nomore), footerText());
		list.stopLoadMore(0);
		assertEquals(activity.getString(R.string.xlistview_footer_hint_normal), footerText());
		list.setPullLoadEnable(false);
		drag(200, 20);
		assertEquals(1, loads);
	}
}

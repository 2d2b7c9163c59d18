/*
 * Adds two fixed-height rows to a ListView: a header whose height follows the finger, and a footer
 * that reports loading state. Both are run from onTouchEvent. A pull at the top grows the header,
 * and on release it either locks at row height and calls onRefresh or collapses. An upward drag
 * that ends with the footer on screen starts loading and calls onLoadMore. mPullRefreshing and
 * mPullLoading block a second request until stopRefresh or stopLoadMore clears them.
 */
package com.bellebex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellebex.util.ResUtil;

/**
 * 带下拉刷新头部和加载更多尾部的 ListView。头部是第 0 行，数据从第 1 行开始。
 * 在列表顶部下拉超过头部高度后松手调用 onRefresh；在列表末尾上拉后松手调用 onLoadMore。
 * 列表结束刷新或加载时调用 stopRefresh、stopLoadMore。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 尾部状态：可加载更多。 */
	public static final int FOOTER_NORMAL = 0;
	/** 尾部状态：正在加载。 */
	public static final int FOOTER_LOADING = 2;
	/** 尾部状态：没有更多数据。 */
	public static final int FOOTER_NO_MORE = 3;

	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;
	/** 手指移动距离与头部增高的比例。 */
	private static final float PULL_RATIO = 2f;

	private IXListViewListener mListener;
	private final LinearLayout mHeader;
	private final TextView mHeaderText;
	private final ProgressBar mHeaderProgress;
	private final LinearLayout mFooter;
	private final TextView mFooterText;
	private final ProgressBar mFooterProgress;
	private final int mRowHeight;
	private final int mTouchSlop;
	private boolean mFooterAdded = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;

	private float mLastY;
	private float mDownY;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Row height is 60 dp, 120 pixels at density 2, and it is also the pull distance that arms
		// a refresh.
		mRowHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderProgress = new ProgressBar(context);
		mHeaderText = new TextView(context);
		mHeader = makeRow(context, mHeaderProgress, mHeaderText);
		mFooterProgress = new ProgressBar(context);
		mFooterText = new TextView(context);
		mFooter = makeRow(context, mFooterProgress, mFooterText);
		// 头尾不是数据行，不响应 OnItemClickListener
		addHeaderView(mHeader, null, false);
		setHeaderHeight(0);
		setHeaderState(HEADER_NORMAL);
		setFooterState(FOOTER_NORMAL);
	}

	private LinearLayout makeRow(Context context, ProgressBar progress, TextView text) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER);
		int size = mRowHeight / 2;
		row.addView(progress, new LinearLayout.LayoutParams(size, size));
		row.addView(text);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mRowHeight));
		return row;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部要在头部和全部数据之后，所以第一次设置 Adapter 时才加入
		if (!mFooterAdded) {
			// The flag keeps a later setAdapter call from adding the footer a second time.
			mFooterAdded = true;
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** 关闭时头部不再随下拉出现。 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
	}

	/** 打开时显示尾部（可加载更多），关闭时隐藏尾部。 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// While not loading, this resets the footer to the normal hint, which also replaces a
		// no-more hint.
		if (!mPullLoading) {
			setFooterState(FOOTER_NORMAL);
		}
	}

	/** 尾部显示正在加载。 */
	public void startLoadMore() {
		mPullLoading = true;
		setFooterState(FOOTER_LOADING);
	}

	/** 结束加载，尾部显示 state 对应的提示：FOOTER_NORMAL 或 FOOTER_NO_MORE。 */
	public void stopLoadMore(int state) {
		mPullLoading = false;
		setFooterState(state);
	}

	/** 结束刷新：头部收起；尾部若在显示正在加载，也一并结束。 */
	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderHeight(0);
		setHeaderState(HEADER_NORMAL);
		if (mPullLoading) {
			stopLoadMore(FOOTER_NORMAL);
		}
	}

	private void setHeaderHeight(int height) {
		// An upward drag can push the computed height below zero, so it is clamped.
		mHeader.getLayoutParams().height = Math.max(0, height);
		// ListView 按内容量高度不大于 0 的行，所以收起时隐藏文字，头部不占高度
		mHeaderText.setVisibility(height > 0 ? VISIBLE : GONE);
		mHeader.requestLayout();
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == HEADER_REFRESHING ? VISIBLE : GONE);
		String name = state == HEADER_REFRESHING ? "xlistview_hint_loading"
				: state == HEADER_READY ? "xlistview_header_hint_ready" : "xlistview_header_hint_normal";
		mHeaderText.setText(ResUtil.getStringResId(getContext(), name));
	}

	private void setFooterState(int state) {
		// 关闭加载更多后，只有正在加载或没有更多数据时才显示尾部
		boolean shown = mEnablePullLoad || state != FOOTER_NORMAL;
		mFooter.getLayoutParams().height = shown ? mRowHeight : 0;
		mFooter.setVisibility(shown ? VISIBLE : GONE);
		mFooter.requestLayout();
		mFooterProgress.setVisibility(state == FOOTER_LOADING ? VISIBLE : GONE);
		String name = state == FOOTER_LOADING ? "xlistview_hint_loading"
				: state == FOOTER_NO_MORE ? "xlistview_footer_hint_nomore" : "xlistview_footer_hint_normal";
		mFooterText.setText(ResUtil.getStringResId(getContext(), name));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The header's layout height is the state shared between moves and the release.
		int headerHeight = mHeader.getLayoutParams().height;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is taken from the previous event, not the down point, so each move adds
			// only its own distance.
			float deltaY = ev.getY() - mLastY;
			mLastY = ev.getY();
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// The header grows by half the finger distance, cut to an int: a 240 pixel move at
				// density 2 adds 120 and reaches the ready state.
				headerHeight += (int) (deltaY / PULL_RATIO);
				setHeaderHeight(headerHeight);
				setHeaderState(headerHeight >= mRowHeight ? HEADER_READY : HEADER_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mPullRefreshing && headerHeight > 0) {
				// Releasing at or beyond one row height starts a refresh with the header held at
				// exactly one row; anything less collapses it.
				if (headerHeight >= mRowHeight) {
					mPullRefreshing = true;
					setHeaderHeight(mRowHeight);
					setHeaderState(HEADER_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			} else if (mEnablePullLoad && !mPullLoading && mDownY - ev.getY() > mTouchSlop
					&& getLastVisiblePosition() == getCount() - 1) {
				// 上拉到了末尾（尾部可见）
				startLoadMore();
				// Reached when no header pull is pending, the finger ended more than the touch
				// slop above its down point, and the last visible position is the final row, which
				// is the footer since getCount includes the header and footer.
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture collapses a partly pulled header, but one that is refreshing
			// stays until stopRefresh.
			if (!mPullRefreshing) {
				setHeaderHeight(0);
				setHeaderState(HEADER_NORMAL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}

/*
 * Drives the gift box, gift detail, video list and player, in-game article search and game search
 * screens through Robolectric, checking what each screen shows and which activity each tap starts.
 * Screens opened from a game page get their extras from fromGamePage. A tap on a list row goes
 * through click, which returns the intent that the tap started, and TestSupport.start then opens
 * the next screen from that intent. Loads that finish later are awaited with waitFor on something
 * visible, such as the adapter's row count, a dialog message or the latest toast.
 */
package com.privonor.playsomething.activity;

import static com.privonor.playsomething.TestSupport.start;
import static com.privonor.playsomething.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.core.entity.Article;
import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Gift;
import com.bellebex.core.entity.Video;
import com.privonor.playsomething.R;
import com.privonor.playsomething.TestSupport;
import com.privonor.playsomething.common.Keys;
import com.privonor.playsomething.service.adapter.VideoListHolder;

import io.vov.vitamio.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Gifts, videos, article search in a game and game search. */
@RunWith(RobolectricTestRunner.class)
public class GiftVideoSearchTest {
	/**
	 * App id the test server has data for: its gift list yields two gifts and its video list two
	 * rows, while the other id used below yields empty lists.
	 */
	private static final String RHYTHM = "com.tencent.game.rhythmmaster";

	/**
	 * Runs before every test, so the server the screens talk to is there before any activity sends
	 * its first request.
	 */
	@Before
	public void setUp() throws Exception {
		TestSupport.server();
	}

	/** The extras GameGuideActivity hands to GiftBoxActivity, VideoListActivity and SearchActivity. */
	private static Intent fromGamePage(Class<?> type, String appId) {
		// The Game carries only the app id, which also goes in as its own extra; the column extra
		// is the gift column whichever screen is the target.
		Game game = new Game();
		game.setAppId(appId);
		// setClass needs a Context, and the application serves here since no calling activity
		// exists.
		return new Intent().setClass(RuntimeEnvironment.getApplication(), type)
				.putExtra("game", game).putExtra("column", Keys.COLUMN_GIFT).putExtra("appId", appId);
	}

	/**
	 * Taps the row at an adapter position, header rows included, and returns the intent the
	 * activity started in response; getNextStartedActivity takes that intent off the queue, so
	 * every call sees only the start that its own tap caused.
	 */
	private static Intent click(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).performItemClick(position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Looks the search box up through the window's whole view tree.
	 */
	private static EditText keyword(Activity activity) {
		return (EditText) activity.getWindow().getDecorView().findViewById(R.id.etKeyword);
	}

	@Test
	public void giftListOpensDetailWhereGetShowsACodeOrTheServersRefusal() throws Exception {
		TestSupport.signIn();
		final Activity box = start(GiftBoxActivity.class, fromGamePage(GiftBoxActivity.class, RHYTHM)).get();
		final ListView list = (ListView) box.findViewById(R.id.xList);
		waitFor(() -> list.getAdapter().getCount() == 4); // header, two gifts, footer
		// Position 1 is the first gift, because position 0 is the header that getCount includes.
		Intent intent = click(box, R.id.xList, 1);
		assertEquals("新手礼包", ((Gift) intent.getSerializableExtra(Keys.GUIDE_GIFT)).getTitle());

		// Started from the very intent the row click produced, so the detail gets the same Gift
		// extra the list put in.
		Activity detail = start(GiftDetailActivity.class, intent).get();
		assertEquals("新手礼包", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
		detail.findViewById(R.id.btnGet).performClick();
		// Get on a gift with codes left ends in an alert whose message is a fixed prefix, then RM-
		// and word characters; String.valueOf turns a message that is still null into text that
		// simply fails the match.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
				.matches("您的礼包码：RM-\\w+"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button copies the code, after which the clipboard must hold exactly the part
		// of the message after the prefix.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		final ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		final String message = shadowOf(dialog).getMessage().toString();
		waitFor(() -> message.equals("您的礼包码：" + clip.getText()));

		// Position 2 is the second gift, which has no codes left, so Get answers with a toast
		// instead of a dialog.
		Activity soldOut = start(GiftDetailActivity.class, click(box, R.id.xList, 2)).get();
		soldOut.findViewById(R.id.btnGet).performClick();
		waitFor(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void videoListOpensPlayerThatKeepsItsPositionAcrossRecreation() throws Exception {
		final Activity videos = start(VideoListActivity.class, fromGamePage(VideoListActivity.class, RHYTHM)).get();
		final ListView list = (ListView) videos.findViewById(R.id.lvList);
		// Waiting for a non-null bitmap on the first row's holder ensures its own thumbnail
		// finished loading before the row is reused below.
		waitFor(() -> list.getChildCount() == 2 && ((VideoListHolder) list.getChildAt(0).getTag()).getBitmap() != null);
		// a row recycled for the other video drops the first one's thumbnail and loads its own
		VideoListHolder first = (VideoListHolder) list.getChildAt(0).getTag();
		// Passing the first row's view as convertView makes the adapter bind that same holder to
		// position 1.
		list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals(((Video) list.getAdapter().getItem(1)).getThumbnailPictureUrl(), first.getBitmapUrl());
		Intent intent = click(videos, R.id.lvList, 1);
		// The player reads its Video under the plain key "Video", not under a Keys constant as the
		// gift and article screens do.
		Video video = (Video) intent.getSerializableExtra("Video");
		assertEquals("新手教学视频", video.getTitle());

		// The controller is kept, not just the activity, so that the activity can be recreated
		// below.
		ActivityController<VideoPlayActivity> play = start(VideoPlayActivity.class, intent);
		VideoView view = (VideoView) play.get().findViewById(R.id.vvVideo);
		assertEquals(video.getStreamUrl(), shadowOf(view).getVideoPath());
		view.seekTo(4000L);
		// recreate rebuilds the activity with a new VideoView, hence the second lookup; the 4000
		// ms position set before it has to survive through the saved instance state.
		play.recreate();
		view = (VideoView) play.get().findViewById(R.id.vvVideo);
		// The test fires onPrepared itself with a new MediaPlayer, and after that the restored
		// 4000 ms must be the current position.
		shadowOf(view).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		assertEquals(4000, view.getCurrentPosition());
	}

	@Test
	public void emptyGiftAndVideoListsSayThereIsNothing() throws Exception {
		final Activity gifts = start(GiftBoxActivity.class, fromGamePage(GiftBoxActivity.class, "com.tencent.peng")).get();
		final Activity videos = start(VideoListActivity.class, fromGamePage(VideoListActivity.class, "com.tencent.peng")).get();
		// Both screens use an app id with no gifts and no videos, and both texts are checked in
		// one wait because the two loads may end in either order.
		waitFor(() -> ((TextView) gifts.findViewById(R.id.tvEmpty)).getText().toString().equals("暂时没有礼包")
				&& ((TextView) videos.findViewById(R.id.tvEmpty)).getText().toString().equals("暂时没有视频"));
	}

	@Test
	public void articleSearchListsMatchesThatOpenTheArticle() throws Exception {
		final Activity search = start(SearchActivity.class, fromGamePage(SearchActivity.class, RHYTHM)).get();
		EditText et = keyword(search);
		et.setText("天天");
		// onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final ListView list = (ListView) search.findViewById(R.id.lvArticle);
		waitFor(() -> list.getAdapter().getCount() == 4);
		Intent intent = click(search, R.id.lvArticle, 2);
		// The tapped row must open GuideDetailActivity, handing over the Article under
		// Keys.GUIDE_ARTICLE.
		assertEquals(GuideDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("天天满分：长按与滑动", ((Article) intent.getSerializableExtra(Keys.GUIDE_ARTICLE)).getTitle());
	}

	@Test
	public void gameSearchRefusesEmptyKeywordAndPagesOnToTheLastPage() throws Exception {
		Activity search = start(SearchGameActivity.class, null).get();
		final ListView list = (ListView) search.findViewById(R.id.lvGameList);
		// Before any search the footer is adapter position 1, after the header; the test relies on
		// the adapter handing back this same footer view, so the TextView kept here shows the
		// later footer text.
		final TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1);
		EditText et = keyword(search);
		// A keyword of only spaces counts as empty and is refused with a toast.
		et.setText("  ");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		et.setText("天天");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 12 rows are the header, ten games and the footer.
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Searching again with the keyword unchanged asks for the next page: it adds one game,
		// making 13, and the footer switches to its no-more text.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getAdapter().getCount() == 13 && footer.getText().toString().equals("没有更多数据了"));
		// A further request after the last page only toasts, and the count staying at 13 shows
		// that nothing was appended.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(13, list.getAdapter().getCount());
	}

	@Test
	public void gameSearchPullingUpAtTheEndLoadsTheNextPage() throws Exception {
		Activity search = start(SearchGameActivity.class, null).get();
		final ListView list = (ListView) search.findViewById(R.id.lvGameList);
		EditText et = keyword(search);
		et.setText("天天");
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> list.getAdapter().getCount() == 12);
		// Position 11 is the footer after the first page; the wait covers the layout pass that
		// updates getLastVisiblePosition.
		list.setSelection(11);
		waitFor(() -> list.getLastVisiblePosition() == 11);
		long t = SystemClock.uptimeMillis();
		// Down at y 300, move to 200 and up at 100, with rising times and x fixed at 50, make a
		// 200 px upward drag, the pull-up the list answers at its end.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 100, 0));
		// Fetched at position 11, the footer after the first page, so that its text can be checked
		// once the next page arrives.
		final TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(11, null, list)).getChildAt(1);
		waitFor(() -> list.getAdapter().getCount() == 13 && footer.getText().toString().equals("没有更多数据了"));
	}
}

/*
 * Checks the hot list's range tabs and per-row download buttons against a DownloadService that
 * Robolectric builds and binds to the activity, then how the service handles a download it cannot
 * install, and then the unread count and message screens reached from home. The fields hot and
 * list are set by openHotList and read by the tab, ids, button and click helpers, so those helpers
 * work only after openHotList has run in the same test. tab tells a finished reload from the old
 * content by waiting for app ids that differ from the previous tab's. The service's download map
 * is polled until empty to learn that a download has ended or been cancelled.
 */
package com.privonor.playsomething.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.bellebex.core.entity.Game;
import com.bellebex.core.entity.Message;
import com.privonor.playsomething.R;
import com.privonor.playsomething.TestSupport;
import com.privonor.playsomething.common.AppMgrUtil;
import com.privonor.playsomething.service.DownloadService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The hot list with downloads, and messages. */
@RunWith(RobolectricTestRunner.class)
public class HotListMessageTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private HotListActivity hot;
	private ListView list;

	/**
	 * Signs in, then registers the service's binder with the shadow application before the
	 * activity starts, so a bindService made during start reaches this very service, whose
	 * download map the tests then read.
	 */
	private DownloadService openHotList() throws Exception {
		TestSupport.signIn();
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
		hot = TestSupport.start(HotListActivity.class, new Intent(app, HotListActivity.class)).get();
		list = (ListView) hot.findViewById(R.id.xList);
		return service;
	}

	@Test
	public void hotListTabsDownloadCancelInstallOpen() throws Exception {
		DownloadService service = openHotList();
		// each tab lists the server's order for its range, by falling download count
		String all = tab(0, "");
		String month = tab(R.id.btnMonth, all);
		String daily = tab(R.id.btnToday, month);
		assertNotEquals(all, daily);

		// Position 1 holds the first game, below the header row.
		String id = ((Game) list.getItemAtPosition(1)).getAppId();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// ApiServer.handle is synchronized: holding the server keeps the first byte back until Cancel
		synchronized (TestSupport.server()) {
			assertEquals("下载", click());
			// The notification is looked up by the app id's hashCode, the id the download's own
			// notification is expected to use.
			assertNotNull(shadowOf(nm).getNotification(id.hashCode()));
			// The second click, still inside the lock, cancels before any byte has arrived; the
			// label it returns is the one shown while downloading.
			assertEquals("取消", click());
		}
		TestSupport.waitFor(() -> service.getDownLoadMap().isEmpty());
		// After the cancel the row shows its first label again, no install intent was started and
		// no notification is left.
		assertEquals("下载", button().getText());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, shadowOf(nm).size());

		// Download runs to an install request for the served .apk (whose package is the app id)
		click();
		// The map empties once the download finishes, by which time the row shows the installing
		// label.
		TestSupport.waitFor(() -> service.getDownLoadMap().isEmpty());
		assertEquals("安装中", button().getText());
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data is a file URI, so its path is the downloaded file on disk.
		assertTrue(AppMgrUtil.validatePack(app, id, new File(install.getData().getPath())));

		// reloaded, the row offers Install for the downloaded file, then Open once the game is installed
		tab(R.id.btnToday, tab(R.id.btnMonth, daily));
		assertEquals("安装", click());
		assertEquals(install.getData(), shadowOf(app).getNextStartedActivity().getData());
		ComponentName game = new ComponentName(id, id + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// Giving the shadow package manager a launcher activity under the app id makes the game
		// show as installed when the rows are bound again.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, filter);
		tab(R.id.btnToday, tab(R.id.btnMonth, daily));
		assertEquals("打开", click());
		assertEquals(game, shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void everyRowFollowsItsDownloadAfterATabSwitch() throws Exception {
		DownloadService service = openHotList();
		// After two tab switches the rows have been rebound, so each button must follow the
		// download of the game now in its row.
		tab(R.id.btnTop, tab(R.id.btnMonth, tab(0, "")));
		synchronized (TestSupport.server()) {
			// Starts at 1 to skip the header row.
			for (int i = 1; i < list.getChildCount(); i++) {
				Button button = (Button) list.getChildAt(i).findViewById(R.id.btnAction);
				if (button != null) { // not the footer
					button.performClick();
					assertEquals("取消", button.getText());
					button.performClick();
				}
			}
		}
		// Every cancel must reach the service, leaving its download map empty.
		TestSupport.waitFor(() -> service.getDownLoadMap().isEmpty());
	}

	@Test
	public void aRefusedOrForeignDownloadIsDeletedNotInstalled() throws Exception {
		// This service is built but never bound to an activity, so only the listener reports the
		// row's state.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		int[] state = {-1};
		// The listener keeps the last state passed; -1 means none has been reported yet.
		service.setBtnListener((appId, s, progress, speed) -> state[0] = s);
		String url = "http://127.0.0.1:" + TestSupport.server().getPort() + "/apk/pao.apk";
		// The app id asked for is not the one the served file is named after, so the file has to
		// be dropped: nothing is started and the file that getDownloadFile names for the URL no
		// longer exists.
		service.startDownload("com.tencent.peng", "peng", url);
		TestSupport.waitFor(() -> service.getDownLoadMap().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(AppMgrUtil.getDownloadFile(url).exists());
		// the row goes back to 下载
		assertEquals(0, state[0]);

		// so does a download that the server refuses, from a URL whose name has no dot
		state[0] = -1;
		service.startDownload("com.tencent.pao", "pao", "http://127.0.0.1:" + TestSupport.server().getPort() + "/apk/missing");
		TestSupport.waitFor(() -> service.getDownLoadMap().isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, state[0]);
	}

	@Test
	public void messagesShowUnreadApartAndReadingOneDropsTheCount() throws Exception {
		Intent intent = TestSupport.signIn();
		ActivityController<HomeActivity> home = TestSupport.start(HomeActivity.class, intent);
		TextView count = (TextView) home.get().findViewById(R.id.tvMsgCount);
		// Home first shows two unread messages.
		TestSupport.waitFor(() -> "2".equals(count.getText().toString()));
		home.get().findViewById(R.id.llMessages).performClick();
		MessageBoxActivity box = TestSupport.start(MessageBoxActivity.class, shadowOf(home.get()).getNextStartedActivity()).get();
		ListView lv = (ListView) box.findViewById(R.id.lvMessageList);
		// childCount is used, not the adapter count, so the loop touches only rows that have
		// views.
		TestSupport.waitFor(() -> lv.getChildCount() > 0);
		// Each row's text colour must match its message's read flag; unread ends as the index of
		// the last unread row among those visible, and stays -1 if none is.
		int unread = -1;
		for (int i = 0; i < lv.getChildCount(); i++) {
			Message m = (Message) lv.getItemAtPosition(i);
			TextView content = (TextView) lv.getChildAt(i).findViewById(R.id.tvContent);
			assertEquals(app.getColor(m.isReaded() ? R.color.color_msg_read : R.color.color_msg_unread), content.getCurrentTextColor());
			unread = m.isReaded() ? unread : i;
		}
		shadowOf(lv).performItemClick(unread);
		MessageDetailActivity detail = TestSupport.start(MessageDetailActivity.class, shadowOf(box).getNextStartedActivity()).get();
		assertEquals(((Message) lv.getItemAtPosition(unread)).getContent(), ((TextView) detail.findViewById(R.id.tvContent)).getText().toString());
		// Pausing and resuming home makes it fetch the count again, which drops from 2 to 1 after
		// one message was read.
		home.pause().resume();
		TestSupport.waitFor(() -> "1".equals(count.getText().toString()));
	}

	/**
	 * Clicks the tab unless id is 0, waits for more than two rows, so not just header and footer,
	 * and for ids unlike prev, then returns the new ids.
	 */
	private String tab(int id, String prev) throws Exception {
		if (id != 0) {
			hot.findViewById(id).performClick();
		}
		TestSupport.waitFor(() -> list.getCount() > 2 && !ids().equals(prev));
		return ids();
	}

	/** The app ids in list order, checked to be by falling download count. */
	private String ids() {
		// Rows that are not Game are skipped; last starts at Integer.MAX_VALUE so the first game
		// always passes, and each later game may equal its predecessor's count but not exceed it;
		// the space after each id keeps, say, "a b" apart from "ab".
		String ids = "";
		int last = Integer.MAX_VALUE;
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Game) {
				Game game = (Game) list.getItemAtPosition(i);
				assertTrue(game.getDownloadCount() <= last);
				last = game.getDownloadCount();
				ids += game.getAppId() + " ";
			}
		}
		return ids;
	}

	/** The top row's action button. */
	private Button button() {
		// Child 0 is the header, so child 1 is the first game row; it is looked up afresh on each
		// call because the list rebuilds its row views on reload.
		return (Button) list.getChildAt(1).findViewById(R.id.btnAction);
	}

	/** Clicks the top row's button; returns the label it had. */
	private String click() {
		Button button = button();
		// The label is read before the click, since the click changes it.
		String text = button.getText().toString();
		button.performClick();
		return text;
	}
}

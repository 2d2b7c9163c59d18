package com.privonor.playsomething.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private static final String APP_ID = "com.example.game";
	private HttpServer server;
	private String url;
	private DownloadService service;
	private final List<int[]> updates = new ArrayList<int[]>();

	@Before
	public void setUp() throws Exception {
		// serves 64 KB slowly, so a download runs long enough to be cancelled
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 64 * 1024);
			try (OutputStream os = exchange.getResponseBody()) {
				for (int i = 0; i < 64; i++) {
					os.write(new byte[1024]);
					os.flush();
					Thread.sleep(5);
				}
			} catch (Exception e) {
				// client went away
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
		service = Robolectric.buildService(DownloadService.class).create().get();
		((DownloadService.ThisBinder) service.onBind(new Intent())).getService().setBtnListener(
				(appId, state, pbValue, speed) -> updates.add(new int[] { state, pbValue }));
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadReachesListenerAndEndsWithFinishTask() throws Exception {
		service.startDownload(APP_ID, "Game", url);
		assertEquals(1, service.getDownLoadMap().get(APP_ID).state);
		waitForFinish();
		assertEquals(100, updates.get(updates.size() - 1)[1]);
		for (int[] update : updates) {
			assertEquals(1, update[0]);
		}
	}

	@Test
	public void cancelStopsTheDownload() throws Exception {
		service.startDownload(APP_ID, "Game", url);
		long end = System.currentTimeMillis() + 10000;
		while (updates.size() < 2 && System.currentTimeMillis() < end) {
			idle();
		}
		service.cancelDownLoad(APP_ID);
		waitForFinish();
		int[] last = updates.get(updates.size() - 1);
		assertEquals(0, last[0]);
		assertTrue(last[1] < 100);
	}

	private void waitForFinish() throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (service.getDownLoadMap().containsKey(APP_ID) && System.currentTimeMillis() < end) {
			idle();
		}
		assertTrue(service.getDownLoadMap().isEmpty());
	}

	private void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(10);
	}
}

/*
 * Drives each push type through PushServer.send(type, title, content, url) and checks how the app
 * reacts. "Y" lists a notice and "N" posts a notification. "UY" and "UN" set and clear the
 * APP_UPDATE flag that decides whether MainActivity asks the store for a newer version. "Q" runs
 * SQL, and an unknown type does nothing. The store and token registration are reached over local
 * servers whose ports are written into the static AppConstants URLs.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.fcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.InitActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.MainActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.NoticeList;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.TestSupport;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.NoticeVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.GyeongjuData;
import stubs.server.PushServer;
import stubs.server.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = context.getSystemService(NotificationManager.class);
	private PushServer push;

	private StoreServer store;

	@After
	public void tearDown() {
		// AppConstants fields are static, so without restoring them a later test could still point
		// at this test's stopped local port.
		if (push != null) push.stop();
		if (store != null) store.stop();
		AppConstants.S_PUSH_URL = "http://push.example";
		AppConstants.S_MARKET_URL = "https://play.google.com";
	}

	/**
	 * Each call replaces the running store with a new one for this package and version, so
	 * store.requests() later counts only requests made after this publish.
	 */
	private void publish(String version) throws Exception {
		if (store != null) store.stop();
		store = new StoreServer(context.getPackageName(), version);
		AppConstants.S_MARKET_URL = "http://127.0.0.1:" + store.start();
	}

	/** Starts the main screen and gives its version check time to end. */
	private void startMainAndSettle() throws Exception {
		start(MainActivity.class, null);
		// A fixed wait, not a condition: some cases expect the store never to be asked, so there
		// is nothing to wait for; the idle then runs whatever the check posted to the main thread.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void noticePushIsListedWithItsLinkFromTheMainMenu() throws Exception {
		push = new PushServer(GyeongjuData.load());
		push.send("Y", "노선 변경 안내", "10번이 대릉원을 거치지 않습니다.", "http://127.0.0.1/notice/10");

		main = Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(main.get()).clickMenuItem(R.id.menuNotice);
		// clickMenuItem only queues the start; NoticeList is built from that queued intent so it
		// gets exactly what the menu sent.
		Intent open = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(NoticeList.class.getName(), open.getComponent().getClassName());
		NoticeList notices = Robolectric.buildActivity(NoticeList.class, open).setup().get();

		ExpandableListView list = notices.findViewById(R.id.list);
		waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals("노선 변경 안내", text(adapter.getGroupView(0, false, null, list), R.id.tvTitle));
		View child = adapter.getChildView(0, 0, true, null, list);
		assertEquals("10번이 대릉원을 거치지 않습니다.", text(child, R.id.tvContent));
		TextView link = child.findViewById(R.id.tvUrl);
		assertEquals(View.VISIBLE, link.getVisibility());
		URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
		assertEquals("http://127.0.0.1/notice/10", spans[0].getURL());
	}

	/**
	 * The channel id and the notification id are the same number, one as a string and one as an
	 * int.
	 */
	@Test
	public void notificationPushOpensTheAppWhenTapped() throws Exception {
		push = new PushServer(GyeongjuData.load());
		push.send("N", "막차 안내", "오늘 막차는 23시입니다.", "");

		assertNotNull(notifications.getNotificationChannel("999991235"));
		Notification notification = shadowOf(notifications).getNotification(999991235);
		assertEquals("막차 안내", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("오늘 막차는 23시입니다.", notification.extras.getString(Notification.EXTRA_TEXT));
		notification.contentIntent.send();
		// The PendingIntent starts InitActivity from the application, so the start is read from
		// the application's shadow.
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void updatePushMakesTheNextStartOfferANewerStoreVersion() throws Exception {
		push = new PushServer(GyeongjuData.load());
		push.send("UY", "", "", "");
		publish("2014.1.0.1");
		MainActivity main = start(MainActivity.class, null);
		// The offer follows a background store request, so the test polls for the dialog.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.msg_update_new), ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
		confirm();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + context.getPackageName(), market.getDataString());

		// the store showing the installed version: asked, no offer
		publish("2014.1.0.0");
		startMainAndSettle();
		// One request shows the check still runs while the flag is set; assertSame shows no new
		// dialog appeared, as the versions are equal.
		assertEquals(1, store.requests());
		assertSame(offer, ShadowDialog.getLatestDialog());

		// after UN the store is not asked
		push.send("UN", "", "", "");
		publish("2014.1.0.1");
		startMainAndSettle();
		// No request at all: with the flag cleared the check is skipped, though 2014.1.0.1 is
		// newer.
		assertEquals(0, store.requests());
		assertSame(offer, ShadowDialog.getLatestDialog());
	}

	@Test
	public void newTokenIsRegisteredAtThePushServer() throws Exception {
		push = new PushServer(GyeongjuData.load());
		// Only this test opens the push server's HTTP side; start returns the port written into
		// S_PUSH_URL.
		AppConstants.S_PUSH_URL = "http://127.0.0.1:" + push.start(0);
		push.sendToken("token-7f3a");
		// Registration runs off the calling thread, so the list is polled; each record is
		// "gyeongjubus" then the token.
		waitUntil(() -> push.registrations().size() == 1);
		assertArrayEquals(new String[]{"gyeongjubus", "token-7f3a"}, push.registrations().get(0));
	}

	@Test
	public void userDbPushRunsEachOfItsStatements() throws Exception {
		push = new PushServer(GyeongjuData.load());
		// Content is split on "^^^" and each insert into Notice is run.
		push.send("Q", "", "insert into Notice (title, content, url, regDate) values ('점검 안내', '새벽 점검', '', '2024-05-15 08:00:00')"
				+ "^^^insert into Notice (title, content, url, regDate) values ('막차 안내', '23시', '', '2024-05-15 09:00:00')", "");

		List<String> titles = new ArrayList<>();
		for (NoticeVo notice : BookMarkDatabase.getInstance(context).selectNoticeList()) titles.add(notice.getTitle());
		// The 09:00 row, also inserted last, lists first.
		assertEquals(List.of("막차 안내", "점검 안내"), titles);
	}

	@Test
	public void updateFlagFollowsUyAndUnAndAnUnknownTypeChangesNothing() throws Exception {
		BaseVo station = new BaseVo();
		station.setRegion("045");
		station.setStationId("10040");
		station.setVoRoute(new BaseVo());
		// Saved first so that, were the unknown push's DELETE run, the row would be missing.
		BookMarkDatabase.getInstance(context).insertBookMark("stationId", "10040", "첨성대", station, false);
		push = new PushServer(GyeongjuData.load());
		SharedPrefUtil prefs = new SharedPrefUtil(context);

		push.send("UY", "", "", "");
		assertTrue(prefs.getBoolean("APP_UPDATE", false));

		// Type "X" must leave the flag set, list no notice, keep the bookmark and post no
		// notification.
		push.send("X", "제목", "DELETE FROM BookMark", "http://127.0.0.1/x");
		assertTrue(prefs.getBoolean("APP_UPDATE", false));
		assertTrue(BookMarkDatabase.getInstance(context).selectNoticeList().isEmpty());
		assertEquals(1, BookMarkDatabase.getInstance(context).selectBookMark("").size());
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

		push.send("UN", "", "", "");
		// A default of true means this passes only if "UN" stored false rather than removing the
		// key.
		assertFalse(prefs.getBoolean("APP_UPDATE", true));
	}
}

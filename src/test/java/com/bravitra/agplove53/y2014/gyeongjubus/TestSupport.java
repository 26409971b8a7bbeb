/*
 * Gives every screen test the same life cycle. The @Before method creates the manifest's
 * providers. A test then moves the clock, starts the ITS replacement with startIts and fills the
 * master data, and builds screens through start or startMain, which record their controllers. The
 * @After method pauses and destroys those controllers first, then stops the server, restores the
 * ITS URL and closes both database singletons, so nothing carries into the next test. waitUntil
 * and idleUntil poll a condition for at most 15 seconds of wall time.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.GyeongjuData;
import stubs.server.ItsServer;
import stubs.server.PushServer;

/** What the Robolectric tests share: waits on the main looper, the ITS replacement on a movable clock, the screens a test starts, and the tear-down. */
@Config(shadows = TextPaintShadow.class)
public abstract class TestSupport {
	/**
	 * One clock per test instance; now stays null until at() is called, so instant() returns null
	 * before that.
	 */
	protected final MovableClock clock = new MovableClock();
	/**
	 * Every screen built through start(); the tear-down destroys each of them.
	 */
	protected final List<ActivityController<?>> started = new ArrayList<>();
	/**
	 * Only the MainActivity from the latest startMain call.
	 */
	protected ActivityController<MainActivity> main;
	protected ItsServer its;

	/** The server's clock (Asia/Seoul); tests move it to see a refresh. */
	public static class MovableClock extends Clock {
		/**
		 * Volatile because the server reads it on its own thread while the test thread moves it.
		 */
		public volatile Instant now;

		@Override
		public ZoneId getZone() {
			return ZoneId.of("Asia/Seoul");
		}

		@Override
		public Clock withZone(ZoneId zone) {
			// Returns itself for any zone, so every reader keeps seeing Seoul time and the same
			// now.
			return this;
		}

		@Override
		public Instant instant() {
			return now;
		}

		/** Sets the clock to the time on Wednesday 2024-05-15. */
		public MovableClock at(int hour, int minute, int second) {
			// For example, at(8, 3, 30) is 08:03:30 in Seoul, which is 23:03:30 UTC on the
			// previous day.
			now = ZonedDateTime.of(2024, 5, 15, hour, minute, second, 0, getZone()).toInstant();
			return this;
		}
	}

	/** Android creates the manifest's content providers (tedpermission's among them) as the app's process starts; Robolectric only when one is first asked for. */
	@Before
	public void startProcess() throws Exception {
		createManifestProviders();
	}

	static void createManifestProviders() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
			// Acquiring a client makes Robolectric create the provider; the client is closed at
			// once because only that creation matters.
			app.getContentResolver().acquireContentProviderClient(provider.authority).close();
		}
	}

	@After
	public void destroyScreensStopServerAndCloseDatabases() {
		// pausing stops each screen's timers and tasks
		for (ActivityController<?> controller : started) controller.pause().stop().destroy();
		if (main != null) main.pause().stop().destroy();
		// Runs the messages that destroy posted before the server they might reach is stopped.
		shadowOf(Looper.getMainLooper()).idle();
		if (its != null) its.stop();
		// Restored so a later test that skips startIts never points at a stopped server's port.
		AppConstants.S_ITS_URL = "http://its.gyeongju.go.kr";
		// The databases are singletons; closing them here keeps one test's open connection out of
		// the next.
		BookMarkDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
		BusInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
	}

	/** Runs the main looper, its clock 20 ms on at each turn, until the condition holds; tasks work on their own threads. */
	protected static void waitUntil(BooleanSupplier condition) {
		waitUntil(condition, true);
	}

	/** The same with the looper's clock standing still: only the messages already due run (timers run on their own threads). */
	protected static void idleUntil(BooleanSupplier condition) {
		waitUntil(condition, false);
	}

	private static void waitUntil(BooleanSupplier condition, boolean clockMoves) {
		// The limit is wall time, not looper time: 15 seconds from the first call.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// idleFor advances Robolectric's looper clock by 20 ms, so delayed messages fall due;
			// idle runs only the messages already due.
			if (clockMoves) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			else shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// Fails with "timed out" once the 15 seconds have passed and the condition is still
			// false.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep gives background threads time to work; it is shorter when the clock
				// moves, since each turn already advances 20 ms.
				Thread.sleep(clockMoves ? 5 : 20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the ITS replacement on the clock and points the app at it. */
	protected void startIts(Clock clock) throws IOException {
		its = new ItsServer(GyeongjuData.load(), clock);
		// The app reads S_ITS_URL, so it is pointed at the port that start() returns.
		AppConstants.S_ITS_URL = "http://127.0.0.1:" + its.start();
	}

	/** Fills the master data (routes, stations, metro lines) as the push does; returns the data set. */
	protected static GyeongjuData deliverMasterData() throws IOException {
		GyeongjuData data = GyeongjuData.load();
		// Loads a fresh data set on each call and returns it, so a test can compare the screen
		// with what was delivered.
		new PushServer(data).deliverMasterData();
		return data;
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume; the controller is kept so
		// the tear-down can destroy it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	protected MainActivity startMain(int page) {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		main.get().mViewPager.setCurrentItem(page);
		// The pager creates the page's fragment and its view through looper messages, so the wait
		// lets the looper clock move until both exist.
		waitUntil(() -> page(page) != null && page(page).getView() != null);
		return main.get();
	}

	/** The pager's fragment at index, in MainActivity or RouteRealMain. */
	protected static Fragment page(FragmentActivity activity, int index) {
		// The tag FragmentPagerAdapter gives its fragments, built from the pager id and the index;
		// null until that page has been created.
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
	}

	protected Fragment page(int index) {
		return page(main.get(), index);
	}

	protected RecyclerView list(int index) {
		return page(index).getView().findViewById(R.id.rvBodyList);
	}

	protected View row(int index, int position, int id) {
		// findViewHolderForAdapterPosition returns null for a row that is not bound yet, so
		// callers wait with waitForRows first.
		return list(index).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
	}

	protected void waitForRows(int index, int rows) {
		// A non-empty list carries a blank header and footer row.
		waitUntil(() -> list(index).getAdapter().getItemCount() == (rows == 0 ? 0 : rows + 2)
				&& (rows == 0 || list(index).findViewHolderForAdapterPosition(1) != null));
	}

	/** Lays the list out on a tall screen, so that it binds every row. */
	protected static RecyclerView laidOut(RecyclerView list) {
		// 1080 by 8000 px, measured exactly, is tall enough to bind every row these tests produce.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 8000);
		return list;
	}

	/** Taps "yes" on the latest dialog. */
	protected static void confirm() {
		tap(DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps a button of the latest dialog. */
	protected static void tap(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idles so the button's click handler and anything it posts have run before the caller
		// looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

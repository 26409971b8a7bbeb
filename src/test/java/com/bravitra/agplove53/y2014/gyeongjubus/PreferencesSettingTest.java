/*
 * Checks the settings screen and what its choices change elsewhere: reload period, theme, text
 * size and language reaching MainActivity, the two-step location consent, history deletion, backup
 * and restore of the user database with its alarms, and the web pages opened from settings.
 * Preferences are driven through the SettingsFragment in R.id.fragment_container. Dialogs are
 * answered through Robolectric's latest-dialog shadow after the main looper is idled. Pressing
 * back in settings queues a new MainActivity, which the tests start themselves to check the
 * applied values.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.schedule.ScheduleManager;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PreferencesSettingTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Starts a new settings activity and returns its fragment. Each call creates another activity,
	 * so tests reach that activity through the fragment.
	 */
	private PreferencesSetting.SettingsFragment settings() {
		PreferencesSetting activity = start(PreferencesSetting.class, new Intent(context, PreferencesSetting.class));
		return (PreferencesSetting.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/** Dialogs call their show and button listeners through the main looper. */
	private static AlertDialog latestDialog() {
		// Idling first runs the queued show and listener calls, so the dialog returned is the one
		// the last click opened, not an older one.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Taps "yes" on the confirmation the preference row opens. */
	private static void clickAndConfirm(PreferencesSetting.SettingsFragment settings, String key) {
		settings.findPreference(key).performClick();
		// The positive button is pressed on whichever dialog opened last; the idle afterwards runs
		// the work its listener posted.
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Attaches an empty route VO, so code that reads the station's route finds an object instead
	 * of null.
	 */
	private static BaseVo station(String stationId, String name) {
		BaseVo vo = new BaseVo();
		vo.setRegion("045");
		vo.setStationId(stationId);
		vo.setStationName(name);
		vo.setVoRoute(new BaseVo());
		return vo;
	}

	@Test
	public void reloadPeriodThemeAndTextSizeReachTheMainScreen() throws Exception {
		startIts(java.time.Clock.systemDefaultZone());
		BaseVo route = new BaseVo();
		route.setRegion("045");
		route.setRouteId("5100100");
		route.setRouteNumber("10");
		route.setStationOrder("3");
		BaseVo routeAtStation = station("10030", "대릉원");
		routeAtStation.setVoRoute(route);
		// A route-at-station bookmark gives the bookmarks tab a row with a countdown and a message
		// to check. Its key joins route id, station id and stop order, giving 5100100_10030_3.
		BookMarkDatabase.getInstance(context).insertBookMark("routeId_stationId", "5100100_10030_3", "10번 대릉원", routeAtStation, false);

		MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
		shadowOf(main).clickMenuItem(R.id.menuSetting);
		PreferencesSetting activity = start(PreferencesSetting.class, shadowOf(main).getNextStartedActivity());
		// The fragment is looked up only after start, once the activity has attached it.
		PreferencesSetting.SettingsFragment settings = (PreferencesSetting.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		((ListPreference) settings.findPreference("S_AUTO_RELOAD_TIME")).setValue("15");
		((ListPreference) settings.findPreference("S_APP_THEME")).setValue("red");
		((ListPreference) settings.findPreference("S_FONT_SIZE_ADD")).setValue("10");
		// The summary shows the entry label "Red" for the stored value "red", so it follows a
		// value set in code.
		assertEquals("Red", settings.findPreference("S_APP_THEME").getSummary().toString());

		// Back from settings starts a new MainActivity instead of only finishing, and the changed
		// theme and size show on that new screen.
		activity.onBackPressed();
		Intent back = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		MainActivity again = start(MainActivity.class, back);
		// The title bar takes the red theme's primary colour, with white title text.
		assertEquals(ContextCompat.getColor(context, R.color.app_theme_red_primary),
				((ColorDrawable) again.findViewById(R.id.RLTitle).getBackground()).getColor());
		assertEquals(ContextCompat.getColor(context, R.color.white), ((TextView) again.findViewById(R.id.actvTitle)).getCurrentTextColor());

		// Page 0 is the bookmarks tab holding the route bookmark inserted above.
		again.mViewPager.setCurrentItem(0);
		Fragment bookmarks = page(again, 0);
		TextView count = bookmarks.getView().findViewById(R.id.tvCount);
		// The countdown starts from the period (the test's clock runs it down at once, so the
		// refresh below starts one that the watcher sees from its first value).
		List<String> counts = new ArrayList<>();
		// Records every value the count view shows, so the loop below can check that none went
		// above the 15-second period.
		count.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable text) {
				counts.add(text.toString());
			}
		});
		bookmarks.getView().findViewById(R.id.fabRefresh).performClick();
		// Seeing 15 proves the countdown restarted from the new period after the refresh.
		waitUntil(() -> counts.contains("15"));
		// Any value above 15 would mean a countdown running on some other period.
		for (String seconds : counts) assertTrue(seconds, Integer.parseInt(seconds) <= 15);
		float density = context.getResources().getDisplayMetrics().density;
		TextView message = bookmarks.getView().findViewById(R.id.tvMessage);
		// Font size 10 adds 10 dp, converted to pixels by density, to text_normal. For example, at
		// density 2 a 30 px base becomes 50 px.
		assertEquals(context.getResources().getDimension(R.dimen.text_normal) + 10 * density, message.getTextSize(), 0.01);
	}

	private static List<String> tabTitles(MainActivity main) {
		List<String> titles = new ArrayList<>();
		// Reads the first four page titles from the pager adapter: bookmarks, route, stop and
		// schedule.
		for (int i = 0; i < 4; i++) titles.add(main.mViewPager.getAdapter().getPageTitle(i).toString());
		return titles;
	}

	@Test
	@Config(qualifiers = "ja")
	public void languageFollowsTheDeviceUntilOneIsChosenInSettings() {
		MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
		// The ja qualifier sets the device language, so before any choice the titles are Japanese.
		assertEquals(List.of("お気に入り", "路線", "停留所", "スケジュール"), tabTitles(main));

		shadowOf(main).clickMenuItem(R.id.menuSetting);
		PreferencesSetting activity = start(PreferencesSetting.class, shadowOf(main).getNextStartedActivity());
		PreferencesSetting.SettingsFragment settings = (PreferencesSetting.SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		((ListPreference) settings.findPreference("S_APP_LOCALE")).setValue("en");
		activity.onBackPressed();
		MainActivity again = start(MainActivity.class, shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of("FAVORITES", "ROUTE", "STOP", "SCHEDULE"), tabTitles(again));
	}

	@Test
	public void locationSwitchAsksForBothConsentsAndDeclineTurnsItOff() {
		PreferencesSetting.SettingsFragment settings = settings();
		SwitchPreference location = settings.findPreference("B_LOCATION_USE");
		// Checking the switch opens the consent dialog instead of saving at once.
		location.setChecked(true);
		AlertDialog consent = latestDialog();
		consent.findViewById(R.id.cbAgree).performClick();
		consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With only the first box ticked, the positive button leaves the dialog open; both
		// consents are required.
		assertTrue(consent.isShowing());
		consent.findViewById(R.id.cbAgreeUp14).performClick();
		consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// With the second box also ticked, the same button closes the dialog and stores true.
		assertFalse(consent.isShowing());
		assertTrue(new SharedPrefUtil(context).getBoolean("B_LOCATION_USE", false));

		location.setChecked(false);
		// Switching off and on again asks anew, because the earlier consent is not reused.
		location.setChecked(true);
		AlertDialog again = latestDialog();
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(again.isShowing());
		assertFalse(location.isChecked());
		// Reading with a default of true makes this check fail if declining stored nothing.
		assertFalse(new SharedPrefUtil(context).getBoolean("B_LOCATION_USE", true));
	}

	@Test
	public void historyDeleteEmptiesRouteAndStationHistory() {
		BookMarkDatabase db = BookMarkDatabase.getInstance(context);
		BaseVo route = new BaseVo();
		route.setRegion("045");
		route.setRouteId("5100100");
		db.insertRouteHistory(route);
		db.insertStationHistory(station("10030", "대릉원"));

		// HISTORY_DELETE asks for confirmation first, and afterwards both the route and the
		// station history are empty.
		clickAndConfirm(settings(), "HISTORY_DELETE");
		assertTrue(BookMarkDatabase.getInstance(context).selectRouteHistory().isEmpty());
		assertTrue(BookMarkDatabase.getInstance(context).selectStationHistory(1).isEmpty());
	}

	/**
	 * Collects the SCHEDULE_ID extra from each pending alarm's saved intent, or -1 where it is
	 * absent, in the alarm manager's order. This shows which schedules have alarms registered.
	 */
	private static List<Integer> scheduledIds(Context context) {
		List<Integer> ids = new ArrayList<>();
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra("SCHEDULE_ID", -1));
		}
		return ids;
	}

	/**
	 * Appends a schedule to the stored list and writes the whole list back. It then reads the list
	 * again, so the returned VO carries the id the database assigned; the new schedule is taken to
	 * be the last row. The second argument sets day 4.
	 */
	private BaseVo saveSchedule(String time, String wednesday) {
		BaseVo schedule = station("10030", "대릉원");
		schedule.setAlarmTime(time);
		schedule.setDay4(wednesday);
		schedule.setUseYn("Y");
		ArrayList<BaseVo> list = BookMarkDatabase.getInstance(context).selectScheduleList();
		list.add(schedule);
		BookMarkDatabase.getInstance(context).updateAlarmList(list);
		ArrayList<BaseVo> saved = BookMarkDatabase.getInstance(context).selectScheduleList();
		return saved.get(saved.size() - 1);
	}

	/**
	 * Adapts the checked stream openers to the resolver's suppliers; a failure to open becomes an
	 * AssertionError that fails the test.
	 */
	private static <T> T stream(Callable<T> open) {
		try {
			return open.call();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void backupThenRestoreBringsBackTheUserDbAndItsSchedules() {
		BookMarkDatabase.getInstance(context).insertBookMark("stationId", "10040", "첨성대", station("10040", "첨성대"), false);
		// This schedule has a day set, so its alarm is the one expected back after the restore.
		int kept = saveSchedule("07:30", "Y").getId();
		// A schedule with no day cannot be registered again, so the restore ends asking for a reboot.
		saveSchedule("09:00", "N");
		// The document the picker returns: its provider writes and reads this file.
		File backup = new File(context.getCacheDir(), "backup_new_user.db");
		Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Abackup_new_user.db");
		// One file backs both directions, so whatever the backup writes is what the restore reads.
		shadowOf(context.getContentResolver()).registerOutputStreamSupplier(document, () -> stream(() -> new FileOutputStream(backup)));
		shadowOf(context.getContentResolver()).registerInputStreamSupplier(document, () -> stream(() -> new FileInputStream(backup)));

		PreferencesSetting.SettingsFragment settings = settings();
		PreferencesSetting activity = (PreferencesSetting) settings.getActivity();
		clickAndConfirm(settings, "DB_BACKUP");
		ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
		// Confirming DB_BACKUP starts a create-document request, which the test answers with the
		// registered document as if the user had picked it.
		shadowOf(activity).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(document));
		// The backup ends in a dialog whose positive button reads msg_close; that text tells the
		// finished dialog apart from the confirmation.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
				&& ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString().equals(context.getString(R.string.msg_close)));
		assertTrue(backup.length() > 0);

		BookMarkDatabase.getInstance(context).insertBookMark("stationId", "10050", "안압지", station("10050", "안압지"), false);
		BaseVo added = saveSchedule("08:00", "Y");
		ScheduleManager.ScheduleManagerInsert(context, added);
		// After the backup, another bookmark and a registered alarm for a new schedule are added,
		// and the restore must undo both. Before the restore, exactly that one alarm exists.
		assertEquals(List.of(added.getId()), scheduledIds(context));

		// Held so the test can check that the restore replaces the database instance.
		BookMarkDatabase open = BookMarkDatabase.getInstance(context);
		clickAndConfirm(settings, "DB_RESTORE");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
		// The restore finishes the settings activity and starts InitActivity, so isFinishing marks
		// its end.
		waitUntil(activity::isFinishing);
		// The connection open before the restore was closed, so none writes over the replaced file.
		assertNotSame(open, BookMarkDatabase.getInstance(context));
		assertEquals(InitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		List<BaseVo> bookMarks = BookMarkDatabase.getInstance(context).selectBookMark("");
		// Only the backed-up bookmark and the two backed-up schedules remain. Only the schedule
		// with a day gets its alarm back, and the alarm for the post-backup schedule is gone.
		assertEquals(1, bookMarks.size());
		assertEquals("10040", bookMarks.get(0).getSaveKey());
		assertEquals(2, BookMarkDatabase.getInstance(context).selectScheduleList().size());
		assertEquals(List.of(kept), scheduledIds(context));
		assertEquals(context.getString(R.string.msg_reboot_ask), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Starts WebBrowser with the intent and returns the URL its WebView last loaded; it fails
	 * first if the intent targets another screen.
	 */
	private String loadedPage(Intent intent) {
		assertEquals(WebBrowser.class.getName(), intent.getComponent().getClassName());
		WebView web = start(WebBrowser.class, intent).findViewById(R.id.webView);
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void eachWebPageLoadsItsPageFromTheApp() throws Exception {
		PreferencesSetting.SettingsFragment settings = settings();
		// Each settings row opens WebBrowser on an asset page; the line-map page needs only the
		// TYPE extra.
		settings.findPreference("LOCATION_AGREE").performClick();
		assertEquals("file:///android_asset/location_agree.html", loadedPage(shadowOf(settings.getActivity()).getNextStartedActivity()));
		settings.findPreference("PRIVACY_POLICY").performClick();
		assertEquals("file:///android_asset/privacy_policy.html", loadedPage(shadowOf(settings.getActivity()).getNextStartedActivity()));
		assertEquals("file:///android_asset/metro_line_map.html",
				loadedPage(new Intent(context, WebBrowser.class).putExtra("TYPE", "MetroLineMap")));
		for (String page : new String[]{"location_agree.html", "privacy_policy.html", "metro_line_map.html"}) {
			// The first byte read must be positive, so an empty asset (read returns -1) fails, and
			// a missing asset fails because open throws.
			assertTrue(page, context.getAssets().open(page).read() > 0);
		}
	}
}

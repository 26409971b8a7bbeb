/*
 * Tests arrival alarms started from the widget, scheduled alarms fired through the shadowed
 * AlarmManager, the schedule tab, and the bookmark and schedule sort screens. The checks cover
 * notifications, spoken text, vibration patterns, sound, wake locks, database rows and the OS
 * alarms left behind. Most tests call startServer first, then move the shared clock and poll with
 * waitUntil, because updates land asynchronously. tearDown stops every alarm still held in
 * StationRealDialog.alarms so that none carries into the next test.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Parcelable;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.ScheduleAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.schedule.ScheduleManager;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/** Arrival alarms, schedules and sorting, against the ITS replacement whose clock the tests move (a Wednesday). */
@RunWith(RobolectricTestRunner.class)
public class AlarmScheduleTest extends TestSupport {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
	/**
	 * The shadow lists every alarm the app registers with the system, which osAlarms reads.
	 */
	private final ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));

	/** Route 10 (5100100) leaves 경주역 every 15 minutes and reaches 국립경주박물관 (10060) 14 minutes later. */
	private void startServer(String reloadSeconds) throws Exception {
		// The clock starts at 08:02:00. The bus due at the museum at 08:14 is then 12 minutes
		// away, which is the "12분" that several tests wait for.
		startIts(clock.at(8, 2, 0));
		deliverMasterData();
		// Tests that move the clock and need fresh arrivals pass "1". Tests where one fetch is
		// enough pass "60".
		new SharedPrefUtil(app).saveString("S_AUTO_RELOAD_TIME", reloadSeconds);
	}

	@After
	public void tearDown() {
		while (StationRealDialog.alarms.size() > 0) StationRealDialog.stopAlarm(StationRealDialog.alarms.keyAt(0));
	}

	/** The saved widget object: 국립경주박물관 with route 10. */
	private BaseVo stationWithRoute() {
		// This reads the station and route from the master data, so deliverMasterData must have
		// run first.
		BaseVo station = BusInfoDatabase.getInstance(app).getStationIdPk(1, "045", "10060", "");
		station.setVoRoute(BusInfoDatabase.getInstance(app).getRouteIdPk("045", "5100100", ""));
		return station;
	}

	/** What WidgetStationOne starts when its alarm button finds a bus. */
	private StationRealDialog startFromWidget() {
		// The "ACTIVITY" call class marks this start as coming from the widget. Reopening from the
		// notice later carries "SERVICE" instead.
		Intent intent = new Intent(app, StationRealDialog.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("S_ALARM_CALL_CLASS", "ACTIVITY").putExtra("S_ALARM_CALL_TYPE", "ONE")
				.putExtra("S_SCHEDULE_YN", "N").putExtra("S_ARRIVAL_YN", "N").putExtra("VO", (Parcelable) stationWithRoute());
		return Robolectric.buildActivity(StationRealDialog.class, intent).setup().get();
	}

	private String noticeText(int id) {
		Notification notification = shadowOf(notificationManager).getNotification(id);
		// A missing notification gives "" rather than null, so waitUntil predicates can call
		// contains or equals directly.
		return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The TTS engine finishes initialising with the device's language, once alarm id's task holds it (the shadow lists the engine while its constructor still runs). */
	private TextToSpeech ttsReady(int id) throws InterruptedException {
		waitUntil(() -> ReflectionHelpers.getField(StationRealDialog.alarms.get(id), "tts") != null);
		TextToSpeech tts = ReflectionHelpers.getField(StationRealDialog.alarms.get(id), "tts");
		// The default locale is registered as available before onInit is called by hand with
		// SUCCESS, so the engine sees the device's language as supported.
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	/** The device's notification sound, audible; the players the alarm creates for it. */
	private List<MediaPlayer> notificationSound() {
		Uri uri = Uri.parse("content://media/internal/audio/media/1");
		RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION, uri);
		// Registering a 1000 ms media entry for the URI lets the shadow player prepare and play
		// this sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A nonzero ring volume makes the sound count as audible.
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		List<MediaPlayer> players = new ArrayList<>();
		// The listener collects every player created from now on, so tests can inspect the first
		// one.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		return players;
	}

	private long[] vibration() {
		// This returns the last pattern passed to the vibrator.
		return shadowOf(app.getSystemService(Vibrator.class)).getPattern();
	}

	@Test
	public void widgetAlarmFollowsTheBusUntilItArrives() throws Exception {
		startServer("1");
		List<MediaPlayer> sound = notificationSound();
		StationRealDialog dialog = startFromWidget();
		// alarmClassId keys both the notification and the entry in StationRealDialog.alarms.
		int id = dialog.alarmClassId;
		assertNotNull(notificationManager.getNotificationChannel("AlarmService"));
		TextToSpeech tts = ttsReady(id);
		waitUntil(() -> noticeText(id).contains("12분 [ 4번째 전"));
		assertTrue(((TextView) dialog.findViewById(R.id.tvArrival)).getText().toString().contains("12분"));

		// At 08:11 the 08:14 bus is 3 minutes and 1 stop away. That triggers the close alert:
		// speech prefixed with the route number, a triple vibration and the notification sound.
		clock.at(8, 11, 0);
		waitUntil(() -> noticeText(id).contains("3분 [ 1번째 전 첨성대"));
		waitUntil(() -> "10, 3분 1번째 전 첨성대".equals(shadowOf(tts).getLastSpokenText()));
		assertArrayEquals(new long[]{100, 500, 100, 500, 100, 500}, vibration());
		assertTrue(sound.get(0).isPlaying());
		// Pausing the player lets the next check prove that arrival starts the sound again.
		sound.get(0).pause();

		// The bus has passed: the next one only waits at the first stop, which ends the alarm.
		clock.at(8, 14, 30);
		String arrived = app.getString(R.string.msg_station_route_endIng);
		waitUntil(() -> noticeText(id).equals(arrived));
		waitUntil(() -> ("10, " + arrived).equals(shadowOf(tts).getLastSpokenText()));
		Notification notice = shadowOf(notificationManager).getNotification(id);
		assertTrue(sound.get(0).isPlaying());
		assertArrayEquals(new long[]{100, 2000}, vibration());
		assertEquals(arrived, ((TextView) dialog.findViewById(R.id.tvArrival)).getText().toString());
		// The wake lock is already released at arrival, while the alarm entry stays in place until
		// the notice is dismissed.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		// Dismissing the arrival notice releases the alarm.
		notice.deleteIntent.send();
		// The alarm map entry disappears only after the notice's deleteIntent is sent.
		waitUntil(() -> StationRealDialog.alarms.get(id) == null);
	}

	@Test
	public void alarmStopsFromItsDialog() throws Exception {
		// "60" keeps reloads from changing the text while the dialog is reopened.
		startServer("60");
		int id = startFromWidget().alarmClassId;
		TextToSpeech tts = ttsReady(id);
		waitUntil(() -> noticeText(id).contains("12분"));

		// The notice's content intent reopens the dialog as "SERVICE", and that dialog shows the
		// running alarm's current text.
		Intent fromNotice = shadowOf(shadowOf(notificationManager).getNotification(id).contentIntent).getSavedIntent();
		assertEquals("SERVICE", fromNotice.getStringExtra("S_ALARM_CALL_CLASS"));
		StationRealDialog dialog = Robolectric.buildActivity(StationRealDialog.class, fromNotice).setup().get();
		assertTrue(((TextView) dialog.findViewById(R.id.tvArrival)).getText().toString().contains("12분 [ 4번째 전"));
		// Stop removes the notice and the map entry, shuts down speech, releases the wake lock and
		// finishes the dialog.
		dialog.findViewById(R.id.btnStop).performClick();

		assertNull(shadowOf(notificationManager).getNotification(id));
		assertNull(StationRealDialog.alarms.get(id));
		assertTrue(shadowOf(tts).isShutdown());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void alarmShowsNetworkNoticeWhenTheServerIsDown() throws Exception {
		startServer("60");
		// The server stops before the dialog opens, so the very first fetch fails. The error
		// message then reaches the notice, a toast, the dialog text and a single long vibration.
		its.stop();
		StationRealDialog dialog = startFromWidget();
		String message = ErrorMessages.getErrorMessage("2004");
		waitUntil(() -> noticeText(dialog.alarmClassId).equals(message));
		Intent fromNotice = shadowOf(shadowOf(notificationManager).getNotification(dialog.alarmClassId).contentIntent).getSavedIntent();
		assertEquals(-4, fromNotice.getIntExtra("iErrorType", 0));
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertEquals(message, ((TextView) dialog.findViewById(R.id.tvArrival)).getText().toString());
		assertArrayEquals(new long[]{100, 1000}, vibration());
	}

	private ScheduleDialog startedDialog() {
		// This builds the dialog from whatever activity the main screen started last.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		return Robolectric.buildActivity(ScheduleDialog.class, intent).setup().get();
	}

	/** Registered OS alarms as "day hh:mm". */
	private HashSet<String> osAlarms() {
		HashSet<String> set = new HashSet<>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(alarm.triggerAtTime);
			// DAY_OF_WEEK counts Sunday as 1, so a Wednesday 07:30 alarm reads "4 07:30". A set
			// keeps the comparison order-free.
			set.add(String.format(Locale.US, "%d %02d:%02d", calendar.get(Calendar.DAY_OF_WEEK), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
		}
		return set;
	}

	private void save(ScheduleDialog dialog, int hour, int minute, int... days) {
		TimePicker time = dialog.findViewById(R.id.tpAlarmTime);
		time.setHour(hour);
		time.setMinute(minute);
		// The array is indexed by Calendar day constant, with slot 0 unused, so SUNDAY (1) maps to
		// tbtn1 and SATURDAY (7) maps to tbtn7. Each click toggles a day, so passing a day that is
		// already on turns it off.
		int[] ids = {0, R.id.tbtn1, R.id.tbtn2, R.id.tbtn3, R.id.tbtn4, R.id.tbtn5, R.id.tbtn6, R.id.tbtn7};
		for (int day : days) dialog.findViewById(ids[day]).performClick();
		dialog.findViewById(R.id.btnSave).performClick();
		// A finishing dialog shows that the save was accepted.
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void scheduleIsAddedEditedSwitchedAndDeletedWithItsOsAlarms() throws Exception {
		deliverMasterData();
		startMain(3);
		// with no schedule, the tab says so
		TextView empty = page(3).getView().findViewById(R.id.tvMessage);
		waitUntil(() -> empty.isShown() && empty.getText().toString().equals(app.getString(R.string.msg_schedule_no)));
		page(3).getView().findViewById(R.id.fabInsert).performClick();
		ScheduleDialog insert = startedDialog();
		insert.findViewById(R.id.btnStationRoute).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(insert).getNextStartedActivityForResult();
		assertEquals(ListStationRoute.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(insert).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("VO", (Parcelable) stationWithRoute()));
		assertTrue(((TextView) insert.findViewById(R.id.tvRouteNumber)).getText().toString().endsWith("10"));
		save(insert, 7, 30, Calendar.WEDNESDAY, Calendar.FRIDAY);

		BaseVo saved = BookMarkDatabase.getInstance(app).selectScheduleList().get(0);
		assertEquals("07:30", saved.getAlarmTime());
		assertEquals("10060", saved.getStationId());
		assertEquals("5100100", saved.getVoRoute().getRouteId());
		assertEquals("Y", saved.getUseYn());
		// Wednesday and Friday give one OS alarm each, with days 4 and 6.
		assertEquals(new HashSet<>(List.of("4 07:30", "6 07:30")), osAlarms());

		// Pausing and resuming makes the tab reload from the database.
		main.pause().resume();
		waitForRows(3, 1);
		row(3, 1, R.id.ibSetting).performClick();
		// Friday was already on, so clicking it turns it off. Only Wednesday remains, now at
		// 08:05, and the stored id stays the same, so the edit updates the row in place.
		save(startedDialog(), 8, 5, Calendar.FRIDAY);
		assertEquals(saved.getId(), BookMarkDatabase.getInstance(app).selectScheduleList().get(0).getId());
		assertEquals("N", BookMarkDatabase.getInstance(app).selectScheduleList().get(0).getDay6());
		assertEquals(new HashSet<>(List.of("4 08:05")), osAlarms());

		main.pause().resume();
		// the list shows the old row until its reload on resume lands
		waitUntil(() -> list(3).findViewHolderForAdapterPosition(1) != null && ((TextView) row(3, 1, R.id.tvScheduleTime)).getText().toString().equals("08:05"));
		// Switching off clears the OS alarms and stores useYn "N". Switching back on registers the
		// same alarm again.
		row(3, 1, R.id.swSchedule).performClick();
		assertTrue(osAlarms().isEmpty());
		assertEquals("N", BookMarkDatabase.getInstance(app).selectScheduleList().get(0).getUseYn());
		row(3, 1, R.id.swSchedule).performClick();
		assertEquals(new HashSet<>(List.of("4 08:05")), osAlarms());

		row(3, 1, R.id.ibRemove).performClick();
		confirm();
		assertTrue(osAlarms().isEmpty());
		assertTrue(BookMarkDatabase.getInstance(app).selectScheduleList().isEmpty());
		TextView emptySort = start(ScheduleSort.class, null).findViewById(R.id.tvMessage);
		waitUntil(() -> emptySort.isShown() && emptySort.getText().toString().equals(app.getString(R.string.msg_schedule_no)));
	}

	private BaseVo saveSchedule(String time, String useYn) {
		BaseVo schedule = stationWithRoute();
		schedule.setAlarmTime(time);
		schedule.setDay4("Y");
		schedule.setUseYn(useYn);
		// The list is read, appended to and written back whole, then read again so the returned
		// row carries the id the database assigned. Only Wednesday is set, and no OS alarm is
		// registered here.
		ArrayList<BaseVo> list = BookMarkDatabase.getInstance(app).selectScheduleList();
		list.add(schedule);
		BookMarkDatabase.getInstance(app).updateAlarmList(list);
		ArrayList<BaseVo> saved = BookMarkDatabase.getInstance(app).selectScheduleList();
		return saved.get(saved.size() - 1);
	}

	@Test
	public void firedScheduleRunsTheAlarmInScheduleMode() throws Exception {
		startServer("60");
		BaseVo schedule = saveSchedule("07:00", "Y");
		// Registering then firing the pending alarm consumes it, which is why the alarm list is
		// empty right after.
		assertTrue(ScheduleManager.ScheduleManagerInsert(app, schedule));
		alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
		assertTrue(osAlarms().isEmpty());

		waitUntil(() -> noticeText(schedule.getId()).contains("12분"));
		Intent fromNotice = shadowOf(shadowOf(notificationManager).getNotification(schedule.getId()).contentIntent).getSavedIntent();
		assertEquals("Y", fromNotice.getStringExtra("S_SCHEDULE_YN"));
		assertNotNull(StationRealDialog.alarms.get(schedule.getId()));
		// Over five minutes a scheduled alarm still alerts, and the alarm is armed again for its day.
		assertArrayEquals(new long[]{100, 500}, vibration());
		// After firing, the schedule arms its Wednesday 07:00 alarm again.
		assertEquals(new HashSet<>(List.of("4 07:00")), osAlarms());
	}

	@Test
	public void reorderedBookmarksAndSchedulesKeepTheirOrder() throws Exception {
		BookMarkDatabase db = BookMarkDatabase.getInstance(app);
		for (String name : new String[]{"A", "B", "C"}) {
			BaseVo station = new BaseVo();
			station.setRegion("045");
			station.setStationId(name);
			station.setVoRoute(new BaseVo());
			db.insertBookMark("stationId", name, name, station, false);
			// Each schedule's alarm time is its letter, so the order can be read back as a string.
			saveSchedule(name, "N");
		}

		BookMarkSort bookMarkSort = Robolectric.buildActivity(BookMarkSort.class).setup().get();
		BookMarkAdapter bookMarks = (BookMarkAdapter) ((RecyclerView) bookMarkSort.findViewById(R.id.rvBodyList)).getAdapter();
		waitUntil(() -> bookMarks._list.size() == 5);
		// Starting from A, B, C at positions 1 to 3, the first move gives B, A, C and the second
		// gives B, C, A. Dismissing position 2 then drops C, which leaves B, A.
		bookMarks.onItemMove(1, 2);
		bookMarks.onItemMove(2, 3);
		// C swiped away
		bookMarks.onItemDismiss(2);
		bookMarkSort.findViewById(R.id.btnSave).performClick();
		confirm();
		waitUntil(bookMarkSort::isFinishing);

		ScheduleSort scheduleSort = Robolectric.buildActivity(ScheduleSort.class).setup().get();
		ScheduleAdapter schedules = (ScheduleAdapter) ((RecyclerView) scheduleSort.findViewById(R.id.rvBodyList)).getAdapter();
		waitUntil(() -> schedules._list.size() == 5);
		int idC = schedules._list.get(3).getId();
		// Starting from A, B, C, moving position 3 to 2 gives A, C, B, and then moving 2 to 1
		// gives C, A, B.
		schedules.onItemMove(3, 2);
		schedules.onItemMove(2, 1);
		scheduleSort.findViewById(R.id.btnSave).performClick();
		confirm();
		waitUntil(scheduleSort::isFinishing);

		BookMarkSort reopened = Robolectric.buildActivity(BookMarkSort.class).setup().get();
		BookMarkAdapter reopenedMarks = (BookMarkAdapter) ((RecyclerView) reopened.findViewById(R.id.rvBodyList)).getAdapter();
		waitUntil(() -> reopenedMarks._list.size() == 4);
		assertEquals("BA", reopenedMarks._list.get(1).getSaveKey() + reopenedMarks._list.get(2).getSaveKey());
		ScheduleSort reopenedSort = Robolectric.buildActivity(ScheduleSort.class).setup().get();
		ScheduleAdapter reopenedSchedules = (ScheduleAdapter) ((RecyclerView) reopenedSort.findViewById(R.id.rvBodyList)).getAdapter();
		waitUntil(() -> reopenedSchedules._list.size() == 5);
		assertEquals("CAB", reopenedSchedules._list.get(1).getAlarmTime() + reopenedSchedules._list.get(2).getAlarmTime() + reopenedSchedules._list.get(3).getAlarmTime());
		// ScheduleManager keys the OS alarms by id, so the moved schedule keeps its own.
		assertEquals(idC, reopenedSchedules._list.get(1).getId());
	}

	@Test
	public void routeAtStationBookmarkShowsItsNextBusAndRefreshes() throws Exception {
		startServer("60");
		BookMarkDatabase.getInstance(app).insertBookMark("routeId_stationId", "5100100_10060", "10번 박물관", stationWithRoute(), false);
		startMain(0);
		waitForRows(0, 1);
		waitUntil(() -> ((TextView) row(0, 1, R.id.tvReal)).getText().toString().startsWith("12분 [ 4번째 전"));
		assertEquals(View.VISIBLE, page(0).getView().findViewById(R.id.tvCount).getVisibility());

		// At 08:08 the 08:14 bus is 6 minutes and 2 stops away, but the row changes only after the
		// refresh button fetches again.
		clock.at(8, 8, 0);
		page(0).getView().findViewById(R.id.fabRefresh).performClick();
		waitUntil(() -> list(0).findViewHolderForAdapterPosition(1) != null
				&& ((TextView) row(0, 1, R.id.tvReal)).getText().toString().startsWith("6분 [ 2번째 전"));
	}
}

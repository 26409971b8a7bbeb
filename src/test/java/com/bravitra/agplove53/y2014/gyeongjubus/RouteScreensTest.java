/*
 * Checks the bus route screens for route 5100100: the live stop list with bus positions, turn stop
 * and driving filter, the run-info page and its timetable, route bookmarks, pinned shortcuts, the
 * route map, and the get-off alarm through its location service and dialog. setUp fixes the clock,
 * loads the master data and attaches stop 10030 to the route, so every screen opens as if reached
 * from that stop. Tests move the shared clock forward or change the route data held in its, then
 * use idleUntil to wait for the screens to catch up.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteRealAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteTimeAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.location.StationAlightLocationService;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.MarkerItem;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.GyeongjuData;

/** Route 10 (5100100) on a Wednesday 08:03:30, from the ITS replacement and the master-data push. */
@RunWith(RobolectricTestRunner.class)
public class RouteScreensTest extends TestSupport {
	private final Application context = RuntimeEnvironment.getApplication();
	/**
	 * Route 5100100 with stop 10030 attached, rebuilt for each test.
	 */
	private BaseVo route;

	@Before
	public void setUp() throws Exception {
		// Every bus position and timetable below is derived from this fixed time of 08:03:30.
		startIts(clock.at(8, 3, 30));
		deliverMasterData();
		route = BusInfoDatabase.getInstance(context).getRouteIdPk("045", "5100100", "");
		// The attached stop is what the route list highlights and what the map selects.
		route.setVoStation(BusInfoDatabase.getInstance(context).getStationIdPk(1, "045", "10030", ""));
	}

	private RouteRealMain openRoute() throws InterruptedException {
		RouteRealMain main = start(RouteRealMain.class, new Intent(context, RouteRealMain.class).putExtra("VO", (android.os.Parcelable) route));
		// Waits until the first pager page has a view, since every test reads it.
		idleUntil(() -> page(main, 0) != null && page(main, 0).getView() != null);
		return main;
	}

	private static View row(RecyclerView list, int position) {
		return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
	}

	/** "B" where a row shows a bus, "-" elsewhere; header and footer left out. */
	private static String buses(RecyclerView list) {
		StringBuilder rows = new StringBuilder();
		// Skips the header and footer: with 12 items, positions 1 to 10 give ten characters, one
		// per stop.
		for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
			rows.append(row(list, i).findViewById(R.id.tvBus).getVisibility() == View.VISIBLE ? "B" : "-");
		}
		return rows.toString();
	}

	@Test
	public void routeShowsStopsWithServerBusesRefreshedAndDrivingFilter() throws Exception {
		// A 2-second reload period means the next timer tick comes soon after the clock moves.
		new SharedPrefUtil(context).saveString("S_AUTO_RELOAD_TIME", "2");
		RouteRealMain main = openRoute();
		RecyclerView list = page(main, 0).getView().findViewById(R.id.rvBodyList);
		// Ten stops plus the header and footer.
		idleUntil(() -> list.getAdapter().getItemCount() == 12);

		// buses left 08:00, 07:45, 07:30 and 07:15 and stand at stops 1, 5, 6 and 8
		assertEquals("B---BB-B--", buses(list));
		View bus = row(list, 1).findViewById(R.id.tvBus);
		// The bus row shows text, not just a visible icon.
		assertTrue(((TextView) bus).getText().length() > 0);
		// the stop the screen was opened from, and the turn stop 불국사
		assertEquals(ContextCompat.getColor(context, R.color.background_color_select), ((ColorDrawable) row(list, 3).getBackground()).getColor());
		// Row 7 is the turn stop 불국사, and row 6 shows that the mark does not appear on every row.
		assertEquals(View.VISIBLE, row(list, 7).findViewById(R.id.tvTurn).getVisibility());
		assertEquals(View.GONE, row(list, 6).findViewById(R.id.tvTurn).getVisibility());

		// four minutes later the next timer tick moves the 08:00 bus to the third stop
		clock.now = clock.now.plusSeconds(240);
		// At 08:07:30 the other buses keep their stops, so only the first marker moves.
		idleUntil(() -> "--B-BB-B--".equals(buses(list)));

		page(main, 0).getView().findViewById(R.id.cbDriving).performClick();
		// The filter's redraw is posted to the main looper, so the looper is idled before reading.
		shadowOf(Looper.getMainLooper()).idle();
		RouteRealAdapter adapter = (RouteRealAdapter) list.getAdapter();
		// Here the adapter's list counts the header and footer: six entries give four rows, one
		// for each stop with a bus.
		assertEquals(6, adapter._list.size());
		assertEquals("BBBB", buses(list));
	}

	@Test
	public void runInfoPageAndItsTimetable() throws Exception {
		RouteRealMain main = openRoute();
		main.pager.setCurrentItem(1);
		// Page 1 is run info, and its text arrives later, so the test waits for the weekday line.
		idleUntil(() -> page(main, 1) != null && ((TextView) page(main, 1).getView().findViewById(R.id.tvWeekTime)).getText().length() > 0);
		View info = page(main, 1).getView();

		// Weekday service runs 06:00 to 22:00 every 15 minutes, from the route data in its.
		assertEquals(context.getString(R.string.msg_weekDay) + " : 06:00 ~ 22:00 / " + context.getString(R.string.msg_route_interval) + " : 15" + context.getString(R.string.msg_minute),
				((TextView) info.findViewById(R.id.tvWeekTime)).getText().toString());
		// Saturdays run at a 20-minute interval.
		assertTrue(((TextView) info.findViewById(R.id.tvSaturTime)).getText().toString().contains(" : 20"));
		assertTrue(((TextView) info.findViewById(R.id.tvTurnStation)).getText().toString().endsWith("불국사"));
		assertTrue(((TextView) info.findViewById(R.id.tvLastStation)).getText().toString().endsWith("경주시청"));
		assertTrue(((TextView) info.findViewById(R.id.tvCompany)).getText().toString().endsWith("경주시내버스"));

		info.findViewById(R.id.btnTimeTable).performClick();
		Intent timeTable = shadowOf(main).getNextStartedActivity();
		assertEquals(RouteTimeTable.class.getName(), timeTable.getComponent().getClassName());
		RouteTimeTable table = start(RouteTimeTable.class, timeTable);
		RecyclerView times = table.findViewById(R.id.rvBodyList);
		idleUntil(() -> times.getAdapter().getItemCount() > 2);
		List<String> weekday = new ArrayList<>();
		for (BaseVo vo : ((RouteTimeAdapter) times.getAdapter())._list) weekday.add(vo.getWeekStartTime());
		// 06:15 confirms the 15-minute step between the first and last departures.
		assertTrue(weekday.containsAll(Arrays.asList("06:00", "06:15", "22:00")));

		// the last departure moves to 21:00; the title bar's refresh button shows it
		((GyeongjuData) ReflectionHelpers.getField(its, "data")).routes.get("5100100").last = 21 * 60;
		// Refresh fetches the changed data again without restarting the screen.
		table.findViewById(R.id.btnRefresh).performClick();
		List<BaseVo> rows = ((RouteTimeAdapter) times.getAdapter())._list;
		// The list ends with the footer entry, so size - 2 is the final departure.
		idleUntil(() -> "21:00".equals(rows.get(rows.size() - 2).getWeekStartTime()));
	}

	@Test
	public void addAndRemoveRouteBookmark() throws Exception {
		RouteRealMain main = openRoute();
		// The favourite buttons appear only after the bookmark state is known, so the test waits.
		idleUntil(() -> main.btnAddFavorite.getVisibility() == View.VISIBLE);

		main.btnAddFavorite.performClick();
		confirm();
		assertEquals(View.VISIBLE, main.btnRemoveFavorite.getVisibility());
		// the bookmarks tab lists it
		startMain(0);
		waitForRows(0, 1);
		// Index 0 of the adapter list is the header, so index 1 is the first bookmark.
		BaseVo bookmark = ((BookMarkAdapter) list(0).getAdapter())._list.get(1);
		assertEquals("routeId", bookmark.getSaveType());
		assertEquals("5100100", bookmark.getVoRoute().getRouteId());
		// a new screen for the route finds the bookmark
		RouteRealMain again = openRoute();
		idleUntil(() -> again.btnRemoveFavorite.getVisibility() == View.VISIBLE);

		again.btnRemoveFavorite.performClick();
		confirm();
		assertEquals(View.VISIBLE, again.btnAddFavorite.getVisibility());
		// The routeId bookmarks are empty, so removing deleted the row and did not merely hide the
		// button.
		assertTrue(BookMarkDatabase.getInstance(context).selectBookMark("routeId").isEmpty());
	}

	@Test
	public void pinnedShortcutRelaunchesTheRouteOrShowsTheShortcutError() throws Exception {
		RouteRealMain main = openRoute();
		main.btnShortCut.performClick();
		confirm();
		List<android.content.pm.ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		// Pinning goes through a confirmation, after which exactly one shortcut is pinned.
		assertEquals(1, pinned.size());
		Intent shortcut = pinned.get(0).getIntent();

		// Started from the shortcut's intent, the screen rebuilds route 10 from the database.
		RouteRealMain relaunched = start(RouteRealMain.class, shortcut);
		assertFalse(relaunched.isFinishing());
		assertEquals("5100100", relaunched.routeVo.getRouteId());
		assertEquals("10", relaunched.routeVo.getRouteNumber());

		// Once the route row is deleted, the same shortcut can no longer be resolved, so the
		// screen finishes and shows shortcut_error.
		BusInfoDatabase.getInstance(context).queryExcute("DELETE FROM Route WHERE routeId = '5100100'");
		RouteRealMain missing = start(RouteRealMain.class, shortcut);
		assertTrue(missing.isFinishing());
		assertEquals(context.getString(R.string.shortcut_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void routeMapMarksStopsBusesAndTheStationOpenedFrom() throws Exception {
		RouteRealMain main = openRoute();
		main.btnMap.performClick();
		GoogleMapView map = start(GoogleMapView.class, shadowOf(main).getNextStartedActivity());
		// Markers are added later, so the test waits for the first station marker.
		idleUntil(() -> !map.stationMarkers.isEmpty());

		// There is one marker per stop. The selected marker is the stop the route was opened from,
		// placed at its latitude.
		assertEquals(10, map.stationMarkers.size());
		assertEquals("대릉원", map.selectedMarker.getTitle());
		assertEquals(35.8383, map.selectedMarker.getPosition().latitude, 1e-9);
		List<String> busStops = new ArrayList<>();
		for (MarkerItem bus : map.busMarkers) busStops.add(bus.getSnippet());
		// Each bus marker's snippet names the stop it stands at. The first bus stands on the first
		// stop, so the two positions are equal.
		assertEquals(Arrays.asList("경주역", "국립경주박물관", "보문관광단지", "구정동"), busStops);
		assertEquals(map.stationMarkers.get(0).getPosition(), map.busMarkers.get(0).getPosition());

		BaseVo station = BusInfoDatabase.getInstance(context).getStationIdPk(1, "045", "10080", "");
		// With CALL_TYPE STATION the map shows only that stop, and it is selected.
		GoogleMapView stationMap = start(GoogleMapView.class, new Intent(context, GoogleMapView.class).putExtra("CALL_TYPE", "STATION").putExtra("VO", (android.os.Parcelable) station));
		assertEquals(1, stationMap.stationMarkers.size());
		assertEquals("불국사", stationMap.selectedMarker.getTitle());
		assertEquals(129.332, stationMap.selectedMarker.getPosition().longitude, 1e-9);
	}

	/**
	 * Builds a fused-provider fix with a timestamp in milliseconds; the speed below comes from the
	 * time between consecutive fixes.
	 */
	private static Location fix(double lat, double lon, long time) {
		Location location = new Location("fused");
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setTime(time);
		return location;
	}

	@Test
	public void getOffAlarmFollowsLocationsToTheAlarmDistance() throws Exception {
		// A saved alarm distance of 700 m, which the choice dialog must preselect.
		new SharedPrefUtil(context).saveInt("ALIGHT_DISTANCE", 700);
		shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		RouteRealMain main = openRoute();
		page(main, 0).getView().findViewById(R.id.fabDistance).performClick();
		RouteAlightDistance alight = start(RouteAlightDistance.class, shadowOf(main).getNextStartedActivity());
		RecyclerView stops = alight.findViewById(R.id.rvBodyList);
		// Ten stops plus the header and footer.
		idleUntil(() -> stops.getAdapter().getItemCount() == 12);

		// get off at 불국사: the stops before it show their distance to it
		row(stops, 7).performClick();
		idleUntil(() -> ((TextView) row(stops, 6).findViewById(R.id.tvDistance)).getText().toString().endsWith(" km"));
		assertEquals(context.getString(R.string.msg_alight), ((TextView) row(stops, 7).findViewById(R.id.tvDistance)).getText().toString());

		// the saved 700 m is preselected; choose 500 m
		alight.findViewById(R.id.btnAlightDistance).performClick();
		ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Position 6 is the saved 700 m, and clicking position 4 stores 500 m, as read back below.
		assertEquals(6, choices.getCheckedItemPosition());
		choices.performItemClick(null, 4, 4);
		assertEquals(500, new SharedPrefUtil(context).getInt("ALIGHT_DISTANCE", 0));

		alight.findViewById(R.id.btnAlightStart).performClick();
		Intent serviceIntent = shadowOf(context).getNextStartedService();
		BaseVo target = serviceIntent.getParcelableExtra("VO");
		// The service receives the chosen stop as its VO, with 불국사's latitude as the target.
		assertEquals(35.79, target.getTargetLatX(), 1e-9);
		assertEquals("불국사", target.getStationName());

		// The service is built from the captured intent: created, then given one start command
		// with start id 1.
		StationAlightLocationService service = Robolectric.buildService(StationAlightLocationService.class, serviceIntent).create().startCommand(0, 1).get();
		NotificationManager notifications = context.getSystemService(NotificationManager.class);
		Notification collecting = shadowOf(notifications).getNotification(999991234);
		// The service's notification, looked up by its id, first reports that data is being
		// gathered.
		assertTrue(collecting.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(context.getString(R.string.msg_dataing)));

		// the user opens the notification
		StationAlightDialog dialog = start(StationAlightDialog.class, shadowOf(collecting.contentIntent).getSavedIntent());
		// The service's private callback is fed fixes directly, without going through a location
		// provider.
		LocationCallback callback = ReflectionHelpers.getField(service, "mLocationCallback");
		Location far = fix(35.8410, 129.2840, 1_000_000L);
		// Two fixes 2,500 ms apart.
		Location next = fix(35.8406, 129.2845, 1_002_500L);
		callback.onLocationResult(LocationResult.create(Arrays.asList(far)));
		callback.onLocationResult(LocationResult.create(Arrays.asList(next)));
		shadowOf(Looper.getMainLooper()).idle();

		// 2.5 s between the fixes
		String speed = context.getString(R.string.msg_move_speed) + CommonUtil.decimailDoubleSpeed(far.distanceTo(next) / 2.5 * 3.6, ".00");
		assertEquals(speed, ((TextView) dialog.findViewById(R.id.tvSpeed)).getText().toString());
		// No end message yet, because the fix is still far from the stop.
		assertEquals(View.GONE, dialog.findViewById(R.id.tvState).getVisibility());
		// The distance from the latest fix to 불국사, formatted the way the notification text is.
		String remaining = CommonUtil.decimailDistance((double) next.distanceTo(fix(35.79, 129.332, 0)), ".00");
		assertTrue(shadowOf(notifications).getNotification(999991234).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(remaining));

		// 400 m from 불국사, inside the 500 m alarm distance
		callback.onLocationResult(LocationResult.create(Arrays.asList(fix(35.7936, 129.332, 1_300_000L))));
		shadowOf(Looper.getMainLooper()).idle();
		// Inside the alarm distance, the dialog shows the end message and the notification title
		// names the 500m setting.
		assertEquals(context.getString(R.string.msg_alight_station_end), ((TextView) dialog.findViewById(R.id.tvState)).getText().toString());
		assertTrue(shadowOf(notifications).getNotification(999991234).extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains("500m"));

		// the alarm started again on the running service follows locations again
		service.onStartCommand(serviceIntent, 0, 2);
		// Reads the callback again so the check holds whether or not the restart replaced it.
		ReflectionHelpers.<LocationCallback>getField(service, "mLocationCallback").onLocationResult(LocationResult.create(Arrays.asList(far)));
		shadowOf(Looper.getMainLooper()).idle();
		String farRemaining = CommonUtil.decimailDistance((double) far.distanceTo(fix(35.79, 129.332, 0)), ".00");
		// The notification shows the far fix's distance again, so tracking resumed after the end.
		assertTrue(shadowOf(notifications).getNotification(999991234).extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(farRemaining));

		dialog.findViewById(R.id.btnStop).performClick();
		// Stop ends both the location service and the dialog.
		assertEquals(StationAlightLocationService.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
		assertTrue(dialog.isFinishing());
	}
}

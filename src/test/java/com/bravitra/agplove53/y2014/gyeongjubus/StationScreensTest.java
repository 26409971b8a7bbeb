/*
 * Drives the station screens end to end under Robolectric. Each test sets the ITS replacement's
 * clock, fills the master data, and opens StationReal, StationRealOnlyMain, ListStationRoute or
 * MyAround through TestSupport.start, so the tear-down destroys it. It then reads the rows of a
 * list laid out tall enough to bind all of them. Helpers turn rows into plain strings such as
 * route number and first arrival, so assertions compare whole lists. A route at a station is
 * opened by tapping the station's row and building the activity from the intent that the tap
 * recorded, the same path a user takes.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A station's screens, from the master-data push and the ITS replacement on a Wednesday. */
@RunWith(RobolectricTestRunner.class)
public class StationScreensTest extends TestSupport {
	/**
	 * The application Robolectric gives this test; the databases, preferences, shortcuts and
	 * permissions are all reached through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Moves the clock to that time, starts the server on it and then fills the master data; every
	 * test calls this before opening a screen.
	 */
	private void startAt(int hour, int minute, int second) throws Exception {
		startIts(clock.at(hour, minute, second));
		deliverMasterData();
	}

	/** The text of view id in each row that has it. */
	private static List<String> column(Activity activity, int id) {
		// laidOut binds every row, so getChildCount covers the whole list and not only what fits
		// on screen. Rows without the view, such as the blank header and footer, add nothing.
		RecyclerView list = laidOut(activity.findViewById(R.id.rvBodyList));
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView view = list.getChildAt(i).findViewById(id);
			if (view != null) texts.add(view.getText().toString());
		}
		return texts;
	}

	private static List<String> arrivals(Activity activity) {
		List<String> numbers = column(activity, R.id.tvRouteNumber);
		List<String> times = column(activity, R.id.tvCurrentArrivalTime1);
		List<String> rows = new ArrayList<>();
		// Pairs the two columns by index, so it relies on every row with a route number also
		// having a first arrival time. For example, numbers [11, 10] and times [1분, 3분] give
		// "11:1분" and "10:3분".
		for (int i = 0; i < numbers.size(); i++) rows.add(numbers.get(i) + ":" + times.get(i));
		return rows;
	}

	private static void clickRow(Activity activity, int recyclerId, int position) {
		// Child 0 is the blank header row, so position 1 is the first route row and position 2 the
		// second.
		laidOut(activity.findViewById(recyclerId)).getChildAt(position).findViewById(R.id.RLBody).performClick();
	}

	private StationReal openStation(String stationId) throws Exception {
		// Looks the station up in the master data by region "045" and its id; the 1 and the empty
		// string are passed as they stand.
		return openStation(BusInfoDatabase.getInstance(app).getStationIdPk(1, "045", stationId, ""));
	}

	private StationReal openStation(BaseVo station) throws Exception {
		// StationReal reads its station from the "VO" extra, so the BaseVo goes in as a
		// Parcelable.
		Intent intent = new Intent(app, StationReal.class).putExtra("VO", (Parcelable) station);
		StationReal activity = start(StationReal.class, intent);
		// Returns only once the first fetch has bound at least one route row, so callers can read
		// the rows at once.
		idleUntil(() -> column(activity, R.id.tvRouteNumber).size() > 0);
		return activity;
	}

	/** Opens the route at the station with a tap on its row, as StationRouteAdapter does in mode 1. */
	private StationRealOnlyMain openRouteAtStation(StationReal station, int position) throws Exception {
		clickRow(station, R.id.rvBodyList, position);
		// The tap only records the intent in the shadow; nothing is started until the test builds
		// the activity from it.
		Intent intent = shadowOf(station).getNextStartedActivity();
		return startRouteAtStation(intent);
	}

	private StationRealOnlyMain startRouteAtStation(Intent intent) throws Exception {
		StationRealOnlyMain activity = start(StationRealOnlyMain.class, intent);
		// Checked before waiting, so a screen that closed at once fails here instead of timing out
		// in idleUntil.
		assertFalse(activity.isFinishing());
		idleUntil(() -> column(activity, R.id.tvRouteNumber).size() > 0);
		return activity;
	}

	@Test
	public void stationShowsEachRoutesNextBusAndRefreshes() throws Exception {
		// Stored as a string, the way SharedPrefUtil keeps it; it sets the reload interval whose
		// next fetch the end of this test waits for.
		new SharedPrefUtil(app).saveString("S_AUTO_RELOAD_TIME", "2");
		startAt(8, 3, 30);
		// opened as the One/Two widgets do: the station with the widget's route, which is highlighted
		BaseVo station = BusInfoDatabase.getInstance(app).getStationIdPk(1, "045", "10030", "");
		// Attaching route 5100100 (route 10) marks that route's row as the selected one, which is
		// child 2 below.
		station.setVoRoute(BusInfoDatabase.getInstance(app).getRouteIdPk("045", "5100100", ""));
		StationReal activity = openStation(station);

		// Rows come in order of first arrival, with the minutes taken from the API's arrival field
		// as GyeongjuBusApiTest traces it: route 10 at 3.5 minutes shows 3, and route 11 at 30
		// seconds shows 1.
		assertEquals(List.of("11:1분", "10:3분", "50:18분", "70:20분"), arrivals(activity));
		RecyclerView list = activity.findViewById(R.id.rvBodyList);
		int selected = activity.getColor(R.color.background_color_select);
		// Child 1 is route 11, which is not the attached route, so it keeps the normal background.
		assertNotEquals(selected, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.RLBody).getBackground()).getColor());
		assertEquals(selected, ((ColorDrawable) list.getChildAt(2).findViewById(R.id.RLBody).getBackground()).getColor());
		assertEquals("대릉원", ((TextView) activity.findViewById(R.id.tvStationName)).getText().toString());

		// a minute later the timer's next fetch shows route 10 two and a half minutes away
		clock.now = clock.now.plusSeconds(60);
		idleUntil(() -> arrivals(activity).contains("10:2분"));
	}

	@Test
	public void stationWithNoBusLeftShowsNoArrivalInfoOnEveryRoute() throws Exception {
		// At this hour no bus is left, so there is no arrival to sort by and the rows stand in
		// route-number order.
		startAt(23, 30, 0);
		StationReal activity = openStation("10030");

		assertEquals(List.of("10", "11", "50", "70"), column(activity, R.id.tvRouteNumber));
		String noInfo = activity.getString(R.string.msg_arrive_no_info);
		assertEquals(List.of(noInfo, noInfo, noInfo, noInfo), column(activity, R.id.tvCurrentStatus1));
	}

	@Test
	public void tapOnARouteOpensItsArrivalAtTheStation() throws Exception {
		startAt(8, 3, 30);
		// Position 2 is route 10, the second row by arrival.
		StationRealOnlyMain activity = openRouteAtStation(openStation("10030"), 2);

		assertEquals(List.of("10:3분"), arrivals(activity));
		// the title bar's refresh fetches page 0 again at once
		clock.now = clock.now.plusSeconds(60);
		activity.findViewById(R.id.btnRefresh).performClick();
		// Uses equals rather than contains because this screen shows only the one route.
		idleUntil(() -> arrivals(activity).equals(List.of("10:2분")));
	}

	@Test
	public void bookmarksOfAStationAndOfARouteAtIt() throws Exception {
		startAt(8, 3, 30);
		StationReal station = openStation("10030");
		// The add button is not visible straight after start, so the test waits for it rather than
		// tapping a hidden view.
		idleUntil(() -> station.findViewById(R.id.btnAddFavorite).getVisibility() == View.VISIBLE);
		station.findViewById(R.id.btnAddFavorite).performClick();
		// Each add asks for confirmation in a dialog; the bookmark is saved only after its
		// positive button is tapped.
		confirm();
		StationRealOnlyMain route = openRouteAtStation(station, 2);
		idleUntil(() -> route.findViewById(R.id.btnAddFavorite).getVisibility() == View.VISIBLE);
		route.findViewById(R.id.btnAddFavorite).performClick();
		confirm();

		// the bookmarks tab lists both
		startMain(0);
		// Two bookmarks mean four adapter items, counting the blank header and footer.
		waitForRows(0, 2);
		List<String> saved = new ArrayList<>();
		// subList(1, 3) skips the header at 0 and the footer at 3. The order of the two bookmarks
		// is not fixed, hence containsAll.
		for (BaseVo vo : ((BookMarkAdapter) list(0).getAdapter())._list.subList(1, 3)) {
			saved.add(vo.getSaveType() + ":" + vo.getSaveKey());
		}
		// A route bookmark's key is the route id and the station id joined by underscores, with an
		// empty last part after the final underscore.
		assertTrue(saved.toString(), saved.containsAll(List.of("stationId:10030", "routeId_stationId:5100100_10030_")));
		assertEquals(View.VISIBLE, station.findViewById(R.id.btnRemoveFavorite).getVisibility());

		// removing the station's bookmark leaves the route's
		station.findViewById(R.id.btnRemoveFavorite).performClick();
		confirm();
		// Queried with an empty type, the single row left is the route's bookmark.
		assertEquals(1, BookMarkDatabase.getInstance(app).selectBookMark("").size());
	}

	@Test
	public void pinnedShortcutsOfTwoRoutesAtAStationRelaunchTheirRoute() throws Exception {
		startAt(8, 3, 30);
		StationReal station = openStation("10030");
		// Positions 1 and 2 are routes 11 and 10; each gets its own pinned shortcut.
		for (int position : new int[]{1, 2}) {
			StationRealOnlyMain activity = openRouteAtStation(station, position);
			activity.findViewById(R.id.btnShortCut).performClick();
			confirm();
		}

		List<ShortcutInfo> pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts();
		assertEquals(2, pinned.size());
		// Distinct ids show that the second pin added a shortcut instead of replacing the first.
		assertNotEquals(pinned.get(0).getId(), pinned.get(1).getId());

		// The order of pinned shortcuts is not assumed, so route 10's shortcut is found by its
		// ROUTE_ID extra.
		Intent route10 = "5100100".equals(pinned.get(0).getIntent().getStringExtra("ROUTE_ID")) ? pinned.get(0).getIntent() : pinned.get(1).getIntent();
		StationRealOnlyMain relaunched = startRouteAtStation(route10);
		// The shortcut's intent alone, with no station screen before it, is enough to show route
		// 10's arrival.
		assertEquals(List.of("10:3분"), arrivals(relaunched));
	}

	@Test
	public void pickerReturnsTheChosenStationAndRoute() throws Exception {
		startAt(8, 3, 30);
		ListStationRoute activity = start(ListStationRoute.class, null);
		((EditText) activity.findViewById(R.id.edSearch)).setText("대릉");
		// Three items are one matching station between the blank header and footer; position 1 is
		// that station.
		idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvBodyStationList)).getAdapter().getItemCount() == 3);
		clickRow(activity, R.id.rvBodyStationList, 1);
		// Six items are the station's four routes plus header and footer; position 2 is route 10.
		idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.rvBodyRouteList)).getAdapter().getItemCount() == 6);
		clickRow(activity, R.id.rvBodyRouteList, 2);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The result carries the station, with the chosen route attached as its voRoute.
		BaseVo picked = shadowOf(activity).getResultIntent().getParcelableExtra("VO");
		assertEquals("10030", picked.getStationId());
		assertEquals("5100100", picked.getVoRoute().getRouteId());
		// the picked station went into the station history
		assertEquals("10030", BookMarkDatabase.getInstance(app).selectStationHistory(2).get(0).getStationId());
	}

	@Test
	public void regionFilterStaysShownThroughLoadsAndChoices() throws Exception {
		startAt(8, 3, 30);
		ListStationRoute activity = start(ListStationRoute.class, null);
		((EditText) activity.findViewById(R.id.edSearch)).setText("대릉");
		RecyclerView stations = activity.findViewById(R.id.rvBodyStationList);
		idleUntil(() -> stations.getAdapter().getItemCount() == 3);
		View filter = activity.findViewById(R.id.fabRegionArea);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a hide or show animation ends
		assertEquals(View.VISIBLE, filter.getVisibility());

		// the metro choice leaves none of the Gyeongju stops, and the button stays for the next choice
		filter.performClick();
		ListView regions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// performItemClick needs a row view, so the adapter's view for item 2 is built and passed
		// with position and id 2, which fires the dialog's item listener.
		regions.performItemClick(regions.getAdapter().getView(2, null, regions), 2, 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// An empty list has no header or footer either, so the count drops to 0.
		assertEquals(0, stations.getAdapter().getItemCount());
		assertEquals(activity.getString(R.string.msg_no_data), ((TextView) activity.findViewById(R.id.tvStationMessage)).getText().toString());
		assertEquals(View.VISIBLE, filter.getVisibility());

		// so are the station and route tabs', after their searches load
		((EditText) startMain(2).findViewById(R.id.edSearch)).setText("대릉");
		waitForRows(2, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, page(2).getView().findViewById(R.id.fabRegionArea).getVisibility());
		((EditText) startMain(1).findViewById(R.id.edSearch)).setText("60");
		waitForRows(1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, page(1).getView().findViewById(R.id.fabRegionArea).getVisibility());
	}

	@Test
	public void aroundMeAfterConsentAsksForLocationAndListsNearestStationsFirst() throws Exception {
		startAt(8, 3, 30);
		ListStationRoute picker = start(ListStationRoute.class, null);
		// The around-me button first shows a consent dialog; the test checks both of its boxes and
		// then taps positive, which starts MyAround.
		picker.findViewById(R.id.btnMyAround).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) consent.findViewById(R.id.cbAgree)).setChecked(true);
		((CheckBox) consent.findViewById(R.id.cbAgreeUp14)).setChecked(true);
		consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent intent = shadowOf(picker).getNextStartedActivity();
		assertEquals(MyAround.class.getName(), intent.getComponent().getClassName());

		// without the permission, tedpermission asks for it; denied, the screen says so
		MyAround denied = start(MyAround.class, intent);
		// tedpermission starts its own activity from the application, so its intent is taken from
		// the application's shadow and not from the screen's.
		TedPermissionActivity ask = start(TedPermissionActivity.class, shadowOf(app).getNextStartedActivity());
		tap(AlertDialog.BUTTON_NEGATIVE); // the rationale's confirm
		ShadowActivity.PermissionsRequest request = shadowOf(ask).getLastRequestedPermission();
		// One result for each requested permission, fine and coarse, both denied.
		ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
		shadowOf(Looper.getMainLooper()).idle();
		tap(AlertDialog.BUTTON_NEGATIVE); // the denied message's close
		TextView message = denied.findViewById(R.id.tvMessage);
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(app.getString(R.string.msg_location_services), message.getText().toString());

		// Granted in the shadow before the second MyAround starts, so that screen begins with both
		// location permissions held.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		MyAround activity = start(MyAround.class, intent);
		// no fix yet: the screen waits for the next one
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(35.8370);
		here.setLongitude(129.2150);
		// Stamped with the current time so the simulated fix is a fresh one.
		here.setTime(System.currentTimeMillis());
		shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(here);
		idleUntil(() -> column(activity, R.id.tvStationName).size() > 0);
		// within the default 1000 m: 291 m, 442 m, 773 m, 817 m (동궁과월지 at 1074 m is left out)
		assertEquals(List.of("대릉원", "첨성대", "경주역", "교촌마을"), column(activity, R.id.tvStationName));
	}
}

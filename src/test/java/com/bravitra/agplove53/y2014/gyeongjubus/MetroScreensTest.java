/*
 * Drives the metro screens on a tall test window: the route tab's line list, the line screen with
 * its station list and line menu, the station screen with its transfer buttons, timetable, line
 * map and map links, and bookmarking a metro station. Each test starts from the master data loaded
 * in setUp. Screens are then started one after another, each from the intent its launching
 * activity queued. The helpers read padded RecyclerViews, where position 0 and the last position
 * are blank rows, so real rows start at position 1.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The metro screens on the pushed master data (lines 1001 and 1002; 시청 is on both); MetroBusApi sends nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class MetroScreensTest extends TestSupport {
	/**
	 * Application context used to resolve strings and colours and to open the databases.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every screen opened later reads the same lines and stations.
		deliverMasterData();
	}

	/**
	 * Pops the next activity that the given screen started and fails unless it targets the
	 * expected class. Each call uses up one queued intent, so calls must follow the clicks in the
	 * same order. If a click started nothing, the intent is null and the test fails with an
	 * exception rather than an assertion.
	 */
	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for a padded list (blank header and footer rows) of the given size with its first row laid out. */
	private static RecyclerView rows(Activity activity, int id, int count) {
		RecyclerView list = activity.findViewById(id);
		// The adapter adds a blank header and footer, hence count + 2; a four-station line ends
		// the wait at 6 items. The test also waits for the view holder at position 1, so the first
		// real row is laid out before a caller clicks or reads it.
		waitUntil(() -> list.getAdapter().getItemCount() == count + 2 && list.findViewHolderForAdapterPosition(1) != null);
		return list;
	}

	private static View row(RecyclerView list, int position) {
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String stationNames(RecyclerView list) {
		StringBuilder names = new StringBuilder();
		// Reads the adapter's backing list, which holds only the stations in display order with no
		// padding entries. The names are joined with spaces and the trailing space is trimmed.
		for (BaseVo vo : ((StationAdapter) list.getAdapter())._list) names.append(vo.getStationName()).append(' ');
		return names.toString().trim();
	}

	private static Intent lineIntent(int index) {
		BaseVo line = BusInfoDatabase.getInstance(RuntimeEnvironment.getApplication()).selectRouteList(3, "").get(index);
		return new Intent().putExtra("VO", (Parcelable) line);
	}

	@Test
	public void routeTabMetroLinesOpenTheLineWithItsStationsInOrder() {
		MainActivity main = startMain(1);
		main.findViewById(R.id.btnMetro).performClick();
		waitForRows(1, 2);
		row(1, 1, R.id.LLBody).performClick();

		MetroRouteReal line = start(MetroRouteReal.class, next(main, MetroRouteReal.class));
		RecyclerView stations = rows(line, R.id.rvBodyList, 4);
		assertEquals("서울역 시청 종각 종로3가", stationNames(stations));
		assertEquals("[ 1호선 ] " + context.getString(R.string.title_metro_route_real), ((TextView) line.findViewById(R.id.actvTitle)).getText().toString());
		// The transfer station lists its lines; live data is empty, so the status line says so.
		assertEquals("1호선\n2호선", ((TextView) row(stations, 2).findViewById(R.id.tvStationTransfer)).getText().toString());
		// The status text is filled in after the live request, so the test waits for its ending
		// instead of asserting at once.
		waitUntil(() -> ((TextView) line.findViewById(R.id.tvSearchTime)).getText().toString().endsWith(context.getString(R.string.msg_metro_no_real)));

		// The line menu switches to line 2.
		RecyclerView menu = line.findViewById(R.id.rvMenuList);
		// The menu rows are laid out later; position 1 is the line-2 entry.
		waitUntil(() -> menu.findViewHolderForAdapterPosition(1) != null);
		row(menu, 1).performClick();
		// The stations RecyclerView is reused for the new line. The wait checks both the new list
		// contents and that row 1 has been laid out again after the switch.
		waitUntil(() -> stationNames(stations).equals("시청 을지로입구 을지로3가 을지로4가") && stations.findViewHolderForAdapterPosition(1) != null);
		// Checks the code-to-name lookup for a line code that is not among the lines in the master
		// data.
		assertEquals("8호선", CommonUtil.getMetroTypeName("1008"));
	}

	@Test
	public void lineOpenedFromAStationHighlightsItAcrossALineSwitch() {
		Intent intent = lineIntent(0);
		BaseVo lineOne = intent.getParcelableExtra("VO");
		lineOne.setVoStation(BusInfoDatabase.getInstance(context).getStationIdPk(1, "000", "132", ""));
		// A fresh intent carries the changed VO.
		MetroRouteReal line = start(MetroRouteReal.class, new Intent().putExtra("VO", (Parcelable) lineOne));
		RecyclerView stations = rows(line, R.id.rvBodyList, 4);
		assertEquals("132", line.getSelectedId());
		// Row 2 is 시청, the second station after the header, and it is highlighted. Row 1, 서울역,
		// keeps the transparent background.
		assertEquals(ContextCompat.getColor(context, R.color.background_color_select), ((ColorDrawable) row(stations, 2).getBackground()).getColor());
		assertEquals(ContextCompat.getColor(context, R.color.transparent), ((ColorDrawable) row(stations, 1).getBackground()).getColor());

		RecyclerView menu = line.findViewById(R.id.rvMenuList);
		waitUntil(() -> menu.findViewHolderForAdapterPosition(1) != null);
		row(menu, 1).performClick();
		// 시청 on line 2 is station 201.
		assertEquals("201", line.getSelectedId());
	}

	@Test
	public void metroStationShowsTransferLinesColourNoDataAndItsButtons() {
		MetroRouteReal line = start(MetroRouteReal.class, lineIntent(0));
		RecyclerView stations = rows(line, R.id.rvBodyList, 4);
		// Row 2 is the transfer station 시청; clicking it opens the station screen.
		row(stations, 2).performClick();

		MetroStationReal station = start(MetroStationReal.class, next(line, MetroStationReal.class));
		assertEquals("시청", ((TextView) station.findViewById(R.id.tvStationName)).getText().toString());
		assertEquals(Color.parseColor("#0052A4"), ((TextView) station.findViewById(R.id.tvStationName)).getCurrentTextColor());
		RecyclerView transfers = station.findViewById(R.id.rvMenuList);
		waitUntil(() -> transfers.findViewHolderForAdapterPosition(1) != null);
		assertEquals(View.VISIBLE, row(transfers, 0).getVisibility());
		assertEquals(View.VISIBLE, row(transfers, 1).getVisibility());

		TextView message = station.findViewById(R.id.tvMessage);
		// The expected text joins the label, a space, the no-arrival message, a blank line and the
		// timetable hint. Any change to that format on the screen must be matched here.
		String noData = context.getString(R.string.routeRealMain) + " " + context.getString(R.string.msg_station_route_no_arrval) + "\n\n" + context.getString(R.string.msg_timeTableCheck);
		waitUntil(() -> noData.equals(message.getText().toString()));
		assertEquals(View.VISIBLE, station.findViewById(R.id.btnMove).getVisibility());

		station.findViewById(R.id.btnTimeTable).performClick();
		MetroTimeTable timeTable = start(MetroTimeTable.class, next(station, MetroTimeTable.class));
		// The timetable title puts the line and station name in brackets before the label.
		assertEquals("[ 1호선 시청 ] " + context.getString(R.string.label_time_table), ((TextView) timeTable.findViewById(R.id.actvTitle)).getText().toString());
		TextView timeTableMessage = timeTable.findViewById(R.id.tvMessage);
		waitUntil(() -> context.getString(R.string.msg_no_data).equals(timeTableMessage.getText().toString()));

		station.findViewById(R.id.btnLineMap).performClick();
		// The line-map button opens WebBrowser with TYPE MetroLineMap, the same extra the settings
		// test uses to load the map page.
		assertEquals("MetroLineMap", next(station, WebBrowser.class).getStringExtra("TYPE"));
		station.findViewById(R.id.btnPlace).performClick();
		// The map intent is queued some time after the click, so the test waits until one exists
		// before popping it.
		waitUntil(() -> shadowOf(station).peekNextStartedActivity() != null);
		Intent map = next(station, GoogleMapView.class);
		assertEquals("STATION", map.getStringExtra("CALL_TYPE"));
		// The map receives the current station, which is still 132 at this point.
		assertEquals("132", ((BaseVo) map.getParcelableExtra("VO")).getStationId());

		// The line-2 button moves to 시청 on line 2, in line 2's colour.
		row(transfers, 1).performClick();
		// The same activity swaps its VO in place; no new screen is started.
		assertEquals("201", station.getVo().getStationId());
		assertEquals(Color.parseColor("#00A84D"), ((TextView) station.findViewById(R.id.tvStationName)).getCurrentTextColor());

		// A station on one line only shows no button for the other line.
		row(stations, 3).performClick();
		MetroStationReal single = start(MetroStationReal.class, next(line, MetroStationReal.class));
		RecyclerView singleTransfers = single.findViewById(R.id.rvMenuList);
		waitUntil(() -> singleTransfers.findViewHolderForAdapterPosition(1) != null);
		assertEquals(View.VISIBLE, row(singleTransfers, 0).getVisibility());
		// The missing line's button is GONE rather than removed, so the row still exists at
		// position 1.
		assertEquals(View.GONE, row(singleTransfers, 1).getVisibility());
	}

	@Test
	public void bookmarkedMetroStationShowsInTheBookmarksTab() {
		BaseVo vo = BusInfoDatabase.getInstance(context).getStationIdPk(1, "000", "204", "");
		MetroStationReal station = start(MetroStationReal.class, new Intent().putExtra("VO", (Parcelable) vo));
		// The favourite buttons appear only after the screen has checked its bookmark state, so
		// the test waits.
		waitUntil(() -> station.findViewById(R.id.btnAddFavorite).getVisibility() == View.VISIBLE);
		station.findViewById(R.id.btnAddFavorite).performClick();
		// Accepts the confirmation dialog that the add button opens.
		confirm();
		assertEquals(View.VISIBLE, station.findViewById(R.id.btnRemoveFavorite).getVisibility());
		assertTrue(BookMarkDatabase.getInstance(context).selectBookMarkKey("000", "stationId", "204"));

		MainActivity main = startMain(0);
		waitForRows(0, 1);
		// The bookmarks tab is page 0, and its first real row is this station; bookmark rows click
		// through RLBody, whereas line rows use LLBody.
		row(0, 1, R.id.RLBody).performClick();
		BaseVo opened = next(main, MetroStationReal.class).getParcelableExtra("VO");
		assertEquals("204", opened.getStationId());
		// The opened VO keeps the station's line type.
		assertEquals("1002", opened.getStationType());

		// Removing it from the station screen takes it off the list again.
		station.findViewById(R.id.btnRemoveFavorite).performClick();
		confirm();
		assertFalse(BookMarkDatabase.getInstance(context).selectBookMarkKey("000", "stationId", "204"));
		assertEquals(View.VISIBLE, station.findViewById(R.id.btnAddFavorite).getVisibility());
	}
}

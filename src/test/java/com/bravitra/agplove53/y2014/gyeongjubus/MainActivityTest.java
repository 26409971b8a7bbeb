/*
 * Walks the main screen's four tabs. It covers the first-run path through the permission guide,
 * bookmark filtering and opening, route and station search with search history, and the schedule
 * list. Tests fill BookMarkDatabase directly or load master data with deliverMasterData. They then
 * open MainActivity on one tab with startMain and wait for that tab's rows before clicking
 * anything. startedVo asserts which screen the main activity launched last and returns the "VO"
 * extra it carried.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;

import stubs.server.GyeongjuData;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	private TextView message(int index) {
		return page(index).getView().findViewById(R.id.tvMessage);
	}

	private BaseVo startedVo(Class<?> screen) {
		// Only the most recently started activity is checked, so each click must be followed by
		// its own check.
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent.getParcelableExtra("VO");
	}

	@Test
	public void firstRunShowsPermissionGuideThenMainScreen() {
		InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
		// On a first run the init screen hands off to the guide with CALL_TYPE "INIT" and
		// finishes.
		Intent guide = shadowOf(init).getNextStartedActivity();
		assertEquals(PermissionNotice.class.getName(), guide.getComponent().getClassName());
		assertEquals("INIT", guide.getStringExtra("CALL_TYPE"));
		assertTrue(init.isFinishing());

		PermissionNotice notice = Robolectric.buildActivity(PermissionNotice.class, guide).setup().get();
		notice.findViewById(R.id.btnOK).performClick();
		Intent back = shadowOf(notice).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), back.getComponent().getClassName());

		// The guide restarts the init screen, and this time it goes straight on to MainActivity.
		InitActivity again = Robolectric.buildActivity(InitActivity.class, back).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		startMain(0);
		assertEquals(4, main.get().mViewPager.getAdapter().getCount());
		// With no bookmarks, the bookmark tab shows its empty message.
		waitUntil(() -> context.getString(R.string.msg_bookmark_no).equals(message(0).getText().toString()));

		// The menu reaches the permission guide again, this time from the main screen.
		shadowOf(main.get()).clickMenuItem(R.id.menuPermission);
		Intent fromMenu = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PermissionNotice.class.getName(), fromMenu.getComponent().getClassName());
		assertEquals("MAIN", fromMenu.getStringExtra("CALL_TYPE"));
	}

	private static BaseVo station(String stationId, String stationQr, String name) {
		BaseVo vo = new BaseVo();
		vo.setRegion("045");
		vo.setStationId(stationId);
		vo.setStationQr(stationQr);
		vo.setStationName(name);
		// Every bookmark built here carries a route object, left empty for plain stations.
		vo.setVoRoute(new BaseVo());
		return vo;
	}

	@Test
	public void bookmarksListFilterAndOpen() throws Exception {
		// The route-at-station row fetches its arrival: from the ITS replacement, not the real server.
		startIts(Clock.fixed(Instant.parse("2025-03-05T01:01:00Z"), ZoneId.of("Asia/Seoul")));
		BaseVo route = new BaseVo();
		route.setRegion("045");
		route.setRouteId("5100100");
		route.setRouteNumber("10");
		route.setRouteType("13");
		route.setStationOrder("3");
		BaseVo routeBookMark = new BaseVo();
		routeBookMark.setRegion("045");
		routeBookMark.setVoRoute(route);
		BaseVo routeAtStation = station("10030", "1003", "대릉원");
		routeAtStation.setVoRoute(route);
		BookMarkDatabase db = BookMarkDatabase.getInstance(context);
		db.insertBookMark("routeId", "5100100", "10번", routeBookMark, false);
		db.insertBookMark("stationId", "10040", "첨성대", station("10040", "1004", "첨성대"), false);
		// One bookmark of each save type is added, so the unfiltered list has three rows and each
		// radio button keeps one of them.
		db.insertBookMark("routeId_stationId", "5100100_10030_3", "10번 대릉원", routeAtStation, false);

		startMain(0);
		waitForRows(0, 3);
		RadioGroup types = page(0).getView().findViewById(R.id.rgBookMarkType);
		assertEquals(View.VISIBLE, types.getVisibility());

		BookMarkAdapter adapter = (BookMarkAdapter) list(0).getAdapter();

		// rd1 keeps only the route bookmark, and clicking it opens RouteRealMain with that route.
		types.check(R.id.rd1);
		waitForRows(0, 1);
		assertEquals("routeId", adapter._list.get(1).getSaveType());
		row(0, 1, R.id.RLBody).performClick();
		assertEquals("5100100", startedVo(RouteRealMain.class).getRouteId());

		types.check(R.id.rd2);
		// The adapter list is polled instead, because the filtered contents, not just the row
		// count, show that rd2 has taken effect.
		waitUntil(() -> adapter._list.size() == 3 && "stationId".equals(adapter._list.get(1).getSaveType()));
		row(0, 1, R.id.RLBody).performClick();
		assertEquals("10040", startedVo(StationReal.class).getStationId());
	}

	@Test
	public void routeTabSearchesListsOpensAndDeletesHistory() throws Exception {
		GyeongjuData data = deliverMasterData();
		MainActivity activity = startMain(1);
		EditText search = activity.findViewById(R.id.edSearch);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LLSearch).getVisibility());

		// "60" matches a single route, 5106000. Opening it also records that route first in route
		// history.
		search.setText("60");
		waitForRows(1, 1);
		row(1, 1, R.id.LLBody).performClick();
		assertEquals("5106000", startedVo(RouteRealMain.class).getRouteId());
		assertEquals("5106000", BookMarkDatabase.getInstance(context).selectRouteHistory().get(0).getRouteId());

		// A search that finds nothing empties the list and shows the code's no-data message.
		search.setText("999");
		waitForRows(1, 0);
		assertEquals(View.VISIBLE, message(1).getVisibility());
		assertEquals(context.getString(R.string.msg_no_data), message(1).getText().toString());

		activity.findViewById(R.id.btnAll).performClick();
		// All lists every route plus every metro line, and Metro narrows the list to the lines.
		waitForRows(1, data.routes.size() + data.lines.size());

		activity.findViewById(R.id.btnMetro).performClick();
		waitForRows(1, data.lines.size());

		// An empty box shows the history again, with the route's service hours; a long press deletes a history row.
		search.setText("");
		// An empty search box shows the history instead of results, here the one route opened
		// above.
		waitForRows(1, 1);
		// The row shows the route's service hours from the master data, prefixed with the
		// scheduled-time label.
		assertEquals(context.getString(R.string.msg_scheduled_time) + " : 07:00 ~ 20:00", ((TextView) row(1, 1, R.id.tvTime)).getText().toString());
		row(1, 1, R.id.LLBody).performLongClick();
		// The long press asks for confirmation, and the history row is deleted only after
		// confirm().
		confirm();
		assertEquals(0, BookMarkDatabase.getInstance(context).selectRouteHistory().size());
	}

	@Test
	public void stationTabSearchesListsOpensAndDeletesHistory() throws Exception {
		GyeongjuData data = deliverMasterData();
		MainActivity activity = startMain(2);
		EditText search = activity.findViewById(R.id.edSearch);
		assertEquals(View.GONE, activity.findViewById(R.id.btnMetro).getVisibility());

		// "1001" matches one stop, and opening it records that stop in station history.
		search.setText("1001");
		waitForRows(2, 1);
		row(2, 1, R.id.RLBody).performClick();
		assertEquals("10010", startedVo(StationReal.class).getStationId());
		assertEquals(1, BookMarkDatabase.getInstance(context).selectStationHistory(1).size());

		activity.findViewById(R.id.btnAll).performClick();
		// All lists every bus stop plus every metro station.
		waitForRows(2, data.stops.size() + data.metroStations.size());

		search.setText("");
		waitForRows(2, 1);
		row(2, 1, R.id.RLBody).performLongClick();
		confirm();
		assertEquals(0, BookMarkDatabase.getInstance(context).selectStationHistory(1).size());
	}

	@Test
	public void scheduleTabListsSchedules() {
		BaseVo schedule = station("10010", "1001", "경주역");
		BaseVo route = new BaseVo();
		route.setRegion("045");
		route.setRouteId("5100100");
		route.setRouteNumber("10");
		schedule.setVoRoute(route);
		schedule.setAlarmTime("07:30");
		schedule.setDay1("Y");
		// A switched-off schedule still appears in the list.
		schedule.setUseYn("N");
		ArrayList<BaseVo> schedules = new ArrayList<>();
		schedules.add(schedule);
		BookMarkDatabase.getInstance(context).updateAlarmList(schedules);

		MainActivity activity = startMain(3);
		waitForRows(3, 1);
		assertEquals("07:30", ((TextView) row(3, 1, R.id.tvScheduleTime)).getText().toString());
		// The schedule tab hides the search bar.
		assertEquals(View.GONE, activity.findViewById(R.id.LLSearch).getVisibility());
	}
}

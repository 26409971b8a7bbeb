/*
 * Exercises BookMarkDatabase on its own, without any server. Bookmarks, route and station history,
 * alarms and notices each go through insert, select and delete. The history test checks that
 * adding a key again moves it to the front without adding a row. Helpers build BaseVo values with
 * fixed coordinates, and keys() joins the fields a list is compared by. setUp takes the singleton
 * for the application and tearDown closes it.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.NoticeVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookMarkDatabaseTest {
	private Context context;
	private BookMarkDatabase db;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		db = BookMarkDatabase.getInstance(context);
	}

	@After
	public void tearDown() {
		db.close();
	}

	private static BaseVo station(String region, String stationId, String name) {
		BaseVo vo = new BaseVo();
		vo.setRegion(region);
		vo.setStationId(stationId);
		// The QR value is "3" followed by the station id; for example, "100" gives "3100".
		vo.setStationQr("3" + stationId);
		vo.setStationName(name);
		vo.setLatX(35.8423);
		vo.setLongY(129.2117);
		return vo;
	}

	private static BaseVo route(String routeId, String number) {
		BaseVo vo = new BaseVo();
		vo.setRegion("045");
		vo.setRouteType("3");
		vo.setRouteId(routeId);
		vo.setRouteNumber(number);
		vo.setStationOrder("5");
		return vo;
	}

	private static BaseVo schedule(String time, BaseVo routeVo) {
		// Every schedule sits at station 100 in region 045, with day2 and the use flag both set to
		// Y.
		BaseVo vo = station("045", "100", "경주역");
		vo.setVoRoute(routeVo);
		vo.setAlarmTime(time);
		vo.setDay2("Y");
		vo.setUseYn("Y");
		return vo;
	}

	private static ArrayList<String> keys(ArrayList<BaseVo> list) {
		ArrayList<String> keys = new ArrayList<>();
		for (BaseVo vo : list) {
			// The assertions below show that fields a row lacks add nothing to the key: a route
			// history row keys as its route id alone.
			keys.add(vo.getSaveKey() + vo.getRouteId() + vo.getStationId() + vo.getAlarmTime());
		}
		return keys;
	}

	@Test
	public void storesListsAndDeletesEachKindOfUserData() {
		// A route at a station, saved the way StationRealOnlyMain saves it.
		BaseVo stationVo = station("045", "100", "경주역");
		stationVo.setVoRoute(route("R10", "10"));
		// The key joins route id, station id and station order ("R10", "100", "5"); the false is
		// passed as it stands.
		db.insertBookMark("routeId_stationId", "R10_100_5", "집 앞", stationVo, false);
		assertTrue(db.selectBookMarkKey("045", "routeId_stationId", "R10_100_5"));
		// A select by another type finds nothing, so bookmark types do not mix.
		assertEquals(0, db.selectBookMark("routeId").size());
		BaseVo bookMark = db.selectBookMark("routeId_stationId").get(0);
		assertEquals("집 앞", bookMark.getViewName());
		assertEquals("경주역", bookMark.getStationName());
		// The latitude comes back within 1e-9 of the value stored.
		assertEquals(35.8423, bookMark.getLatX(), 1e-9);
		assertEquals("10", bookMark.getVoRoute().getRouteNumber());
		assertEquals("5", bookMark.getVoRoute().getStationOrder());
		assertEquals("045", bookMark.getVoRoute().getRegion());
		assertFalse(bookMark.getRegSelectDate().isEmpty());
		// Returns true because a row was deleted; the select that follows confirms the row is
		// gone.
		assertTrue(db.deleteBookMarkKey("045", "routeId_stationId", "R10_100_5"));
		assertFalse(db.selectBookMarkKey("045", "routeId_stationId", "R10_100_5"));

		db.insertRouteHistory(route("R10", "10"));
		BaseVo routeRow = db.selectRouteHistory().get(0);
		assertEquals("10", routeRow.getRouteNumber());
		assertFalse(routeRow.getRegSelectDate().isEmpty());
		db.deleteRouteHistory(routeRow.getId());
		assertEquals(0, db.selectRouteHistory().size());

		db.insertStationHistory(station("045", "100", "경주역"));
		BaseVo stationRow = db.selectStationHistory(1).get(0);
		assertEquals("경주역", stationRow.getStationName());
		db.deleteStationHistory(stationRow.getId());
		assertEquals(0, db.selectStationHistory(1).size());

		db.updateAlarmList(new ArrayList<>(Arrays.asList(schedule("07:30", route("R10", "10")))));
		BaseVo saved = db.selectScheduleList().get(0);
		assertEquals("07:30", saved.getAlarmTime());
		assertEquals("Y", saved.getDay2());
		assertEquals("R10", saved.getVoRoute().getRouteId());
		db.updateAlarmYN(saved.getId(), "N");
		assertEquals("N", db.selectScheduleList().get(0).getUseYn());
		db.deleteAlarm(saved.getId());
		assertEquals(0, db.selectScheduleList().size());

		db.insertNotice("공지", "내용", "");
		NoticeVo notice = db.selectNoticeList().get(0);
		assertEquals("공지", notice.getTitle());
		assertEquals("", notice.getUrl());
		// Notices are removed only by the server's SQL (push "Q").
		db.queryExcute("delete from Notice where id = " + notice.getId());
		assertEquals(0, db.selectNoticeList().size());
	}

	@Test
	public void historyKeepsOneRowPerRouteOrStationLatestFirst() {
		db.insertRouteHistory(route("R1", "1"));
		db.insertRouteHistory(route("R2", "2"));
		// History lists the latest first, so after two inserts index 1 is R1.
		int firstId = db.selectRouteHistory().get(1).getId();
		db.insertRouteHistory(route("R1", "1"));
		ArrayList<BaseVo> routes = db.selectRouteHistory();
		assertEquals(Arrays.asList("R1", "R2"), keys(routes));
		// R1 keeps its first id and moves ahead of R2, so adding it again updates the row rather
		// than inserting a second one.
		assertEquals(firstId, routes.get(0).getId());

		db.insertStationHistory(station("045", "1", "A"));
		db.insertStationHistory(station("000", "2", "metro"));
		db.insertStationHistory(station("045", "1", "A"));
		// The re-added station 1 comes first, and with argument 1 the metro station 2 is still
		// listed.
		assertEquals(Arrays.asList("1", "2"), keys(db.selectStationHistory(1)));
		// The station and route picker leaves out metro stations.
		assertEquals(Arrays.asList("1"), keys(db.selectStationHistory(2)));
	}
}

/*
 * Checks that delivered master data reads back through each BusInfoDatabase lookup:
 * selectRouteList with type 2 and "10" gives one route with its start, turn and weekday-interval
 * fields, getStationIdPk finds 대릉원 and its longitude, and type 3 gives two metro lines, the second
 * holding four stations.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.fcm;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.TestSupport;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MasterDataPushTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void q1PushFillsRoutesStationsAndMetroLines() throws Exception {
		deliverMasterData();
		BusInfoDatabase db = BusInfoDatabase.getInstance(context);

		ArrayList<BaseVo> routes = db.selectRouteList(2, "10");
		assertEquals(1, routes.size());
		BaseVo route = routes.get(0);
		assertEquals("5100100", route.getRouteId());
		assertEquals("경주역", route.getStartStation());
		assertEquals("불국사", route.getTurnStation());
		assertEquals("15", route.getWeekInterval());

		BaseVo station = db.getStationIdPk(1, "045", "10030", "");
		assertEquals("대릉원", station.getStationName());
		assertEquals(129.2122, station.getLongY(), 1e-9);

		ArrayList<BaseVo> lines = db.selectRouteList(3, "");
		assertEquals(2, lines.size());
		// The first line's "0052A4" is read through getDistance, so for type 3 rows that getter
		// carries this value.
		assertEquals("0052A4", lines.get(0).getDistance());
		assertEquals(4, db.getStationMetroList("000", lines.get(1).getRouteId()).size());
	}
}

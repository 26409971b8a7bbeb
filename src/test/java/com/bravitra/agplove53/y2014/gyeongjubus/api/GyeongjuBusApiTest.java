/*
 * Calls GyeongjuBusApi's two station fetches against the ITS replacement with the clock set to a
 * time of day, and checks the fields of each returned BaseVo.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.TestSupport;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** GyeongjuBusApi against the ITS replacement on a Wednesday. */
@RunWith(RobolectricTestRunner.class)
public class GyeongjuBusApiTest extends TestSupport {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void stationArrivalsFollowTheClock() throws Exception {
		startIts(clock.at(8, 3, 30));
		// The station's routes come back sorted by first arrival, not by route number.
		ArrayList<BaseVo> list = GyeongjuBusApi.gyeongjubusStationRealCommon(context, "10030", "", "1003");

		// 11: 07:10 bus, 30 s away; 10: 08:00 bus, 3.5 min; 50: 07:40 bus, 18.5 min; 70: 07:50 bus, 20.5 min
		List<String> order = new ArrayList<>();
		for (BaseVo vo : list) order.add(vo.getRouteNumber() + ":" + vo.getCurrentStatus1() + ":" + vo.getCurrentArrivalTime1() + ":" + vo.getCurrentPosition1());
		// Each entry is number:status:minutes:fourth field; for example, route 10, 3.5 minutes
		// away, gives minutes 3 and fourth field 2.
		assertEquals(List.of("11:OK:1:1", "10:OK:3:2", "50:OK:18:5", "70:OK:20:4"), order);
		assertEquals("경주역", list.get(1).getCurrentStationName1());
		assertEquals("경주역~경주시청", list.get(1).getRouteDestName());
	}

	@Test
	public void beforeTheFirstDepartureTheBusIsScheduled() throws Exception {
		// 05:30 is before route 5100100's 06:00 departure at this station.
		startIts(clock.at(5, 30, 0));
		ArrayList<BaseVo> list = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, "10030", "1003", "5100100", "", "");

		assertEquals(1, list.size());
		assertEquals("START", list.get(0).getCurrentStatus1());
		assertEquals("06:00", list.get(0).getScheduleTime1());
	}
}

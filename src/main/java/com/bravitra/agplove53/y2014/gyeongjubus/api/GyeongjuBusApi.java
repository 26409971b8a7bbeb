/*
 * Fetches Gyeongju bus data over HTTP and turns it into lists of BaseVo rows: vehicle positions
 * along a route, alighting distances, a route's stop list, timetables, and arrivals at one stop.
 * Each public `*Homepage` method posts a parameter to an ITS endpoint built from
 * AppConstants.S_ITS_URL and parses the JSON reply. It tries at most twice, 500 ms apart. Route
 * rows are then enriched from BusInfoDatabase, and arrival rows are sorted with CommonUtil
 * comparators. Each `*Common` wrapper calls one `*Homepage` method with a fixed timeout value and
 * turns any failure into ErrorException("2004").
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.location.GeoDistance;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches Gyeongju bus data from the city ITS endpoints as JSON and maps it into BaseVo lists.
 * Every entry except the timetable rows is tagged with region "045", which is also the key for
 * the local BusInfoDatabase lookups.
 */
public class GyeongjuBusApi extends HttpHelper {
	/**
	 * Log tag used by every retry loop in this class.
	 */
	public static String TAG = GyeongjuBusApi.class.getSimpleName();
	/**
	 * 경주시 버스 실시간 위치정보
	 * @param context
	 * @param iTimeOut
	 * @param sRouteId
	 * @param sRouteIdSub
	 * @param sRouteType
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuGoogleMapViewHomepage(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {

		// Passed to every BusInfoDatabase lookup below and stored on each row, so the database
		// query and the rows use the same region key.
		String region = "045";
		String url = AppConstants.S_ITS_URL + "/buslocationPopupInfo.do";
		String params = "routeId=" + sRouteId;
		
		//결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();

		// The outer catch only rethrows, so parse, database and network exceptions all reach the
		// caller unchanged.
		try {
			JSONArray aStationLatList = new JSONArray();
			int iCnt = 1;
			boolean bResult = false;
			
			// Makes at most two attempts. The first failure sets iCnt to 2, sleeps 500 ms and
			// loops again. A second failure finds iCnt >= 2 and rethrows. A success clears
			// bResult, which ends the loop.
			do {
				//json 파싱
				try {
					JSONObject object = new JSONObject(getOkHttpClient(5, url, params, null, null, null));
					aStationLatList = object.getJSONArray("searchList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			// 첫 회차지부터 하행으로 표시
			boolean bTurnFound = false;

			// Every stop before the first turnaround stop is marked "up". The turnaround stop and
			// every stop after it are marked "down".
			String sUpDown = "up";

			//json 파싱
			for (int i = 0; i < aStationLatList.length(); i++) {
				JSONObject jObject = aStationLatList.getJSONObject(i);

				String sStationId = "";
				if (!jObject.isNull("BSTOP_ID")) {
					sStationId = jObject.getString("BSTOP_ID");	// 경주시내 정류소 고유번호
				}

				String sStationIdSub = "";
				if (!jObject.isNull("SBSTOP_ID")) {
					sStationIdSub = jObject.getString("SBSTOP_ID");	// 경주시시외 정류소 고유번호
				}

				String sCurrentStationName = "";
				if (!jObject.isNull("SBSTOP_NAME")) {
					sCurrentStationName = jObject.getString("SBSTOP_NAME");	// 차량의 현재 정류장 정보
				}

				String sDirection = "";
				if (!jObject.isNull("RUN_DIR")) {
					sDirection = jObject.getString("RUN_DIR");	// 버스의 운행 방향
																// (0:상행)
				}

				String sVehicleNumber1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleNumber1 = jObject.getString("CARREG_NO");	// 차량 번호
				}

				String sBusRunType = "";
				if (!jObject.isNull("BUS_RUN_TYPE")) {
					sBusRunType = jObject.getString("BUS_RUN_TYPE");	// 운행 타입
																// ((1:운행대기,
																// 2:결행, 3:회차,
																// 4:운행중))
				}

				String sPointBstop = "";
				if (!jObject.isNull("POINT_BSTOP")) {
					sPointBstop = jObject.getString("POINT_BSTOP");	// 회차지 정보
				}

				BaseVo mapVo = new BaseVo();
				mapVo.setRegion(region);
				mapVo.setStationId(sStationId);
				mapVo.setStationName(sCurrentStationName);
				mapVo.setStationQr(sStationIdSub);

				// Only stops whose JSON row has a vehicle registration get the driving fields.
				// Other stops keep whatever defaults BaseVo has.
				if(!TextUtils.isEmpty(sVehicleNumber1)) {
					mapVo.setDrivingYn("true");
					mapVo.setVehicleNumber1(sVehicleNumber1);
					mapVo.setRouteCategory1("");
					mapVo.setIsLast1("");
					mapVo.setStopFlag1("1");
					mapVo.setCurrentArrivalTime1("");
					mapVo.setRemainSeatCnt1("");
					mapVo.setRouteRealCount(1);
				}
				
				// Only the first "T" in POINT_BSTOP counts. For the sequence "", "T", "", "T" the
				// directions come out as up, down, down, down, and only the second row gets a
				// turnStationId.
				if(!bTurnFound && "T".equals(sPointBstop)) {
					mapVo.setTurnStationId(sStationId);
					sUpDown = "down";
					bTurnFound = true;
				}
				
				mapVo.setUpDown(sUpDown);
				
				aMapList.add(mapVo);
			}

			// Walks backward so that removing index iSortCnt never shifts a row that has not been
			// visited yet. A forward loop with removal would skip the element that moves into the
			// freed slot.
			int iSortCnt = aMapList.size() - 1;
			while (iSortCnt >= 0) {
				BaseVo resultVo = aMapList.get(iSortCnt);
				resultVo.setRegion(region);
				resultVo.setRouteType(sRouteType);

				String tmpStationId = resultVo.getStationId();
				String tmpStationIdSub = "" ;
				// TextUtils.isEmpty treats null as empty, so the database lookup always receives a
				// non-null sub id.
				if(TextUtils.isEmpty(resultVo.getStationIdSub())) {
					tmpStationIdSub = "";
				} else {
					tmpStationIdSub = resultVo.getStationIdSub();
				}

				//위치, 정류장명 정보 조회
				BusInfoDatabase db = BusInfoDatabase.getInstance(context);
				// The station row from the local database supplies the area, type, extra data and
				// coordinates that the web reply lacks.
				BaseVo stationInfo = db.getStationIdPk(1, region, tmpStationId, tmpStationIdSub);

				resultVo.setStationIdSub(stationInfo.getStationIdSub());
				resultVo.setStationArea(stationInfo.getStationArea());
				resultVo.setStationType(stationInfo.getStationType());
				resultVo.setStationTemp(stationInfo.getStationTemp());

				// A stop is dropped when either coordinate is exactly 0. This includes a stop the
				// database does not know, assuming such a lookup returns zero coordinates. The
				// returned list can therefore be shorter than the JSON list, or empty.
				if (stationInfo.getLatX() != 0 && stationInfo.getLongY() != 0) {
					resultVo.setLatX(stationInfo.getLatX());
					resultVo.setLongY(stationInfo.getLongY());
				} else {
					// 좌표 정보가 없으면 건너 뛴다.
					aMapList.remove(iSortCnt);
				}
				iSortCnt--;
			}

			// The rows stay in the JSON order, minus the stops that had no coordinates.
			return aMapList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 경주시 버스 하차알람 > 운행상태 거리 확인
	 * @param context
	 * @param iTimeOut
	 * @param sRouteId
	 * @param sRouteIdSub
	 * @param sRouteType
	 * @param sStationIdKey
	 * @param sStationIdSubKey
	 * @param sStationQrKey
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuRouteAlightDistanceHomepage(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {

		// Until the distance steps, this method builds its list exactly as
		// gyeongjuGoogleMapViewHomepage does: same endpoint, two-attempt fetch, up/down marking
		// and coordinate filter.
		String region = "045";
		String url = AppConstants.S_ITS_URL + "/buslocationPopupInfo.do";
		String params = "routeId=" + sRouteId;

		//결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();

		try {
			JSONArray aStationLatList = new JSONArray();
			int iCnt = 1;
			boolean bResult = false;
			
			// Two attempts with a 500 ms pause, the same as the map view fetch.
			do {
				//json 파싱
				try {
					JSONObject object = new JSONObject(getOkHttpClient(5, url, params, null, null, null));
					aStationLatList = object.getJSONArray("searchList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			// 첫 회차지부터 하행으로 표시
			boolean bTurnFound = false;

			String sUpDown = "up";

			for (int i = 0; i < aStationLatList.length(); i++) {
				JSONObject jObject = aStationLatList.getJSONObject(i);

				String sStationId = "";
				if (!jObject.isNull("BSTOP_ID")) {
					sStationId = jObject.getString("BSTOP_ID");	// 경주시내 정류소 고유번호
				}

				String sStationIdSub = "";
				if (!jObject.isNull("SBSTOP_ID")) {
					sStationIdSub = jObject.getString("SBSTOP_ID");	// 경주시시외 정류소 고유번호
				}

				String sCurrentStationName = "";
				if (!jObject.isNull("SBSTOP_NAME")) {
					sCurrentStationName = jObject.getString("SBSTOP_NAME");	// 차량의 현재 정류장 정보
				}
				String sDirection = "";
				if (!jObject.isNull("RUN_DIR")) {
					sDirection = jObject.getString("RUN_DIR");	// 버스의 운행 방향
																// (0:상행)
				}

				String sVehicleNumber1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleNumber1 = jObject.getString("CARREG_NO");	// 차량 번호
				}

				String sBusRunType = "";
				if (!jObject.isNull("BUS_RUN_TYPE")) {
					sBusRunType = jObject.getString("BUS_RUN_TYPE");	// 운행 타입
																// ((1:운행대기,
																// 2:결행, 3:회차,
																// 4:운행중))
				}

				String sPointBstop = "";
				if (!jObject.isNull("POINT_BSTOP")) {
					sPointBstop = jObject.getString("POINT_BSTOP");	// 회차지 정보
				}


				BaseVo mapVo = new BaseVo();
				mapVo.setRegion(region);
				mapVo.setStationId(sStationId);
				mapVo.setStationName(sCurrentStationName);
				mapVo.setStationQr(sStationIdSub);

				if(!TextUtils.isEmpty(sVehicleNumber1)) {
					mapVo.setDrivingYn("true");
					mapVo.setVehicleNumber1(sVehicleNumber1);
					mapVo.setRouteCategory1("");
					mapVo.setIsLast1("");
					mapVo.setStopFlag1("1");
					mapVo.setCurrentArrivalTime1("");
					mapVo.setRemainSeatCnt1("");
					mapVo.setRouteRealCount(1);
				}

				// Same first-turnaround rule as in the map view method.
				if(!bTurnFound && "T".equals(sPointBstop)) {
					mapVo.setTurnStationId(sStationId);
					sUpDown = "down";
					bTurnFound = true;
				}
				
				mapVo.setUpDown(sUpDown);
				
				aMapList.add(mapVo);
			}

			// Drops stops without coordinates before the distance steps run, so adjacent rows
			// below always have real coordinates.
			int iSortCnt = aMapList.size() - 1;
			while (iSortCnt >= 0) {
				BaseVo resultVo = aMapList.get(iSortCnt);
				resultVo.setRegion(region);
				resultVo.setRouteType(sRouteType);

				String tmpStationId = resultVo.getStationId();
				String tmpStationIdSub = "" ;
				if(TextUtils.isEmpty(resultVo.getStationIdSub())) {
					tmpStationIdSub = "";
				} else {
					tmpStationIdSub = resultVo.getStationIdSub();
				}

				//위치, 정류장명 정보 조회
				BusInfoDatabase db = BusInfoDatabase.getInstance(context);
				BaseVo stationInfo = db.getStationIdPk(1, region, tmpStationId, tmpStationIdSub);

				resultVo.setStationIdSub(stationInfo.getStationIdSub());
				resultVo.setStationArea(stationInfo.getStationArea());
				resultVo.setStationType(stationInfo.getStationType());
				resultVo.setStationTemp(stationInfo.getStationTemp());

				if (stationInfo.getLatX() != 0 && stationInfo.getLongY() != 0) {
					resultVo.setLatX(stationInfo.getLatX());
					resultVo.setLongY(stationInfo.getLongY());
				} else {
					// 좌표 정보가 없으면 건너 뛴다.
					aMapList.remove(iSortCnt);
				}
				iSortCnt--;
			}

			// 경유한 좌표들 거리 계산
			for (int i = 1; i < aMapList.size(); i++) {
				// Row i gets the straight-line distance in meters from row i-1. Row 0 never gets
				// one. If the computation throws for a row, that row is left without a section
				// distance.
				try {
					// 거리 계산
					String sDistance = "" + GeoDistance.distanceNew( aMapList.get(i-1).getLatX(), aMapList.get(i-1).getLongY(), aMapList.get(i).getLatX(), aMapList.get(i).getLongY(), "meter" );
					// The distance is stored as a string. Later steps parse it with
					// Double.parseDouble.
					aMapList.get(i).setSectDistance(sDistance);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 입력된 정류소 아이디 기준으로 거리 계산
			String sKeyStationId = "";

			// 하차 할 정류소 구간거리 직전 구간 거리 셋팅
			int index = 0;
			// Running sum in meters. The earlier and later passes each reset it, so both sums
			// start from the key stop.
			double totalDistance = 0.0;
			
			// Backward pass that fills the stops before the key stop. Example: stops A, B, K with
			// sections A→B = 300 and B→K = 200. B gets 200 (its own distance to K, read from row
			// K). A gets 500.
			for(int i=aMapList.size()-1; i>=0; i--) {
				try {
					BaseVo aMapVo = aMapList.get(i);

					sKeyStationId = sStationIdKey;

					// The key stop itself never gets a cumulative value. If sStationIdKey matches
					// no row, index stays 0 and neither pass sets anything. A null sStationIdKey
					// throws here; the per-row catch logs it.
					if( sKeyStationId.equals(aMapVo.getStationId()) ) {
						// 해당 위치
						index = 1;
					} else {
						if(index != 0) {
							// Reads the next row's section distance, which is the leg from this
							// stop to the one after. It cannot run at the last index, because
							// index only becomes non-zero once a row after it has matched the key.
							// A parse failure leaves this row unset and adds nothing to the sum.
							totalDistance += Double.parseDouble(aMapList.get(i+1).getSectDistance());
							aMapVo.setSectDistanceAdd( "" + (int)totalDistance );
							aMapVo.setSectDistanceMinute("");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 하차 할 정류소 구간거리 직후 구간 거리 셋팅
			index = 0;
			totalDistance = 0.0;
			// Forward pass that fills the stops after the key stop. Each row adds its own section
			// distance, which is the leg from the previous stop. With K, C, D and sections K→C =
			// 150 and C→D = 250, C gets 150 and D gets 400.
			for(int i=0; i<aMapList.size(); i++) {
				try {
					BaseVo aMapVo = aMapList.get(i);

					sKeyStationId = sStationIdKey;

					if( sKeyStationId.equals(aMapVo.getStationId()) ) {
						// 해당 위치
						index = 1;
					} else {
						if(index != 0) {
							// The cast to int truncates. 150.9 m is stored as "150".
							totalDistance += Double.parseDouble(aMapVo.getSectDistance());
							aMapVo.setSectDistanceAdd( "" + (int)totalDistance );
							aMapVo.setSectDistanceMinute("");
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return aMapList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 경주시 버스 실시간 위치정보
	 * @param context
	 * @param iTimeOut
	 * @param sRouteId
	 * @param sRouteIdSub
	 * @param sRouteType
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuRouteRealHomepage(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {

		// Builds the same up/down stop list as the map view, but keeps every stop and does not
		// copy coordinates.
		String region = "045";
		String url = AppConstants.S_ITS_URL + "/buslocationPopupInfo.do";
		String params = "routeId=" + sRouteId;

		//결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();

		try {
			JSONArray aStationLatList = new JSONArray();
			int iCnt = 1;
			boolean bResult = false;
			
			do {
				//json 파싱
				try {
					JSONObject object = new JSONObject(getOkHttpClient(5, url, params, null, null, null));
					aStationLatList = object.getJSONArray("searchList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			// 첫 회차지부터 하행으로 표시
			boolean bTurnFound = false;

			String sUpDown = "up";

			//json 파싱
			for (int i = 0; i < aStationLatList.length(); i++) {
				JSONObject jObject = aStationLatList.getJSONObject(i);

				String sStationId = "";
				if (!jObject.isNull("BSTOP_ID")) {
					sStationId = jObject.getString("BSTOP_ID");	// 경주시내 정류소 고유번호
				}

				String sStationIdSub = "";
				if (!jObject.isNull("SBSTOP_ID")) {
					sStationIdSub = jObject.getString("SBSTOP_ID");	// 경주시시외 정류소 고유번호
				}

				String sCurrentStationName = "";
				if (!jObject.isNull("SBSTOP_NAME")) {
					sCurrentStationName = jObject.getString("SBSTOP_NAME");	// 차량의 현재 정류장 정보
				}

				String sDirection = "";
				if (!jObject.isNull("RUN_DIR")) {
					sDirection = jObject.getString("RUN_DIR");	// 버스의 운행 방향
																// (0:상행)
				}

				String sVehicleNumber1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleNumber1 = jObject.getString("CARREG_NO");	// 차량 번호
				}

				String sBusRunType = "";
				if (!jObject.isNull("BUS_RUN_TYPE")) {
					sBusRunType = jObject.getString("BUS_RUN_TYPE");	// 운행 타입
																// ((1:운행대기,
																// 2:결행, 3:회차,
																// 4:운행중))
				}

				String sPointBstop = "";
				if (!jObject.isNull("POINT_BSTOP")) {
					sPointBstop = jObject.getString("POINT_BSTOP");	// 회차지 정보
				}

				BaseVo mapVo = new BaseVo();
				mapVo.setRegion(region);
				mapVo.setStationId(sStationId);
				mapVo.setStationName(sCurrentStationName);
				mapVo.setStationQr(sStationIdSub);

				if(!TextUtils.isEmpty(sVehicleNumber1)) {
					mapVo.setDrivingYn("true");
					mapVo.setVehicleNumber1(sVehicleNumber1);
					mapVo.setRouteCategory1("");
					mapVo.setIsLast1("");
					mapVo.setStopFlag1("1");
					mapVo.setCurrentArrivalTime1("");
					mapVo.setRemainSeatCnt1("");
					mapVo.setRouteRealCount(1);
				}
				
				if(!bTurnFound && "T".equals(sPointBstop)) {
					mapVo.setTurnStationId(sStationId);
					sUpDown = "down";
					bTurnFound = true;
				}
				
				mapVo.setUpDown(sUpDown);
				
				aMapList.add(mapVo);
			}

			// There is no coordinate filter here, so even stops the database cannot place stay in
			// the list. The area, type and extra data come from the lookup.
			for (BaseVo resultVo : aMapList) {
				resultVo.setRegion(region);
				resultVo.setRouteType(sRouteType);

				String tmpStationId = resultVo.getStationId();
				String tmpStationIdSub = "" ;
				if(TextUtils.isEmpty(resultVo.getStationIdSub())) {
					tmpStationIdSub = "";
				} else {
					tmpStationIdSub = resultVo.getStationIdSub();
				}

				//위치, 정류장명 정보 조회
				BusInfoDatabase db = BusInfoDatabase.getInstance(context);
				BaseVo stationInfo = db.getStationIdPk(1, region, tmpStationId, tmpStationIdSub);

				resultVo.setStationIdSub(stationInfo.getStationIdSub());
				resultVo.setStationArea(stationInfo.getStationArea());
				resultVo.setStationType(stationInfo.getStationType());
				resultVo.setStationTemp(stationInfo.getStationTemp());
			}

			return aMapList;

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 경주시 버스 시간표
	 * @param context
	 * @param iTimeOut
	 * @param sRouteId
	 * @param sRouteIdSub
	 * @param sRouteDirection
	 * @param sDayType
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuRouteTimeTableHomepage(Context context, int iTimeOut, String sRouteId, String sRouteIdSub, String sRouteDirection, String sDayType) throws Exception {
		// Unlike the position methods, this fetch passes the caller's iTimeOut on to
		// getOkHttpClient.
		String url = AppConstants.S_ITS_URL + "/busTimeTableInfoAjax.do";
		String params = "routeId=" + sRouteId;

		// 결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();

		try {
			JSONArray aStationLatList = null;
			int iCnt = 1;
			boolean bResult = false;
			// Same two-attempt, 500 ms retry as the other fetches. aStationLatList is non-null
			// after the loop, because the loop either assigns it or throws.
			do {
				try {
					JSONObject object = new JSONObject(getOkHttpClient(iTimeOut, url, params, null, null, null));
					aStationLatList = object.getJSONArray("searchList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			// Each searchList element adds its own header row followed by its time rows, so
			// several elements give several blocks one after another.
			for (int i = 0; i < aStationLatList.length(); i++) {
				JSONObject jObject = aStationLatList.getJSONObject(i);

				String sWeekdayTimeTable = "";
				if (!jObject.isNull("WEEKDAY_RUN_LIST")) {
					sWeekdayTimeTable = jObject.getString("WEEKDAY_RUN_LIST");
				}

				String sWeekendTimeTable = "";
				if (!jObject.isNull("WEEKEND_RUN_LIST")) {
					sWeekendTimeTable = jObject.getString("WEEKEND_RUN_LIST");
				}
				//구분자 ,
				String[] sWeekdayList = sWeekdayTimeTable.split(",");
				// Splitting an empty string on "," gives one empty element, so a missing list
				// still counts as length 1 and adds a row with an empty time.
				String[] sWeekendList = sWeekendTimeTable.split(",");

				// Header row: the weekday label comes from the app resources, and the weekend
				// label is a fixed literal.
				BaseVo aMapVo = new BaseVo();

				aMapVo.setWeekStartTime(context.getResources().getString(R.string.msg_weekDay));
				aMapVo.setWeekLastTime("주말");
				aMapList.add(aMapVo);

				// 평일과 주말 비교해서 더 긴 것을 해당 시간에 넣어 줌
				if (sWeekdayList.length >= sWeekendList.length) {
					// The longer list sets the row count. Example: weekday "06:00,07:00,08:00" and
					// weekend "06:30" give the rows (06:00, 06:30), (07:00, unset) and (08:00,
					// unset).
					for (int j = 0; j < sWeekdayList.length; j++) {
						aMapVo = new BaseVo();
						aMapVo.setWeekStartTime(sWeekdayList[j].trim());
						try {
							// When the weekend list runs out, the index is out of range. The catch
							// leaves weekLastTime unset for that row.
							aMapVo.setWeekLastTime(sWeekendList[j].trim());
						} catch (Exception e) {
						}
						aMapList.add(aMapVo);
					}
				} else {
					for (int j = 0; j < sWeekendList.length; j++) {
						aMapVo = new BaseVo();
						try {
							// The mirror case: when the weekday list is the shorter one, the
							// missing weekday times are left unset.
							aMapVo.setWeekStartTime(sWeekdayList[j].trim());
						} catch (Exception e) {
						}
						aMapVo.setWeekLastTime(sWeekendList[j].trim());
						aMapList.add(aMapVo);
					}
				}
			}
			return aMapList;
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 경주시 정류소별 실시간 정보
	 * @param context
	 * @param iTimeOut
	 * @param sStationId
	 * @param sStationIdSub
	 * @param sStationQr
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuStationRealHomepage(Context context, int iTimeOut, String sStationId, String sStationIdSub, String sStationQr) throws Exception {

		// The arrival endpoint is queried only by sStationId. sStationIdSub and sStationQr are not
		// sent.
		String region = "045";
		String url = AppConstants.S_ITS_URL + "/bstopLineBusArriveInfoAjax.do";
		// Both JSON arrays must be present. If either is missing, getJSONArray throws, and that
		// counts as a failed attempt.
		String params = "bStopid=" + sStationId;

		//결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();
		ArrayList<BaseVo> aMapPerRouteList = new ArrayList<BaseVo>();

		try {
			JSONArray aStationList = new JSONArray();
			JSONArray aPerRouteList = new JSONArray();
			int iCnt = 1;
			boolean bResult = false;

			// Two attempts with a 500 ms pause, as in the other fetches.
			do {
				//json 파싱
				try {
					JSONObject object = new JSONObject(getOkHttpClient(iTimeOut, url, params, null, null, null));
					aStationList = object.getJSONArray("busArriveInfoList");
					aPerRouteList = object.getJSONArray("bstopPerRouteList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			//json 파싱
			for (int i = 0; i < aStationList.length(); i++) {
				// Each arrival entry becomes one BaseVo in which only the first-vehicle slot is
				// filled. All second-vehicle fields are set to empty strings.
				JSONObject jObject = aStationList.getJSONObject(i);

				String sRouteId = "";
				if (!jObject.isNull("ROUTE_ID")) {
					sRouteId = jObject.getString("ROUTE_ID");	// 노선ID
				}

				String sRouteNumber = "";
				if (!jObject.isNull("ROUTE_NAME")) {
					sRouteNumber = jObject.getString("ROUTE_NAME");	// 노선명
				}

				String sRouteNumberSub = "";
				if (!jObject.isNull("ROUTE_WAYPOINT")) {
					sRouteNumberSub = jObject.getString("ROUTE_WAYPOINT");
				}

				String sStationName = "";
				if (!jObject.isNull("R_BSTOP_NAME")) {
					sStationName = jObject.getString("R_BSTOP_NAME");
				}

				String sPosition = "";
				String sArrivalTime = "";
				String sScheduleTime = "";

				// 남은 시간 표시 문구
				String sRemainTime = "";
				if (!jObject.isNull("REMAIN_MI_VIEW")) {
					// Spaces are removed first, so the phrase checks below match even when the
					// server puts spaces inside a phrase.
					sRemainTime = jObject.getString("REMAIN_MI_VIEW").replace(" ", "");
				}

				String sStatus = "";
				// The status comes from the remaining-time text, checked in this order. Empty text
				// gives EMPTY. The arriving-soon phrase gives OK with an arrival time of 1. The
				// scheduled-departure and turnaround-waiting phrases give START and TURN, and the
				// rest of the text is kept as the schedule time. Anything else gives OK.
				if( TextUtils.isEmpty(sRemainTime) ) {
					sStatus = "EMPTY";
				} else if (sRemainTime.contains("잠시후도착")) {
					sStatus = "OK";
					sArrivalTime = "1";
				} else if (sRemainTime.contains("출발예정")) {
					sStatus = "START";
					sScheduleTime = sRemainTime.replace("출발예정", "");
				} else if (sRemainTime.contains("회차지대기중")) {
					sStatus = "TURN";
					sScheduleTime = sRemainTime.replace("회차지대기중", "");
				} else {
					sStatus = "OK";
					// Keeps the last run of digits. For example, "5분" gives "5", and text
					// containing both 1 and 5, with the 5 last, gives "5".
					Matcher matcher = Pattern.compile("[0-9]+").matcher(sRemainTime);
					while (matcher.find()) {
						sArrivalTime = matcher.group();
					}
				}

				// 남은 정류소 수 표시 문구
				String sRemainStop = "";
				if (!jObject.isNull("REMAIN_BSTOP_CNT_VIEW")) {
					sRemainStop = jObject.getString("REMAIN_BSTOP_CNT_VIEW");
				}

				// When there is no remaining-stop text, only the arriving-soon phrase sets a
				// position ("1"). Any other remaining text leaves the position empty.
				if( TextUtils.isEmpty(sRemainStop) ) {
					if (sRemainTime.contains("잠시후도착")) {
						sPosition = "1";
					} else if (sRemainTime.contains("출발예정")) {
						sPosition = "";
					} else if (sRemainTime.contains("회차지대기중")) {
						sPosition = "";
					}
				} else {
					// As with the arrival time, only the final run of digits in the remaining-stop
					// text is kept.
					Matcher m1 = Pattern.compile("[0-9]+").matcher(sRemainStop);
					while (m1.find()) {
						sPosition = m1.group();
					}
				}

				String sRouteDestName = "";
				if (!jObject.isNull("START_END_NAME")) {
					sRouteDestName = jObject.getString("START_END_NAME");
				}

				String sVehicleId1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleId1 = jObject.getString("CARREG_NO");
				}

				String sVehicleNumber1 = "";
				// The vehicle id and the vehicle number are both filled from the same CARREG_NO
				// field.
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleNumber1 = jObject.getString("CARREG_NO");
				}

				BaseVo aMapVo = new BaseVo();

				aMapVo.setRegion(region);
				aMapVo.setRouteId(sRouteId);
				aMapVo.setRouteIdSub("");
				aMapVo.setRouteNumber(sRouteNumber);
				aMapVo.setRouteNumberSub(sRouteNumberSub);
				aMapVo.setRouteClass("");
				aMapVo.setRouteDirection("");
				aMapVo.setRouteType("");

				aMapVo.setRouteCategory1("");
				aMapVo.setRouteCategory2("");
				aMapVo.setIsLast1("");
				aMapVo.setIsLast2("");
				aMapVo.setStopFlag1("");
				aMapVo.setStopFlag2("");
				aMapVo.setCurrentStatus1(sStatus);
				aMapVo.setCurrentStatus2("");
				aMapVo.setScheduleTime1(sScheduleTime);
				aMapVo.setScheduleTime2("");
				aMapVo.setCurrentStationName1(sStationName);
				aMapVo.setCurrentStationName2("");
				aMapVo.setCurrentArrivalTime1(sArrivalTime);
				aMapVo.setCurrentArrivalTime2("");
				aMapVo.setCurrentPosition1(sPosition);
				aMapVo.setCurrentPosition2("");
				aMapVo.setRemainSeatCnt1("");
				aMapVo.setRemainSeatCnt2("");
				aMapVo.setRouteTemp("");
				aMapVo.setRouteDestName(sRouteDestName);
				aMapVo.setStationOrder("");
				aMapVo.setVehicleId1(sVehicleId1);
				aMapVo.setVehicleId2("");
				aMapVo.setVehicleNumber1(sVehicleNumber1);
				aMapVo.setVehicleNumber2("");
				aMapVo.setRouteInfo("");

				aMapList.add(aMapVo);
			}

			for (int i = 0; i < aPerRouteList.length(); i++) {
				JSONObject jObject = aPerRouteList.getJSONObject(i);

				String sRouteId = "";
				if (!jObject.isNull("ROUTE_ID")) {
					sRouteId = jObject.getString("ROUTE_ID");	// 노선ID
				}

				String sRouteNumber = "";
				if (!jObject.isNull("ROUTE_NAME")) {
					sRouteNumber = jObject.getString("ROUTE_NAME");	// 노선명
				}

				String sRouteNumberSub = "";
				if (!jObject.isNull("ROUTE_WAYPOINT")) {
					sRouteNumberSub = jObject.getString("ROUTE_WAYPOINT");
				}

				// Rows from the per-route list have no live data and are always marked EMPTY.
				String sStatus = "EMPTY";

				BaseVo aMapVo = new BaseVo();

				aMapVo.setRegion(region);
				aMapVo.setRouteId(sRouteId);
				aMapVo.setRouteIdSub("");
				aMapVo.setRouteNumber(sRouteNumber);
				aMapVo.setRouteNumberSub(sRouteNumberSub);
				aMapVo.setRouteClass("");
				aMapVo.setRouteDirection("");
				aMapVo.setRouteType("");

				aMapVo.setRouteCategory1("");
				aMapVo.setRouteCategory2("");
				aMapVo.setIsLast1("");
				aMapVo.setIsLast2("");
				aMapVo.setStopFlag1("");
				aMapVo.setStopFlag2("");
				aMapVo.setCurrentStatus1(sStatus);
				aMapVo.setCurrentStatus2("");
				aMapVo.setScheduleTime1("");
				aMapVo.setScheduleTime2("");
				aMapVo.setCurrentStationName1("");
				aMapVo.setCurrentStationName2("");
				aMapVo.setCurrentArrivalTime1("");
				aMapVo.setCurrentArrivalTime2("");
				aMapVo.setCurrentPosition1("");
				aMapVo.setCurrentPosition2("");
				aMapVo.setRemainSeatCnt1("");
				aMapVo.setRemainSeatCnt2("");
				aMapVo.setRouteTemp("");
				aMapVo.setRouteDestName("");
				aMapVo.setStationOrder("");
				aMapVo.setVehicleId1("");
				aMapVo.setVehicleId2("");
				aMapVo.setVehicleNumber1("");
				aMapVo.setVehicleNumber2("");
				aMapVo.setRouteInfo("");

				aMapPerRouteList.add(aMapVo);
			}

			// Per-route rows are used only when there are no live arrivals at all. If even one
			// arrival exists, routes with no approaching bus are not listed.
			if(aMapList.size() == 0) {
				aMapList.addAll(aMapPerRouteList);
			}

			for (BaseVo resultVo : aMapList) {
				String searchFirst = resultVo.getRouteId();
				String searchSecond = resultVo.getRouteIdSub();

				BusInfoDatabase db = BusInfoDatabase.getInstance(context);
				// The sub id is always "" here, because every row sets RouteIdSub to an empty
				// string.
				BaseVo routeInfo = db.getRouteIdPk(region, searchFirst, searchSecond);

				resultVo.setRegion(region);
				// Empty database values are replaced with defaults: interval "0" and route type
				// "99". The other fields use "", so a missing route still yields non-empty keys
				// for the sort.
				resultVo.setWeekInterval(TextUtils.isEmpty(routeInfo.getWeekInterval()) ? "0" : routeInfo.getWeekInterval());
				resultVo.setStartStation(TextUtils.isEmpty(routeInfo.getStartStation()) ? "" : routeInfo.getStartStation());
				resultVo.setLastStation(TextUtils.isEmpty(routeInfo.getLastStation()) ? "" : routeInfo.getLastStation());
				resultVo.setRouteArea(TextUtils.isEmpty(routeInfo.getRouteArea()) ? "" : routeInfo.getRouteArea());
				resultVo.setRouteType(TextUtils.isEmpty(routeInfo.getRouteType()) ? "99" : routeInfo.getRouteType());
			}
			
			// Collections.sort is stable. After the second sort, the rows are ordered by route
			// type, and rows with the same route type keep the arrival-status order from the first
			// sort.
			Collections.sort(aMapList, new CommonUtil.ArrivalStatusComparator());
			Collections.sort(aMapList, new CommonUtil.RouteTypeComparator());
		} catch (Exception e) {
			throw e;
		}

		return aMapList;
	}

	/**
	 * 경주시 정류소별 실시간 정보 - 하차알람
	 * @param context
	 * @param iTimeOut
	 * @param sStationId
	 * @param sRouteIdDiff
	 * @param sRouteIdSubDiff
	 * @param sVehicleId
	 * @return
	 * @throws Exception
	 */
	public static ArrayList<BaseVo> gyeongjuStationRealOnlyHomepage(Context context, int iTimeOut, String sStationId, String sRouteIdDiff, String sRouteIdSubDiff, String sVehicleId) throws Exception {

		// Same stop query and parsing as gyeongjuStationRealHomepage. Only the arrival list is
		// read, and only rows of one route are kept.
		String region = "045";
		String url = AppConstants.S_ITS_URL + "/bstopLineBusArriveInfoAjax.do";
		String params = "bStopid=" + sStationId;

		//결과값 저장 변수
		ArrayList<BaseVo> aMapList = new ArrayList<BaseVo>();

		try {
			JSONArray aStationList = new JSONArray();
			int iCnt = 1;
			boolean bResult = false;
			
			// Two attempts with a 500 ms pause. Here a missing bstopPerRouteList does not cause a
			// failure.
			do {
				//json 파싱
				try {
					JSONObject object = new JSONObject(getOkHttpClient(iTimeOut, url, params, null, null, null));
					aStationList = object.getJSONArray("busArriveInfoList");
					bResult = false;
				} catch (Exception e) {
					if(iCnt >= 2) {
						throw e;
					}
					iCnt++;
					bResult = true;
					SystemClock.sleep(500);
				}
				LogUtil.i(TAG, bResult + "  iCnt   " + iCnt);
			} while (bResult);

			//json 파싱
			for (int i = 0; i < aStationList.length(); i++) {
				JSONObject jObject = aStationList.getJSONObject(i);

				String sRouteId = "";
				if (!jObject.isNull("ROUTE_ID")) {
					sRouteId = jObject.getString("ROUTE_ID");	// 노선ID
				}

				String sRouteNumber = "";
				if (!jObject.isNull("ROUTE_NAME")) {
					sRouteNumber = jObject.getString("ROUTE_NAME");	// 노선명
				}

				String sRouteNumberSub = "";
				if (!jObject.isNull("ROUTE_WAYPOINT")) {
					sRouteNumberSub = jObject.getString("ROUTE_WAYPOINT");
				}

				String sStationName = "";
				if (!jObject.isNull("R_BSTOP_NAME")) {
					sStationName = jObject.getString("R_BSTOP_NAME");
				}

				String sPosition = "";
				String sArrivalTime = "";
				String sScheduleTime = "";

				// 남은 시간 표시 문구
				String sRemainTime = "";
				if (!jObject.isNull("REMAIN_MI_VIEW")) {
					sRemainTime = jObject.getString("REMAIN_MI_VIEW").replace(" ", "");
				}

				String sStatus = "";
				if( TextUtils.isEmpty(sRemainTime) ) {
					sStatus = "EMPTY";
				} else if (sRemainTime.contains("잠시후도착")) {
					sStatus = "OK";
					sArrivalTime = "1";
				} else if (sRemainTime.contains("출발예정")) {
					sStatus = "START";
					sScheduleTime = sRemainTime.replace("출발예정", "");
				} else if (sRemainTime.contains("회차지대기중")) {
					sStatus = "TURN";
					sScheduleTime = sRemainTime.replace("회차지대기중", "");
				} else {
					sStatus = "OK";
					Matcher matcher = Pattern.compile("[0-9]+").matcher(sRemainTime);
					while (matcher.find()) {
						sArrivalTime = matcher.group();
					}
				}

				// 남은 정류소 수 표시 문구
				String sRemainStop = "";
				if (!jObject.isNull("REMAIN_BSTOP_CNT_VIEW")) {
					sRemainStop = jObject.getString("REMAIN_BSTOP_CNT_VIEW");
				}

				if( TextUtils.isEmpty(sRemainStop) ) {
					if (sRemainTime.contains("잠시후도착")) {
						sPosition = "1";
					} else if (sRemainTime.contains("출발예정")) {
						sPosition = "";
					} else if (sRemainTime.contains("회차지대기중")) {
						sPosition = "";
					}
				} else {
					Matcher m1 = Pattern.compile("[0-9]+").matcher(sRemainStop);
					while (m1.find()) {
						sPosition = m1.group();
					}
				}

				String sRouteDestName = "";
				if (!jObject.isNull("START_END_NAME")) {
					sRouteDestName = jObject.getString("START_END_NAME");
				}

				String sVehicleId1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleId1 = jObject.getString("CARREG_NO");
				}

				String sVehicleNumber1 = "";
				if (!jObject.isNull("CARREG_NO")) {
					sVehicleNumber1 = jObject.getString("CARREG_NO");
				}

				BaseVo aMapVo = new BaseVo();

				aMapVo.setRegion(region);
				aMapVo.setRouteId(sRouteId);
				aMapVo.setRouteIdSub("");
				aMapVo.setRouteNumber(sRouteNumber);
				aMapVo.setRouteNumberSub(sRouteNumberSub);
				aMapVo.setRouteClass("");
				aMapVo.setRouteDirection("");
				aMapVo.setRouteType("");

				aMapVo.setRouteCategory1("");
				aMapVo.setRouteCategory2("");
				aMapVo.setIsLast1("");
				aMapVo.setIsLast2("");
				aMapVo.setStopFlag1("");
				aMapVo.setStopFlag2("");
				aMapVo.setCurrentStatus1(sStatus);
				aMapVo.setCurrentStatus2("");
				aMapVo.setScheduleTime1(sScheduleTime);
				aMapVo.setScheduleTime2("");
				aMapVo.setCurrentStationName1(sStationName);
				aMapVo.setCurrentStationName2("");
				aMapVo.setCurrentArrivalTime1(sArrivalTime);
				aMapVo.setCurrentArrivalTime2("");
				aMapVo.setCurrentPosition1(sPosition);
				aMapVo.setCurrentPosition2("");
				aMapVo.setRemainSeatCnt1("");
				aMapVo.setRemainSeatCnt2("");
				aMapVo.setRouteTemp("");
				aMapVo.setRouteDestName(sRouteDestName);
				aMapVo.setStationOrder("");
				aMapVo.setVehicleId1(sVehicleId1);
				aMapVo.setVehicleId2("");
				aMapVo.setVehicleNumber1(sVehicleNumber1);
				aMapVo.setVehicleNumber2("");
				aMapVo.setRouteInfo("");

				// Keeps only the entries whose ROUTE_ID equals sRouteIdDiff. sRouteIdSubDiff and
				// sVehicleId are not consulted, so every bus on that route stays in the list.
				if(sRouteIdDiff.equals(sRouteId)) {
					aMapList.add(aMapVo);
				}

			}

			for (BaseVo resultVo : aMapList) {
				String searchFirst = resultVo.getRouteId();
				String searchSecond = resultVo.getRouteIdSub();

				BusInfoDatabase db = BusInfoDatabase.getInstance(context);
				// Same route enrichment and defaults as the full stop method.
				BaseVo routeInfo = db.getRouteIdPk(region, searchFirst, searchSecond);

				resultVo.setRegion(region);
				resultVo.setWeekInterval(TextUtils.isEmpty(routeInfo.getWeekInterval()) ? "0" : routeInfo.getWeekInterval());
				resultVo.setStartStation(TextUtils.isEmpty(routeInfo.getStartStation()) ? "" : routeInfo.getStartStation());
				resultVo.setLastStation(TextUtils.isEmpty(routeInfo.getLastStation()) ? "" : routeInfo.getLastStation());
				resultVo.setRouteArea(TextUtils.isEmpty(routeInfo.getRouteArea()) ? "" : routeInfo.getRouteArea());
				resultVo.setRouteType(TextUtils.isEmpty(routeInfo.getRouteType()) ? "99" : routeInfo.getRouteType());
			}
			
			// Only the arrival-status sort is applied. All rows share one route, so a route-type
			// sort would not change the order.
			Collections.sort(aMapList, new CommonUtil.ArrivalStatusComparator());

		} catch (Exception e) {
			throw e;
		}

		return aMapList;
	}


	public static ArrayList<BaseVo> gyeongjubusGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		try {
			// Uses a fixed value of 10 for iTimeOut. Every exception, including a JSON or database
			// error, is logged and replaced with ErrorException("2004"), so callers see only that
			// code.
			return gyeongjuGoogleMapViewHomepage(context, 10, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			e.printStackTrace();
			// The original exception is not attached, so its details are available only from the
			// printed stack trace.
			throw new ErrorException("2004");
		}
	}

	public static ArrayList<BaseVo> gyeongjubusRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationIdKey, String sStationIdSubKey, String sStationQrKey) throws Exception {
		try {
			// Passes the key station arguments through unchanged with iTimeOut fixed at 10. Any
			// failure becomes ErrorException("2004").
			return gyeongjuRouteAlightDistanceHomepage(context, 10, sRouteId, sRouteIdSub, sRouteType, sStationIdKey, sStationIdSubKey, sStationQrKey);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

	public static ArrayList<BaseVo> gyeongjubusRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) throws Exception {
		try {
			// The one wrapper that uses 5 instead of 10 for iTimeOut. Failures are wrapped in the
			// same way.
			return gyeongjuRouteRealHomepage(context, 5, sRouteId, sRouteIdSub, sRouteType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

	public static ArrayList<BaseVo> gyeongjubusRouteTimeTableCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteDirection, String sDayType) throws Exception {
		try {
			// Passes the direction and day type through unchanged with iTimeOut fixed at 10. Any
			// failure becomes ErrorException("2004").
			return gyeongjuRouteTimeTableHomepage(context, 10, sRouteId, sRouteIdSub, sRouteDirection, sDayType);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

	public static ArrayList<BaseVo> gyeongjubusStationRealCommon(Context context, String sStationId, String sStationIdSub, String sStationQr) throws Exception {
		try {
			// Failures from the stop fetch, the route lookup or the sort all become
			// ErrorException("2004").
			return gyeongjuStationRealHomepage(context, 10, sStationId, sStationIdSub, sStationQr);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}
	
	public static ArrayList<BaseVo> gyeongjubusStationRealOnlyCommon(Context context, String sStationId, String sStationQr, String sRouteId, String sRouteIdSub, String sVehicleId) throws Exception {
		try {
			// The parameter order differs from the callee's: sRouteId becomes sRouteIdDiff, and
			// sStationQr is not forwarded at all.
			return gyeongjuStationRealOnlyHomepage(context, 10, sStationId, sRouteId, sRouteIdSub, sVehicleId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new ErrorException("2004");
		}
	}

}

/*
 * Keeps an on-device SQLite store of bus routes and stations and turns its rows into BaseVo
 * objects for the rest of the app. One shared instance, built through getInstance, opens the
 * database once and keeps the handle in db. Every query method reads through that handle, and
 * close releases it and clears the shared instance so that the next getInstance builds a fresh
 * one. On the first open of a new file the helper creates the Route, Station and Warning tables
 * and their indexes. Key lookups return a single BaseVo that is empty when nothing matches, and
 * list queries return lists that may be empty. selectMyAround adds a radius search that narrows
 * stations with a bounding box in SQL, then with a circle test, and sorts them by distance.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.gyeongjubus.location.GeoUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate when the file new_info.db does not
 * exist yet, and onUpgrade when DB_INFO_VERSION is higher than the version stored in the file. The
 * constructor is private, so callers can only get an instance through getInstance.
 */
public class BusInfoDatabase extends SQLiteOpenHelper{

	/**
	 * Log tag used by every LogUtil call in this class.
	 */
	public static String TAG = BusInfoDatabase.class.getSimpleName();
	/**
	 * The shared instance. It is null before the first getInstance and null again after close.
	 * Inside this class it is read and written only while holding the class lock.
	 */
	public static BusInfoDatabase infoInstance = null;
	/**
	 * Schema version passed to SQLiteOpenHelper. Raising it makes the helper call onUpgrade, which
	 * here only logs, so tables in an existing file stay as they are.
	 */
	public static int DB_INFO_VERSION = 1;
	/**
	 * Application context, kept so that selectMyAround can build a SharedPrefUtil.
	 */
	Context context;
	/**
	 * Handle opened once in the constructor and used by every query and by queryExcute. After
	 * close it stays closed, so an instance must not be used once close has run.
	 */
	private SQLiteDatabase db;

	/**
	 * Table names used in the DDL strings and in most queries. The Warning insert spells its table
	 * name inline instead of using warningTable.
	 */
	String routeTable = "Route";
	String stationTable = "Station";
	String warningTable = "Warning";

	/**
	 * Route schema. Every column is TEXT, including distance, drivingCount and the times, so the
	 * numeric ordering in selectRouteList needs an explicit CAST.
	 */
	String createRouteTableSql =
	"CREATE TABLE " + routeTable +
	" ( region TEXT, "
	+ "routeType TEXT, "
	+ "routeId TEXT, "
	+ "routeIdSub TEXT, "
	+ "routeNumber TEXT, "
	+ "routeNumberSub TEXT, "
	+ "routeClass TEXT, "
	+ "routeDirection TEXT, "
	+ "routeArea TEXT, "
	+ "distance TEXT, "
	+ "drivingCount TEXT, "
	+ "weekInterval TEXT, "
	+ "saturInterval TEXT, "
	+ "holiInterval TEXT, "
	+ "startStationId TEXT, "
	+ "startStation TEXT, "
	+ "lastStationId TEXT, "
	+ "lastStation TEXT, "
	+ "turnStationId TEXT, "
	+ "turnStation TEXT, "
	+ "weekStartTime TEXT, "
	+ "weekLastTime TEXT, "
	+ "saturStartTime TEXT, "
	+ "saturLastTime TEXT, "
	+ "holiStartTime TEXT, "
	+ "holiLastTime TEXT, "
	+ "company TEXT, "
	+ "tel TEXT, "
	+ " fax TEXT, "
	+ " routeTemp TEXT, "
	+ " useYn TEXT)";

	/**
	 * Station schema. The coordinates and the four cos/sin columns are NUMERIC. The join and metro
	 * queries read cosLatX and sinLatX back under the aliases stationSequence and branch.
	 */
	String createStationTableSql =
	"CREATE TABLE " + stationTable +
	" ( region TEXT, "
	+ "stationId TEXT, "
	+ "stationIdSub TEXT, "
	+ "stationQr TEXT, "
	+ "stationName TEXT, "
	+ "stationArea TEXT, "
	+ "stationType TEXT, "
	+ "latX NUMERIC, "
	+ "longY NUMERIC, "
	+ "cosLatX NUMERIC, "
	+ "sinLatX NUMERIC, "
	+ "cosLongY NUMERIC, "
	+ "sinLongY NUMERIC, "
	+ " stationTemp TEXT, "
	+ " useYn TEXT)";

	/**
	 * Single-column table that insertWarningSql fills during onCreate. No query in this class
	 * reads it.
	 */
	String createWarningTableSql =
	"CREATE TABLE " + warningTable + " ( 'warning'\tTEXT)";

	/**
	 * Runs once in onCreate, right after the Warning table is created. The table has no key, so
	 * "or replace" finds no row to replace and the statement simply adds one row.
	 */
	String insertWarningSql = 
	"insert or replace into Warning  (  Warning )  values  ('DB의 모든 문구 및 데이터에 대한 무단 도용 및 복제 사용을 금지합니다. 무단 복제 사용시  관계 법령에 의거 처벌을 받을 수 있습니다.' )";

	/**
	 * Matches the region, routeId, routeIdSub and useYn filters of getRouteIdPk and getRouteInfo.
	 */
	String routeIndex01Sql =
	"CREATE INDEX Route_idx01 ON " + routeTable + " (region, routeId, routeIdSub, useYn);";   

	/**
	 * Matches the filters of getRouteNumberPk: region, routeNumber, routeNumberSub and useYn.
	 */
	String routeIndex02Sql =
	"CREATE INDEX Route_idx02 ON " + routeTable + " (region, routeNumber, routeNumberSub, useYn);";

	/**
	 * Matches the station lookups by region, stationId and optional stationIdSub.
	 */
	String stationIndex01Sql =
	"CREATE INDEX Station_idx01 ON " + stationTable + " (region, stationId, stationIdSub, useYn);";

	/**
	 * Matches the exact region and stationQr match in getStationQrPk. UseYn names the same column
	 * as useYn, because SQLite column names ignore case.
	 */
	String stationIndex02Sql =
	"CREATE INDEX Station_idx02 ON " + stationTable + " (region, stationQr, UseYn);";

	/**
	 * Private, so getInstance is the only way to create one. The null CursorFactory means default
	 * cursors are used.
	 */
	private BusInfoDatabase(final Context context) { 
		super(context, "new_info.db", null, DB_INFO_VERSION);
		this.context = context;
		// Opening here rather than lazily makes the helper run onCreate during the very first
		// getInstance. The queries below can therefore assume the tables exist.
		db = getReadableDatabase();
	}

	/**
	 * 싱글톤 패턴으로 인스턴스 하나생성. close 가 호출되면 인스턴스가 null인 상태로 변경된다.
	 * 
	 * @param context
	 * @return BusInfoDatabase
	 */
	public synchronized static BusInfoDatabase getInstance(Context context){

		// Only the first call, or the first call after close, builds an instance. The method is
		// synchronized on the class, so two threads cannot both create one.
		if( infoInstance ==null ){
			LogUtil.i(TAG, "abcdefg InfoDb 오후 5:36_37_getInstance=null");
			// Storing the application context instead of the caller's keeps the singleton from
			// holding on to a shorter-lived context such as an Activity.
			infoInstance = new BusInfoDatabase(context.getApplicationContext());
		}
		return infoInstance;
	}

	/**
	 * Only the db field is closed. A caller still holding the old instance keeps a closed handle,
	 * while a later getInstance returns a new object. It locks the class, as getInstance does.
	 */
	@Override
	public void close() {
		// Takes the same lock as getInstance, so close cannot run between getInstance's null check
		// and its assignment.
		synchronized (BusInfoDatabase.class) {
			if(infoInstance != null){
				LogUtil.i(TAG, "abcdefg InfoDb close오후 5:32_52_close=not null");
				// db is closed before infoInstance is cleared, so the next getInstance opens a new
				// handle instead of handing back a closed one.
				db.close();
				infoInstance = null;
			}else{
				// A second close, or a close before any getInstance, only logs.
				LogUtil.i(TAG, "abcdefg InfoDb close오후 5:33_55_close=null");
			}
		}
	}

	//Route PK조회 ==================================================================
	public BaseVo getRouteIdPk(String sRegion, String sRouteId, String sRouteIdSub){
		// Each column is wrapped in ifnull(...,'') and aliased back to its own name. getString
		// below therefore yields "" instead of null for missing values, and getColumnIndex can
		// still find each column by its plain name.
		String sql =  "select ifnull(region,'') region, "
		+ "ifnull(routeType,'') routeType, "
		+ "ifnull(routeId,'') routeId, "
		+ "ifnull(routeIdSub,'') routeIdSub, "
		+ "ifnull(routeNumber,'') routeNumber, "
		+ "ifnull(routeNumberSub,'') routeNumberSub, "
		+ "ifnull(routeClass,'') routeClass, "
		+ "ifnull(routeDirection,'') routeDirection, "
		+ "ifnull(routeArea,'') routeArea, "
		+ "ifnull(distance,'') distance, "
		+ "ifnull(drivingCount,'') drivingCount, "
		+ "ifnull(weekInterval,'') weekInterval, "
		+ "ifnull(saturInterval,'') saturInterval, "
		+ "ifnull(holiInterval,'') holiInterval, "
		+ "ifnull(startStationId,'') startStationId, "
		+ "ifnull(startStation,'') startStation, "
		+ "ifnull(lastStationId,'') lastStationId, "
		+ "ifnull(lastStation,'') lastStation, "
		+ "ifnull(turnStationId,'') turnStationId, "
		+ "ifnull(turnStation,'') turnStation, "
		+ "ifnull(weekStartTime,'') weekStartTime, "
		+ "ifnull(weekLastTime,'') weekLastTime, "
		+ "ifnull(saturStartTime,'') saturStartTime, "
		+ "ifnull(saturLastTime,'') saturLastTime, "
		+ "ifnull(holiStartTime,'') holiStartTime, "
		+ "ifnull(holiLastTime,'') holiLastTime, "
		+ "ifnull(company,'') company, "
		+ "ifnull(tel,'') tel, "
		+ "ifnull(fax,'') fax, "
		+ "ifnull(routeTemp,'') routeTemp "
		+ " from " + routeTable 
		+ " where region = ? and routeId = ? and useYn = 'Y' ";



		// The sub-id filter is added only when sRouteIdSub is non-empty. Example: ("A", "12", "")
		// binds two values and matches every active row with region A and routeId 12. ("A", "12",
		// "2") appends "and routeIdSub = ?" and binds three values.
		String[] param = null;
		if(!TextUtils.isEmpty(sRouteIdSub)){
			sql += " and routeIdSub = ?"; 
			param = new String[]{sRegion, sRouteId, sRouteIdSub};
		} else {
			param = new String[]{sRegion, sRouteId};
		}

		// Starts as an empty BaseVo, so a miss or a failed query returns an object with unset
		// fields, never null.
		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			// Each matching row replaces info, so when several rows match, the last row the cursor
			// returns wins.
			while (cursor.moveToNext()) {
				// Each lookup finds the alias by name on every row, so these names must match the
				// aliases in sql exactly.
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String routeType = cursor.getString(cursor.getColumnIndex("routeType"));
				String routeId = cursor.getString(cursor.getColumnIndex("routeId"));
				String routeIdSub = cursor.getString(cursor.getColumnIndex("routeIdSub"));
				String routeNumber = cursor.getString(cursor.getColumnIndex("routeNumber"));
				String routeNumberSub = cursor.getString(cursor.getColumnIndex("routeNumberSub"));
				String routeClass = cursor.getString(cursor.getColumnIndex("routeClass"));
				String routeDirection = cursor.getString(cursor.getColumnIndex("routeDirection"));
				String routeArea = cursor.getString(cursor.getColumnIndex("routeArea"));
				String distance = cursor.getString(cursor.getColumnIndex("distance"));
				String drivingCount = cursor.getString(cursor.getColumnIndex("drivingCount"));
				String weekInterval = cursor.getString(cursor.getColumnIndex("weekInterval"));
				String saturInterval = cursor.getString(cursor.getColumnIndex("saturInterval"));
				String holiInterval = cursor.getString(cursor.getColumnIndex("holiInterval"));
				String startStationId = cursor.getString(cursor.getColumnIndex("startStationId"));
				String startStation = cursor.getString(cursor.getColumnIndex("startStation"));
				String lastStationId = cursor.getString(cursor.getColumnIndex("lastStationId"));
				String lastStation = cursor.getString(cursor.getColumnIndex("lastStation"));
				String turnStationId = cursor.getString(cursor.getColumnIndex("turnStationId"));
				String turnStation = cursor.getString(cursor.getColumnIndex("turnStation"));
				String weekStartTime = cursor.getString(cursor.getColumnIndex("weekStartTime"));
				String weekLastTime = cursor.getString(cursor.getColumnIndex("weekLastTime"));
				String saturStartTime = cursor.getString(cursor.getColumnIndex("saturStartTime"));
				String saturLastTime = cursor.getString(cursor.getColumnIndex("saturLastTime"));
				String holiStartTime = cursor.getString(cursor.getColumnIndex("holiStartTime"));
				String holiLastTime = cursor.getString(cursor.getColumnIndex("holiLastTime"));
				String company = cursor.getString(cursor.getColumnIndex("company"));
				String tel = cursor.getString(cursor.getColumnIndex("tel"));
				String fax = cursor.getString(cursor.getColumnIndex("fax"));
				String routeTemp = cursor.getString(cursor.getColumnIndex("routeTemp"));

				info = new BaseVo();
				info.setRegion(region);
				info.setRouteType(routeType);
				info.setRouteId(routeId);
				info.setRouteIdSub(routeIdSub);
				info.setRouteNumber(routeNumber);
				info.setRouteNumberSub(routeNumberSub);
				info.setRouteClass(routeClass);
				info.setRouteDirection(routeDirection);
				info.setRouteArea(routeArea);
				info.setDistance(distance);
				info.setDrivingCount(drivingCount);
				info.setWeekInterval(weekInterval);
				info.setSaturInterval(saturInterval);
				info.setHoliInterval(holiInterval);
				info.setStartStationId(startStationId);
				info.setStartStation(startStation);
				info.setLastStationId(lastStationId);
				info.setLastStation(lastStation);
				info.setTurnStationId(turnStationId);
				info.setTurnStation(turnStation);
				info.setWeekStartTime(weekStartTime);
				info.setWeekLastTime(weekLastTime);
				info.setSaturStartTime(saturStartTime);
				info.setSaturLastTime(saturLastTime);
				info.setHoliStartTime(holiStartTime);
				info.setHoliLastTime(holiLastTime);
				info.setCompany(company);
				info.setTel(tel);
				info.setFax(fax);
				info.setRouteTemp(routeTemp);
			}

		} catch (Exception e) {
			// Query failures are printed and swallowed, and the caller gets whatever info holds at
			// that point.
			e.printStackTrace();
		} finally {
			// The cursor is closed on every path, including after an exception partway through the
			// loop.
			if(cursor !=null) {
				cursor.close();
			}
		}
		return info;
	}

	//Route 노선조회 ==================================================================
	public BaseVo getRouteNumberPk(String sRegion, String sRouteNumber, String sRouteNumberSub){
		// Same projection and loop as getRouteIdPk, but keyed on the route number. With an empty
		// sRouteNumberSub, every active row for that region and number matches.
		String sql =  "select ifnull(region,'') region, "
		+ "ifnull(routeType,'') routeType, "
		+ "ifnull(routeId,'') routeId, "
		+ "ifnull(routeIdSub,'') routeIdSub, "
		+ "ifnull(routeNumber,'') routeNumber, "
		+ "ifnull(routeNumberSub,'') routeNumberSub, "
		+ "ifnull(routeClass,'') routeClass, "
		+ "ifnull(routeDirection,'') routeDirection, "
		+ "ifnull(routeArea,'') routeArea, "
		+ "ifnull(distance,'') distance, "
		+ "ifnull(drivingCount,'') drivingCount, "
		+ "ifnull(weekInterval,'') weekInterval, "
		+ "ifnull(saturInterval,'') saturInterval, "
		+ "ifnull(holiInterval,'') holiInterval, "
		+ "ifnull(startStationId,'') startStationId, "
		+ "ifnull(startStation,'') startStation, "
		+ "ifnull(lastStationId,'') lastStationId, "
		+ "ifnull(lastStation,'') lastStation, "
		+ "ifnull(turnStationId,'') turnStationId, "
		+ "ifnull(turnStation,'') turnStation, "
		+ "ifnull(weekStartTime,'') weekStartTime, "
		+ "ifnull(weekLastTime,'') weekLastTime, "
		+ "ifnull(saturStartTime,'') saturStartTime, "
		+ "ifnull(saturLastTime,'') saturLastTime, "
		+ "ifnull(holiStartTime,'') holiStartTime, "
		+ "ifnull(holiLastTime,'') holiLastTime, "
		+ "ifnull(company,'') company, "
		+ "ifnull(tel,'') tel, "
		+ "ifnull(fax,'') fax, "
		+ "ifnull(routeTemp,'') routeTemp "
		+ " from " + routeTable 
		+ " where region = ? and routeNumber = ? and useYn = 'Y' ";

		String[] param = null;
		if(!TextUtils.isEmpty(sRouteNumberSub)){
			sql += " and routeNumberSub = ?"; 
			param = new String[]{sRegion, sRouteNumber, sRouteNumberSub};
		} else {
			param = new String[]{sRegion, sRouteNumber};
		}

		// Empty BaseVo on no match. When several rows share a number and no sub-number is given,
		// the last row read is returned.
		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String routeType = cursor.getString(cursor.getColumnIndex("routeType"));
				String routeId = cursor.getString(cursor.getColumnIndex("routeId"));
				String routeIdSub = cursor.getString(cursor.getColumnIndex("routeIdSub"));
				String routeNumber = cursor.getString(cursor.getColumnIndex("routeNumber"));
				String routeNumberSub = cursor.getString(cursor.getColumnIndex("routeNumberSub"));
				String routeClass = cursor.getString(cursor.getColumnIndex("routeClass"));
				String routeDirection = cursor.getString(cursor.getColumnIndex("routeDirection"));
				String routeArea = cursor.getString(cursor.getColumnIndex("routeArea"));
				String distance = cursor.getString(cursor.getColumnIndex("distance"));
				String drivingCount = cursor.getString(cursor.getColumnIndex("drivingCount"));
				String weekInterval = cursor.getString(cursor.getColumnIndex("weekInterval"));
				String saturInterval = cursor.getString(cursor.getColumnIndex("saturInterval"));
				String holiInterval = cursor.getString(cursor.getColumnIndex("holiInterval"));
				String startStationId = cursor.getString(cursor.getColumnIndex("startStationId"));
				String startStation = cursor.getString(cursor.getColumnIndex("startStation"));
				String lastStationId = cursor.getString(cursor.getColumnIndex("lastStationId"));
				String lastStation = cursor.getString(cursor.getColumnIndex("lastStation"));
				String turnStationId = cursor.getString(cursor.getColumnIndex("turnStationId"));
				String turnStation = cursor.getString(cursor.getColumnIndex("turnStation"));
				String weekStartTime = cursor.getString(cursor.getColumnIndex("weekStartTime"));
				String weekLastTime = cursor.getString(cursor.getColumnIndex("weekLastTime"));
				String saturStartTime = cursor.getString(cursor.getColumnIndex("saturStartTime"));
				String saturLastTime = cursor.getString(cursor.getColumnIndex("saturLastTime"));
				String holiStartTime = cursor.getString(cursor.getColumnIndex("holiStartTime"));
				String holiLastTime = cursor.getString(cursor.getColumnIndex("holiLastTime"));
				String company = cursor.getString(cursor.getColumnIndex("company"));
				String tel = cursor.getString(cursor.getColumnIndex("tel"));
				String fax = cursor.getString(cursor.getColumnIndex("fax"));
				String routeTemp = cursor.getString(cursor.getColumnIndex("routeTemp"));

				info = new BaseVo();
				info.setRegion(region);
				info.setRouteType(routeType);
				info.setRouteId(routeId);
				info.setRouteIdSub(routeIdSub);
				info.setRouteNumber(routeNumber);
				info.setRouteNumberSub(routeNumberSub);
				info.setRouteClass(routeClass);
				info.setRouteDirection(routeDirection);
				info.setRouteArea(routeArea);
				info.setDistance(distance);
				info.setDrivingCount(drivingCount);
				info.setWeekInterval(weekInterval);
				info.setSaturInterval(saturInterval);
				info.setHoliInterval(holiInterval);
				info.setStartStationId(startStationId);
				info.setStartStation(startStation);
				info.setLastStationId(lastStationId);
				info.setLastStation(lastStation);
				info.setTurnStationId(turnStationId);
				info.setTurnStation(turnStation);
				info.setWeekStartTime(weekStartTime);
				info.setWeekLastTime(weekLastTime);
				info.setSaturStartTime(saturStartTime);
				info.setSaturLastTime(saturLastTime);
				info.setHoliStartTime(holiStartTime);
				info.setHoliLastTime(holiLastTime);
				info.setCompany(company);
				info.setTel(tel);
				info.setFax(fax);
				info.setRouteTemp(routeTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}


	/**
	 * Route 노선조회 
	 * @param sRegion
	 * @param sRouteId
	 * @param sRouteIdSub
	 * @return
	 */
	public BaseVo getRouteInfo(String sRegion, String sRouteId, String sRouteIdSub){
		// Same SQL, binding and last-row-wins loop as getRouteIdPk, so both methods return equal
		// data for the same arguments.
		String sql =  "select ifnull(region,'') region, "
		+ "ifnull(routeType,'') routeType, "
		+ "ifnull(routeId,'') routeId, "
		+ "ifnull(routeIdSub,'') routeIdSub, "
		+ "ifnull(routeNumber,'') routeNumber, "
		+ "ifnull(routeNumberSub,'') routeNumberSub, "
		+ "ifnull(routeClass,'') routeClass, "
		+ "ifnull(routeDirection,'') routeDirection, "
		+ "ifnull(routeArea,'') routeArea, "
		+ "ifnull(distance,'') distance, "
		+ "ifnull(drivingCount,'') drivingCount, "
		+ "ifnull(weekInterval,'') weekInterval, "
		+ "ifnull(saturInterval,'') saturInterval, "
		+ "ifnull(holiInterval,'') holiInterval, "
		+ "ifnull(startStationId,'') startStationId, "
		+ "ifnull(startStation,'') startStation, "
		+ "ifnull(lastStationId,'') lastStationId, "
		+ "ifnull(lastStation,'') lastStation, "
		+ "ifnull(turnStationId,'') turnStationId, "
		+ "ifnull(turnStation,'') turnStation, "
		+ "ifnull(weekStartTime,'') weekStartTime, "
		+ "ifnull(weekLastTime,'') weekLastTime, "
		+ "ifnull(saturStartTime,'') saturStartTime, "
		+ "ifnull(saturLastTime,'') saturLastTime, "
		+ "ifnull(holiStartTime,'') holiStartTime, "
		+ "ifnull(holiLastTime,'') holiLastTime, "
		+ "ifnull(company,'') company, "
		+ "ifnull(tel,'') tel, "
		+ "ifnull(fax,'') fax, "
		+ "ifnull(routeTemp,'') routeTemp "
		+ " from " + routeTable 
		+ " where region = ? and routeId = ? and useYn = 'Y' ";

		String[] param = null;
		if(!TextUtils.isEmpty(sRouteIdSub)){
			sql += " and routeIdSub = ?"; 
			param = new String[]{sRegion, sRouteId, sRouteIdSub};
		} else {
			param = new String[]{sRegion, sRouteId};
		}

		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String routeType = cursor.getString(cursor.getColumnIndex("routeType"));
				String routeId = cursor.getString(cursor.getColumnIndex("routeId"));
				String routeIdSub = cursor.getString(cursor.getColumnIndex("routeIdSub"));
				String routeNumber = cursor.getString(cursor.getColumnIndex("routeNumber"));
				String routeNumberSub = cursor.getString(cursor.getColumnIndex("routeNumberSub"));
				String routeClass = cursor.getString(cursor.getColumnIndex("routeClass"));
				String routeDirection = cursor.getString(cursor.getColumnIndex("routeDirection"));
				String routeArea = cursor.getString(cursor.getColumnIndex("routeArea"));
				String distance = cursor.getString(cursor.getColumnIndex("distance"));
				String drivingCount = cursor.getString(cursor.getColumnIndex("drivingCount"));
				String weekInterval = cursor.getString(cursor.getColumnIndex("weekInterval"));
				String saturInterval = cursor.getString(cursor.getColumnIndex("saturInterval"));
				String holiInterval = cursor.getString(cursor.getColumnIndex("holiInterval"));
				String startStationId = cursor.getString(cursor.getColumnIndex("startStationId"));
				String startStation = cursor.getString(cursor.getColumnIndex("startStation"));
				String lastStationId = cursor.getString(cursor.getColumnIndex("lastStationId"));
				String lastStation = cursor.getString(cursor.getColumnIndex("lastStation"));
				String turnStationId = cursor.getString(cursor.getColumnIndex("turnStationId"));
				String turnStation = cursor.getString(cursor.getColumnIndex("turnStation"));
				String weekStartTime = cursor.getString(cursor.getColumnIndex("weekStartTime"));
				String weekLastTime = cursor.getString(cursor.getColumnIndex("weekLastTime"));
				String saturStartTime = cursor.getString(cursor.getColumnIndex("saturStartTime"));
				String saturLastTime = cursor.getString(cursor.getColumnIndex("saturLastTime"));
				String holiStartTime = cursor.getString(cursor.getColumnIndex("holiStartTime"));
				String holiLastTime = cursor.getString(cursor.getColumnIndex("holiLastTime"));
				String company = cursor.getString(cursor.getColumnIndex("company"));
				String tel = cursor.getString(cursor.getColumnIndex("tel"));
				String fax = cursor.getString(cursor.getColumnIndex("fax"));
				String routeTemp = cursor.getString(cursor.getColumnIndex("routeTemp"));

				info = new BaseVo();
				info.setRegion(region);
				info.setRouteType(routeType);
				info.setRouteId(routeId);
				info.setRouteIdSub(routeIdSub);
				info.setRouteNumber(routeNumber);
				info.setRouteNumberSub(routeNumberSub);
				info.setRouteClass(routeClass);
				info.setRouteDirection(routeDirection);
				info.setRouteArea(routeArea);
				info.setDistance(distance);
				info.setDrivingCount(drivingCount);
				info.setWeekInterval(weekInterval);
				info.setSaturInterval(saturInterval);
				info.setHoliInterval(holiInterval);
				info.setStartStationId(startStationId);
				info.setStartStation(startStation);
				info.setLastStationId(lastStationId);
				info.setLastStation(lastStation);
				info.setTurnStationId(turnStationId);
				info.setTurnStation(turnStation);
				info.setWeekStartTime(weekStartTime);
				info.setWeekLastTime(weekLastTime);
				info.setSaturStartTime(saturStartTime);
				info.setSaturLastTime(saturLastTime);
				info.setHoliStartTime(holiStartTime);
				info.setHoliLastTime(holiLastTime);
				info.setCompany(company);
				info.setTel(tel);
				info.setFax(fax);
				info.setRouteTemp(routeTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}

	/**
	 * Route 목록 조회......searchtype 1:노선번호순서, 2:노선번호, 3:지역순
	 * @param searchtype
	 * @param param1
	 * @return
	 */
	public ArrayList<BaseVo> selectRouteList(int searchtype, String param1){

		// Selects every active route, with the same ifnull-wrapped columns as the single lookups.
		// The branches below add filters and ordering according to searchtype.
		String sql = "select ifnull(region,'') region, "
		+ "ifnull(routeType,'') routeType, "
		+ "ifnull(routeId,'') routeId, "
		+ "ifnull(routeIdSub,'') routeIdSub, "
		+ "ifnull(routeNumber,'') routeNumber, "
		+ "ifnull(routeNumberSub,'') routeNumberSub, "
		+ "ifnull(routeClass,'') routeClass, "
		+ "ifnull(routeDirection,'') routeDirection, "
		+ "ifnull(routeArea,'') routeArea, "
		+ "ifnull(distance,'') distance, "
		+ "ifnull(drivingCount,'') drivingCount, "
		+ "ifnull(weekInterval,'') weekInterval, "
		+ "ifnull(saturInterval,'') saturInterval, "
		+ "ifnull(holiInterval,'') holiInterval, "
		+ "ifnull(startStationId,'') startStationId, "
		+ "ifnull(startStation,'') startStation, "
		+ "ifnull(lastStationId,'') lastStationId, "
		+ "ifnull(lastStation,'') lastStation, "
		+ "ifnull(turnStationId,'') turnStationId, "
		+ "ifnull(turnStation,'') turnStation, "
		+ "ifnull(weekStartTime,'') weekStartTime, "
		+ "ifnull(weekLastTime,'') weekLastTime, "
		+ "ifnull(saturStartTime,'') saturStartTime, "
		+ "ifnull(saturLastTime,'') saturLastTime, "
		+ "ifnull(holiStartTime,'') holiStartTime, "
		+ "ifnull(holiLastTime,'') holiLastTime, "
		+ "ifnull(company,'') company, "
		+ "ifnull(tel,'') tel, "
		+ "ifnull(fax,'') fax, "
		+ "ifnull(routeTemp,'') routeTemp "
		+ " from " + routeTable 
		+ " where useYn = 'Y' ";

		// Stays null unless a branch adds a placeholder. rawQuery accepts null arguments only
		// because those branches contain no '?'.
		String[] param2 = null;
		if(searchtype == 1){
			// The expression "region = '001' and routetype in ('7','8')" is 1 for routes of region
			// '001' with type 7 or 8 and 0 otherwise, so "1 != (...)" drops exactly those rows.
			// Type and number ignore case as column names. The CAST sorts numbers numerically:
			// "9", "10", "100" come out as 9, 10, 100, instead of the text order "10", "100", "9".
			sql += " and 1 != (region = '001' and routetype in ('7','8')) order by region, routeType, CAST(routenumber AS INTEGER)";
		} else if(searchtype == 2){
			// Substring match on routeNumber. The bound value is wrapped in '%', so "1" becomes
			// "%1%" and matches "1", "10" and "21". A '%' or '_' in param1 also acts as a LIKE
			// wildcard.
			sql += " and routeNumber like '%'|| ? ||'%' and 1 != (region = '001' and routetype in ('7','8')) order by region, routeType, CAST(routenumber AS INTEGER)";
			param2 = new String[]{param1};
		}else if(searchtype == 3){
			// Restricted to region '000' and ordered by drivingCount as an integer. This branch
			// has no type exclusion and no placeholder.
			sql += " and region = '000'  order by region, CAST(drivingCount AS INTEGER)";
		}

		// Any other searchtype leaves sql untouched, so every active route comes back in no
		// defined order. The log line prints the final SQL and its bound values.
		LogUtil.i(TAG, "오전 10:45_238_selectRouteList="+sql+" "+ Arrays.toString(param2));
		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param2);
			while (cursor.moveToNext()) {
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String routeType = cursor.getString(cursor.getColumnIndex("routeType"));
				String routeId = cursor.getString(cursor.getColumnIndex("routeId"));
				String routeIdSub = cursor.getString(cursor.getColumnIndex("routeIdSub"));
				String routeNumber = cursor.getString(cursor.getColumnIndex("routeNumber"));
				String routeNumberSub = cursor.getString(cursor.getColumnIndex("routeNumberSub"));
				String routeClass = cursor.getString(cursor.getColumnIndex("routeClass"));
				String routeDirection = cursor.getString(cursor.getColumnIndex("routeDirection"));
				String routeArea = cursor.getString(cursor.getColumnIndex("routeArea"));
				String distance = cursor.getString(cursor.getColumnIndex("distance"));
				String drivingCount = cursor.getString(cursor.getColumnIndex("drivingCount"));

				String weekInterval = cursor.getString(cursor.getColumnIndex("weekInterval"));
				String saturInterval = cursor.getString(cursor.getColumnIndex("saturInterval"));
				String holiInterval = cursor.getString(cursor.getColumnIndex("holiInterval"));

				String startStationId = cursor.getString(cursor.getColumnIndex("startStationId"));
				String startStation = cursor.getString(cursor.getColumnIndex("startStation"));
				String lastStationId = cursor.getString(cursor.getColumnIndex("lastStationId"));
				String lastStation = cursor.getString(cursor.getColumnIndex("lastStation"));
				String turnStationId = cursor.getString(cursor.getColumnIndex("turnStationId"));
				String turnStation = cursor.getString(cursor.getColumnIndex("turnStation"));

				String weekStartTime = cursor.getString(cursor.getColumnIndex("weekStartTime"));
				String weekLastTime = cursor.getString(cursor.getColumnIndex("weekLastTime"));
				String saturStartTime = cursor.getString(cursor.getColumnIndex("saturStartTime"));
				String saturLastTime = cursor.getString(cursor.getColumnIndex("saturLastTime"));
				String holiStartTime = cursor.getString(cursor.getColumnIndex("holiStartTime"));
				String holiLastTime = cursor.getString(cursor.getColumnIndex("holiLastTime"));

				String company = cursor.getString(cursor.getColumnIndex("company"));
				String tel = cursor.getString(cursor.getColumnIndex("tel"));
				String fax = cursor.getString(cursor.getColumnIndex("fax"));
				String routeTemp = cursor.getString(cursor.getColumnIndex("routeTemp"));

				// A new BaseVo is created for each row, so the list holds one object per active
				// route, in cursor order.
				BaseVo info = new BaseVo();
				info.setRegion(region);
				info.setRouteType(routeType);
				info.setRouteId(routeId);
				info.setRouteIdSub(routeIdSub);
				info.setRouteNumber(routeNumber);
				info.setRouteNumberSub(routeNumberSub);
				info.setRouteClass(routeClass);
				info.setRouteDirection(routeDirection);
				info.setRouteArea(routeArea);
				info.setDistance(distance);
				info.setDrivingCount(drivingCount);

				info.setWeekInterval(weekInterval);
				info.setSaturInterval(saturInterval);
				info.setHoliInterval(holiInterval);

				info.setStartStationId(startStationId);
				info.setStartStation(startStation);
				info.setLastStationId(lastStationId);
				info.setLastStation(lastStation);
				info.setTurnStationId(turnStationId);
				info.setTurnStation(turnStation);

				info.setWeekStartTime(weekStartTime);
				info.setWeekLastTime(weekLastTime);
				info.setSaturStartTime(saturStartTime);
				info.setSaturLastTime(saturLastTime);
				info.setHoliStartTime(holiStartTime);
				info.setHoliLastTime(holiLastTime);

				info.setCompany(company);
				info.setTel(tel);
				info.setFax(fax);
				info.setRouteTemp(routeTemp);

				infolist.add(info);
			}

		} catch (Exception e) {
			// On failure, rows read before the exception stay in infolist, so the caller can
			// receive a partial list.
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return infolist;
	}



	//Station PK조회 ==================================================================
	public BaseVo getStationIdPk(int pk, String region, String stationId, String stationIdSub){
		// Station projection. Missing coordinates come back as 0 through ifnull(...,0), while the
		// text columns come back as "".
		String sql = "select ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(stationTemp,'') stationTemp "
		+ " from " + stationTable + " where useYn = 'Y'"    ;  

		String[] param = null;    
		// pk 1 looks up by region and id. The sub-id filter is dropped when stationIdSub is empty,
		// as in the route lookups.
		if(pk == 1){
			sql += " and region = ?  and stationId = ?";
			if(!TextUtils.isEmpty(stationIdSub)){
				sql += " and stationIdSub = ?";
				param = new String[]{region, stationId, stationIdSub};
			} else {
				param = new String[]{region, stationId};
			}         
		} else if(pk == 2){
			// pk 2 reuses the parameters: stationId is bound as the station name and stationIdSub
			// as the stationType, and all three must match exactly.
			sql += " and region = ? and stationName = ? and stationType = ?";
			param = new String[]{region, stationId, stationIdSub};
		}

		// For any other pk, nothing is appended and param stays null. The query then reads every
		// active station and, with last-row-wins below, returns whichever comes last.
		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String sregion = cursor.getString(cursor.getColumnIndex("region"));
				String sstationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String sstationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String sstationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String sstationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String sstationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String sstationType = cursor.getString(cursor.getColumnIndex("stationType"));
				// getDouble reads the NUMERIC columns. Because of the ifnull default, a missing
				// coordinate yields 0.0.
				double slatX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double slongY = cursor.getDouble(cursor.getColumnIndex("longY"));
				String sstationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				info = new BaseVo();
				info.setRegion(sregion);
				info.setStationId(sstationId);
				info.setStationIdSub(sstationIdSub);
				info.setStationQr(sstationQr);
				info.setStationName(sstationName);
				info.setStationArea(sstationArea);
				info.setStationType(sstationType);
				info.setLatX(slatX);
				info.setLongY(slongY);
				info.setStationTemp(sstationTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}

	//Station PK조회 ==================================================================
	public BaseVo getStationIdSubPk(String region, String stationIdSub){
		// Looks up by region and sub id alone. Unlike getStationIdPk, stationIdSub is always
		// bound, so an empty value is compared literally instead of being dropped from the filter.
		String sql = "select ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(stationTemp,'') stationTemp "
		+ " from " + stationTable + " where useYn = 'Y'"    ;      

		sql += " and region = ?  and stationIdSub = ?";
		String[] param = new String[]{region, stationIdSub};         

		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String sregion = cursor.getString(cursor.getColumnIndex("region"));
				String sstationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String sstationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String sstationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String sstationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String sstationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String sstationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double slatX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double slongY = cursor.getDouble(cursor.getColumnIndex("longY"));
				String sstationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				// Last matching row wins. On no match, the BaseVo created before the try is
				// returned unchanged.
				info = new BaseVo();
				info.setRegion(sregion);
				info.setStationId(sstationId);
				info.setStationIdSub(sstationIdSub);
				info.setStationQr(sstationQr);
				info.setStationName(sstationName);
				info.setStationArea(sstationArea);
				info.setStationType(sstationType);
				info.setLatX(slatX);
				info.setLongY(slongY);
				info.setStationTemp(sstationTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}









	//Station is QR조회 ==================================================================
	public BaseVo getStationQrPk(String region, String qr){
		// Exact match on the QR value within a region, with SQLite's default case-sensitive
		// comparison. Returns an empty BaseVo when the code is unknown.
		String sql = "select ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(stationTemp,'') stationTemp "
		+ " from " + stationTable + " where useYn = 'Y'"    ;

		sql += " and region = ?  and stationQr = ?";
		String[] param = new String[]{region, qr};

		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String sregion = cursor.getString(cursor.getColumnIndex("region"));
				String sstationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String sstationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String sstationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String sstationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String sstationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String sstationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double slatX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double slongY = cursor.getDouble(cursor.getColumnIndex("longY"));
				String sstationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				info = new BaseVo();
				info.setRegion(sregion);
				info.setStationId(sstationId);
				info.setStationIdSub(sstationIdSub);
				info.setStationQr(sstationQr);
				info.setStationName(sstationName);
				info.setStationArea(sstationArea);
				info.setStationType(sstationType);
				info.setLatX(slatX);
				info.setLongY(slongY);
				info.setStationTemp(sstationTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}


	//Station 목록 ==================================================================
	public ArrayList<BaseVo> selectStationList(int searchType, String parm1, String parm2, String parm3, String parm4){

		// Base station query. Values of searchType from 2 to 7 append filters, placeholders and
		// ordering. Any other value leaves a scan of all active stations with null params.
		String sql = "select  ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(stationTemp,'') stationTemp"
		+ " from " + stationTable + " where UseYn = 'Y' ";

		String[] param = null;         
		// Type 7 is the id lookup returned as a list. parm2 is the region, parm3 the station id,
		// and parm4 an optional sub id that is dropped when empty. parm1 is not used here.
		if(searchType ==7){
			sql += " and region = ?  and stationId = ? ";
			if(!TextUtils.isEmpty(parm4)){
				sql += " and stationIdSub = ?";
				param = new String[]{parm2, parm3, parm4};
			} else {
				param = new String[]{parm2, parm3};
			}
		} else if(searchType ==2){
			// All three placeholders are bound to parm1. A row matches on a name containing parm1,
			// a QR starting with it, or, for region '000' only, a QR containing it. Example: "12"
			// matches QR "1234" in any region, but QR "5123" only in region '000'.
			sql += " and (stationName like '%'|| ? ||'%' or stationQr like ? ||'%' or (region = '000' and stationQr like '%' || ? ||'%' ))";
			sql += " order by region, stationName ";
			param = new String[]{parm1, parm1, parm1};
		} else if(searchType ==3){
			// Uses the same three tests as type 2, but excludes region '000' rows up front.
			sql += " and region != '000'  and (stationName like '%'|| ? ||'%' or stationQr like ? ||'%' or (region = '000' and stationQr like '%' || ? ||'%' )) order by region, stationName ";
			param = new String[]{parm1, parm1, parm1};
		} else if(searchType ==4){
			// Prefix match on stationQr only, ordered by QR. "12" becomes "12%", so "1203" matches
			// and "3120" does not.
			sql += " and region != '000'  and stationQr like ? ||'%'  order by region, stationQr ";
			param = new String[]{parm1};
		} else if(searchType ==5){
			// Name substring match only, ordered by name, outside region '000'.
			sql += " and region != '000'  and stationName like '%'|| ? ||'%'  order by region, stationName ";
			param = new String[]{parm1};
		}else if(searchType ==6){
			// All active stations outside region '000', with no placeholder and no ordering.
			sql += " and region != '000' ";
		}

		LogUtil.i(TAG, "오전 10:45_604_selectStationList="+sql+" "+ Arrays.toString(param));

		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String stationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String stationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String stationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String stationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String stationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String stationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double latX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double longY = cursor.getDouble(cursor.getColumnIndex("longY"));

				String stationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				// A new BaseVo is created for each row, so every station in the result is a
				// separate object.
				BaseVo info = new BaseVo();
				info.setRegion(region);
				info.setStationId(stationId);
				info.setStationIdSub(stationIdSub);
				info.setStationQr(stationQr);
				info.setStationName(stationName);
				info.setStationArea(stationArea);
				info.setStationType(stationType);
				info.setLatX(latX);
				info.setLongY(longY);
				info.setStationTemp(stationTemp);

				infolist.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return infolist;
	}





	//동일 활성화 노선목록 ::::::::::::::::메인부터 ::::::::::::::::::::
	public BaseVo getStationIdPk(String region, String stationId){
		// Joins a station to its routes. The subquery picks stations by region and stationId, and
		// the outer where pairs each one with Route rows whose routeId equals the station's
		// stationType in the same region. Columns are renamed on the way: cosLatX becomes
		// stationSequence, sinLatX branch, routeIdSub companyCode, distance routeColor,
		// drivingCount routeSequence and company companyName.
		String sql = "select  ifnull(a.region,'') region, "
		+ "ifnull(a.stationId,'') stationId, "
		+ "ifnull(a.stationIdSub,'') stationIdSub, "
		+ "ifnull(a.stationQr,'')  stationQr, "
		+ "ifnull(a.stationName,'') stationName, "
		+ "ifnull(a.stationArea,'') stationArea, "
		+ "ifnull(a.stationType,'') stationType, "
		+ "ifnull(a.latX,0) latX,  "
		+ "ifnull(a.longY,0) longY,  "
		+ "ifnull(a.cosLatX,0) stationSequence,  "
		+ "ifnull(a.sinLatX,0) branch,  "
		+ "ifnull(a.stationTemp,'') stationTemp, "
		+ " "
		+ "ifnull(b.routeType,'') routType, "
		+ "ifnull(b.routeId,'') routeId, "
		+ "ifnull(b.routeIdSub,'') companyCode, "
		+ "ifnull(b.routeNumber,'') routeNumber, "
		+ "ifnull(b.distance,'') routeColor, "
		+ "ifnull(b.drivingCount,0) routeSequence, "
		+ "ifnull(b.company, '') companyName, "
		+ "ifnull(b.routeTemp,'') routeTemp "
		+ " from "
		+ " (   select * " + " from " + stationTable + " ";
		String sql2 = " ) a, "
		+ routeTable + " b "
		+ " where a.stationType = b.routeId and a.region = b.region ";

		// The where clause is placed inside the subquery, between the opening text and sql2, so it
		// filters Station rows before the join.
		sql = sql + " where region = ? and stationId = ? " + sql2;
		String[] param = new String[]{region, stationId};

		// Returns an empty BaseVo when no station matches or no route matches its stationType.
		// When the station pairs with several routes, each joined row overwrites info and only the
		// last one is returned.
		BaseVo info = new BaseVo();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String sregion = cursor.getString(cursor.getColumnIndex("region"));
				String sstationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String sstationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String sstationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String sstationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String sstationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String sstationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double slatX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double slongY = cursor.getDouble(cursor.getColumnIndex("longY"));

				// getInt reads the NUMERIC cosLatX value through its alias. A fractional stored
				// value would be truncated, and a missing one reads as 0.
				int sstationSequence = cursor.getInt(cursor.getColumnIndex("stationSequence"));
				String sbranch = cursor.getString(cursor.getColumnIndex("branch"));
				String sstationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				// The alias is spelled routType in the SQL, so the lookup must use that same
				// spelling.
				String srouteType = cursor.getString(cursor.getColumnIndex("routType"));
				String srouteId = cursor.getString(cursor.getColumnIndex("routeId"));
				// The route's routeIdSub arrives under the alias companyCode and is stored back as
				// the route sub id.
				String srouteIdSub = cursor.getString(cursor.getColumnIndex("companyCode"));
				String srouteNumber = cursor.getString(cursor.getColumnIndex("routeNumber"));
				// The Route distance column arrives under the alias routeColor and is stored as
				// the route colour.
				String srouteColor = cursor.getString(cursor.getColumnIndex("routeColor"));
				int srouteSequence = cursor.getInt(cursor.getColumnIndex("routeSequence"));
				String scompany = cursor.getString(cursor.getColumnIndex("companyName"));
				String srouteTemp = cursor.getString(cursor.getColumnIndex("routeTemp"));

				info = new BaseVo();
				info.setRegion(sregion);
				info.setStationId(sstationId);
				info.setStationIdSub(sstationIdSub);
				info.setStationQr(sstationQr);
				info.setStationName(sstationName);
				info.setStationArea(sstationArea);
				info.setStationType(sstationType);
				info.setLatX(slatX);
				info.setLongY(slongY);

				info.setStationSequence(sstationSequence);
				info.setBranch(sbranch);
				info.setStationTemp(sstationTemp);

				info.setRouteType(srouteType);
				info.setRouteId(srouteId);
				info.setRouteIdSub(srouteIdSub);
				info.setRouteNumber(srouteNumber);
				info.setRouteColor(srouteColor);
				info.setRouteSequence(srouteSequence);
				info.setCompany(scompany);
				info.setRouteTemp(srouteTemp);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return info;
	}




	//지하철 노선 station조회 ===============================[b/e]================
	public ArrayList<BaseVo> getStationMetroList(String region, String stationType){
		// Lists every station of one region and stationType, ordered by cosLatX then sinLatX,
		// which the results carry as stationSequence and branch. Unlike the other station queries,
		// this one has no useYn filter. Rows with a null cosLatX sort first in SQLite and are read
		// back as 0.
		String sql = "select  ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(cosLatX,0) stationSequence,  "
		+ "ifnull(sinLatX,0) branch,  "
		+ "ifnull(stationTemp,'') stationTemp "
		+ " from " + stationTable + "  where region = ? and stationType = ? order by cosLatX, sinLatX ";
		String[] param = new String[]{region, stationType};

		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				String sregion = cursor.getString(cursor.getColumnIndex("region"));
				String sstationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String sstationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String sstationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String sstationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String sstationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String sstationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double slatX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double slongY = cursor.getDouble(cursor.getColumnIndex("longY"));

				// As in the join query, getInt truncates the sequence value and branch is read as
				// text.
				int sstationSequence = cursor.getInt(cursor.getColumnIndex("stationSequence"));
				String sbranch = cursor.getString(cursor.getColumnIndex("branch"));
				String sstationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				BaseVo info = new BaseVo();
				info.setRegion(sregion);
				info.setStationId(sstationId);
				info.setStationIdSub(sstationIdSub);
				info.setStationQr(sstationQr);
				info.setStationName(sstationName);
				info.setStationArea(sstationArea);
				info.setStationType(sstationType);
				info.setLatX(slatX);
				info.setLongY(slongY);

				info.setStationSequence(sstationSequence);
				info.setBranch(sbranch);
				info.setStationTemp(sstationTemp);

				infolist.add(info);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) cursor.close();
		}
		return infolist;
	}





	/**
	 * The framework calls this only when new_info.db does not exist yet. Tables are created before
	 * the insert and the indexes, because both need the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A single try wraps all eight statements, so the first failure skips the rest and is only
		// printed.
		try {
			db.execSQL(createRouteTableSql);
			db.execSQL(createStationTableSql);
			db.execSQL(createWarningTableSql);
			db.execSQL(insertWarningSql);

			db.execSQL(routeIndex01Sql);
			db.execSQL(routeIndex02Sql);
			db.execSQL(stationIndex01Sql);
			db.execSQL(stationIndex02Sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only logs. No table is altered, dropped or recreated when DB_INFO_VERSION changes.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "InfoDb Upgrading database from version "+oldVersion+" to "+newVersion + ".");

	}


	/**
	 * Runs on every open, including the first one right after onCreate, and only logs.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		LogUtil.i(TAG, "InfoDb opened database [new_info.db].");
	}


	//관리자용 ================================================================
	public void queryExcute(String query) {
		// Executes the statement text as given, through the shared handle. execSQL returns
		// nothing, so no result rows reach the caller. Errors are logged and swallowed, and the
		// caller gets no signal that the statement failed.
		LogUtil.i(TAG, " \n관리자 InfoDb query 실행\n"+query+" \n ");
		try {
			db.execSQL(query);
		} catch (Exception e) {
			LogUtil.i(TAG, " \n관리자 InfoDb query 실행 오류발생\n ");
			e.printStackTrace();
		}
	}


	//위치맵 =========================================================================
	//*반경 정보 조회*	
	public ArrayList<BaseVo> selectMyAround(double userLatitude, double userLongtude){
		LogUtil.i(TAG, " selectMyAround called "+"sLatX "+userLatitude+" : "+"sLongY "+userLongtude);

		// Reference point for Location.distanceTo, which returns metres.
		Location userLocation = new Location("centerLocation");
		userLocation.setLatitude(userLatitude);     
		userLocation.setLongitude(userLongtude);

		SharedPrefUtil prefUtil = new SharedPrefUtil(context);
		// Search radius read from shared preferences under RADIUS, defaulting to 1000. The same
		// value sizes the SQL box and the circle test, in the units that GeoUtil's distance
		// arguments use.
		int ratio =prefUtil.getInt("RADIUS", 1000);

		// The box corners are pushed 10% past the radius, so the square given to SQL covers the
		// circle tested later. Example: a RADIUS of 1000 asks GeoUtil for points 1100 away at
		// bearings 0, 90, 180 and 270.
		PointF center, maxArea;
		// x holds latitude and y longitude throughout, both narrowed from double to float.
		center = new PointF((float)userLatitude, (float)userLongtude);

		// 위도 경도 기반 MaxArea 계산
		maxArea = GeoUtil.calculateDerivedPosition(center, ratio * 1.1, 0);
		// maxArea is reassigned by each call, so each corner is copied into its own variable right
		// away.
		PointF maxAreaP1 = maxArea;

		maxArea = GeoUtil.calculateDerivedPosition(center, ratio * 1.1, 90);
		PointF maxAreaP2 = maxArea;

		maxArea = GeoUtil.calculateDerivedPosition(center, ratio * 1.1, 180);
		PointF maxAreaP3 = maxArea;

		maxArea = GeoUtil.calculateDerivedPosition(center, ratio * 1.1, 270);
		PointF maxAreaP4 = maxArea; 

		// 위도 경도 기반으로 범위 조회
		String sql = "select ifnull(region,'') region, "
		+ "ifnull(stationId,'') stationId, "
		+ "ifnull(stationIdSub,'') stationIdSub, "
		+ "ifnull(stationQr,'')  stationQr, "
		+ "ifnull(stationName,'') stationName, "
		+ "ifnull(stationArea,'') stationArea, "
		+ "ifnull(stationType,'') stationType, "
		+ "ifnull(latX,0) latX,  "
		+ "ifnull(longY,0) longY,  "
		+ "ifnull(stationTemp,'') stationTemp"
		+ " from "+ stationTable + " where useYn = 'Y' "
		+ " and stationQr is not null "
		+ " and "+" latX "+" > " +maxAreaP3.x +" and "+" latX "+" < " +maxAreaP1.x 
		+" and "+" longY "+" < " +maxAreaP2.y +" and "+" longY "+" > " +maxAreaP4.y +" ";

		// The query uses P3.x and P1.x as the lower and upper latitude bounds, and P4.y and P2.y
		// as the lower and upper longitude bounds. These bounds are concatenated into the SQL as
		// text, so rawQuery is passed null arguments. Stations with a null stationQr are left out.
		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			// One Location is reused for every row. Each distance is taken before the next row
			// overwrites its coordinates.
			Location targetLocation = new Location("targetLocation");

			while (cursor.moveToNext()) {
				String region = cursor.getString(cursor.getColumnIndex("region"));
				String stationId = cursor.getString(cursor.getColumnIndex("stationId"));
				String stationIdSub = cursor.getString(cursor.getColumnIndex("stationIdSub"));
				String stationQr = cursor.getString(cursor.getColumnIndex("stationQr"));
				String stationName = cursor.getString(cursor.getColumnIndex("stationName"));
				String stationArea = cursor.getString(cursor.getColumnIndex("stationArea"));
				String stationType = cursor.getString(cursor.getColumnIndex("stationType"));
				double latX = cursor.getDouble(cursor.getColumnIndex("latX"));
				double longY = cursor.getDouble(cursor.getColumnIndex("longY"));
				String stationTemp = cursor.getString(cursor.getColumnIndex("stationTemp"));

				targetLocation.setLatitude(latX);
				targetLocation.setLongitude(longY);

				// Distance in metres from the user, stored in stationDistance for the final sort.
				double distance = userLocation.distanceTo(targetLocation);

				BaseVo info = new BaseVo();
				info.setRegion(region);
				info.setStationId(stationId);
				info.setStationIdSub(stationIdSub);
				info.setStationQr(stationQr);
				info.setStationName(stationName);
				info.setStationArea(stationArea);
				info.setStationType(stationType);
				info.setLatX(latX);
				info.setLongY(longY);
				info.setStationTemp(stationTemp);
				info.setStationDistance(distance);

				infolist.add(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null){
				cursor.close();
			}
		}
///////////////////////////////위치맵용도////////////////////////////////	
		LogUtil.i(TAG, "InfoDb.java | selectMyAround (line 1059) 조회된 정류장수 | = "+ infolist.size());

		// 지정 반경에 해당하는 정류장만 sql층경위도로 조회.경위도가 정사각형형태이므로.
		ArrayList<BaseVo> datas = infolist;
		double stationLat = 0;
		double stationLng = 0;
		PointF stationGeoPoint;
		// datas, infoFilterlist and infolist all refer to the same ArrayList, so removing through
		// infoFilterlist shrinks the list being walked.
		ArrayList<BaseVo> infoFilterlist = infolist;
		// Walking from the end lets remove(i) run without shifting any index still to be visited.
		// Example: with 5 items, removing index 3 moves only the item at index 4, which was
		// already checked.
		for (int i = datas.size()-1 ; i >= 0; i--) {
			try{
				BaseVo stationEo = datas.get(i);
				stationLat = stationEo.getLatX();
				stationLng = stationEo.getLongY();

				// 검색된 반경과 정류장의 위도경도 거리계산.AND 범위안의 정류장 경위도리스트
				stationGeoPoint = new PointF((float)stationLat, (float)stationLng);   		 
				// The box is a square around the circle, so its corners can hold stations beyond
				// ratio. This test keeps only the stations GeoUtil places within ratio of the
				// center.
				boolean bInCircleStation = GeoUtil.pointIsInCircle(center, stationGeoPoint, ratio);
				if (!bInCircleStation) {
					infoFilterlist.remove(i);
				}
			} catch(Exception e){
				e.printStackTrace();
				// A station whose check throws is dropped rather than kept.
				infoFilterlist.remove(i);
			}
		}
		
		LogUtil.i(TAG, "InfoDb.java | selectMyAround (line 1075) 범위안의 정류장수 | = "+infoFilterlist.size());

		// Sorts ascending by stationDistance, nearest first.
		Collections.sort(infoFilterlist, distanceComparator);

		return infoFilterlist;
	}



	/**
	 * Collections.sort is stable, so stations at an equal distance keep the order the query
	 * returned them in.
	 */
	private static final Comparator<BaseVo> distanceComparator = new Comparator<BaseVo>() {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1) {
			// Double.compare keeps sub-unit differences that an int cast of a subtraction would
			// lose, and gives NaN a consistent place in the order.
			return Double.compare(arg0.getStationDistance(), arg1.getStationDistance());
		}
	};
	
	
	
}

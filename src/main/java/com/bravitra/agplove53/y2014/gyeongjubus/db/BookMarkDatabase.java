/*
 * Keeps the user's saved data in five SQLite tables and maps their rows to and from BaseVo and
 * NoticeVo. Writers build ContentValues through putStation and putRoute, and readers fill objects
 * through getStation, getRoute and getRegInfo. A column added to STATION_COLUMNS or ROUTE_COLUMNS
 * therefore needs a matching line in each pair. Ordered lists rely on sortNo: nextSortNo hands out
 * the table's largest value plus one, and the two sort-list writers rebuild a whole table inside a
 * transaction. Callers go through getInstance and must not keep using an instance after close.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.NoticeVo;

import java.util.ArrayList;

/**
 * Single helper for "new_user.db", the user's own data: bookmarks, route and station search
 * history, schedules (alarms) and notices. Like BusInfoDatabase it holds one handle opened in the
 * constructor. Lists come back empty, never null, when nothing matches or a query throws.
 *
 * A bookmark or schedule row keeps the station in its own columns and the route of its voRoute in
 * the route columns, so reading it back gives the same BaseVo with a non-null voRoute.
 */
public class BookMarkDatabase extends SQLiteOpenHelper{

	public static String TAG = BookMarkDatabase.class.getSimpleName();
	/**
	 * Shared by getInstance and close. close sets it to null, so the next getInstance opens the
	 * file again (backup and restore copy new_user.db while it is closed).
	 */
	public static BookMarkDatabase userInstance = null;
	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade when the stored version is lower than
	 * this.
	 */
	public static int DB_USER_VERSION = 1;
	Context context;
	/**
	 * Opened once in the constructor and shared by every method; close closes it.
	 */
	private SQLiteDatabase db;

	/**
	 * These table names are concatenated straight into the SQL, not bound as arguments.
	 */
	String bookMarkTable = "BookMark";
	String routeHistoryTable = "RouteHistory";
	String stationHistoryTable = "StationHistory";
	String alarmTable = "Alarm";
	String noticeTable = "Notice";

	/**
	 * Station columns of BaseVo (latX and longY are added as NUMERIC).
	 */
	static final String[] STATION_COLUMNS = {"stationId", "stationIdSub", "stationQr", "stationName", "stationArea",
			"stationType", "stationTemp"};
	/**
	 * Route columns: the Route table of new_info.db, plus the stop order and vehicle that a route
	 * at a station carries.
	 */
	static final String[] ROUTE_COLUMNS = {"routeType", "routeId", "routeIdSub", "routeNumber", "routeNumberSub",
			"routeClass", "routeDirection", "routeArea", "distance", "drivingCount", "weekInterval", "saturInterval",
			"holiInterval", "startStationId", "startStation", "lastStationId", "lastStation", "turnStationId",
			"turnStation", "weekStartTime", "weekLastTime", "saturStartTime", "saturLastTime", "holiStartTime",
			"holiLastTime", "company", "tel", "fax", "routeTemp", "stationOrder", "vehicleId1"};

	/**
	 * Builds "a TEXT, b TEXT, " with a trailing comma and space, so the next column can follow
	 * directly in the CREATE statement.
	 */
	static String textColumns(String[] columns) {
		StringBuilder sb = new StringBuilder();
		for (String column : columns) {
			sb.append(column).append(" TEXT, ");
		}
		return sb.toString();
	}

	/**
	 * sortNo keeps the order set in BookMarkSort. The key is unique, so saving a bookmark again
	 * replaces it.
	 */
	String createBookMarkTableSql =
	"CREATE TABLE " + bookMarkTable +
	" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ "sortNo INTEGER, "
	+ "region TEXT, "
	+ "saveType TEXT, "
	+ "saveKey TEXT, "
	+ "viewName TEXT, "
	+ textColumns(STATION_COLUMNS)
	+ "latX NUMERIC, "
	+ "longY NUMERIC, "
	+ textColumns(ROUTE_COLUMNS)
	+ "regDate TEXT, "
	+ "UNIQUE (region, saveType, saveKey))";

	/**
	 * sortNo grows each time a route is opened, so the latest comes first.
	 */
	String createRouteHistoryTableSql =
	"CREATE TABLE " + routeHistoryTable +
	" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ "sortNo INTEGER, "
	+ "region TEXT, "
	+ textColumns(ROUTE_COLUMNS)
	+ "regDate TEXT)";

	/**
	 * sortNo grows each time a station is opened, in the same way as the route history.
	 */
	String createStationHistoryTableSql =
	"CREATE TABLE " + stationHistoryTable +
	" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ "sortNo INTEGER, "
	+ "region TEXT, "
	+ textColumns(STATION_COLUMNS)
	+ "latX NUMERIC, "
	+ "longY NUMERIC, "
	+ "regDate TEXT)";

	/**
	 * day1..day7 are "Y" on the days the alarm rings; useYn "Y" while it is switched on. sortNo
	 * keeps the order set in ScheduleSort.
	 */
	String createAlarmTableSql =
	"CREATE TABLE " + alarmTable +
	" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ "sortNo INTEGER, "
	+ "useYn TEXT, "
	+ "alarmTime TEXT, "
	+ "day1 TEXT, day2 TEXT, day3 TEXT, day4 TEXT, day5 TEXT, day6 TEXT, day7 TEXT, "
	+ "region TEXT, "
	+ textColumns(STATION_COLUMNS)
	+ "latX NUMERIC, "
	+ "longY NUMERIC, "
	+ textColumns(ROUTE_COLUMNS)
	+ "regDate TEXT)";

	/**
	 * Notices carry no region or sortNo, so selectNoticeList orders them by id.
	 */
	String createNoticeTableSql =
	"CREATE TABLE " + noticeTable +
	" ( id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ "title TEXT, "
	+ "content TEXT, "
	+ "url TEXT, "
	+ "regDate TEXT)";

	/**
	 * regDate is "yyyy-MM-dd HH:mm:ss"; the lists show its date and its hours and minutes.
	 */
	String selectRegColumns = ", substr(regDate, 1, 10) regSelectDate, substr(regDate, 12, 5) regSelectTime ";


	private BookMarkDatabase(final Context context) {
		// SQLiteOpenHelper runs onCreate the first time the file has no schema, inside
		// getWritableDatabase below, so all five tables exist before any query runs.
		super(context, "new_user.db", null, DB_USER_VERSION);
		this.context = context;
		db = getWritableDatabase();
	}

	/**
	 * 싱글톤 패턴으로 인스턴스 하나생성. close 가 호출되면 인스턴스가 null인 상태로 변경된다.
	 *
	 * @param context
	 * @return BookMarkDatabase
	 */
	public synchronized static BookMarkDatabase getInstance(Context context){

		if( userInstance ==null ){
			LogUtil.i(TAG, "UserDb getInstance=null");
			// The application context is kept, so the shared instance doesn't hold the caller's
			// activity. Because the method is synchronized, two threads can't open two handles.
			userInstance = new BookMarkDatabase(context.getApplicationContext());
		}
		return userInstance;
	}

	@Override
	public synchronized void close() {
		if(userInstance != null){
			LogUtil.i(TAG, "UserDb close=not null");
			// db stays closed on this object, and the next getInstance builds a new helper with a
			// fresh handle.
			db.close();
			userInstance = null;
		}else{
			LogUtil.i(TAG, "UserDb close=null");
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// SQLiteOpenHelper calls this once, when new_user.db is created, and the tables are
			// made in the order listed.
			db.execSQL(createBookMarkTableSql);
			db.execSQL(createRouteHistoryTableSql);
			db.execSQL(createStationHistoryTableSql);
			db.execSQL(createAlarmTableSql);
			db.execSQL(createNoticeTableSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.i(TAG, "UserDb Upgrading database from version "+oldVersion+" to "+newVersion + ".");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		LogUtil.i(TAG, "UserDb opened database [new_user.db].");
	}


	//공통 ==================================================================
	private static String now() {
		// This is the same pattern that selectRegColumns slices with substr, so the list date and
		// time depend on this format.
		return CommonUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
	}

	private static String text(Cursor cursor, String column) {
		// SQL NULL becomes "", so the getters never hand out null strings.
		String value = cursor.getString(cursor.getColumnIndex(column));
		return value == null ? "" : value;
	}

	private int nextSortNo(String table) {
		int sortNo = 1;
		Cursor cursor = null;
		try {
			// ifnull covers an empty table: no rows gives 1, and sortNo values 1, 2 and 5 give 6.
			// Errors are not caught here; both callers catch them.
			cursor = db.rawQuery("select ifnull(max(sortNo), 0) + 1 from " + table, null);
			if (cursor.moveToNext()) {
				sortNo = cursor.getInt(0);
			}
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return sortNo;
	}

	/**
	 * Writes the station fields under the same column names that getStation reads back.
	 */
	private static void putStation(ContentValues values, BaseVo vo) {
		values.put("stationId", vo.getStationId());
		values.put("stationIdSub", vo.getStationIdSub());
		values.put("stationQr", vo.getStationQr());
		values.put("stationName", vo.getStationName());
		values.put("stationArea", vo.getStationArea());
		values.put("stationType", vo.getStationType());
		values.put("stationTemp", vo.getStationTemp());
		values.put("latX", vo.getLatX());
		values.put("longY", vo.getLongY());
	}

	private static void getStation(Cursor cursor, BaseVo vo) {
		vo.setStationId(text(cursor, "stationId"));
		vo.setStationIdSub(text(cursor, "stationIdSub"));
		vo.setStationQr(text(cursor, "stationQr"));
		vo.setStationName(text(cursor, "stationName"));
		vo.setStationArea(text(cursor, "stationArea"));
		vo.setStationType(text(cursor, "stationType"));
		vo.setStationTemp(text(cursor, "stationTemp"));
		vo.setLatX(cursor.getDouble(cursor.getColumnIndex("latX")));
		vo.setLongY(cursor.getDouble(cursor.getColumnIndex("longY")));
	}

	/**
	 * Used for bookmarks, schedules and route history alike, so keep it in step with getRoute and
	 * ROUTE_COLUMNS.
	 */
	private static void putRoute(ContentValues values, BaseVo vo) {
		values.put("routeType", vo.getRouteType());
		values.put("routeId", vo.getRouteId());
		values.put("routeIdSub", vo.getRouteIdSub());
		values.put("routeNumber", vo.getRouteNumber());
		values.put("routeNumberSub", vo.getRouteNumberSub());
		values.put("routeClass", vo.getRouteClass());
		values.put("routeDirection", vo.getRouteDirection());
		values.put("routeArea", vo.getRouteArea());
		values.put("distance", vo.getDistance());
		values.put("drivingCount", vo.getDrivingCount());
		values.put("weekInterval", vo.getWeekInterval());
		values.put("saturInterval", vo.getSaturInterval());
		values.put("holiInterval", vo.getHoliInterval());
		values.put("startStationId", vo.getStartStationId());
		values.put("startStation", vo.getStartStation());
		values.put("lastStationId", vo.getLastStationId());
		values.put("lastStation", vo.getLastStation());
		values.put("turnStationId", vo.getTurnStationId());
		values.put("turnStation", vo.getTurnStation());
		values.put("weekStartTime", vo.getWeekStartTime());
		values.put("weekLastTime", vo.getWeekLastTime());
		values.put("saturStartTime", vo.getSaturStartTime());
		values.put("saturLastTime", vo.getSaturLastTime());
		values.put("holiStartTime", vo.getHoliStartTime());
		values.put("holiLastTime", vo.getHoliLastTime());
		values.put("company", vo.getCompany());
		values.put("tel", vo.getTel());
		values.put("fax", vo.getFax());
		values.put("routeTemp", vo.getRouteTemp());
		values.put("stationOrder", vo.getStationOrder());
		values.put("vehicleId1", vo.getVehicleId1());
	}

	/**
	 * NULL columns come back as "" through text.
	 */
	private static void getRoute(Cursor cursor, BaseVo vo) {
		vo.setRouteType(text(cursor, "routeType"));
		vo.setRouteId(text(cursor, "routeId"));
		vo.setRouteIdSub(text(cursor, "routeIdSub"));
		vo.setRouteNumber(text(cursor, "routeNumber"));
		vo.setRouteNumberSub(text(cursor, "routeNumberSub"));
		vo.setRouteClass(text(cursor, "routeClass"));
		vo.setRouteDirection(text(cursor, "routeDirection"));
		vo.setRouteArea(text(cursor, "routeArea"));
		vo.setDistance(text(cursor, "distance"));
		vo.setDrivingCount(text(cursor, "drivingCount"));
		vo.setWeekInterval(text(cursor, "weekInterval"));
		vo.setSaturInterval(text(cursor, "saturInterval"));
		vo.setHoliInterval(text(cursor, "holiInterval"));
		vo.setStartStationId(text(cursor, "startStationId"));
		vo.setStartStation(text(cursor, "startStation"));
		vo.setLastStationId(text(cursor, "lastStationId"));
		vo.setLastStation(text(cursor, "lastStation"));
		vo.setTurnStationId(text(cursor, "turnStationId"));
		vo.setTurnStation(text(cursor, "turnStation"));
		vo.setWeekStartTime(text(cursor, "weekStartTime"));
		vo.setWeekLastTime(text(cursor, "weekLastTime"));
		vo.setSaturStartTime(text(cursor, "saturStartTime"));
		vo.setSaturLastTime(text(cursor, "saturLastTime"));
		vo.setHoliStartTime(text(cursor, "holiStartTime"));
		vo.setHoliLastTime(text(cursor, "holiLastTime"));
		vo.setCompany(text(cursor, "company"));
		vo.setTel(text(cursor, "tel"));
		vo.setFax(text(cursor, "fax"));
		vo.setRouteTemp(text(cursor, "routeTemp"));
		vo.setStationOrder(text(cursor, "stationOrder"));
		vo.setVehicleId1(text(cursor, "vehicleId1"));
	}

	/**
	 * id, region and the registration dates common to every list row.
	 */
	private static void getRegInfo(Cursor cursor, BaseVo vo) {
		vo.setId(cursor.getInt(cursor.getColumnIndex("id")));
		vo.setRegion(text(cursor, "region"));
		vo.setRegDate(text(cursor, "regDate"));
		// These two aliases exist only when the query adds selectRegColumns. substr counts from 1,
		// so characters 1 to 10 are the date, 11 is the space and 12 to 16 are the hours and
		// minutes.
		vo.setRegSelectDate(text(cursor, "regSelectDate"));
		vo.setRegSelectTime(text(cursor, "regSelectTime"));
	}

	/**
	 * The station in the row's own fields and the route in a new voRoute of the same region.
	 */
	private static BaseVo getStationRoute(Cursor cursor) {
		// Station and route columns share one row but are split across two objects, so callers
		// find the route in getVoRoute.
		BaseVo info = new BaseVo();
		getRegInfo(cursor, info);
		getStation(cursor, info);

		BaseVo routeVo = new BaseVo();
		routeVo.setRegion(info.getRegion());
		getRoute(cursor, routeVo);
		info.setVoRoute(routeVo);
		return info;
	}


	//즐겨찾기 ==================================================================
	public boolean selectBookMarkKey(String sRegion, String sSaveType, String sSaveKey){
		// Counts the rows that have the same unique key. The result is false also when the query
		// throws.
		boolean bExist = false;
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select count(*) from " + bookMarkTable + " where region = ? and saveType = ? and saveKey = ?",
					new String[]{sRegion, sSaveType, sSaveKey});
			if (cursor.moveToNext()) {
				bExist = cursor.getInt(0) > 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return bExist;
	}

	/**
	 * Saves vo (region and station) with its voRoute under saveType and saveKey, at the end of the
	 * sorted list. bSort is true when BookMarkSort writes its list back: the bookmark then keeps the
	 * date it was first saved.
	 */
	public boolean insertBookMark(String sSaveType, String sSaveKey, String sViewName, BaseVo vo, boolean bSort){
		try {
			ContentValues values = new ContentValues();
			// A null voRoute makes putRoute throw, and the method then returns false with nothing
			// written.
			values.put("region", vo.getRegion());
			values.put("saveType", sSaveType);
			values.put("saveKey", sSaveKey);
			values.put("viewName", sViewName);
			putStation(values, vo);
			putRoute(values, vo.getVoRoute());
			// Outside sorting, a save always gets the current time.
			values.put("regDate", bSort && !TextUtils.isEmpty(vo.getRegDate()) ? vo.getRegDate() : now());
			// On a table with sortNo 1 to 4, the new row gets 5 and lists last. Under
			// insertBookMarkSort the table starts empty, so rows get 1, 2 and 3 in list order.
			values.put("sortNo", nextSortNo(bookMarkTable));
			// REPLACE deletes the row holding the same region, saveType and saveKey and inserts a
			// new one. The bookmark therefore gets a new id as well as the new sortNo.
			return db.insertWithOnConflict(bookMarkTable, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean deleteBookMarkKey(String sRegion, String sSaveType, String sSaveKey){
		try {
			// Returns true only when at least one row matched.
			return db.delete(bookMarkTable, "region = ? and saveType = ? and saveKey = ?", new String[]{sRegion, sSaveType, sSaveKey}) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Bookmarks in their sorted order; "" gives every type, otherwise only saveType "routeId",
	 * "stationId" or "routeId_stationId".
	 */
	public ArrayList<BaseVo> selectBookMark(String sSaveType){
		String sql = "select *" + selectRegColumns + " from " + bookMarkTable;
		String[] param = null;
		// A null or empty sSaveType leaves out the where clause, and param stays null.
		if(!TextUtils.isEmpty(sSaveType)){
			sql += " where saveType = ?";
			param = new String[]{sSaveType};
		}
		// id breaks ties between equal sortNo values.
		sql += " order by sortNo, id";

		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				BaseVo info = getStationRoute(cursor);
				info.setSaveType(text(cursor, "saveType"));
				// saveType and saveKey come back, so insertBookMarkSort can write the row under
				// the same key.
				info.setSaveKey(text(cursor, "saveKey"));
				info.setViewName(text(cursor, "viewName"));
				infolist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return infolist;
	}

	/**
	 * 머지 update: the bookmarks become the given list in its order. Rows removed from the list are
	 * deleted; the blank head and tail entries of the sort list (no saveKey) are skipped.
	 */
	public Boolean insertBookMarkSort(ArrayList<BaseVo> list){
		try {
			// Everything below runs in one transaction: the table is emptied first and then
			// refilled from list.
			db.beginTransaction();
			db.delete(bookMarkTable, null, null);
			for (BaseVo vo : list) {
				if(TextUtils.isEmpty(vo.getSaveKey())){
					continue;
				}
				if(!insertBookMark(vo.getSaveType(), vo.getSaveKey(), vo.getViewName(), vo, true)){
					// Returning before setTransactionSuccessful makes endTransaction roll back, so
					// the deletion is undone and the old bookmarks remain.
					return false;
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return false;
	}


	//노선 검색기록 ==================================================================
	/**
	 * Routes opened from the route lists, the latest first.
	 */
	public ArrayList<BaseVo> selectRouteHistory(){
		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select *" + selectRegColumns + " from " + routeHistoryTable + " order by sortNo desc", null);
			while (cursor.moveToNext()) {
				// Route history rows have no voRoute; the route fields fill the returned object
				// itself.
				BaseVo info = new BaseVo();
				getRegInfo(cursor, info);
				getRoute(cursor, info);
				infolist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return infolist;
	}

	/**
	 * A route opened again keeps its row (and id) and moves to the top with a new date.
	 */
	public void insertRouteHistory(BaseVo routeVo){
		ContentValues values = new ContentValues();
		values.put("region", routeVo.getRegion());
		putRoute(values, routeVo);
		// Region, routeId and routeIdSub identify a route, so the same route in another region is
		// a separate entry.
		saveHistory(routeHistoryTable, values, "region = ? and routeId = ? and routeIdSub = ?",
				new String[]{routeVo.getRegion(), routeVo.getRouteId(), routeVo.getRouteIdSub()});
	}

	public void deleteRouteHistory(int id){
		deleteHistory(routeHistoryTable, id);
	}

	public boolean deleteRouteHistoryAll(){
		return deleteHistoryAll(routeHistoryTable);
	}


	//정류장 검색기록 ==================================================================
	/**
	 * Stations opened from the station lists, the latest first. 1 gives all of them; 2, for the
	 * station and route picker, leaves out the metro ('000') stations as its search does.
	 */
	public ArrayList<BaseVo> selectStationHistory(int iType){
		String sql = "select *" + selectRegColumns + " from " + stationHistoryTable;
		if(iType == 2){
			// Rows with a NULL region are left out too, since the comparison is not true for NULL.
			sql += " where region != '000'";
		}
		sql += " order by sortNo desc";

		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				// Station history rows have no route part; getStation fills the object itself.
				BaseVo info = new BaseVo();
				getRegInfo(cursor, info);
				getStation(cursor, info);
				infolist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return infolist;
	}

	/**
	 * A station opened again keeps its row (and id) and moves to the top with a new date.
	 */
	public void insertStationHistory(BaseVo stationVo){
		ContentValues values = new ContentValues();
		values.put("region", stationVo.getRegion());
		putStation(values, stationVo);
		// Region, stationId and stationIdSub identify the station. A new sortNo puts it first
		// whether the row is updated or inserted.
		saveHistory(stationHistoryTable, values, "region = ? and stationId = ? and stationIdSub = ?",
				new String[]{stationVo.getRegion(), stationVo.getStationId(), stationVo.getStationIdSub()});
	}

	public void deleteStationHistory(int id){
		deleteHistory(stationHistoryTable, id);
	}

	public boolean deleteStationHistoryAll(){
		return deleteHistoryAll(stationHistoryTable);
	}

	/**
	 * The row that the where clause finds keeps its id and moves to the top with a new date; else
	 * a new row goes on top. Both history tables work this way.
	 */
	private void saveHistory(String table, ContentValues values, String where, String[] whereArgs){
		// The date and sortNo go into values before the update, so the same values serve the
		// insert when no row matched.
		values.put("regDate", now());
		try {
			// With sortNo 3 and 7 in the table, reopening the row with 3 sets it to 8, and it
			// lists first.
			values.put("sortNo", nextSortNo(table));
			if(db.update(table, values, where, whereArgs) == 0){
				db.insert(table, null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteHistory(String table, int id){
		try {
			// When no row has that id, the table is left unchanged.
			db.delete(table, "id = ?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean deleteHistoryAll(String table){
		try {
			db.delete(table, null, null);
			// Returns true whenever the delete ran, even on a table that was already empty.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	//예약알림 ==================================================================
	/**
	 * Schedules in their sorted order, each with the station in its own fields and the route in
	 * voRoute.
	 */
	public ArrayList<BaseVo> selectScheduleList(){
		ArrayList<BaseVo> infolist = new ArrayList<BaseVo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select *" + selectRegColumns + " from " + alarmTable + " order by sortNo, id", null);
			while (cursor.moveToNext()) {
				// Each schedule carries the station and the route it watches, split the same way
				// as a bookmark.
				BaseVo info = getStationRoute(cursor);
				info.setUseYn(text(cursor, "useYn"));
				info.setAlarmTime(text(cursor, "alarmTime"));
				info.setDay1(text(cursor, "day1"));
				info.setDay2(text(cursor, "day2"));
				info.setDay3(text(cursor, "day3"));
				info.setDay4(text(cursor, "day4"));
				info.setDay5(text(cursor, "day5"));
				info.setDay6(text(cursor, "day6"));
				info.setDay7(text(cursor, "day7"));
				infolist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return infolist;
	}

	/**
	 * The schedules become the given list in its order. A schedule keeps its id (a new one, id 0,
	 * gets the next id); rows missing from the list are deleted, and the blank head and tail
	 * entries of the sort list (no alarmTime) are skipped.
	 */
	public void updateAlarmList(ArrayList<BaseVo> list){
		try {
			db.beginTransaction();
			// Rows are deleted and rewritten in one transaction. If an insert throws, the
			// transaction isn't marked successful, and endTransaction brings the old rows back.
			db.delete(alarmTable, null, null);
			// Counts only the rows kept, so with the head and tail blanks skipped, three schedules
			// get sortNo 1, 2 and 3.
			int sortNo = 0;
			for (BaseVo vo : list) {
				if(TextUtils.isEmpty(vo.getAlarmTime())){
					continue;
				}
				ContentValues values = new ContentValues();
				if(vo.getId() > 0){
					// deleteAlarm and updateAlarmYN find a schedule by id, so keeping the id lets
					// them still reach the row after reordering.
					values.put("id", vo.getId());
				}
				values.put("sortNo", ++sortNo);
				values.put("useYn", vo.getUseYn());
				values.put("alarmTime", vo.getAlarmTime());
				values.put("day1", vo.getDay1());
				values.put("day2", vo.getDay2());
				values.put("day3", vo.getDay3());
				values.put("day4", vo.getDay4());
				values.put("day5", vo.getDay5());
				values.put("day6", vo.getDay6());
				values.put("day7", vo.getDay7());
				values.put("region", vo.getRegion());
				putStation(values, vo);
				// voRoute must be set, because a null one throws and rolls back the whole list.
				putRoute(values, vo.getVoRoute());
				// An existing schedule keeps its first date, and a new one gets the current time.
				values.put("regDate", TextUtils.isEmpty(vo.getRegDate()) ? now() : vo.getRegDate());
				// insertOrThrow raises the error, so the catch skips setTransactionSuccessful.
				db.insertOrThrow(alarmTable, null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	public void deleteAlarmAll(){
		try {
			db.delete(alarmTable, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAlarm(int id){
		try {
			// The remaining schedules keep their sortNo and leave a gap, which the order by in
			// selectScheduleList passes over.
			db.delete(alarmTable, "id = ?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateAlarmYN(int id, String sUseYn){
		ContentValues values = new ContentValues();
		// Changes only the on/off flag; the time, the days and the station stay as stored.
		values.put("useYn", sUseYn);
		try {
			db.update(alarmTable, values, "id = ?", new String[]{String.valueOf(id)});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//공지사항 ==================================================================
	/**
	 * Notices, the latest first.
	 */
	public ArrayList<NoticeVo> selectNoticeList(){
		ArrayList<NoticeVo> infolist = new ArrayList<NoticeVo>();
		Cursor cursor = null;
		try {
			// Newer notices have larger AUTOINCREMENT ids, and that gives the order.
			cursor = db.rawQuery("select *" + selectRegColumns + " from " + noticeTable + " order by id desc", null);
			while (cursor.moveToNext()) {
				NoticeVo info = new NoticeVo();
				// Notices skip getRegInfo, so only the sliced date and time are read, not the full
				// regDate.
				info.setId(cursor.getInt(cursor.getColumnIndex("id")));
				info.setTitle(text(cursor, "title"));
				info.setContent(text(cursor, "content"));
				info.setUrl(text(cursor, "url"));
				info.setRegSelectDate(text(cursor, "regSelectDate"));
				info.setRegSelectTime(text(cursor, "regSelectTime"));
				infolist.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor !=null) {
				cursor.close();
			}
		}
		return infolist;
	}

	public void insertNotice(String sTitle, String sContent, String sUrl){
		ContentValues values = new ContentValues();
		values.put("title", sTitle);
		values.put("content", sContent);
		values.put("url", sUrl);
		// The timestamp uses the same format that the list's date and time are sliced from.
		values.put("regDate", now());
		try {
			db.insert(noticeTable, null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	//관리자용 ================================================================
	public void queryExcute(String query) {
		LogUtil.i(TAG, " \n관리자 UserDb query 실행\n"+query+" \n ");
		try {
			// Runs whatever statement it is given on the user database. An error is logged and
			// printed, not rethrown.
			db.execSQL(query);
		} catch (Exception e) {
			LogUtil.i(TAG, " \n관리자 UserDb query 실행 오류발생\n ");
			e.printStackTrace();
		}
	}
}

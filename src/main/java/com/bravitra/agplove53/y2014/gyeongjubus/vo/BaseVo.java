/*
 * Keeps every field of every record kind side by side in one flat class, so which fields mean
 * anything depends on where the instance came from. Three nested BaseVo fields and a list let
 * records contain each other. Copies are made three ways, each covering every field: writeToParcel
 * with the Parcel constructor and CREATOR, Java serialization tied to serialVersionUID, and the
 * shallow clone. The parcel path matches fields purely by position, while serialization matches
 * them by name, so the two break under different kinds of change. toString prints the same fields
 * for logs and recurses into the nested records.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The one record every screen, adapter, database and API passes around: a route, a station, an
 * arrival, a bookmark, a history row or a schedule, with the route, station and live arrival it
 * belongs to nested in voRoute, voStation and voReal. It travels as a Parcelable in intents and is
 * written with Java serialization into the widget settings files. String fields start as "", the
 * nested records and the list as null.
 */
public class BaseVo implements Parcelable, Serializable, Cloneable {
	/**
	 * Widget settings files hold serialized BaseVo objects, so the value stays fixed or saved
	 * widgets stop loading.
	 */
	private static final long serialVersionUID = 4412658102473196045L;

	/**
	 * A fresh record has every String set to "", every number to 0 or 0.0, and null nested records
	 * and list. Java deserialization of the widget files runs neither this constructor nor the
	 * field initializers. A String field that an older saved file lacks therefore comes back null,
	 * not "", and a field added to the class later must be treated as possibly null when loaded
	 * from such a file. The Parcel constructor likewise overwrites the initializers with whatever
	 * was written, null included.
	 */
	public BaseVo() {
	}

	// 노선 (Route 테이블)
	private String region = "";
	/**
	 * Every route field is a String, including distance, drivingCount and the interval and
	 * start/last time fields, so arithmetic or time comparison on them needs parsing first. Only
	 * routeSequence is an int; it defaults to 0 and is parceled with writeInt.
	 */
	private String routeType = "";
	private String routeId = "";
	private String routeIdSub = "";
	private String routeNumber = "";
	private String routeNumberSub = "";
	private String routeClass = "";
	private String routeDirection = "";
	private String routeArea = "";
	private String distance = "";
	private String drivingCount = "";
	private String weekInterval = "";
	private String saturInterval = "";
	private String holiInterval = "";
	private String startStationId = "";
	private String startStation = "";
	private String lastStationId = "";
	private String lastStation = "";
	private String turnStationId = "";
	private String turnStation = "";
	private String weekStartTime = "";
	private String weekLastTime = "";
	private String saturStartTime = "";
	private String saturLastTime = "";
	private String holiStartTime = "";
	private String holiLastTime = "";
	private String company = "";
	private String tel = "";
	private String fax = "";
	private String routeTemp = "";
	private String routeColor = "";
	private int routeSequence;

	// 정류장 (Station 테이블)
	private String stationId = "";
	/**
	 * Among the station fields, latX, longY and stationDistance are doubles and stationSequence is
	 * an int. An unfilled station therefore holds 0.0 and 0 rather than "", and a real zero looks
	 * the same as an unset value.
	 */
	private String stationIdSub = "";
	private String stationQr = "";
	private String stationName = "";
	private String stationArea = "";
	private String stationType = "";
	private String stationTemp = "";
	private double latX;
	private double longY;
	private int stationSequence;
	private String branch = "";
	private double stationDistance;
	private String stationOrder = "";

	// 도착정보 (1: 첫번째 버스, 2: 두번째 버스)
	private String routeCategory1 = "";
	/**
	 * Every arrival value is a String, so counts such as remainSeatCnt1 and times such as
	 * currentArrivalTime1 keep whatever text was set and need parsing before any comparison; ""
	 * means the value was never filled.
	 */
	private String routeCategory2 = "";
	private String isLast1 = "";
	private String isLast2 = "";
	private String stopFlag1 = "";
	private String stopFlag2 = "";
	private String currentStatus1 = "";
	private String currentStatus2 = "";
	private String scheduleTime1 = "";
	private String scheduleTime2 = "";
	private String currentStationName1 = "";
	private String currentStationName2 = "";
	private String currentArrivalTime1 = "";
	private String currentArrivalTime2 = "";
	private String currentPosition1 = "";
	private String currentPosition2 = "";
	private String remainSeatCnt1 = "";
	private String remainSeatCnt2 = "";
	private String congestion1 = "";
	private String congestion2 = "";
	private String vehicleId1 = "";
	private String vehicleId2 = "";
	private String vehicleNumber1 = "";
	private String vehicleNumber2 = "";
	private String routeDestName = "";
	private String routeInfo = "";
	private String nextStationName = "";
	private String endStation = "";
	private String door = "";
	private String upDownName = "";

	// 노선 위치
	private String drivingYn = "";
	/**
	 * routeRealCount is the only number in the route position group; the section distances stay
	 * Strings like the rest.
	 */
	private int routeRealCount;
	private String upDown = "";
	private String stationDiff = "";
	private String stationUp = "";
	private String stationUpEnd = "";
	private String stationDown = "";
	private String stationDownEnd = "";
	private String upVehicleNumber = "";
	private String downVehicleNumber = "";
	private String sectDistance = "";
	private String sectDistanceAdd = "";
	private String sectDistanceMinute = "";

	// 하차알림 거리 (미터, km/h)
	private double startLatX;
	/**
	 * These ten doubles default to 0.0 and are parceled as one unbroken run from startLatX to
	 * speed. Each holds exactly what its setter was given, and nothing in this class derives
	 * remainingDistance from allDistance and moveDistance.
	 */
	private double startLongY;
	private double currentLatX;
	private double currentLongY;
	private double targetLatX;
	private double targetLongY;
	private double allDistance;
	private double moveDistance;
	private double remainingDistance;
	private double speed;

	// 이용자 DB (즐겨찾기, 검색기록, 예약알림)
	private int id;
	private String saveType = "";
	private String saveKey = "";
	private String viewName = "";
	private String regDate = "";
	private String regSelectDate = "";
	private String regSelectTime = "";
	/**
	 * ScheduleReceiver counts a schedule as on only when this is exactly "Y". "y", "N", "" and
	 * null are all off, so such a schedule is neither started when its alarm fires nor registered
	 * again after boot.
	 */
	private String useYn = "";
	/**
	 * ScheduleManagerInsert splits this on ':' and trims both parts, so "07:05" and " 7 : 5" both
	 * mean 7 hours 5 minutes, and anything after a second ':' is ignored. "" or a value without
	 * ':' makes it return false before any alarm changes.
	 */
	private String alarmTime = "";
	/**
	 * day1 to day7 line up with Calendar.DAY_OF_WEEK 1 to 7, and only the exact value "Y" selects
	 * a day. With day2 and day6 set to "Y", a schedule with id 4 gets alarms under request codes
	 * 42 and 46, and ScheduleManagerInsert cancels the other five.
	 */
	private String day1 = "";
	private String day2 = "";
	private String day3 = "";
	private String day4 = "";
	private String day5 = "";
	private String day6 = "";
	private String day7 = "";
	private String errorType = "";
	private String errorMessage = "";
	private String widgetUse = "";
	private String colorTitle = "";
	private String colorContent = "";

	// 중첩 정보. 즐겨찾기와 예약알림의 노선은 voRoute 에, 실시간 조회 결과는 list 와 voReal 에 담긴다.
	private BaseVo voRoute;
	/**
	 * The nested records start as null and are handed out by reference: the getters return the
	 * instance itself and clone shares it, so a change made through one holder shows in every
	 * other.
	 */
	private BaseVo voStation;
	private BaseVo voReal;
	/**
	 * ArrayList keeps the field Serializable for the widget files. Each element is a whole BaseVo,
	 * parceled and serialized with its own nested records, so the records must form a tree. A
	 * record reachable from itself would send writeToParcel and toString into endless recursion.
	 */
	private ArrayList<BaseVo> list;

	/**
	 * The accessors read and write fields directly, with no checks or copies. A setter stores null
	 * as given. That null then survives writeToParcel and serialization and prints as null in
	 * toString, so comparisons of the form "Y".equals(value), as in the schedule code, stay
	 * null-safe.
	 */
	public String getRegion() {
		return this.region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRouteType() {
		return this.routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getRouteId() {
		return this.routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getRouteIdSub() {
		return this.routeIdSub;
	}

	public void setRouteIdSub(String routeIdSub) {
		this.routeIdSub = routeIdSub;
	}

	public String getRouteNumber() {
		return this.routeNumber;
	}

	public void setRouteNumber(String routeNumber) {
		this.routeNumber = routeNumber;
	}

	public String getRouteNumberSub() {
		return this.routeNumberSub;
	}

	public void setRouteNumberSub(String routeNumberSub) {
		this.routeNumberSub = routeNumberSub;
	}

	public String getRouteClass() {
		return this.routeClass;
	}

	public void setRouteClass(String routeClass) {
		this.routeClass = routeClass;
	}

	public String getRouteDirection() {
		return this.routeDirection;
	}

	public void setRouteDirection(String routeDirection) {
		this.routeDirection = routeDirection;
	}

	public String getRouteArea() {
		return this.routeArea;
	}

	public void setRouteArea(String routeArea) {
		this.routeArea = routeArea;
	}

	public String getDistance() {
		return this.distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDrivingCount() {
		return this.drivingCount;
	}

	public void setDrivingCount(String drivingCount) {
		this.drivingCount = drivingCount;
	}

	public String getWeekInterval() {
		return this.weekInterval;
	}

	public void setWeekInterval(String weekInterval) {
		this.weekInterval = weekInterval;
	}

	public String getSaturInterval() {
		return this.saturInterval;
	}

	public void setSaturInterval(String saturInterval) {
		this.saturInterval = saturInterval;
	}

	public String getHoliInterval() {
		return this.holiInterval;
	}

	public void setHoliInterval(String holiInterval) {
		this.holiInterval = holiInterval;
	}

	public String getStartStationId() {
		return this.startStationId;
	}

	public void setStartStationId(String startStationId) {
		this.startStationId = startStationId;
	}

	public String getStartStation() {
		return this.startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getLastStationId() {
		return this.lastStationId;
	}

	public void setLastStationId(String lastStationId) {
		this.lastStationId = lastStationId;
	}

	public String getLastStation() {
		return this.lastStation;
	}

	public void setLastStation(String lastStation) {
		this.lastStation = lastStation;
	}

	public String getTurnStationId() {
		return this.turnStationId;
	}

	public void setTurnStationId(String turnStationId) {
		this.turnStationId = turnStationId;
	}

	public String getTurnStation() {
		return this.turnStation;
	}

	public void setTurnStation(String turnStation) {
		this.turnStation = turnStation;
	}

	public String getWeekStartTime() {
		return this.weekStartTime;
	}

	public void setWeekStartTime(String weekStartTime) {
		this.weekStartTime = weekStartTime;
	}

	public String getWeekLastTime() {
		return this.weekLastTime;
	}

	public void setWeekLastTime(String weekLastTime) {
		this.weekLastTime = weekLastTime;
	}

	public String getSaturStartTime() {
		return this.saturStartTime;
	}

	public void setSaturStartTime(String saturStartTime) {
		this.saturStartTime = saturStartTime;
	}

	public String getSaturLastTime() {
		return this.saturLastTime;
	}

	public void setSaturLastTime(String saturLastTime) {
		this.saturLastTime = saturLastTime;
	}

	public String getHoliStartTime() {
		return this.holiStartTime;
	}

	public void setHoliStartTime(String holiStartTime) {
		this.holiStartTime = holiStartTime;
	}

	public String getHoliLastTime() {
		return this.holiLastTime;
	}

	public void setHoliLastTime(String holiLastTime) {
		this.holiLastTime = holiLastTime;
	}

	public String getCompany() {
		return this.company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getTel() {
		return this.tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getFax() {
		return this.fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getRouteTemp() {
		return this.routeTemp;
	}

	public void setRouteTemp(String routeTemp) {
		this.routeTemp = routeTemp;
	}

	public void setRouteColor(String routeColor) {
		this.routeColor = routeColor;
	}

	public void setRouteSequence(int routeSequence) {
		this.routeSequence = routeSequence;
	}

	public String getStationId() {
		return this.stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationIdSub() {
		return this.stationIdSub;
	}

	public void setStationIdSub(String stationIdSub) {
		this.stationIdSub = stationIdSub;
	}

	public String getStationQr() {
		return this.stationQr;
	}

	public void setStationQr(String stationQr) {
		this.stationQr = stationQr;
	}

	public String getStationName() {
		return this.stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationArea() {
		return this.stationArea;
	}

	public void setStationArea(String stationArea) {
		this.stationArea = stationArea;
	}

	public String getStationType() {
		return this.stationType;
	}

	public void setStationType(String stationType) {
		this.stationType = stationType;
	}

	public String getStationTemp() {
		return this.stationTemp;
	}

	public void setStationTemp(String stationTemp) {
		this.stationTemp = stationTemp;
	}

	public double getLatX() {
		return this.latX;
	}

	public void setLatX(double latX) {
		this.latX = latX;
	}

	public double getLongY() {
		return this.longY;
	}

	public void setLongY(double longY) {
		this.longY = longY;
	}

	public void setStationSequence(int stationSequence) {
		this.stationSequence = stationSequence;
	}

	public String getBranch() {
		return this.branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public double getStationDistance() {
		return this.stationDistance;
	}

	public void setStationDistance(double stationDistance) {
		this.stationDistance = stationDistance;
	}

	public String getStationOrder() {
		return this.stationOrder;
	}

	public void setStationOrder(String stationOrder) {
		this.stationOrder = stationOrder;
	}

	public String getRouteCategory1() {
		return this.routeCategory1;
	}

	public void setRouteCategory1(String routeCategory1) {
		this.routeCategory1 = routeCategory1;
	}

	public String getRouteCategory2() {
		return this.routeCategory2;
	}

	public void setRouteCategory2(String routeCategory2) {
		this.routeCategory2 = routeCategory2;
	}

	public String getIsLast1() {
		return this.isLast1;
	}

	public void setIsLast1(String isLast1) {
		this.isLast1 = isLast1;
	}

	public String getIsLast2() {
		return this.isLast2;
	}

	public void setIsLast2(String isLast2) {
		this.isLast2 = isLast2;
	}

	public String getStopFlag1() {
		return this.stopFlag1;
	}

	public void setStopFlag1(String stopFlag1) {
		this.stopFlag1 = stopFlag1;
	}

	public void setStopFlag2(String stopFlag2) {
		this.stopFlag2 = stopFlag2;
	}

	public String getCurrentStatus1() {
		return this.currentStatus1;
	}

	public void setCurrentStatus1(String currentStatus1) {
		this.currentStatus1 = currentStatus1;
	}

	public String getCurrentStatus2() {
		return this.currentStatus2;
	}

	public void setCurrentStatus2(String currentStatus2) {
		this.currentStatus2 = currentStatus2;
	}

	public String getScheduleTime1() {
		return this.scheduleTime1;
	}

	public void setScheduleTime1(String scheduleTime1) {
		this.scheduleTime1 = scheduleTime1;
	}

	public String getScheduleTime2() {
		return this.scheduleTime2;
	}

	public void setScheduleTime2(String scheduleTime2) {
		this.scheduleTime2 = scheduleTime2;
	}

	public String getCurrentStationName1() {
		return this.currentStationName1;
	}

	public void setCurrentStationName1(String currentStationName1) {
		this.currentStationName1 = currentStationName1;
	}

	public String getCurrentStationName2() {
		return this.currentStationName2;
	}

	public void setCurrentStationName2(String currentStationName2) {
		this.currentStationName2 = currentStationName2;
	}

	public String getCurrentArrivalTime1() {
		return this.currentArrivalTime1;
	}

	public void setCurrentArrivalTime1(String currentArrivalTime1) {
		this.currentArrivalTime1 = currentArrivalTime1;
	}

	public String getCurrentArrivalTime2() {
		return this.currentArrivalTime2;
	}

	public void setCurrentArrivalTime2(String currentArrivalTime2) {
		this.currentArrivalTime2 = currentArrivalTime2;
	}

	public String getCurrentPosition1() {
		return this.currentPosition1;
	}

	public void setCurrentPosition1(String currentPosition1) {
		this.currentPosition1 = currentPosition1;
	}

	public String getCurrentPosition2() {
		return this.currentPosition2;
	}

	public void setCurrentPosition2(String currentPosition2) {
		this.currentPosition2 = currentPosition2;
	}

	public String getRemainSeatCnt1() {
		return this.remainSeatCnt1;
	}

	public void setRemainSeatCnt1(String remainSeatCnt1) {
		this.remainSeatCnt1 = remainSeatCnt1;
	}

	public String getRemainSeatCnt2() {
		return this.remainSeatCnt2;
	}

	public void setRemainSeatCnt2(String remainSeatCnt2) {
		this.remainSeatCnt2 = remainSeatCnt2;
	}

	public String getCongestion1() {
		return this.congestion1;
	}

	public String getCongestion2() {
		return this.congestion2;
	}

	public String getVehicleId1() {
		return this.vehicleId1;
	}

	public void setVehicleId1(String vehicleId1) {
		this.vehicleId1 = vehicleId1;
	}

	public String getVehicleId2() {
		return this.vehicleId2;
	}

	public void setVehicleId2(String vehicleId2) {
		this.vehicleId2 = vehicleId2;
	}

	public String getVehicleNumber1() {
		return this.vehicleNumber1;
	}

	public void setVehicleNumber1(String vehicleNumber1) {
		this.vehicleNumber1 = vehicleNumber1;
	}

	public String getVehicleNumber2() {
		return this.vehicleNumber2;
	}

	public void setVehicleNumber2(String vehicleNumber2) {
		this.vehicleNumber2 = vehicleNumber2;
	}

	public String getRouteDestName() {
		return this.routeDestName;
	}

	public void setRouteDestName(String routeDestName) {
		this.routeDestName = routeDestName;
	}

	public String getRouteInfo() {
		return this.routeInfo;
	}

	public void setRouteInfo(String routeInfo) {
		this.routeInfo = routeInfo;
	}

	public String getNextStationName() {
		return this.nextStationName;
	}

	public String getEndStation() {
		return this.endStation;
	}

	public String getDoor() {
		return this.door;
	}

	public String getUpDownName() {
		return this.upDownName;
	}

	public String getDrivingYn() {
		return this.drivingYn;
	}

	public void setDrivingYn(String drivingYn) {
		this.drivingYn = drivingYn;
	}

	public int getRouteRealCount() {
		return this.routeRealCount;
	}

	public void setRouteRealCount(int routeRealCount) {
		this.routeRealCount = routeRealCount;
	}

	public String getUpDown() {
		return this.upDown;
	}

	public void setUpDown(String upDown) {
		this.upDown = upDown;
	}

	public String getStationDiff() {
		return this.stationDiff;
	}

	public String getStationUp() {
		return this.stationUp;
	}

	public void setStationUp(String stationUp) {
		this.stationUp = stationUp;
	}

	public String getStationUpEnd() {
		return this.stationUpEnd;
	}

	public void setStationUpEnd(String stationUpEnd) {
		this.stationUpEnd = stationUpEnd;
	}

	public String getStationDown() {
		return this.stationDown;
	}

	public void setStationDown(String stationDown) {
		this.stationDown = stationDown;
	}

	public String getStationDownEnd() {
		return this.stationDownEnd;
	}

	public void setStationDownEnd(String stationDownEnd) {
		this.stationDownEnd = stationDownEnd;
	}

	public String getUpVehicleNumber() {
		return this.upVehicleNumber;
	}

	public void setUpVehicleNumber(String upVehicleNumber) {
		this.upVehicleNumber = upVehicleNumber;
	}

	public String getDownVehicleNumber() {
		return this.downVehicleNumber;
	}

	public void setDownVehicleNumber(String downVehicleNumber) {
		this.downVehicleNumber = downVehicleNumber;
	}

	public String getSectDistance() {
		return this.sectDistance;
	}

	public void setSectDistance(String sectDistance) {
		this.sectDistance = sectDistance;
	}

	public String getSectDistanceAdd() {
		return this.sectDistanceAdd;
	}

	public void setSectDistanceAdd(String sectDistanceAdd) {
		this.sectDistanceAdd = sectDistanceAdd;
	}

	public void setSectDistanceMinute(String sectDistanceMinute) {
		this.sectDistanceMinute = sectDistanceMinute;
	}

	public void setStartLatX(double startLatX) {
		this.startLatX = startLatX;
	}

	public void setStartLongY(double startLongY) {
		this.startLongY = startLongY;
	}

	public void setCurrentLatX(double currentLatX) {
		this.currentLatX = currentLatX;
	}

	public void setCurrentLongY(double currentLongY) {
		this.currentLongY = currentLongY;
	}

	public double getTargetLatX() {
		return this.targetLatX;
	}

	public void setTargetLatX(double targetLatX) {
		this.targetLatX = targetLatX;
	}

	public double getTargetLongY() {
		return this.targetLongY;
	}

	public void setTargetLongY(double targetLongY) {
		this.targetLongY = targetLongY;
	}

	public double getAllDistance() {
		return this.allDistance;
	}

	public void setAllDistance(double allDistance) {
		this.allDistance = allDistance;
	}

	public double getMoveDistance() {
		return this.moveDistance;
	}

	public void setMoveDistance(double moveDistance) {
		this.moveDistance = moveDistance;
	}

	public double getRemainingDistance() {
		return this.remainingDistance;
	}

	public void setRemainingDistance(double remainingDistance) {
		this.remainingDistance = remainingDistance;
	}

	public double getSpeed() {
		return this.speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public int getId() {
		return this.id;
	}

	/**
	 * The id is what ScheduleManager builds request codes from (id 12 gives 121 to 127) and what
	 * ScheduleReceiver matches against the SCHEDULE_ID extra. Changing the id of a registered
	 * schedule leaves its alarms under the old codes, where only a cancel made with the old id
	 * reaches them.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getSaveType() {
		return this.saveType;
	}

	public void setSaveType(String saveType) {
		this.saveType = saveType;
	}

	public String getSaveKey() {
		return this.saveKey;
	}

	public void setSaveKey(String saveKey) {
		this.saveKey = saveKey;
	}

	public String getViewName() {
		return this.viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public String getRegDate() {
		return this.regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getRegSelectDate() {
		return this.regSelectDate;
	}

	public void setRegSelectDate(String regSelectDate) {
		this.regSelectDate = regSelectDate;
	}

	public String getRegSelectTime() {
		return this.regSelectTime;
	}

	public void setRegSelectTime(String regSelectTime) {
		this.regSelectTime = regSelectTime;
	}

	public String getUseYn() {
		return this.useYn;
	}

	/**
	 * Changing the flag only changes this record. Registered alarms move only through
	 * ScheduleManagerInsert or ScheduleManagerCancel. An alarm that fires for a schedule no longer
	 * marked "Y" is dropped by ScheduleReceiver without being registered again.
	 */
	public void setUseYn(String useYn) {
		this.useYn = useYn;
	}

	public String getAlarmTime() {
		return this.alarmTime;
	}

	/**
	 * A new value affects the OS alarms only after ScheduleManagerInsert runs with a record that
	 * holds it.
	 */
	public void setAlarmTime(String alarmTime) {
		this.alarmTime = alarmTime;
	}

	public String getDay1() {
		return this.day1;
	}

	/**
	 * As with useYn, a new day flag reaches the OS alarms only when ScheduleManagerInsert runs
	 * again with this record.
	 */
	public void setDay1(String day1) {
		this.day1 = day1;
	}

	public String getDay2() {
		return this.day2;
	}

	public void setDay2(String day2) {
		this.day2 = day2;
	}

	public String getDay3() {
		return this.day3;
	}

	public void setDay3(String day3) {
		this.day3 = day3;
	}

	public String getDay4() {
		return this.day4;
	}

	public void setDay4(String day4) {
		this.day4 = day4;
	}

	public String getDay5() {
		return this.day5;
	}

	public void setDay5(String day5) {
		this.day5 = day5;
	}

	public String getDay6() {
		return this.day6;
	}

	public void setDay6(String day6) {
		this.day6 = day6;
	}

	public String getDay7() {
		return this.day7;
	}

	public void setDay7(String day7) {
		this.day7 = day7;
	}

	public String getErrorType() {
		return this.errorType;
	}

	public void setErrorType(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setWidgetUse(String widgetUse) {
		this.widgetUse = widgetUse;
	}

	public String getColorTitle() {
		return this.colorTitle;
	}

	public void setColorTitle(String colorTitle) {
		this.colorTitle = colorTitle;
	}

	public String getColorContent() {
		return this.colorContent;
	}

	public void setColorContent(String colorContent) {
		this.colorContent = colorContent;
	}

	/**
	 * Returns the nested record itself. To edit it on a clone without touching the original, clone
	 * the nested record too and set the copy with setVoRoute.
	 */
	public BaseVo getVoRoute() {
		return this.voRoute;
	}

	public void setVoRoute(BaseVo voRoute) {
		this.voRoute = voRoute;
	}

	public BaseVo getVoStation() {
		return this.voStation;
	}

	public void setVoStation(BaseVo voStation) {
		this.voStation = voStation;
	}

	/**
	 * Returns null when no arrival record was set, so callers that read its fields must handle
	 * that case.
	 */
	public BaseVo getVoReal() {
		return this.voReal;
	}

	/**
	 * Replacing the reference on a clone leaves the original's nested record untouched, unlike
	 * editing through getVoReal.
	 */
	public void setVoReal(BaseVo voReal) {
		this.voReal = voReal;
	}

	/**
	 * Returns the live list, or null when none was set or the parcel carried none; adding to it
	 * changes this record and every clone that shares it.
	 */
	public ArrayList<BaseVo> getList() {
		return this.list;
	}

	/**
	 * Keeps the caller's list itself, so later changes the caller makes to it show up here too.
	 */
	public void setList(ArrayList<BaseVo> list) {
		this.list = list;
	}

	/**
	 * A shallow copy: the nested records and the list are shared with the original, so callers set
	 * new ones on the copy instead of changing them.
	 */
	@Override
	public BaseVo clone() {
		try {
			// Object.clone copies every field as is. Primitives are duplicated, and the shared
			// Strings are immutable, so sharing them cannot leak changes between copies.
			return (BaseVo) super.clone();
		} catch (CloneNotSupportedException e) {
			// BaseVo implements Cloneable, so Object.clone never throws here.
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		// Prints every field in declaration order, with Strings in quotes, so a fresh record shows
		// region='' and voRoute=null. Nested records and list elements print through their own
		// toString, so an arrival list of ten records yields ten full dumps inside this one.
		// Nothing in this class parses the text back.
		return "BaseVo{" +
				"region='" + region + '\'' +
				", routeType='" + routeType + '\'' +
				", routeId='" + routeId + '\'' +
				", routeIdSub='" + routeIdSub + '\'' +
				", routeNumber='" + routeNumber + '\'' +
				", routeNumberSub='" + routeNumberSub + '\'' +
				", routeClass='" + routeClass + '\'' +
				", routeDirection='" + routeDirection + '\'' +
				", routeArea='" + routeArea + '\'' +
				", distance='" + distance + '\'' +
				", drivingCount='" + drivingCount + '\'' +
				", weekInterval='" + weekInterval + '\'' +
				", saturInterval='" + saturInterval + '\'' +
				", holiInterval='" + holiInterval + '\'' +
				", startStationId='" + startStationId + '\'' +
				", startStation='" + startStation + '\'' +
				", lastStationId='" + lastStationId + '\'' +
				", lastStation='" + lastStation + '\'' +
				", turnStationId='" + turnStationId + '\'' +
				", turnStation='" + turnStation + '\'' +
				", weekStartTime='" + weekStartTime + '\'' +
				", weekLastTime='" + weekLastTime + '\'' +
				", saturStartTime='" + saturStartTime + '\'' +
				", saturLastTime='" + saturLastTime + '\'' +
				", holiStartTime='" + holiStartTime + '\'' +
				", holiLastTime='" + holiLastTime + '\'' +
				", company='" + company + '\'' +
				", tel='" + tel + '\'' +
				", fax='" + fax + '\'' +
				", routeTemp='" + routeTemp + '\'' +
				", routeColor='" + routeColor + '\'' +
				", routeSequence=" + routeSequence +
				", stationId='" + stationId + '\'' +
				", stationIdSub='" + stationIdSub + '\'' +
				", stationQr='" + stationQr + '\'' +
				", stationName='" + stationName + '\'' +
				", stationArea='" + stationArea + '\'' +
				", stationType='" + stationType + '\'' +
				", stationTemp='" + stationTemp + '\'' +
				", latX=" + latX +
				", longY=" + longY +
				", stationSequence=" + stationSequence +
				", branch='" + branch + '\'' +
				", stationDistance=" + stationDistance +
				", stationOrder='" + stationOrder + '\'' +
				", routeCategory1='" + routeCategory1 + '\'' +
				", routeCategory2='" + routeCategory2 + '\'' +
				", isLast1='" + isLast1 + '\'' +
				", isLast2='" + isLast2 + '\'' +
				", stopFlag1='" + stopFlag1 + '\'' +
				", stopFlag2='" + stopFlag2 + '\'' +
				", currentStatus1='" + currentStatus1 + '\'' +
				", currentStatus2='" + currentStatus2 + '\'' +
				", scheduleTime1='" + scheduleTime1 + '\'' +
				", scheduleTime2='" + scheduleTime2 + '\'' +
				", currentStationName1='" + currentStationName1 + '\'' +
				", currentStationName2='" + currentStationName2 + '\'' +
				", currentArrivalTime1='" + currentArrivalTime1 + '\'' +
				", currentArrivalTime2='" + currentArrivalTime2 + '\'' +
				", currentPosition1='" + currentPosition1 + '\'' +
				", currentPosition2='" + currentPosition2 + '\'' +
				", remainSeatCnt1='" + remainSeatCnt1 + '\'' +
				", remainSeatCnt2='" + remainSeatCnt2 + '\'' +
				", congestion1='" + congestion1 + '\'' +
				", congestion2='" + congestion2 + '\'' +
				", vehicleId1='" + vehicleId1 + '\'' +
				", vehicleId2='" + vehicleId2 + '\'' +
				", vehicleNumber1='" + vehicleNumber1 + '\'' +
				", vehicleNumber2='" + vehicleNumber2 + '\'' +
				", routeDestName='" + routeDestName + '\'' +
				", routeInfo='" + routeInfo + '\'' +
				", nextStationName='" + nextStationName + '\'' +
				", endStation='" + endStation + '\'' +
				", door='" + door + '\'' +
				", upDownName='" + upDownName + '\'' +
				", drivingYn='" + drivingYn + '\'' +
				", routeRealCount=" + routeRealCount +
				", upDown='" + upDown + '\'' +
				", stationDiff='" + stationDiff + '\'' +
				", stationUp='" + stationUp + '\'' +
				", stationUpEnd='" + stationUpEnd + '\'' +
				", stationDown='" + stationDown + '\'' +
				", stationDownEnd='" + stationDownEnd + '\'' +
				", upVehicleNumber='" + upVehicleNumber + '\'' +
				", downVehicleNumber='" + downVehicleNumber + '\'' +
				", sectDistance='" + sectDistance + '\'' +
				", sectDistanceAdd='" + sectDistanceAdd + '\'' +
				", sectDistanceMinute='" + sectDistanceMinute + '\'' +
				", startLatX=" + startLatX +
				", startLongY=" + startLongY +
				", currentLatX=" + currentLatX +
				", currentLongY=" + currentLongY +
				", targetLatX=" + targetLatX +
				", targetLongY=" + targetLongY +
				", allDistance=" + allDistance +
				", moveDistance=" + moveDistance +
				", remainingDistance=" + remainingDistance +
				", speed=" + speed +
				", id=" + id +
				", saveType='" + saveType + '\'' +
				", saveKey='" + saveKey + '\'' +
				", viewName='" + viewName + '\'' +
				", regDate='" + regDate + '\'' +
				", regSelectDate='" + regSelectDate + '\'' +
				", regSelectTime='" + regSelectTime + '\'' +
				", useYn='" + useYn + '\'' +
				", alarmTime='" + alarmTime + '\'' +
				", day1='" + day1 + '\'' +
				", day2='" + day2 + '\'' +
				", day3='" + day3 + '\'' +
				", day4='" + day4 + '\'' +
				", day5='" + day5 + '\'' +
				", day6='" + day6 + '\'' +
				", day7='" + day7 + '\'' +
				", errorType='" + errorType + '\'' +
				", errorMessage='" + errorMessage + '\'' +
				", widgetUse='" + widgetUse + '\'' +
				", colorTitle='" + colorTitle + '\'' +
				", colorContent='" + colorContent + '\'' +
				", voRoute=" + voRoute +
				", voStation=" + voStation +
				", voReal=" + voReal +
				", list=" + list +
				'}';
	}

	@Override
	public int describeContents() {
		// None of the fields is a file descriptor, and nested records and list elements are
		// written through this same class, so there is nothing to flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Values are matched by position only: the read order in BaseVo(Parcel) must stay the same.
		dest.writeString(this.region);
		// writeString carries null as well as text, so a field set to null arrives as null rather
		// than "".
		dest.writeString(this.routeType);
		dest.writeString(this.routeId);
		dest.writeString(this.routeIdSub);
		dest.writeString(this.routeNumber);
		dest.writeString(this.routeNumberSub);
		dest.writeString(this.routeClass);
		dest.writeString(this.routeDirection);
		dest.writeString(this.routeArea);
		dest.writeString(this.distance);
		dest.writeString(this.drivingCount);
		dest.writeString(this.weekInterval);
		dest.writeString(this.saturInterval);
		dest.writeString(this.holiInterval);
		dest.writeString(this.startStationId);
		dest.writeString(this.startStation);
		dest.writeString(this.lastStationId);
		dest.writeString(this.lastStation);
		dest.writeString(this.turnStationId);
		dest.writeString(this.turnStation);
		dest.writeString(this.weekStartTime);
		dest.writeString(this.weekLastTime);
		dest.writeString(this.saturStartTime);
		dest.writeString(this.saturLastTime);
		dest.writeString(this.holiStartTime);
		dest.writeString(this.holiLastTime);
		dest.writeString(this.company);
		dest.writeString(this.tel);
		dest.writeString(this.fax);
		dest.writeString(this.routeTemp);
		dest.writeString(this.routeColor);
		// writeInt here pairs with readInt at the same position in the constructor. If a field
		// changes type, both sides must change together, because reading an int where a double was
		// written consumes the wrong number of bytes and shifts every later field.
		dest.writeInt(this.routeSequence);
		dest.writeString(this.stationId);
		dest.writeString(this.stationIdSub);
		dest.writeString(this.stationQr);
		dest.writeString(this.stationName);
		dest.writeString(this.stationArea);
		dest.writeString(this.stationType);
		dest.writeString(this.stationTemp);
		// Nothing checks the order at runtime. If latX and longY were swapped only here, a record
		// written with 1.5 and 2.5 would read back with the two values exchanged, and no error
		// would be raised.
		dest.writeDouble(this.latX);
		dest.writeDouble(this.longY);
		dest.writeInt(this.stationSequence);
		dest.writeString(this.branch);
		dest.writeDouble(this.stationDistance);
		dest.writeString(this.stationOrder);
		dest.writeString(this.routeCategory1);
		dest.writeString(this.routeCategory2);
		dest.writeString(this.isLast1);
		dest.writeString(this.isLast2);
		dest.writeString(this.stopFlag1);
		dest.writeString(this.stopFlag2);
		dest.writeString(this.currentStatus1);
		dest.writeString(this.currentStatus2);
		dest.writeString(this.scheduleTime1);
		dest.writeString(this.scheduleTime2);
		dest.writeString(this.currentStationName1);
		dest.writeString(this.currentStationName2);
		dest.writeString(this.currentArrivalTime1);
		dest.writeString(this.currentArrivalTime2);
		dest.writeString(this.currentPosition1);
		dest.writeString(this.currentPosition2);
		dest.writeString(this.remainSeatCnt1);
		dest.writeString(this.remainSeatCnt2);
		dest.writeString(this.congestion1);
		dest.writeString(this.congestion2);
		dest.writeString(this.vehicleId1);
		dest.writeString(this.vehicleId2);
		dest.writeString(this.vehicleNumber1);
		dest.writeString(this.vehicleNumber2);
		dest.writeString(this.routeDestName);
		dest.writeString(this.routeInfo);
		dest.writeString(this.nextStationName);
		dest.writeString(this.endStation);
		dest.writeString(this.door);
		dest.writeString(this.upDownName);
		dest.writeString(this.drivingYn);
		dest.writeInt(this.routeRealCount);
		dest.writeString(this.upDown);
		dest.writeString(this.stationDiff);
		dest.writeString(this.stationUp);
		dest.writeString(this.stationUpEnd);
		dest.writeString(this.stationDown);
		dest.writeString(this.stationDownEnd);
		dest.writeString(this.upVehicleNumber);
		dest.writeString(this.downVehicleNumber);
		dest.writeString(this.sectDistance);
		dest.writeString(this.sectDistanceAdd);
		dest.writeString(this.sectDistanceMinute);
		dest.writeDouble(this.startLatX);
		dest.writeDouble(this.startLongY);
		dest.writeDouble(this.currentLatX);
		dest.writeDouble(this.currentLongY);
		dest.writeDouble(this.targetLatX);
		dest.writeDouble(this.targetLongY);
		dest.writeDouble(this.allDistance);
		dest.writeDouble(this.moveDistance);
		dest.writeDouble(this.remainingDistance);
		dest.writeDouble(this.speed);
		// id sits after the ten distance doubles and is read back at the same point, so a schedule
		// sent through an Intent keeps its id only while every field before it stays aligned.
		dest.writeInt(this.id);
		dest.writeString(this.saveType);
		dest.writeString(this.saveKey);
		dest.writeString(this.viewName);
		dest.writeString(this.regDate);
		dest.writeString(this.regSelectDate);
		dest.writeString(this.regSelectTime);
		dest.writeString(this.useYn);
		dest.writeString(this.alarmTime);
		// The schedule fields (id, useYn, alarmTime and day1 to day7) all travel in the parcel, so
		// a record placed in an Intent's VO extra keeps them once parceled.
		dest.writeString(this.day1);
		dest.writeString(this.day2);
		dest.writeString(this.day3);
		dest.writeString(this.day4);
		dest.writeString(this.day5);
		dest.writeString(this.day6);
		dest.writeString(this.day7);
		dest.writeString(this.errorType);
		dest.writeString(this.errorMessage);
		dest.writeString(this.widgetUse);
		dest.writeString(this.colorTitle);
		dest.writeString(this.colorContent);
		// writeParcelable stores the class name and then the record, or only a null marker for a
		// null field, so every nested record is a full recursive write of its own fields and
		// nested records.
		dest.writeParcelable(this.voRoute, flags);
		dest.writeParcelable(this.voStation, flags);
		dest.writeParcelable(this.voReal, flags);
		// writeTypedList stores the size (-1 for a null list) and then each element without a
		// class name. Elements therefore always come back as plain BaseVo built by CREATOR, and a
		// null element comes back null.
		dest.writeTypedList(this.list);
	}

	/**
	 * CREATOR reaches this with the parcel positioned at the start of a record written by
	 * writeToParcel. The field initializers have already run, but every field is then overwritten
	 * by the value read, so the "" defaults do not survive a parcel that carried null.
	 */
	protected BaseVo(Parcel in) {
		this.region = in.readString();
		this.routeType = in.readString();
		this.routeId = in.readString();
		this.routeIdSub = in.readString();
		this.routeNumber = in.readString();
		this.routeNumberSub = in.readString();
		this.routeClass = in.readString();
		this.routeDirection = in.readString();
		this.routeArea = in.readString();
		this.distance = in.readString();
		this.drivingCount = in.readString();
		this.weekInterval = in.readString();
		this.saturInterval = in.readString();
		this.holiInterval = in.readString();
		this.startStationId = in.readString();
		this.startStation = in.readString();
		this.lastStationId = in.readString();
		this.lastStation = in.readString();
		this.turnStationId = in.readString();
		this.turnStation = in.readString();
		this.weekStartTime = in.readString();
		this.weekLastTime = in.readString();
		this.saturStartTime = in.readString();
		this.saturLastTime = in.readString();
		this.holiStartTime = in.readString();
		this.holiLastTime = in.readString();
		this.company = in.readString();
		this.tel = in.readString();
		this.fax = in.readString();
		this.routeTemp = in.readString();
		this.routeColor = in.readString();
		this.routeSequence = in.readInt();
		this.stationId = in.readString();
		this.stationIdSub = in.readString();
		this.stationQr = in.readString();
		this.stationName = in.readString();
		this.stationArea = in.readString();
		this.stationType = in.readString();
		this.stationTemp = in.readString();
		this.latX = in.readDouble();
		this.longY = in.readDouble();
		this.stationSequence = in.readInt();
		this.branch = in.readString();
		this.stationDistance = in.readDouble();
		this.stationOrder = in.readString();
		this.routeCategory1 = in.readString();
		this.routeCategory2 = in.readString();
		this.isLast1 = in.readString();
		this.isLast2 = in.readString();
		this.stopFlag1 = in.readString();
		this.stopFlag2 = in.readString();
		this.currentStatus1 = in.readString();
		this.currentStatus2 = in.readString();
		this.scheduleTime1 = in.readString();
		this.scheduleTime2 = in.readString();
		this.currentStationName1 = in.readString();
		this.currentStationName2 = in.readString();
		this.currentArrivalTime1 = in.readString();
		this.currentArrivalTime2 = in.readString();
		this.currentPosition1 = in.readString();
		this.currentPosition2 = in.readString();
		this.remainSeatCnt1 = in.readString();
		this.remainSeatCnt2 = in.readString();
		this.congestion1 = in.readString();
		this.congestion2 = in.readString();
		this.vehicleId1 = in.readString();
		this.vehicleId2 = in.readString();
		this.vehicleNumber1 = in.readString();
		this.vehicleNumber2 = in.readString();
		this.routeDestName = in.readString();
		this.routeInfo = in.readString();
		this.nextStationName = in.readString();
		this.endStation = in.readString();
		this.door = in.readString();
		this.upDownName = in.readString();
		this.drivingYn = in.readString();
		this.routeRealCount = in.readInt();
		this.upDown = in.readString();
		this.stationDiff = in.readString();
		this.stationUp = in.readString();
		this.stationUpEnd = in.readString();
		this.stationDown = in.readString();
		this.stationDownEnd = in.readString();
		this.upVehicleNumber = in.readString();
		this.downVehicleNumber = in.readString();
		this.sectDistance = in.readString();
		this.sectDistanceAdd = in.readString();
		this.sectDistanceMinute = in.readString();
		this.startLatX = in.readDouble();
		this.startLongY = in.readDouble();
		this.currentLatX = in.readDouble();
		this.currentLongY = in.readDouble();
		this.targetLatX = in.readDouble();
		this.targetLongY = in.readDouble();
		this.allDistance = in.readDouble();
		this.moveDistance = in.readDouble();
		this.remainingDistance = in.readDouble();
		this.speed = in.readDouble();
		this.id = in.readInt();
		this.saveType = in.readString();
		this.saveKey = in.readString();
		this.viewName = in.readString();
		this.regDate = in.readString();
		this.regSelectDate = in.readString();
		this.regSelectTime = in.readString();
		this.useYn = in.readString();
		this.alarmTime = in.readString();
		this.day1 = in.readString();
		this.day2 = in.readString();
		this.day3 = in.readString();
		this.day4 = in.readString();
		this.day5 = in.readString();
		this.day6 = in.readString();
		this.day7 = in.readString();
		this.errorType = in.readString();
		this.errorMessage = in.readString();
		this.widgetUse = in.readString();
		this.colorTitle = in.readString();
		this.colorContent = in.readString();
		// The class loader that loaded BaseVo is passed so the class name stored by
		// writeParcelable resolves to this class; a field written as null comes back null.
		this.voRoute = in.readParcelable(BaseVo.class.getClassLoader());
		this.voStation = in.readParcelable(BaseVo.class.getClassLoader());
		this.voReal = in.readParcelable(BaseVo.class.getClassLoader());
		// Returns null when the writer stored -1 for a null list, otherwise a new ArrayList filled
		// element by element through CREATOR.
		this.list = in.createTypedArrayList(BaseVo.CREATOR);
	}

	/**
	 * Parcelable requires a public static field named CREATOR. Intent extras use it to rebuild a
	 * BaseVo, and createTypedArrayList uses it for list elements.
	 */
	public static final Parcelable.Creator<BaseVo> CREATOR = new Parcelable.Creator<BaseVo>() {
		@Override
		public BaseVo createFromParcel(Parcel source) {
			// Each call builds a new record, so a BaseVo taken from an Intent is a separate object
			// from the one the sender put in.
			return new BaseVo(source);
		}
		@Override
		public BaseVo[] newArray(int size) {
			// Returns an array of nulls; the caller fills the slots.
			return new BaseVo[size];
		}
	};
}

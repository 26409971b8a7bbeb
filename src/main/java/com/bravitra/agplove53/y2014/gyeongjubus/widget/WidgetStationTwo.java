/*
 * Home-screen widget that shows live arrival info for one saved bus station and route. Each widget
 * instance reads its station record from the stored object "widget_pref_<id>". The station title
 * tap opens the station screen. The body tap starts a background fetch through the region's bus
 * API. The alarm tap does the same fetch and then opens an alarm dialog once. onReceive fills the
 * shared fields (context, views, manager, widget id). Those fields are what loadRealTimeData,
 * StationRealTask and updateWidgetView read later, so every path begins with onReceive.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

import lib.async.task.BaseAsyncTask;

public class WidgetStationTwo extends AppWidgetProvider {

	public static String TAG = WidgetStationTwo.class.getSimpleName();
	/**
	 * Shared by every instance so repeated "no alarm" notices reuse one Toast and replace its text
	 * instead of queuing several.
	 */
	public static Toast mToast = null;

	/**
	 * Set in onReceive and read by the task callbacks and the delayed Runnable, which have no
	 * parameters of their own.
	 */
	Context context;
	RemoteViews remoteViews;

	/**
	 * Starts at 0, the value of AppWidgetManager.INVALID_APPWIDGET_ID. It stays invalid until a
	 * broadcast carries a single EXTRA_APPWIDGET_ID.
	 */
	int widgetId = 0;
	AppWidgetManager appWidgetManager = null;
	StationRealTask task;
	/**
	 * Set only by requestAlarm and consumed once by updateWidgetView or by onPostExecute after an
	 * error, so a plain reload never opens the dialog.
	 */
	boolean alarmRequested = false;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		LogUtil.i(TAG, "999999오전 10:35_26_onUpdate=" + appWidgetIds.length);

		// Passing a null list draws the title, the touch prompt and the three click handlers
		// without fetching anything; data loads only after a tap.
		for(int i=0; i<appWidgetIds.length; i++){
			int widgetId = appWidgetIds[i];
			// Each widget gets its own view, so one widget's message and click handlers do not
			// carry over into the next.
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_widget_station_two);
			updateWidgetView(context, appWidgetManager, widgetId, null);

		}
	}
	@Override
	public void onEnabled(Context context) {
		LogUtil.i(TAG, "999999오전 10:35_36_onEnabled=");

	}

	@Override
	public void onDisabled(Context context) {
		LogUtil.i(TAG, "999999오전 10:35_41_onDisabled=");


	}
	@Override
	public void onAppWidgetOptionsChanged(Context context,						AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
		LogUtil.i(TAG, "abcdefg오후 WidgetTwo onAppWidgetOptionsChanged appWidgetId=" + appWidgetId);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A new RemoteViews is built on each broadcast, so only the changes this call makes are
		// pushed with updateAppWidget.
		this.context = context;
		remoteViews = new RemoteViews(
				context.getPackageName(), R.layout.activity_widget_station_two);
		appWidgetManager = AppWidgetManager.getInstance(context);
		// System broadcasts such as update carry EXTRA_APPWIDGET_IDS rather than this single id.
		// For those, widgetId stays 0 (invalid) and the event goes straight to the base class,
		// which calls onUpdate.
		if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
		{
			widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		String action = intent.getAction();
		LogUtil.i(TAG, "999999오전action=" + action + ", widgetId=" + widgetId);
		if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			super.onReceive(context, intent);
			return;
		}

		if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action))
		{
			LogUtil.i(TAG, "999999오전 12:26_105_onReceive=android.appwidget.action.APPWIDGET_UPDATE");
		}
		else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action))
		{
			LogUtil.i(TAG, "999999오전 12:26_107_onReceive=android.appwidget.action.APPWIDGET_UPDATE_OPTIONS");
		}
		else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action))
		{
			LogUtil.i(TAG, "999999오전 4:37_63_onReceive=android.appwidget.action.APPWIDGET_DELETED");
			// Removes the per-widget station record so a later widget that gets the same id starts
			// without one.
			boolean ret = SharedPrefUtil.deleteObjectFromFile(context, "widget_pref_" + widgetId);
			LogUtil.i(TAG, "오후 7:51_69_onReceive=ret=" + ret);
		}
		else if(ACTION_RELOAD2.equals(action))
		{
			loadRealTimeData();
		}

		else if(ACTION_ALARM2.equals(action)) {
			requestAlarm();
		}

		else if(ACTION_START2.equals(action))
		{
			openStationActivity(context);
		}
		else {

			LogUtil.i(TAG, "999999오전 12:27_121_onReceive=OTHER=" + action);
		}
		// The base class is still called so it can dispatch standard actions to onUpdate,
		// onDeleted and the other callbacks.
		super.onReceive(context, intent);
	}

	/**
	 * The flag must be set before the fetch starts, because updateWidgetView checks it once the
	 * results arrive.
	 */
	private void requestAlarm(){
		alarmRequested = true;
		loadRealTimeData();
	}
	private  void openStationActivity(Context context){
		LogUtil.i(TAG, "abcdefg오후 callStartActivity=" + widgetId);
		// With no saved record the widget is redrawn, which shows the error message instead of
		// opening the screen; otherwise the stored object is passed as the "VO" extra.
		BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + widgetId);
		if(vo == null)  {
			updateWidgetView(context, appWidgetManager, widgetId, new ArrayList<BaseVo>());
			return;
		}
		Intent launcherActivityIntent = new Intent(context, StationReal.class);
		launcherActivityIntent.setAction(Intent.ACTION_MAIN);
		// NEW_TASK is required to start an activity from a receiver context.
		launcherActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		launcherActivityIntent.putExtra("VO", (Parcelable) vo);
		context.startActivity(launcherActivityIntent);
	}

	/**
	 * The three actions are matched in onReceive; each is tied to one tappable view in
	 * updateWidgetView.
	 */
	private static final String ACTION_RELOAD2 = "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD2";
	private static final String ACTION_ALARM2 = "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM2";
	private static final String ACTION_START2 = "com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START2";

	 void loadRealTimeData() {

		// In data saving mode no fetch is made; the user is sent to this app's background data
		// settings and the widget shows the reason.
		if(CommonUtil.getDataSavingMode(context)){
			// The toast and message are posted 10 ms later on the main looper, so they run after
			// onReceive and the settings activity start have returned.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, R.string.msg_data_saving_mode, Toast.LENGTH_SHORT).show();
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_data_saving_mode));
					appWidgetManager.updateAppWidget(widgetId, remoteViews);

				}
			}, 10);
			Intent intent = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS,
					Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			return;
		}

		// Any earlier fetch is cancelled first so only the latest request can redraw the widget.
		if(task != null) {
			task.cancel(true);
			task = null;
		}
		task = new StationRealTask();
		task.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}

	void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, ArrayList<BaseVo> rList) {

		LogUtil.i(TAG, "999999오전 10:49_90_updateAppWidget=" + appWidgetId);

		// Guards against drawing for id 0, which onReceive can pass on from broadcasts that lack a
		// single id.
		if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

		// A missing station record or a missing route inside it gives the same result. The time
		// and place text are cleared, widget_error is shown, the spinner is hidden, and the method
		// returns before any click handler is set.
		BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);
		if(vo == null) {
			LogUtil.i(TAG, "오전 8:07_207_updateAppWidget=vo가 null 임");
			remoteViews.setTextViewText(R.id.tvRouteTime, "");
			remoteViews.setTextViewText(R.id.tvRoutePlace, "");
			remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.widget_error));
			remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			return;
		}
		BaseVo voRoute = vo.getVoRoute();
		if(voRoute == null) {
			LogUtil.i(TAG, "오전 8:07_207_updateAppWidget=voRoute 가 null 임");
			remoteViews.setTextViewText(R.id.tvRouteTime, "");
			remoteViews.setTextViewText(R.id.tvRoutePlace, "");
			remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.widget_error));
			remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			return;
		}

		Intent intentReload = new Intent(context, WidgetStationTwo.class);
		intentReload.setAction(ACTION_RELOAD2);
		intentReload.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Setting data to the intent's own URI keeps the PendingIntents distinct per widget and
		// action, even though all three use the widget id as request code. FLAG_UPDATE_CURRENT
		// then refreshes the extras of a matching one.
		intentReload.setData(Uri.parse(intentReload.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent piReload = PendingIntent.getBroadcast(context, appWidgetId, intentReload, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.RLMain, piReload);

		Intent intentAlarm = new Intent(context, WidgetStationTwo.class);
		intentAlarm.setAction(ACTION_ALARM2);
		intentAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentAlarm.setData(Uri.parse(intentAlarm.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent piAlarm = PendingIntent.getBroadcast(context, appWidgetId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.ibAlarm, piAlarm);

		Intent intentStart = new Intent(context, WidgetStationTwo.class);
		intentStart.setAction(ACTION_START2);
		intentStart.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentStart.setData(Uri.parse(intentStart.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent piStart = PendingIntent.getBroadcast(context, appWidgetId, intentStart, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteViews.setOnClickPendingIntent(R.id.tvStationName, piStart);


		// "#00ffffff" has alpha 00, so the default is fully transparent. Colours are used only
		// when the validator accepts the stored hex strings.
		int colorTitle= Color.parseColor("#00ffffff");
		int colorContent = Color.parseColor("#00ffffff");

		if(CommonUtil.HexColorValidator(vo.getColorTitle())){
			colorTitle = Color.parseColor(vo.getColorTitle());
		}
		if(CommonUtil.HexColorValidator(vo.getColorContent())){
			colorContent = Color.parseColor(vo.getColorContent());
		}
		remoteViews.setInt(R.id.tvStationName, "setBackgroundColor", colorTitle);
		remoteViews.setInt(R.id.tvRouteNumber, "setBackgroundColor", colorContent);
		remoteViews.setInt(R.id.tvRoutePlace, "setBackgroundColor", colorContent);
		remoteViews.setInt(R.id.tvRouteTime, "setBackgroundColor", colorContent);
		remoteViews.setInt(R.id.ibAlarm, "setBackgroundColor", colorContent);

		// Labels combine name and code. With station name "Main", region name "N" and QR "12", the
		// title is "Main[N12]". Route "7" of type name "T" becomes "7 [NT]". Empty fields drop out
		// but the brackets remain.
		String regionName = CommonUtil.getRegionName(vo.getRegion());
		String routeTypeName = "";
		String routeNumber = "";
		String stationQr = "";
		String stationName = "";
		String currentStatus = "";


		if (!TextUtils.isEmpty(voRoute.getRouteType())){
			routeTypeName = CommonUtil.getRouteTypeName(voRoute.getRouteType());
		}

		if (!TextUtils.isEmpty(voRoute.getRouteNumber())){
			routeNumber = voRoute.getRouteNumber();
		}

		if (!TextUtils.isEmpty(vo.getStationQr())){
			stationQr = vo.getStationQr();
		}

		if (!TextUtils.isEmpty(vo.getStationName())){
			stationName = vo.getStationName();
		}
		String sStationName = stationName + "[" + regionName + stationQr+"]";
		String routeNamePlate = routeNumber+ " [" + regionName + routeTypeName+"]";

		remoteViews.setTextViewText(R.id.tvStationName, sStationName);
		remoteViews.setTextViewText(R.id.tvRouteNumber, routeNamePlate);
		remoteViews.setTextViewText(R.id.tvRouteTime, context.getString(R.string.msg_touch));
		remoteViews.setTextViewText(R.id.tvRoutePlace, "");

		// A null list means no fetch has happened yet, so the touch prompt set above stays
		// visible.
		if (rList == null) {
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			return;
		}



		// Only the first arrival in the list is shown.
		if (rList.size() > 0) {

			BaseVo vo1 = rList.get(0);

			String currentPosition1  = "";
			String cur1Time1  = "";
			String scheduleTime1  = "";
			String sCongestion1  = "";
			String sRemainSeatCnt1  = "";
			String sIsLast1  = "";
			String sRouteCategory1  = "";


			if(TextUtils.isEmpty(vo1.getCurrentStatus1()) ){
				currentStatus = "";
			}else currentStatus = vo1.getCurrentStatus1();

			// Status "OK" means a live arrival. Position becomes the count plus msg_place_before,
			// with the current stop name on a second line in brackets.
			if("OK".equals(currentStatus)){

				if(TextUtils.isEmpty(vo1.getCurrentPosition1())){
					currentPosition1 = "";
				}else currentPosition1 = vo1.getCurrentPosition1() + context.getString(R.string.msg_place_before) ;

				if(!TextUtils.isEmpty(vo1.getCurrentStationName1())){
					currentPosition1 = currentPosition1 + "\n[ " + vo1.getCurrentStationName1() + " ]";
				}

				if(TextUtils.isEmpty(vo1.getCurrentArrivalTime1())){
					cur1Time1 = "";
				}else cur1Time1 = vo1.getCurrentArrivalTime1();

				if (!TextUtils.isEmpty(cur1Time1)) {
					// Time units differ by region. "001" is converted by parserSecondtoTime. "003"
					// is used as given. "002" and every other code get msg_minute appended, so "5"
					// becomes "5" followed by that suffix.
					switch (vo1.getRegion()) {
						case "001":
							cur1Time1 = CommonUtil.parserSecondtoTime(cur1Time1);
							break;
						case "002":
							cur1Time1 = TextUtils.isEmpty(cur1Time1) ? "" : cur1Time1 + context.getResources().getString(R.string.msg_minute);
							break;
						case "003":
							cur1Time1 = TextUtils.isEmpty(cur1Time1) ? "" : cur1Time1;
							break;
						default:
							cur1Time1 = TextUtils.isEmpty(cur1Time1) ? "" : cur1Time1 + context.getResources().getString(R.string.msg_minute);
							break;
					}
				} else {
					cur1Time1 = "";
				}
			}else {
				// 도착 정보가 없으면 운행 상태(기점 대기, 회차 대기, 운행 종료 등) 표시.
				if (TextUtils.isEmpty(currentStatus) || "EMPTY".equals(currentStatus)) {
					cur1Time1 = context.getString(R.string.msg_arrive_no_info);
				}else if ("START".equals(currentStatus)) {
					cur1Time1 = context.getString(R.string.msg_route_start_stand_by);
				}else if ("TURN".equals(currentStatus)) {
					cur1Time1 = context.getString(R.string.msg_route_turn_waiting);
				}else if ("END".equals(currentStatus)) {
					cur1Time1 = context.getString(R.string.msg_route_end);
				}
				cur1Time1 = TextUtils.isEmpty(cur1Time1) ? "" : cur1Time1;
				currentPosition1 = "";
				scheduleTime1 = (TextUtils.isEmpty(vo1.getScheduleTime1()) ? "" : "\n[ " + vo1.getScheduleTime1()+ " ]");
			}

			// A seat count is formatted only when it is present, not "-1", and a vehicle id
			// exists, for example "[12] ".
			if (TextUtils.isEmpty(vo1.getRemainSeatCnt1())) {//잔여좌석
				sRemainSeatCnt1 = "";
			}else if (!"-1".equals(vo1.getRemainSeatCnt1()) && !TextUtils.isEmpty(vo1.getVehicleId1())) {
				sRemainSeatCnt1 = "[" + vo1.getRemainSeatCnt1() +"] ";
			} else sRemainSeatCnt1 = "";

			//혼잡도
			if(TextUtils.isEmpty(vo1.getCongestion1())) sCongestion1 = "";
			else {
				// Congestion "0" and "-1" mean nothing to show. Other codes are named per region
				// only when a vehicle id is present.
				switch (vo1.getCongestion1()) {
					case "0":
					case "-1":
						sCongestion1 ="";
						break;
					default:
						if (!TextUtils.isEmpty(vo1.getVehicleId1())) {
							sCongestion1 = CommonUtil.getCongestionName(vo1.getRegion(), vo1.getCongestion1());
							sCongestion1 = TextUtils.isEmpty(sCongestion1) ? "" : "[ " + sCongestion1 + " ] " ;
						} else {
							sCongestion1 = "";
						}
						break;
				}
			}
			//막차
			if("1".equals(vo1.getIsLast1()) ) {
				sIsLast1 = "[" + context.getResources().getString(R.string.msg_last_route) + "] ";
			} else sIsLast1 = "";

			//차량정보
			if("1".equals(vo1.getRouteCategory1()) ) {
				sRouteCategory1 = "[" + context.getResources().getString(R.string.msg_low_floor) + "] ";
			} else if("4".equals(vo1.getRouteCategory1())) {
				sRouteCategory1 = "" ;
			} else {
				sRouteCategory1 = "";
			}

			remoteViews.setTextViewText(R.id.tvRouteTime, cur1Time1);
			remoteViews.setTextViewText(R.id.tvRoutePlace, currentPosition1+scheduleTime1);
		} else {
			remoteViews.setTextViewText(R.id.tvRouteTime, context.getResources().getString(R.string.msg_arrive_info));
			remoteViews.setTextViewText(R.id.tvRoutePlace, context.getResources().getString(R.string.msg_no_title));
		}

		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);

		//alarm 설정인 경우에는 다이얼로그 창 띄워주고 1회 적용시킨다
		if (alarmRequested){
			alarmRequested = false;
			//시간이 없다면 dialog 창을 띄우지 않는다.
			if (rList.size() == 0 || !"OK".equals(rList.get(0).getCurrentStatus1()) ) {

				if (mToast == null) {
					mToast = Toast.makeText(context, R.string.msg_station_route_no_alarm, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(R.string.msg_station_route_no_alarm);
				}
				mToast.show();

				return;
			}
			Intent intent = new Intent(context, StationRealDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("S_ALARM_CALL_CLASS", "ACTIVITY");
			intent.putExtra("S_ALARM_CALL_TYPE", "ONE");

			intent.putExtra("S_SCHEDULE_YN", "N");
			intent.putExtra("S_ARRIVAL_YN", "N");
			// When B_WIDGET_USE_YN is set, the fetched vehicle id is copied into the stored route
			// so the dialog gets the current bus.
			if(AppConstants.B_WIDGET_USE_YN) {
				vo.getVoRoute().setVehicleId1(rList.get(0).getVehicleId1());
			}

			intent.putExtra("VO", (Parcelable) vo);
			context.startActivity(intent);
		}
	}
	/**
	 * Fetches arrivals off the main thread and reports three UI states through onProgressUpdate
	 * before onPostExecute redraws.
	 */
	private class StationRealTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

		/**
		 * Set when the fetch throws, so onPostExecute skips the redraw and leaves the error
		 * message shown by progress "3".
		 */
		private Exception lastError;

		@Override
		protected void onCancelled() {
			super.onCancelled();
			publishProgress("3", "");
			LogUtil.i(TAG, "2018-07-02_오전 9:40_138=onCancelled");

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<BaseVo> doInBackground(String... params) {
			publishProgress("1");
			ArrayList<BaseVo> rList = new ArrayList<>();

			try {
				BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + widgetId);
				BaseVo voRoute = vo.getVoRoute();

				// The region code picks the API. Incheon takes the route number where the others
				// take the station order.
				switch (vo.getRegion()){
					case "001":
						rList=SeoulBusApi.seoulStationRealOnlyCommon(context, vo.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
						break;
					case "002":
						rList=GyeonggiBusApi.gyeonggiStationRealOnlyCommon(context, vo.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
						break;
					case "003":
						rList=IncheonBusApi.incheonStationRealOnlyCommon(context, vo.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getRouteNumber());
						break;
					default:
						// The default region is fetched only when B_WIDGET_USE_YN is false;
						// otherwise the empty list is returned.
						if(!AppConstants.B_WIDGET_USE_YN) {
							rList = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, vo.getStationId(), vo.getStationQr(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getVehicleId1());
						}
						break;
				}
				publishProgress("2");

			} catch (Exception e) {
				lastError = e;

				rList = new ArrayList<>();
				e.printStackTrace();

				String sError =  context.getString(R.string.msg_data_try_again_later);
				if (e instanceof ErrorException) {
					sError =  ErrorMessages.getErrorMessage(e.getMessage());

				}
				publishProgress("3", sError);
			}
			return rList;
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> rList) {
			super.onPostExecute(rList);

			// On error only the one-shot alarm flag is cleared, so a failed alarm fetch does not
			// carry over to the next reload.
			if (lastError != null) {
				if(alarmRequested)
				alarmRequested = false;

			} else {
				updateWidgetView(context, appWidgetManager, widgetId, rList);
			}

		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			LogUtil.i(TAG, "오전 6:40_424_onProgressUpdate=" + values[0]);
			// 1: 로딩 시작, 2: 로딩 끝(성공), 3: 로딩 끝(에러)
			switch (values[0]) {
				// "1" shows the spinner and loading text and clears the old time and place. "2"
				// hides both. "3" hides the route label and shows values[1] as the error.
				case "1":
					remoteViews.setViewVisibility(R.id.tvRouteNumber, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvRouteTime, "");
					remoteViews.setTextViewText(R.id.tvRoutePlace, "");
					remoteViews.setViewVisibility(R.id.pbLoading, View.VISIBLE);
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_dataing));
					break;
				case "2":
					remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
					remoteViews.setViewVisibility(R.id.tvMessage, View.GONE);
					remoteViews.setTextViewText(R.id.tvMessage, "");
					break;
				case "3":
					remoteViews.setViewVisibility(R.id.tvRouteNumber, View.INVISIBLE);
					remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, values[1]);
					break;
			}
			// Each step is pushed immediately, since the views are only sent to the launcher
			// through updateAppWidget.
			appWidgetManager.updateAppWidget(widgetId, remoteViews);

		}
	}
}

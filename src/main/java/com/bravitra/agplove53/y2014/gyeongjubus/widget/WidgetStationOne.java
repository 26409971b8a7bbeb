/*
 * Drives a home-screen bus-arrival widget that shows one saved station and route and refreshes it
 * on demand. Each broadcast goes through onReceive, which stores the context, a fresh RemoteViews
 * and the widget id in fields, then routes reload, alarm and open-detail actions. A reload runs
 * StationRealTask, which reads the saved object for the widget id, calls the API for its region
 * code, and pushes loading and error states through onProgressUpdate. When the task finishes,
 * updateWidgetView redraws the whole widget from the saved object and the first result. An alarm
 * request then either shows a toast or opens StationRealDialog.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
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

/**
 * Every method reads the fields set at the top of onReceive, so onReceive must run before any of
 * them; onUpdate is reached through super.onReceive after those fields are set.
 */
public class WidgetStationOne extends AppWidgetProvider {
	public static final String TAG = WidgetStationOne.class.getSimpleName();
	/**
	 * Static so that repeated alarm taps reuse one Toast and replace its text instead of queuing
	 * several.
	 */
	public static Toast mToast = null;
	Context context;
	RemoteViews views;
	int appWidgetId = 0;
	AppWidgetManager appWidgetManager = null;
	StationRealTask dataTask;
	/**
	 * Set by requestAlarm and cleared on either the error path or the success path, so one tap
	 * leads to at most one toast or dialog.
	 */
	boolean alarmRequested = false;

	/**
	 * Background fetch of arrival data for the widget in appWidgetId; progress codes "1"
	 * (loading), "2" (done) and "3" (error, with a message) drive the widget view from the main
	 * thread.
	 */
	private class StationRealTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

		/**
		 * Non-null only when doInBackground failed; onPostExecute then skips the redraw so the
		 * error message from progress code "3" stays on screen.
		 */
		private Exception error;

		/**
		 * On cancel, code "3" with an empty message hides the route number and spinner and clears
		 * the message text.
		 */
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

			// Shows the spinner and the loading message before the network call starts.
			publishProgress("1");

			ArrayList<BaseVo> results = new ArrayList<BaseVo>();

			try {
				// If nothing is saved for this id, the cast value is null and getVoRoute throws;
				// the catch below then shows the generic retry message.
				BaseVo voSave = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);
				BaseVo voRoute = voSave.getVoRoute();

				// Region code picks the API; "003" passes the route number where the other two
				// pass the station order.
				switch (voSave.getRegion()) {
					case "001":
						results = SeoulBusApi.seoulStationRealOnlyCommon(context, voSave.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
						break;
					case "002":
						results = GyeonggiBusApi.gyeonggiStationRealOnlyCommon(context, voSave.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
						break;
					case "003":
						results = IncheonBusApi.incheonStationRealOnlyCommon(context, voSave.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getRouteNumber());
						break;
					default:
						// When AppConstants.B_WIDGET_USE_YN is true no call is made and results
						// stays empty, so the widget shows the no-arrival-info text.
						if(!AppConstants.B_WIDGET_USE_YN) results = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, voSave.getStationId(), voSave.getStationQr(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getVehicleId1());

						break;
				}

				publishProgress("2");

			} catch (Exception e) {
				// An empty list is returned so onPostExecute never sees null; the error field is
				// what marks the failure.
				error = e;
				results = new ArrayList<>();

				e.printStackTrace();
				String inputMsg = context.getString(R.string.msg_data_try_again_later);

				// An ErrorException message is treated as a key for ErrorMessages; any other
				// exception shows the generic try-again-later string.
				publishProgress("3", e instanceof ErrorException ? ErrorMessages.getErrorMessage(e.getMessage()) : inputMsg);
			}

			return results;
		}

		/**
		 * Runs on the main thread with the list from doInBackground.
		 */
		@Override
		protected void onPostExecute(ArrayList<BaseVo> result) {
			super.onPostExecute(result);

			// 에러가 있는 경우
			if(error != null) {
				// Clears a pending alarm so a later plain reload does not open the alarm dialog.
				if(alarmRequested) {
					alarmRequested = false;
				}
			} else {
				updateWidgetView(context, appWidgetManager, appWidgetId, result);
			}
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			LogUtil.i(TAG, "오전 6:40_424_onProgressUpdate=" + values[0]);

			// Each case only changes parts of the shared views object; updateAppWidget below then
			// pushes the whole object to the widget.
			switch (values[0]) {
				case "1":
					views.setViewVisibility(R.id.tvRouteNumber, View.VISIBLE);
					views.setTextViewText(R.id.tvRouteTime, "");
					views.setTextViewText(R.id.tvRoutePlace, "");
					views.setViewVisibility(R.id.pbLoading, View.VISIBLE);
					views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					views.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_dataing));
					break;
				case "2":
					views.setViewVisibility(R.id.pbLoading, View.GONE);
					views.setViewVisibility(R.id.tvMessage, View.GONE);
					views.setTextViewText(R.id.tvMessage, "");
					break;
				case "3":
					views.setViewVisibility(R.id.tvRouteNumber, View.INVISIBLE);
					views.setViewVisibility(R.id.pbLoading, View.GONE);
					views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					views.setTextViewText(R.id.tvMessage, values[1]);
					break;
			}

			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * The alarm reuses the reload path; the flag makes updateWidgetView follow up once the data
	 * arrives.
	 */
	private void requestAlarm() {
		alarmRequested = true;

		refreshRealtime();
	}

	/**
	 * Opens the station detail screen with the saved object, or redraws the widget with an error
	 * if no object is saved for this id.
	 */
	private void openStationDetail(Context context) {
		LogUtil.i(TAG, "abcdefg오후 callStartActivity=" + appWidgetId);

		BaseVo voSave = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

		// Passing an empty list reaches the null-object branch of updateWidgetView, which shows
		// the widget_error message.
		if(voSave == null) {
			updateWidgetView(context, appWidgetManager, appWidgetId, new ArrayList<BaseVo>());
		} else {
			Intent intent = new Intent(context, StationReal.class);
			intent.setAction(Intent.ACTION_MAIN);
			// NEW_TASK is needed because a broadcast receiver context has no activity task;
			// CLEAR_TOP reuses an existing StationReal instance.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("VO", (Parcelable) voSave);
			context.startActivity(intent);
		}

	}

	/**
	 * In data saving mode no fetch is made; otherwise any running task is cancelled and replaced,
	 * so only one fetch per receiver instance is active.
	 */
	void refreshRealtime(){
		if(CommonUtil.getDataSavingMode(context)) {

			// The toast and message are posted to the main looper about 10 ms later, so the widget
			// update happens on the main thread after the settings screen has been requested.
			Handler mHandler = new Handler(Looper.getMainLooper());
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, R.string.msg_data_saving_mode, Toast.LENGTH_SHORT).show();

					views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					views.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_data_saving_mode));
					appWidgetManager.updateAppWidget(appWidgetId, views);
				}
			}, 10);

			// Opens the system screen for this package's background-data restriction so the user
			// can turn off data saving mode.
			Intent intent = new Intent(android.provider.Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			// Cancelling with interrupt first stops an older task from overwriting the widget
			// after the new one starts.
			if(dataTask != null) {
				dataTask.cancel(true);
				dataTask = null;
			}

			dataTask = new StationRealTask();
			// No parameters are needed; the task reads the widget id and context from the outer
			// fields.
			dataTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new String[0]);
		}
	}

	/**
	 * Rebuilds the whole widget from the object saved for appWidgetId plus the first element of
	 * siteResultFinal; null means labels and click targets only, and an empty list means no
	 * arrival info.
	 */
	void updateWidgetView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, ArrayList<BaseVo> siteResultFinal) {

		LogUtil.i(TAG, "999999오전 10:49_90_updateAppWidget=" + appWidgetId);
		// INVALID_APPWIDGET_ID is 0, so a widget id field that was never set leaves the widget
		// untouched.
		if(appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			return;
		}

		// The object is read again here instead of passed in, so a file deleted or changed since
		// the fetch decides what is shown.
		BaseVo voSave = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

		BaseVo voRoute;

		// Both missing-object and missing-route cases clear the arrival texts, hide the spinner
		// and show widget_error, then stop before any click handlers are set.
		if(voSave == null) {
			LogUtil.i(TAG, "오전 8:07_207_updateAppWidget=vo가 null 임");
			views.setTextViewText(R.id.tvRouteTime, "");
			views.setTextViewText(R.id.tvRoutePlace, "");
			views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			views.setTextViewText(R.id.tvMessage, this.context.getString(R.string.widget_error));
			views.setViewVisibility(R.id.pbLoading, View.GONE);
			appWidgetManager.updateAppWidget(appWidgetId, views);
			return;
		} else {
			voRoute = voSave.getVoRoute();
			if(voRoute == null) {
				LogUtil.i(TAG, "오전 7:29_138_updateAppWidgetView=voRoute 가 null 임");
				views.setTextViewText(R.id.tvRouteTime, "");
				views.setTextViewText(R.id.tvRoutePlace, "");
				views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
				views.setTextViewText(R.id.tvMessage, this.context.getString(R.string.widget_error));
				views.setViewVisibility(R.id.pbLoading, View.GONE);
				appWidgetManager.updateAppWidget(appWidgetId, views);
				return;
			}
		}

		String routePlace = "";
		String routeTime = "";
		String routeNumber = "";

		// 새로고침, 알림, 상세 화면 브로드캐스트를 펜딩 인텐트로 등록한다.
		Intent intentRefresh = new Intent(context, WidgetStationOne.class);
		intentRefresh.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD1");
		intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Putting the intent's own URI into its data makes each action and widget id a distinct
		// intent, so each widget gets its own PendingIntents instead of sharing one.
		intentRefresh.setData(Uri.parse(intentRefresh.toUri(Intent.URI_INTENT_SCHEME)));
		// The widget id as request code together with FLAG_UPDATE_CURRENT keeps the extras current
		// when the PendingIntent already exists.
		PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, appWidgetId, intentRefresh, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.RLMain, pendingIntentRefresh);

		Intent intentAlarm = new Intent(context, WidgetStationOne.class);
		intentAlarm.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM1");
		intentAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentAlarm.setData(Uri.parse(intentAlarm.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent pendingIntentAlarm = PendingIntent.getBroadcast(context, appWidgetId, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.ibAlarm, pendingIntentAlarm);

		Intent intentStart = new Intent(context, WidgetStationOne.class);
		intentStart.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START1");
		intentStart.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentStart.setData(Uri.parse(intentStart.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent pendingIntentStart = PendingIntent.getBroadcast(context, appWidgetId, intentStart, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.tvStationName, pendingIntentStart);

		// Invalid or missing colors fall back to "#00ffffff", whose 00 alpha makes the background
		// fully transparent.
		String colorTitle = CommonUtil.HexColorValidator(voSave.getColorTitle()) ? voSave.getColorTitle() : "#00ffffff";
		String colorSub = CommonUtil.HexColorValidator(voSave.getColorContent()) ? voSave.getColorContent() : "#00ffffff";

		int colorDefaultTitle = Color.parseColor(colorTitle);
		int colorDefault = Color.parseColor(colorSub);

		views.setInt(R.id.tvStationName, "setBackgroundColor", colorDefaultTitle);
		views.setInt(R.id.tvRouteNumber, "setBackgroundColor", colorDefault);
		views.setInt(R.id.tvRoutePlace, "setBackgroundColor", colorDefault);
		views.setInt(R.id.tvRouteTime, "setBackgroundColor", colorDefault);
		views.setInt(R.id.ibAlarm, "setBackgroundColor", colorDefault);

		String regionName = CommonUtil.getRegionName(voSave.getRegion());

		String stationName = TextUtils.isEmpty(voSave.getStationName()) ? "" : voSave.getStationName();
		String stationQr = TextUtils.isEmpty(voSave.getStationQr()) ? "" : voSave.getStationQr();

		// Example: station name "Hall", region name R and QR "12" give "Hall[R12]"; route "7" with
		// type name T gives "7 [RT]".
		String region = regionName + stationQr;

		String typeName = TextUtils.isEmpty(voRoute.getRouteType()) ? "" : CommonUtil.getRouteTypeName(voRoute.getRouteType());
		routeNumber = !TextUtils.isEmpty(voRoute.getRouteNumber()) ? voRoute.getRouteNumber() : "";

		stationName = stationName + "[" + region + "]";

		routeNumber = routeNumber + " [" + regionName + typeName + "]";

		views.setTextViewText(R.id.tvStationName, stationName);
		views.setTextViewText(R.id.tvRouteNumber, routeNumber);
		// The touch hint stays as the time text unless the result branch below overwrites it,
		// which is the case from onUpdate, where the list is null.
		views.setTextViewText(R.id.tvRouteTime, context.getString(R.string.msg_touch));
		views.setTextViewText(R.id.tvRoutePlace, "");

		// From onUpdate the list is null, so only the labels, colors and click targets are
		// refreshed and no arrival text is set.
		if(siteResultFinal == null) {
			appWidgetManager.updateAppWidget(appWidgetId, views);
			return;
		}

		if(siteResultFinal.size() > 0) {

			BaseVo vo = siteResultFinal.get(0);

			String currentStatus;
			String scheduleInfo = "";

			// 1. Status 처리 ------------------------------------

			currentStatus = TextUtils.isEmpty(vo.getCurrentStatus1()) ? "" : vo.getCurrentStatus1();

			// Only the "OK" status shows a live position and arrival time; every other status maps
			// to a fixed message and the schedule time.
			if("OK".equals(currentStatus)) {

				String position = TextUtils.isEmpty(vo.getCurrentPosition1()) ? "" : vo.getCurrentPosition1() + this.context.getString(R.string.msg_place_before);
				String currentStation = TextUtils.isEmpty(vo.getCurrentStationName1()) ? "" : "\n[ " + vo.getCurrentStationName1() + " ]";
				String arrivalTime = TextUtils.isEmpty(vo.getCurrentArrivalTime1()) ? "" : vo.getCurrentArrivalTime1();

				// Region "001" treats the value as seconds and converts it with
				// parserSecondtoTime, "003" shows it unchanged, and others append the minute
				// suffix.
				if(!TextUtils.isEmpty(arrivalTime)) {
					switch (vo.getRegion()) {
						case "001":
							arrivalTime = CommonUtil.parserSecondtoTime(arrivalTime);
							break;
						case "002":
							arrivalTime = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime + this.context.getResources().getString(R.string.msg_minute);
							break;
						case "003":
							arrivalTime = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime;
							break;
						default:
							arrivalTime = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime + this.context.getResources().getString(R.string.msg_minute);
							break;
					}

					routeTime = arrivalTime;
				}

				routePlace = position;

			} else {
				// An empty status and "EMPTY" share the no-arrival-info text; a status not listed
				// here leaves routeTime empty.
				if(TextUtils.isEmpty(currentStatus) || "EMPTY".equals(currentStatus)) {
					routeTime = this.context.getString(R.string.msg_arrive_no_info);
				} else if("START".equals(currentStatus)) {
					routeTime = this.context.getString(R.string.msg_route_start_stand_by);
				} else if("END".equals(currentStatus)) {
					routeTime = this.context.getString(R.string.msg_route_end);
				} else if("TURN".equals(currentStatus)) {
					routeTime = this.context.getString(R.string.msg_route_turn_waiting);
				}

				// The schedule time is added on a new line under the place text.
				scheduleInfo = TextUtils.isEmpty(vo.getScheduleTime1()) ? "" : "\n[ " + vo.getScheduleTime1() + " ]";
			}

			// 3. 잔여좌석 처리 ------------------------------------
			String seatCount = "";

			if(!TextUtils.isEmpty(vo.getRemainSeatCnt1())) {
				switch (vo.getRemainSeatCnt1()) {
					case "-1":
						break;
					default:
						if(!TextUtils.isEmpty(vo.getVehicleId1())) {
							seatCount = "["+ vo.getRemainSeatCnt1() + "] ";
						}
				}
			}

			// 4. 혼잡도 처리 ------------------------------------
			String congetionDegree = "";

			if(!TextUtils.isEmpty(vo.getCongestion1())) {
				switch (vo.getCongestion1()) {
					case "0":
					case "-1":
						break;
					default:
						if(!TextUtils.isEmpty(vo.getVehicleId1())) {
							String congestion = CommonUtil.getCongestionName(vo.getRegion(), vo.getCongestion1());
							if(!TextUtils.isEmpty(congestion)) {
								congetionDegree = "[ " + congestion + " ] ";
							}
						}
				}
			}

			// 5. 막차 처리 ------------------------------------
			String lastCar = "";

			if("1".equals(vo.getIsLast1()))
				lastCar = "[" + this.context.getResources().getString(R.string.msg_last_route) + "] ";

			// 6. 저상버스 처리 ------------------------------------
			String lowCar = "";

			if("1".equals(vo.getRouteCategory1()))
				lowCar = "[" + this.context.getResources().getString(R.string.msg_low_floor) + "] ";

			// Overwrites the touch hint set earlier with the computed time and place.
			views.setTextViewText(R.id.tvRouteTime, routeTime);
			views.setTextViewText(R.id.tvRoutePlace, routePlace + scheduleInfo);

		} else {
			// A successful fetch with no results shows the arrival-info title with the no-title
			// text.
			views.setTextViewText(R.id.tvRouteTime, this.context.getResources().getString(R.string.msg_arrive_info));
			views.setTextViewText(R.id.tvRoutePlace, this.context.getResources().getString(R.string.msg_no_title));
		}

		appWidgetManager.updateAppWidget(appWidgetId, views);

		// The alarm follow-up runs only after a fetch that did not fail; with a null list this
		// block is reached only if alarmRequested was set.
		if(alarmRequested) {
			alarmRequested = false;

			// An alarm needs a live bus, so an empty result or a status other than "OK" shows the
			// toast instead of the dialog.
			if(siteResultFinal.size() == 0 || !"OK".equals(siteResultFinal.get(0).getCurrentStatus1())) {
				if(mToast == null) {
					mToast = Toast.makeText(this.context, R.string.msg_station_route_no_alarm, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(R.string.msg_station_route_no_alarm);
				}

				mToast.show();
				return;
			}

			Intent intent = new Intent(this.context, StationRealDialog.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("S_ALARM_CALL_CLASS", "ACTIVITY");
			intent.putExtra("S_ALARM_CALL_TYPE", "ONE");
			intent.putExtra("S_SCHEDULE_YN", "N");
			intent.putExtra("S_ARRIVAL_YN", "N");

			// With B_WIDGET_USE_YN set, the vehicle id of the first result is copied into the
			// saved route before it is passed to the dialog.
			if(AppConstants.B_WIDGET_USE_YN) {
				voSave.getVoRoute().setVehicleId1(siteResultFinal.get(0).getVehicleId1());
			}

			intent.putExtra("VO", (Parcelable) voSave);

			this.context.startActivity(intent);
		}
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

		LogUtil.i(TAG, "abcdefg오후 WidgetTwo onAppWidgetOptionsChanged appWidgetId=" + appWidgetId);
	}

	@Override
	public void onDisabled(Context context) {
		LogUtil.i(TAG, "999999오전 10:35_41_onDisabled=");
	}

	@Override
	public void onEnabled(Context context) {
		LogUtil.i(TAG, "999999오전 10:35_36_onEnabled=");
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These three fields must be set before any dispatch, because the task and
		// updateWidgetView read them instead of taking parameters.
		this.context = context;
		views = new RemoteViews(context.getPackageName(), R.layout.activity_widget_station_one);
		appWidgetManager = AppWidgetManager.getInstance(context);

		// Only single-id broadcasts such as the widget's own actions and deletion carry this
		// extra; the plain update broadcast leaves the id at 0, skips the block below and still
		// reaches onUpdate through super.onReceive.
		if(intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		String action = intent.getAction();

		LogUtil.i(TAG, "999999오전action=" + action + ", widgetId=" + appWidgetId);

		if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)){
				LogUtil.i(TAG, "999999오전 12:26_105_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_UPDATE);

			} else if(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)){
				LogUtil.i(TAG, "999999오전 12:26_107_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED);

			} else if(AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
				LogUtil.i(TAG, "999999오전 4:37_63_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_DELETED);

				// Removes the saved object for the deleted widget; the result is only logged.
				boolean ret = SharedPrefUtil.deleteObjectFromFile(context, "widget_pref_" + appWidgetId);
				LogUtil.i(TAG, "오후 7:51_69_onReceive=" + "ret=" + ret);

			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD1".equals(action)) {
				refreshRealtime();

			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM1".equals(action)) {
				requestAlarm();

			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START1".equals(action)) {
				openStationDetail(context);

			} else {
				LogUtil.i(TAG, "999999오전 12:27_121_onReceive=" + "OTHER=" + action);
			}
		}

		// The base class dispatches the standard widget broadcasts to onUpdate and the other
		// callbacks, after the custom actions above.
		super.onReceive(context, intent);
	}

	/**
	 * Refreshes only the static parts of each widget; arrival data is fetched only when the user
	 * taps reload or alarm.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		LogUtil.i(TAG, "999999오전 10:35_26_onUpdate=" + appWidgetIds.length);

		for (int appWidgetId : appWidgetIds) {
			updateWidgetView(context, appWidgetManager, appWidgetId, null);
		}
	}
}

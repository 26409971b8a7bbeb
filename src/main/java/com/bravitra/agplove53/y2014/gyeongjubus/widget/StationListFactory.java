/*
 * onCreate must run first: it gets the AppWidgetManager and builds the one shared whole-widget
 * RemoteViews that every later push reuses. onDataSetChanged starts loadArrivals, whose
 * StationRealTask picks a region API from the saved station's region code and reports each stage
 * as a progress code that rewrites tvMessage and re-pushes the widget. When the task ends,
 * onPostExecute stores the rows, sets doNotReload and calls updateAppWidgetView, which rebinds the
 * adapter and click targets, applies the saved colours and title, then notifies the list; the
 * onDataSetChanged that follows only clears the flag. getCount and getViewAt then turn arrivalList
 * into rows whose click fill-ins carry the route VO.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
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
 * Backs the arrival list of one WidgetStationThree: the next bus of every route at the station
 * saved in "widget_pref_" + id. Rows are loaded on a background task, then the whole widget view
 * is pushed through AppWidgetManager, as WidgetBookMarkFactory does. WidgetStationStackViewFactory
 * is the same list for the stack widget.
 */
class StationListFactory implements RemoteViewsService.RemoteViewsFactory {
	public static String TAG = StationListFactory.class.getSimpleName();
	private Context context;
	/**
	 * At most one load is kept: loadArrivals and onDestroy cancel the previous task before
	 * dropping the reference.
	 */
	StationRealTask loadTask;

	private RemoteViews remoteViews;
	private AppWidgetManager appWidgetManager;
	/**
	 * Stays 0 when the creating intent has no widget id; 0 is INVALID_APPWIDGET_ID, so
	 * updateAppWidgetView skips the push.
	 */
	private int appWidgetId = 0;
	/**
	 * Replaced as a whole by onPostExecute or loadArrivals and never changed in place, so
	 * getViewAt needs only a null and bounds check.
	 */
	private ArrayList<BaseVo> arrivalList;
	/**
	 * One-shot flag: true only from a finished load until the next onDataSetChanged, which clears
	 * it.
	 */
	private boolean doNotReload;

	// 위젯 종류별 레이아웃, 어댑터 서비스, provider, 액션
	private final int layoutId;
	private final Class<?> serviceClass;
	private final Class<?> providerClass;
	private final String actionList;
	private final String actionReload;
	private final String actionStart;

	/**
	 * Default configuration for the three-row station widget; other widget kinds can reuse the
	 * factory through the package-private constructor with their own layout, service, provider and
	 * actions.
	 */
	public StationListFactory(Context context, Intent intent) {
		this(context, intent, R.layout.activity_widget_station_three, WidgetStationThreeService.class, WidgetStationThree.class,
				WidgetActions.ACTION_LIST3, WidgetActions.ACTION_RELOAD3, WidgetActions.ACTION_START3);
	}

	StationListFactory(Context context, Intent intent, int layoutId, Class<?> serviceClass, Class<?> providerClass,
			String actionList, String actionReload, String actionStart) {
		LogUtil.i(TAG, "오후 2:48_58_StationListFactory=" + providerClass.getSimpleName());
		this.context = context;
		this.layoutId = layoutId;
		this.serviceClass = serviceClass;
		this.providerClass = providerClass;
		this.actionList = actionList;
		this.actionReload = actionReload;
		this.actionStart = actionStart;

		// The id is read once and fixed for the factory's life; it keys the saved station, the
		// request codes of the PendingIntents and every push.
		if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
	}

	@Override
	public int getCount() {
		// Null while loading and after a failed load: zero rows let the empty view (tvMessage) show.
		return arrivalList == null ? 0 : arrivalList.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {
		// The list is replaced when a load ends, so a position from an earlier getCount may be gone.
		if (arrivalList == null || position < 0 || position >= arrivalList.size()) {
			return null;
		}

		BaseVo vo = arrivalList.get(position);
		RemoteViews rowViews = new RemoteViews(context.getPackageName(), R.layout.adapter_widget_station);

		String regionName = CommonUtil.getRegionName(vo.getRegion());
		// Null or empty route numbers become "", so the label never prints "null".
		String routeNumber = TextUtils.isEmpty(vo.getRouteNumber()) ? "" : vo.getRouteNumber();
		String typeName = TextUtils.isEmpty(vo.getRouteType()) ? "" : CommonUtil.getRouteTypeName(vo.getRouteType());

		// 예: 노선 "10", 지역 "", 유형 "일반" -> "10 [일반]"
		rowViews.setTextViewText(R.id.tvRouteNumber, routeNumber + " [" + regionName + typeName + "]");
		// Color.parseColor throws IllegalArgumentException on a malformed string, so
		// getRouteTypeColor must give a valid colour for every route type, including an empty one.
		rowViews.setInt(R.id.tvRouteNumber, "setTextColor", Color.parseColor(CommonUtil.getRouteTypeColor(vo.getRouteType())));

		String routeTime = "";
		String routePlace = "";
		String currentStatus = TextUtils.isEmpty(vo.getCurrentStatus1()) ? "" : vo.getCurrentStatus1();

		// Only "OK" shows the first bus's arrival time and position, as the one-route widgets do;
		// other statuses show a status text and the scheduled time.
		if ("OK".equals(currentStatus)) {
			String arrivalTime = TextUtils.isEmpty(vo.getCurrentArrivalTime1()) ? "" : vo.getCurrentArrivalTime1();
			if (!TextUtils.isEmpty(arrivalTime)) {
				// Region "001" converts seconds with parserSecondtoTime, "003" shows the value as
				// delivered, and every other region appends msg_minute, e.g. "5" becomes "5"
				// followed by msg_minute.
				switch (TextUtils.isEmpty(vo.getRegion()) ? "" : vo.getRegion()) {
					case "001":
						arrivalTime = CommonUtil.parserSecondtoTime(arrivalTime);
						break;
					case "003":
						break;
					default:
						arrivalTime = arrivalTime + context.getString(R.string.msg_minute);
						break;
				}
			}
			routeTime = arrivalTime;

			// Either part may be empty: position "3" with station "X" gives "3", then
			// msg_place_before, then " [ X ]"; with no position only " [ X ]" remains.
			String position1 = TextUtils.isEmpty(vo.getCurrentPosition1()) ? "" : vo.getCurrentPosition1() + context.getString(R.string.msg_place_before);
			String currentStation = TextUtils.isEmpty(vo.getCurrentStationName1()) ? "" : " [ " + vo.getCurrentStationName1() + " ]";
			routePlace = position1 + currentStation;
		} else {
			// A status not named here matches no branch and leaves routeTime empty, so the row
			// shows only the schedule text.
			if (TextUtils.isEmpty(currentStatus) || "EMPTY".equals(currentStatus)) {
				routeTime = context.getString(R.string.msg_arrive_no_info);
			} else if ("START".equals(currentStatus)) {
				routeTime = context.getString(R.string.msg_route_start_stand_by);
			} else if ("END".equals(currentStatus)) {
				routeTime = context.getString(R.string.msg_route_end);
			} else if ("TURN".equals(currentStatus)) {
				routeTime = context.getString(R.string.msg_route_turn_waiting);
			}
			// For every non-OK status the second line is the scheduled time in brackets, or empty
			// when there is none.
			routePlace = TextUtils.isEmpty(vo.getScheduleTime1()) ? "" : "[ " + vo.getScheduleTime1() + " ]";
		}

		rowViews.setTextViewText(R.id.tvRouteTime, routeTime);
		rowViews.setTextViewText(R.id.tvRoutePlace, routePlace);

		// The fill-in is merged into the list's click template: the provider reads this row's route
		// VO and the widget id from the "bundle" extra and opens RouteRealMain.
		Bundle extras = new Bundle();
		extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		extras.putParcelable("VO", vo);
		Intent intent = new Intent();
		intent.putExtra("bundle", extras);
		rowViews.setOnClickFillInIntent(R.id.RLBody, intent);

		return rowViews;
	}

	/**
	 * Rebuilds the widget-level view (adapter, click targets, colours, title) as the provider does
	 * and pushes it. It relies on onCreate having set appWidgetManager and remoteViews.
	 */
	void updateAppWidgetView(Context context) {
		LogUtil.i(TAG, "abcdefg오후 9:59_286_updateAppWidgetView=" + appWidgetId);
		// updateAppWidget replaces the whole widget view with this object, so the empty view,
		// adapter and click targets are set again on every push.
		remoteViews.setEmptyView(R.id.list, R.id.tvMessage);

		Intent intentList = new Intent(context, serviceClass);
		intentList.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The intent's own URI as its data keeps each widget's adapter binding and PendingIntents apart.
		intentList.setData(Uri.parse(intentList.toUri(Intent.URI_INTENT_SCHEME)));
		remoteViews.setRemoteAdapter(R.id.list, intentList);

		final Intent intentTemplate = new Intent(context, providerClass);
		intentTemplate.setAction(actionList);
		intentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentTemplate.setData(Uri.parse(intentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
		// The three PendingIntents share request code appWidgetId but differ in action and data
		// URI, so they stay distinct; FLAG_UPDATE_CURRENT refreshes the extras of one that already
		// exists.
		final PendingIntent onClickPI = PendingIntent.getBroadcast(context, appWidgetId, intentTemplate,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Row clicks use this broadcast as the template, and getViewAt's per-row fill-in adds that
		// row's "bundle" extra to it.
		remoteViews.setPendingIntentTemplate(R.id.list, onClickPI);

		Intent intentReLoad = new Intent(context, providerClass);
		intentReLoad.setAction(actionReload);
		intentReLoad.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentReLoad.setData(Uri.parse(intentReLoad.toUri(Intent.URI_INTENT_SCHEME)));
		final PendingIntent onClickPIRoad = PendingIntent.getBroadcast(context, appWidgetId, intentReLoad,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// The reload button broadcasts actionReload to the provider for this widget id.
		remoteViews.setOnClickPendingIntent(R.id.ibReRoad, onClickPIRoad);

		Intent intentStation = new Intent(context, providerClass);
		intentStation.setAction(actionStart);
		intentStation.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intentStation.setData(Uri.parse(intentStation.toUri(Intent.URI_INTENT_SCHEME)));
		final PendingIntent onClickPIStation = PendingIntent.getBroadcast(context, appWidgetId, intentStation,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Tapping the station title broadcasts actionStart for this widget id.
		remoteViews.setOnClickPendingIntent(R.id.tvStationTitle, onClickPIStation);

		// Transparent unless the saved object holds a colour that passes HexColorValidator.
		int bgTitleColor = Color.parseColor("#00ffffff");
		int bgContentColor = Color.parseColor("#00ffffff");
		// Read again on every push, so a colour or station saved under this key appears at the
		// next update without recreating the factory.
		BaseVo prefVo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

		if (prefVo != null) {
			if (CommonUtil.HexColorValidator(prefVo.getColorTitle())) {
				bgTitleColor = Color.parseColor(prefVo.getColorTitle());
			}
			if (CommonUtil.HexColorValidator(prefVo.getColorContent())) {
				bgContentColor = Color.parseColor(prefVo.getColorContent());
			}

			// Backgrounds are set only when a saved object exists; otherwise whatever the shared
			// view already holds stays in place.
			remoteViews.setInt(R.id.ibReRoad, "setBackgroundColor", bgTitleColor);
			remoteViews.setInt(R.id.tvStationTitle, "setBackgroundColor", bgTitleColor);
			remoteViews.setInt(R.id.list, "setBackgroundColor", bgContentColor);

			// 위젯 타이틀: 정류소명[지역명 + QR]
			String station = TextUtils.isEmpty(prefVo.getStationName()) ? "" : prefVo.getStationName();
			// With name "A", region name "R" and QR "12" the title is "A[R12]"; without a QR it is
			// "A[R]".
			station += "[" + CommonUtil.getRegionName(prefVo.getRegion());
			station += (TextUtils.isEmpty(prefVo.getStationQr()) ? "" : prefVo.getStationQr()) + "]";
			remoteViews.setTextViewText(R.id.tvStationTitle, station);
		} else {
			LogUtil.i(TAG, "오전 8:07_207_updateAppWidgetView=_vo가 null 임");
			// When no station is saved this replaces any message the task published with
			// widget_error.
			remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			remoteViews.setTextViewText(R.id.tvMessage, this.context.getString(R.string.widget_error));
		}

		if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			LogUtil.i(TAG, "오후 5:52_340_updateAppWidgetView appWidgetId=" + appWidgetId);
			// This makes the framework call onDataSetChanged again; the doNotReload flag set in
			// onPostExecute lets that call skip the reload, so load and refresh don't loop.
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		} else {
			LogUtil.i(TAG, "오전 9:43_342_updateAppWidgetView=appWidgetId 가 0임");
		}
	}

	@Override
	public void onCreate() {
		LogUtil.i(TAG, "StationListFactory onCreate ");
		// Nothing here starts a load; loading begins only in onDataSetChanged.
		arrivalList = null;

		// updateAppWidgetView and every progress update use this manager, so both rely on onCreate
		// having run.
		appWidgetManager = AppWidgetManager.getInstance(context);
		// The whole-widget layout, shared by updateAppWidgetView and every progress update, as in
		// WidgetBookMarkFactory: each push sends it with the adapter and click targets already set.
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
	}

	@Override
	public void onDataSetChanged() {
		LogUtil.i(TAG, "오후 2:28_212_onDataSetChanged=doNotReload=" + doNotReload);
		// The flag consumes exactly the refresh that the push after a finished load triggers.
		if (doNotReload) {
			doNotReload = false;
		} else {
			// Every call not absorbed by the flag starts a new load, dropping one still in flight.
			loadArrivals();
		}
	}

	void loadArrivals() {
		// The rows are cleared at once, so the list shows the empty view until the new load ends.
		arrivalList = null;

		if (loadTask != null) {
			// The old task is asked to stop before the new one takes its place in loadTask.
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new StationRealTask();
		// The "" argument is not read by doInBackground, which takes the station from the saved
		// file itself.
		loadTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), "");
	}

	private class StationRealTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
		/**
		 * Set only in the catch; onPostExecute uses it to keep arrivalList null after a failure
		 * even though rList is then an empty list.
		 */
		private Exception error;

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Code "3" with an empty second value makes tvMessage visible with no text.
			publishProgress("3", "");
			LogUtil.i(TAG, "2018-07-02_오전 9:40_138=onCancelled");
		}

		@Override
		protected ArrayList<BaseVo> doInBackground(String... sInput) {
			// Progress codes: "1" loading, "2" rows found, "4" no arrivals, "3" error with the
			// message in the second value.
			publishProgress("1");

			ArrayList<BaseVo> rList = new ArrayList<>();
			try {
				// Without a saved station voSave is null, and the NullPointerException ends in the
				// catch below; updateAppWidgetView then shows widget_error.
				BaseVo voSave = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

				// A null region also throws here, because a String switch calls hashCode, and ends
				// in the same catch.
				switch (voSave.getRegion()) {
					case "001":
						rList = SeoulBusApi.seoulStationRealCommon(context, voSave.getStationQr());
						break;
					case "002":
						rList = GyeonggiBusApi.gyeonggiStationRealCommon(context, voSave.getStationId(), voSave.getStationIdSub());
						break;
					case "003":
						rList = IncheonBusApi.incheonStationRealCommon(context, voSave.getStationId(), voSave.getStationIdSub());
						break;
					default:
						// As in the one-route widgets, B_WIDGET_USE_YN skips Gyeongju live data.
						if (!AppConstants.B_WIDGET_USE_YN) rList = GyeongjuBusApi.gyeongjubusStationRealCommon(context, voSave.getStationId(), voSave.getStationIdSub(), voSave.getStationQr());
						break;
				}

				// Zero rows, including the case where B_WIDGET_USE_YN skips the Gyeongju call,
				// show msg_station_route_no_arrval.
				publishProgress(rList.size() == 0 ? "4" : "2");
			} catch (Exception e) {
				error = e;
				rList = new ArrayList<>();
				e.printStackTrace();
				String strError = context.getString(R.string.msg_data_try_again_later);
				// An ErrorException's message is mapped through ErrorMessages; any other exception
				// shows the generic retry text.
				if (e instanceof ErrorException) {
					strError = ErrorMessages.getErrorMessage(e.getMessage());
				}

				publishProgress("3", strError);
			}

			return rList;
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> rList) {
			super.onPostExecute(rList);
			// Set before updateAppWidgetView, whose data-changed notice this flag absorbs.
			doNotReload = true;
			arrivalList = error != null ? null : rList;
			updateAppWidgetView(context);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			// A code outside "1" to "4" matches no case and only re-pushes the view unchanged.
			switch (values[0]) {
				case "1":
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_dataing));
					break;
				case "2":
					remoteViews.setViewVisibility(R.id.tvMessage, View.GONE);
					remoteViews.setTextViewText(R.id.tvMessage, "");
					break;
				case "3":
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, values[1]);
					break;
				case "4":
					remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
					remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_station_route_no_arrval));
					break;
			}

			// Every step re-sends the shared view so the status shows at once.
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	@Override
	public void onDestroy() {
		LogUtil.i(TAG, "StationListFactory onDestroy ");

		// Stops the pending load when the factory is torn down; arrivalList is left as it is.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Every row uses the single adapter_widget_station layout.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is its index in arrivalList.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// With null the framework uses its default loading row.
		return null;
	}
}

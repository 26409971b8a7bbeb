/*
 * Drives a home-screen widget that shows one saved bus station: onUpdate builds a RemoteViews for
 * each widget id, with a list filled by WidgetStationThreeService and three click broadcasts
 * (reload, list item, title) that come back to this class. Each widget's settings are a stored
 * BaseVo under the key "widget_pref_" + id, which gives the colors and title text; the same key is
 * deleted when a deletion broadcast carries that id. onReceive dispatches custom actions only when
 * a single widget id extra is present. List clicks open RouteRealMain and title clicks open
 * StationReal, and each re-reads the stored object and just redraws the widget when it is gone.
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
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

public class WidgetStationThree extends AppWidgetProvider {
	public static final String TAG = "WidgetStationThree";
	public static Toast mToast = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// 여러개의 아이디 갱신상태
		LogUtil.i(TAG, "abcdefg오후 7:53_134_onUpdate=" + appWidgetIds.length);
		// Each id gets its own RemoteViews, so widgets with different stored settings never share
		// colors or titles.
		for (int appWidgetId : appWidgetIds) {
			updateWidgetView(context, appWidgetManager, appWidgetId);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	void updateWidgetView(Context context, AppWidgetManager appWidgetManager,
			final int _appWidgetId) {
		LogUtil.i(TAG, "abcdefg오후 9:59_98_updateAppWidget="
				+ _appWidgetId);
		BaseVo _vo;
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.activity_widget_station_three);
		// 데이터가 비었을때 표시 layout을 지정합시다.
		rv.setEmptyView(R.id.list, R.id.tvMessage);
		// 어댑터 연결합시다.
		Intent svcIntent = new Intent(context, WidgetStationThreeService.class);
		svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, _appWidgetId);
		// The intent's own URI is set as its data so intents for different widget ids are not
		// equal (Intent.filterEquals ignores extras but compares data), giving each widget its own
		// list factory and PendingIntents.
		svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
		rv.setRemoteAdapter(R.id.list, svcIntent);
		Intent listClickIntent = new Intent(context, WidgetStationThree.class);
		listClickIntent
				.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST3");
		listClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				_appWidgetId);
		listClickIntent.setData(Uri.parse(listClickIntent
				.toUri(Intent.URI_INTENT_SCHEME)));
		// The widget id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of a
		// matching PendingIntent. As a template, each list item's fill-in intent is merged into
		// it, and startRouteRealMain expects that fill-in to supply the "bundle" extra.
		final PendingIntent listClickPIntent = PendingIntent.getBroadcast(
				context, _appWidgetId, listClickIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setPendingIntentTemplate(R.id.list, listClickPIntent);
		// reload button
		Intent ReloadIntent = new Intent(context, WidgetStationThree.class);
		ReloadIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD3");
		ReloadIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				_appWidgetId);
		ReloadIntent.setData(Uri.parse(ReloadIntent
				.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent RfreshPIntent = PendingIntent.getBroadcast(
				context, _appWidgetId, ReloadIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Tapping the reload button sends ACTION_RELOAD3, which only refreshes the list data in
		// onReceive. It does not rebuild the rest of the view.
		rv.setOnClickPendingIntent(R.id.ibReRoad, RfreshPIntent);

		// set intent to open app
		Intent startAppIntent = new Intent(context,
				WidgetStationThree.class);
		startAppIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START3");
		startAppIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				_appWidgetId);
		startAppIntent.setData(Uri.parse(startAppIntent
				.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent startAppPIntent = PendingIntent.getBroadcast(
				context, _appWidgetId, startAppIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.tvStationTitle,
				startAppPIntent);
		// A null result means this widget has no stored settings, so the else branch shows the
		// error text instead of colors and title.
		_vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_"
				+ _appWidgetId);
		if (null != _vo) {
			LogUtil.i(TAG, "오전 8:05_184_updateAppWidget=" + _vo.toString());

			// 투명색상 정의
			String colorTransParent = "#00ffffff";
			int colorTitle = 0;
			int colorContent = 0;
			// 위젯 타이틀의 배경색상 설정
			if (CommonUtil.HexColorValidator(_vo.getColorTitle())) {
				colorTitle = Color.parseColor(_vo.getColorTitle());
			} else {
				colorTitle = Color.parseColor(colorTransParent);
			}

			// 위젯 내용의 배경색상 설정
			if (CommonUtil.HexColorValidator(_vo.getColorContent())) {
				colorContent = Color.parseColor(_vo.getColorContent());
			} else {
				colorContent = Color.parseColor(colorTransParent);
			}
			rv.setInt(R.id.ibReRoad, "setBackgroundColor", colorTitle);
			rv.setInt(R.id.tvStationTitle, "setBackgroundColor", colorTitle);
			rv.setInt(R.id.list, "setBackgroundColor", colorContent);
			// 위젯 타이틀 세팅
			String _station = TextUtils.isEmpty(_vo.getStationName()) ? ""
					: _vo.getStationName();
			// Builds the title as name + "[" + region name + QR + "]". For example, name "X",
			// region name "Y" and QR "12" give "X[Y12]", and an empty name and QR give "[Y]".
			_station += "[" + CommonUtil.getRegionName(_vo.getRegion());
			_station += (TextUtils.isEmpty(_vo.getStationQr()) ? "" : _vo
					.getStationQr()) + "]";
			rv.setTextViewText(R.id.tvStationTitle, _station);
		} else {
			LogUtil.i(TAG, "오전 8:07_207_updateAppWidget=_vo가 null 임");
			// The message view is also the list's empty view, and here it is forced visible with
			// the error text.
			rv.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			rv.setTextViewText(R.id.tvMessage,
					context.getString(R.string.widget_error));
		}
		// Without a valid id there is no widget to push the views to, so the built views are
		// dropped.
		if (_appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			LogUtil.i(TAG, "오전 9:43_150_updateAppWidget appWidgetId="
					+ _appWidgetId);
			appWidgetManager.updateAppWidget(_appWidgetId, rv);
		} else {
			LogUtil.i(TAG, "오전 9:43_153_updateAppWidget=appWidgetId 가 0임 ");
		}
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts without a single id extra keep INVALID_APPWIDGET_ID and skip all dispatch
		// below, but they still reach super.onReceive.
		int _appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
		if(intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID))
			_appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		String action = intent.getAction();
		if (_appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
				LogUtil.i(TAG,
						"abcdefg오후 12:26_105_onReceive=android.appwidget.action.APPWIDGET_UPDATE");
			} else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED
					.equals(action)) {
				LogUtil.i(TAG,
						"abcdefg오후 12:26_107_onReceive=android.appwidget.action.APPWIDGET_UPDATE_OPTIONS");
			} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
				LogUtil.i(TAG,
						"abcdefg오후 4:37_63_onReceive=android.appwidget.action.APPWIDGET_DELETED");
				// Removes this widget's stored settings so a later widget reusing the key does not
				// pick them up.
				boolean ret = SharedPrefUtil.deleteObjectFromFile(context,
						"widget_pref_" + _appWidgetId);
				LogUtil.i(TAG, "오후 7:51_69_onReceive=ret=" + ret);
			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD3".equals(action)) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				// data change시 해당 리스트 적용
				appWidgetManager.notifyAppWidgetViewDataChanged(_appWidgetId,
						R.id.list);
			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST3".equals(action)) {
				startRouteRealMain(context, _appWidgetId, intent);
			} else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START3".equals(action)) {
				startStationReal(context, _appWidgetId);
			} else {
				LogUtil.i(TAG, "abcdefg오후 12:27_121_onReceive=OTHER=" + action);
			}
		}
		// Runs after the custom handling so AppWidgetProvider still routes the standard actions to
		// onUpdate, onDeleted, onEnabled and the others.
		super.onReceive(context, intent);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context,
			AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId,
				newOptions);
		LogUtil.i(TAG, "abcdefg오후 WidgetThree onAppWidgetOptionsChanged" + " appWidgetId=" + appWidgetId);
	}

	/**
	 * 현재서비스 노선 리얼 화면을 실행한다.
	 * 
	 * @param context
	 * @param _appWidgetId
	 */
	private void startRouteRealMain(Context context, final int _appWidgetId,
			Intent intent) {
		// The fill-in intent from a list item must carry a "bundle" holding a Parcelable "VO".
		// Clicks without it are logged and ignored.
		if (!intent.hasExtra("bundle")) {
			LogUtil.i(
					TAG,
					"오전 11:45_183_callRouteRealMainActivity=bundle 값이 없음");
			return;
		}
		Bundle bundle = intent.getBundleExtra("bundle");
		LogUtil.i(
				TAG,
				"오후 12:10_193_callRouteRealMainActivity appWidgetIdTest="
						+ bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
						+ ", appWidgetId=" + _appWidgetId);
		BaseVo vo = (BaseVo) bundle.getParcelable("VO");
		if (CommonUtil.objectisEmpty(vo)) {
			LogUtil.i(TAG,
					"오전 11:41_191_callRouteRealMainActivity=vo 값이 없음");
			return;
		}
		// An item with no route id cannot open the route screen, so only a short toast is shown.
		if (TextUtils.isEmpty(vo.getRouteId())) {
			Toast.makeText(context, R.string.msg_route_info_no,
					Toast.LENGTH_SHORT).show();
			return;
		}
		Intent it_start = new Intent(context, RouteRealMain.class);
		it_start.setAction(Intent.ACTION_MAIN);
		// NEW_TASK is required because the activity is started from a broadcast receiver context,
		// not from an activity.
		it_start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BaseVo _vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context,
				"widget_pref_" + _appWidgetId);
		// If the stored settings are gone, the widget is redrawn, which shows the error message,
		// and nothing is launched.
		if (_vo == null) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			updateWidgetView(context, appWidgetManager, _appWidgetId);
		} else {
			// The clicked item's route data is joined with the widget's stored station before it
			// is passed as the "VO" extra.
			vo.setVoStation(_vo);
			it_start.putExtra("VO", (Parcelable) vo);
			context.startActivity(it_start);
		}
	}

	/**
	 * 정류소 리얼 화면을 실행한다.
	 * 
	 * @param context
	 * @param _appWidgetId
	 */
	private void startStationReal(Context context, final int _appWidgetId) {
		LogUtil.i(TAG, "abcdefg오후 callStartActivity=" + _appWidgetId);
		// Unlike the list path, the stored BaseVo is passed to StationReal unchanged as the "VO"
		// extra.
		BaseVo _vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context,
				"widget_pref_" + _appWidgetId);
		if (_vo == null) {
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			updateWidgetView(context, appWidgetManager, _appWidgetId);
		} else {
			Intent it_start = new Intent(context, StationReal.class);
			it_start.setAction(Intent.ACTION_MAIN);
			it_start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			it_start.putExtra("VO", (Parcelable) _vo);
			context.startActivity(it_start);
		}
	}
}

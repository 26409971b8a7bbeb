/*
 * Drives a home-screen bookmark widget. updateAppWidgetView builds the RemoteViews for one widget
 * id: a list backed by WidgetBookMarkService, broadcast PendingIntents back to this provider for
 * row clicks, the reload button and the title, and header/body colours from the BaseVo saved under
 * "widget_pref_<id>". onReceive reads the widget id from the intent and dispatches on the action
 * string. Row clicks open a screen chosen by the clicked VO's save type. The title opens
 * MainActivity, reload asks the list to refetch its data, and deletion removes the saved VO. When
 * the needed data is missing, the widget is redrawn instead.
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
import android.view.View;
import android.widget.RemoteViews;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.MainActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealOnlyMain;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetBookMark extends AppWidgetProvider {
    public final static String TAG = WidgetBookMark.class.getSimpleName();
    public static android.widget.Toast mToast = null;

    /**
     * Rebuilds the whole widget for one id and pushes it to the manager; it also serves as the
     * fallback redraw used by the click handlers below.
     */
    void updateAppWidgetView(Context context, AppWidgetManager appWidgetManager,
                         int appWidgetId) {

        LogUtil.i(TAG, "abcdefg오후 9:59_98_updateAppWidget=" + appWidgetId);

        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.activity_widget_bookmark);

		/*
         * 데이터가 없을경우 TextView를 이용해 메세지를 표시해준다.
		 */
        views.setEmptyView(R.id.list, R.id.tvMessage);

		/*
		 * ListView에 표시할데이터는? (RemoteViewsFactory오 onGetViewFactory메서드를 이용해
		 * 데이터를 가져온다.)
		 */
        Intent svcIntent = new Intent(context, WidgetBookMarkService.class);
        /* data를 넣어 줍니다. */
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras, so the intent's own URI is copied into its data to
        // make each widget id's adapter intent distinct; otherwise widgets could share one cached
        // factory.
        svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
        views.setRemoteAdapter(R.id.list, svcIntent);

		/*
		 * ListView선택시 데이터를 받도록한다.
		 */
        Intent clickIntent = new Intent(context, WidgetBookMark.class);
        // This action string must match the one tested in onReceive, which routes it to
        // callTypeActivity.
        clickIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST5");
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // As above, unique data per widget id keeps this PendingIntent from being reused across
        // widgets, together with appWidgetId as the request code.
        clickIntent.setData(Uri.parse(clickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // FLAG_UPDATE_CURRENT replaces the extras of any existing matching PendingIntent, so the
        // id is current after a redraw.
        PendingIntent piClick = PendingIntent.getBroadcast(context, appWidgetId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Each row's fill-in intent is merged into this template; callTypeActivity expects the
        // merged intent to carry a "bundle" extra holding "VO".
        views.setPendingIntentTemplate(R.id.list, piClick);

		/*
		 * 새로고침
		 */
        Intent reroadIntent = new Intent(context, WidgetBookMark.class);
        reroadIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD5");
        reroadIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        reroadIntent.setData(Uri.parse(reroadIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent piReroad = PendingIntent.getBroadcast(context, appWidgetId, reroadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ibReRoad, piReroad);

		/* 시작 */
        Intent startIntent = new Intent(context, WidgetBookMark.class);
        startIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START5");
        startIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        startIntent.setData(Uri.parse(startIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PendingIntent piStart = PendingIntent.getBroadcast(context, appWidgetId, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tvStationTitle, piStart);
		/*
          위젯에 보여줄 데이터를 읽어옵니다
		 */

        BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

        // Colours and title are applied only when a saved VO exists; otherwise the message view
        // shows the error text.
        if(vo != null) {
            LogUtil.i(TAG, "WidgetBookMark_오전 6:41_129_updateAppWidgetView=" + CommonUtil.printVo(vo, false));

            // Default is fully transparent (alpha 00), used when the stored colour fails
            // validation.
            int headerColor = Color.parseColor("#00ffffff");
            // Validating first keeps Color.parseColor from throwing IllegalArgumentException on a
            // malformed stored string.
            if(CommonUtil.HexColorValidator(vo.getColorTitle())) {
                headerColor = Color.parseColor(vo.getColorTitle());
            }

            int bodyColor = Color.parseColor("#00ffffff");
            if(CommonUtil.HexColorValidator(vo.getColorContent())) {
                bodyColor = Color.parseColor(vo.getColorContent());
            }

            views.setInt(R.id.ibReRoad, "setBackgroundColor", headerColor);
            views.setInt(R.id.tvStationTitle, "setBackgroundColor", headerColor);
            views.setInt(R.id.list, "setBackgroundColor", bodyColor);


            views.setTextViewText(R.id.tvStationTitle, context.getString(R.string.app_name) + " " + context.getString(R.string.bookmark));
        } else {
            LogUtil.i(TAG, "오전 8:07_207_updateAppWidget=_vo가 null 임");
            // Forced visible so the error text shows even though the list's empty-view binding
            // also controls it.
            views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
            views.setTextViewText(R.id.tvMessage, context.getString(R.string.widget_error));
        }

        // The manager is only called with a real id; an invalid id means the view is built but
        // discarded.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            LogUtil.i(TAG, "오전 9:43_150_updateAppWidget appWidgetId=" + appWidgetId);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        else {
            LogUtil.i(TAG, "오전 9:43_153_updateAppWidget=appWidgetId 가 0임 ");
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        super.onAppWidgetOptionsChanged(context, appWidgetManager,
                appWidgetId, newOptions);

        LogUtil.i(TAG, "abcdefg오후 WidgetBookMark onAppWidgetOptionsChanged appWidgetId=" + appWidgetId);

    }

    /**
     * Redraws every id the system passes, one updateAppWidgetView call each.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        LogUtil.i(TAG, "abcdefg오후 7:53_134_onUpdate=" + appWidgetIds.length);
		/* 응용프로그람위젯을 갱신한다. */

        for (int appWidgetId : appWidgetIds) {
            updateAppWidgetView(context, appWidgetManager, appWidgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * Custom actions are handled only when the intent carries a valid widget id; everything still
     * reaches super.onReceive, which performs AppWidgetProvider's own dispatch to onUpdate,
     * onDeleted and the rest.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        String actionStr = intent.getAction();

        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {

            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(actionStr)) {
                LogUtil.i(TAG, "abcdefg오후 12:26_105_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            }

            else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(actionStr)) {
                LogUtil.i(TAG, "abcdefg오후 12:26_107_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED);
            }

            else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(actionStr)) {
                LogUtil.i(TAG, "abcdefg오후 4:37_63_onReceive=" + AppWidgetManager.ACTION_APPWIDGET_DELETED);
                // Removes the per-widget saved VO so a deleted widget leaves no stored file
                // behind.
                boolean ret = SharedPrefUtil.deleteObjectFromFile(context, "widget_pref_" + appWidgetId);
                LogUtil.i(TAG, "오후 7:51_69_onReceive=ret=" + ret);
            }
		/* WidgetProvider의 업데이트이밴트 */
            else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD5".equals(actionStr)) {

			    /* 해당 목록을 새로고치기 */
                AppWidgetManager widgetManager = AppWidgetManager
                        .getInstance(context);
                // Makes the list's RemoteViewsFactory run onDataSetChanged and reload its rows
                // without rebuilding the rest of the widget.
                widgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
                        R.id.list);
            }

            else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST5".equals(actionStr)) {

                // The incoming intent is passed on because the clicked row's data arrives as its
                // merged extras.
                callTypeActivity(context, appWidgetId, intent);

            } else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START5".equals(actionStr)) {

                callStartActivity(context, appWidgetId);

            }

            else {
                LogUtil.i(TAG, "abcdefg오후 12:27_121_onReceive=OTHER=" + actionStr);
            }
        }

        super.onReceive(context, intent);
    }

    /**
     * 타입별로 인탠트 호출해주는 부분
     * @param context
     * @param appWidgetId
     * @param intent
     */
    private void callTypeActivity(Context context, int appWidgetId, Intent intent) {

        // Without the "bundle" extra there is nothing to open, so it returns without even
        // redrawing.
        if(!intent.hasExtra("bundle")) {
            LogUtil.i(TAG, "WidgetBookMark_오전 6:35_181_callTypeActivity=bundle 값이 없음");
            return;
        }

        Intent it = null;

        Bundle bundle = intent.getBundleExtra("bundle");


        // appWidgetIdTest is only logged; the id used below is the one from the intent extra.
        int appWidgetIdTest = bundle.getInt("appWidgetId", -1);
        LogUtil.i(TAG, "오후 12:10_193_callTypeActivity appWidgetIdTest=" + appWidgetIdTest + ", appWidgetId=" + appWidgetId);
        //어느위젯에 클릭했는지에 대한 정보가 필요함

        BaseVo vo = bundle.getParcelable("VO");
        if(CommonUtil.objectisEmpty(vo)) {
            LogUtil.i(TAG, "오전 11:41_191_callTypeActivity=vo 값이 없음");
            //데이터를 위젯에 업데이트 한다.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidgetView(context, appWidgetManager, appWidgetId);
            return;
        }
        BaseVo voRoute = vo.getVoRoute();

        // Example: saveType "routeId" with region "000" opens MetroRouteReal, and any other region
        // opens RouteRealMain; both receive the nested route VO rather than the row VO.
        if("routeId".equals(vo.getSaveType())) {
            it = "000".equals(vo.getRegion()) ? new Intent(context, MetroRouteReal.class) : new Intent(context, RouteRealMain.class);
            // A route bookmark without its nested route VO cannot open its screen, so the widget
            // is redrawn instead.
            if(CommonUtil.objectisEmpty(voRoute)) {
                LogUtil.i(TAG, "오전 11:41_191_callTypeActivity=voRoute 값이 없음");
                //데이터를 위젯에 업데이트 한다.
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                updateAppWidgetView(context, appWidgetManager, appWidgetId);
                return;
            }

            it.putExtra("VO", (Parcelable)voRoute);
        } else if("stationId".equals(vo.getSaveType())) {
            // Station bookmarks pass the row VO itself, split by the same region test.
            it = "000".equals(vo.getRegion()) ? new Intent(context, MetroStationReal.class) : new Intent(context, StationReal.class);
            it.putExtra("VO", (Parcelable)vo);
        } else if("routeId_stationId".equals(vo.getSaveType())) {
            it = new Intent(context, StationRealOnlyMain.class);
            // The widget-use marker is set on the VO before it is sent, and cleared when the
            // constant is off.
            if(AppConstants.B_WIDGET_USE_YN) {
                vo.setWidgetUse("-99991");
            } else {
                vo.setWidgetUse("");
            }
            it.putExtra("VO", (Parcelable)vo);
        }

        // Any save type other than the three handled leaves it null, so nothing is started.
        if(it == null) {
            LogUtil.i(TAG, "WidgetBookMark_오전 6:21_236_callTypeActivity=it이 없다.");
            //값이 없다면 빠져나간다.
            //데이터를 위젯에 업데이트 한다.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidgetView(context, appWidgetManager, appWidgetId);
            return;
        }

        it.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is required to start an activity from a receiver context, and CLEAR_TOP drops
        // activities above an existing instance of the target.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * 시작
     * @param context
     * @param appWidgetId
     */
    private void callStartActivity(Context context, int appWidgetId) {
        LogUtil.i(TAG, "abcdefg오후 callStartActivity=" + appWidgetId);

        BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);
        if(vo == null) {
            // 저장된 데이터가 없으면 위젯만 다시 그린다.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            updateAppWidgetView(context, appWidgetManager, appWidgetId);
            return;
        }
        Intent intent;
        intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

}

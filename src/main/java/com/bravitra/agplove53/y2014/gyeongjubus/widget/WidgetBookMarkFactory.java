/*
 * Builds the rows of a home-screen list widget that shows saved bookmarks, and rebuilds the
 * widget's outer frame around that list. onCreate prepares the frame views and the widget manager.
 * Each onDataSetChanged from the host starts LoadBookMarkTask in the background, which reads
 * bookmarks from BookMarkDatabase and reports progress states that toggle the loading and message
 * views. When the task finishes it stores the list in bookMarkList and calls updateAppWidgetView,
 * which pushes the frame and asks the host to refresh the list. That refresh calls
 * onDataSetChanged again, which the doNotReload flag skips once, and the host then pulls rows
 * through getCount and getViewAt.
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

import androidx.core.content.ContextCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import lib.async.task.BaseAsyncTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class WidgetBookMarkFactory implements RemoteViewsService.RemoteViewsFactory {
    public static String TAG = WidgetBookMarkFactory.class.getSimpleName();
    private Context context;
    /**
     * At most one load runs at a time: a running task is cancelled before a new one starts, and
     * again in onDestroy.
     */
    LoadBookMarkTask loadTask;

    /**
     * Frame layout (title, reload button, list, message, progress bar), created in onCreate and
     * changed in place by both the progress updates and updateAppWidgetView. It is separate from
     * the per-row views built in getViewAt.
     */
    private RemoteViews remoteViews;
    private AppWidgetManager appWidgetManager;
    /**
     * Stays 0 if the service intent carries no widget id. updateAppWidgetView pushes only when the
     * id differs from INVALID_APPWIDGET_ID.
     */
    private int appWidgetId = 0;
    /**
     * Null means not loaded yet, cleared for a reload, or failed; in each of these cases getCount
     * reports 0 rows.
     */
    private ArrayList<BaseVo> bookMarkList;

    private int maxCount = 10;
    private int maxIndex = maxCount - 1;
    /**
     * Set just before updateAppWidgetView asks the host to refresh. The onDataSetChanged that this
     * refresh triggers then only renders the finished list instead of starting another load, which
     * would loop forever.
     */
    private boolean doNotReload;

    public WidgetBookMarkFactory(Context context, Intent intent) {
        LogUtil.i(TAG, "오후 2:48_58_WidgetBookMarkFactory=");
        this.context = context;

        if (intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
            appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
    }

    @Override
    public int getCount() {
        return bookMarkList == null ? 0 : bookMarkList.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // The list can be cleared by loadBookMarks between the host's getCount and this call, so a
        // missing list or an out-of-range position returns null instead of throwing.
        if (bookMarkList == null || position < 0 || position >= bookMarkList.size()) {
            return null;
        }

        BaseVo vo = bookMarkList.get(position);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.adapter_widget_bookmark);

        BaseVo voRoute = vo.getVoRoute();

        // Empty instead of null, because a switch on a null String throws NullPointerException.
        final String region = TextUtils.isEmpty(vo.getRegion()) ? ""
                : vo.getRegion();
        String routeRegionName = CommonUtil.getRegionName(region);

        String stationQr = TextUtils.isEmpty(vo.getStationQr()) ? "" : vo.getStationQr();
        String title = TextUtils.isEmpty(vo.getStationName()) ? "" : vo.getStationName();

        String strNumber = TextUtils.isEmpty(vo.getStationName()) ? "" : " / " + vo.getStationName();
        // Each optional part carries its own " / " prefix only when present. For example, area "A"
        // becomes " / A" and an empty area adds nothing, so the label has no stray separators.
        String strArea = TextUtils.isEmpty(vo.getStationArea()) ? "" : " / " + vo.getStationArea();
        String strType = TextUtils.isEmpty(vo.getStationType()) ? "" : " / " + CommonUtil.getStationTypeName(vo.getStationType());


        String strBusNumber = "";
        String strAreaName = "";

        String strBusType = "";

        String number = TextUtils.isEmpty(voRoute.getRouteNumber()) ? "" : voRoute.getRouteNumber();
        String routeType = TextUtils.isEmpty(voRoute.getRouteType()) ? "" : voRoute.getRouteType();
        String routeTypeName = TextUtils.isEmpty(routeType) ? "" : CommonUtil.getRouteTypeName(routeType);
        String routeArea = TextUtils.isEmpty(voRoute.getRouteArea()) ? "" : " / " + voRoute.getRouteArea();

        strBusNumber = number;
        strAreaName = routeArea;

        strBusType = routeTypeName;

        remoteViews.setTextViewText(R.id.tvViewName, vo.getViewName());

        // The save type picks the label format and the colour band. Region "000" gets a shorter
        // label with its own colour. For example, a routeId with another region, region name "R",
        // type name "T", number "10" and area "A" shows "[RT] 10 / A". Any unmatched type sets
        // only the colours and leaves tvSaveKey as the layout gives it.
        if ("routeId".equals(vo.getSaveType())) {
            switch (region) {
                case "000":
                    remoteViews.setTextViewText(R.id.tvSaveKey, "[" + strBusNumber + "]");
                    remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context
                            , R.color.brown500));
                    break;
                default:
                    remoteViews.setTextViewText(R.id.tvSaveKey, "[" + routeRegionName + strBusType + "] " + strBusNumber + strAreaName);
                    remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context, R.color.blue));
                    break;
            }

            remoteViews.setInt(R.id.tvViewName, "setTextColor", Color.parseColor(CommonUtil.getRouteTypeColor(routeType)));
        } else if ("stationId".equals(vo.getSaveType())) {

            switch (region) {
                case "000":
                    String strStationQr = TextUtils.isEmpty(vo.getStationType()) ? "" : CommonUtil.getMetroTypeName(vo.getStationType());

                    remoteViews.setTextViewText(R.id.tvSaveKey, "[" + strStationQr + stationQr + "] " + title);
                    remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context, R.color.bluegray500));
                    break;
                default:
                    remoteViews.setTextViewText(R.id.tvSaveKey, "[" + routeRegionName + stationQr + "] " + title + strArea + strType);
                    remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context, R.color.green500));
                    break;
            }

            remoteViews.setInt(R.id.tvViewName, "setTextColor", ContextCompat.getColor(context, R.color.black));
        } else if ("routeId_stationId".equals(vo.getSaveType())) {
            remoteViews.setTextViewText(R.id.tvSaveKey, "[" + routeRegionName +stationQr + "] "
                    + strBusNumber + strNumber + strArea + strType);
            remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context, R.color.orange500));
            remoteViews.setInt(R.id.tvViewName, "setTextColor", ContextCompat.getColor(context, R.color.black));
        } else {
            remoteViews.setInt(R.id.tvTypeColor, "setBackgroundColor", ContextCompat.getColor(context, R.color.orange500));
            remoteViews.setInt(R.id.tvViewName, "setTextColor", ContextCompat.getColor(context, R.color.black));
        }

        /*//////////////
         * 날짜 설정
         *//////////////
        String strDate = vo.getRegSelectDate();
        // The date column defaults to the saved select date. regDate is parsed, reduced to
        // yyyyMMdd and compared with today, and a difference of 0 to 3 replaces the default with a
        // relative label. For example, a difference of 1 shows msg_yesterday. A parse error or any
        // other failure is swallowed and leaves the default.
        String regDate = vo.getRegDate();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.KOREA);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            Date date = format.parse(regDate);
            regDate = format2.format(date);
            long diff = CommonUtil.diffOfDate(regDate, format2.format(new Date()));

            switch ((int) diff) {
                case 0:
                    strDate = context.getResources().getString(R.string.msg_today);
                    break;
                case 1:
                    strDate = context.getResources().getString(R.string.msg_yesterday);
                    break;
                case 2:
                    strDate = "2" + context.getResources().getString(R.string.msg_day_ago);
                    break;
                case 3:
                    strDate = "3" + context.getResources().getString(R.string.msg_day_ago);
                    break;
            }
        } catch (Exception e) {
        }
        remoteViews.setTextViewText(R.id.tvDate, strDate + "\n" + vo.getRegSelectTime());

        // The fill-in intent is merged with the ACTION_LIST5 template set in updateAppWidgetView.
        // A tap on a row's RLBody therefore broadcasts to WidgetBookMark with this widget's id and
        // this row's bookmark under "VO", both inside the "bundle" extra.
        Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        extras.putParcelable("VO", vo);
        Intent intent = new Intent();
        intent.putExtra("bundle", extras);
        remoteViews.setOnClickFillInIntent(R.id.RLBody, intent);

        return remoteViews;
    }

    /**
     * Reads remoteViews and appWidgetManager, so it must run after onCreate. It wires the adapter,
     * the click intents and the colours on the frame, then pushes it.
     */
    void updateAppWidgetView(Context context) {
        LogUtil.i(TAG, "abcdefg오후 9:59_286_updateAppWidgetView=" + appWidgetId);
        remoteViews.setEmptyView(R.id.list, R.id.tvMessage);

        Intent intentList = new Intent(context, WidgetBookMarkService.class);
        intentList.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Extras play no part in Intent.filterEquals, so the intent is turned into its own data
        // URI to make intents for different widget ids distinct. Without this, widgets could share
        // one adapter service binding or one PendingIntent.
        intentList.setData(Uri.parse(intentList.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.list, intentList);

        /* Pending intent template for list item clicks */
        final Intent intentTemplate = new Intent(context, WidgetBookMark.class);
        intentTemplate.setAction(WidgetActions.ACTION_LIST5);
        intentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentTemplate.setData(Uri.parse(intentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
        // All three PendingIntents use appWidgetId as the request code and differ by action and
        // data. FLAG_UPDATE_CURRENT replaces the extras of an existing matching one instead of
        // keeping stale ones.
        final PendingIntent onClickPI = PendingIntent.getBroadcast(context, appWidgetId, intentTemplate,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.list, onClickPI);

        Intent intentReLoad = new Intent(context, WidgetBookMark.class);
        intentReLoad.setAction(WidgetActions.ACTION_RELOAD5);
        intentReLoad.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentReLoad.setData(Uri.parse(intentReLoad.toUri(Intent.URI_INTENT_SCHEME)));

        final PendingIntent onClickPIRoad = PendingIntent.getBroadcast(context, appWidgetId, intentReLoad,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ibReRoad, onClickPIRoad);

        Intent intentStation = new Intent(context, WidgetBookMark.class);
        intentStation.setAction(WidgetActions.ACTION_START5);
        intentStation.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intentStation.setData(Uri.parse(intentStation.toUri(Intent.URI_INTENT_SCHEME)));

        final PendingIntent onClickPIStation = PendingIntent.getBroadcast(context, appWidgetId, intentStation,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.tvStationTitle, onClickPIStation);


        // Alpha 00 makes both backgrounds fully transparent unless the saved preferences give a
        // valid hex colour.
        int bgTitleColor = Color.parseColor("#00ffffff");
        int bgContentColor = Color.parseColor("#00ffffff");
        // Per-widget settings are read from a file keyed by the widget id. When none exist, the
        // error message is shown, and the colours and title are left as they were.
        BaseVo prefVo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_" + appWidgetId);

        if (prefVo != null) {
            if (CommonUtil.HexColorValidator(prefVo.getColorTitle())) {
                bgTitleColor = Color.parseColor(prefVo.getColorTitle());
            }
            if (CommonUtil.HexColorValidator(prefVo.getColorContent())) {
                bgContentColor = Color.parseColor(prefVo.getColorContent());
            }

            remoteViews.setInt(R.id.ibReRoad, "setBackgroundColor", bgTitleColor);
            remoteViews.setInt(R.id.tvStationTitle, "setBackgroundColor", bgTitleColor);
            remoteViews.setInt(R.id.list, "setBackgroundColor", bgContentColor);

            remoteViews.setTextViewText(R.id.tvStationTitle, context.getString(R.string.app_name) + " " + context.getString(R.string.bookmark));
        } else {
            LogUtil.i(TAG, "오전 8:07_207_updateAppWidgetView=_vo가 null 임");
            remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
            remoteViews.setTextViewText(R.id.tvMessage, this.context.getString(R.string.widget_error));
        }

        // notifyAppWidgetViewDataChanged makes the host call onDataSetChanged again, which
        // doNotReload turns into a plain re-render.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            LogUtil.i(TAG, "오후 5:52_340_updateAppWidgetView appWidgetId=" + appWidgetId);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list);
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else {
            LogUtil.i(TAG, "오전 9:43_342_updateAppWidgetView=appWidgetId 가 0임");
        }
    }

    @Override
    public void onCreate() {
        LogUtil.i(TAG, "WidgetBookMarkFactory onCreate ");
        // Starts empty so the list shows 0 rows until the first load finishes.
        bookMarkList = null;

        appWidgetManager = AppWidgetManager.getInstance(context);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_widget_bookmark);
    }

    @Override
    public void onDataSetChanged() {
        LogUtil.i(TAG, "오후 2:28_212_onDataSetChanged=mDoNotReload=" + doNotReload);
        // The flag is consumed here, so only the refresh right after a load is skipped and later
        // refreshes load again.
        if (doNotReload) {
            doNotReload = false;
        } else {
            loadBookMarks();
        }
    }

    void loadBookMarks() {
        // Clearing the list first makes getCount report 0 during the load. Cancelling the previous
        // task keeps an older result from overwriting a newer one.
        bookMarkList = null;

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;

        }

        loadTask = new LoadBookMarkTask();
        loadTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), "");
    }

    /**
     * Progress codes: "1" loading, "2" rows found, "3" error with the message in the second value,
     * "4" no bookmarks. onProgressUpdate maps each code to the loading and message views.
     */
    private class LoadBookMarkTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        private Exception error;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled load requests the error state with an empty message, which hides the
            // progress bar.
            publishProgress("3", "");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sInput) {
            publishProgress("1");

            ArrayList<BaseVo> rList;
            try {

                rList = BookMarkDatabase.getInstance(context).selectBookMark(sInput[0]);

                if (rList.size() == 0) {
                    publishProgress("4");
                } else {
                    publishProgress("2");
                }
            } catch (Exception e) {
                // On failure the result is an empty list and the error is kept. The message is the
                // generic retry text unless the exception is an ErrorException, whose message is
                // mapped through ErrorMessages.
                error = e;
                rList = new ArrayList<>();
                e.printStackTrace();
                String strError = context.getString(R.string.msg_data_try_again_later);
                if (error instanceof ErrorException) {
                    ErrorException exceptionError = (ErrorException) error;
                    strError = ErrorMessages.getErrorMessage(exceptionError.getMessage());

                }

                publishProgress("3", strError);
            }

            return rList;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> rList) {
            super.onPostExecute(rList);
            // The flag must be set before updateAppWidgetView, because that call triggers the
            // onDataSetChanged the flag is meant to skip. After an error the list stays null, so
            // the list is empty and the message view remains.
            doNotReload = true;
            if (error != null) {
                bookMarkList = null;
            } else {
                bookMarkList = rList;
            }
            updateAppWidgetView(context);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            // Codes other than the four listed change no view, but the frame is still pushed
            // below.
            switch (values[0]) {
                case "1":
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
                    remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
                    remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvMessage, values[1]);
                    break;
                case "4":
                    remoteViews.setViewVisibility(R.id.pbLoading, View.GONE);
                    remoteViews.setViewVisibility(R.id.tvMessage, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvMessage, context.getString(R.string.msg_bookmark_no));
                    break;
            }

            // Every progress step pushes the whole frame, so the host shows the current loading or
            // message state during the load.
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.i(TAG, "WidgetBookMarkFactory onDestroy ");

        // A running load would otherwise finish and write to views for a factory the host has
        // discarded.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Count of different layouts = 1
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        // Stable ids here are simply the row positions, so an id belongs to a position, not to a
        // bookmark.
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null lets the host use its default loading view while rows are built.
        return null;
    }
}

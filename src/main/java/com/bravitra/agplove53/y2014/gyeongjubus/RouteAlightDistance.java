/*
 * Lets the user pick the station to get off at on one route, choose an alert distance, and then
 * start StationAlightLocationService in the foreground with that station's coordinates. onCreate
 * reads the route from the "VO" extra and loads the stored distance. It then runs
 * AlightDistanceTask, which asks the route's regional bus API for the station list measured
 * against the chosen station and hands the result to the RouteRealAdapter. Picking a station
 * through setAlightStation, or pressing refresh, reruns the task; getSelectedId exposes the
 * current pick. Only one task is live at a time, because restartDistanceTask cancels the previous
 * one and onDestroy cancels the last.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteRealAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.location.StationAlightLocationService;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

import lib.async.task.BaseAsyncTask;

/**
 * 하차 알림 설정: 노선의 정류장 중 하차할 정류장과 알림 거리를 고르고 StationAlightLocationService 를 시작한다.
 */
public class RouteAlightDistance extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = RouteAlightDistance.class.getSimpleName();

    /**
     * Starts as an empty BaseVo so that the route-id check in onCreate still runs when the intent
     * carries no "VO" extra; otherwise the parcel replaces it.
     */
    BaseVo routeVo = new BaseVo();
    // 하차할 정류장
    BaseVo alightVo = null;
    // 하차 알림 거리(m), 서비스가 읽는 int 설정 ALIGHT_DISTANCE
    int alightDistance;

    TextView messageView, alightStationView;
    ProgressBar pbLoading;
    AppCompatButton btnAlightDistance;

    private RecyclerView bodyList;
    private RouteRealAdapter adapter;

    AlightDistanceTask distanceTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the app's chosen locale before any resource lookup, so every
        // getString call on this screen resolves in that language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the inflated
        // layout picks it up.
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_alight_distance);


        if (getIntent().hasExtra("VO")) {
            routeVo = getIntent().getParcelableExtra("VO");
        }
        // Without a route id none of the API calls below has anything to query, so the screen
        // closes; the return keeps the view setup from running on a finishing activity.
        if (TextUtils.isEmpty(routeVo.getRouteId())) {
            LogUtil.i(TAG, "onCreate=_vo 값이 없다. 화면 닫음");
            CommonUtil.showToast(this, getString(R.string.msg_unknown_error));
            finish();
            return;
        }

        RelativeLayout titleLayout = findViewById(R.id.RLTitle);
        TextView titleView = findViewById(R.id.actvTitle);
        titleView.setText("[ " + routeVo.getRouteNumber() + " ] " + getString(R.string.msg_alight_alarm));
        // Any theme other than "white" gets a primary-coloured title bar with white text; a
        // missing preference counts as "white".
        if (!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME", "white"))) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        findViewById(R.id.btnBefore).setOnClickListener(this);
        findViewById(R.id.btnRefresh).setOnClickListener(this);
        findViewById(R.id.btnAlightStart).setOnClickListener(this);
        btnAlightDistance = findViewById(R.id.btnAlightDistance);
        btnAlightDistance.setOnClickListener(this);

        messageView = findViewById(R.id.tvMessage);
        alightStationView = findViewById(R.id.tvAlightStation);
        pbLoading = findViewById(R.id.pbLoading);

        bodyList = findViewById(R.id.rvBodyList);
        bodyList.setHasFixedSize(true);
        bodyList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The list starts empty and AlightDistanceTask replaces it through updateArrayList; 2 is
        // the adapter mode this screen uses.
        adapter = new RouteRealAdapter(this, new ArrayList<BaseVo>(), routeVo, null, 2);
        adapter.setHasStableIds(true);
        bodyList.setAdapter(adapter);
        bodyList.addItemDecoration(new DividerDecoration(
                ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL, 2));

        // 저장된 값이 없으면 노선 유형의 기본 거리
        alightDistance = new SharedPrefUtil(this).getInt("ALIGHT_DISTANCE", CommonUtil.getRouteTypeAlightDistance(routeVo.getRouteType()));
        // The label is the distance prefix followed by the metres; for example, a stored 500 ends
        // in "500m". The dialog rebuilds it the same way after a new pick.
        btnAlightDistance.setText(getString(R.string.msg_alarm_distance) + alightDistance + "m");

        // The first load runs before any alight station is chosen, so the task sends empty station
        // id, sub-id and QR.
        restartDistanceTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a query that is still running from delivering its list after the screen
        // is gone; onPostExecute also checks isFinishing for a result that arrives late.
        cancelDistanceTask();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-back animation pair is the same one used by the back button and after the
        // alarm starts.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    /**
     * Returns "" until a station is picked; otherwise it returns the picked station's id, for
     * comparison with row station ids.
     */
    public String getSelectedId() {
        return alightVo == null ? "" : alightVo.getStationId();
    }

    /**
     * 하차 정류장 선택: 그 정류장을 기준으로 거리를 다시 조회한다.
     */
    public void setAlightStation(BaseVo vo) {
        // The label shows name and QR, for example "<alight> : Name [ 12345 ]". Restarting the
        // task cancels the running query and reloads the distances around the new station.
        alightVo = vo;
        alightStationView.setText(getString(R.string.msg_alight) + " : " + vo.getStationName() + " [ " + vo.getStationQr() + " ]");
        restartDistanceTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBefore:
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;
            case R.id.btnRefresh:
                restartDistanceTask();
                break;
            case R.id.btnAlightDistance:
                showDistanceDialog();
                break;
            case R.id.btnAlightStart:
                startAlightAlarm();
                break;
        }
    }

    /**
     * 알림 거리 선택 (100m ~ 2000m)
     */
    void showDistanceDialog() {
        // values holds the metre numbers that sit parallel to the labels in
        // R.array.route_alight_distance. The same index `which` reads both arrays, so they must
        // keep the same order and length.
        final String[] values = getResources().getStringArray(R.array.route_alight_distance_values);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.msg_alarm_distance);
        // The preselected row comes from CommonUtil mapping the current distance, as a string, to
        // its index in the list.
        builder.setSingleChoiceItems(R.array.route_alight_distance, CommonUtil.getAlightDistanceDialogSelectValue(String.valueOf(alightDistance)),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A pick is saved at once, so it persists even if the alarm is never
                        // started; for example, a row whose value is "300" stores 300 under
                        // ALIGHT_DISTANCE and relabels the button.
                        alightDistance = Integer.parseInt(values[which]);
                        new SharedPrefUtil(RouteAlightDistance.this).saveInt("ALIGHT_DISTANCE", alightDistance);
                        btnAlightDistance.setText(getString(R.string.msg_alarm_distance) + alightDistance + "m");
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * 선택한 정류장의 좌표와 이름으로 하차 알림 서비스를 시작한다.
     */
    void startAlightAlarm() {
        // With no chosen station there are no target coordinates, so only a toast is shown and
        // nothing starts.
        if (alightVo == null) {
            CommonUtil.showToast(this, getString(R.string.msg_alight_station_select));
            return;
        }
        // Saved again here so the stored value matches the button even when it came from the
        // route-type default and the dialog was never opened.
        new SharedPrefUtil(this).saveInt("ALIGHT_DISTANCE", alightDistance);

        // 실행중인 알림은 멈추고 새로 시작한다.
        Intent serviceIntent = new Intent(this, StationAlightLocationService.class);
        if (CommonUtil.isMyServiceRunning(this, StationAlightLocationService.class)) {
            stopService(serviceIntent);
        }

        // A fresh BaseVo carries only the station identity and its position; the station's latX
        // and longY go into the target coordinate fields.
        BaseVo alightInfo = new BaseVo();
        alightInfo.setRegion(alightVo.getRegion());
        alightInfo.setStationId(alightVo.getStationId());
        alightInfo.setStationName(alightVo.getStationName());
        alightInfo.setStationQr(alightVo.getStationQr());
        alightInfo.setTargetLatX(alightVo.getLatX());
        alightInfo.setTargetLongY(alightVo.getLongY());
        // The cast selects putExtra's Parcelable overload.
        serviceIntent.putExtra("VO", (Parcelable) alightInfo);
        // ContextCompat calls startForegroundService on Android 8.0 and later and startService
        // before that; on newer versions the service has to call startForeground shortly after it
        // starts.
        ContextCompat.startForegroundService(this, serviceIntent);

        CommonUtil.showToast(this, getString(R.string.msg_alight_alarm_start));
        // The screen closes as soon as the service has been started.
        finish();
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    /**
     * Cancels with interruption and clears the field; does nothing when no task exists.
     */
    void cancelDistanceTask() {
        if (distanceTask != null) {
            distanceTask.cancel(true);
            distanceTask = null;
        }
    }

    /**
     * An AsyncTask instance can run only once, so every reload needs a new object. Cancelling
     * first keeps a slower older query from overwriting the newer list.
     */
    void restartDistanceTask() {
        cancelDistanceTask();
        distanceTask = new AlightDistanceTask();
        distanceTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * 노선 정류장과 하차 정류장까지의 거리 조회
     */
    private class AlightDistanceTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        /**
         * A snapshot of the chosen station, taken on the UI thread in onPreExecute so
         * doInBackground never reads alightVo while it changes; all three stay "" when nothing is
         * chosen.
         */
        String stationId = "", stationIdSub = "", stationQr = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (alightVo != null) {
                stationId = alightVo.getStationId();
                stationIdSub = alightVo.getStationIdSub();
                stationQr = alightVo.getStationQr();
            }
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sInput) {
            // Progress codes: "1" shows the loading text and spinner, "2" hides both, and "3"
            // shows the text given as the second argument.
            publishProgress("1");
            ArrayList<BaseVo> list;
            try {
                // The region code picks the API: "001" goes to SeoulBusApi, "002" to
                // GyeonggiBusApi, "003" to IncheonBusApi, and any other code to GyeongjuBusApi. A
                // null region makes the String switch throw, which ends in the catch below.
                switch (routeVo.getRegion()) {
                    case "001":
                        list = SeoulBusApi.seoulRouteAlightDistanceCommon(RouteAlightDistance.this, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType(), stationId, stationIdSub, stationQr);
                        break;
                    case "002":
                        list = GyeonggiBusApi.gyeonggiRouteAlightDistanceCommon(RouteAlightDistance.this, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType(), stationId, stationIdSub, stationQr);
                        break;
                    case "003":
                        list = IncheonBusApi.incheonRouteAlightDistanceCommon(RouteAlightDistance.this, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType(), stationId, stationIdSub, stationQr);
                        break;
                    default:
                        list = GyeongjuBusApi.gyeongjubusRouteAlightDistanceCommon(RouteAlightDistance.this, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType(), stationId, stationIdSub, stationQr);
                        break;
                }
                publishProgress("2");
                // An empty result is not an error: the empty list is still returned, clearing the
                // rows, and a no-data message is shown.
                if (list.size() == 0) {
                    publishProgress("3", getString(R.string.msg_no_data));
                }
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress("2");
                // Any failure returns an empty list, so the old rows are cleared. An
                // ErrorException message is turned into user text by ErrorMessages; every other
                // exception gets the generic delayed/try-again text.
                list = new ArrayList<>();
                String message = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);
                if (e instanceof ErrorException) {
                    message = ErrorMessages.getErrorMessage(e.getMessage());
                }
                publishProgress("3", message);
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(String... progressMessage) {
            super.onProgressUpdate(progressMessage);
            switch (progressMessage[0]) {
                case "1":
                    messageView.setText(R.string.msg_dataing);
                    messageView.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    messageView.setText("");
                    messageView.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    break;
                case "3":
                    messageView.setText(progressMessage[1]);
                    messageView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> list) {
            super.onPostExecute(list);
            // A result that arrives after the user has left does not touch the adapter.
            if (isFinishing()) {
                return;
            }
            adapter.updateArrayList(list);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");
        }
    }
}

/*
 * Shows the live state of the alight alert: station, remaining, total and travelled distance,
 * speed and alert distance. Data arrives three ways, all passed to showAlightInfo: the launching
 * intent, a new intent delivered to the running activity, and the local "LocationBroadcast", whose
 * "SEND_BROADCAST" extra wraps the same kind of intent. The receiver lives from onCreate to
 * onDestroy, so updates reach the views only while the screen exists. Stop ends the service; Close
 * leaves it running.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravitra.agplove53.y2014.gyeongjubus.location.StationAlightLocationService;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

/**
 * 하차 알림 상태: 알림의 extras 와 "LocationBroadcast" 로 받은 StationAlightLocationService 상태를 보여주고 서비스를 멈춘다.
 */
public class StationAlightDialog extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = StationAlightDialog.class.getSimpleName();

    TextView titleView, stateView, remainView, totalView, moveView, speedView, alarmDistanceView;

    /** 서비스가 위치를 받을 때마다 보내는 알림 인텐트 */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries a whole Intent as a Parcelable extra; a broadcast without it
            // is ignored.
            Intent alightIntent = intent.getParcelableExtra("SEND_BROADCAST");
            if (alightIntent != null) {
                showAlightInfo(alightIntent);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_alight_dialog);

        titleView = findViewById(R.id.tvTitle);
        stateView = findViewById(R.id.tvState);
        remainView = findViewById(R.id.tvRemainDistance);
        totalView = findViewById(R.id.tvTotalDistance);
        moveView = findViewById(R.id.tvMoveDistance);
        speedView = findViewById(R.id.tvSpeed);
        alarmDistanceView = findViewById(R.id.tvAlarmDistance);
        findViewById(R.id.btnStop).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);

        // Fills the views from the launching intent before any broadcast arrives.
        showAlightInfo(getIntent());

        LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("LocationBroadcast"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the latest data for any later read.
        setIntent(intent);
        showAlightInfo(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches the views after that.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    /**
     * ALIGHT_TYPE 1: 위치 수집중, 2: GPS 꺼짐, 3: 하차 거리 도착, 4: 위치 권한 없음, 5: 이동중
     */
    void showAlightInfo(Intent intent) {
        LogUtil.i(TAG, "showAlightInfo=" + CommonUtil.printInent(intent));
        BaseVo vo = intent.getParcelableExtra("VO");
        // With no "VO" there is nothing to draw, so the views keep their last values.
        if (vo == null) {
            return;
        }
        // A missing ALIGHT_TYPE counts as 5; that value, like any type not listed below, leaves
        // the state text empty and the state line hidden.
        int alightType = intent.getIntExtra("ALIGHT_TYPE", 5);

        String state = "";
        // Black by default; types 2, 3 and 4 switch to red.
        int stateColor = R.color.black;
        switch (alightType) {
            case 1:
                state = getString(R.string.msg_dataing);
                break;
            case 2:
                state = getString(R.string.msg_gps_off);
                stateColor = R.color.red;
                break;
            case 3:
                state = getString(R.string.msg_alight_station_end);
                stateColor = R.color.red;
                break;
            case 4:
                state = getString(R.string.msg_gps_permission_allow);
                stateColor = R.color.red;
                break;
        }
        stateView.setText(state);
        stateView.setTextColor(ContextCompat.getColor(this, stateColor));
        // Only types 1 to 4 set text, so only they make the state line visible.
        stateView.setVisibility(state.length() > 0 ? View.VISIBLE : View.GONE);

        titleView.setText("[" + getString(R.string.msg_alight) + "] " + vo.getStationName() + " " + vo.getStationQr());
        remainView.setText(getString(R.string.msg_remain_distance) + CommonUtil.decimailDistance(vo.getRemainingDistance(), ".00"));
        totalView.setText(getString(R.string.msg_total_distance) + CommonUtil.decimailDistance(vo.getAllDistance(), ".00"));
        moveView.setText(getString(R.string.msg_move_distance) + CommonUtil.decimailDistance(vo.getMoveDistance(), ".00"));
        speedView.setText(getString(R.string.msg_move_speed) + CommonUtil.decimailDoubleSpeed(vo.getSpeed(), ".00"));
        // Reads the same ALIGHT_DISTANCE that RouteAlightDistance saves before starting the
        // service; 1000 appears only when nothing has been stored.
        alarmDistanceView.setText(getString(R.string.msg_alarm_distance) + new SharedPrefUtil(this).getInt("ALIGHT_DISTANCE", 1000) + "m");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStop:
                // 서비스 종료, 포그라운드가 아닐 때 남는 알림도 지운다.
                stopService(new Intent(this, StationAlightLocationService.class));
                NotificationManagerCompat.from(this).cancel(999991234);
                CommonUtil.showToast(this, getString(R.string.msg_alight_alarm_stop));
                finish();
                break;
            case R.id.btnClose:
                // Closes the screen only; the service and its notification keep running.
                finish();
                break;
        }
    }
}

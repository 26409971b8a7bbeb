/*
 * Shows the state of one bus arrival alarm and manages the shared table of running alarms. Opened
 * from the widget with "ACTIVITY", it builds an alarm id from the station and route and starts an
 * AlarmService. Opened from the alarm notification, it shows the extras that AlarmService sent,
 * and it releases the alarm when the notification reported arrival or the end of the schedule.
 * While the screen is open, "ArriveBroadcast" intents carrying the same id refresh the text. The
 * static alarms table outlives the activity, so startAlarm and stopAlarm also work without this
 * screen open.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravitra.agplove53.y2014.gyeongjubus.noti.NotificationHelper;
import com.bravitra.agplove53.y2014.gyeongjubus.service.AlarmService;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

/**
 * 도착 알람: 위젯(S_ALARM_CALL_CLASS "ACTIVITY")에서 열리면 저장된 정류장의 노선 알람을 시작하고,
 * 알람 알림("SERVICE")에서 열리면 AlarmService 가 보낸 상태와 "ArriveBroadcast" 갱신을 보여주며 알람을 멈춘다.
 */
public class StationRealDialog extends AppCompatActivity implements View.OnClickListener {
	public static String TAG = StationRealDialog.class.getSimpleName();

	/** 실행중인 알람. 화면이 닫혀도 I_ALARM_SERVICE_CLASS_ID 로 찾아 멈출 수 있게 잡아둔다. */
	static final SparseArray<AlarmService> alarms = new SparseArray<>();

	/**
	 * Key into alarms for the alarm this screen shows. It is set in onCreate before the receiver
	 * is registered, so the receiver never compares against a stale id.
	 */
	int alarmClassId;
	TextView titleView, arrivalView;
	View stopButton;

	/** AlarmService 가 알림을 올릴 때마다 보내는 도착 정보 */
	BroadcastReceiver arriveReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts from every running alarm arrive here. Only the one whose id matches this
			// screen's alarm updates the text.
			if (intent.getIntExtra("I_ALARM_SERVICE_CLASS_ID", 0) == alarmClassId) {
				showAlarmInfo(intent);
			}
		}
	};

	/**
	 * 같은 id 의 알람이 있으면 멈추고, 앱 컨텍스트로 AlarmService 를 만들어 조회를 시작한다.
	 */
	public static void startAlarm(Context context, Intent intent) {
		// A missing id reads as 0, so every intent without one shares the alarm slot 0.
		int id = intent.getIntExtra("I_ALARM_SERVICE_CLASS_ID", 0);
		// Stopping first keeps at most one AlarmService per id. Starting the same id twice
		// replaces the old service instead of leaving it running unreferenced.
		stopAlarm(id);
		NotificationHelper.userAlarmServiceCreateNotificationChannel(context, "AlarmService");
		// The service stays in a static table after this screen closes, so it gets the application
		// context and never holds a destroyed activity.
		AlarmService alarmService = new AlarmService(context.getApplicationContext(), intent);
		alarms.put(id, alarmService);
		alarmService.timerStart();
	}

	/**
	 * 알람의 조회, 타이머, 음성, wake lock 을 모두 해제한다.
	 */
	public static void stopAlarm(int id) {
		AlarmService alarmService = alarms.get(id);
		if (alarmService != null) {
			LogUtil.i(TAG, "알람 해제 id=" + id);
			// The entry is removed before stopTimer, so the stop button and later lookups already
			// treat the alarm as gone.
			alarms.remove(id);
			alarmService.stopTimer();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_real_dialog);

		titleView = findViewById(R.id.tvTitle);
		arrivalView = findViewById(R.id.tvArrival);
		stopButton = findViewById(R.id.btnStop);
		stopButton.setOnClickListener(this);
		findViewById(R.id.btnClose).setOnClickListener(this);

		Intent intent = getIntent();
		LogUtil.i(TAG, "onCreate=" + CommonUtil.printInent(intent));
		BaseVo vo = intent.getParcelableExtra("VO");
		// Both the title and the id need the route, so without it nothing can be shown.
		if (vo == null || vo.getVoRoute() == null) {
			finish();
			return;
		}
		titleView.setText(vo.getVoRoute().getRouteNumber() + " [ " + vo.getStationName() + "-" + vo.getStationQr() + " ]");

		if ("ACTIVITY".equals(intent.getStringExtra("S_ALARM_CALL_CLASS"))) {
			// 위젯은 id 를 주지 않으므로 정류장과 노선으로 정한다. 같은 노선을 다시 누르면 기존 알람을 새로 시작한다.
			if (!intent.hasExtra("I_ALARM_SERVICE_CLASS_ID")) {
				// The same station and route always give the same id, so tapping that route again
				// in the widget goes through startAlarm's stopAlarm and restarts the alarm.
				intent.putExtra("I_ALARM_SERVICE_CLASS_ID", (vo.getStationId() + "_" + vo.getVoRoute().getRouteId()).hashCode());
			}
			alarmClassId = intent.getIntExtra("I_ALARM_SERVICE_CLASS_ID", 0);
			// After recreation, for example on rotation, savedInstanceState is set and the alarm
			// from the first creation keeps running instead of being restarted.
			if (savedInstanceState == null) {
				startAlarm(this, intent);
			}
			arrivalView.setText(R.string.msg_alarm_start);
		} else {
			alarmClassId = intent.getIntExtra("I_ALARM_SERVICE_CLASS_ID", 0);
			// 도착(S_ARRIVAL_YN "Y")이나 스케쥴 종료("Y1") 알림에서 열렸으면 알람은 끝났으므로 해제한다.
			if ("Y".equals(intent.getStringExtra("S_ARRIVAL_YN")) || "Y1".equals(intent.getStringExtra("S_SCHEDULE_YN"))) {
				stopAlarm(alarmClassId);
			}
			// The first text comes from the notification intent's own extras, and later broadcasts
			// replace it.
			showAlarmInfo(intent);
		}
		// The stop button shows only while the alarms table still holds this id. An alarm that was
		// just released above, or one that is already gone, shows only the close button.
		stopButton.setVisibility(alarms.get(alarmClassId) != null ? View.VISIBLE : View.GONE);

		// Registered after all other setup, so showAlarmInfo never runs on views that are not
		// bound yet.
		LocalBroadcastManager.getInstance(this).registerReceiver(arriveReceiver, new IntentFilter("ArriveBroadcast"));
	}

	@Override
	protected void onDestroy() {
		// Paired with the registration in onCreate. onCreate can finish early and return before
		// registering.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(arriveReceiver);
		super.onDestroy();
	}

	/**
	 * iErrorType 0: 도착 정보, -1: 도착, 그 밖에는 AlarmService 가 보낸 메시지
	 */
	void showAlarmInfo(Intent intent) {
		// A missing iErrorType reads as 0 and is shown as arrival info.
		int errorType = intent.getIntExtra("iErrorType", 0);
		String text;
		if (errorType == 0) {
			String position = text(intent, "sCurrentPosition");
			String place = TextUtils.isEmpty(position) ? "" : position + getString(R.string.msg_place_before) + " ";
			// Every missing extra becomes "" through text(), so absent fields drop out of the
			// line. The place part appears only when sCurrentPosition is set.
			text = text(intent, "sMinuteAddTime") + text(intent, "sCurrentArrivalTime") + " [ " + place + text(intent, "sCurrentStationName") + " ] "
					+ text(intent, "sIsLast") + text(intent, "sRouteCategory") + text(intent, "sRemainSeatCnt") + text(intent, "sCongestion");
			// A sMinuteTypeDiff of "0" puts the soon-arriving message in front of the arrival
			// line.
			if ("0".equals(text(intent, "sMinuteTypeDiff"))) {
				text = getString(R.string.msg_station_route_soon_arrval) + " " + text;
			}
		} else if (errorType == -1) {
			text = getString(R.string.msg_station_route_endIng);
		} else {
			text = text(intent, "sMessage");
		}
		arrivalView.setText(text);
	}

	/**
	 * Turns a missing extra into "" so that concatenation never prints "null".
	 */
	static String text(Intent intent, String key) {
		String value = intent.getStringExtra(key);
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnStop:
				stopAlarm(alarmClassId);
				// The alarm id doubles as the notification id, so this removes the alarm's
				// notification along with the service.
				NotificationManagerCompat.from(this).cancel(alarmClassId);
				CommonUtil.showToast(this, getString(R.string.msg_station_route_endIng));
				finish();
				break;
			case R.id.btnClose:
				finish();
				break;
		}
	}
}

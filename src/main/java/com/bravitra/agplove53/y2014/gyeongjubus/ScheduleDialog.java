/*
 * Creates or edits one alarm schedule. The user picks a station and route through
 * ListStationRoute, sets a 24-hour alarm time and turns on at least one weekday. In UPDATE mode
 * onCreate fills the time picker and day toggles from the "VO" schedule and keeps it in
 * scheduleVo; otherwise scheduleVo stays null and saving appends a new row. saveSchedule rewrites
 * the whole schedule list through updateAlarmList and then registers the alarm with
 * ScheduleManager. If registration fails, it turns the row's alarm flag to "N".
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.schedule.ScheduleManager;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 스케쥴 등록(CALL_TYPE "INSERT")과 수정("UPDATE", "VO"): 정류장과 노선(ListStationRoute), 알람 시간, 요일을
 * 정해 BookMarkDatabase 에 저장하고 ScheduleManager 로 OS 알람을 등록한다.
 */
public class ScheduleDialog extends AppCompatActivity implements View.OnClickListener {
	public static String TAG = ScheduleDialog.class.getSimpleName();
	/**
	 * Request code checked in onActivityResult to accept the station-and-route pick.
	 */
	static final int REQUEST_STATION_ROUTE = 1;

	BaseVo scheduleVo;	// 수정할 스케쥴 (UPDATE)
	BaseVo stationVo;	// 선택한 정류장, 노선은 voRoute
	TextView stationView, routeView;
	TimePicker timePicker;
	/**
	 * Index 0 to 6 maps to tbtn1 to tbtn7 and to day1 to day7; loading and saving use the same
	 * order.
	 */
	ToggleButton[] dayButtons = new ToggleButton[7];

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_dialog);

		findViewById(R.id.btnBefore).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnStationRoute).setOnClickListener(this);
		stationView = findViewById(R.id.tvStationName);
		routeView = findViewById(R.id.tvRouteNumber);
		timePicker = findViewById(R.id.tpAlarmTime);
		timePicker.setIs24HourView(true);
		int[] dayIds = {R.id.tbtn1, R.id.tbtn2, R.id.tbtn3, R.id.tbtn4, R.id.tbtn5, R.id.tbtn6, R.id.tbtn7};
		for (int i = 0; i < 7; i++) {
			dayButtons[i] = findViewById(dayIds[i]);
		}

		LogUtil.i(TAG, "onCreate=" + CommonUtil.printInent(getIntent()));
		// In UPDATE mode the schedule object itself serves as the selected station, since it
		// carries both the station fields and voRoute.
		if ("UPDATE".equals(getIntent().getStringExtra("CALL_TYPE"))) {
			scheduleVo = getIntent().getParcelableExtra("VO");
			stationVo = scheduleVo;
			// The stored time has the form "HH:mm"; for example, "07:05" splits into hour 7 and
			// minute 5, and trim allows spaces around each part.
			String[] time = scheduleVo.getAlarmTime().split(":");
			timePicker.setCurrentHour(Integer.parseInt(time[0].trim()));
			timePicker.setCurrentMinute(Integer.parseInt(time[1].trim()));
			String[] days = {scheduleVo.getDay1(), scheduleVo.getDay2(), scheduleVo.getDay3(), scheduleVo.getDay4(), scheduleVo.getDay5(), scheduleVo.getDay6(), scheduleVo.getDay7()};
			for (int i = 0; i < 7; i++) {
				// Only the exact string "Y" turns a day on; "N" or null leaves it off.
				dayButtons[i].setChecked("Y".equals(days[i]));
			}
		}
		// In INSERT mode this draws nothing until a station is picked.
		showStationRoute();
	}

	void showStationRoute() {
		// The labels need both the station and its route; without them the previous text stays.
		if (stationVo == null || stationVo.getVoRoute() == null) {
			return;
		}
		BaseVo routeVo = stationVo.getVoRoute();
		String regionName = CommonUtil.getRegionName(stationVo.getRegion());
		// Region name and QR are joined with no space, for example "[<region>12345] Name"; the
		// route line puts the route type name before the number.
		stationView.setText("[" + regionName + stationVo.getStationQr() + "] " + stationVo.getStationName());
		routeView.setText("[" + regionName + CommonUtil.getRouteTypeName(routeVo.getRouteType()) + "] " + routeVo.getRouteNumber());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, with no RESULT_OK or no data, keeps the previous selection.
		if (requestCode == REQUEST_STATION_ROUTE && resultCode == RESULT_OK && data != null) {
			stationVo = data.getParcelableExtra("VO");
			showStationRoute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnStationRoute:
				startActivityForResult(new Intent(this, ListStationRoute.class), REQUEST_STATION_ROUTE);
				overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
				break;
			case R.id.btnSave:
				saveSchedule();
				break;
			case R.id.btnBefore:
				finish();
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;
		}
	}

	/**
	 * 수정이면 이전 알람을 해제하고 같은 id 로, 등록이면 새 id 로 저장한 뒤 알람을 등록한다.
	 */
	void saveSchedule() {
		// A station without a route, or a route without an id, cannot be scheduled, so saving
		// stops with a toast.
		if (stationVo == null || stationVo.getVoRoute() == null || TextUtils.isEmpty(stationVo.getVoRoute().getRouteId())) {
			CommonUtil.showToast(this, getString(R.string.msg_schedule_station_route_no));
			return;
		}
		// Works on a clone because in UPDATE mode stationVo is the same object as scheduleVo.
		// Editing it directly would change scheduleVo before it is passed to
		// ScheduleManagerCancel.
		BaseVo vo = stationVo.clone();
		String[] days = new String[7];
		boolean bDay = false;
		for (int i = 0; i < 7; i++) {
			days[i] = dayButtons[i].isChecked() ? "Y" : "N";
			// bDay becomes true if any toggle is on; with all seven off the save is refused.
			bDay |= dayButtons[i].isChecked();
		}
		if (!bDay) {
			CommonUtil.showToast(this, getString(R.string.msg_schedule_day_no));
			return;
		}
		vo.setDay1(days[0]);
		vo.setDay2(days[1]);
		vo.setDay3(days[2]);
		vo.setDay4(days[3]);
		vo.setDay5(days[4]);
		vo.setDay6(days[5]);
		vo.setDay7(days[6]);
		// Locale.KOREA keeps ASCII digits, so 7:05 is written as "07:05", the same form onCreate
		// splits.
		vo.setAlarmTime(String.format(Locale.KOREA, "%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
		// A saved schedule is always marked in use; a failed alarm registration below turns its
		// flag back to "N".
		vo.setUseYn("Y");

		BookMarkDatabase bookMarkDatabase = BookMarkDatabase.getInstance(this);
		// The whole list is read and written back, so an edit replaces its row by id and an insert
		// appends.
		ArrayList<BaseVo> list = bookMarkDatabase.selectScheduleList();
		if (scheduleVo != null) {
			// The old alarm is cancelled before the edit so that a changed time or day leaves no
			// stale alarm behind.
			ScheduleManager.ScheduleManagerCancel(this, scheduleVo);
			vo.setId(scheduleVo.getId());
			vo.setRegDate(scheduleVo.getRegDate());
			for (int i = 0; i < list.size(); i++) {
				// Rows are matched by numeric id, and only the matching row is replaced.
				if (list.get(i).getId() == vo.getId()) {
					list.set(i, vo);
				}
			}
		} else {
			// Id 0 and an empty registration date mark the new row; its real id is read back after
			// the write.
			vo.setId(0);
			vo.setRegDate("");
			list.add(vo);
		}
		bookMarkDatabase.updateAlarmList(list);
		// 새 스케쥴은 가장 큰 id 를 받는다.
		for (BaseVo saved : bookMarkDatabase.selectScheduleList()) {
			// Starting from 0, vo ends with the largest id in the table; for example, ids 3, 8 and
			// 5 give 8. In UPDATE mode the condition is false, so the id is left as it was.
			if (scheduleVo == null && saved.getId() > vo.getId()) {
				vo.setId(saved.getId());
			}
		}

		// The boolean from ScheduleManagerInsert chooses the message. On false the row stays
		// saved, but its alarm flag is set to "N".
		if (ScheduleManager.ScheduleManagerInsert(this, vo)) {
			CommonUtil.showToast(this, getString(R.string.msg_save_ok));
		} else {
			bookMarkDatabase.updateAlarmYN(vo.getId(), "N");
			CommonUtil.showToast(this, getString(R.string.msg_schedule_alarm_fail));
		}
		finish();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}
}

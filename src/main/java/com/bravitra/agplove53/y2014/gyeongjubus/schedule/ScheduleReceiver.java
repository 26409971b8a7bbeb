/*
 * Serves two broadcasts with one loop over the stored schedules, skipping every one whose use flag
 * is not exactly "Y". A schedule alarm selects the single schedule whose id equals its SCHEDULE_ID
 * extra. The boot broadcast selects all of them and starts no arrival alarm.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

/**
 * ScheduleManager 의 알람이 울리면 그 스케쥴의 도착 알람을 스케쥴 모드(S_SCHEDULE_YN "Y")로 시작하고 다음 주로 다시 등록한다.
 * 재부팅하면 OS 알람이 지워지므로 켜져 있는 스케쥴을 모두 다시 등록한다.
 */
public class ScheduleReceiver extends BroadcastReceiver {
	public static String TAG = ScheduleReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(TAG, "onReceive=" + CommonUtil.printInent(intent));
		boolean boot = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction());
		int id = intent.getIntExtra("SCHEDULE_ID", 0);
		for (BaseVo vo : BookMarkDatabase.getInstance(context).selectScheduleList()) {
			if (!"Y".equals(vo.getUseYn()) || (!boot && vo.getId() != id)) {
				continue;
			}
			// Re-registering comes first, so next week's alarm is already set even if startAlarm
			// throws.
			ScheduleManager.ScheduleManagerInsert(context, vo);
			if (!boot) {
				Intent alarmIntent = new Intent();
				alarmIntent.putExtra("S_ALARM_CALL_TYPE", "ONE");
				alarmIntent.putExtra("S_SCHEDULE_YN", "Y");
				alarmIntent.putExtra("I_ALARM_SERVICE_CLASS_ID", vo.getId());
				// The cast selects the Parcelable overload of putExtra; BaseVo is also
				// Serializable, so the call would be ambiguous without it.
				alarmIntent.putExtra("VO", (Parcelable) vo);
				StationRealDialog.startAlarm(context, alarmIntent);
			}
		}
	}
}

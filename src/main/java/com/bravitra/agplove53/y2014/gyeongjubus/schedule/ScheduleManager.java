/*
 * Turns one schedule record into up to seven one-shot exact alarms, one per weekday, and removes
 * them again. Insert and Cancel both rebuild each alarm's PendingIntent through getPendingIntent,
 * so the target, extras and request code must stay the same on both sides for a cancel to match a
 * registration. nextTime supplies the trigger time. Each alarm fires only once, so the receiver
 * calls Insert again to move it a week on.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.Calendar;

/**
 * 스케쥴(예약 알람)의 OS 알람 등록과 해제. 요일(day1 일요일 ~ day7 토요일)마다 alarmTime("HH:mm")의
 * 다음 시각에 ScheduleReceiver 를 깨우고, 울리면 ScheduleReceiver 가 다음 주 같은 요일로 다시 등록한다.
 */
public class ScheduleManager {
	public static String TAG = ScheduleManager.class.getSimpleName();

	/**
	 * 선택된 요일마다 알람을 등록하고 선택되지 않은 요일은 해제한다. 시간이나 요일이 없으면 false.
	 */
	public static boolean ScheduleManagerInsert(Context context, BaseVo vo) {
		try {
			AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			// An empty value, or one without ':', throws here inside the try before any alarm is
			// touched, so the method returns false and earlier alarms stay as they were; "07:30"
			// gives hour 7 and minute 30.
			String[] time = vo.getAlarmTime().split(":");
			int hour = Integer.parseInt(time[0].trim());
			int minute = Integer.parseInt(time[1].trim());
			String[] days = {vo.getDay1(), vo.getDay2(), vo.getDay3(), vo.getDay4(), vo.getDay5(), vo.getDay6(), vo.getDay7()};
			int count = 0;
			for (int day = 1; day <= 7; day++) {
				PendingIntent pendingIntent = getPendingIntent(context, vo.getId(), day);
				if ("Y".equals(days[day - 1])) {
					AlarmManagerCompat.setExactAndAllowWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, nextTime(day, hour, minute), pendingIntent);
					count++;
				} else {
					// Cancelling unselected days means a second Insert, made after a day is
					// unticked, removes that day's old alarm.
					alarmManager.cancel(pendingIntent);
				}
			}
			LogUtil.i(TAG, "스케쥴 알람 등록 id=" + vo.getId() + " " + vo.getAlarmTime() + " 요일수=" + count);
			return count > 0;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * ScheduleManagerInsert 가 등록한 일곱 요일의 알람을 모두 해제한다. 등록된 적 없는 스케쥴도 true.
	 */
	public static boolean ScheduleManagerCancel(Context context, BaseVo vo) {
		try {
			AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
			for (int day = 1; day <= 7; day++) {
				PendingIntent pendingIntent = getPendingIntent(context, vo.getId(), day);
				alarmManager.cancel(pendingIntent);
				// This also cancels the PendingIntent itself, since getPendingIntent creates one
				// when none exists.
				pendingIntent.cancel();
			}
			LogUtil.i(TAG, "스케쥴 알람 해제 id=" + vo.getId());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 스케쥴 id 와 요일마다 하나씩인 알람 인텐트. 요청 코드가 id*10+요일이라 등록과 해제가 같은 것을 가리킨다.
	 */
	static PendingIntent getPendingIntent(Context context, int id, int day) {
		Intent intent = new Intent(context, ScheduleReceiver.class);
		intent.putExtra("SCHEDULE_ID", id);
		intent.putExtra("SCHEDULE_DAY", day);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
		return PendingIntent.getBroadcast(context, id * 10 + day, intent, flags);
	}

	/**
	 * 지금 이후 처음 오는 그 요일(Calendar.SUNDAY=1 ~ SATURDAY=7)의 hour:minute.
	 */
	static long nextTime(int day, int hour, int minute) {
		Calendar now = Calendar.getInstance();
		Calendar calendar = (Calendar) now.clone();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// The time must be strictly after now. With now Wednesday 08:30 and day 4, 09:00 gives
		// today, while 08:30 or 08:00 moves on to next Wednesday. The loop adds at most seven
		// days.
		while (calendar.get(Calendar.DAY_OF_WEEK) != day || !calendar.after(now)) {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return calendar.getTimeInMillis();
	}
}

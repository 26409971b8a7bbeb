/*
 * Handles a broadcast whose action matches the notification_cancelled string resource. It passes
 * the I_ALARM_SERVICE_CLASS_ID extra to StationRealDialog.stopAlarm, so dismissing that
 * notification ends its alarm.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.noti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;

/**
 * 도착 알람의 도착(-1), 종료(-2) 알림을 사용자가 지우면 그 알람(I_ALARM_SERVICE_CLASS_ID)을 해제한다.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
	public static String TAG = NotificationBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtil.i(TAG, "onReceive=" + CommonUtil.printInent(intent));
		// The comparison runs from the resource string, so a null action is just false. Any other
		// action is only logged.
		if (context.getString(R.string.notification_cancelled).equals(intent.getAction())) {
			// A missing extra yields 0, and that 0 is passed to stopAlarm as it stands.
			StationRealDialog.stopAlarm(intent.getIntExtra("I_ALARM_SERVICE_CLASS_ID", 0));
		}
	}
}

/*
 * Creates the notification channels for push, alight and arrival alarms, and promotes a service to
 * the foreground. The three public channel methods differ only in the channel name resource and
 * whether the channel is muted. All of them go through createChannel, which returns at once below
 * Android O, where channels do not exist. userStartForeground posts an ongoing notification on a
 * channel id, so a caller creates that channel first.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.noti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;

/**
 * 알림 채널 생성과 포그라운드 서비스 시작. 채널을 다시 만들면 시스템이 무시하므로 여러 번 불러도 된다.
 */
public class NotificationHelper {

	private static final String TAG = NotificationHelper.class.getSimpleName();

	/**
	 * 푸시(comboType N) 알림 채널. 기본 소리와 진동을 쓴다.
	 */
	public static void userFcmCreateNotificationChannel(Context context, String channelId) {
		// Not muted, so this channel keeps the system default sound and vibration.
		createChannel(context, channelId, context.getString(R.string.noti_channel_fcm), false);
	}

	/**
	 * 하차 알람 채널. 위치가 올 때마다 다시 알리고 진동은 서비스가 Vibrator로 직접 하므로 채널은 소리와 진동이 없다.
	 */
	public static void userAlightLocationCreateNotificationChannel(Context context, String channelId) {
		createChannel(context, channelId, context.getString(R.string.noti_channel_alight), true);
	}

	/**
	 * 도착 알람(AlarmService) 채널. 소리와 진동은 AlarmService가 직접 내므로 채널은 조용하다.
	 */
	public static void userAlarmServiceCreateNotificationChannel(Context context, String channelId) {
		createChannel(context, channelId, context.getString(R.string.noti_channel_alarm), true);
	}

	/**
	 * 서비스를 포그라운드로 올린다. 이후 같은 id로 notify하면 이 알림이 바뀐다.
	 */
	public static void userStartForeground(Service service, String channelId, int notificationId) {
		// Ongoing keeps the user from swiping away the notification while the service stays in the
		// foreground.
		Notification notification = new NotificationCompat.Builder(service, channelId)
				.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
				.setContentTitle(service.getString(R.string.app_name))
				.setContentText(service.getString(R.string.noti_foreground_text))
				.setOngoing(true)
				.build();

		LogUtil.i(TAG, "포그라운드 시작 " + service.getClass().getSimpleName());
		// From Q on, this call takes the service types that the manifest declares.
		service.startForeground(notificationId, notification);
	}

	private static void createChannel(Context context, String channelId, String name, boolean silent) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		// Once a channel exists, the app cannot change its sound or vibration, so changing the
		// silent flag has no effect for a channel id already created on a device.
		NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
		if (silent) {
			// Null sound with null attributes removes the channel sound; vibration is switched off
			// on the next line.
			channel.setSound(null, null);
			channel.enableVibration(false);
		}
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.createNotificationChannel(channel);
		LogUtil.i(TAG, "알림 채널 생성 " + channelId);
	}
}

/*
 * Runs one bus-arrival alarm: the constructor starts text-to-speech setup, holds a partial wake
 * lock, reads sound, speech and vibration preferences plus the alarm's intent extras, and in
 * schedule mode arms a timer that later posts an end notice. timerStart repeats a fetch in which
 * RouteRealTimeThread calls the regional bus API and posts the result or the exception to a
 * main-looper Handler. ArrivalMessageHandler follows one vehicle across readings, turns the raw
 * arrival time into minutes, drops unchanged readings and hands a status code to showNotification.
 * showNotification builds and posts the notification, plays sound, vibration and speech, and sends
 * the same fields as a local broadcast. stopTask, stopTimer and stopTts tear the alarm down;
 * because the handler ignores readings once reloadTimer is null, timerStart must run after
 * construction for any reading to be shown.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.noti.NotificationBroadcastReceiver;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlarmService {
	public static String TAG = AlarmService.class.getSimpleName();
    private Context context;
	/**
	 * handleMessage can switch this from TWO to ONE when the tracked second bus becomes the first
	 * one. The value is also copied into every notification intent.
	 */
	private String callType;  // ONE,TWO 첫번째차, 두번째차 구분
	private TtsInitTask ttsInitTask;
	private TtsSpeakTask ttsSpeakTask;
	/**
	 * Created on a pool thread by TtsInitTask and set back to null by stopTts, so every user
	 * checks it for null first.
	 */
	private TextToSpeech tts = null;
	/**
	 * Acquired in the constructor and released only in stopTask, so the CPU stays awake between
	 * timer fetches until the alarm is stopped.
	 */
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * These four preferences are read once in the constructor; a change made while the alarm runs
	 * is not picked up.
	 */
	private Boolean soundOn;
	private Boolean ttsOn;
	private Boolean ttsSpeakerOn;
	private Boolean vibrationOn;
	/**
	 * Serves as both the notification id and the PendingIntent request code. A later notice for
	 * the same id replaces the earlier one, while alarms with different ids stay separate.
	 */
	private int alarmClassId = 0;
	/**
	 * Static, so all instances share one toast; each constructor replaces it, and the later paths
	 * only change its text and show it again.
	 */
	public static Toast mToast;
	/**
	 * Both value objects start out empty, so their getters can be called even when the intent
	 * carries no "VO" extra.
	 */
	private BaseVo stationVo = new BaseVo();
	private BaseVo routeVo = new BaseVo();
	/**
	 * "Y" selects schedule mode. Missing data then shows a no-info notice (-3) instead of ending
	 * the alarm (-1), and the constructor arms the auto-stop timer.
	 */
	private String scheduleYn = "N";
	/**
	 * For regions "001" and "002" this holds the tracked vehicle id. For any other region it holds
	 * the remaining-stop count as a digit string, or "9876" when that count is missing or not
	 * numeric.
	 */
	private String vehicleKey = ""; // 차량구분 키
	private String vehicleNumber = "";
	/**
	 * While true, the next reading picks the vehicle to follow anew instead of checking it against
	 * vehicleKey.
	 */
	private boolean firstUpdate = true;
    /**
     * lastArrivalTime and lastStationKey start at fixed values and are put back to them after a
     * fetch error. As long as they differ from the reading, that reading is not dropped as
     * unchanged.
     */
    private String lastArrivalTime = "99991";
    private String lastStationKey = "99992";
	/**
	 * Bound to the main looper, so handleMessage, and every showNotification call it makes, runs
	 * on the main thread even though the data comes from RouteRealTimeThread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), new ArrivalMessageHandler());

    public AlarmService(Context context, Intent intent) {
		LogUtil.i(TAG, "오후 6:46_111_AlarmClass을 호출한클라스명="+context.getClass().getSimpleName());
		LogUtil.i(TAG, "오전 5:46_94_AlarmClass="+ CommonUtil.printInent(intent));
        this.context = context;

        // Speech setup starts first so the engine can be ready before the first notification.
        // Until onInit succeeds, ttsReady stays false and TtsSpeakTask stays silent.
        ttsInitTask = new TtsInitTask();
        ttsInitTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), context);

		// Made with empty text so the later paths can simply setText and show.
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
			// The wake-lock tag is the package name plus the caller's class name, for example
			// "pkg:SomeService".
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getPackageName() + ":" + this.context.getClass().getSimpleName());
			wakeLock.acquire();
		}

		soundOn = new SharedPrefUtil(context).getBoolean("B_SOUND_EFFECT", true);
		ttsOn = new SharedPrefUtil(context).getBoolean("B_SOUND_TTS", true);
		ttsSpeakerOn = new SharedPrefUtil(context).getBoolean("B_SOUND_TTS_SPEAKER", true);
		vibrationOn = new SharedPrefUtil(context).getBoolean("B_VIBRATION", true);
		// Missing extras fall back to "ONE", "N" and id 0.
		callType = intent.getExtras().getString("S_ALARM_CALL_TYPE", "ONE");
		scheduleYn = intent.getExtras().getString("S_SCHEDULE_YN", "N");
		alarmClassId = intent.getExtras().getInt("I_ALARM_SERVICE_CLASS_ID", 0);

		if ( intent.hasExtra("VO") ) {
			// A route is taken only when the station object carries a non-empty one; otherwise
			// routeVo stays the empty default.
			stationVo = intent.getExtras().getParcelable("VO");
			if ( !CommonUtil.objectisEmpty(stationVo.getVoRoute()) ) {
				LogUtil.i(TAG, "오후 4:26_125_onCreate=");
				routeVo = stationVo.getVoRoute();
			} else {
				LogUtil.i(TAG, "오후 4:26_127_onCreate=");
			}
		}

		// 스케쥴 서비스 인 경우 일정 시간 후 알람서비스 종료하도록 한다.
		if ( "Y".equals(scheduleYn) ) {
			SharedPrefUtil pref = new SharedPrefUtil(context);
			// The preference holds minutes as a string. A value that is not numeric makes parseInt
			// throw here, inside the constructor.
			final int SCHEDULE_ALARM_TIME = Integer.parseInt(pref.getString("S_SCHEDULE_TIME", "30"));
			
			// The TimerTask runs on the Timer's own thread. It posts to the main looper so the end
			// notice is built on the same thread as every other notification.
			scheduleTask = new TimerTask() {
				@Override
				public void run() {
					Handler mHandler = new Handler(Looper.getMainLooper()); 
			        mHandler.postDelayed(new Runnable() { 
			            @Override 
			            public void run() {
							LogUtil.i(TAG, "오전 10:37_148_run=지정된 시간 후 자동종료 되도록 한다.");
							// Code -2 gives the end notice; showNotification then calls stopTimer,
							// which stops fetching and speech.
							showNotification( -2, "", "", "", "", "", "", "", "", "",
									"["+SCHEDULE_ALARM_TIME+"분 경과] 스케쥴 알림서비스를 종료합니다.");
			            }
			        }, 0);
				}
			};
			scheduleTimer = new Timer();
			// The delay is given in milliseconds, so the default of 30 minutes gives 30*60*1000 =
			// 1,800,000 ms.
			scheduleTimer.schedule(scheduleTask, SCHEDULE_ALARM_TIME*60*1000);
		 }
	}
	
    
    /** 
     * 알림표시하기
     * @param iErrorType 0:도착정보, -1:1분전 도착, -2:알림 종료, -3:정보없음, -4:네트워크 오류, -10/-20/-30:출발대기/회차/운행종료
     * @param sMinuteTypeDiff
     * @param sCurrentArrivalTime
     * @param sCurrentPosition
     * @param sCurrentStationName
     * @param sIsLast
     * @param sRouteCategory
     * @param sRemainSeatCnt
     * @param sCongestion
     * @param sVehicleNumber
     * @param sMessage
     */
    private void showNotification(int iErrorType, String sMinuteTypeDiff, String sCurrentArrivalTime, String sCurrentPosition, String sCurrentStationName,
    		String sIsLast, String sRouteCategory, String sRemainSeatCnt, String sCongestion, String sVehicleNumber, String sMessage) {
		LogUtil.i(TAG, "오전 10:16_721_showNotification="
				+ "\n" + "iErrorType="+iErrorType
				+ " " + "\n" + "sMinuteTypeDiff="+sMinuteTypeDiff
				+ " " + "\n" + "sCurrentArrivalTime="+sCurrentArrivalTime
				+ " " + "\n" + "sCurrentPosition="+sCurrentPosition
				+ " " + "\n" + "sCurrentStationName="+sCurrentStationName
				+ " " + "\n" + "sIsLast="+sIsLast
				+ " " + "\n" + "sRouteCategory="+sRouteCategory
				+ " " + "\n" + "sRemainSeatCnt="+sRemainSeatCnt
				+ " " + "\n" + "sCongestion="+sCongestion
				+ " " + "\n" + "sVehicleNumber="+sVehicleNumber
				+ " " + "\n" + "sMessage="+sMessage
				+ " " + "\n");

    	// Tapping the notification opens StationRealDialog with every field of this notice, so the
    	// dialog can show the same state. CLEAR_TOP reuses an open instance that is already on the
    	// stack.
    	Intent notificationIntent = new Intent(context, StationRealDialog.class);
    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("S_ALARM_CALL_CLASS", "SERVICE");	// 알람호출한 클라스구분
		notificationIntent.putExtra("S_ALARM_CALL_TYPE", TextUtils.isEmpty(callType) ? "ONE" : callType);  // ONE,TWO 첫번째차, 두번째차 구분
		// S_SCHEDULE_YN becomes "Y1" only for a schedule end notice, "Y" for other schedule
		// notices and "N" otherwise. S_ARRIVAL_YN is set only outside schedule mode, and is "Y"
		// only for -1.
		if ( "Y".equals(scheduleYn) ) {
			if ( -2 == iErrorType ) {
				notificationIntent.putExtra("S_SCHEDULE_YN", "Y1");
			} else {
				notificationIntent.putExtra("S_SCHEDULE_YN", "Y");
			}
		} else {
			notificationIntent.putExtra("S_SCHEDULE_YN", "N");
			if ( iErrorType == -1 ) {
				notificationIntent.putExtra("S_ARRIVAL_YN", "Y");
			} else {
				notificationIntent.putExtra("S_ARRIVAL_YN", "N");
			}
		}
		notificationIntent.putExtra("I_ALARM_SERVICE_CLASS_ID", alarmClassId);
		// The cast selects the Parcelable overload of putExtra.
		notificationIntent.putExtra("VO", (Parcelable) stationVo);

		notificationIntent.putExtra("iErrorType", iErrorType);
		notificationIntent.putExtra("sMinuteTypeDiff", sMinuteTypeDiff);
		notificationIntent.putExtra("sCurrentArrivalTime", sCurrentArrivalTime);
		notificationIntent.putExtra("sCurrentPosition", sCurrentPosition);
		notificationIntent.putExtra("sCurrentStationName", sCurrentStationName);
		notificationIntent.putExtra("sIsLast", sIsLast);
		notificationIntent.putExtra("sRouteCategory", sRouteCategory);
		notificationIntent.putExtra("sRemainSeatCnt", sRemainSeatCnt);
		notificationIntent.putExtra("sCongestion", sCongestion);
		notificationIntent.putExtra("sVehicleNumber", sVehicleNumber);
		notificationIntent.putExtra("sMessage", sMessage);

		// Each optional part carries its own ", " separator and is empty when absent, so missing
		// fields leave no stray commas.
		String routeNumberText = TextUtils.isEmpty(routeVo.getRouteNumber()) ? "" : routeVo.getRouteNumber() + ", ";
		String vehicleNumberText = TextUtils.isEmpty(sVehicleNumber) ? "" : sVehicleNumber + ", ";
		// When CommonUtil returns nothing for these minutes, the "[ time ] " prefix is dropped
		// entirely.
		String addTime = CommonUtil.addMinuteToTime(sMinuteTypeDiff);
		String sMinuteAddTime;
		if ( TextUtils.isEmpty(addTime) ) {
			sMinuteAddTime = "";
		} else {
			sMinuteAddTime = "[ " + addTime + " ] ";
		}
		String strStationName;
		if ( TextUtils.isEmpty(sCurrentPosition) ) {
			strStationName = "";
		} else {
			// A position such as "3" becomes "3" plus the msg_place_before text and a space,
			// placed before the station name.
			strStationName = sCurrentPosition + context.getResources().getString(R.string.msg_place_before) + " ";
		}
		String congestion = TextUtils.isEmpty(sCongestion) ? "" : sCongestion + ", ";
		String remainSeatCnt = TextUtils.isEmpty(sRemainSeatCnt) ? "" : sRemainSeatCnt + ", ";
		String isLast = TextUtils.isEmpty(sIsLast) ? "" : sIsLast + ", ";
		String routeCategory = TextUtils.isEmpty(sRouteCategory) ? "" : sRouteCategory + ", ";
		// For example, route "11", no vehicle number, station "Hall" with code "205" gives "11, [
		// Hall-205 ]".
		String contentTitle = routeNumberText + vehicleNumberText + "[ " + stationVo.getStationName() + "-" + stationVo.getStationQr() + " ]";
		// The ticker holds the time prefix, the arrival text, the position and station in
		// brackets, then congestion, seats, last-bus flag and route category. Several branches
		// below replace it.
		String tickerText = sMinuteAddTime + sCurrentArrivalTime + " [ " + strStationName + sCurrentStationName + "] " + congestion + remainSeatCnt + isLast + routeCategory;
		notificationIntent.putExtra("sMinuteAddTime", sMinuteAddTime);

    	// FLAG_UPDATE_CURRENT with request code alarmClassId overwrites the extras of this alarm's
    	// existing PendingIntent, so a tap opens the latest data.
    	PendingIntent mPendingIntent = PendingIntent.getActivity(context, alarmClassId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "AlarmService");
		// The defaults are ongoing and not auto-cancelled; the end paths (-1 and -2) override
		// both.
		builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)		// 상태바 아이콘
				.setContentTitle(contentTitle)
				.setContentText(tickerText)
				.setTicker(tickerText)
				.setOngoing(true)
				.setAutoCancel(false)
				.setContentIntent(mPendingIntent)
				.setWhen(System.currentTimeMillis());

        String message = "";
        String tickerSpeech = "";
		long[] vibrateType = null;

		// For code 0, sMinuteTypeDiff holds the minutes left. "0" is the about-to-arrive branch,
		// "1" to "5" always alert, and any other value alerts only when the over-five-minute
		// preferences allow it.
		if( iErrorType == 0 ) {
			if( !sMinuteTypeDiff.equals("0")) {
				// Only these exact strings match, so a value such as "05" or "6" goes to the
				// over-five-minute branch.
				if( sMinuteTypeDiff.equals("1") || sMinuteTypeDiff.equals("2") || sMinuteTypeDiff.equals("3") || sMinuteTypeDiff.equals("4") || sMinuteTypeDiff.equals("5") ) {
					// 1~5분 도착전
					builder.setSmallIcon(R.drawable.ic_custom_route_color_ff0054ff);

					// The builder sound serves platforms below O, while playRingtone plays the
					// sound itself on O and above.
					if ( soundOn ) {
						builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
						playRingtone();
					}

					// Speech text is built when either speech option is on; TtsSpeakTask later
					// decides between headset and speaker.
					if ( ttsOn || ttsSpeakerOn ) {
						// 노선번호, 남은시간( 정류장, 위치 )
						tickerSpeech = routeVo.getRouteNumber()+", "+sCurrentArrivalTime+" "+strStationName+sCurrentStationName;
					}

					if ( vibrationOn ) {
						// 남은 분 수만큼 진동
						switch (sMinuteTypeDiff) {
							case "1":
								vibrateType = new long[]{100, 500};
								break;
							case "2":
								vibrateType = new long[]{100, 500, 100, 500};
								break;
							case "3":
								vibrateType = new long[]{100, 500, 100, 500, 100, 500};
								break;
							case "4":
								vibrateType = new long[]{100, 500, 100, 500, 100, 500, 100, 500};
								break;
							case "5":
								vibrateType = new long[]{100, 500, 100, 500, 100, 500, 100, 500, 100, 500};
								break;
							default:
								vibrateType = null;
								break;
						}
					}
					message = sMessage;
					
				} else {          
					// 1~5분 보다 큰경우
					LogUtil.i(TAG, "오후 3:32_842_showNotification=일반 시간은 알림, 진동 없음");			
					builder.setSmallIcon(R.drawable.ic_custom_route_color_ff0054ff);

					// 설정 => 5분이상 알림
					Boolean bAlarmFiveOverMinute = new SharedPrefUtil(context).getBoolean("B_ALARM_FIVE_OVER_MINUTE", false);
					Boolean bAlarmScheduleFiveOverMinute = new SharedPrefUtil(context).getBoolean("B_ALARM_SCHEDULE_FIVE_OVER_MINUTE", true);
					LogUtil.i(TAG, "AlarmClass_오후 4:54_862_showNotification "+bAlarmFiveOverMinute+", "+bAlarmScheduleFiveOverMinute+", "+scheduleYn);
					// For example, a schedule alarm with default preferences alerts at 8 minutes,
					// while a normal alarm with defaults only updates the notification silently.
					if ( bAlarmFiveOverMinute  || ( bAlarmScheduleFiveOverMinute && "Y".equals(scheduleYn)) ) {
						LogUtil.i(TAG, "AlarmClass_오후 4:23_863_showNotification=");
						if ( soundOn ) {
							builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							playRingtone();
						}
						
						if ( ttsOn || ttsSpeakerOn ) {
							tickerSpeech = routeVo.getRouteNumber() + ", " + sCurrentArrivalTime + " " + strStationName + sCurrentStationName;
						}

						if ( vibrationOn ) {
							vibrateType = new long[]{100, 500 };
						}
					} else {
						LogUtil.i(TAG, "AlarmClass_오후 4:23_873_showNotification=");
					}
					message = sMessage;
					
				}
			} else { 
				// 1분 전
				tickerText = context.getResources().getString(R.string.msg_station_route_soon_arrval) + " " + tickerText;
				builder.setSmallIcon(R.drawable.ic_custom_route_color_ffff0000)
						.setContentText(tickerText)
						.setTicker(tickerText);

				if ( soundOn ) {
					builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					playRingtone();
				}
				
				// tts 음성
				if ( ttsOn || ttsSpeakerOn ) {
					tickerSpeech = routeVo.getRouteNumber() + ", " + context.getResources().getString(R.string.msg_station_route_soon_arrval)+ " " + strStationName+sCurrentStationName;
				}

				if ( vibrationOn ) {
					// A single 1000 ms buzz marks the last minute, longer than the 500 ms
					// per-minute pulses.
					vibrateType = new long[]{100, 1000};
				}
				message = sMessage;
			}
		} else if( iErrorType == -1 ) {
			// 실시간 도착 알림
			tickerText = context.getResources().getString(R.string.msg_station_route_endIng);
			builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
					.setContentText(tickerText)
					.setTicker(routeVo.getRouteNumber() + ", " + tickerText)
					.setOngoing(false)
					.setAutoCancel(true);

			if ( soundOn ) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				playRingtone();
			}

			if ( vibrationOn ) {
				vibrateType = new long[]{100, 2000};
			}

			// Schedule alarms end without speech and without a delete intent. Other alarms
			// register a delete broadcast and speak the route number with the end text.
			if ( "Y".equals(scheduleYn) ) {
				message = sMessage;
				tickerSpeech = "";
			} else {
				// 알림 삭제시 수신할 인텐트
				Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
				deleteIntent.setAction(context.getString(R.string.notification_cancelled));
				deleteIntent.putExtra("I_ALARM_SERVICE_CLASS_ID", alarmClassId);
				// The same request code as the content intent is allowed here because activity and
				// broadcast PendingIntents are kept apart.
				builder.setDeleteIntent(PendingIntent.getBroadcast(context, alarmClassId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));

				tickerSpeech = routeVo.getRouteNumber() + ", " + context.getResources().getString(R.string.msg_station_route_endIng);
				message = sMessage;
			}

		} else if( iErrorType == -2 ) {
			// 알림 종료
			builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
					.setContentText(sMessage)
					.setTicker(routeVo.getRouteNumber() + ", " +sMessage)
					.setOngoing(false)
					.setAutoCancel(true);
			// The end notice shows sMessage alone, and tickerText is set to it below so the
			// expanded text matches.
			message = sMessage;

			if ( soundOn ) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				playRingtone();
			}

			if ( vibrationOn ) {
				vibrateType = new long[]{100, 2000};
			}

			// 알림 삭제시 수신할 인텐트
			Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
			deleteIntent.setAction(context.getString(R.string.notification_cancelled));
			deleteIntent.putExtra("I_ALARM_SERVICE_CLASS_ID", alarmClassId);
			// The delete broadcast carries the alarm id so NotificationBroadcastReceiver can tell
			// which alarm was dismissed.
			builder.setDeleteIntent(PendingIntent.getBroadcast(context, alarmClassId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT));

			tickerSpeech = "";
			tickerText = message;

		} else if( iErrorType == -3 ) {
			// 도착 정보 없음
			if ( TextUtils.isEmpty(sMessage) ) {
				tickerText = context.getResources().getString(R.string.msg_unknown_error);
			} else {
				tickerText = sMessage;
			}

			if ( mToast == null ) {
				mToast = Toast.makeText(context, tickerText, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(tickerText);
			}
			mToast.show();

			builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
				.setContentText(tickerText)
				.setTicker(routeVo.getRouteNumber()+", "+tickerText)
				.setOngoing(true)
				.setAutoCancel(false);
			message = tickerText;
			tickerSpeech = "";
			vibrateType = null;

		} else if( iErrorType == -4 ) {
			// 네트워크 오류 (스케쥴링, 1분전 공통)
			if ( TextUtils.isEmpty(sMessage) ) {
				// Code -4 always sets the notification sound and calls playRingtone, whatever
				// soundOn says; playRingtone still returns early unless the ringer is in normal
				// mode.
				message = context.getResources().getString(R.string.msg_network_check);
			} else {
				message = sMessage;
			}

			if ( mToast == null ) {
				mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(message);
			}
			mToast.show();

			builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
				.setContentText(message)
				.setTicker(routeVo.getRouteNumber()+", "+message)
				.setOngoing(true)
				.setAutoCancel(false)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			playRingtone();
			vibrateType = new long[]{100, 1000};

			// When CommonUtil reports doze mode, showDozeNotification rewrites the builder's text,
			// and the fixed battery-optimization message replaces the error message in both the
			// expanded text and the broadcast.
			if ( CommonUtil.isDozeMode(context)) {
				LogUtil.i(TAG, "AlarmClass.java | AlarmClass (line 1199) | doze 모드중");
				tickerText = "[배터리 최적화 미등록] " + context.getResources().getString(R.string.msg_schedule_alarm_fail);
				showDozeNotification("배터리 최적화 미등록", builder);
				vibrateType = new long[]{100, 1000};
				message = "배터리 최적화 미등록";
				tickerSpeech = "";
			} else {
				LogUtil.i(TAG, "AlarmClass.java | AlarmClass (line 1204) | active 상태중");
				tickerSpeech = "";
				tickerText = message;
			}

		} else if( iErrorType != -10 && iErrorType != -20 && iErrorType != -30 ) {
			LogUtil.i(TAG, "오후 3:21_942_showNotification=값이 없음 확인해 봐야 함.");
			message = sMessage;
			tickerSpeech = "";
			vibrateType = null;

		} else {
			// 출발대기, 회차대기, 운행종료
			if ( TextUtils.isEmpty(sMessage) ) {
				message = context.getResources().getString(R.string.msg_unknown_error);
			} else {
				message = sMessage;
			}

			if ( mToast == null ) {
				mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			} else {
				mToast.setText(message);
			}
			mToast.show();

			tickerText = (TextUtils.isEmpty(sCurrentStationName) ? "" : "[" + sCurrentStationName + "] ") + message;
			builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
				.setContentText(tickerText)
				.setTicker(routeVo.getRouteNumber()+", "+tickerText)
				.setOngoing(true)
				.setAutoCancel(false);
			tickerSpeech = "";
			vibrateType = null;
		}

		// 다른 정보를 초기화 시킨다.
		if ( "Y".equals(scheduleYn) ) {
			// In schedule mode every notification sets firstUpdate back to true. So the next
			// reading picks the first or second bus anew instead of following one vehicle, and the
			// vehicle-change branches in handleMessage are reached only after a reading skipped as
			// unchanged.
			firstUpdate = true;
			// Clearing the key together with firstUpdate makes the next reading store a fresh key.
			vehicleKey = "";
		}

		// From Android O the notification channel controls vibration, so the pattern is played
		// through Vibrator, and only in vibrate or normal ringer mode. Below O the pattern goes on
		// the builder.
		if ( vibrateType != null ) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				int iRingerMode = CommonUtil.getRingerMode(context);
				if ( AudioManager.RINGER_MODE_VIBRATE == iRingerMode || AudioManager.RINGER_MODE_NORMAL == iRingerMode ) {		// 진동 OR 일반(소리) 모드 이면..
					LogUtil.i(TAG, "AlarmClass.java | showNotification (line 1372) | = VibrateType=" + Arrays.toString(vibrateType));
					Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					// A repeat index of -1 plays the pattern once.
					vibrator.vibrate(VibrationEffect.createWaveform(vibrateType, -1));
				} else {
					LogUtil.i(TAG, "오후 1:03_967_showNotification=무음 모드임");
				}
			} else {
				builder.setVibrate(vibrateType);
			}
		}

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle("");
		// The expanded view repeats the title above the ticker, separated by a blank line; the
		// summary line shows route number, station name and station code.
		style.bigText(contentTitle+"\n\n"+tickerText);
		style.setSummaryText(routeVo.getRouteNumber()+" "+stationVo.getStationName()+" "+stationVo.getStationQr());
		builder.setStyle(style);

		NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under alarmClassId replaces this alarm's previous notice instead of stacking a
		// new one.
		mNotificationManager.notify( alarmClassId, builder.build() );

		// 음성표시 종료
		if ( iErrorType == -1 ) {
			// 1분 전 알림이 온후에 자동으로 서비스 종료하도록 한다.
			callTtsSpeakerTask(tickerSpeech, "STOP");
			stopTask();
			
		} else if ( iErrorType == -2 ) {
			// The end notice stops everything at once; TTS follows when any current speech ends.
			stopTimer();
		} else {
			// 음성표시
			callTtsSpeakerTask(tickerSpeech, "");
		}

		// Broadcast 전송
		sendArriveBroadcast(iErrorType, sMinuteTypeDiff, sCurrentArrivalTime, sCurrentPosition, sCurrentStationName,
				sIsLast, sRouteCategory, sRemainSeatCnt, sCongestion, sVehicleNumber, message, sMinuteAddTime);
    }

	/**
	 * showNotification DozeModeNotification
	 */
	private void showDozeNotification(String message, NotificationCompat.Builder builder) {
		LogUtil.i(TAG, "AlarmClass.java | showNotification (line 1209) | "+message+" : doze mode 상태메시지 ");

		// An empty message falls back to the generic error text, so the toast and notification
		// never show just "[] ".
		if ( TextUtils.isEmpty(message) ) {
			message = context.getResources().getString(R.string.msg_unknown_error);
		}

		if ( mToast == null ) {
			mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
		}
		mToast.show();

		// Only the builder is changed; showNotification still posts it, so doze mode changes the
		// wording but not the ongoing, non-cancelling state.
		builder.setSmallIcon(R.drawable.ic_custom_route_color_ffffffff);
		builder.setContentText("["+message+"] "+context.getResources().getString(R.string.msg_schedule_alarm_fail))
				.setTicker(routeVo.getRouteNumber()+" ["+message+"] "+context.getResources().getString(R.string.msg_schedule_alarm_fail))
				.setOngoing(true)
				.setAutoCancel(false);
	}

	/**
	 * 도착 정보를 로컬 브로드캐스트로 전송
	 */
	private void sendArriveBroadcast(int iErrorType, String sMinuteTypeDiff, String sCurrentArrivalTime, String sCurrentPosition, String sCurrentStationName,
			String sIsLast, String sRouteCategory, String sRemainSeatCnt, String sCongestion, String sVehicleNumber, String sMessage, String sMinuteAddTime) {
		// A LocalBroadcastManager broadcast reaches only receivers inside this app that registered
		// for the "ArriveBroadcast" action.
		Intent intent = new Intent("ArriveBroadcast");
		intent.putExtra("I_ALARM_SERVICE_CLASS_ID", alarmClassId);
		intent.putExtra("iErrorType", iErrorType);
		intent.putExtra("sMinuteTypeDiff", sMinuteTypeDiff);
		intent.putExtra("sCurrentArrivalTime", sCurrentArrivalTime);
		intent.putExtra("sCurrentPosition", sCurrentPosition);
		intent.putExtra("sCurrentStationName", sCurrentStationName);
		intent.putExtra("sIsLast", sIsLast);
		intent.putExtra("sRouteCategory", sRouteCategory);
		intent.putExtra("sRemainSeatCnt", sRemainSeatCnt);
		intent.putExtra("sCongestion", sCongestion);
		intent.putExtra("sVehicleNumber", sVehicleNumber);
		intent.putExtra("sMessage", sMessage);
		intent.putExtra("sMinuteAddTime", sMinuteAddTime);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}


	/**
	 * isHeadsetConnected
	 * @param context
	 */
	private boolean isHeadsetConnected(Context context) {
		// The result is false when the audio service is missing or any call throws.
		boolean bHeadset = false;
		try {
			AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			if (mAudioManager == null) {
				return bHeadset;
			}
			// Below API 23 the wired-headset and A2DP flags are checked. From 23 on, the output
			// devices are scanned for wired headphones, a wired headset, Bluetooth A2DP or
			// Bluetooth SCO, stopping at the first match.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				LogUtil.i(TAG, "AlarmClass.java | isHeadsetOn (line 1536) | =   ");
				if (mAudioManager.isWiredHeadsetOn()) {
					// 유선 헤드셋 연결여부
					bHeadset = true;
				} else if (mAudioManager.isBluetoothA2dpOn()) {
					// 블루투스 헤드셋 연결여부
					bHeadset = true;
				}
			} else {
				LogUtil.i(TAG, "AlarmClass.java | isHeadsetOn (line 1539) | = ");

				final AudioDeviceInfo[] devices = mAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
				// 유선 헤드폰, 유선 헤드셋, 블루투스 A2DP, 블루투스 SCO 출력 장치가 있으면 연결된 것으로 본다.
				LogUtil.i(TAG, "AlarmClass.java | isHeadsetOn (line 1540) | = " + Arrays.toString(devices));
				for(int i = 0; i < devices.length; i++) {
					AudioDeviceInfo device = devices[i];
					if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES || device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
							|| device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
						LogUtil.i(TAG, "AlarmClass.java | isHeadsetOn (line 1550) | = " + device.getType());
						bHeadset = true;
						break;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.i(TAG, "AlarmClass.java | isHeadsetOn (line 1555) | = "+bHeadset+" = 이어폰 "+(bHeadset? "연결" : "미 연결")+" 됨....");
		return bHeadset;
	}

	/**
	 * Written by the TextToSpeech init callback and read by TtsSpeakTask. It turns true only when
	 * init succeeds and the default locale's language is available.
	 */
	boolean ttsReady = false;
	private void playRingtone() {
		// Does nothing below Android O, where the sound set on the builder plays instead, and
		// nothing unless the ringer is in normal mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (AudioManager.RINGER_MODE_NORMAL != CommonUtil.getRingerMode(context))     // 일반(소리) 모드 이면..
				return;

		    try {
				Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				// The ringtone is resolved on the first call and cached in the field; later calls
				// replay the same object without looking the URI up again.
				if (ringtone == null) {
					ringtone = RingtoneManager.getRingtone(context, uri);
				}

				if (ringtone != null) {
					ringtone.play();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	Ringtone ringtone;
	
	private class TtsInitTask extends BaseAsyncTask<Context, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Context... params) {
			// The constructor returns before the engine is ready; readiness is reported only
			// through onInit, so the task's true result says nothing about success.
			tts = new TextToSpeech(params[0], new TextToSpeech.OnInitListener() {
				@Override
				public void onInit(int status) {
					LogUtil.i(TAG, "99999"+"오전 8:57_1032_onInit=");
					try {
						if( status == TextToSpeech.SUCCESS) {
							LogUtil.i(TAG, "99999"+"오전 8:57_1036_onInit=SUCCESS");

							// setLanguage reports LANG_MISSING_DATA or LANG_NOT_SUPPORTED when the
							// default locale cannot be spoken, and speech then stays disabled.
							int result = tts.setLanguage(Locale.getDefault());
							if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
								LogUtil.i(TAG, "99999"+"오전 8:58_1045_onInit=Language is not available");
								ttsReady = false;
							} else {
								LogUtil.i(TAG, "99999"+"오전 9:07_1034_onInit=정상적으로 초기화함.");
								ttsReady = true;
							}
						} else { // TTS engine failed to initialize.
							LogUtil.i(TAG, "99999"+"오전 8:58_1054_onInit=Could not initialize TextToSpeech.");
							ttsReady = false;
						}
					} catch (Exception e) {
						e.printStackTrace();
						ttsReady = false;
					}
				}
			});
			return true;
		}
	}
	
	/**
	 * params[0] is the text to speak and params[1] is "STOP" or "". The task stays alive while the
	 * engine speaks, so its result arrives only after the speech ends.
	 */
	private class TtsSpeakTask extends BaseAsyncTask<String, Void, Boolean> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
			LogUtil.i(TAG, "오후 5:39_1152_onCancelled="); 
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean bStop = false;
			try {
				String sSpeechMessage = params[0];

				boolean bHeadset = isHeadsetConnected(context);
				LogUtil.i(TAG, "오전 4:23_747_showNotification=" + "bHeadset=" + bHeadset + " = 이어폰 " + (bHeadset ? "연결" : "미 연결") + " 됨....");
				LogUtil.i(TAG, "오전 5:20_1142_ttsSpeak B_SOUND_TTS_YN=" + ttsOn + " B_SOUND_TTS_SPEAKER_YN=" + ttsSpeakerOn + " BSpeech=" + ttsReady + " sSpeechMessage=" + sSpeechMessage);

				// ttsOn governs speech over a headset and ttsSpeakerOn governs the phone speaker.
				// For example, ttsOn true, ttsSpeakerOn false and no headset gives no speech at
				// all.
				if (( ttsOn && bHeadset) || (ttsSpeakerOn && !bHeadset) ) {	// 헤드셋을 연결하거나, 혹은 폰 스피커로 음성을 선택한다.
					if (ttsReady && tts != null) {
						if (!TextUtils.isEmpty(sSpeechMessage)) {
							// Below API 21 only the HashMap overload of speak exists; QUEUE_FLUSH
							// drops any earlier text that is still queued.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
								tts.speak(sSpeechMessage, TextToSpeech.QUEUE_FLUSH, hashMap);
							} else {
								// The task's hash code serves as a per-task utterance id.
								String utteranceId = this.hashCode() + "";
								tts.speak(sSpeechMessage, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
							}
						}

						// Polls once a second while speech continues. On the twelfth poll i has
						// reached 11, so tts.stop() is called, which caps one utterance at about
						// 12 s.
						int i = 0;
						while (tts != null && tts.isSpeaking()) {
							SystemClock.sleep(1000);
							LogUtil.i(TAG, "오전 9:28_1152_doInBackground=");
							if (i++ > 10) {
								tts.stop();
							}
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			// The stop flag depends only on params[1], so a STOP request still leads to stopTts
			// when speech was skipped or an exception was caught.
			if ( "STOP".equals(params[1])) {
				bStop = true;
			} else {
				bStop = false;
			}

			return bStop;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// A true result means this was the final speech of an ended alarm, so the engine is
			// shut down.
			if ( result ) {
				stopTts();
			}
		}
	}
	
	/**
	 * Exists only in schedule mode and is cancelled in stopTask, so a stopped alarm never posts
	 * its timed end notice.
	 */
	private Timer scheduleTimer;
	private TimerTask scheduleTask;
	/**
	 * 실시간 데이터 수신 처리
	 */
	class ArrivalMessageHandler implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			String message = "";

			// stopTask clears reloadTimer. A fetch still running then reports too late and is
			// dropped, so the ended alarm gets no new notification.
			if ( reloadTimer == null ) {
				return true;
			}

			switch (msg.what){
			case 10: // 실시간 도착정보
				// The list may be null when the default region skips its fetch, which is handled
				// like an empty list below.
				ArrayList<BaseVo> data = (ArrayList<BaseVo>) msg.obj;

				if ( data == null || data.size() == 0 ) {
					// With no data, a schedule alarm shows no-info and keeps running, while a
					// normal alarm ends with -1.
					if ( "Y".equals(scheduleYn) ) {
						showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
                    } else {
                        showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
                    }

					return true;
				}

				// Only the first element is read; it holds the first and second bus in its "1" and
				// "2" fields.
				BaseVo arrivalVo = data.get(0);
				String currentStatus1 = TextUtils.isEmpty(arrivalVo.getCurrentStatus1()) ? "" : arrivalVo.getCurrentStatus1();
				String currentStatus2 = TextUtils.isEmpty(arrivalVo.getCurrentStatus2()) ? "" : arrivalVo.getCurrentStatus2();

				// Regions "001" and "002" follow a bus by vehicle id; all other regions follow it
				// by its remaining-stop count.
				switch (stationVo.getRegion()) {
				case "001":
				case "002":
					// 차량 아이디를 키값으로 비교
					if ( firstUpdate ) {
						if ( "ONE".equals(callType) ) {
							vehicleKey = arrivalVo.getVehicleId1();
							vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber1()) ? "" : arrivalVo.getVehicleNumber1();
						} else if ( "TWO".equals(callType) ) {
							vehicleKey = arrivalVo.getVehicleId2();
							vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber2()) ? "" : arrivalVo.getVehicleNumber2();
						}

						firstUpdate = false;

					} else {

						if ( "ONE".equals(callType) ) {
							if ( TextUtils.isEmpty(vehicleNumber)) {
								vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber1()) ? "" : arrivalVo.getVehicleNumber1();
							}

							// A different first-bus id means the tracked bus has gone past the
							// stop, so the alarm ends, or shows no-info in schedule mode.
							if ( !vehicleKey.equals(arrivalVo.getVehicleId1()) ) {
								if ( "Y".equals(scheduleYn) ) {
									showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
								} else {
									showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
								}
								return true;
							}

						} else if ( "TWO".equals(callType) ) {
							if ( TextUtils.isEmpty(vehicleNumber)) {
								vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber2()) ? "" : arrivalVo.getVehicleNumber2();
							}

							// If the second slot changed but the tracked id is now in the first
							// slot, the bus ahead has arrived. Tracking then switches to ONE on
							// the same vehicle; if the id is in neither slot, the alarm ends.
							if ( !vehicleKey.equals(arrivalVo.getVehicleId2()) ) {

								// 앞차가 도착해서 두번째 차가 첫번째 차로 바뀐 경우
								if ( !vehicleKey.equals(arrivalVo.getVehicleId1()) ) {
									if ( "Y".equals(scheduleYn) ) {
										showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
									} else {
										showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
									}
									return true;
								}

								callType = "ONE";
								vehicleKey = arrivalVo.getVehicleId1();
								vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber1()) ? "" : arrivalVo.getVehicleNumber1();
							}
						}

					}

					break;

				default:
					// 현재 위치(남은 정류장 수)를 키값으로 비교
					if ( firstUpdate ) {
						if ( "ONE".equals(callType) ) {
							vehicleKey =	TextUtils.isEmpty(arrivalVo.getCurrentPosition1()) ? "" : arrivalVo.getCurrentPosition1();
							if (TextUtils.isEmpty(vehicleKey)) {
								// "9876" is used when the count is absent or not numeric; because
								// it is larger than any count up to that value, the next numeric
								// reading is accepted as the new key.
								vehicleKey = "9876";
							} else {
								if (!TextUtils.isDigitsOnly(vehicleKey)) {
									vehicleKey = "9876";
								}
							}
							vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber1()) ? "" : arrivalVo.getVehicleNumber1();

						}
						firstUpdate = false;

					} else {

						if ( "ONE".equals(callType) ) {
							if ( TextUtils.isEmpty(vehicleNumber)) {
								vehicleNumber = TextUtils.isEmpty(arrivalVo.getVehicleNumber1()) ? "" : arrivalVo.getVehicleNumber1();
							}

							String strCurrentPosition = TextUtils.isEmpty(arrivalVo.getCurrentPosition1()) ? "" : arrivalVo.getCurrentPosition1();
							if ( TextUtils.isEmpty(strCurrentPosition) ) {
								if ( "Y".equals(scheduleYn) ) {
									showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
								} else {
									showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
								}
								return true;
							} else {
								// A rising count means another bus is now nearest, so the alarm
								// ends. For example, key "3" and new count "5" end it, while a new
								// count "2" becomes the key.
								if ( TextUtils.isDigitsOnly(strCurrentPosition) ) {
									int iKeyValue = Integer.parseInt(vehicleKey);
									int iCurrentValue = Integer.parseInt(strCurrentPosition);
									if ( iKeyValue < iCurrentValue ) {
										if ( "Y".equals(scheduleYn) ) {
											showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
										} else {
											showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
										}
										return true;
									} else {
										vehicleKey = strCurrentPosition;
									}
								} else {
									// A text position is matched against fixed status words to
									// give START, TURN, END or EMPTY; anything else gives "",
									// which leads to the no-info or end path below.
									if ( strCurrentPosition.contains("출발") ) {
										currentStatus1 = "START";
									} else if ( strCurrentPosition.contains("회차") ) {
										currentStatus1 = "TURN";
									} else if ( strCurrentPosition.contains("종료") ) {
										currentStatus1 = "END";
									} else if ( strCurrentPosition.contains("운행정보없음") ) {
										currentStatus1 = "EMPTY";
									} else {
										currentStatus1 = "";
									}

								}
							}
						}
					}

					break;
				}

				// These stay empty unless the tracked bus reports status "OK".
				String currentPosition = "";
				String currentStationName = "";
				String arrivalTime = "";
				String arrivalTimeFirst = "";
				String isLast = "";
				String routeCategory = "";
				String remainSeatCnt = "";
				String congestion = "";

				if ( "ONE".equals(callType)) {
					// Any status other than "OK" stops this reading. Schedule alarms show start
					// wait (-10), turn-around wait (-20), service end (-30) or no-info (-3), while
					// normal alarms end with -1.
					if( !"OK".equals(currentStatus1)) {
						String scheduleTime = TextUtils.isEmpty(arrivalVo.getScheduleTime1()) ? "" : arrivalVo.getScheduleTime1() + " ";
						// message is still "" at this point, so with no station name the status
						// notice carries no station prefix.
						String statusStationName = !TextUtils.isEmpty(arrivalVo.getCurrentStationName1()) ? arrivalVo.getCurrentStationName1() : message;
						if ( "START".equals(currentStatus1) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-10, "", "", "", statusStationName, "", "", "", "",vehicleNumber, scheduleTime+context.getResources().getString(R.string.msg_route_start_stand_by_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "TURN".equals(currentStatus1) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-20, "", "", "", statusStationName, "", "", "", "",vehicleNumber, scheduleTime+context.getResources().getString(R.string.msg_route_turn_waiting_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "END".equals(currentStatus1) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-30, "", "", "", "", "", "", "", "",vehicleNumber, scheduleTime+context.getResources().getString(R.string.msg_route_end_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "EMPTY".equals(currentStatus1) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						}

						return true;

					} else {
						currentPosition = TextUtils.isEmpty(arrivalVo.getCurrentPosition1())? "" : arrivalVo.getCurrentPosition1();
						currentStationName = TextUtils.isEmpty(arrivalVo.getCurrentStationName1())? "" : arrivalVo.getCurrentStationName1();
						arrivalTime = TextUtils.isEmpty(arrivalVo.getCurrentArrivalTime1())? "" : arrivalVo.getCurrentArrivalTime1();
						// The raw time is turned into whole minutes for sMinuteTypeDiff plus a
						// display form: region "001" sends seconds, "002" and the default send
						// minutes, and "003" sends free text.
						if ( !TextUtils.isEmpty(arrivalTime)) {
							switch (arrivalVo.getRegion()) {
								case "001":
									// 초 단위로 들어옴
									arrivalTimeFirst = CommonUtil.parserSecondtoTime(arrivalTime);
									arrivalTime = CommonUtil.parserSecondToMinute(arrivalTime);

									break;

								case "002":
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime+context.getResources().getString(R.string.msg_minute);

									break;

								case "003": {
									// 문장에서 "n분"을 찾아 분 값만 사용
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime;

									// With spaces removed, each digits-then-minute-word match
									// overwrites the last, so the final match wins; for example
									// "2분 후 7분" gives "7".
									Pattern p = Pattern.compile("[0-9]+분");
									Matcher m = p.matcher(arrivalTime.replace(" ", ""));
									arrivalTime = "";
									while (m.find()) {
										arrivalTime = m.group().replace("분","");
									}

									// Region "003" text with no minute figure ends the reading,
									// just as an empty time does.
									if ( TextUtils.isEmpty(arrivalTime) ) {
										if ( "Y".equals(scheduleYn) ) {
											showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
										} else {
											showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
										}
										return true;
									}

									break;
								}

								default:
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime+context.getResources().getString(R.string.msg_minute);
									break;
							}
						} else {
							// An empty time is passed on and ends the reading at the empty-time
							// check below.
							arrivalTimeFirst = arrivalTime;
						}
					}
				} else if ( "TWO".equals(callType)) {
					if( !"OK".equals(currentStatus2) ) {
						String scheduleTime = TextUtils.isEmpty(arrivalVo.getScheduleTime2()) ? "" : arrivalVo.getScheduleTime2() + " ";
						String statusStationName = !TextUtils.isEmpty(arrivalVo.getCurrentStationName2()) ? arrivalVo.getCurrentStationName2() : message;
						if ( "START".equals(currentStatus2) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-10, "", "", "", statusStationName, "", "", "", "",vehicleNumber, scheduleTime+context.getResources().getString(R.string.msg_route_start_stand_by_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "TURN".equals(currentStatus2) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-20, "", "", "", statusStationName, "", "", "", "",vehicleNumber, scheduleTime+context.getResources().getString(R.string.msg_route_turn_waiting_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "END".equals(currentStatus2) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-30, "", "", "", "", "", "", "", "",vehicleNumber, scheduleTime+AlarmService.this.context.getResources().getString(R.string.msg_route_end_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else if ( "EMPTY".equals(currentStatus2) ) {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, AlarmService.this.context.getResources().getString(R.string.msg_arrive_no_info_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						} else {
							if ( "Y".equals(scheduleYn) ) {
								showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, AlarmService.this.context.getResources().getString(R.string.msg_arrive_no_info_widget));
							} else {
								showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
							}
						}

						return true;

					} else {
						currentPosition = TextUtils.isEmpty(arrivalVo.getCurrentPosition2())? "" : arrivalVo.getCurrentPosition2();
						currentStationName = TextUtils.isEmpty(arrivalVo.getCurrentStationName2())? "" : arrivalVo.getCurrentStationName2();
						arrivalTime = TextUtils.isEmpty(arrivalVo.getCurrentArrivalTime2())? "" : arrivalVo.getCurrentArrivalTime2();
						if ( !TextUtils.isEmpty(arrivalTime)) {
							switch (arrivalVo.getRegion()) {
								case "001":
									// 초 단위로 들어옴
									arrivalTimeFirst = CommonUtil.parserSecondtoTime(arrivalTime);
									arrivalTime = CommonUtil.parserSecondToMinute(arrivalTime);

									break;

								case "002":
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime+context.getResources().getString(R.string.msg_minute);

									break;

								case "003": {
									// 문장에서 "n분"을 찾아 분 값만 사용
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime;

									Pattern p = Pattern.compile("[0-9]+분");
									Matcher m = p.matcher(arrivalTime.replace(" ", ""));
									arrivalTime = "";
									while (m.find()) {
										arrivalTime = m.group().replace("분","");
									}

									if ( TextUtils.isEmpty(arrivalTime) ) {
										if ( "Y".equals(scheduleYn) ) {
											showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
										} else {
											showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
										}
										return true;
									}

									break;
								}

								default:
									arrivalTimeFirst = TextUtils.isEmpty(arrivalTime) ? "" : arrivalTime+ context.getResources().getString(R.string.msg_minute);
									break;
							}
						} else {
							arrivalTimeFirst = arrivalTime;
						}
					}
				}

				// 노선구분, 막차, 좌석수, 혼잡도
				if( "ONE".equals(callType)) {
					// The category name is wrapped in brackets and left empty when CommonUtil
					// returns nothing; "1" in the last-bus field adds the last-bus tag.
					routeCategory =  CommonUtil.getRouteCategoryName(arrivalVo.getRouteCategory1());
					routeCategory = TextUtils.isEmpty(routeCategory) ? "" : "["+routeCategory+"]"+" ";
					if ( "1".equals(arrivalVo.getIsLast1()) ) {
						isLast = "[" + context.getResources().getString(R.string.msg_last_route) + "]";
					}
					// remainSeatCnt  -1은 "빈자리 정보 없음"
					if ( !TextUtils.isEmpty(arrivalVo.getRemainSeatCnt1())) {
						// "-1" means seat data is absent and shows nothing. Region "002" labels
						// the figure as empty seats, "003" shows none, and "001" and the default
						// label it as people boarding.
						switch (arrivalVo.getRemainSeatCnt1()) {
							case "-1":
								break;
								
							default:
								switch (arrivalVo.getRegion()) {
								case "001":
									remainSeatCnt = "[" + context.getResources().getString(R.string.msg_people_boarding)+" : "+arrivalVo.getRemainSeatCnt1() + CommonUtil.getSeatName(context, arrivalVo.getRegion()) +"]";
									break;
									
								case "002":
									remainSeatCnt = "[" + context.getResources().getString(R.string.msg_empty_seat)+" : "+arrivalVo.getRemainSeatCnt1() + CommonUtil.getSeatName(context, arrivalVo.getRegion()) +"]";
									break;

								case "003":
									remainSeatCnt = "";
									break;

								default:
									remainSeatCnt = "[" + context.getResources().getString(R.string.msg_people_boarding)+" : "+arrivalVo.getRemainSeatCnt1() + CommonUtil.getSeatName(context, arrivalVo.getRegion())+"]";
								break;
								}

						}
				    }
			    
					if ( !TextUtils.isEmpty(arrivalVo.getCongestion1())) {
						// Congestion values "0" and "-1" show nothing; other values are turned
						// into a name by CommonUtil and put in brackets.
						switch (arrivalVo.getCongestion1()) {
							case "0":
							case "-1":
								break;
								
							default:
								congestion = CommonUtil.getCongestionName(arrivalVo.getRegion(), arrivalVo.getCongestion1());
								congestion = TextUtils.isEmpty(congestion) ? "" : "["+congestion+"]";
								break;
						}
					}
				} else if ("TWO".equals(callType)) {
					routeCategory =  CommonUtil.getRouteCategoryName(arrivalVo.getRouteCategory2());
					routeCategory = TextUtils.isEmpty(routeCategory) ? "" : "["+routeCategory+"]";
					if ( "1".equals(arrivalVo.getIsLast2()) ) {
						isLast = "[" + context.getResources().getString(R.string.msg_last_route) + "]";
					}

					// remainSeatCnt  -1은 "빈자리 정보 없음"
					if ( !TextUtils.isEmpty(arrivalVo.getRemainSeatCnt2())) {
						switch (arrivalVo.getRemainSeatCnt2()) {
							case "-1":
								break;
			
							default:
						switch (arrivalVo.getRegion()) {
						case "001":
							remainSeatCnt = "[" + context.getResources().getString(R.string.msg_people_boarding)+" : "+arrivalVo.getRemainSeatCnt2() + CommonUtil.getSeatName(context, arrivalVo.getRegion()) +"]";
							break;
							
						case "002":
							remainSeatCnt = "[" + context.getResources().getString(R.string.msg_empty_seat)+" : "+arrivalVo.getRemainSeatCnt2() + CommonUtil.getSeatName(context, arrivalVo.getRegion()) +"]";
							break;

						case "003":
							remainSeatCnt = "";
							break;

						default:
							remainSeatCnt = "[" + context.getResources().getString(R.string.msg_people_boarding)+" : "+arrivalVo.getRemainSeatCnt2() + CommonUtil.getSeatName(context, arrivalVo.getRegion()) +"]";
							break;
						}
				    }
			      }

					if ( !TextUtils.isEmpty(arrivalVo.getCongestion2())) {
				        switch (arrivalVo.getCongestion2()) {
							case "0":
							case "-1":
								break;
							default:
								congestion = CommonUtil.getCongestionName(arrivalVo.getRegion(), arrivalVo.getCongestion2());
								congestion = TextUtils.isEmpty(congestion) ? "" : "[" + congestion + "]";
								break;
						}
					}
			    }
				
				// Reached when the "OK" branch found no time; for TWO on a region with no set key
				// this is also the first point that can end the alarm.
				if ( TextUtils.isEmpty(arrivalTime) ) {
					if ( "Y".equals(scheduleYn) ) {
						showNotification(-3, "", "", "", "", "", "", "", "",vehicleNumber, context.getResources().getString(R.string.msg_arrive_no_info_widget));
					} else {
						showNotification(-1, "", "", "", "", "", "", "", "",vehicleNumber, "");
					}
					return true;
				}
			
				// 변경값이 없을때는 알림을 등록하지 않는다.
				if ( lastArrivalTime.equals(arrivalTime) && lastStationKey.equals(currentPosition)) {
					LogUtil.i(TAG, "오전 11:50_649_handleMessage=기존과 동일한 시간, 장소라면 알람을 등록하지 않음.");
					return true;
				}
                lastArrivalTime = arrivalTime;
                lastStationKey = currentPosition;

				// arrivalTime, the bare minute figure, becomes sMinuteTypeDiff and selects the
				// alert tier, while arrivalTimeFirst is the text shown.
				showNotification( 0, arrivalTime, arrivalTimeFirst, currentPosition,  currentStationName , isLast, routeCategory, remainSeatCnt, congestion,vehicleNumber, "");
				break;

			case 100:
				// 데이터 수신 오류 받은 부분
				Exception exception = (Exception)msg.obj;

				// ErrorException messages are turned into text by ErrorMessages; any other
				// exception shows the data-delayed text.
				if ( exception instanceof ErrorException ) {
					message = ErrorMessages.getErrorMessage(exception.getMessage());
				} else if ( exception instanceof Exception ) {
					message = context.getString(R.string.msg_data_delayed);
				}

				if( mToast == null ) {
					mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(message);
				}
				mToast.show();

				// 다음 수신시 알림이 다시 등록되도록 이전 값을 초기화한다.
                lastArrivalTime = "99991";
                lastStationKey = "99992";
				// Code -4 makes a sound and vibrates, and keeps the alarm running so the next
				// timer tick retries.
				showNotification( -4, "", "", "", "", "", "", "", "",vehicleNumber, message);
				break;

			default:
				break;
			}

			return true;
		}
	}
	
	/**
	 * Runs the network call off the main thread and always posts one message: 10 with the list
	 * (possibly null) or 100 with the caught exception.
	 */
	private class RouteRealTimeThread extends Thread {
		@Override
		public void run() {
			ArrayList<BaseVo> result = null;
			try {
				
				// 지역에 따른 분기
				switch (stationVo.getRegion()) {
				case "001":
					// Region "001" is served by SeoulBusApi, "002" by GyeonggiBusApi, "003" by
					// IncheonBusApi, and every other code by GyeongjuBusApi.
					result = SeoulBusApi.seoulStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getStationOrder());
					break;
					
				case "002":
					result = GyeonggiBusApi.gyeonggiStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getStationOrder());
					break;
					
				case "003":
					result = IncheonBusApi.incheonStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteNumber());
					break;
					
				default:
					// With the widget flag on, schedule alarms in the default region skip the
					// call, so result stays null and the handler shows no-info (-3).
					if (AppConstants.B_WIDGET_USE_YN) {
						if (!"Y".equals(scheduleYn)) {
							result = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, stationVo.getStationId(), stationVo.getStationQr(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getVehicleId1());
						}
					} else {
						result = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, stationVo.getStationId(), stationVo.getStationQr(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getVehicleId1());
					}
					break;
				}

				Message msgObj = Message.obtain();
				msgObj.what = 10;
				msgObj.obj = result;
				handler.sendMessage(msgObj);
			    
			} catch (Exception e) {
				e.printStackTrace();
				
				Message msgObj = Message.obtain();
				msgObj.what = 100;
				msgObj.obj = e;
				handler.sendMessage(msgObj);			
			}
		}
	}
	
	public void callRouteRealTimeThread() {
		// interrupt only sets the thread's flag; an older call still in progress can finish and
		// post its result after the new thread starts.
		if ( routeThread != null ) {
			routeThread.interrupt();
			routeThread = null;
		}
		
		routeThread = new RouteRealTimeThread();
		// As a daemon, the fetch thread does not keep the process alive.
		routeThread.setDaemon(true);
		routeThread.start();
	}
	
	RouteRealTimeThread routeThread;
	
	public void callTtsSpeakerTask(String sSpeechMessage, String sStop) {
		// Speech is requested only in normal ringer mode, so silent and vibrate modes stay quiet
		// even when a speech option is on.
		if ( AudioManager.RINGER_MODE_NORMAL != CommonUtil.getRingerMode(context) )     // 일반(소리) 모드가 아니면 음성 안내 안함
			return;

		if ( ttsSpeakTask != null ) {
			// Any earlier speech task is cancelled so only the newest announcement is tracked.
			ttsSpeakTask.cancel(true);
			ttsSpeakTask = null;
		}

		ttsSpeakTask = new TtsSpeakTask();
		ttsSpeakTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), sSpeechMessage, sStop);
	}
	
	/**
	 * Stops fetching and the schedule timer and releases the wake lock; speech and the posted
	 * notification are left alone. Setting reloadTimer to null also makes the handler drop late
	 * readings.
	 */
	public void stopTask() {
		LogUtil.i(TAG, "오전 5:14_1016_stopTask=");
		if ( wakeLock != null ) {
			wakeLock.release();
			wakeLock = null;
		}
		
		if ( scheduleTimer != null ) {
			scheduleTimer.cancel();
			scheduleTimer.purge();
			scheduleTimer = null;
		}
		if ( scheduleTask != null ) {
			scheduleTask.cancel();
			scheduleTask = null;
		}
		
		if ( reloadTimer != null ) {
			reloadTimer.cancel();
			reloadTimer.purge();
			reloadTimer = null;
		}
		if ( reloadTask != null ) {
			reloadTask.cancel();
			reloadTask = null;
		}
		
		if ( routeThread != null ) {
			routeThread.interrupt();
			routeThread = null;
		}		
	}

	public void stopTimer() {
		// stopTask comes first so no new reading can start speech while stopTts is waiting for
		// current speech to end.
		stopTask();
		stopTts();
	}

	private int ttsStopWaits = 0;
	public void stopTts() {
		// Lets any current speech finish, up to about 12 s, before the engine is shut down. The
		// callers run on the main thread, so instead of sleeping this runs again a second later.
		if (tts != null && tts.isSpeaking()) {
			LogUtil.i(TAG, "오전 9:28_1043_stopTts=");
			if ( ttsStopWaits++ > 10 ) {
				tts.stop();
			}
			handler.postDelayed(this::stopTts, 1000);
			return;
		}

		// This point is reached only once no speech is playing; the tasks are cancelled before the
		// engine is stopped and shut down.
		if ( ttsInitTask != null ) {
			ttsInitTask.cancel(true);
			ttsInitTask = null;
		}
		if ( ttsSpeakTask != null ) {
			ttsSpeakTask.cancel(true);
			ttsSpeakTask = null;
		}
		if ( tts != null ) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
	}
	
	/**
	 * A non-null reloadTimer also tells ArrivalMessageHandler that the alarm is still active.
	 */
	Timer reloadTimer; TimerTask reloadTask;
	public void timerStart() {
		// Cancelling any earlier timer first means repeated calls never leave two fetch loops
		// running.
		if ( reloadTimer != null ) {
			reloadTimer.cancel();
			reloadTimer.purge();
			reloadTimer = null;
		}
		if ( reloadTask != null ) {
			reloadTask.cancel();
			reloadTask = null;
		}
		
		reloadTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer thread and starts a new fetch thread on each tick,
				// interrupting the previous one.
				callRouteRealTimeThread();
			}
		};
		// 새로고침 시간 지정
		reloadTimer = new Timer();
		SharedPrefUtil pref = new SharedPrefUtil(context);
		// The first fetch comes after 100 ms and then repeats every S_AUTO_RELOAD_TIME seconds;
		// the default "60" gives 60,000 ms, and a non-numeric value makes parseInt throw.
		reloadTimer.schedule(reloadTask, 100, Integer.parseInt(pref.getString("S_AUTO_RELOAD_TIME", "60"))*1000);
	}
}

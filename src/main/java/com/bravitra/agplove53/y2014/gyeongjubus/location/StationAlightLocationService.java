package com.bravitra.agplove53.y2014.gyeongjubus.location;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationAlightDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.noti.NotificationHelper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.Arrays;

/**
 * 하차 정류장 위치정보 서비스
 * - 하차 정류장이 멀리 있을때는 Notification만 갱신한다.
 * - 하차 정류장이 가까이 오면 진동과 함께 Notification을 갱신하고 브로드캐스트로 알린다.
 */
public class StationAlightLocationService extends Service {

    /** 로그용 태그 */
    public static String TAG = StationAlightLocationService.class.getSimpleName();

    public static Toast mToast = null;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private LocationCallback mLocationCallback;

    int locationMode = -1;
    String notifyPrefix = ""; // 위치 모드가 배터리 절약 모드인 경우 Prefix에 문구 표시
    PowerManager.WakeLock wakeLock = null; // CPU Sleep 방지 - 백그라운드에서 위치정보를 수집해야 함

    static private final long INTERVAL_FAR_MS = 30000;   // 30초
    static private final long FASTEST_INTERVAL_MS = 5000;         // 5초
    static private final long SMALLEST_DISPLACEMENT_M = 30;       // 30m 이동해야 위치 전송

    Location startLocation; // 처음 위치의 Location
    Location targetLocation; // 도착기준 지점의 Location

    Location previousLocation; // 이전위치 Location (속도 계산용)
    BaseVo alightInfo = new BaseVo(); // 전체 결과값

    String channelId ="";

    /** GPS 정보수집을 위한 LocationListener */
    GpsListener gpsListener;
    boolean firstFix = true; // GPS 최초 수신여부

    LocationManager locationManager = null;

    /**
     * 위치정보 갱신 및 알람
     */
    private void startLocationUpdates() {

        // 권한 검사
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse permission are required. If either is missing, state 4 is shown
            // instead, which also stops everything.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){

                LogUtil.i(TAG, "오전 9:23_159_checkPermission=aaaaaaaaaaaaaaaaaaaaaaaaaaaaaabbbbbbbbbbbbbbbbbbbbbbbbb" );

                // Vibrator & Sound
                LogUtil.i(TAG, "오전 9:09_156_checkPermission=");
                this.showNotification(this, 4);

            } else {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                        Looper.myLooper());
            }

        } else {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
                    Looper.myLooper());
        }

    }

    /**
     * 위치정보 요청에 필요한 정보 값 설정
     */
    private void createLocationRequest() {

        mLocationRequest = LocationRequest.create();

        mLocationRequest.setFastestInterval(FASTEST_INTERVAL_MS); // 5초
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // No fix is delivered until the device has moved 30 m, so a stationary bus produces no
        // notification refresh.
        mLocationRequest.setSmallestDisplacement(SMALLEST_DISPLACEMENT_M); // 30m 이동해야 위치 전송

        // 하차신호 거리에 따라서 위치 업데이트 간격을 설정한다.
        int nAlightAlarmDistance = new SharedPrefUtil(this).getInt("ALIGHT_DISTANCE", 1000);
        // The boundaries overlap, but the first matching branch wins. Up to 100 m gives 6000 ms,
        // 101–500 m gives 10000 ms, and 501–1000 m gives 15000 ms (the default of 1000 lands
        // here). Anything above 1000 m gives 30000 ms.
        if (nAlightAlarmDistance <= 100) {
            mLocationRequest.setInterval(INTERVAL_FAR_MS/5); // 6000
        } else if (nAlightAlarmDistance >= 100 && nAlightAlarmDistance <= 500) {
            mLocationRequest.setInterval(INTERVAL_FAR_MS/3); // 10000
        } else if (nAlightAlarmDistance >= 500 && nAlightAlarmDistance <= 1000) {
            mLocationRequest.setInterval(INTERVAL_FAR_MS/2); // 15000
        } else {
            mLocationRequest.setInterval(INTERVAL_FAR_MS); // 30초
        }

    }

    /**
     * 마지막 수신 위치정보 가져오기
     */
    private void requestLastLocation() {

        try {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull final Task<Location> task) {

                    if (task.isSuccessful() && task.getResult() != null) {

                        // 마지막 수신 위치정보를 가져와서 처리한다.
                        handleLocation(task.getResult());
                    } else {
                        LogUtil.i(TAG, "오전 8:00_683_onComplete=");
                    }
                }
            });
        } catch (SecurityException unlikely) {
            // 위치 서비스 권한이 주어지지 않음
            LogUtil.i(TAG, "오전 8:01_688_getLastLocation=" + unlikely);
        }
    }

    /**
     * GPS정보 갱신을 시작하며, GpsListener에서 갱신하는 정보를 처리한다.
     */
    private void startGpsUpdates() {

        try {
            gpsListener = new GpsListener();
            // The GPS listener only gets fixes every 10 minutes or 10000 m, and those fixes are
            // just logged. It exists to report the provider being switched off. It is registered
            // only if GPS is on at start.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            // 코드로 권한 체크하기
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No Permissions
                this.showNotification(this, 4);

            } else {
                //GPS 제공자의 정보
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                    //등록된 제공자로부터 LocationManager를 통해 위치정보를 요청한다.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60 * 10, 10000, gpsListener);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 수신한 위치 정보를 이동거리와 연산 및 결과 표시 */
    private void handleLocation(Location location) {

        LogUtil.i(TAG, "StationAlightLocationService.java | makeNotification (line 278) | = " + firstFix);

        alightInfo.setCurrentLatX(location.getLatitude());
        alightInfo.setCurrentLongY(location.getLongitude());
        LogUtil.i(TAG, "StationAlightLocationService.java | makeNotification (line 270) | = " + location);

        // The start point is fixed by each stop's first fix only. The total distance therefore stays
        // the same on every later fix, for example 1200 m from start to target throughout the trip.
        if (firstFix) {

            firstFix = false;
            startLocation = new Location("startLocation");
            startLocation.setLatitude(location.getLatitude());
            startLocation.setLongitude(location.getLongitude());
            alightInfo.setStartLatX(location.getLatitude());
            alightInfo.setStartLongY(location.getLongitude());
            previousLocation = location; // 이전위치 설정 (속도계산용)
        }

        // 중요!!! 총거리 = 시작점에서 도착기준점까지의 거리 -> 도착기준점에서 수정되지 않음
        double nAllDistance = startLocation.distanceTo(targetLocation);
        alightInfo.setAllDistance(nAllDistance);

        // 시작점에서 현재 위치까지의 이동거리
        double nMoveDistance = startLocation.distanceTo(location);
        alightInfo.setMoveDistance(nMoveDistance);

        // 중요: 등록한 도착기준점 거리와 현재 위치간 거리
        double nRemainingDistance=targetLocation.distanceTo(location);
        alightInfo.setRemainingDistance(nRemainingDistance);

        // nAllDistance - nMoveDistance equals nRemainingDistance only when the current point lies
        // on the straight line from start to target. Any other route makes them differ, so the
        // remaining distance is measured directly.
        LogUtil.i(TAG, "서로 다른 결과값이 나온다..잘모르겠다. = 직접 빼기를 해봄= " + (nAllDistance - nMoveDistance)+" / " +
                "distanceTo 적용하여 계산= " + nRemainingDistance);

        // 이동속도 계산하기
        double speed = 0;
        double nCurrrentSpeedFinal = 0;
        if (location.hasSpeed()) {
            speed = location.getSpeed(); // m/s
            nCurrrentSpeedFinal = speed * 3.6; // 최종: ( 3.6 ) km/h 로 환산 speed*3600/1000
        } else {

            LogUtil.i(TAG, "StationAlightLocationService.java | makeNotification (line 307) | = 스피드가 안나온다..");

            // 속도 = 단계별 이동거리(m) / 단계별 이동시간(초)
            double nStepDistance = previousLocation.distanceTo(location);
            long nStepTime = location.getTime() - previousLocation.getTime();

            // Speed from two fixes is metres divided by seconds, times 3.6. For example, 150
            // m over 15000 ms gives 150 / 15 * 3.6 = 36 km/h.
            nCurrrentSpeedFinal = nStepDistance / (nStepTime/1000.0) * 3.6; // 최종: ( 3.6 ) km/h 로 환산 speed*3600/1000

            LogUtil.i(TAG, "\n단계별이동거리(속도계산용) = " + nStepDistance + " / 단계별이동시간(밀리초) = " + nStepTime + "\n ");
        }

        // On the first fix previousLocation is the same object as location, so the step distance
        // and step time are both 0 and 0.0 / 0 gives NaN. NaN is shown and stored as 0 km/h.
        if(Double.isNaN(nCurrrentSpeedFinal)){
            nCurrrentSpeedFinal = 0;
        }

        alightInfo.setSpeed(nCurrrentSpeedFinal);
        LogUtil.i(TAG, "확인용 전체거리 = " + nAllDistance + " 이동거리 = " + nMoveDistance + " 남은거리 = " + nRemainingDistance+", 직접 남은거리 계산 = "+(nAllDistance - nMoveDistance)+" / 이동속도 = "+nCurrrentSpeedFinal);

        // 하차진동 거리보다 남은거리가 작으면 정류장으로 진입 중이다..
        int prevAlightState = 5;
        int nAlightAlarmDistance = new SharedPrefUtil(this).getInt("ALIGHT_DISTANCE", 1000);
        // Arrival uses a strict comparison. With the default 1000 m, 999.9 m left gives state 3,
        // but exactly 1000 m stays state 5.
        if (nRemainingDistance < nAlightAlarmDistance) {
            prevAlightState = 3; // 진동 - 하차준비
        }
        // State 5 refreshes the texts with no vibration and without stopping updates.
        this.showNotification(this.getApplicationContext(), prevAlightState);

        // The next speed estimate is measured from this fix.
        previousLocation = location;
    }

    /**
     * 새로운 인텐트를 브로드케스트 한다.
     *
     * @param {Intent} intent 인텐트
     */
    private void broadcastIntent(Intent intent) {

        Intent localIntent = new Intent("LocationBroadcast"); // Define a new Intent for the broadcast receiver
        localIntent.putExtra("SEND_BROADCAST", intent); // Puts the given intent into the broadcast Intent
        // Receivers must listen for the "LocationBroadcast" action and read the dialog intent from
        // the "SEND_BROADCAST" extra. Delivery stays inside this app.
        LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent); // Broadcasts the Intent to receivers in this app.
    }

    /**
     * Notification 을 보여주고, 이에 따라 Vibrator 또는 Sound 를 발생한다.
     * @param {Context} context 현재 컨텍스트
     * @param {int} nPrevAlightState 이전 하차상태
     */
    private void showNotification(Context context, int nPrevAlightState) {
        LogUtil.i(TAG,"오전 7:10_413_showNotification="+nPrevAlightState);


        String content, contentTotal, contentMove, contentRemain, contentSpeed;
        Intent intent = null;
        Uri sound = null;

        contentTotal = CommonUtil.decimailDistance(alightInfo.getAllDistance(), ".00");
        contentMove = CommonUtil.decimailDistance(alightInfo.getMoveDistance(), ".00");
        contentRemain = CommonUtil.decimailDistance(alightInfo.getRemainingDistance(), ".00");
        contentSpeed = CommonUtil.decimailDoubleSpeed(alightInfo.getSpeed(), ".00");

        // 하차 알람정보 설정
        intent = new Intent(getApplicationContext(), StationAlightDialog.class);
        // The dialog is reopened on top of any existing instance rather than stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The dialog reads this value to tell a launch from the service apart from other callers.
        intent.putExtra("ALIGHT_CALL_CLASS", "SERVICE"); // Activity 에서 호출에 대한 분기처리를 위함
        intent.putExtra("ALIGHT_TYPE", nPrevAlightState);

        intent.putExtra("VO", (Parcelable) alightInfo);

        int nAlightAlarmDistance = new SharedPrefUtil(this).getInt("ALIGHT_DISTANCE", 1000);

        String dataingMsg = "";
        if(1 == nPrevAlightState){

            dataingMsg = "[ "+getString(R.string.msg_dataing)+" ] ";
        } else if(2 == nPrevAlightState){

            // GPS 꺼짐안내
            dataingMsg = "[ "+getString(R.string.msg_gps_off)+" ] ";
        }else if(3 == nPrevAlightState){

            // 하차도착안내
            dataingMsg = "[ "+getString(R.string.msg_alight_station_end)+" ] ";
        }else if(4 == nPrevAlightState){

            dataingMsg = getString(R.string.msg_gps_permission_allow)+" ";
        }

        // One fixed request code with FLAG_UPDATE_CURRENT means each call replaces the extras of
        // the single pending intent. Tapping always opens the dialog with the latest VO and
        // ALIGHT_TYPE.
        final PendingIntent activity = PendingIntent.getActivity(this.getApplicationContext(), 999999999, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 내용(컨텐츠 메시지) 정보
        content = dataingMsg + getString(R.string.msg_remain_distance) + contentRemain + " / " + getString(R.string.msg_total_distance)+contentTotal +" / "+getString(R.string.msg_alarm_distance) + nAlightAlarmDistance + "m";

        // Notification 요약바에 표시될 문구 정보
        String busName = dataingMsg + getString(R.string.msg_total_distance)+contentTotal +" ["+ alightInfo.getStationName() + alightInfo.getStationQr() + "]";

        // Big Text 스타일로 보이기
        String bigText = (TextUtils.isEmpty(dataingMsg)?"\n":dataingMsg+"\n\n") + getString(R.string.msg_remain_distance) + contentRemain + " / " + getString(R.string.msg_total_distance)+contentTotal + " / " + getString(R.string.msg_move_speed) + contentSpeed + " / "+
                getString(R.string.msg_alarm_distance) + nAlightAlarmDistance + " m" + "\n\n" +
                alightInfo.getStationName() + " - " + alightInfo.getStationQr();

        // The station name and QR value come from the VO passed in onStartCommand.
        String title = "[" + getString(R.string.msg_alight) + "] " + alightInfo.getStationName() + ""+alightInfo.getStationQr();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // 기본설정
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setContentTitle(title)
                .setContentText(notifyPrefix+content)
                .setTicker(notifyPrefix+busName)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(activity)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_custom_route_color_ffffffff);

        builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("").bigText(notifyPrefix+bigText).setSummaryText(alightInfo.getStationName()+""+alightInfo.getStationQr()));

        long[] p = null; // Vibrate length / pause length
        boolean bRepeat = false;
        if (1 == nPrevAlightState) {

            LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 423) | = ");

            p = new long[]{0, 500, 500};
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        } else if (2 == nPrevAlightState || 4 == nPrevAlightState) {

            LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 421) | = ");

            p = new long[]{0, 2000, 1000};
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // States 2 and 4 also stop the fused updates, the GPS listener and the wake lock.
            // After that, tracking comes back only when a new start runs onCreate again, which
            // rebuilds the client, callback and wake lock.
            this.stopLocationUpdates(); // GPS 중지를 해준다.

        } else if (3 == nPrevAlightState) { // Notification + Vibrator

            LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 430) | = ");

            // Arrival is the only state that repeats. The vibration loops from index 0 until
            // stopVibrator runs in onDestroy. Updates are stopped below, so no further fix can
            // overwrite this notification.
            bRepeat = true;
            builder.setContentTitle("[" + getString(R.string.msg_alight) + "] " + getString(R.string.msg_alarm_distance) + nAlightAlarmDistance + "m, " + alightInfo.getStationName() + alightInfo.getStationQr());
            String arrivalMsg = "";
            arrivalMsg = (TextUtils.isEmpty(dataingMsg) ? "" : dataingMsg);
            builder.setContentText(getString(R.string.msg_remain_distance)+contentRemain+" "+arrivalMsg+getString(R.string.msg_move_speed)+contentSpeed+", "+getString(R.string.msg_total_distance)+contentTotal);
            builder.setTicker(arrivalMsg+" "+getString(R.string.msg_total_distance)+contentTotal+", "+getString(R.string.msg_remain_distance) + contentRemain + ", " + getString(R.string.msg_move_speed) + contentSpeed+" [" + alightInfo.getStationName() + alightInfo.getStationQr() + "]");
            p = new long[]{0, 2000, 1000}; // 진동: 2초 진동, 1초 휴식
            sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

            // 정류장 도착 정보수신 중지함
            this.stopLocationUpdates();

        } else if (4 == nPrevAlightState) { // Notification + Vibrator

            LogUtil.i(TAG, "오전 9:01_353_showNotification=");

        } else if (5 == nPrevAlightState) {

            LogUtil.i(TAG, "오후 1:25_454_showNotification=");

        } else {

            LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 552) | = 아무것도 없을때 처리");
        }

        // GPS 수집중 || GPS 꺼짐 || 하차도착 || 권한없음

        if(1 == nPrevAlightState ||
                2 == nPrevAlightState ||
                3 == nPrevAlightState ||
                4 == nPrevAlightState){

            // On O and above, sound and vibrate are never put on the builder. Only startVibrator
            // gives feedback there, so the sound chosen above is used only below O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Vibrator
                if(null != p){
                    this.startVibrator(bRepeat?0:-1, p);
                }
            } else {

                if (null != sound) {
                    builder.setSound(sound);
                }
                if (null != p) {
                    builder.setVibrate(p);
                }

                // Notification - 계속 알림을 표시해야 함
                if (bRepeat) {
                    Notification notification = builder.build();
                    // Below O the alarm sound of an insistent notification keeps repeating. The
                    // early return keeps the normal notify below from replacing it with a
                    // non-insistent copy.
                    notification.flags |= Notification.FLAG_INSISTENT;
                    // This uses the same id that onCreate passes to userStartForeground. Every
                    // state updates that one notification in place instead of adding new ones.
                    notificationManager.notify(999991234, notification);

                    // 브로드캐스트로 전달
                    this.broadcastIntent(intent);

                    LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 586) | = ");
                    return;
                }
            }
        }

        final Notification notification = builder.build();
        notificationManager.notify(999991234, notification);

        // 브로드캐스트로 전달
        this.broadcastIntent(intent);

        LogUtil.i(TAG, "StationAlightLocationService.java | showNotification (line 472) | = end");
    }

    /** 진동을 발생시킨다. */
    private void startVibrator(int repeat, long[] p) {

        // 값이 있을 경우에만 한다.
        if(null != p && p.length > 0){
            LogUtil.i(TAG, "StationAlightLocationService.java | startVibrator (line 668) | = 진동 시작="+Arrays.toString(p) + " , bRepeat="+ repeat);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(null == vibrator){
                    // The instance is kept so that stopVibrator can cancel the same vibrator that
                    // started a repeating pattern.
                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                }
                // A repeat of -1 plays the pattern once, and 0 loops from the first element. {0,
                // 2000, 1000} starts at once, vibrates 2 s and pauses 1 s.
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(p, repeat); // pattern, repeat index
                vibrator.vibrate(vibrationEffect);
            }
        }
    }

    /**
     * 서비스를 비활성한다.
     */
     private void stopLocationUpdates() {

        LogUtil.i(TAG, "StationAlightLocationService.java | stopLocationUpdates (line 516) | 서비스를 모두 중지 시킨다.= " );

         // GPS 및 위치기반 서비스를 모두 종료한다
         try{
             if(null != mFusedLocationClient){
                 // The callback must be removed before mLocationCallback is cleared below, because
                 // removal needs the same instance that was registered.
                 mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                 mFusedLocationClient = null;
             }
         } catch (Exception e){
             e.printStackTrace();
         }

         try {
             if(null != mLocationCallback){
                 mLocationCallback = null;
             }
         }catch (Exception e) {
             e.printStackTrace();
         }

         try {
             if(null != mLocationRequest){
                 mLocationRequest = null;
             }
         }catch (Exception e) {
             e.printStackTrace();
         }

         try {
             if(null != locationManager){
                 // Unregister before gpsListener is nulled for the same reason. removeUpdates
                 // needs the registered listener.
                 locationManager.removeUpdates(gpsListener); //instance 해제
                 locationManager = null;
             }
         }catch (Exception e) {
             e.printStackTrace();
         }

         try {
             if(null != gpsListener){
                 gpsListener = null;
             }
         }catch (Exception e) {
             e.printStackTrace();
         }

         try {
             if(null != wakeLock) {
                 // The wake lock is acquired without a timeout in onCreate. This is the only place
                 // it is released, so the CPU stays awake until states 2, 3 or 4 or onDestroy.
                 wakeLock.release();
                 wakeLock = null;
             }
         }catch (Exception e) {
             e.printStackTrace();
         }
     }

     Vibrator vibrator = null;
     private void stopVibrator (){

         LogUtil.i(TAG, "StationAlightLocationService.java | stopVibrator (line 85) | 진동 중지= ");

         if(null != vibrator){
             LogUtil.i(TAG, "StationAlightLocationService.java | stopVibrator (line 690) | = ");
              vibrator.cancel();
              vibrator = null;
         }else{
             LogUtil.i(TAG, "StationAlightLocationService.java | stopVibrator (line 694) | = ");
         }
     }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.i(TAG, "StationAlightLocationService.java | onBind (line 57) | = ");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.i(TAG, "오전 7:50_85_onCreate=");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = "AlightLocationService";
            NotificationHelper.userAlightLocationCreateNotificationChannel(this, "AlightLocationService");
            // On O and above the service runs in the foreground from creation, before any location
            // is known.
            NotificationHelper.userStartForeground(this, channelId, 999991234);
        }

        mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);

        if(null == wakeLock){
            LogUtil.i(TAG, "StationAlightLocationService.java ddddd | onCreate (line 71) | 깨어있음 on 적용함... = ");
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":StationAlightLocationService");
            wakeLock.acquire(); // CPU Sleep 방지
        }

        // 위치 모드가 배터리 절약 모드인 경우 메시지 표시
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT<Build.VERSION_CODES.P) {
            // LOCATION_MODE is read only on API 19 to 27. Battery-saving mode adds a prefix to
            // every notification text.
            try{
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                LogUtil.i(TAG, "오전 10:08_109_onCreate="+locationMode);

                if (Settings.Secure.LOCATION_MODE_BATTERY_SAVING == locationMode) {

                    String msg = getString(R.string.msg_location_mode)+" ";
                    // The prefix is prepended to the content text, ticker and big text of every
                    // later notification.
                    notifyPrefix = msg;

                    if (mToast == null) {
                        mToast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(msg);
                    }
                    mToast.show();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // The client and callback are created here only. stopLocationUpdates clears them.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // 중요: 위치 업데이트 요청 후 콜백
        mLocationCallback = new LocationCallback() {

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                LogUtil.i(TAG, "오전 8:13_119_onLocationAvailability="+locationAvailability.toString());

                locationAvailability.isLocationAvailable();
            }

            @Override
            public void onLocationResult(final LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Batched results are reduced to the newest fix. Earlier ones in the same batch
                // are ignored.
                if (locationResult == null) {
                    return;
                }

                // 마지막 정보만 반환한다.
                handleLocation(locationResult.getLastLocation());
            }
        };

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtil.i(TAG, "StationAlightLocationService.java | onDestroy (line 322) | = ");

        this.stopLocationUpdates();
        this.stopVibrator();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        LogUtil.i(TAG, "오후 12:26_112_onStartCommand="+ CommonUtil.printInent(intent));

        if (intent.hasExtra("VO")) {
            alightInfo = intent.getParcelableExtra("VO");
            firstFix = true; // A new stop takes its next fix as the start point.
        }

        if(CommonUtil.objectisEmpty(alightInfo)){
            // With no VO, nothing is started. Redelivery asks the system to send the same intent
            // again if the process is restarted.
            return START_REDELIVER_INTENT; // 서비스가 재시작되면 Intent 정보를 다시 보내줌
        }

        // Arrival, GPS off or a missing permission stopped the updates and released what onCreate
        // set up while the service kept running, so a new start sets it up again.
        if (null == mFusedLocationClient) {
            this.onCreate();
        }

        // GPS 데이터 수집중 알림
        this.showNotification(this, 1);

        // 위치정보 업데이트를 요청한다.
        this.createLocationRequest();
        // If permission is missing, state 4 is shown here and all updates are stopped before
        // startGpsUpdates runs.
        this.startLocationUpdates();

        // GPS 수신정보를 진행한다.
        this.startGpsUpdates();

        // targetLocation is set after the updates are requested. Results are posted to this
        // thread's looper, so handleLocation cannot run until onStartCommand returns, and by then
        // the target exists.
        targetLocation = new Location("targetLocation");
        targetLocation.setLatitude(alightInfo.getTargetLatX());
        targetLocation.setLongitude(alightInfo.getTargetLongY());

        // Redelivering the intent after a kill restores the VO with the target coordinates.
        return START_REDELIVER_INTENT;
    }

    /**
     * GpsListener 정의
     * GPS 상태와 위치 변경을 수신하는 LocationListener
     */
    public class GpsListener implements LocationListener{

        /**
         * 위치가 변경되면 로그만 남긴다.
         */
        @Override
        public void onLocationChanged(Location location) {
            LogUtil.i(TAG, "StationAlightLocationService.java | onLocationChanged 999 (line 81) 사용하면 안됨..| = location= " + location);
        }

        /**
         * Provider가 비활성화 되었을때 호출된다.
         * @param provider: 비활성화된 location provider의 이름
         */
        @Override
        public void onProviderDisabled (String provider) {
            // State 2 stops all location updates, so turning GPS back on does not resume tracking.
            LogUtil.i(TAG, "StationAlightLocationService.java | onProviderDisabled 999 (line 99) GPS OFF | provider= " + provider);

            // GPS끊김 상태를 알려줌
            showNotification(StationAlightLocationService.this, 2);
        }

        /**
         * Provider가 활성화 되었을때 호출된다.
         * @param provider: 활성화된 location provider의 이름
         */
        @Override
        public void onProviderEnabled (String provider) {
            LogUtil.i(TAG, "StationAlightLocationService.java | onProviderEnabled 999 (line 93) GPS ON | provider= " +provider);

        }

        /**
         * GPS 상태가 변경되었을때 호출됨
         */
        @Override
        public void onStatusChanged (String provider, int status, Bundle extras) {
            LogUtil.i(TAG, "StationAlightLocationService.java | onStatusChanged 999 (line 87) CHANGED | = provider= "+provider+" / status=" + status);
        }
    }
}

/*
 * Handles Firebase Cloud Messaging callbacks for the app. onNewToken hands each new token to
 * RegisterTokenTask, which posts it with a region name to the push server on a background
 * executor. onMessageReceived logs the payload and passes it to processMessageData. That method
 * URL-decodes title, content, url and comboType from the data map, then branches on comboType. It
 * can store a notice, show a notification that opens InitActivity, run "^^^"-separated SQL on
 * BookMarkDatabase or BusInfoDatabase, or save the APP_UPDATE preference.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.InitActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.noti.NotificationHelper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;

import lib.async.task.BaseAsyncTask;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * <pre>
 * FCM 데이타를 받으면 앱내에서 반응을 이용자에게 알리기 위함.
 * </pre>
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Sends one token per execution as the form fields region and fcm_id. Every failure is only
     * logged, there is no retry, and the result is always null.
     */
    private class RegisterTokenTask extends BaseAsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // A new client is built for each registration, with 5-second connect, write and read
            // timeouts. At level NONE the logging interceptor prints nothing.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .connectTimeout(5000, TimeUnit.MILLISECONDS)
                    .writeTimeout(5000, TimeUnit.MILLISECONDS)
                    .readTimeout(5000, TimeUnit.MILLISECONDS)
                    .build();

            Request.Builder builder = new Request.Builder();
            // noStore keeps the response out of any HTTP cache, so each registration really
            // reaches the server.
            builder.cacheControl(new CacheControl.Builder().noStore().build());
            builder.addHeader("Content-Type", "text/html; charset=UTF-8");

            builder.url(AppConstants.S_PUSH_URL + "/fcm/fcm_common_reg.php");

            // 패키지명의 마지막 부분을 지역명으로 사용한다
            String region_name = "testbus";
            // The region is the text after the last dot of the package name, so
            // "com.bravitra.agplove53.y2014.gyeongjubus" gives "gyeongjubus". If there is no dot,
            // or getPackageName throws, "testbus" is sent.
            try {
                String packageName = getPackageName();
                if (packageName.lastIndexOf(".") != -1) {
                    region_name = packageName.substring(packageName.lastIndexOf(".") + 1);
                }
                LogUtil.i(TAG, "오후 2:33_95_doInBackground" + "=" + region_name);
            } catch (Exception e) {
                e.printStackTrace();
            }


            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("region", region_name);
            // params[0] is the token passed in by registerToken; only that first argument is read.
            formBuilder.add("fcm_id", params[0]);
            builder.post(formBuilder.build());
            Response resp = null;
            try {
                // FirebasePerfOkHttpClient.execute runs the call synchronously and records it for
                // Firebase Performance Monitoring. isSuccessful is false for any code outside
                // 200–299, and that case is thrown so the catch below logs it like a network
                // error.
                resp = FirebasePerfOkHttpClient.execute(client.newCall(builder.build()));
                int code = resp.code();
                if(!resp.isSuccessful()) {
                    throw new Exception("HTTP 상태 코드가 200이 아님 : "+code);
                }

                // The body is read in full but is only logged, so the server's reply never changes
                // app state.
                String strResult = resp.body().string();
                LogUtil.i(TAG, "오후 2:27_93_doInBackground" + "=" + strResult);

            } catch (Exception e) {
                LogUtil.i(TAG, "2018-06-11_오후 4:29_168" + "=" + "알수없는 오류 발생");
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                LogUtil.i(TAG, "2018-06-11_오후 4:29_171" + "=" + "OutOfMemoryError 오류 발생" + e.getMessage());
            } finally {
                // Closing in finally releases the connection whether the call succeeded, returned
                // an error status or threw.
                if (resp != null) {
                    resp.close();
                }
            }

            return null;
        }
    }

    /**
     * FCM 토큰을 서버에 POST로 등록한다
     */
    private void registerToken(String refreshedToken) {
        // The network work runs in doInBackground on the executor from
        // BaseAsyncTask.getThreadPoolExecutor, so this call returns at once.
        new RegisterTokenTask().executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), refreshedToken);
    }

    private void processMessageData(RemoteMessage remoteMessage) {
        String testString = "";
        try {
            testString = remoteMessage.getData().toString();
            testString = URLDecoder.decode(testString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String title = "";
        try {
            // Each field is decoded in its own try. A missing key (decode of null throws) or a bad
            // escape leaves only that field as "" and does not blank the others.
            title = URLDecoder.decode(remoteMessage.getData().get("title"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String content = "";
        try {
            content = URLDecoder.decode(remoteMessage.getData().get("content"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String url = "";
        try {
            url = URLDecoder.decode(remoteMessage.getData().get("url"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String comboType = "";
        try {
            comboType = URLDecoder.decode(remoteMessage.getData().get("comboType"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //ex 1case : 공지보내기용
        if ("Y".equals(comboType)) {
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + " YYYYYYYYYYYYYYYYYYY");
            try {
                // Stores title, content and url as a notice. A database failure is logged, and no
                // notification is shown for this type.
                BookMarkDatabase.getInstance(this).insertNotice(title, content, url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        //ex 2case : 노티보내기용
        else if ("N".equals(comboType)) {
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + " NNNNNNNNNNNNNNNNNNNNNNN");
            // The same fixed value is both the notification ID and the channel ID. Each new "N"
            // message therefore replaces the previous one instead of stacking.
            int NOTI_ID = 999991235;
            final String channelId = String.valueOf(NOTI_ID);
            // Notification channels exist only from Android 8.0 (API 26), so older devices skip
            // creating one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationHelper.userFcmCreateNotificationChannel(this, channelId);
            }

            Context context = MyFirebaseMessagingService.this;

            Intent intent = new Intent(context, InitActivity.class);
            // CLEAR_TOP brings back an existing InitActivity by removing the activities above it,
            // instead of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_ONE_SHOT lets this PendingIntent be sent only once, and request code 0 is
            // shared by every "N" message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            // setAutoCancel removes the notification when the user taps it. Title and content are
            // the decoded values and may be "" if decoding failed.
            NotificationCompat.Builder noti_builder = new NotificationCompat.Builder(context, channelId).setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_custom_route_color_ffffffff)
                    .setContentTitle(title)
                    .setContentText(content);
            noti_builder.setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTI_ID, noti_builder.build());
        }
        //ex 3case : 이용자 DB에 "^^^"로 구분된 쿼리들을 실행함
        else if ("Q".equals(comboType)) {
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "UserDb QQQQQQQQQ ");
            try {
                LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "UserDb QQQQQQQQQ queryExcute ok ");
                // The regex escapes each caret so the split is on the literal "^^^": "A^^^B" gives
                // ["A", "B"]. Each statement then runs in its own try, so one failing statement
                // does not stop the rest.
                String[] arr = content.split("\\^\\^\\^");
                LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "UserDb ** sendNotification arr.length # :" + arr.length);
                for (int i = 0; i < arr.length; i++) {
                    try {
                        LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "UserDb ** sendNotification # :" + i + " :");
                        BookMarkDatabase.getInstance(this).queryExcute(arr[i]);
                    } catch (Exception e) {
                        // 실패한 쿼리는 무시하고 다음 쿼리를 실행한다
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //ex 4case : info DB에 "^^^"로 구분된 쿼리들을 실행함
        else if ("Q1".equals(comboType)) {
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "InfoDb Q1Q1Q1Q1Q1Q1 ");
            try {
                // Same splitting and per-statement isolation as the "Q" case, but the statements
                // run on BusInfoDatabase.
                String[] arr = content.split("\\^\\^\\^");

                LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "InfoDb ** sendNotification arr.length # :" + arr.length);

                for (int i = 0; i < arr.length; i++) {
                    try {
                        LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "InfoDb ** sendNotification # :" + i + " :");
                        BusInfoDatabase.getInstance(this).queryExcute(arr[i]);
                    } catch (Exception e) {
                        // 실패한 쿼리는 무시하고 다음 쿼리를 실행한다
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //ex 5case : 앱 업데이트 여부(APP_UPDATE)를 저장함
        else if ("UY".equals(comboType) || "UN".equals(comboType)) {
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "comboType=" + comboType);
            try {
                // "UY" stores true and "UN" stores false under APP_UPDATE; the outer condition
                // allows no other value here.
                boolean isChk = false;

                if ("UY".equals(comboType)) {
                    isChk = true;
                } else if ("UN".equals(comboType)) {
                    isChk = false;
                }
                new SharedPrefUtil(MyFirebaseMessagingService.this).saveBoolean("APP_UPDATE", isChk);

                // Reads the value back with a default of false, only to log what was saved.
                LogUtil.i(TAG, "MyFirebaseMessagingService.java | sendNotification (line 194) | APP_UPDATE=" + new SharedPrefUtil(MyFirebaseMessagingService.this).getBoolean("APP_UPDATE", false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached for any other comboType, including "" when the key was missing or could not
            // be decoded.
            LogUtil.i(TAG, "MyFirebaseMessagingService.java |  comboType 값이 없으므로 아무 작업도 하지 않는다..");
        }

        LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + " ok");

    }

    /**
     * Logs the sender, the data map and any notification body, then delegates to
     * processMessageData. The notification payload is only logged and never acted on. The try
     * keeps any exception from escaping the callback.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtil.i(TAG, "MyFirebaseMessagingService.java | onMessageReceived (line 43) | " + "onMessageReceived");

        try {

            // Check if message contains a data payload.
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "From: " + remoteMessage.getFrom());
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "Message data remoteMessage.getData().size() : " + remoteMessage.getData().size());
            if (remoteMessage.getData().size() > 0) {
                LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "Message data payload: " + remoteMessage.getData());
            }

            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            LogUtil.i(TAG, "#########################################################################################");
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "onMessageReceived 0 toString=" + remoteMessage.getData().toString());
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "onMessageReceived 1 title=" + remoteMessage.getData().get("title"));
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "onMessageReceived 2 content=" + remoteMessage.getData().get("content"));
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "onMessageReceived 3 url=" + remoteMessage.getData().get("url"));
            LogUtil.i(TAG, "MyFirebaseMessagingService.java | " + "onMessageReceived 4 comboType=" + remoteMessage.getData().get("comboType"));
            LogUtil.i(TAG, "#########################################################################################");


            processMessageData(remoteMessage);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called with each new registration token. It forwards every token to registerToken without
     * any condition, and the POST runs asynchronously.
     */
    @Override
    public void onNewToken(String getToken){
        super.onNewToken(getToken);
        try {
            LogUtil.i(TAG, "MyFirebaseInstanceIDService.java | " + "Refreshed FCM getToken= "+ getToken);
            LogUtil.i(TAG, "MyFirebaseInstanceIDService.java | onTokenRefresh (line 54) | " + "= 운영환경에서는 FCM을 등록한다.");
            registerToken(getToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

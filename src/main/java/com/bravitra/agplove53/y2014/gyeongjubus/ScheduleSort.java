/*
 * Lets the user reorder saved schedules by dragging list rows, and writes the new order back as
 * the stored alarm list. onCreate builds the RecyclerView with a ScheduleAdapter and an
 * ItemTouchHelper, then starts LoadScheduleTask, which reads the schedules from BookMarkDatabase
 * on a pool thread and hands them to the adapter. Either save control opens a confirmation dialog;
 * on OK, AlarmSyncTask copies the adapter's rows, rewrites or clears the stored alarms, and then
 * closes the screen. The scheduleTask field is shared state: it stays set while a load runs, and
 * saving waits on it. A banner ad loads last and follows the activity's pause, resume and destroy.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.ScheduleAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchCallback;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.OnStartDragListener;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

/**
 * 일정 순서를 드래그로 정렬하고, 저장하면 알람 목록을 갱신한다.
 */
public class ScheduleSort extends AppCompatActivity implements
        View.OnClickListener,
        OnStartDragListener {
    public static String TAG = ScheduleSort.class.getSimpleName();
    /**
     * Built in onCreate with empty text and set to null in onDestroy; being static, one instance
     * is shared by every ScheduleSort.
     */
    public static Toast mToast = null;

    /**
     * Shown and hidden only by AlarmSyncTask while the alarms are written.
     */
    ProgressBar progressBar;
    /**
     * Status line for LoadScheduleTask: the loading text, blank, or the no-schedule text.
     */
    TextView messageView;

    private RecyclerView recyclerView;
    /**
     * Holds the rows in on-screen order; its _list is what AlarmSyncTask saves, so a drag changes
     * what gets written.
     */
    private ScheduleAdapter adapter;
    /**
     * Kept as a field so LoadScheduleTask can scroll back to the top after filling the list.
     */
    private RecyclerView.LayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;

    AppCompatImageButton beforeButton;
    AppCompatImageButton saveButton;
    FloatingActionButton saveFab;

    RelativeLayout titleLayout;
    TextView titleView;

    /**
     * Set by callScheduleTask and cleared in LoadScheduleTask.onPostExecute, so a non-null value
     * means a load is still under way.
     */
    LoadScheduleTask scheduleTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // LocaleContextWrapper wrap 를 통해서 언어를 고정합니다.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    /**
     * Loads the saved schedules from BookMarkDatabase into the adapter. Status goes to onProgressUpdate() as a
     * string array of a code ("1", "2" or "3") and a message.
     */
    private class LoadScheduleTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Sends code 2 with an empty message, the same pair that blanks the status line after
            // a load.
            publishProgress(new String[]{"2",""});
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... params) {
            ArrayList<BaseVo> _list = null;

            // getString runs on the worker thread, but the text reaches messageView on the main
            // thread through onProgressUpdate.
            publishProgress(new String[]{"1",getString(R.string.msg_dataing)});

            _list = BookMarkDatabase.getInstance(ScheduleSort.this).selectScheduleList();

            // Code 2 blanks the loading text before the empty check. The order matters: if code 3
            // came first, this blank would overwrite it.
            publishProgress(new String[]{"2",""});

            // An empty result still goes on to onPostExecute(), so the adapter is cleared and this message
            // stays on screen.
            if(_list.size() == 0){
                publishProgress(new String[]{"3",getString(R.string.msg_schedule_no)});
            }

            return _list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);
            // The load is done, so a save may now run (see callInsertSchedulTask).
            scheduleTask = null;

            // A screen that is already closing is left alone, so the adapter is not touched after
            // finish().
            if(ScheduleSort.this.isFinishing()){
                LogUtil.i(TAG,"오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            // Replaces the adapter's rows with the loaded list, empty or not, which also sets what
            // a later save writes.
            adapter.updateArrayList(_list);

            // Scrolls only when there is a row; for example, a five-row list starts at its first
            // entry after loading.
            if(_list.size() > 0){
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        protected void onProgressUpdate(String... params) {
            super.onProgressUpdate(params);

            if(ScheduleSort.this.isFinishing()){
                return;
            }

            // All three codes put params[1] into messageView and differ only in the text sent:
            // loading text for 1, empty for 2, the no-schedule text for 3. Each caller therefore
            // sends two entries.
            switch (params[0]) {
                case "1":
                    messageView.setText(params[1]);
                    break;
                case "2":
                    messageView.setText(params[1]);
                    break;
                case "3":
                    messageView.setText(params[1]);
                    break;
            }
        }

    }

    /**
     * The save in progress, if any; a new save replaces it.
     */
    AlarmSyncTask alarmTask;
    /**
     * Starts a save on BaseAsyncTask's thread pool and cancels any earlier save first, so only the
     * latest rows are written.
     */
    public void callInsertSchedulTask(){
        // Until the load has filled the list there is nothing to save, and the empty list would
        // delete every stored alarm.
        if(scheduleTask != null){
            return;
        }
        if(alarmTask != null){
            alarmTask.cancel(true);
            alarmTask = null;
        }
        alarmTask = new AlarmSyncTask();
        alarmTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }


    /**
     * Writes the adapter's current order to BookMarkDatabase and then closes the screen. Progress
     * code 1 shows the progress bar and code 2 hides it.
     */
    private class AlarmSyncTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        // Copied on the main thread when the task is made, so a drag during the save cannot
        // change the rows being written.
        private final ArrayList<BaseVo> list = new ArrayList<>(adapter._list);

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Only params[0] is read in onProgressUpdate(), so these arrays carry no message.
            publishProgress(new String[]{"2"});
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... params) {
            // Shows the progress bar before the database work begins.
            publishProgress(new String[]{"1"});

            // A non-empty list goes to updateAlarmList; for example, three reordered rows arrive
            // in their new order. An empty list calls deleteAlarmAll instead, so a save with no
            // rows clears the stored alarms.
            if(list.size() != 0) {
                BookMarkDatabase db = BookMarkDatabase.getInstance(ScheduleSort.this);
                db.updateAlarmList(list);
            }else{
                BookMarkDatabase db = BookMarkDatabase.getInstance(ScheduleSort.this);
                db.deleteAlarmAll();
            }

            publishProgress(new String[]{"2"});

            // No result is needed, because onPostExecute only closes the screen.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);

            if(ScheduleSort.this.isFinishing()){
                LogUtil.i(TAG,"오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            // Closes the screen once the write is done, with the same slide-out animation as the
            // back key.
            ScheduleSort.this.finish();
            ScheduleSort.this.overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
        }

        @Override
        protected void onProgressUpdate(String... params) {
            super.onProgressUpdate(params);
            if(ScheduleSort.this.isFinishing()){
                return;
            }

            switch (params[0]) {
                case "1":
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    // Hides the bar only while it is showing, so a second code 2, such as the one
                    // from onCancelled, changes nothing.
                    if(progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }


    /**
     * Initialises the Mobile Ads SDK only while AppConstants.B_AD_CHECK is true, then clears the
     * flag. It then binds adView, logs load results and requests a banner. It must run after
     * setContentView, since it looks up R.id.ads.
     */
    protected void initAds(){
        // 최초 한 번만 광고 SDK 초기화
        if(AppConstants.B_AD_CHECK) {
            MobileAds.initialize(this, new OnInitializationCompleteListener(){
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {}
            });
            AppConstants.B_AD_CHECK = false;
        }

        // AdRequest 구성 및 롤딩
        adView = findViewById(R.id.ads);

        // AdListener 를 통한 로딩 또는 실패에 대해 확인할 수 있다.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                int code = loadAdError.getCode();
                // Each listed AdRequest error code gets its own log line; any other code logs the
                // SDK's message.
                switch(code){
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  " + code + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  " + code + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  " + code + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  " + code + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;
                    default:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  " + code + " " + loadAdError.getMessage());
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG,"adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
        });

        // 롤딩 처리
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Assigned only in initAds; the lifecycle methods below check it for null before use.
     */
    private AdView adView;
    @Override
    public void onPause() {
        if(adView != null){
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if(adView != null){
            adView.resume();
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if(adView != null){
            // Releases the ad view before the activity itself is torn down.
            adView.destroy();
        }
        super.onDestroy();
        // The static toast would otherwise keep this finished activity.
        mToast = null;
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the transition override must follow it to apply to this
        // exit.
        super.onBackPressed();

        // 애니메이션 효과
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    @Override
    public void onClick(View view){
        // Logs the resource name of the clicked view's id.
        LogUtil.i(TAG,"오후 5:33_77=" + getResources().getResourceName(view.getId()));

        switch (view.getId()) {
            case R.id.btnBefore:
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and drops
                // the activities above it, this one included, without saving the order.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;
            case R.id.fabSave:
            case R.id.btnSave: {
                AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleSort.this);
                builder.setMessage(getString(R.string.msg_save_want));
                // The dialog can only be closed through its buttons.
                builder.setCancelable(false);

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK starts the save, which closes the screen once it finishes.
                        callInsertSchedulTask();
                    }
                });

                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();

                alertDialog.show();

                // This local messageView is the dialog's message view, not the field. It exists
                // only after show(), so the 14dp size is set afterwards.
                TextView messageView = (TextView)alertDialog.findViewById (android.R.id.message);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);

            }
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated layout
        // uses it.
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_sort);

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        recyclerView = (RecyclerView) this.findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        // Starts with an empty list that LoadScheduleTask fills.
        adapter = new ScheduleAdapter(this, this, new ArrayList<BaseVo>(),2);
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback = new ItemTouchCallback(adapter,false);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper lets rows be moved by drag, through the callback bound to the
        // adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // The views the tasks write to are found before callScheduleTask starts the load.
        messageView = (TextView)findViewById(R.id.tvMessage);
        progressBar = (ProgressBar)findViewById(R.id.pbLoading);

        saveFab = (FloatingActionButton) this.findViewById(R.id.fabSave);
        saveFab.setOnClickListener(this);

        beforeButton = (AppCompatImageButton) this.findViewById(R.id.btnBefore);
        beforeButton.setOnClickListener(this);

        saveButton = (AppCompatImageButton) this.findViewById(R.id.btnSave);
        saveButton.setOnClickListener(this);

        callScheduleTask();

        //앱 테마 설정
        titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);
        titleView = (TextView) findViewById(R.id.actvTitle);
        SharedPrefUtil pUtil = new SharedPrefUtil(this);
        // Any stored theme other than white, an unknown value included, colours the title bar with
        // the theme's primary colour and white text.
        String theme = pUtil.getString("S_APP_THEME", "white");
        if (!"white".equals(theme)) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this,R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // 구글 광고
        initAds();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag of the given row at once, through the helper set up in onCreate.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void callScheduleTask(){
        // A running load is cancelled so that only one load fills the adapter.
        if(scheduleTask != null){
            scheduleTask.cancel(true);
            scheduleTask = null;
        }

        scheduleTask = new LoadScheduleTask();
        scheduleTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }
}

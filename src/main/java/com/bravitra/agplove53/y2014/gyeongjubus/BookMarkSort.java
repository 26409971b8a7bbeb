/*
 * Lets the user reorder saved bookmarks by dragging rows, then writes the new order back to the
 * bookmark database. onCreate builds the list with an empty adapter and attaches an
 * ItemTouchHelper to it. It then starts LoadBookMarkTask, whose result fills the adapter, and
 * onStartDrag passes drags from rows to the helper. Saving goes through a confirm dialog, after
 * which SaveBookMarkTask writes a copy of the adapter's rows and closes the screen on success.
 * Both tasks report through showProgress, which drives the progress circle and the shared static
 * toast. A non-null loadTask marks a pending load and blocks saving, and the banner ad follows the
 * activity's pause, resume and destroy calls.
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
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchCallback;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.OnStartDragListener;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

/**
 * Description : 즐겨찾기 순서 바꾸기
 */

public class BookMarkSort extends AppCompatActivity implements View.OnClickListener, OnStartDragListener {
    public static final String TAG = BookMarkSort.class.getSimpleName();

    /**
     * Static, so every instance of this screen shares it; onCreate replaces it with a new empty
     * toast, onDestroy clears it, and each place that shows it rebuilds it when it is null.
     */
    public static Toast mToast = null;
    ProgressBar loadingBar;            // 진행중바

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the rows being reordered; its _list is what a save copies and writes.
     */
    private com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter adapter;

    FloatingActionButton floatingButton;
    FloatingActionButton fabSave;
    AppCompatImageButton btnBefore;
    AppCompatImageButton btnSave;
    RelativeLayout titleLayout;
    TextView titleView;

    /**
     * Set in onCreate and used by onStartDrag to begin a drag on a row.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Non-null while a load is pending; set back to null by onPostExecute, by startLoadTask before
     * a new load, or by cancelTasks.
     */
    LoadBookMarkTask loadTask;
    /**
     * Last save started; cancelled by cancelTasks or replaced by a newer save.
     */
    SaveBookMarkTask saveTask;



    @Override
    protected void attachBaseContext(Context base) {
        // The wrapper must be in place here, before any resource lookup, so that strings and
        // layouts on this screen use the locale returned by CommonUtil.setAppLocaleOreo.
        super.attachBaseContext(LocaleContextWrapper.wrap(base, CommonUtil.setAppLocaleOreo(base)));
    }

    /**
     * 즐겨찾기 목록 조회
     */
    void startLoadTask() {
        // Only one load runs at a time; a previous load is cancelled and dropped before the new
        // one starts, so loadTask refers to the latest task until that one finishes.
        if( loadTask != null ) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadBookMarkTask();
        loadTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * DB 업데이트
     */
    void startSaveTask() {
        // Until the load has filled the list there is nothing to save, and the empty list would
        // delete every bookmark.
        if( loadTask != null ) {
            // No message is shown here, so confirming the save dialog during a load has no visible
            // effect.
            return;
        }
        if( saveTask != null ) {
            saveTask.cancel(true);
            saveTask = null;
        }
        saveTask = new SaveBookMarkTask();
        saveTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    private AdView adView;
    /**
     * Must run after setContentView because it looks up the banner view; onCreate calls it last.
     */
    protected void initAds(){
        // check admob
        if(AppConstants.B_AD_CHECK) {
            // Initialize the Google Mobile Ads SDK
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            // Clearing the shared flag makes later calls skip SDK setup while it stays false, but
            // the banner request below is still made on every call.
            AppConstants.B_AD_CHECK = false;
        }

        // Admob
        adView = findViewById(R.id.ads);
        // The listener only logs; a failed ad leaves the banner empty and changes nothing else on
        // the screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int errorCode = adError.getCode();
                switch( errorCode ) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  "+errorCode+ " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  "+errorCode+ " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  "+errorCode+ "  " +
                                "ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  "+errorCode+ "  " +
                                "ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;
                    default:
                        LogUtil.i(TAG,"adadad_Admob onAdFailedToLoad  "+errorCode+ " "+ adError.getMessage());
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG,"adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
        });

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which finishes the activity, so this slide-out replaces the default
        // exit animation.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out ); // 자기 액티비티 빠져나가기
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG,"오후 5:33_77=" + getResources().getResourceName(v.getId()));
        switch (v.getId()) {
            case R.id.btnBefore:
                // Instead of finishing, this brings up MainActivity. CLEAR_TOP removes this screen
                // and anything above MainActivity in the task, and SINGLE_TOP hands the intent to
                // an existing MainActivity instead of creating a new one.
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out ); // 자기 액티비티 빠져나가기
                break;
            case R.id.btnSave:
            // Both save buttons share one path, and nothing is written until the user confirms.
            case R.id.fabSave:
                // Alert for save
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_save_want));
                // Back and outside touches do not close it, so the user has to choose OK or
                // Cancel.
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Does nothing while the list is still loading; see startSaveTask.
                        startSaveTask();
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();

                // The message view exists only after show(), which is why the text size is set
                // here and not on the builder.
                TextView textView = (TextView)dialog.findViewById(android.R.id.message);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // theme
        CommonUtil.onActivityCreateSetTheme(BookMarkSort.this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_mark_sort);
        // Starts with empty text; each later use calls setText before show.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // RECYCLERVIEW
        recyclerView = (RecyclerView) findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled by LoadBookMarkTask; the activity is passed
        // twice, since it is both a Context and an OnStartDragListener.
        adapter = new com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter(this, this, new ArrayList<BaseVo>()
                , 2);

        recyclerView.setAdapter(adapter);
        DividerDecoration divider = new DividerDecoration(ContextCompat
                .getDrawable(this, R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL,
                2 );
        recyclerView.addItemDecoration(divider);

        // 리사이클러 뷰 아이템 이동
        ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter, true);
        // The callback is built on the adapter, and the helper is attached to the same list, so
        // row gestures are linked to the adapter.
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // 큰 동그란 진행바
        loadingBar = (ProgressBar) findViewById(R.id.pbLoading);

        // 이전 버튼
        btnBefore = (AppCompatImageButton) findViewById(R.id.btnBefore);
        btnBefore.setOnClickListener(this);

        // SAVE
        btnSave = (AppCompatImageButton)findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);
        fabSave = (FloatingActionButton)findViewById(R.id.fabSave);
        fabSave.setOnClickListener(this);

        // text 설정
        titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);
        titleView = (TextView) findViewById(R.id.actvTitle);
        // Only "white", which is also the default when nothing is stored, counts as light; any
        // other value gives the title bar the theme's primary color with white text.
        String appTheme = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
        boolean isDark = "white".equals(appTheme) ? false : true;
        if (isDark) {
            titleLayout.setBackgroundColor( CommonUtil.getThemeColor(this,R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }


        // 데이터 초기화 처리
        startLoadTask();

        // ADS
        initAds();
    }

    @Override
    protected void onPause() {
        // The banner is null if initAds has not run yet.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        // Tasks are cancelled here only when the screen is finishing. After a brief leave the load
        // and a running save still deliver their results; onDestroy cancels what is left.
        if( isFinishing() ) {
            cancelTasks();
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        // Runs on every destroy, configuration changes included, so tasks in flight during a
        // rotation are cancelled too; the new instance starts its own load from onCreate.
        cancelTasks();
        // The static toast would otherwise keep this finished activity.
        mToast = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Reads the bookmarks from BookMarkDatabase off the main thread and hands them to the adapter;
     * its progress values use the codes handled by showProgress.
     */
    private class LoadBookMarkTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Hides the progress circle in case the cancel came between the "1" and "2" updates.
            publishProgress("2");
            LogUtil.i(TAG,"2018-07-02_오전 9:40_138="+"조회 정보 캔슬됨.routeRealTaskonCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... params) {
            publishProgress("1");

            // DB 조회
            ArrayList<BaseVo> listData = BookMarkDatabase.getInstance(BookMarkSort.this).selectBookMark("");
            publishProgress("2");

            // An empty result is still returned, so the adapter is cleared and this message is the
            // only sign that there is nothing to sort.
            if( listData.size() == 0 ) {
                publishProgress("3", getString(R.string.msg_bookmark_no));
            }

            return listData;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);
            // The load is done, so a save may now run (see startSaveTask).
            loadTask = null;
            // If the screen is closing the list is left alone; loadTask has already been cleared
            // above.
            if( BookMarkSort.this.isFinishing() ) {
                LogUtil.i(TAG, "오전 5:36_455=" + BookMarkSort.this.isFinishing() + " 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            adapter.updateArrayList(_list);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            showProgress(values);
        }
    }

    /**
     * Writes the copied order through insertBookMarkSort and reports success or failure on the
     * shared toast.
     */
    private class SaveBookMarkTask extends BaseAsyncTask<Void, String, Boolean> {
        // Copied on the main thread when the task is made, so a drag or swipe during the save
        // cannot change the rows being written.
        private final ArrayList<BaseVo> list = new ArrayList<>(adapter._list);
        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");
            LogUtil.i(TAG,"2018-07-02_오전 9:40_138="+"onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... nouse) {
            publishProgress("1");

            // 머지 update
            Boolean bRet = BookMarkDatabase.getInstance(BookMarkSort.this).insertBookMarkSort(list);
            publishProgress("2");

            return bRet;
        }

        @Override
        protected void onPostExecute(Boolean bRet) {
            super.onPostExecute(bRet);

            // On success it shows the saved message and closes the screen with the same slide-out
            // that back uses. On failure it only shows the error, so the reordered list stays in
            // place for another try.
            if( bRet ) {
                String msg = getString(R.string.msg_save_ok);
                // mToast is null after an onDestroy, so it is rebuilt here for this activity.
                if( mToast == null ) {
                    mToast = Toast.makeText(BookMarkSort.this, msg, Toast.LENGTH_SHORT);
                }
                else {
                    mToast.setText(msg);
                }
                mToast.show();

                // 현재 화면 종료
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out ); // 자기 액티비티 빠져나가기
            }
            else {
                String msg = getString(R.string.msg_save_error);
                if( mToast == null ) {
                    mToast = Toast.makeText(BookMarkSort.this, msg, Toast.LENGTH_SHORT);
                }
                else {
                    mToast.setText(msg);
                }
                mToast.show();
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            showProgress(values);
        }
    }

    /**
     * Progress of both tasks: "1" shows the large progress circle and "2" hides it; "3" (from the
     * load) shows the no-bookmark message on the shared toast.
     */
    void showProgress(String... values) {
        // Progress can arrive while the screen is closing, and the views are then left untouched.
        if( isFinishing() ) {
            LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
            return ;
        }

        // Codes other than "1", "2" and "3" are ignored; "3" must carry the message as its second
        // value.
        switch( values[0] ) {
            case "1":
                loadingBar.setVisibility(View.VISIBLE);
                break;
            case "2":
                // The null check and the visibility check make "2" harmless when it arrives twice,
                // for example from doInBackground and then from onCancelled.
                if( loadingBar != null && loadingBar.getVisibility() == View.VISIBLE ) {
                    loadingBar.setVisibility(View.GONE);        // 큰 동그라미
                }
                break;
            case "3":
                if( mToast == null ) {
                    mToast = Toast.makeText(this, values[1], Toast.LENGTH_SHORT);
                }
                else {
                    mToast.setText(values[1]);
                }
                mToast.show();
                break;
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Hands the row to the ItemTouchHelper set up in onCreate, which moves it under the user's
        // finger and reports each move through ItemTouchCallback.
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * thread 종료
     */
    void cancelTasks() {
        // cancel(true) also asks a running background thread to be interrupted. The fields are
        // cleared so that a later startSaveTask is not blocked by a dead load.
        if( saveTask != null ) {
            saveTask.cancel(true);
            saveTask = null;
        }
        if( loadTask != null ) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}

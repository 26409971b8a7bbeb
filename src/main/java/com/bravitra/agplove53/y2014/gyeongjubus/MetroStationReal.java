/*
 * Shows the live arrival list for one metro station, with a header describing the station,
 * bookmark toggling, a location lookup, a station detail popup, a horizontal shortcut list and a
 * banner ad. The station record comes from the "VO" intent extra or from setVoStart and is kept in
 * stationVo; the bookmark, arrival, location and detail tasks read it when they run. timerStart
 * schedules a java.util.Timer; each tick of the current timer task starts RouteListTask, which
 * fetches arrivals into the sticky-header adapter, and CountTask, which counts the seconds until
 * the next tick. onResume starts that cycle, and onPause and onDestroy stop it through
 * cancelTasks; the timer fields and the tasks they start are read and set under the activity's own
 * lock. Besides the activity's fields, state is shared through the static
 * AppConstants.S_STATION_TRANSFER_ID and the static mToast.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import header.sticky.decoration.StickyHeaderDecoration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StickyMetroRealAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.MetroBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.StationInfoVo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own swipe-refresh listener and click listener, so onRefresh and the single
 * onClick switch handle the pull gesture and every button registered in onCreate.
 */
public class MetroStationReal extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static String TAG = MetroStationReal.class.getSimpleName();

    /**
     * Current station. It starts as an empty BaseVo and is replaced from the intent in onCreate or
     * in setVoStart; tasks read it when they run, so replacing it changes what the next tick
     * fetches.
     */
    BaseVo stationVo = new BaseVo();
    /**
     * Set only in onCreate, from the route record nested in the incoming station, and only when
     * that record is not empty; otherwise it stays a fresh BaseVo.
     */
    BaseVo routeVo = new BaseVo();

    SwipeRefreshLayout refreshLayout; //새로고침

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StickyMetroRealAdapter stationAdapter;
    StickyHeaderDecoration stickyHeaderDecoration; // 섹션 변경 되었을때 플로팅 레아아웃

    TextView stationNameText; // 상단구간 정보 텍스트
    TextView stationNameSubText; // 상단구간 정보 텍스트2
    TextView stationInfoText; // 상단구간 정보 텍스트

    TextView regionText;
    TextView stationQrText;
    TextView stationAreaText;
    TextView stationTypeText;

    TextView routeDestText; // 현재 도착 열차

    TextView messageText; // 도착예정열차가 없습니다라는 문구 설명
    TextView countText;   // 카운터 텍스트
    TextView beforeStationText;   // 이전역 정보
    TextView afterStationText;   // 다음역 정보

    AppCompatImageButton backButton; // 된로가기 버튼
    AppCompatImageButton shortCutButton; // 바로가기 버튼
    AppCompatImageButton placeButton; // 현재역 위치정보
    AppCompatImageButton addFavoriteButton; // 즐겨찾기 추가 버튼
    AppCompatImageButton removeFavoriteButton; // 즐겨찾기 삭제 버튼
    AppCompatImageButton refreshButton; // 새로고침 버튼
    AppCompatImageButton infoButton; // 추가정보 버튼

    Button timeTableButton; // 시간표 버튼
    Button lineMapButton; // 노선도 버튼
    Button moveButton; // 시간표 이동 버튼

    ProgressBar loadingBar;//로딩바
    ProgressBar countProgressBar;//카운터 로딩바(타이머)
    FloatingActionButton fabRefresh;//새로고침

    // title
    RelativeLayout titleLayout;
    TextView titleView;

    // 바로가기 버튼
    private RouteAdapter menuAdapter;

    /**
     * Static, so one Toast object is shared by all instances; later messages change its text and
     * show it again instead of creating another Toast.
     */
    public static Toast mToast = null;

    CountTask countTask; // 시간 카운터
    Timer timer; // 도착 정보 불러오는 타이머(자동 새로고침)
    TimerTask timerTask; // 도착 정보 불러오는 타이머(자동 새로고침)

    BookMarkCheckTask bookMarkTask;// 즐겨찾기에 저장되었는지 체크하는 타스크

    RouteListTask routeListTask; // 역 도착 정보 불러오는 타스크
    LocationTask locationTask; // 위치 정보 불러오는 타스크
    StationInfoTask stationInfoTask; // 추가 정보 불러오는 타스크
    private PopupWindow popupWindow;

    MenuListTask menuListTask; // 바로가기용 타스크

    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from CommonUtil.setAppLocaleOreo, so resources
        // and strings for this whole activity resolve in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and setContentView, because a theme set after
        // the views are inflated would not reach them.
        CommonUtil.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_station_real);

        // Pre-creates the shared Toast with empty text; the code below only swaps its text and
        // calls show.
        mToast = Toast.makeText(MetroStationReal.this, "", Toast.LENGTH_SHORT);

        Intent intent = getIntent();

        // Without a "VO" extra only a log line is written, and stationVo stays the empty BaseVo
        // from its initializer, so the header and every task work with empty fields.
        if (!intent.hasExtra("VO")) {
            LogUtil.i(TAG, "오전 11:44_120_onCreate=");
        } else {
            LogUtil.i(TAG, "오전 11:44_118_onCreate=");
            // data 를 불러옴
            stationVo = getIntent().getParcelableExtra("VO");
            // routeVo takes the nested record only when CommonUtil.objectisEmpty reports it as not
            // empty.
            if (!CommonUtil.objectisEmpty(stationVo.getVoRoute())) {
                routeVo = stationVo.getVoRoute();
            }
        }

        // 새로고침
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        // A swipe calls onRefresh, which restarts the timer; its first tick 100 ms later runs
        // RouteListTask, which turns the spinner on with progress "1" and off with "2".
        refreshLayout.setOnRefreshListener(this);

        // Setup RecyclerView
        recyclerView = findViewById(R.id.rvBodyList);
        // Fixed size lets the list skip re-measuring itself when its rows change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; RouteListTask.onPostExecute and setVoStart replace its rows through
        // updateArrayList.
        stationAdapter = new StickyMetroRealAdapter(this, new ArrayList<>(), 1);
        // Stable ids let RecyclerView keep row identity across full data changes.
        stationAdapter.setHasStableIds(true);
        recyclerView.setAdapter(stationAdapter);
        // Only onChanged is overridden, so the sticky headers are rebuilt on full data-set changes
        // and not on range notifications. The stickyHeaderDecoration field is read when the
        // callback fires, so it only has to be set before the adapter's first change, which
        // happens a few lines below.
        stationAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                stickyHeaderDecoration.invalidateHeaders();
            }
        });
        DividerDecoration itemDecoration = new DividerDecoration(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration), DividerItemDecoration.VERTICAL, 2);
        recyclerView.addItemDecoration(itemDecoration);

        // Pinned section header, built from the same adapter that holds the arrival rows.
        stickyHeaderDecoration = new StickyHeaderDecoration(stationAdapter);
        recyclerView.addItemDecoration(stickyHeaderDecoration);

        // The refresh button hides during vertical scrolling and comes back when scrolling stops.
        // fabRefresh is assigned later in onCreate, which works because scroll callbacks only
        // arrive after onCreate returns.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //FabIdle
                    fabRefresh.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Hide FAB
                if (dy > 0 || (dy < 0 && fabRefresh.isShown())) {
                    fabRefresh.hide();
                }
            }
        });
        beforeStationText = findViewById(R.id.tvBeforeStationName);
        afterStationText = findViewById(R.id.tvAfterStationName);


        messageText = findViewById(R.id.tvMessage);
        countText = findViewById(R.id.tvCount);

        stationNameText = findViewById(R.id.tvStationName);
        stationNameSubText = findViewById(R.id.tvStationNameSub);
        stationInfoText = findViewById(R.id.tvStationInfo);
        regionText = findViewById(R.id.tvRegion);
        stationQrText = findViewById(R.id.tvStationQr);
        stationAreaText = findViewById(R.id.tvStationArea);
        stationTypeText = findViewById(R.id.tvStationType);
        routeDestText = findViewById(R.id.tvRouteDestName);


        timeTableButton = findViewById(R.id.btnTimeTable);
        timeTableButton.setOnClickListener(this);
        lineMapButton = findViewById(R.id.btnLineMap);
        lineMapButton.setOnClickListener(this);
        moveButton = findViewById(R.id.btnMove);
        moveButton.setOnClickListener(this);
        infoButton = findViewById(R.id.btnInfo);
        infoButton.setOnClickListener(this);


        // Must run after the header TextViews above are found, since it writes to them; it also
        // reads the line color from BusInfoDatabase on the UI thread.
        updateStationViews();
        // 바로가기버튼 세팅
        RecyclerView menuListRecycle = findViewById(R.id.rvMenuList);

        menuListRecycle.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        menuListRecycle.setLayoutManager(layoutManager);

        menuAdapter = new RouteAdapter(this, new ArrayList<>());
        menuAdapter.setHasStableIds(true);
        menuListRecycle.setAdapter(menuAdapter);

        // A present stationTemp becomes the global transfer id; an empty one clears any id left by
        // an earlier station. RouteListTask.onPostExecute reads this id to decide whether to
        // reload the shortcut list.
        String sFlag = "";
        if (!TextUtils.isEmpty(stationVo.getStationTemp())) {
            sFlag = stationVo.getStationTemp();
        }
        AppConstants.S_STATION_TRANSFER_ID = sFlag;

        // 바로가기
        callMenuListTask();

        loadingBar = findViewById(R.id.pbLoading);
        // countProgressBar and countText are the two views CountTask updates each second.
        countProgressBar = findViewById(R.id.pdCount);

        fabRefresh = findViewById(R.id.fabRefresh);
        fabRefresh.setOnClickListener(this);

        backButton = findViewById(R.id.btnBefore);
        backButton.setOnClickListener(this);

        shortCutButton = findViewById(R.id.btnShortCut);
        shortCutButton.setOnClickListener(this);

        placeButton = findViewById(R.id.btnPlace);
        placeButton.setOnClickListener(this);

        removeFavoriteButton = findViewById(R.id.btnRemoveFavorite);
        removeFavoriteButton.setOnClickListener(this);

        addFavoriteButton = findViewById(R.id.btnAddFavorite);
        addFavoriteButton.setOnClickListener(this);

        refreshButton = findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this);

        // task 실행
        callBookMarkCheckTask();

        // title
        titleLayout = findViewById(R.id.RLTitle);
        titleView = findViewById(R.id.actvTitle);

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);

        // When the S_APP_THEME preference holds anything other than "white", which is also the
        // default when unset, the title bar takes the theme's primary color with white text.
        if (!"white".equals(sharedPrefUtil.getString("S_APP_THEME", "white"))) {
            //밤 모드에서는 Title 변경
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Runs last, after all views exist, since it finds the banner view by id.
        initAds();
    }

    // 즐겨찾기에 저장되었는지 체크하는 타스크
    void callBookMarkCheckTask() {
        // The previous check is cancelled and dropped first, so only the latest check drives the
        // two favorite buttons.
        if (null != bookMarkTask) {
            bookMarkTask.cancel(true);
            bookMarkTask = null;
        }

        bookMarkTask = new BookMarkCheckTask();
        bookMarkTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());

    }

    // onCancelled: 취소됨, onPreExecute: 실행 전, doInBackground: 백그라운드 작업, onPostExecute: 결과 처리, onProgressUpdate: 진행 상황 표시
    @SuppressLint("StaticFieldLeak")
    private class BookMarkCheckTask extends BaseAsyncTask<String, String, Boolean> {

        @Override
        protected void onProgressUpdate(String... sResult) {
            super.onProgressUpdate(sResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... sResult) {
            // The bookmark key is the region plus stationId and stationIdSub joined as text; ids
            // "123" and "4" give "1234". The add and remove handlers in onClick build the key the
            // same way, so all three must change together.
            return BookMarkDatabase.getInstance(MetroStationReal.this).selectBookMarkKey(stationVo.getRegion(), "stationId", stationVo.getStationId() + stationVo.getStationIdSub());

        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            super.onPostExecute(bResult);

            // Exactly one favorite button is visible afterwards: remove when a bookmark exists,
            // add otherwise.
            if (bResult) {
                removeFavoriteButton.setVisibility(View.VISIBLE);
                addFavoriteButton.setVisibility(View.GONE);

            } else {
                removeFavoriteButton.setVisibility(View.GONE);
                addFavoriteButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    // 역 도착 정보 불러오는 타스크
    synchronized void callRouteListTask() {

        // Runs on the Timer thread inside the tick's synchronized block, and cancelTasks reads and
        // clears the same field, so the swap of routeListTask happens under the activity's lock.
        if (null != routeListTask) {
            routeListTask.cancel(true);
            routeListTask = null;
        }

        routeListTask = new RouteListTask();
        routeListTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());

    }

    /**
     * Fetches arrivals for stationVo off the UI thread, reports its state through string progress
     * codes and hands the result to the sticky adapter.
     */
    @SuppressLint("StaticFieldLeak")
    private class RouteListTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected void onProgressUpdate(String... sResult) {

            super.onProgressUpdate(sResult);
            // Progress can arrive after the screen is closing; view updates are skipped then.
            if (isFinishing()) {// 2018-07-03_오후 1:25_315=화면 닫혀 있음.
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            // "1" shows the loading message, bar and spinner and hides the timetable button; "2"
            // clears the message and stops both indicators; "3" shows the text in sResult[1] with
            // the timetable button. Every publishProgress("3", ...) call below passes that second
            // element.
            switch (sResult[0]) {

                case "1":

                    moveButton.setVisibility(View.GONE);
                    messageText.setText(R.string.msg_dataing);
                    messageText.setVisibility(View.VISIBLE);

                    loadingBar.setVisibility(View.VISIBLE);

                    refreshLayout.setRefreshing(true);


                    break;

                case "2":

                    moveButton.setVisibility(View.GONE);
                    messageText.setText("");
                    messageText.setVisibility(View.GONE);

                    // The loading bar is hidden only if it is showing, and a null bar is
                    // tolerated.
                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    refreshLayout.setRefreshing(false);

                    break;
                case "3":

                    messageText.setText(sResult[1]);
                    messageText.setVisibility(View.VISIBLE);
                    moveButton.setVisibility(View.VISIBLE);

                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled fetch still publishes "2", so the spinner and loading bar do not stay on
            // after a new tick or cancelTasks stops this one.
            publishProgress("2");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");

        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sResult) {

            // Published before the network call, so the loading state is visible while it runs.
            publishProgress("1");
            // 데이터 가져옴
            ArrayList<BaseVo> stationVoArray = new ArrayList<>();
            try {
                // Only region "000" has an arrival source here; any other region gets an empty
                // list, which then produces the no-arrival message below.
                switch (stationVo.getRegion()) {
                    case "000":

                        stationVoArray = MetroBusApi.metroStationRealCommon(MetroStationReal.this, stationVo.getRegion(),
                                stationVo.getStationId(), stationVo.getStationIdSub(), stationVo.getStationQr(),
                                stationVo.getStationType(), stationVo.getStationName());
                        break;
                    default:
                        stationVoArray = new ArrayList<>();
                        break;
                }

                // "2" comes before the empty check so the loading state ends first and a following
                // "3" leaves its message visible.
                publishProgress("2");

                // An empty result, from the API or from an unsupported region, shows the
                // no-arrival text with a hint to check the timetable, and code "3" brings up the
                // timetable button.
                if (stationVoArray.size() == 0) {
                    publishProgress("3", getString(R.string.routeRealMain) + " " + getString(R.string.msg_station_route_no_arrval) + "\n\n" + getString(R.string.msg_timeTableCheck));
                }

            } catch (Exception e) {
                // On failure the list is reset to empty, so onPostExecute passes an empty list to
                // the adapter.
                publishProgress("2");
                stationVoArray = new ArrayList<>();
                e.printStackTrace();

                String msg = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);


                // For an ErrorException, its message goes through ErrorMessages.getErrorMessage to
                // get the user text; any other exception keeps the generic delay text.
                if (e instanceof ErrorException) {
                    msg = ErrorMessages.getErrorMessage(e.getMessage());
                }

                try {
                    String finalMsg = msg;
                    // doInBackground runs off the UI thread, so the toast is posted to the UI thread.
                    runOnUiThread(() -> {
                        if (mToast == null) {
                            mToast = android.widget.Toast.makeText(MetroStationReal.this, finalMsg, android.widget.Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(finalMsg);
                        }
                        mToast.show();
                    });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The same text also lands in messageText together with the timetable button
                // through code "3".
                publishProgress("3", msg);
            }

            return stationVoArray;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> stationVoArray) {
            super.onPostExecute(stationVoArray);
            if (isFinishing()) {// 오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            LogUtil.i(TAG, "오후 1:36_918_onPostExecute=" + AppConstants.S_STATION_TRANSFER_ID);

            // After each fetch the shortcut list is reloaded when a transfer id is set; with an
            // empty id the list loaded in onCreate is kept.
            if (!TextUtils.isEmpty(AppConstants.S_STATION_TRANSFER_ID)) {
                callMenuListTask();
            }
            // The adapter gets the list even when it is empty, so rows from a previous fetch or
            // station do not remain.
            stationAdapter.updateArrayList(stationVoArray);
            LogUtil.i(TAG, "오후 2:10_1368_onPostExecute=" + stationVoArray.size());

        }

    }

    @SuppressLint("StaticFieldLeak")
    private class MenuListTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected void onProgressUpdate(String... sResult) {

            super.onProgressUpdate(sResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sResult) {

            // Reads the shortcut rows from the local bus info database with fixed arguments,
            // independent of stationVo.
            return BusInfoDatabase.getInstance(MetroStationReal.this).selectRouteList(3, "");
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> stationVoArray) {
            super.onPostExecute(stationVoArray);

            // Replaces the horizontal shortcut list with the rows just read.
            menuAdapter.updateArrayList(stationVoArray);
        }

    }

    // * 바로가기 정보 불러오는 타스크
    public void callMenuListTask() {
        // 바로가기
        if (null != menuListTask) {
            // Each call*Task method here follows the same pattern: cancel and drop the previous
            // task, then start a new one on BaseAsyncTask's shared pool.
            menuListTask.cancel(true);
            menuListTask = null;
        }

        menuListTask = new MenuListTask();
        menuListTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * Counts whole seconds from 0 to reloadTime - 1 on a pool thread, and each step updates the
     * countdown text and bar. It ends by itself after about reloadTime seconds or early when the
     * next tick or cancelTimers cancels it.
     */
    private class CountTask extends BaseAsyncTask<Integer, Integer, Boolean> {
        int reloadTime = 60;

        @Override
        protected void onCancelled() {
            super.onCancelled();

            LogUtil.i(TAG, "2018-07-06_오전 7:37_422=카운터 캔슬됨 callCountTask onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MetroStationReal.this);
            // Key and default must match the ones in timerStart, or the countdown and the refresh
            // period drift apart. The value is read here, before the loop in doInBackground uses it.
            reloadTime = Integer.parseInt(sharedPrefUtil.getString("S_AUTO_RELOAD_TIME", "60"));
        }

        @Override
        protected Boolean doInBackground(Integer... integers) {

            // Publishing 0 before the loop resets the bar and text at once; the first loop pass
            // publishes 0 again before the first sleep.
            publishProgress(0);

            for (int i = 0; i < reloadTime; i++) {

                // Cancellation is checked once per step, so a cancelled counter stops within about
                // one second.
                if (isCancelled()) {
                    return false;
                }
                publishProgress(i);
                SystemClock.sleep(1000);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            super.onPostExecute(bResult);

            LogUtil.i(TAG, "2018-07-06_오전 7:44_413=" + (bResult ? "완료" : "취소"));
        }

        @Override
        protected void onProgressUpdate(Integer... intNum) {
            super.onProgressUpdate(intNum);


            // Maps step i onto 0 to 100 so the last step reaches 100. With reloadTime 60, i = 30
            // gives 3000 / 59 = 50 in integer division, then 50 * 100 / 100 = 50; i = 0 gives 0
            // and i = 59 gives 100.
            int progress = (intNum[0] * 100 / (reloadTime - 1) * 100) / 100;


            // Both view updates are skipped while the activity is finishing.
            if (!isFinishing()) {
                if (countProgressBar != null) {
                    countProgressBar.setProgress(progress);
                }
            }

            // Seconds left, counting down from reloadTime to 1; with 60, i = 0 shows "60" and i =
            // 59 shows "1".
            String text = String.valueOf(reloadTime - (intNum[0]));

            if (!isFinishing()) {
                if (countText != null) {
                    countText.setText(text);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The exit animation is set after super returns; the back button in onClick uses the same
        // pair.
        super.onBackPressed();

        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    /**
     * Stops the schedule and the countdown, but not an arrival fetch already running; cancelTasks
     * covers that. It is synchronized so it cannot interleave with a tick, which checks timerTask
     * under the same lock.
     */
    synchronized void cancelTimers() {

        if (timer != null) {
            timer.cancel();
            // purge removes the cancelled tasks from the Timer's queue.
            timer.purge();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
    }

    /**
     * Switches the screen to another station without restarting the activity. Type "A" looks the
     * station up in BusInfoDatabase by the given record's region and route id and the current
     * station's name; any other type uses the given record as is. It then clears the list and
     * neighbor labels, restarts the timer, rechecks the bookmark and redraws the header.
     */
    public void setVoStart(BaseVo baseVo, String sType) {

        beforeStationText.setText("");
        afterStationText.setText("");

        // The lookup reads the current station's name before stationVo is reassigned on this line.
        if ("A".equals(sType)) {
            // 바로가기에서 이동
            stationVo = BusInfoDatabase.getInstance(this).getStationIdPk(2, baseVo.getRegion(), stationVo.getStationName(), baseVo.getRouteId());

        } else {
            stationVo = baseVo;
        }

        String sFlag = "";
        if (!TextUtils.isEmpty(stationVo.getStationTemp())) {
            sFlag = stationVo.getStationTemp();
        }
        AppConstants.S_STATION_TRANSFER_ID = sFlag;

        // 리스트 초기화
        stationAdapter.updateArrayList(new ArrayList<>());

        // The timer restarts after stationVo is replaced, so the tick 100 ms later fetches for the
        // new station.
        cancelTimers();
        timerStart();


        // task 실행
        callBookMarkCheckTask();
        updateStationViews();


    }

    /**
     * Returns the field itself, not a copy, so changes made through it alter what the tasks fetch.
     */
    public BaseVo getVo() {
        return stationVo;
    }

    /**
     * Rebuilds the header texts from stationVo and colors them with the line color stored for its
     * region and station type.
     */
    @SuppressLint("SetTextI18n")
    void updateStationViews() {
        // 헤더 정보 설정
        String region = CommonUtil.getRegionName(stationVo.getRegion());
        String stationType = stationVo.getStationType();
        // A station code "101" becomes " - 101"; an empty code adds nothing.
        String qr = TextUtils.isEmpty(stationVo.getStationQr()) ? "" : " - " +
                stationVo.getStationQr();

        stationNameText.setText(stationVo.getStationName());
        // regionText opens the bracket and stationQrText closes it, so side by side they read "[
        // region type - code ]".
        regionText.setText("[ " + region);


        // Area, type and destination texts are cleared so values from a previous station do not
        // remain; nothing later in this method fills them.
        stationQrText.setText("");
        stationAreaText.setText("");
        stationTypeText.setText("");
        routeDestText.setText("");
        // The type name gets a leading space only when a type is present, so an empty type adds
        // nothing between the region and the code.
        String stationTypeName = TextUtils.isEmpty(stationType) ? "" : " " +
                CommonUtil.getMetroTypeName(stationType);

        stationQrText.setText(stationTypeName + qr + " ]");


        // The route record's distance field holds the line color as hex digits without '#'.
        BaseVo baseVo = BusInfoDatabase.getInstance(this).getRouteInfo(stationVo.getRegion(), stationVo.getStationType(), null);
        // "00A84D" becomes "#00A84D"; an empty field falls back to black.
        String colorCode = TextUtils.isEmpty(baseVo.getDistance()) ? "#000000" : "#" + baseVo.getDistance();

        // Color.parseColor throws IllegalArgumentException for text it cannot read, so the field
        // must hold six or eight hex digits.
        int color = Color.parseColor(colorCode);
        stationNameText.setTextColor(color);
        regionText.setTextColor(color);
        stationQrText.setTextColor(color);

    }

    /**
     * The previous timer, its task and the countdown are cancelled here (the first tick restarts
     * the countdown), so a refresh leaves one timer running. The timer, its task and the tasks it
     * starts are read and set under this activity's lock, which cancelTasks also takes.
     */
    public synchronized void timerStart() {

        cancelTimers();
        // run executes on the Timer's own thread, not the UI thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {

                synchronized (MetroStationReal.this) {
                    // A tick that waited for the lock while cancelTimers ran starts nothing.
                    if (timerTask == this) {
                        callRouteListTask();
                        callCountTask();
                    }
                }

            }
        };
        // A cancelled Timer cannot schedule again, so every restart creates a new one.
        timer = new Timer();

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MetroStationReal.this);

        // Same key and default as CountTask, so one countdown spans one period; "60" gives a
        // period of 60 * 1000 = 60000 ms.
        int reloadTime = Integer.parseInt(sharedPrefUtil.getString("S_AUTO_RELOAD_TIME", "60"));

        // 0.1초 후 시작, 설정된 새로고침 주기(초)마다 반복
        timer.schedule(timerTask, 100, reloadTime * 1000);
    }


    /**
     * Synchronized like callRouteListTask, because ticks call it from the Timer thread while
     * cancelTimers clears the same field.
     */
    public synchronized void callCountTask() {
        if (null != countTask) {
            countTask.cancel(true);
            countTask = null;
        }

        countTask = new CountTask();
        countTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * type travels as the task argument; 1 opens the map when coordinates are found, any other
     * value only runs the check.
     */
    public void callLocationTask(int type) {
        if (null != locationTask) {
            locationTask.cancel(true);
            locationTask = null;
        }
        locationTask = new LocationTask();
        locationTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), type);
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause; then the timers and the bookmark and arrival
        // tasks stop, while the menu, location and detail tasks are left running.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        cancelTasks();
    }

    @Override
    public void onRefresh() {
        // Restarting the timer makes the refresh happen on its first tick, 100 ms later.
        timerStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // The delay notice appears only when CommonUtil.getTimeBoolean(7, 0, 9, 0) is true and the
        // user has not closed it before.
        if (CommonUtil.getTimeBoolean(7, 0, 9, 0)) {


            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
            // Defaults to true, so the notice keeps appearing until its close action stores false.
            boolean isContact = sharedPrefUtil.getBoolean("MetroStationReal_SnackBar", true);

            if (isContact) {

                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.msg_metro_delay, Snackbar.LENGTH_LONG);

                View snackBarView = snackbar.getView();
                // The snackbar's parent is android.R.id.content, a FrameLayout, so this cast holds. The
                // margin lifts the bar 60 dp off the bottom edge.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackBarView.getLayoutParams();
                params.bottomMargin = CommonUtil.getDpToPixel(this, 60);
                // MATCH_PARENT width makes the bar span the screen.
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;

                snackBarView.setLayoutParams(params);


                // Background and text colors are set directly on the snackbar's own views.
                snackBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_background_color));
                TextView tv = snackBarView.findViewById(R.id.snackbar_text);

                tv.setTextColor(Color.WHITE);

                TextView tvAction = snackBarView.findViewById(R.id.snackbar_action);
                tvAction.setTextColor(Color.YELLOW);
                tvAction.setTypeface(tvAction.getTypeface(), Typeface.BOLD);

                // Only the close action stores the flag; a bar that times out is shown again on a
                // later resume.
                snackbar.setAction(getString(R.string.msg_close), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MetroStationReal.this);
                        sharedPrefUtil.saveBoolean("MetroStationReal_SnackBar", false);
                    }
                });
                snackbar.show();
            }
        }
        // Every resume restarts the cycle, so returning from another screen triggers a fetch 100
        // ms later.
        cancelTimers();

        // 타이머 실행
        timerStart();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        // The banner is destroyed before super.onDestroy, then the same task cleanup as onPause
        // runs again.
        cancelTasks();

    }

    /**
     * Cancels the bookmark check and arrival fetch, then the timers, under the same lock as the
     * timer methods, so a tick cannot start new tasks in between.
     */
    synchronized void cancelTasks() {

        if (null != bookMarkTask) {
            bookMarkTask.cancel(true);
            bookMarkTask = null;
        }

        if (null != routeListTask) {
            routeListTask.cancel(true);
            routeListTask = null;
        }

        cancelTimers();
    }

    /**
     * Reads the station's stored coordinates from the local database and, for type 1, opens the
     * map screen on it.
     */
    @SuppressLint("StaticFieldLeak")
    private class LocationTask extends BaseAsyncTask<Integer, String, ArrayList<BaseVo>> {

        int type = 0;

        @Override
        protected void onProgressUpdate(String... sResult) {

            super.onProgressUpdate(sResult);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(Integer... sIn) {

            // type is stored in doInBackground and read in onPostExecute. Only type 1 opens the map; other values only run
            // the coordinate check.
            type = sIn[0];

            // 데이터 가져옴
            return BusInfoDatabase.getInstance(MetroStationReal.this).selectStationList(7, "", stationVo.getRegion(),
                    stationVo.getStationId(), stationVo.getStationIdSub());
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> stationVoArray) {
            super.onPostExecute(stationVoArray);

            // Only the first row is used; an empty result shows the no-info snackbar.
            if (stationVoArray.size() > 0) {
                double latX = stationVoArray.get(0).getLatX();
                double longY = stationVoArray.get(0).getLongY();
                // A latitude or longitude of exactly zero counts as missing and shows the same
                // snackbar instead of opening the map.
                if (latX == 0 || (longY == 0)) {
                    CommonUtil.showSnackbar(MetroStationReal.this, getString(R.string.msg_station_no_info), true, 2);
                } else {
                    if (type == 1) {
                        Intent intent = new Intent(MetroStationReal.this, GoogleMapView.class);
                        intent.putExtra("CALL_TYPE", "STATION");

                        BaseVo baseVo = stationVoArray.get(0);
                        // The map receives the station with an empty route record attached, under
                        // the same "VO" key this activity reads.
                        baseVo.setVoRoute(new BaseVo());
                        intent.putExtra("VO", (Parcelable) baseVo);
                        startActivity(intent);
                        overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                    }
                }

            } else {
                CommonUtil.showSnackbar(MetroStationReal.this, getString(R.string.msg_station_no_info), true, 2);
            }
        }

    }

    /**
     * Fetches the station's detail record and opens the popup when the record has a station code.
     */
    @SuppressLint("StaticFieldLeak")
    private class StationInfoTask extends BaseAsyncTask<String, String, StationInfoVo> {

        @Override
        protected void onProgressUpdate(String... sResult) {

            super.onProgressUpdate(sResult);
            LogUtil.i(TAG, "오전 7:41_560=progress=" + Arrays.toString(sResult));
            if (isFinishing()) {// 2018-07-03_오후 1:25_315=화면 닫혀 있음.
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }

            // "1" shows the loading bar, "2" hides it, and "3" hides it and makes messageText
            // visible without setting its text.
            switch (sResult[0]) {
                case "1":

                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case "2":

                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    break;
                case "3":

                    messageText.setVisibility(View.VISIBLE);

                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // On cancel, code "3" hides the loading bar so it does not stay visible.
            publishProgress("3", "");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=onCancelled");

        }

        @Override
        protected StationInfoVo doInBackground(String... sResult) {

            publishProgress("1");
            // 데이터 가져옴
            StationInfoVo stationInfoVo;
            try {
                // Only region "000" is queried; other regions get an empty StationInfoVo, whose
                // empty station code leads to the no-data snackbar.
                switch (stationVo.getRegion()) {
                    case "000":

                        stationInfoVo = MetroBusApi.stationDetailInfoCommon(MetroStationReal.this, stationVo.getRegion(), stationVo.getStationId(), stationVo.getStationIdSub(), stationVo.getStationQr());

                        break;
                    default:
                        stationInfoVo = new StationInfoVo();

                        break;
                }
                publishProgress("2");

                // An empty station code counts as no data, both here and in onPostExecute.
                if (TextUtils.isEmpty(stationInfoVo.getSTATION_CD())) {
                    CommonUtil.showSnackbar(MetroStationReal.this, getString(R.string.msg_no_data), true, 1);
                }

            } catch (Exception e) {
                publishProgress("2");

                stationInfoVo = new StationInfoVo();
                e.printStackTrace();

                String msg = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);

                // ErrorException messages are turned into user text by ErrorMessages, as in
                // RouteListTask.
                if (e instanceof ErrorException) {
                    msg = ErrorMessages.getErrorMessage(e.getMessage());
                }

                try {
                    CommonUtil.showSnackbar(MetroStationReal.this, msg, true, 4);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                publishProgress("3", msg);
            }
            return stationInfoVo;
        }

        @Override
        protected void onPostExecute(StationInfoVo stationInfoVo) {
            super.onPostExecute(stationInfoVo);

            if (isFinishing()) {// 오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            // The popup opens only when the detail record has a station code. An empty code
            // already produced the "no data" message in doInBackground.
            if (!TextUtils.isEmpty(stationInfoVo.getSTATION_CD())) {
                initPopupWindow(stationInfoVo);
            }

        }

    }

    /**
     * Inflates the detail layout into a full-width popup below the info button, fills one TextView
     * per detail field and closes on btnOk.
     */
    public void initPopupWindow(StationInfoVo infoVo) {

        LogUtil.i(TAG, "오후 4:20_1344=" + infoVo.toString());

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because a PopupWindow has no parent view; its size comes
        // from setWidth and setHeight.
        View layout = inflater.inflate(R.layout.activity_station_real_popup, null);

        popupWindow = new PopupWindow(layout);

        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Focusable, so the popup takes key events such as Back.
        popupWindow.setFocusable(true);
        // -1 selects the platform's default popup animation.
        popupWindow.setAnimationStyle(-1);


        // The popup is shown before its fields are filled; setText on the shown views updates them
        // in place.
        popupWindow.showAsDropDown(infoButton, 0, 0);

        TextView ADDRESS = layout.findViewById(R.id.ADDRESS);
        TextView BRANCH_OFFICE_NM = layout.findViewById(R.id.BRANCH_OFFICE_NM);
        TextView TOILET = layout.findViewById(R.id.TOILET);
        TextView TEL = layout.findViewById(R.id.TEL);
        TextView FAX = layout.findViewById(R.id.FAX);
        TextView MINWON = layout.findViewById(R.id.MINWON);
        TextView INFOTESK = layout.findViewById(R.id.INFOTESK);
        TextView CULTURE = layout.findViewById(R.id.CULTURE);
        TextView TICKET = layout.findViewById(R.id.TICKET);
        TextView OBSTACLE = layout.findViewById(R.id.OBSTACLE);
        TextView MEETPLACE = layout.findViewById(R.id.MEETPLACE);
        TextView PARKING = layout.findViewById(R.id.PARKING);
        TextView OFFICE = layout.findViewById(R.id.OFFICE);
        TextView NURSING = layout.findViewById(R.id.NURSING);
        TextView ELEVATOR = layout.findViewById(R.id.ELEVATOR);
        TextView ESCALATOR = layout.findViewById(R.id.ESCALATOR);
        TextView WHEELCHAIR = layout.findViewById(R.id.WHEELCHAIR);
        TextView MUIN = layout.findViewById(R.id.MUIN);
        TextView SPEEDNATE = layout.findViewById(R.id.SPEEDNATE);
        TextView BICYCLE = layout.findViewById(R.id.BICYCLE);
        TextView URE = layout.findViewById(R.id.URE);


        // Each view id matches the StationInfoVo getter of the same name, one to one.
        ADDRESS.setText(infoVo.getADDRESS());
        BRANCH_OFFICE_NM.setText(infoVo.getBRANCH_OFFICE_NM());
        TOILET.setText(infoVo.getTOILET());
        TEL.setText(infoVo.getTEL());
        FAX.setText(infoVo.getFAX());
        MINWON.setText(infoVo.getMINWON());
        INFOTESK.setText(infoVo.getINFOTESK());
        CULTURE.setText(infoVo.getCULTURE());
        TICKET.setText(infoVo.getTICKET());
        OBSTACLE.setText(infoVo.getOBSTACLE());
        MEETPLACE.setText(infoVo.getMEETPLACE());
        PARKING.setText(infoVo.getPARKING());
        OFFICE.setText(infoVo.getOFFICE());
        NURSING.setText(infoVo.getNURSING());
        ELEVATOR.setText(infoVo.getELEVATOR());
        ESCALATOR.setText(infoVo.getESCALATOR());
        WHEELCHAIR.setText(infoVo.getWHEELCHAIR());
        MUIN.setText(infoVo.getMUIN());
        SPEEDNATE.setText(infoVo.getSPEEDNATE());
        BICYCLE.setText(infoVo.getBICYCLE());
        URE.setText(infoVo.getURE());
        Button btnOk = layout.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Builds a label from the current station first, used by the bookmark and shortcut dialogs,
     * then dispatches on the clicked view's id.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {

        CommonUtil.getRegionName(stationVo.getRegion());
        String stationQr = TextUtils.isEmpty(stationVo.getStationQr()) ? "" : stationVo.getStationQr();
        String stationName = TextUtils.isEmpty(stationVo.getStationName()) ? "" : " " + stationVo.getStationName();
        String stationTypeName = TextUtils.isEmpty(stationVo.getStationType()) ? "" : CommonUtil.getMetroTypeName(stationVo.getStationType());
        // Type name "T", code "101" and name "Central" give "[T101] Central"; empty parts drop
        // out, so an empty station gives "[]".
        String stationInfoName = "[" + stationTypeName + stationQr + "]" + stationName;

        switch (v.getId()) {

            // Type 1 makes a successful lookup open the map.
            case R.id.btnPlace: // 위치 정보 가져옴
                callLocationTask(1);
                break;

            // The timetable button and the move button shown with code "3" both open
            // MetroTimeTable for the current station.
            case R.id.btnTimeTable:
            case R.id.btnMove:
                Intent timeTableIntent = new Intent(this, MetroTimeTable.class);
                timeTableIntent.putExtra("VO", (Parcelable) stationVo);
                startActivity(timeTableIntent);
                overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                break;
            case R.id.btnLineMap: // 노선도 보기

                // The line map opens in the in-app browser screen, selected by the "MetroLineMap"
                // type.
                Intent lineMapIntent = new Intent(this, WebBrowser.class);
                lineMapIntent.putExtra("TYPE", "MetroLineMap");
                startActivity(lineMapIntent);
                overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                break;
            case R.id.btnInfo: // 정류소 상세 정보 버튼

                callStationInfoTask();

                break;
            case R.id.btnAddFavorite:

                AlertDialog.Builder builderAdd = new AlertDialog.Builder(this);
                builderAdd.setMessage(getString(R.string.msg_bookmark_insert));

                // Prefilled and hinted with the label, so a cleared field still saves the label
                // through the hint.
                final EditText input = new EditText(this);
                input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                input.setText(stationInfoName);
                input.setHint(stationInfoName);
                input.setTextColor(ContextCompat.getColor(this, R.color.pink));
                input.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
                builderAdd.setView(input);

                builderAdd.setPositiveButton(getString(R.string.msg_insert), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String bookMarkName = input.getText().toString();
                        if (TextUtils.isEmpty(bookMarkName)) {

                            bookMarkName = input.getHint().toString();
                        }


                        // stationVo itself gets an empty route record before saving, so later use
                        // of stationVo in this activity sees that empty route too.
                        BaseVo baseVo = new BaseVo();
                        stationVo.setVoRoute(baseVo);
                        // Key built the same way as in BookMarkCheckTask and the remove handler.
                        BookMarkDatabase.getInstance(MetroStationReal.this).insertBookMark("stationId", stationVo.getStationId() + stationVo.getStationIdSub(), bookMarkName, stationVo, false);

                        // Reuses the shared Toast so a new message replaces the old text.
                        if (mToast == null) {
                            mToast = Toast.makeText(MetroStationReal.this, R.string.msg_bookmark_insert_ok, Toast.LENGTH_SHORT);
                        } else {
                            mToast.setText(R.string.msg_bookmark_insert_ok);
                        }
                        mToast.show();

                        // The buttons are flipped directly, without rerunning BookMarkCheckTask.
                        removeFavoriteButton.setVisibility(View.VISIBLE);
                        addFavoriteButton.setVisibility(View.GONE);
                    }
                });

                builderAdd.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialogAdd = builderAdd.create();
                // Clearing these window flags lets the EditText receive the soft keyboard, and
                // SOFT_INPUT_STATE_VISIBLE opens it as the dialog appears.
                alertDialogAdd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alertDialogAdd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialogAdd.show();
                // The message view exists only after show(), so its font size is set afterwards.
                TextView message = alertDialogAdd.findViewById(android.R.id.message);
                message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                break;

            case R.id.btnRemoveFavorite:

                AlertDialog.Builder builderRemove = new AlertDialog.Builder(this);
                builderRemove.setMessage(getString(R.string.msg_bookmark_remove));

                builderRemove.setPositiveButton(getString(R.string.msg_remove), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // deleteBookMarkKey reports success; on false an error toast shows and the
                        // remove button stays visible.
                        if (BookMarkDatabase.getInstance(MetroStationReal.this).deleteBookMarkKey(stationVo.getRegion(), "stationId", stationVo.getStationId() + stationVo.getStationIdSub())) {

                            if (mToast == null) {
                                mToast = Toast.makeText(MetroStationReal.this, R.string.msg_bookmark_remove_ok, Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(R.string.msg_bookmark_remove_ok);
                            }
                            mToast.show();

                            removeFavoriteButton.setVisibility(View.GONE);
                            addFavoriteButton.setVisibility(View.VISIBLE);
                        } else {
                            if (mToast == null) {
                                mToast = Toast.makeText(MetroStationReal.this, R.string.msg_error, Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(R.string.msg_error);
                            }
                            mToast.show();

                            removeFavoriteButton.setVisibility(View.VISIBLE);
                            addFavoriteButton.setVisibility(View.GONE);
                        }
                    }
                });

                builderRemove.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialogRemove = builderRemove.create();
                alertDialogRemove.show();
                TextView messageRemove = alertDialogRemove.findViewById(android.R.id.message);
                messageRemove.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


                break;

            // The refresh button, the floating button and the swipe all restart the timer, whose
            // first tick fetches.
            case R.id.btnRefresh:

                timerStart();
                break;

            case R.id.fabRefresh:

                timerStart();
                break;

            case R.id.btnShortCut:

                // Shortcut label dialog, with the same prefilled field and keyboard handling as
                // the bookmark dialog.
                AlertDialog.Builder builderShorCut = new AlertDialog.Builder(this);
                builderShorCut.setMessage(getString(R.string.msg_shortcut_insert));

                final EditText inputShortCut = new EditText(this);
                inputShortCut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                inputShortCut.setText(stationInfoName);
                inputShortCut.setHint(stationInfoName);
                inputShortCut.setTextColor(ContextCompat.getColor(this, R.color.pink));
                inputShortCut.setHintTextColor(ContextCompat.getColor(this, R.color.gray));

                builderShorCut.setView(inputShortCut);

                builderShorCut.setPositiveButton(getString(R.string.msg_insert), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = inputShortCut.getText().toString();

                        if (TextUtils.isEmpty(value)) {
                            value = inputShortCut.getHint().toString();
                        }
                    }
                });

                builderShorCut.setNegativeButton(getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alertShorCut = builderShorCut.create();
                alertShorCut.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alertShorCut.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertShorCut.show();
                TextView messageShortCut = alertShorCut.findViewById(android.R.id.message);
                messageShortCut.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


                break;

            case R.id.btnBefore: // 이전 화면으로 이동

                // When MainActivity is already in the task, CLEAR_TOP with SINGLE_TOP reuses it
                // and finishes the activities above it, this one included.
                Intent intent = new Intent(MetroStationReal.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

                break;

            default:
                break;
        }
    }

    /**
     * Runs the detail fetch; the popup opens from its onPostExecute.
     */
    void callStationInfoTask() {
        if (null != stationInfoTask) {
            stationInfoTask.cancel(true);
            stationInfoTask = null;
        }

        stationInfoTask = new StationInfoTask();
        stationInfoTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());

    }


    protected void initAds() {

        // B_AD_CHECK is static and cleared right after, so later instances of this screen skip
        // initialize while it stays false.
        if (AppConstants.B_AD_CHECK) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {

                }
            });
            AppConstants.B_AD_CHECK = false;
        }

        // AdMob Banner
        adView = findViewById(R.id.ads);
        // The listener only logs load results by error code.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                int error = adError.getCode();

                switch (error) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
                        break;
                    default:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " " + adError.getMessage());
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
        });

        // A banner with a default request is loaded each time the activity is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }


}

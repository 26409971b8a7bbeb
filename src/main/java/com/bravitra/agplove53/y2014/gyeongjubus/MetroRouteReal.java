/*
 * Shows one metro line's stations from the local database merged with live train data from
 * MetroBusApi, plus a horizontal menu of lines to switch to. RouteListTask reads the stations,
 * fetches live rows, copies them onto the matching stations and hands the list to StationAdapter.
 * MenuListTask fills the line menu once from onCreate. The station list reloads on every onResume,
 * on pull-to-refresh, on either refresh button and after setVoStart. A running lookup is cancelled
 * before each restart and in onPause. selectedStationId and selectedStationName keep one station
 * highlighted across line switches.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.MetroBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

/**
 * 지하철 노선 화면: 한 노선의 역 목록(BusInfoDatabase.getStationMetroList)과 실시간 열차 정보(MetroBusApi),
 * 다른 노선으로 바꾸는 노선 메뉴(RouteAdapter). "VO" 는 노선(region "000")이고, 그 voStation 이 있으면 그 역을 강조한다.
 */
public class MetroRouteReal extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static String TAG = MetroRouteReal.class.getSimpleName();

    /**
     * Stays an empty BaseVo when no VO extra is given, so the title and lookups then read its
     * empty fields.
     */
    BaseVo routeVo = new BaseVo();
    /**
     * Both stay empty when VO has no voStation, which turns off the highlight, the
     * scroll-to-station and the lookup in setVoStart.
     */
    String selectedStationId = ""; // 강조할 역 id
    String selectedStationName = ""; // 노선을 바꿀 때 같은 이름의 역을 찾는다

    SwipeRefreshLayout refreshLayout; //새로고침

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private StationAdapter stationAdapter;

    private RouteAdapter menuAdapter; // 노선 메뉴

    TextView messageText; // 역 목록이 없을 때의 문구
    TextView searchTimeText; // 조회 시각과 실시간 정보 상태
    ProgressBar loadingBar;
    FloatingActionButton fabRefresh;

    RelativeLayout titleLayout;
    TextView titleView;
    AppCompatImageButton backButton;
    AppCompatImageButton refreshButton;


    /**
     * At most one of each task is kept; the call methods cancel the old task before starting a new
     * one.
     */
    RouteListTask routeListTask;
    MenuListTask menuListTask;

    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CommonUtil.onActivityCreateSetTheme(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metro_route_real);


        if (!getIntent().hasExtra("VO")) {
            LogUtil.i(TAG, "오전 11:44_120_onCreate=");
        } else {
            LogUtil.i(TAG, "오전 11:44_118_onCreate=");
            // Replaces the default routeVo; the station fields below come from its voStation.
            routeVo = getIntent().getParcelableExtra("VO");
            // 역 화면에서 왔으면 그 역을 강조한다.
            BaseVo voStation = routeVo.getVoStation();
            if (voStation != null) {
                selectedStationId = voStation.getStationId();
                selectedStationName = voStation.getStationName();
            }
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty and is filled by RouteListTask; routeVo is the route it was built with.
        stationAdapter = new StationAdapter(this, new ArrayList<>(), routeVo);
        // Stable ids let the RecyclerView keep row views across updateArrayList calls instead of
        // rebinding blindly.
        stationAdapter.setHasStableIds(true);
        recyclerView.setAdapter(stationAdapter);
        // Every row gets the shared divider drawable as a vertical item decoration.
        DividerDecoration itemDecoration = new DividerDecoration(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration), DividerItemDecoration.VERTICAL, 2);
        recyclerView.addItemDecoration(itemDecoration);

        // The floating refresh button hides on any scroll movement while visible, and on every
        // downward scroll, and shows again once scrolling goes idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    fabRefresh.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 || (dy < 0 && fabRefresh.isShown())) {
                    fabRefresh.hide();
                }
            }
        });

        // 노선 메뉴
        RecyclerView menuListRecycle = findViewById(R.id.rvMenuList);
        menuListRecycle.setHasFixedSize(true);
        menuListRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts empty; MenuListTask supplies the lines, and picking one calls back into
        // setVoStart.
        menuAdapter = new RouteAdapter(this, new ArrayList<>());
        menuAdapter.setHasStableIds(true);
        menuListRecycle.setAdapter(menuAdapter);

        messageText = findViewById(R.id.tvMessage);
        searchTimeText = findViewById(R.id.tvSearchTime);
        loadingBar = findViewById(R.id.pbLoading);

        fabRefresh = findViewById(R.id.fabRefresh);
        fabRefresh.setOnClickListener(this);
        backButton = findViewById(R.id.btnBefore);
        backButton.setOnClickListener(this);
        refreshButton = findViewById(R.id.btnRefresh);
        refreshButton.setOnClickListener(this);

        titleLayout = findViewById(R.id.RLTitle);
        titleView = findViewById(R.id.actvTitle);
        // updateTitle needs titleView, so it runs only after the view lookups above.
        updateTitle();

        if (!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME", "white"))) {
            //밤 모드에서는 Title 변경
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Only the line menu loads here; the station list first loads from onResume, which always
        // follows onCreate.
        callMenuListTask();

        // Ads are set up last, after the lists have been wired and the first task started.
        initAds();
    }

    /**
     * StationAdapter 가 강조할 역의 id.
     */
    public String getSelectedId() {
        // Read by StationAdapter on bind, so a change followed by an adapter update moves the
        // highlight.
        return selectedStationId;
    }

    /**
     * 노선 메뉴에서 다른 노선을 고른 경우. 강조하던 역이 그 노선에도 있으면(환승역) 그 역을 계속 강조한다.
     */
    public void setVoStart(BaseVo baseVo) {
        // The new route replaces routeVo, which RouteListTask and updateTitle read.
        routeVo = baseVo;
        if (!TextUtils.isEmpty(selectedStationName)) {
            // Looks up the remembered name on the new line and takes that station's id.
            // selectedStationName itself never changes, so the originally chosen station is still
            // looked for after several switches.
            selectedStationId = BusInfoDatabase.getInstance(this).getStationIdPk(2, baseVo.getRegion(), selectedStationName, baseVo.getRouteId()).getStationId();
        }
        updateTitle();
        // Clearing the adapter first removes the old line's rows while the new lookup runs.
        stationAdapter.updateArrayList(new ArrayList<>());
        callRouteListTask();
    }

    // 제목은 노선 이름
    void updateTitle() {
        // Example: route number "2" gives "[ 2 ] " followed by the metro route title string.
        titleView.setText("[ " + routeVo.getRouteNumber() + " ] " + getString(R.string.title_metro_route_real));
    }

    void callMenuListTask() {
        // Cancels any earlier menu load so only the newest result reaches menuAdapter.
        if (null != menuListTask) {
            menuListTask.cancel(true);
            menuListTask = null;
        }
        menuListTask = new MenuListTask();
        menuListTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    void callRouteListTask() {
        // Cancels any earlier list load so a slow earlier lookup never overwrites a newer list.
        if (null != routeListTask) {
            routeListTask.cancel(true);
            routeListTask = null;
        }
        routeListTask = new RouteListTask();
        routeListTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    @SuppressLint("StaticFieldLeak")
    private class MenuListTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sResult) {
            // The database read runs off the main thread; its result goes straight to
            // onPostExecute.
            return BusInfoDatabase.getInstance(MetroRouteReal.this).selectRouteList(3, "");
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> routeVoArray) {
            super.onPostExecute(routeVoArray);
            if (isFinishing()) {
                return;
            }
            // A closing screen skips the update; otherwise the menu contents are replaced
            // wholesale.
            menuAdapter.updateArrayList(routeVoArray);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class RouteListTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected void onProgressUpdate(String... sResult) {
            super.onProgressUpdate(sResult);
            if (isFinishing()) {// 2018-07-03_오후 1:25_315=화면 닫혀 있음.
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            // "1" 조회 중, "2" 조회 끝, "3" 역 목록 없음 문구와 조회 시각, "4" 조회 시각과 실시간 정보 상태
            switch (sResult[0]) {
                case "1":
                    messageText.setText(R.string.msg_dataing);
                    messageText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageText.setText("");
                    messageText.setVisibility(View.GONE);
                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }
                    // Also stops the swipe spinner, which "1" starts even for button and onResume
                    // loads.
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageText.setText(sResult[1]);
                    messageText.setVisibility(View.VISIBLE);
                    // Code "3" takes two arguments after the code: the message text and the search
                    // time text.
                    searchTimeText.setText(sResult[2]);
                    break;
                case "4":
                    searchTimeText.setText(sResult[1]);
                    break;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sResult) {
            publishProgress("1");

            // 역 순서대로의 역 목록. 노선 id 가 역의 stationType 이다.
            ArrayList<BaseVo> stationVoArray = BusInfoDatabase.getInstance(MetroRouteReal.this).getStationMetroList(routeVo.getRegion(), routeVo.getRouteId());

            // A "-1" result drops the time prefix; otherwise, for example, "14:05:09" becomes "[
            // 14:05:09 ] ".
            String nowTime = CommonUtil.getCurrentTime("HH:mm:ss");
            nowTime = "-1".equals(nowTime) ? "" : "[ " + nowTime + " ] ";
            try {
                // The station list is read before the try, so if this live call fails the stations
                // are still returned and shown.
                ArrayList<BaseVo> realVoArray = MetroBusApi.metroRouteRealCommon(MetroRouteReal.this, routeVo.getRegion(), routeVo.getRouteId(), routeVo.getRouteNumber());

                // 실시간 열차 정보를 같은 역의 행에 옮긴다.
                for (BaseVo realVo : realVoArray) {
                    // Live rows are matched to stations by station id alone. A live row with no
                    // matching station is dropped, and a station with no live row keeps what the
                    // database gave it.
                    for (BaseVo stationVo : stationVoArray) {
                        if (stationVo.getStationId().equals(realVo.getStationId())) {
                            stationVo.setStationUp(realVo.getStationUp());
                            stationVo.setStationUpEnd(realVo.getStationUpEnd());
                            stationVo.setStationDown(realVo.getStationDown());
                            stationVo.setStationDownEnd(realVo.getStationDownEnd());
                            stationVo.setUpVehicleNumber(realVo.getUpVehicleNumber());
                            stationVo.setDownVehicleNumber(realVo.getDownVehicleNumber());
                        }
                    }
                }
                // "2" clears the message view, so it is published before "3", which then sets the
                // no-data text that must stay visible.
                publishProgress("2");

                // No stations shows the no-data message; stations without live rows note that in
                // the time line only; otherwise the time line gets the live label.
                if (stationVoArray.size() == 0) {
                    publishProgress("3", getString(R.string.msg_no_data), nowTime + getString(R.string.msg_no_data));
                } else if (realVoArray.size() == 0) {
                    publishProgress("4", nowTime + getString(R.string.msg_metro_no_real));
                } else {
                    publishProgress("4", nowTime + getString(R.string.routeRealMain));
                }
            } catch (Exception e) {
                // As in the success path, "2" comes first so the error text published next is not
                // cleared.
                publishProgress("2");
                e.printStackTrace();

                String message = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);
                if (e instanceof ErrorException) {
                    message = ErrorMessages.getErrorMessage(e.getMessage());
                }
                // 역 목록은 그대로 보이고 조회 시각 자리에 오류를 표시한다.
                publishProgress("4", nowTime + message);
            }
            // Returned even after a live failure, so onPostExecute still lists the stations.
            return stationVoArray;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> stationVoArray) {
            super.onPostExecute(stationVoArray);
            if (isFinishing()) {// 오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }
            // The list replaces the adapter contents, including the rows cleared by setVoStart.
            stationAdapter.updateArrayList(stationVoArray);

            // 강조한 역으로 이동 (목록 앞에 헤더 한 줄이 있다)
            for (int i = 0; i < stationVoArray.size(); i++) {
                // Scrolls to the first row with the highlighted id at zero offset, for example
                // index 7 becomes the top row; with an empty id nothing matches and the position
                // stays.
                if (!TextUtils.isEmpty(selectedStationId) && selectedStationId.equals(stationVoArray.get(i).getStationId())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the same list lookup as the buttons.
        callRouteListTask();
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));
        switch (v.getId()) {
            case R.id.btnRefresh:
            case R.id.fabRefresh:
                // Both refresh buttons restart the list lookup, cancelling any running one first.
                callRouteListTask();
                break;
            case R.id.btnBefore:
                Intent intent = new Intent(MetroRouteReal.this, MainActivity.class);
                // CLEAR_TOP finishes the screens above an existing MainActivity, this one
                // included, and SINGLE_TOP reuses that MainActivity instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is set after super.onBackPressed, which finishes the screen, so closing
        // slides out to the right.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Every return to the screen reloads stations and live data, and this is also the first
        // load after onCreate.
        callRouteListTask();
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        // Cancelled on pause so no live request keeps running while the screen is hidden; onResume
        // starts a new one.
        if (null != routeListTask) {
            routeListTask.cancel(true);
            routeListTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // The menu task is cancelled only here, since it loads once and does not restart on
        // resume.
        if (null != menuListTask) {
            menuListTask.cancel(true);
            menuListTask = null;
        }
    }

    /**
     * Uses the same once-per-process initialisation through AppConstants.B_AD_CHECK as
     * MainActivity; the listener only logs whether the ad loaded or failed.
     */
    protected void initAds() {
        if (AppConstants.B_AD_CHECK) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AppConstants.B_AD_CHECK = false;
        }

        adView = findViewById(R.id.ads);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " " + adError.getMessage());
            }

            @Override
            public void onAdLoaded() {
                LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}

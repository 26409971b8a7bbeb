/*
 * Shows live bus positions along one route in a list that reloads itself on a repeating timer.
 * onResume, a swipe and the refresh button call timerStart, and each tick of its Timer launches
 * RouteRealTask to fetch the route's stops from one of four region API classes, plus a
 * CountdownTask that shows the seconds until the next tick. RouteRealTask keeps the unfiltered
 * result in routeList, drops rows that are not driving when the checkbox is on, and drives the UI
 * through numbered progress codes handled on the main thread. The floating buttons scroll the list
 * or open the alight-distance screen, and onPause and onDestroy stop the timer, countdown and
 * fetch together.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteAlightDistance;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteRealAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import lib.async.task.BaseAsyncTask;

/**
 * The fragment is its own swipe-refresh and click listener, so the refresh layout, the buttons and
 * the checkbox all route through onRefresh and onClick.
 */
public class RouteRealFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener  {

    public static String TAG = RouteRealFragment.class.getSimpleName();

    /**
     * The fetch in flight. restartRouteTask replaces it and cancelRouteTask cancels it and sets it
     * to null.
     */
    RouteRealTask routeTask;

    Context context;

    /**
     * Last unfiltered fetch result. The checkbox handler re-filters a copy of it without fetching
     * again; a failed fetch replaces it with an empty list.
     */
    ArrayList<BaseVo> routeList = new ArrayList<>();
    /**
     * Both start as empty objects, so they are non-null even when no arguments arrive or the route
     * carries no station.
     */
    BaseVo routeVo = new BaseVo();
    BaseVo stationVo = new BaseVo();

    /**
     * stationId is the stop to scroll to after the first non-empty load, and is cleared then;
     * selectedStationId keeps the same value for fabBeenhere and getSelectedId.
     */
    String stationId = "";
    String stationIdSub = "";
    String stationQr = "";
    String selectedStationId = "";

    /**
     * Static and reused, so a new message replaces the text of the one on screen instead of
     * stacking toasts.
     */
    public static Toast mToast = null;

    TextView messageView, searchTimeView, countView, distanceView;
    ProgressBar pbLoading, pbCount;
    AppCompatCheckBox checkDriving;
    SwipeRefreshLayout refreshLayout;

    FloatingActionButton fabRefresh, fabDriving, fabDistance;

    private RecyclerView bodyList;
    private LinearLayoutManager layoutManager;
    private RouteRealAdapter adapter;

    Timer timer;
    TimerTask timerTask;

    CountdownTask countTask;

    // Factory
    public RouteRealFragment newInstance(BaseVo vo) {
        // Instance method, not static: it builds a separate fragment and stores vo under "VO", the
        // key onCreate reads back.
        RouteRealFragment fragment = new RouteRealFragment();
        Bundle args = new Bundle();
        args.putParcelable("VO", vo);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            routeVo = getArguments().getParcelable("VO");
            // stationVo is replaced only when the route carries a station; otherwise it stays
            // empty and all station ids resolve to "" in onCreateView.
            if(!CommonUtil.objectisEmpty(routeVo.getVoStation())){
                LogUtil.i(TAG, "오후 4:26_125_onCreate=");
                stationVo = routeVo.getVoStation();
            }else{
                LogUtil.i(TAG, "오후 4:26_127_onCreate=");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Created here so the error path in RouteRealTask can reuse it with setText; that path
        // creates one itself only if it is still null.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        View view = inflater.inflate(R.layout.fragment_route_real, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);

        refreshLayout.setOnRefreshListener(this);


        bodyList = (RecyclerView) view.findViewById(R.id.rvBodyList);

        // RecyclerView 가 아이템에 변화가 있더라도 크기자체는 변경되지 않는 경우 아래와 같이 설정하면
        // 각각의 아이템이 추가/삭제 될 때 리소스 낭비를 줄일 수 있습니다.
        bodyList.setHasFixedSize(true);
        // LayoutManager 지정 : Horizontal, Vertical, Grid 형태 가능
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        bodyList.setLayoutManager(layoutManager);

        //어탭터 지정
        adapter = new RouteRealAdapter(context, new ArrayList<BaseVo>(), routeVo, this, 1);
        adapter.setHasStableIds(true);
        bodyList.setAdapter(adapter);


        // 구분선
        DividerDecoration dividerItemDecoration = new DividerDecoration(
                ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_item_decoration),
                1, 2);
        bodyList.addItemDecoration(dividerItemDecoration);

        /*
         * 스크롤 중에는 floatingActionButton 등을 숨기고,
         * 스크롤이 멈추면 다시 보여주도록 이벤트를 추가합니다.
         */
        bodyList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // fabRefresh, distanceView and checkDriving are looked up further down this
                    // method; the listener only fires once the view is on screen, by which time
                    // they are assigned.
                    fabRefresh.show();
                    fabDistance.show();
                    fabDriving.show();
                    distanceView.setVisibility(View.VISIBLE);
                    checkDriving.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the controls on any downward scroll, and on an upward scroll only while
                // fabRefresh is still shown; fabRefresh stands in for all five controls, which
                // come back together when scrolling goes idle.
                if (dy > 0 || (dy < 0 && fabRefresh.isShown())) {
                    fabRefresh.hide();
                    fabDistance.hide();
                    fabDriving.hide();
                    distanceView.setVisibility(View.GONE);
                    checkDriving.setVisibility(View.GONE);
                }
            }
        });

        messageView = (TextView) view.findViewById(R.id.tvMessage);
        searchTimeView = (TextView) view.findViewById(R.id.tvSearchTime);
        countView = (TextView) view.findViewById(R.id.tvCount);
        distanceView = (TextView) view.findViewById(R.id.tvDistance);

        fabRefresh = (FloatingActionButton) view.findViewById(R.id.fabRefresh);
        fabRefresh.setOnClickListener(this);

        fabDistance = (FloatingActionButton) view.findViewById(R.id.fabDistance);
        fabDistance.setOnClickListener(this);

        // fabDriving gets no click handler; its visibility follows progress code "6" and the
        // scroll listener.
        fabDriving = (FloatingActionButton) view.findViewById(R.id.fabDriving);

        view.findViewById(R.id.fabCurrent).setOnClickListener(this);

        view.findViewById(R.id.fabTop).setOnClickListener(this);

        view.findViewById(R.id.fabBottom).setOnClickListener(this);

        view.findViewById(R.id.fabBeenhere).setOnClickListener(this);


        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);
        pbCount = (ProgressBar) view.findViewById(R.id.pdCount);

        //////////////////////////////////////////////////////
        // 운행중만 보기 체크
        checkDriving = (AppCompatCheckBox) view.findViewById(R.id.cbDriving);
        checkDriving.setOnClickListener(this);

        SharedPrefUtil prefUtil = new SharedPrefUtil(context);
        // Restores the "driving only" choice that the checkbox handler saves under the same key.
        boolean checked = prefUtil.getBoolean("B_DRIVING_YN", false);
        checkDriving.setChecked(checked);


        // Null or empty ids become "", so the later equals and isEmpty checks never meet null.
        stationId = TextUtils.isEmpty(stationVo.getStationId()) ? "" : stationVo.getStationId() ;
        stationIdSub = TextUtils.isEmpty(stationVo.getStationIdSub()) ? "" : stationVo.getStationIdSub() ;
        stationQr = TextUtils.isEmpty(stationVo.getStationQr()) ? "" : stationVo.getStationQr() ;
        selectedStationId = TextUtils.isEmpty(stationVo.getStationId()) ? "" : stationVo.getStationId() ;

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; code that runs later through context will see null.
        this.context = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancelRouteTask also calls cancelAll, so the timer and countdown stop as well and
        // nothing reloads after this.
        cancelRouteTask();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the fetch, timer and countdown while the screen is not visible; onResume starts
        // them again.
        cancelRouteTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelAll();
        // The first tick runs 100 ms later, so returning to the screen reloads almost at once.
        timerStart();
    }


    @Override
    public void onRefresh() {
        // Restarts the whole cycle: a fetch about 100 ms from now, and the period counted again
        // from that point.
        timerStart();
    }



    /**
     * Holds the fragment lock, the same lock the timer tick takes, so a cancel and a tick never
     * interleave.
     */
    synchronized void cancelRouteTask() {
        if (routeTask != null) {
            routeTask.cancel(true);
            routeTask = null;
        }
        cancelAll();
    }

    /**
     * Leaves routeTask alone. Timer.cancel stops future runs but does not stop a run already in
     * progress; the identity check in the tick covers that case.
     */
    synchronized void cancelAll() {
        // 타이머 삭제
        if (timer != null) {
            timer.cancel();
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

    public String getSelectedId() {
        // Returns the selected stop id captured in onCreateView; unlike stationId it is never
        // cleared after a load.
        return selectedStationId;
    }


    /**
     * 실시간 조회
     */
    void restartRouteTask() {
        // Only one fetch is kept: the one in flight is cancelled before the new one starts.
        if (routeTask != null) {
            routeTask.cancel(true);
            routeTask = null;
        }
        routeTask = new RouteRealTask();
        routeTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new String[0]);
    }

    public synchronized void timerStart() {
        // The previous timer, its task and the countdown go first; the first tick restarts the countdown.
        cancelAll();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                // A tick that meets cancelAll waits for it and then starts nothing, so no task
                // outlives a pause.
                synchronized (RouteRealFragment.this) {
                    // cancelAll or a newer timerStart replaces or clears timerTask, so a stale
                    // tick that gets the lock afterwards returns without starting work.
                    if (timerTask != this) return;
                    restartRouteTask();
                    callCountTask();
                }
            }
        };
        // 타이머 실행 간격(초)
        SharedPrefUtil prefUtil = new SharedPrefUtil(context);
        // The interval is stored as text in seconds with "60" as default; "30" gives a 30000 ms
        // period. A value that is not a number makes parseInt throw here.
        int second = Integer.parseInt(prefUtil.getString("S_AUTO_RELOAD_TIME", "60"));

        timer = new Timer();
        // The first tick comes after 100 ms, then one every period; ticks run on the Timer's own
        // thread, not the UI thread.
        timer.schedule(timerTask, 100, second * 1000);
    }


    @Override
    public void onClick(View v) {

        LogUtil.i(TAG, "오전 3:39_378"+ "onClick=" + context.getResources().getResourceName(v.getId()));
        int viewId = v.getId();
        switch(viewId) {
            case R.id.fabRefresh:
                timerStart();
                break;
            case R.id.fabDistance:
                Intent intent = new Intent(context, RouteAlightDistance.class);
                // Passes the route under the same "VO" key, cast to Parcelable for putExtra.
                intent.putExtra("VO", (Parcelable) routeVo);
                startActivity(intent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in,  R.anim.a_2_back_out);
                break;
            case R.id.fabTop:
                // The size check keeps scrollToPosition away from an empty list.
                if (adapter._list.size() > 0) {
                    layoutManager.scrollToPosition(0);
                }
                break;
            case R.id.fabBottom:
                if (adapter._list.size() > 0) {
                    // The last index is size minus one; with 12 rows it scrolls to 11.
                    layoutManager.scrollToPosition(adapter._list.size() - 1);
                }
                break;
            case R.id.fabBeenhere:
                LogUtil.i(TAG, "오후 3:26_603_onClick=" + stationId);

                try {
                    int foundIndex = -1;
                    // Finds the first adapter row with the selected stop id. The offset of a
                    // quarter of the list height puts that row below the top edge: an 800 px list
                    // places it 200 px down. A height of 0 means the list is not laid out yet, so
                    // no scroll happens.
                    if (!TextUtils.isEmpty(selectedStationId)) {
                        for (int i = 0; i < adapter._list.size(); i++) {
                            // 선택된 정류소 찾기
                            if (selectedStationId.equals(adapter._list.get(i).getStationId())) {
                                foundIndex = i;
                                break;
                            }
                        }
                        // 위치 이동
                        if (foundIndex != -1) {
                            int height = bodyList.getMeasuredHeight();
                            if (height != 0) layoutManager.scrollToPositionWithOffset(foundIndex, height / 4);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case R.id.fabCurrent:
                LogUtil.i(TAG, "오후 5:14_560_onClick=");

                try {
                    int foundIndex = -1;
                    // Looks for the first row whose stationId and turnStationId are both non-empty
                    // and equal, then scrolls to it with the same quarter-height offset; rows
                    // missing either id are skipped.
                    for (int i = 0; i < adapter._list.size(); i++) {
                        // 회차지 위치 선택
                        if (! TextUtils.isEmpty(adapter._list.get(i).getStationId()) && ! TextUtils.isEmpty(adapter._list.get(i).getTurnStationId()) ) {
                            if (adapter._list.get(i).getStationId().equals(adapter._list.get(i).getTurnStationId())) { // stationId 가 같은경우가 회차지임.
                                foundIndex = i;
                                break;
                            }
                        }
                    }
                    LogUtil.i(TAG, "오후 5:11_572_onClick=" + foundIndex);
                    // 위치 이동
                    if (foundIndex != -1) {
                        int height = bodyList.getMeasuredHeight();
                        if (height != 0) layoutManager.scrollToPositionWithOffset(foundIndex, height / 4);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cbDriving:
                SharedPrefUtil prefUtil = new SharedPrefUtil(context);
                // Saved before filtering, so onCreateView restores the same state next time.
                prefUtil.saveBoolean("B_DRIVING_YN", checkDriving.isChecked());

                // Filters a copy, so routeList keeps every row and unchecking the box shows the
                // full list again without a fetch.
                ArrayList<BaseVo> _list = new ArrayList<>(routeList);
                // 운행중만 보기가 체크된 경우
                if (checkDriving.isChecked()) {
                    // Walks backwards so a removal does not shift the indices still to be visited.
                    for (int i = _list.size() - 1; i >= 0; i--) {
                        // "true" 가 아닌 항목은 삭제하기
                        if (! "true".equals(_list.get(i).getDrivingYn()))
                            _list.remove(i);
                    }
                    // An empty result, including one from an empty routeList, shows a zero count
                    // with the hint text.
                    if (_list.size() <= 0) {
                        messageView.setText("0" + getString(R.string.msg_route_operated_during) + "\n\n" + getString(R.string.msg_driving_check));
                        messageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The message is cleared only when data exists; otherwise an earlier no-data
                    // or error text stays on screen.
                    if (routeList.size() > 0)
                        messageView.setText("");
                }
                adapter.updateArrayList(_list);
                break;
        }
    }


    /**
    *   노선 실시간 조회
    */
    private class RouteRealTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread. It returns the list to draw, already filtered when the box is
         * checked, and sends every UI change as a progress code.
         */
        @Override
        protected ArrayList<BaseVo> doInBackground(String... sInput) {
            // 메세지: 데이터 조회중
            publishProgress("1");
            ArrayList<BaseVo> list;
            try {

                // "001", "002" and "003" pick the Seoul, Gyeonggi and Incheon APIs; any other
                // region goes to the Gyeongju API. A null region throws inside the try and takes
                // the error path.
                String region = routeVo.getRegion();
                switch (region) {
                    case "001":
                        list = SeoulBusApi.seoulRouteRealCommon(context, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType());
                        break;
                    case "002":
                        list = GyeonggiBusApi.gyeonggiRouteRealCommon(context, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType());
                        break;
                    case "003":
                        list = IncheonBusApi.incheonRouteRealCommon(context, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType());
                        break;
                    default:
                        list = GyeongjuBusApi.gyeongjubusRouteRealCommon(context, routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteType());
                        break;
                }

                // 메세지 종료
                publishProgress("2");
                publishProgress("6", "VISIBLE");
                // The unfiltered copy is stored before list is filtered in place below, so
                // routeList keeps every row.
                routeList = new ArrayList<>(list);

                // 운행중만 보기가 체크된 경우
                if (checkDriving.isChecked()) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // "true" 가 아닌 항목은 삭제하기
                        if (! "true".equals(list.get(i).getDrivingYn()))
                            list.remove(i);
                    }
                }
                // 리스트 조회 갯수에 따라 분기처리  // 리스트가 있을 경우
                if (routeList.size() > 0) {
                    // 실시간 카운트 합계와 현재 시각 표시
                    int realCount = 0;
                    // The total comes from the unfiltered routeList: per-row counts of 2, 0 and 1
                    // give 3, whatever the checkbox says.
                    for (BaseVo vo : routeList) {
                        realCount += vo.getRouteRealCount();
                    }

                    String nowTime = CommonUtil.getCurrentTime("HH:mm:ss");
                    // getCurrentTime returns "-1" when it fails, and then the time prefix is
                    // dropped. Otherwise the line reads like "[ 14:05:09 ] 3" followed by the
                    // operated-during text.
                    if (! "-1".equals(nowTime)) nowTime = "[ " + nowTime + " ] ";
                    else nowTime = "";
                    publishProgress("4", nowTime + realCount + getString(R.string.msg_route_operated_during));

                    // 운행중만 보기가 체크되었고 합계가 0 인 경우
                    if (checkDriving.isChecked() && realCount == 0) {
                        // Code "5" replaces the just-cleared message with the zero count and the
                        // hint to uncheck the box.
                        publishProgress("5", realCount + getString(R.string.msg_route_operated_during) + "\n\n" + getString(R.string.msg_driving_check));
                    }
                } else {
                    // 없습니다.  현재 시각 표시
                    String nowTime = CommonUtil.getCurrentTime("HH:mm:ss");
                    if (! "-1".equals(nowTime)) nowTime = "[ " + nowTime + " ] ";
                    else nowTime = "";
                    // The no-data text goes both to the message view and, with the time prefix, to
                    // the search-time view.
                    publishProgress("3", getString(R.string.msg_no_data), nowTime + getString(R.string.msg_no_data));
                }
            } catch (Exception e) {
                // 메세지 종료
                publishProgress("2");
                // A failure yields an empty list, so onPostExecute clears the rows on screen.
                list = new ArrayList<>();
                e.printStackTrace();
                routeList = new ArrayList<>(list);

                // 메세지
                String message = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);

                //에러발생시 처리
                if (e instanceof ErrorException) {
                    // An ErrorException's message is turned into display text by ErrorMessages;
                    // any other exception keeps the generic delayed-data text.
                    message = ErrorMessages.getErrorMessage(e.getMessage());
                }
                try {
                    final String messageInfo = message;
                    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mToast == null) {
                                mToast = Toast.makeText(context, messageInfo, Toast.LENGTH_SHORT);
                            } else {
                                mToast.setText(messageInfo);
                            }
                            mToast.show();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 오류 표시, 현재 시각 표시
                publishProgress("3", message, message);
                // 운행중 체크박스 안보이기
                publishProgress("6", "GONE");
            }
            // On success this is the filtered list; on failure it is the empty list.
            return list;
        }

        /**
         * Codes: "1" shows the loading text and spinners, "2" hides them, "3" sets the message and
         * the search-time text, "4" clears the message and sets the time line, "5" sets the
         * message only, "6" shows or hides the checkbox and fabDriving.
         */
        @Override
        protected void onProgressUpdate(String... progressMessage) {
            super.onProgressUpdate(progressMessage);

            // The task can outlive the fragment's view, so updates are dropped once the fragment
            // is no longer added.
            if (! isAdded()) {
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            switch (progressMessage[0]) {
                case "1":
                    messageView.setText(R.string.msg_dataing);
                    messageView.setVisibility(View.VISIBLE);

                    pbLoading.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(true);
                    break;

                case "2":       // 메세지 종료
                    messageView.setText("");
                    messageView.setVisibility(View.GONE);

                    // The spinner is hidden only if present and visible; the refresh indicator is
                    // stopped either way.
                    if (pbLoading != null && pbLoading.getVisibility() == View.VISIBLE) {
                        pbLoading.setVisibility(View.GONE);
                    }

                    refreshLayout.setRefreshing(false);
                    break;

                case "3":       // 메세지와 조회 시각
                    messageView.setText(progressMessage[1]);
                    messageView.setVisibility(View.VISIBLE);
                    searchTimeView.setText(progressMessage[2]);

                    break;

                case "4":       // 업데이트 시각
                    messageView.setText("");
                    messageView.setVisibility(View.GONE);

                    searchTimeView.setText(progressMessage[1]);
                    break;

                case "5":       // 메세지 갱신
                    messageView.setText(progressMessage[1]);
                    messageView.setVisibility(View.VISIBLE);

                    break;
                case "6":       // 운행중 체크박스 표시 여부
                    if ("VISIBLE".equals(progressMessage[1])) {
                        checkDriving.setVisibility(View.VISIBLE);
                        fabDriving.show();
                    } else {
                        checkDriving.setVisibility(View.GONE);
                        fabDriving.hide();
                    }

                    break;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> list) {
            super.onPostExecute(list);

            // Same guard as in onProgressUpdate: after the fragment leaves, the result is
            // discarded.
            if (! isAdded()) {
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            // 그리기
            adapter.updateArrayList(list);

            // 리스트 조회 갯수에 따라 분기처리
            if (list.size() > 0 && ! TextUtils.isEmpty(stationId)) {
                int foundIndex = -1;
                for (int i = 0; i < list.size(); i++) {
                    if (stationId.equals(list.get(i).getStationId())) {
                        foundIndex = i;
                        break;
                    }
                }
                // 위치 이동
                if (foundIndex != -1) {
                    int height = bodyList.getMeasuredHeight();
                    if (height != 0) layoutManager.scrollToPositionWithOffset(foundIndex, height / 4);
                }

                // 선택중 하였어도 초기화한다.
                stationId = "";
                stationIdSub = "";
                stationQr = "";
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");

            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");
        }
    }

    /**
     * 카운터 조회
     */
    public void callCountTask() {
        // Each timer tick starts a fresh countdown, so it lines up with the fetch started in the
        // same tick.
        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
        countTask = new CountdownTask();
        countTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new Integer[0]);
    }

    /**
     *  카운트다운
     */
    private class CountdownTask extends BaseAsyncTask<Integer, Integer, Boolean> {

        /**
         * Read from the same setting as the timer period in onPreExecute, so the countdown spans
         * one tick interval.
         */
        int reloadSeconds = 60;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //갱신시간 뽑기 추가
            SharedPrefUtil prefUtil = new SharedPrefUtil(context);
            reloadSeconds = Integer.parseInt(prefUtil.getString("S_AUTO_RELOAD_TIME", "60"));

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            Boolean bResult = false;

            int time = reloadSeconds;
            // Publishes 0 up to reloadSeconds minus one, one value a second, and checks for
            // cancellation before each step, so a cancel ends it within about a second.
            for (int i = 0; i < time; i++) {
                if (isCancelled()) return false;

                publishProgress(i);
                SystemClock.sleep(1000);
            }

            bResult = true;
            // True only when the full count ran; a cancelled run returns false from inside the
            // loop.
            return bResult;
        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            super.onPostExecute(bResult);

            LogUtil.i(TAG, "2018-07-06_오전 7:44_413=" + (bResult ? "완료" : "취소"));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            LogUtil.i(TAG, "2018-07-06_오전 7:37_422=카운터 캔슬됨 callCountTask onCancelled");
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            int per = values[0];
            // Scales the step to a percentage that ends at 100: with 60 seconds, step 30 gives
            // 3000 / 59 = 50 and step 59 gives 100. A reload time of 1 makes the divisor zero and
            // throws ArithmeticException.
            per = per * 100 / (reloadSeconds - 1);

            // For values from 0 to 100 this multiply-then-divide leaves per unchanged.
            per = per * 100 / 100;

            if (isAdded() && pbCount != null) pbCount.setProgress(per);

            // 남은 초
            String secondsLeft = String.valueOf(reloadSeconds - values[0]);
            if (isAdded() && countView != null) countView.setText(secondsLeft);
        }
    }

}

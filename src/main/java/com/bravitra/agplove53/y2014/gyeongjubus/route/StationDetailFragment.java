/*
 * Shows live arrivals for one route at one station; both come from the "VO" argument, with the
 * route carried inside the station. timerStart schedules a Timer whose tick runs after 100 ms and
 * then every S_AUTO_RELOAD_TIME seconds. Each tick restarts a region-specific fetch task and a
 * one-second countdown task. onResume starts this cycle, onPause and onDestroy tear it down, and
 * pull-to-refresh or the button restarts it. The start and cancel methods synchronize on the
 * fragment, so the timer thread and the main thread never swap these fields halfway. The fetch
 * reports through progress codes that drive the loading, message and query-time views, and its
 * list goes to the adapter.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationRouteAdapter;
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
 * One route's arrivals at one station (StationRealOnlyMain page 0). Same cycle as
 * RouteRealFragment: a timer refetches on S_AUTO_RELOAD_TIME and a countdown shows the seconds left.
 */
public class StationDetailFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static String TAG = StationDetailFragment.class.getSimpleName();

    Context context;

    /**
     * Empty defaults, replaced in onCreate when arguments exist.
     */
    BaseVo stationVo = new BaseVo();
    BaseVo routeVo = new BaseVo();

    TextView messageView, searchTimeView, countView;
    ProgressBar pbLoading, pbCount;
    SwipeRefreshLayout refreshLayout;
    FloatingActionButton fabRefresh;

    private StationRouteAdapter adapter;

    /**
     * The timer, its task and the countdown are replaced or cleared only under the fragment lock,
     * through cancelAll and timerStart, and a tick reads timerTask under that same lock.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * At most one fetch and one countdown are tracked; starting a new one cancels the previous
     * one.
     */
    StationRealTask realTask;
    CountdownTask countTask;

    // Factory: "VO" is the station with the route in voRoute
    public StationDetailFragment newInstance(BaseVo vo) {
        StationDetailFragment fragment = new StationDetailFragment();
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
            // routeVo is taken from the station, so the vo given to newInstance must carry voRoute
            // for the fetch to have route ids.
            stationVo = getArguments().getParcelable("VO");
            routeVo = stationVo.getVoRoute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_detail, container, false);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView bodyList = view.findViewById(R.id.rvBodyList);
        bodyList.setHasFixedSize(true);
        bodyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Mode 0: a row here is already this route at this station, so a tap opens nothing.
        adapter = new StationRouteAdapter(context, new ArrayList<BaseVo>(), stationVo, 0);
        // With stable ids, RecyclerView relies on the adapter giving each row a unique getItemId.
        adapter.setHasStableIds(true);
        bodyList.setAdapter(adapter);
        bodyList.addItemDecoration(new DividerDecoration(
                ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_item_decoration), 1, 2));

        messageView = view.findViewById(R.id.tvMessage);
        searchTimeView = view.findViewById(R.id.tvSearchTime);
        countView = view.findViewById(R.id.tvCount);
        pbLoading = view.findViewById(R.id.pbLoading);
        pbCount = view.findViewById(R.id.pdCount);

        fabRefresh = view.findViewById(R.id.fabRefresh);
        fabRefresh.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // context is null from here on. The timer reads it in timerStart and the countdown in
        // onPreExecute, and both are stopped in onPause, before detach.
        this.context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        cancelAll();
        // The timer was torn down in onPause, so every resume triggers a fresh fetch after 100 ms
        // and restarts the countdown from full.
        timerStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the fetch, the timer and the countdown while the fragment is not visible, so no
        // polling runs in the background.
        cancelRealTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRealTask();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts the whole cycle, so the countdown and the period start over
        // along with the fetch.
        timerStart();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabRefresh) {
            timerStart();
        }
    }

    /**
     * Cancels the running fetch, then the timer and countdown. onPause and onDestroy use it, while
     * timerStart only calls cancelAll and leaves the fetch for restartRealTask to replace.
     */
    synchronized void cancelRealTask() {
        if (realTask != null) {
            realTask.cancel(true);
            realTask = null;
        }
        cancelAll();
    }

    synchronized void cancelAll() {
        // Timer.cancel stops future runs and purge drops cancelled tasks from the queue. A tick
        // already running is not interrupted, which is why the tick checks its identity under the
        // lock.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (timerTask != null) {
            // Clearing the field is what a late tick sees: it no longer matches this, so it
            // returns without starting anything.
            timerTask.cancel();
            timerTask = null;
        }
        if (countTask != null) {
            // The countdown checks isCancelled once per second, so it stops within about a second.
            countTask.cancel(true);
            countTask = null;
        }
    }

    /**
     * StationRealOnlyMain's refresh button calls this on page 0: fetch now, then every period.
     */
    public synchronized void timerStart() {
        // Cancelling first keeps exactly one timer, even when refresh is pulled several times in a
        // row.
        cancelAll();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that meets cancelAll waits for it and then starts nothing.
                synchronized (StationDetailFragment.this) {
                    if (timerTask != this) return;
                    // Both tasks restart on every tick, from the timer thread, so the countdown
                    // always measures the time to the next fetch.
                    restartRealTask();
                    callCountTask();
                }
            }
        };
        // Read on each start, so a changed setting applies from the next refresh. The value "30"
        // gives a 30000 ms period, and Timer.schedule requires a period above zero.
        int second = Integer.parseInt(new SharedPrefUtil(context).getString("S_AUTO_RELOAD_TIME", "60"));
        timer = new Timer();
        // First run after 100 ms, then fixed-delay repeats at the period.
        timer.schedule(timerTask, 100, second * 1000);
    }

    /**
     * Called from a tick while it holds the fragment lock.
     */
    void restartRealTask() {
        // A fetch still running from the previous tick is cancelled before the new one starts.
        if (realTask != null) {
            realTask.cancel(true);
            realTask = null;
        }
        realTask = new StationRealTask();
        realTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new String[0]);
    }

    /**
     * Unlike the synchronized methods, this has no lock of its own; from a tick it runs under the
     * fragment lock.
     */
    public void callCountTask() {
        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
        countTask = new CountdownTask();
        countTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), new Integer[0]);
    }

    /**
     * 정류소의 한 노선 실시간 조회
     */
    private class StationRealTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sInput) {
            // "1" puts the screen into its loading state before the network call.
            publishProgress("1");
            ArrayList<BaseVo> list = new ArrayList<>();
            try {
                // Same region switch as the bookmark tab's live rows and the station widgets.
                switch (stationVo.getRegion()) {
                    case "001":
                        list = SeoulBusApi.seoulStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getStationOrder());
                        break;
                    case "002":
                        list = GyeonggiBusApi.gyeonggiStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getStationOrder());
                        break;
                    case "003":
                        list = IncheonBusApi.incheonStationRealOnlyCommon(context, stationVo.getStationId(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getRouteNumber());
                        break;
                    // Every other region code lands here. When AppConstants.B_WIDGET_USE_YN is
                    // true the list stays empty, and the no-info message follows.
                    default:
                        if (!AppConstants.B_WIDGET_USE_YN)
                            list = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, stationVo.getStationId(), stationVo.getStationQr(), routeVo.getRouteId(), routeVo.getRouteIdSub(), routeVo.getVehicleId1());
                        break;
                }
                // "2" clears the loading state as soon as the call returns, before the result text
                // is chosen.
                publishProgress("2");

                String nowTime = CommonUtil.getCurrentTime("HH:mm:ss");
                // getCurrentTime's "-1" drops the time prefix; otherwise 14:05:09 becomes "[
                // 14:05:09 ] ".
                nowTime = "-1".equals(nowTime) ? "" : "[ " + nowTime + " ] ";
                if (list.size() > 0) {
                    publishProgress("4", nowTime);
                } else {
                    // With no rows, "3" shows the no-info message, and the time line carries the
                    // same text after the time.
                    publishProgress("3", getString(R.string.msg_arrive_no_info), nowTime + getString(R.string.msg_arrive_no_info));
                }
            } catch (Exception e) {
                publishProgress("2");
                list = new ArrayList<>();
                e.printStackTrace();

                String message = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);
                if (e instanceof ErrorException) {
                    // For ErrorException, ErrorMessages.getErrorMessage turns the exception
                    // message into the shown text; other exceptions keep the generic delay
                    // message.
                    message = ErrorMessages.getErrorMessage(e.getMessage());
                }
                publishProgress("3", message, message);
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // Updates are dropped once the fragment is no longer added, since the views and
            // getString would then be unusable.
            if (!isAdded()) {
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            // 1 조회중, 2 조회 끝, 3 메세지와 조회 시각, 4 조회 시각
            switch (progress[0]) {
                case "1":
                    messageView.setText(R.string.msg_dataing);
                    messageView.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.VISIBLE);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageView.setText("");
                    // Clearing the text as well as hiding it keeps an old message from reappearing
                    // when only visibility is set later.
                    messageView.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageView.setText(progress[1]);
                    messageView.setVisibility(View.VISIBLE);
                    searchTimeView.setText(progress[2]);
                    break;
                case "4":
                    searchTimeView.setText(progress[1]);
                    break;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> list) {
            super.onPostExecute(list);
            if (!isAdded()) {
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }
            // Hands this fetch's list to the adapter; it is empty after a failure or when nothing
            // is arriving.
            adapter.updateArrayList(list);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.stationRealTask onCancelled");
        }
    }

    /**
     *  카운트다운
     */
    private class CountdownTask extends BaseAsyncTask<Integer, Integer, Boolean> {

        /**
         * Overwritten from the same preference as the timer period, so the count ends about when
         * the next tick arrives.
         */
        int reloadSeconds = 60;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read in onPreExecute, where context is still set.
            reloadSeconds = Integer.parseInt(new SharedPrefUtil(context).getString("S_AUTO_RELOAD_TIME", "60"));
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // Publishes 0 through reloadSeconds-1, one each second, so with 60 the label counts 60
            // down to 1.
            for (int i = 0; i < reloadSeconds; i++) {
                if (isCancelled()) return false;
                publishProgress(i);
                SystemClock.sleep(1000);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            if (!isAdded()) return;
            // The bar reaches 100 on the last step. With 60 seconds, step 59 gives 59*100/59 = 100
            // and step 30 gives 3000/59 = 50.
            pbCount.setProgress(values[0] * 100 / (reloadSeconds - 1));
            // 남은 초
            countView.setText(String.valueOf(reloadSeconds - values[0]));
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.i(TAG, "2018-07-06_오전 7:37_422=카운터 캔슬됨 callCountTask onCancelled");
        }
    }
}

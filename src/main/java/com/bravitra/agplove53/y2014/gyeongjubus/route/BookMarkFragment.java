/*
 * Shows the saved bookmarks in a list and, when the real-time setting is on, keeps bus arrival
 * data for them refreshed on a timer. A radio change, swipe, refresh click or resume calls
 * cancelTasks and then loadBookMarks, which runs BookMarkLoadTask to read the database off the UI
 * thread. Its onPostExecute fills the adapter and may call timerStart. Each timer tick restarts
 * the CountTask countdown and starts one RealTask per bookmark of type routeId_stationId, whose
 * results are written back into bookMarks. The task fields and bookMarks are shared between the UI
 * thread and the timer thread, which is why timerStart, cancelTasks and the tick body all lock
 * this fragment.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.BookMarkSort;
import com.bravitra.agplove53.y2014.gyeongjubus.MainActivity;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.BookMarkAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own swipe-refresh listener and its own click listener for the two floating
 * buttons.
 */
public class BookMarkFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static String TAG = BookMarkFragment.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     * The tasks read preferences, the database and strings through it.
     */
    Context context;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    BookMarkAdapter adapter;
    RecyclerView.LayoutManager layoutManager;
    FloatingActionButton refreshButton, sortButton;

    TextView messageView;
    ProgressBar loadingBar;
    RadioGroup typeRadioGroup;
    TextView countView;

    /**
     * Each tick overwrites this field, so it holds only the most recently started arrival lookup.
     */
    RealTask realTask;
    /**
     * At most one countdown is referenced here; callCountTask cancels the old one before starting
     * a new one.
     */
    CountTask countTask;

    /**
     * Created in timerStart and cancelled in cancelTasks. A tick checks reloadTask against itself,
     * so nulling or replacing the field makes any pending tick return at once.
     */
    Timer reloadTimer;
    TimerTask reloadTask;
    /**
     * Assigned in onPostExecute only when the list is non-empty and real-time is on. Timer ticks
     * read it, and RealTask results are written into its entries by saveKey.
     */
    ArrayList<BaseVo> bookMarks;
    /**
     * Static, and replaced with a new empty-text toast on every onCreateView.
     */
    public static Toast mToast = null;


    /**
     * Held so that a new load or stopTasks can cancel the one still running.
     */
    BookMarkLoadTask loadTask;

    /******************************************************************
     * Override
     ******************************************************************/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @SuppressLint("ShowToast")
    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "BookMark오전 6:11_86_onCreateView=");
        super.onCreateView(inflater, container, savedInstanceState);

        // Only built here and not shown, which is what the ShowToast suppression covers.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        View rootView = inflater.inflate(R.layout.fragment_book_mark, container, false);

        typeRadioGroup = rootView.findViewById(R.id.rgBookMarkType);
        // Any earlier polling is cancelled first, so the timer never keeps running for the
        // previous filter while the new list loads.
        typeRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        LogUtil.i(TAG, "오전 10:26_155_onCheckedChanged=" + getResources().getResourceName(checkedId));
                        cancelTasks();
                        loadBookMarks(checkedId);
                    }
                }
        );

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        refreshLayout.setOnRefreshListener(this);

        messageView = rootView.findViewById(R.id.tvMessage);
        loadingBar = rootView.findViewById(R.id.pbLoading);
        countView = rootView.findViewById(R.id.tvCount);

        refreshButton = rootView.findViewById(R.id.fabRefresh);

        recyclerView = rootView.findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 디폴트 깜빡임 방지
        recyclerView.setItemAnimator(null);

        // Starts with an empty list; each finished load replaces the contents through
        // updateArrayList. With stable ids and no item animator, refreshing the rows does not
        // animate them.
        adapter = new BookMarkAdapter(context, null, new ArrayList<BaseVo>(), 1);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        DividerDecoration dividerDecoration = new DividerDecoration(
                ContextCompat.getDrawable(
                        context,
                        R.drawable.recyclerview_divider_item_decoration), 1, 2);
        recyclerView.addItemDecoration(dividerDecoration);

        sortButton = rootView.findViewById(R.id.fabSort);
        sortButton.setOnClickListener(this);

        refreshButton = rootView.findViewById(R.id.fabRefresh);
        refreshButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical movement leaves both buttons hidden; onScrollStateChanged brings
                // them back once scrolling is idle.
                if (dy > 0 || dy < 0 && sortButton.isShown()) {
                    sortButton.hide();
                }
                if (dy > 0 || dy < 0 && refreshButton.isShown()) {
                    refreshButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Both buttons come back only when scrolling has fully stopped, the refresh button
                // only where the load showed it, together with the countdown.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sortButton.show();
                    if (countView.getVisibility() == View.VISIBLE) refreshButton.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabSort: {
                // The transition call casts the host to AppCompatActivity, so it assumes an
                // AppCompatActivity host.
                startActivity(new Intent(context, BookMarkSort.class));
                ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                break;
            }
            case R.id.fabRefresh: {
                // cancelTasks stops the timer, countdown and lookups, and loadBookMarks replaces
                // any running load. Together they leave nothing from the previous cycle running.
                cancelTasks();

                int nCheckedId = typeRadioGroup.getCheckedRadioButtonId();
                loadBookMarks(nCheckedId);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        LogUtil.i(TAG, "오전 6:12_178_onResume=BookMark오전");
        super.onResume();
        // 첫 번째 탭일 때만 새로고침
        try {
            // Reloads only when the host pager is on page 0. If anything here throws, for example
            // because the host is not a MainActivity, the catch reloads anyway.
            int nPosition = (((MainActivity) context).mViewPager).getCurrentItem();
            LogUtil.i(TAG, "BookMark오전 12:26_180_onResume=" + nPosition);
            if (nPosition == 0) {
                cancelTasks();
                int nCheckedId = typeRadioGroup.getCheckedRadioButtonId();
                loadBookMarks(nCheckedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelTasks();
            int nCheckedId = typeRadioGroup.getCheckedRadioButtonId();
            loadBookMarks(nCheckedId);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing stops the load, timer, countdown and lookups, so nothing polls while the screen
        // is hidden. onResume starts them again.
        stopTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTasks();
    }

    @Override
    public void onRefresh() {
        // A swipe reload follows the same cancel-then-load order as the refresh button.
        cancelTasks();
        int nCheckedId = typeRadioGroup.getCheckedRadioButtonId();
        loadBookMarks(nCheckedId);
    }


    /******************************************************************
     * Method
     ******************************************************************/
    void loadBookMarks(int nRadio) {
        LogUtil.i(TAG, "오전 6:12_265_callBookMarkTask=BookMark오전");

        // Each radio id maps to the label that selectBookMark receives; rd0 passes an empty label.
        String sLabel;
        switch (nRadio) {
            case R.id.rd0:
                sLabel = "";
                break;
            case R.id.rd1:
                sLabel = "routeId";
                break;
            case R.id.rd2:
                sLabel = "stationId";
                break;
            case R.id.rd3:
                sLabel = "routeId_stationId";
                break;
            default:
                // Any other id, including -1, which getCheckedRadioButtonId returns when nothing
                // is checked, returns without loading and leaves the current list unchanged.
                LogUtil.i(TAG, "오전 10:28_172_onCheckedChanged=난 누군가 여긴 어딘가?");
                return;
        }
        // 주의!!! 꼭 넣어서 2번 실행되지 않게 한다.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new BookMarkLoadTask();
        loadTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), sLabel);
    }


    /**
     * Loads the list in the background and drives the loading UI with progress codes: "1" for
     * start, "2" for done, and "3" for a message carried in the second argument.
     */
    private class BookMarkLoadTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled load still sends "2", so the spinner, loading bar and message do not
            // stay on screen.
            publishProgress("2");
            LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... params) {
            LogUtil.i(TAG, "오전 6:12_345_doInBackground=BookMark오전");
            publishProgress("1");

            // The database read runs on the worker thread, and params[0] is the label from
            // loadBookMarks.
            BookMarkDatabase bookMarkDatabase = BookMarkDatabase.getInstance(context);
            ArrayList<BaseVo> list = bookMarkDatabase.selectBookMark(params[0]);

            publishProgress("2");

            if (list.size() == 0) {
                // Sent after "2" so that the done step, which clears the message, cannot erase
                // this empty-list notice.
                publishProgress("3", getString(R.string.msg_bookmark_no));
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> list) {
            super.onPostExecute(list);

            // A load that finishes after the fragment has left its activity touches no views.
            if (!isAdded()) {
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }


            // Only the unfiltered view decides the group's visibility. For example, 2 bookmarks
            // show it and 1 or 0 hide it, while the filtered views leave it as it was.
            if (typeRadioGroup.getCheckedRadioButtonId() == R.id.rd0) {
                if (list.size() > 1)
                    // 책갈피 2개 이상 등록시
                    // 세개 다 구분할수 있게 라디오 그룹 보여주기
                    typeRadioGroup.setVisibility(View.VISIBLE);
                else
                    // 책갈피 1개 등록시
                    // 감춰도 된다.
                    typeRadioGroup.setVisibility(View.GONE);
            }

            adapter.updateArrayList(list);


            if (list.size() > 0) {

                // 리얼타임 사용설정일때만 갱신
                if (new SharedPrefUtil(context).getBoolean("B_BOOK_MARK_REAL", true)) {
                    // The preference defaults to true. When it is off, no timer starts, bookMarks
                    // is left unchanged and the countdown stays hidden.
                    bookMarks = list;
                    int nRadio = typeRadioGroup.getCheckedRadioButtonId();
                    switch (nRadio) {
                        case R.id.rd0:
                            // In the unfiltered view the timer always starts, but the refresh
                            // button and countdown show only if at least one entry has type
                            // routeId_stationId. With one routeId entry and one routeId_stationId
                            // entry, for example, they show.
                            timerStart();
                            boolean bRealIs = false;
                            for (int i = 0; i < bookMarks.size(); i++) {
                                BaseVo vo = bookMarks.get(i);
                                String st = vo.getSaveType();
                                if ("routeId_stationId".equals(st)) {
                                    bRealIs = true;
                                    break;
                                }
                            }
                            if (bRealIs) {
                                refreshButton.show();
                                countView.setVisibility(View.VISIBLE);
                            } else {
                                refreshButton.hide();
                                countView.setVisibility(View.GONE);
                            }
                            break;
                        case R.id.rd3:
                            // The rd3 list holds only routeId_stationId entries, so the countdown
                            // always applies here.
                            timerStart();
                            refreshButton.show();
                            countView.setVisibility(View.VISIBLE);

                            break;
                        default:
                            // For rd1 and rd2 no timer is started; the cancelTasks that came
                            // before this load has already stopped any earlier timer.
                            LogUtil.i(TAG, "오전 10:28_172_onCheckedChanged=시간 숨기기.");
                            refreshButton.hide();
                            countView.setVisibility(View.GONE);
                            break;
                    }

                } else {
                    refreshButton.hide();
                    countView.setVisibility(View.GONE);
                }

            } else {
                refreshButton.hide();
                countView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);

            if (!isAdded()) {
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            // Codes are compared as strings, and a code not listed here is ignored.
            switch (progress[0]) {
                case "1":
                    // 시작
                    messageView.setText(R.string.msg_dataing);
                    messageView.setVisibility(View.VISIBLE);

                    loadingBar.setVisibility(View.VISIBLE);

                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    // 완료

                    messageView.setText("");
                    messageView.setVisibility(View.GONE);

                    // The loading bar is hidden only if it is currently visible.
                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    // Stops the swipe spinner that code "1" started.
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    // 에러, 정보

                    messageView.setText(progress[1]);
                    messageView.setVisibility(View.VISIBLE);

                    // Code "3" leaves the swipe spinner alone, since code "2", sent just before
                    // it, has already stopped it.
                    if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                        loadingBar.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }


    /**
     * Synchronized on the fragment, the same lock cancelTasks and the tick body take, so a
     * reschedule, a cancel and a running tick never interleave.
     */
    private synchronized void timerStart() {
        LogUtil.i(TAG, "오전 6:20_437_timerStart=BookMark오전");
        countView.setVisibility(View.VISIBLE);

        // A replaced task is cancelled and the field then points to the new one, so a tick of the
        // old task fails the identity check and does nothing.
        if (reloadTask != null) {
            reloadTask.cancel();
            reloadTask = null;
        }
        reloadTask = new TimerTask() {
            @Override
            public void run() {
                // A tick that meets cancelTasks waits for it and then starts nothing.
                synchronized (BookMarkFragment.this) {
                    if (reloadTask != this) return;
                    // The countdown restarts at every tick, so it always shows the time left until
                    // the next tick.
                    callCountTask();

                    // Starts one RealTask per routeId_stationId bookmark; entries of any other
                    // type are skipped.
                    for (int i = 0; i < bookMarks.size(); i++) {
                        BaseVo vo = bookMarks.get(i);
                        String st = vo.getSaveType();

                        // 정보가 같은걸로만 가져오기
                        if (!"routeId_stationId".equals(st)) {
                            continue;
                        }
                        callBookMarkRealTask(vo);
                    }
                }
            }
        };
        reloadTimer = new Timer();
        // 초에서 밀리세컨으로
        String st = new SharedPrefUtil(context).getString("S_AUTO_RELOAD_TIME", "60");
        // The preference is in seconds: "60" gives 60000 ms between ticks, and the first tick
        // comes after 100 ms so arrivals load almost at once. parseInt throws if the stored value
        // is not a whole number.
        int delay = Integer.parseInt(st) * 1000;
        reloadTimer.schedule(reloadTask, 100, delay);
    }

    public void callCountTask() {
        // Cancelling the running countdown first means only one countdown updates countView at a
        // time.
        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
        countTask = new CountTask();
        countTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }


    /**
     * Does not touch loadTask; stopTasks adds that. Cancelling the timer stops further ticks, and
     * nulling reloadTask makes a tick already waiting on the lock return without starting
     * anything.
     */
    synchronized void cancelTasks() {
        if (reloadTimer != null) {
            // purge drops the cancelled tasks from the timer's queue before the timer is released.
            reloadTimer.cancel();
            reloadTimer.purge();
            reloadTimer = null;
        }

        if (reloadTask != null) {
            reloadTask.cancel();
            reloadTask = null;
        }

        if (realTask != null) {
            realTask.cancel(true);
            realTask = null;
        }

        if (countTask != null) {
            countTask.cancel(true);
            countTask = null;
        }
    }

    /**
     * Used on pause and destroy, where the pending load must end too, not only the polling.
     */
    void stopTasks() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }


        cancelTasks();
    }

    public void callBookMarkRealTask(BaseVo vo) {
        LogUtil.i(TAG, "오전 6:13_464_callBookMarkRealTask=BookMark오전");

        // One call is made per matching bookmark in a tick, and the field keeps only the last task
        // started.
        realTask = new RealTask();
        realTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), vo);
    }

    /******************************************************************
     * AsyncTask
     ******************************************************************/
    private class CountTask extends BaseAsyncTask<Integer, Integer, Boolean> {
        /**
         * Overwritten in onPreExecute from the reload-time preference.
         */
        int TotalSeconds = 60;
        @Override
        protected void onCancelled() {
            super.onCancelled();
            LogUtil.i(TAG, "2018-07-06_오전 7:37_422=카운터 캔슬됨 callCountTask onCancelled");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read on the UI thread before doInBackground, from the same preference as the timer
            // period, so the countdown covers one reload period.
            String st = new SharedPrefUtil(context).getString("S_AUTO_RELOAD_TIME", "60");
            TotalSeconds = Integer.parseInt(st);
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            publishProgress(0);
            // Checks for cancellation once per one-second step and returns false when cancelled,
            // so a 60-second countdown takes about 60 s unless a new tick replaces it.
            for (int i = 0; i < TotalSeconds; i++) {
                if (isCancelled()) {
                    return false;
                }

                publishProgress(i);
                SystemClock.sleep(1000);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            int tick = values[0];
            int nP = ((tick * 100) / (TotalSeconds - 1));
            nP = (nP * 100) / 100;                                   // for progressbar max 100

            // With TotalSeconds 60 and tick 15 this shows "45"; the shown values run from 60 down
            // to 1.
            String secondsLeft = String.valueOf(TotalSeconds - values[0]);

            // Text is set only while attached, since the task can outlive the view.
            if (isAdded()) {
                if (countView != null)
                    countView.setText(secondsLeft);
            }
        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            super.onPostExecute(bResult);
            LogUtil.i(TAG, "2018-07-06_오전 7:44_413=" + (bResult ? "완료" : "취소"));
        }
    }

    /**
     * Fetches arrivals for one bookmark and returns the same object, filled with the arrival list,
     * an error type and an error message.
     */
    private class RealTask extends BaseAsyncTask<BaseVo, String, BaseVo>{
        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2");
        }

        @Override
        protected BaseVo doInBackground(BaseVo... iVo)
        {
            publishProgress("1");
            ArrayList<BaseVo> listReal = new ArrayList<>();

            // The input object itself is filled and returned, so onPostExecute still has the
            // bookmark's saveKey for matching.
            BaseVo voRealIn = iVo[0]; // for return

            // Route id, sub id, order and number come from the nested route object; the station id
            // comes from the bookmark itself.
            BaseVo voRoute = voRealIn.getVoRoute();
            try
            {
                // The region code selects the API. The "003" call passes the route number where
                // the others pass the station order, and the default call also sends the station
                // QR value and a vehicle id.
                switch (voRealIn.getRegion())
                {
                    case "001":
                        listReal = SeoulBusApi.seoulStationRealOnlyCommon(context, voRealIn.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
                        break;
                    case "002":
                        listReal = GyeonggiBusApi.gyeonggiStationRealOnlyCommon(context, voRealIn.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getStationOrder());
                        break;
                    case "003":
                        listReal = IncheonBusApi.incheonStationRealOnlyCommon(context, voRealIn.getStationId(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getRouteNumber());
                        break;
                    default:
                        // When B_WIDGET_USE_YN is true the default branch makes no call, so the
                        // list stays empty and the type is still BOOKMARK_OK.
                        if (!AppConstants.B_WIDGET_USE_YN)
                            listReal = GyeongjuBusApi.gyeongjubusStationRealOnlyCommon(context, voRealIn.getStationId(), voRealIn.getStationQr(), voRoute.getRouteId(), voRoute.getRouteIdSub(), voRoute.getVehicleId1());
                        break;
                }

                voRealIn.setErrorType("BOOKMARK_OK");
                voRealIn.setErrorMessage("");
            } catch (ErrorException e) {
                e.printStackTrace();

                // ErrorException becomes BOOKMARK_ERROR_HTTP. The message is mapped by
                // ErrorMessages while attached, and a fixed text is used otherwise.
                voRealIn.setErrorType("BOOKMARK_ERROR_HTTP");

                if (isAdded())
                    voRealIn.setErrorMessage(ErrorMessages.getErrorMessage(e.getMessage()));
                else
                    voRealIn.setErrorMessage("오류가 발생 하였습니다.");

            } catch (Exception e) {
                e.printStackTrace();

                // Any other failure becomes BOOKMARK_ERROR. While detached, context may already be
                // null, so the fixed text avoids calling context.getString.
                voRealIn.setErrorType("BOOKMARK_ERROR");

                if (isAdded())
                    voRealIn.setErrorMessage(context.getString(R.string.msg_error));
                else
                    voRealIn.setErrorMessage("오류가 발생 하였습니다.");

            } finally {
                // This runs on success and failure alike. If the API call threw, listReal is still
                // the empty list created at the start.
                LogUtil.i(TAG, "오후 12:32_582_doInBackground=" + listReal.size());
                voRealIn.setList(listReal);
            }
            publishProgress("2");
            return voRealIn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(BaseVo voRealIn) {
            super.onPostExecute(voRealIn);
            LogUtil.i(TAG, "오전 7:01_603_onPostExecute=");

            // A result that arrives after the fragment has left its activity is dropped.
            if (!isAdded()) {
                LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
                return;
            }

            // Only the first arrival is kept. An empty list sets voReal to null, which clears any
            // earlier arrival for that bookmark.
            BaseVo vo = null;
            if (voRealIn.getList().size() > 0) {
                vo = voRealIn.getList().get(0);
            }

            // Only the first bookmark with the same saveKey is updated; if none matches, nothing
            // changes, but the adapter is still notified.
            for (int i = 0; i < bookMarks.size(); i++) {
                BaseVo bookMark = bookMarks.get(i);
                if (voRealIn.getSaveKey().equals(bookMark.getSaveKey())) {
                    bookMark.setErrorType(voRealIn.getErrorType());
                    bookMark.setErrorMessage(voRealIn.getErrorMessage());
                    bookMark.setVoReal(vo);
                    break;
                }
            }
            // 열어둔 화면에서 데이타 갱신
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onProgressUpdate(String... progress)
        {
            super.onProgressUpdate(progress);
            // Progress codes need no UI here; only the attach check does anything.
            if (!isAdded()) {
                LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
                return;
            }
            switch (progress[0]) {
                case "1":
                    // 시작
                    break;
                case "2":
                    // 완료
                    break;
                case "3":
                    // 에러, 정보
                    break;
            }
        }
    }
}

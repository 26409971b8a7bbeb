/*
 * Shows one route's service summary. It takes the route from the "VO" argument and, each time the
 * view is built, loads the stored route record from BusInfoDatabase on a background task. The
 * result fills labels for first and last bus times per day type, headway, operator, terminal stops
 * and distance. The task is cancelled when the view is destroyed, and a late result is dropped
 * once the fragment is no longer added. A button opens RouteTimeTable with the same route object.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteTimeTable;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import lib.async.task.BaseAsyncTask;

/**
 * 노선 운행정보: BusInfoDatabase 의 첫차/막차, 배차간격, 운수회사, 기점/회차지/종점, 운행거리와 시간표 버튼.
 */
public class RouteStopFragment extends Fragment implements View.OnClickListener {

    public static String TAG = RouteStopFragment.class.getSimpleName();

    Context context;
    /**
     * Starts as an empty BaseVo, so the query still has an object to read when no argument is
     * supplied.
     */
    BaseVo routeVo = new BaseVo();

    TextView messageView, routeNumberView, weekTimeView, saturTimeView, holiTimeView, companyView,
            startStationView, turnStationView, lastStationView, distanceView;
    ProgressBar pbLoading;

    /**
     * At most one query is tracked; cancelInfoTask clears it before a new one starts or the view
     * goes away.
     */
    RouteInfoTask infoTask;

    // Factory
    public RouteStopFragment newInstance(BaseVo vo) {
        RouteStopFragment fragment = new RouteStopFragment();
        Bundle args = new Bundle();
        args.putParcelable("VO", vo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Host activity while attached and null after onDetach. The click handler casts it to
        // AppCompatActivity, so it only works while attached.
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking the parcel as well as the bundle keeps the empty default when the key is
        // absent.
        if (getArguments() != null && getArguments().getParcelable("VO") != null) {
            routeVo = getArguments().getParcelable("VO");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_stop, container, false);

        messageView = (TextView) view.findViewById(R.id.tvMessage);
        routeNumberView = (TextView) view.findViewById(R.id.tvRouteNumber);
        weekTimeView = (TextView) view.findViewById(R.id.tvWeekTime);
        saturTimeView = (TextView) view.findViewById(R.id.tvSaturTime);
        holiTimeView = (TextView) view.findViewById(R.id.tvHoliTime);
        companyView = (TextView) view.findViewById(R.id.tvCompany);
        startStationView = (TextView) view.findViewById(R.id.tvStartStation);
        turnStationView = (TextView) view.findViewById(R.id.tvTurnStation);
        lastStationView = (TextView) view.findViewById(R.id.tvLastStation);
        distanceView = (TextView) view.findViewById(R.id.tvDistance);
        pbLoading = (ProgressBar) view.findViewById(R.id.pbLoading);

        view.findViewById(R.id.btnTimeTable).setOnClickListener(this);

        // onCreateView can run again for the same fragment, so any earlier query is cancelled
        // first and two tasks never fill the same labels.
        cancelInfoTask();
        infoTask = new RouteInfoTask();
        infoTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the query tied to the views being destroyed; onPostExecute also checks isAdded for
        // a result that still arrives.
        cancelInfoTask();
    }

    void cancelInfoTask() {
        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnTimeTable:
                // 노선 시간표
                Intent intent = new Intent(context, RouteTimeTable.class);
                // The cast selects the Parcelable overload of putExtra, so RouteTimeTable reads
                // the route back under "VO".
                intent.putExtra("VO", (Parcelable) routeVo);
                startActivity(intent);
                ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                break;
        }
    }

    /**
     * "시간 : 첫차 ~ 막차 / 배차간격 : N분". 두 시간이 모두 없으면 정보 없음.
     */
    String getRunTime(String dayName, String startTime, String lastTime, String interval) {
        String time;
        // Only when both times are empty does the no-information text replace the range; one empty
        // time still prints the "a ~ b" form.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(lastTime)) {
            time = getString(R.string.msg_no_information);
        } else {
            time = startTime + " ~ " + lastTime;
        }
        // An interval of "0" is treated like an empty one and shows the no-headway text.
        if (TextUtils.isEmpty(interval) || "0".equals(interval)) {
            interval = getString(R.string.msg_no_route_interval);
        } else {
            // For example, "15" becomes "<msg_route_interval> : 15<msg_minute>".
            interval = getString(R.string.msg_route_interval) + " : " + interval + getString(R.string.msg_minute);
        }
        return dayName + " : " + time + " / " + interval;
    }

    /**
     * 노선 운행정보 조회
     */
    private class RouteInfoTask extends BaseAsyncTask<String, String, BaseVo> {

        /**
         * Obtained in onPreExecute, where context is still attached, and used only by
         * doInBackground.
         */
        BusInfoDatabase db;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            db = BusInfoDatabase.getInstance(context);
            pbLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseVo doInBackground(String... sInput) {
            // Looks the route up by region, route id and sub id, away from the main thread.
            return db.getRouteInfo(routeVo.getRegion(), routeVo.getRouteId(), routeVo.getRouteIdSub());
        }

        @Override
        protected void onPostExecute(BaseVo info) {
            super.onPostExecute(info);
            // The fragment may have left its activity while the query ran, so nothing is touched
            // then.
            if (!isAdded()) {
                LogUtil.i(TAG, "onPostExecute=화면 닫혀 있음.");
                return;
            }
            pbLoading.setVisibility(View.GONE);

            // A result without a route id counts as no data. Only the message shows, and the other
            // labels keep their layout text.
            if (TextUtils.isEmpty(info.getRouteId())) {
                messageView.setText(R.string.msg_no_data);
                messageView.setVisibility(View.VISIBLE);
                return;
            }
            messageView.setVisibility(View.GONE);

            // The sub number and area are appended only when present. For example, type name T,
            // number "100", sub "A" and no area give "[ T ] 100 [ A ]".
            String routeNumberSub = TextUtils.isEmpty(info.getRouteNumberSub()) ? "" : " [ " + info.getRouteNumberSub() + " ]";
            String routeArea = TextUtils.isEmpty(info.getRouteArea()) ? "" : " / " + info.getRouteArea();
            routeNumberView.setText("[ " + CommonUtil.getRouteTypeName(info.getRouteType()) + " ] " + info.getRouteNumber() + routeNumberSub + routeArea);
            // The text colour follows the route type, from the colour string CommonUtil returns
            // for it.
            routeNumberView.setTextColor(Color.parseColor(CommonUtil.getRouteTypeColor(info.getRouteType())));

            weekTimeView.setText(getRunTime(getString(R.string.msg_weekDay), info.getWeekStartTime(), info.getWeekLastTime(), info.getWeekInterval()));
            saturTimeView.setText(getRunTime(getString(R.string.msg_route_saturday), info.getSaturStartTime(), info.getSaturLastTime(), info.getSaturInterval()));
            holiTimeView.setText(getRunTime(getString(R.string.msg_route_holiday), info.getHoliStartTime(), info.getHoliLastTime(), info.getHoliInterval()));

            companyView.setText(getString(R.string.msg_route_company) + " : " + info.getCompany());
            startStationView.setText(getString(R.string.msg_route_start_station) + " : " + info.getStartStation());
            turnStationView.setText(getString(R.string.msg_route_turn_station) + " : " + info.getTurnStation());
            lastStationView.setText(getString(R.string.msg_route_last_station) + " : " + info.getLastStation());

            // An empty or "0" distance shows the no-information text; otherwise "23.5" shows as
            // 23.5km.
            String distance = TextUtils.isEmpty(info.getDistance()) || "0".equals(info.getDistance()) ? getString(R.string.msg_no_information) : info.getDistance() + "km";
            distanceView.setText(getString(R.string.msg_service_distance) + " : " + distance);
        }
    }
}

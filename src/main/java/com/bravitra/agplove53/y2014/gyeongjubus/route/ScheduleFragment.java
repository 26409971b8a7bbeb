/*
 * Shows the saved schedules read from BookMarkDatabase on a background task, reloading on every
 * resume and on swipe-to-refresh. Each load cancels the one before it and reports its phase
 * through string progress codes. These codes drive the refresh spinner and the message text, and
 * the finished rows go to ScheduleAdapter. Floating buttons open the insert and sort screens or
 * call CommonUtil.setDozeMode, and the sort and insert buttons hide while the list scrolls and
 * return when it stops. Pending loads are cancelled on pause and on destroy.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.ScheduleDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.ScheduleSort;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.ScheduleAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

public class ScheduleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static String TAG = ScheduleFragment.class.getSimpleName();
    SwipeRefreshLayout refreshLayout;
    TextView messageView;
    ProgressBar loadingBar;

    private ScheduleAdapter adapter;
    private LinearLayoutManager layoutManager;

    public static Toast mToast = null;
    FloatingActionButton sortButton;
    FloatingActionButton insertButton;
    FloatingActionButton helpButton;
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The toast, adapter, layout manager, database lookup and click handlers all read this
        // field, and onDetach sets it back to null.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        // A new empty short toast replaces the old one each time the view is built.
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        refreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);
        // The manager is kept in a field so that a finished load can scroll the list back to the
        // top.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The list starts empty and is filled by ScheduleLoadTask.onPostExecute through
        // updateArrayList.
        adapter = new ScheduleAdapter(context, null, new ArrayList<BaseVo>(), 1);
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        messageView = (TextView) view.findViewById(R.id.tvMessage);
        loadingBar = (ProgressBar) view.findViewById(R.id.pbLoading);

        sortButton = (FloatingActionButton) view.findViewById(R.id.fabSort);
        sortButton.setOnClickListener(this);

        insertButton = (FloatingActionButton) view.findViewById(R.id.fabInsert);
        insertButton.setOnClickListener(this);

        helpButton = (FloatingActionButton) view.findViewById(R.id.fabHelp);
        helpButton.setOnClickListener(this);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // && binds tighter than ||, so any downward scroll (dy > 0) hides the button,
                // while an upward scroll hides it only if it is shown.
                if(dy > 0 || dy < 0 && sortButton.isShown()) {
                    sortButton.hide();
                }

                if(dy > 0 || dy < 0 && insertButton.isShown()) {
                    insertButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Both buttons come back once scrolling comes to rest. The help button is left
                // alone here and is shown or hidden only by a finished load.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    sortButton.show();
                    insertButton.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelLoadTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here re-reads the list each time the fragment comes back to the foreground,
        // for example after the insert or sort screen started from onClick closes.
        callScheduleTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoadTask();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Cancels with interruption and drops the reference, so a second call does nothing.
     */
    void cancelLoadTask() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    ScheduleLoadTask loadTask;
    /**
     * Only one load runs at a time: any running load is cancelled before the new task starts on
     * the pool from getThreadPoolExecutor.
     */
    public void callScheduleTask() {
        if(loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        loadTask = new ScheduleLoadTask();
        loadTask.executeOnExecutor(ScheduleLoadTask.getThreadPoolExecutor());
    }


    @Override
    public void onRefresh() {
        callScheduleTask();
    }

    // Progress values are {code, message}: "1" loading, "2" done, "3" empty result
    private class ScheduleLoadTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Code "2" is the branch in onProgressUpdate that clears the message and stops the refresh spinner.
            publishProgress("2", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sIn) {

            // This runs off the main thread, and each publishProgress reaches onProgressUpdate on
            // the main thread. For an empty table the UI sees "1" (loading text, spinner on), then
            // "2" (text cleared, spinner off), then "3" (no-schedule text), so the empty message
            // stays after the spinner stops.
            publishProgress("1", getString(R.string.msg_dataing));
            ArrayList<BaseVo> list = BookMarkDatabase.getInstance(context).selectScheduleList();
            publishProgress("2", "");

            if(list.size() == 0) {
                publishProgress("3", getString(R.string.msg_schedule_no));
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);

            // The adapter gets the whole result even when it is empty, which clears rows left from
            // an earlier load.
            adapter.updateArrayList(_list);
            if(_list.size() > 0) {
                layoutManager.scrollToPosition(0);
            }

            // The help button appears only when there is at least one schedule and
            // CommonUtil.isDozeModeSetting returns true; otherwise it is hidden.
            if(_list.size() > 0 && CommonUtil.isDozeModeSetting(context)) {
                helpButton.show();
            } else {
                helpButton.hide();
            }
        }

        @Override
        protected void onProgressUpdate(String... sIn) {
            super.onProgressUpdate(sIn);

            // Progress can arrive after the fragment is detached, and this check keeps view and
            // refresh calls from running with no host.
            if(isAdded() == false) {
                return;
            }

            // Codes other than "1", "2" and "3" are ignored.
            switch (sIn[0]) {
                case "1":
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageView.setText(sIn[1]);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both activity launches cast context to AppCompatActivity, so the host must be one.
        // overridePendingTransition must come right after startActivity to set that launch's
        // animation.
        switch(v.getId()) {
            case R.id.fabHelp:
                CommonUtil.setDozeMode(context);
                break;
            case R.id.fabInsert: {
                Intent intent = new Intent(context, ScheduleDialog.class);
                // The "CALL_TYPE" extra set to "INSERT" goes to ScheduleDialog.
                intent.putExtra("CALL_TYPE", "INSERT");
                context.startActivity(intent);
                ((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
            }
                break;
            case R.id.fabSort: {
                Intent intent = new Intent(context, ScheduleSort.class);
                context.startActivity(intent);
                ((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
            }
                break;
        }
    }
}

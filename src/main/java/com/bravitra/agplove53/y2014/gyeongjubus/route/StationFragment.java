/*
 * Shows stations in a sticky-header list filled by one of three background tasks: bookmark history
 * from BookMarkDatabase, a text search, or the full list from BusInfoDatabase. Each finished load
 * keeps a copy of its rows in stations and resets the region filter. The region dialog then
 * filters that copy in memory without querying either database. Swipe-to-refresh and the history
 * button reload history, while callSearchSTask and callSelectSATask start the other two loads. All
 * tasks report through the same progress codes to one message view and one refresh spinner, and
 * pause and destroy cancel whichever tasks are pending.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationListAdapter2;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import header.sticky.decoration.StickyHeaderDecoration;
import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

public class StationFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static String TAG = StationFragment.class.getSimpleName();
    SwipeRefreshLayout refreshLayout;
    private StationListAdapter2 stationAdapter;
    private LinearLayoutManager layoutManager;

    StickyHeaderDecoration decoration;
    public static Toast mToast = null;
    FloatingActionButton historyButton;
    FloatingActionButton regionButton;

    TextView messageView;
    Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_station, container, false);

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
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // The list starts empty; the three tasks and the region filter replace its rows through
        // updateArrayList.
        stationAdapter = new StationListAdapter2(context, new ArrayList<BaseVo>(), 1);
        stationAdapter.setHasStableIds(true);
        recyclerView.setAdapter(stationAdapter);
        // On every full data change the sticky header decoration is told to invalidate its
        // headers. The observer reads the decoration field only when it fires, so assigning the
        // field in the next statement is early enough.
        stationAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        recyclerView.addItemDecoration(decoration = new StickyHeaderDecoration(stationAdapter));

        DividerDecoration dividerItemDecoration = new DividerDecoration(ContextCompat.getDrawable(context, R.drawable.recyclerview_divider_item_decoration), 1, 2);
        recyclerView.addItemDecoration(dividerItemDecoration);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // && binds tighter than ||, so a downward scroll always hides the button, while an
                // upward scroll hides it only if it is shown.
                if(dy > 0 || dy < 0 && historyButton.isShown()) {
                    historyButton.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The history button comes back when scrolling stops; scrolling never hides the
                // region button.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    historyButton.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // The scroll listener above reads historyButton only when the list scrolls, so assigning
        // it after the listener is registered works.
        messageView = (TextView) view.findViewById(R.id.tvMessage);
        historyButton = (FloatingActionButton) view.findViewById(R.id.fabHistory);
        historyButton.setOnClickListener(this);

        // regionButton must be bound before setRegionLabel draws into it. The first history load
        // starts last so that every view it updates already exists.
        regionButton = (FloatingActionButton) view.findViewById(R.id.fabRegionArea);
        regionButton.setOnClickListener(this);
        setRegionLabel(getString(R.string.msg_filter), true);
        callHistorySTask(true);

        return view;
    }

    /**
     * Index into R.array.regionarea of the current filter. It is 0 after every load and preselects
     * the dialog item.
     */
    int selectedRegion = 0;
    /**
     * bInit resets the selection to the first region, and every load passes true so a new list
     * never carries an old filter. The label is drawn as a white bitmap at size 30, and every call
     * leaves the region button shown.
     */
    void setRegionLabel(String sName, boolean bInit) {
        if(bInit) {
            selectedRegion = 0;
        }

        Bitmap bitmap = CommonUtil.textAsBitmap(sName, 30, Color.WHITE);
        regionButton.setImageBitmap(bitmap);
        regionButton.setScaleType(ImageView.ScaleType.CENTER);
        regionButton.setAdjustViewBounds(false);
        regionButton.show();
    }

    /**
     * Holds the unfiltered rows of the latest finished load. The region dialog reads this list and
     * never writes to it, so each region pick filters the full set.
     */
    ArrayList<BaseVo> stations = new ArrayList<>();
    public void setRegionArea() {
        // Back and outside touches cannot close the dialog; only an item pick or the cancel button
        // closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.msg_area_select)
                .setCancelable(false)
                .setSingleChoiceItems(R.array.regionarea, selectedRegion, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // With no loaded list the pick is dropped and selectedRegion keeps its
                            // old value.
                            if(stations == null) {
                                dialog.dismiss();
                                return;
                            }

                            selectedRegion = which;

                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(context.getString(R.string.msg_dataing));

                            // regionareaValues must hold one value per regionarea entry at the
                            // same index, because the picked index chooses both the shown label
                            // and the value to match.
                            String value = context.getResources().getStringArray(R.array.regionareaValues)[which];

                            // An empty value means no filter. The adapter gets a new copy of every
                            // row, so its list is a different object from stations, and the
                            // no-data text shows only when stations is empty.
                            if(TextUtils.isEmpty(value)) {

                                if(stations.size() > 0) {
                                    messageView.setVisibility(View.GONE);
                                    messageView.setText("");
                                } else {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText(context.getString(R.string.msg_no_data));
                                }

                                stationAdapter.updateArrayList(new ArrayList<>(stations));
                            } else {
                                ArrayList<BaseVo> rs = new ArrayList<BaseVo>();

                                // Keeps only rows whose getRegion() equals the value exactly, and
                                // rows with a null region never match. For example, if the value
                                // at index which is "A", only rows with region "A" remain; if none
                                // do, the adapter is emptied and the no-data message shows.
                                for(BaseVo item : stations) {
                                    if(item.getRegion() != null && item.getRegion().equals(value)) {
                                        rs.add(item);
                                    }
                                }

                                if(rs.size() > 0) {
                                    messageView.setVisibility(View.GONE);
                                    messageView.setText("");
                                } else {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText(context.getString(R.string.msg_no_data));
                                }

                                stationAdapter.updateArrayList(rs);
                            }

                            // The label is the text of the picked dialog item. Passing false keeps
                            // selectedRegion at which, so the next dialog opens on this choice.
                            ListAdapter adapter = ((AlertDialog)dialog).getListView().getAdapter();
                            String sLabel = adapter.getItem(which).toString();
                            setRegionLabel(sLabel, false);
                            layoutManager.scrollToPosition(0);

                            dialog.dismiss();
                        } catch(Exception e) {
                            e.printStackTrace();

                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // Refresh always reloads history, whichever source filled the list before.
        callHistorySTask(true);
    }

    @Override
    public void onResume() {
        // No load starts here. Loads start only from onCreateView, swipe refresh, the history
        // button and the public call methods.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTasks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }

    /**
     * Cancels and drops each of the three tasks that exists; a second call finds nothing to
     * cancel.
     */
    void cancelTasks() {
        if(historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }

        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        if(stationListTask != null) {
            stationListTask.cancel(true);
            stationListTask = null;
        }
    }

    StationHistoryTask historyTask;
    /**
     * bHide true first closes the soft keyboard, which needs context to be an AppCompatActivity.
     * Any running history load is cancelled so that only the newest one updates the list.
     */
    public void callHistorySTask(boolean bHide) {
        if(bHide) {
            CommonUtil.hideKeyboard((AppCompatActivity)context);
        }

        if(historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }

        historyTask = new StationHistoryTask();
        historyTask.executeOnExecutor(StationHistoryTask.getThreadPoolExecutor());
    }

    StationSearchTask searchTask;
    /**
     * The search text goes in as the task's single parameter. A running search is cancelled first;
     * a history or full-list load that is already running is left alone.
     */
    public void callSearchSTask(String sInput) {
        LogUtil.i(TAG, "오전 3:00_284_callSearchRouteTask=" + sInput);
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        searchTask = new StationSearchTask();
        searchTask.executeOnExecutor(StationSearchTask.getThreadPoolExecutor(), sInput);
    }

    StationListTask stationListTask;
    /**
     * Loads the full station list, replacing any full-list load that is already running.
     */
    public void callSelectSATask() {
        if(stationListTask != null) {
            stationListTask.cancel(true);
            stationListTask = null;
        }

        stationListTask = new StationListTask();
        stationListTask.executeOnExecutor(StationListTask.getThreadPoolExecutor());
    }

    // Progress values are {code, message}: "1" loading, "2" done, "3" empty result
    private class StationHistoryTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sIn) {

            publishProgress("1", getString(R.string.msg_dataing));
            // Reads history with argument 1 and then follows the same "1", "2", "3" sequence as
            // the other tasks, so the no-data text appears after the spinner stops.
            ArrayList<BaseVo> list = BookMarkDatabase.getInstance(context).selectStationHistory(1);
            publishProgress("2", "");

            if(list.size() == 0) {
                publishProgress("3", getString(R.string.msg_no_data));
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);

            // Each finished load resets the filter label and selection, then keeps a copy in
            // stations, so the adapter's list and the filter source are separate objects.
            setRegionLabel(getString(R.string.msg_filter), true);
            stations = new ArrayList<>(_list);

            stationAdapter.updateArrayList(_list);
            if(_list.size() > 0) {
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        protected void onProgressUpdate(String... sIn) {
            super.onProgressUpdate(sIn);

            if(isAdded() == false) {
                return;
            }
            switch (sIn[0]) {
                case "1":
                    // Each code also sets visibility: the message shows for loading and for empty
                    // results and is hidden once loading ends.
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageView.setVisibility(View.GONE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    break;
            }
        }
    }

    /**
     * Follows the same progress protocol as StationHistoryTask, taking one search string as its
     * parameter.
     */
    private class StationSearchTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sIn) {

            publishProgress("1", context.getString(R.string.msg_dataing));
            // Passes 2 with the search text from callSearchSTask, where StationListTask passes 1
            // and empty strings.
            ArrayList<BaseVo> list = BusInfoDatabase.getInstance(context).selectStationList(2, sIn[0], "", "", "");
            publishProgress("2", "");

            if(list.size() == 0) {
                publishProgress("3", context.getString(R.string.msg_no_data));
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);

            // Unlike the other two loads, a finished search does not scroll back to the top.
            setRegionLabel(getString(R.string.msg_filter), true);
            stations = new ArrayList<>(_list);

            stationAdapter.updateArrayList(_list);
        }

        @Override
        protected void onProgressUpdate(String... sIn) {
            super.onProgressUpdate(sIn);

            if(isAdded() == false) {
                return;
            }
            switch (sIn[0]) {
                case "1":
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageView.setVisibility(View.GONE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    break;
            }
        }
    }

    /**
     * Takes no input and otherwise follows the same progress protocol as the other two tasks.
     */
    private class StationListTask extends BaseAsyncTask<Void, String, ArrayList<BaseVo>> {
        @Override
        protected void onCancelled() {
            super.onCancelled();
            publishProgress("2", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(Void... sIn) {

            publishProgress("1", context.getString(R.string.msg_dataing));
            ArrayList<BaseVo> list = BusInfoDatabase.getInstance(context).selectStationList(1, "", "", "", "");
            publishProgress("2", "");

            if(list.size() == 0) {
                publishProgress("3", getString(R.string.msg_no_data));
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> _list) {
            super.onPostExecute(_list);

            setRegionLabel(getString(R.string.msg_filter), true);
            stations = new ArrayList<>(_list);

            stationAdapter.updateArrayList(_list);
            if(_list.size() > 0) {
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        protected void onProgressUpdate(String... sIn) {
            super.onProgressUpdate(sIn);

            if(isAdded() == false) {
                return;
            }
            switch (sIn[0]) {
                case "1":
                    // Of the three tasks, only this one closes the soft keyboard when loading
                    // starts. It does so on the main thread and casts context to
                    // AppCompatActivity.
                    CommonUtil.hideKeyboard((AppCompatActivity) context);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(true);
                    break;
                case "2":
                    messageView.setVisibility(View.GONE);
                    messageView.setText(sIn[1]);
                    refreshLayout.setRefreshing(false);
                    break;
                case "3":
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(sIn[1]);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The history button reloads history with the keyboard closed, and the region button opens
        // the filter dialog over the current stations.
        switch(v.getId()) {
            case R.id.fabHistory:
                callHistorySTask(true);
                break;
            case R.id.fabRegionArea:
                setRegionArea();
                break;
        }
    }
}

/*
 * Shows a list of routes in a RecyclerView with sticky headers. The list comes from one of four
 * sources: the saved route history, a keyword search, or one of two fixed route queries, each
 * loaded by its own task type on a shared executor. Starting a load cancels the previously held
 * task of that type, and onPause and onDestroy cancel all four. Each finished load replaces routes
 * with a copy of its result. The region dialog then filters routes into a fresh list for the
 * adapter, so routes stays the unfiltered source.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.route;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.RouteHistoryAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import lib.async.task.BaseAsyncTask;
import header.sticky.decoration.StickyHeaderDecoration;

import java.util.ArrayList;

/**
 * Acts as its own swipe-refresh and click listener. A swipe always reloads the history, whichever
 * source was shown before.
 */
public class RouteFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static String TAG = RouteFragment.class.getSimpleName();

    public static Toast mToast = null;

    TextView messageView;
    Context context;
    /**
     * Holds the unfiltered result of the latest finished load, and the region filter always reads
     * from here. Loads store a copy rather than the list handed to the adapter, so the two lists
     * stay separate objects.
     */
    ArrayList<BaseVo> routes = new ArrayList<>();

    /**
     * Position the region dialog preselects. A pick in the dialog sets it, and every finished load
     * resets it to 0 through showTitleImage(..., true).
     */
    int regionIndex = 0;

    /**
     * At most one task of each type is held here. The call* methods cancel the held one before
     * starting another, and cancelTasks clears all four. Tasks of different types can still
     * overlap, and whichever finishes last sets routes.
     */
    HistoryTask historyTask;
    KeywordRouteTask keywordTask;
    AreaRouteTask areaTask;
    MetroRouteTask metroTask;

    SwipeRefreshLayout refreshLayout;
    FloatingActionButton historyFab;
    FloatingActionButton regionFab;
    private RouteHistoryAdapter routeAdapter;
    private LinearLayoutManager layoutManager;
    StickyHeaderDecoration headerDecoration;

    /**
     * Dialogs, database access and resources use this context, and tasks read it on the worker
     * thread. onDetach sets it to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(
                R.layout.fragment_route, container, false);
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_red_dark);
        refreshLayout.setOnRefreshListener(this);

        //route history view set
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rvBodyList);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Starts empty; the history load started at the end of this method fills it.
        routeAdapter = new RouteHistoryAdapter(context, new ArrayList<BaseVo>());
        routeAdapter.setHasStableIds(true);
        recyclerView.setAdapter(routeAdapter);

        // Asks the sticky header decoration to rebuild its headers on any full data change. The
        // field is read only when the callback runs, and it is assigned just below.
        routeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headerDecoration.invalidateHeaders();
            }
        });

        headerDecoration = new StickyHeaderDecoration(routeAdapter);

        recyclerView.addItemDecoration(headerDecoration);
        //Add Item Divider
        recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(context,
                R.drawable.recyclerview_divider_item_decoration), 1, 2));

        // historyFab is assigned further down, but the listener reads it only once scrolling
        // starts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The history FAB comes back whenever scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Show the FAB
                    historyFab.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView v, int dx, int dy) {
                super.onScrolled(v, dx, dy);
                // In Java, && binds tighter than ||. So any downward scroll (dy > 0) hides the
                // FAB, an upward scroll hides it only if it is shown, and dy == 0 leaves it alone.
                if (dy > 0 || dy < 0 && historyFab.isShown()) {
                    historyFab.hide();
                }
            }
        });

        messageView = (TextView) rootView.findViewById(R.id.tvMessage);
        historyFab = (FloatingActionButton) rootView.findViewById(R.id.fabHistory);
        historyFab.setOnClickListener(this);
        regionFab = (FloatingActionButton) rootView.findViewById(R.id.fabRegionArea);
        regionFab.setOnClickListener(this);
        // Labels the region FAB with the default filter text before the first load.
        showTitleImage(getString(R.string.msg_filter), true);

        // Passing true hides the soft keyboard first. That step casts context to
        // AppCompatActivity, so the host must be one.
        callHistoryRTask(true);
        return rootView;
    }

    /**
     * The history FAB reloads the history; the region FAB opens the filter dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabHistory:
                callHistoryRTask(true);
                break;
            case R.id.fabRegionArea:
                setRegionArea();
                break;
        }
    }

    /**
     * Draws the filter label onto the region FAB and shows it. bInit true also resets regionIndex
     * to 0, so after a fresh load the region dialog preselects its first entry again.
     */
    void showTitleImage(String sName, boolean bInit) {
        if (bInit) {
            regionIndex = 0;
        }

        // The FAB shows text drawn as a bitmap, centered, without adjusting the view bounds.
        regionFab.setImageBitmap(CommonUtil.textAsBitmap(sName, 30, Color.WHITE));
        regionFab.setScaleType(ImageView.ScaleType.CENTER);
        regionFab.setAdjustViewBounds(false);
        regionFab.show();
    }

    /**
     * Requests cancellation of every held load when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTasks();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Loads are cancelled on every pause, and onResume does not restart them. A load cut off this
     * way leaves the list showing whatever it had before.
     */
    @Override
    public void onPause() {
        super.onPause();
        cancelTasks();
    }

    /**
     * A pull to refresh always reloads the route history, even when a search result was showing.
     */
    @Override
    public void onRefresh() {
        callHistoryRTask(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The old history task gets cancel(true) before a new one is queued on the executor from
     * BaseAsyncTask. Repeated taps or swipes therefore leave only one held history task.
     */
    public void callHistoryRTask(boolean bHide) {
        if (bHide)
            CommonUtil.hideKeyboard((AppCompatActivity) context);
        if (historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }
        historyTask = new HistoryTask();
        historyTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * Uses the same cancel-then-start pattern as callHistoryRTask, for the query
     * selectRouteList(3, "").
     */
    public void callSearchMetroTask() {
        if (metroTask != null) {
            metroTask.cancel(true);
            metroTask = null;
        }
        metroTask = new MetroRouteTask();
        metroTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * Uses the same cancel-then-start pattern, for the query selectRouteList(1, "").
     */
    public void callSearchRATask() {
        if (areaTask != null) {
            areaTask.cancel(true);
            areaTask = null;
        }
        areaTask = new AreaRouteTask();
        areaTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * sInput is the task's only parameter and reaches selectRouteList as its second argument. Any
     * keyword search still held is cancelled first.
     */
    public void callSearchRTask(String sInput) {
        if (keywordTask != null) {
            keywordTask.cancel(true);
            keywordTask = null;
        }
        keywordTask = new KeywordRouteTask();
        keywordTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), sInput);
    }

    /**
     * Each field is set to null after cancel, so the next call* always builds a new task.
     */
    void cancelTasks() {
        if (historyTask != null) {
            historyTask.cancel(true);
            historyTask = null;
        }
        if (keywordTask != null) {
            keywordTask.cancel(true);
            keywordTask = null;
        }
        if (areaTask != null) {
            areaTask.cancel(true);
            areaTask = null;
        }
        if (metroTask != null) {
            metroTask.cancel(true);
            metroTask = null;
        }
    }

    /**
     * Opens a single-choice list of region labels with regionIndex preselected. Picking an entry
     * filters routes and closes the dialog at once, with no confirm step. setCancelable(false)
     * blocks back and outside touches, so only a pick or Cancel closes it.
     */
    public void setRegionArea() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog;
        builder.setTitle(R.string.msg_area_select)
                .setCancelable(false)
                .setSingleChoiceItems(R.array.regionarea, regionIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If there is no list, the dialog just closes and the current filter
                            // stays.
                            if (routes == null) {
                                dialog.dismiss();
                                return;
                            }

                            // Stored before filtering, so the next open preselects this entry.
                            regionIndex = which;
                            messageView.setVisibility(View.VISIBLE);
                            messageView.setText(context.getString(R.string.msg_dataing));
                            // regionareaValues must match regionarea index by index. The label
                            // shown comes from one array, while the value compared comes from the
                            // other.
                            String[] areas = context.getResources().getStringArray(R.array.regionareaValues);
                            String sRegionArea = areas[which];
                            // An empty value means no filter. The adapter then gets a copy of all
                            // routes, which keeps routes separate from the adapter's list.
                            if (TextUtils.isEmpty(sRegionArea)) {
                                if (routes.size() > 0) {
                                    messageView.setVisibility(View.GONE);
                                    messageView.setText("");
                                } else {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText(context.getString(R.string.msg_no_data));
                                }
                                routeAdapter.updateArrayList(new ArrayList<BaseVo>(routes));
                            } else {
                                // Keeps only routes whose region equals the chosen value exactly;
                                // routes with a null region are dropped. For example, with five
                                // routes of which two match, the adapter gets those two and the
                                // message is hidden. With none matching, it gets an empty list and
                                // the no-data text appears.
                                ArrayList<BaseVo> filterRoutes = new ArrayList<>();
                                for (BaseVo baseVo : routes) {
                                    if (baseVo.getRegion() != null && baseVo.getRegion().equals(sRegionArea)) {
                                        filterRoutes.add(baseVo);
                                    }
                                }
                                if (filterRoutes.size() > 0) {
                                    messageView.setVisibility(View.GONE);
                                    messageView.setText("");
                                } else {
                                    messageView.setVisibility(View.VISIBLE);
                                    messageView.setText(context.getString(R.string.msg_no_data));
                                }
                                routeAdapter.updateArrayList(filterRoutes);
                            }

                            // The FAB label is read from the dialog's own list adapter, so it
                            // shows the display label rather than the filter value.
                            AlertDialog alertDialog = (AlertDialog) dialog;
                            String text = alertDialog.getListView().getAdapter().getItem(which).toString();
                            // false keeps regionIndex at the pick just stored.
                            showTitleImage(text, false);
                            // Returns to the top because the list content was just replaced.
                            layoutManager.scrollToPosition(0);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Searches routes by the keyword passed to executeOnExecutor. Progress values are two-element
     * arrays holding a code and a text. Code "1" shows the text and starts the spinner, "2" hides
     * the text and stops the spinner, and "3" shows the text without touching the spinner.
     */
    private class KeywordRouteTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Code "2" clears any leftover message and spinner before the query starts.
            publishProgress(new String[]{"2", ""});
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sIn) {
            publishProgress(new String[]{"1", context.getString(R.string.msg_dataing)});
            ArrayList<BaseVo> arrayList = BusInfoDatabase.getInstance(context)
                    .selectRouteList(2, sIn[0]);
            publishProgress(new String[]{"2", ""});
            // Published after "2", so an empty result ends with the no-data text visible and the
            // spinner stopped.
            if (arrayList.size() == 0) {
                publishProgress(new String[]{"3", context.getString(R.string.msg_no_data)});
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> arrayList) {
            super.onPostExecute(arrayList);
            showTitleImage(getString(R.string.msg_filter), true);
            routes = new ArrayList<>(arrayList);
            routeAdapter.updateArrayList(arrayList);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (isAdded()) {
                switch (values[0]) {
                    case "1":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(true);
                        break;
                    case "2":
                        messageView.setVisibility(View.GONE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(false);
                        break;
                    case "3":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        break;
                }
            }
        }
    }

    /**
     * Loads the fixed list from selectRouteList(1, ""). It uses the same progress codes as
     * KeywordRouteTask, except that code "1" also hides the keyboard.
     */
    private class AreaRouteTask extends BaseAsyncTask<Void, String, ArrayList<BaseVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publishProgress(new String[]{"2", ""});
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(Void... sIn) {
            publishProgress(new String[]{"1", context.getString(R.string.msg_dataing)});
            ArrayList<BaseVo> arrayList = BusInfoDatabase.getInstance(context)
                    .selectRouteList(1, "");
            publishProgress(new String[]{"2", ""});
            if (arrayList.size() == 0) {
                // This getString is the fragment's own, which throws IllegalStateException when
                // the fragment is not attached to a context.
                publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> arrayList) {
            super.onPostExecute(arrayList);
            showTitleImage(getString(R.string.msg_filter), true);
            routes = new ArrayList<>(arrayList);
            // An empty result leaves the adapter's previous list in place while routes becomes
            // empty. Only a non-empty result replaces the list and scrolls to the top.
            if (arrayList.size() > 0) {
                routeAdapter.updateArrayList(arrayList);
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (isAdded()) {
                switch (values[0]) {
                    case "1":
                        // Casts context to AppCompatActivity to hide the keyboard, as
                        // callHistoryRTask does.
                        CommonUtil.hideKeyboard((AppCompatActivity) context);
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(true);
                        break;
                    case "2":
                        messageView.setVisibility(View.GONE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(false);
                        break;
                    case "3":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        break;
                }
            }
        }
    }

    /**
     * Follows the same flow as AreaRouteTask, but queries selectRouteList(3, "").
     */
    private class MetroRouteTask extends BaseAsyncTask<Void, String, ArrayList<BaseVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publishProgress(new String[]{"2", ""});
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(Void... sIn) {
            publishProgress(new String[]{"1", context.getString(R.string.msg_dataing)});
            ArrayList<BaseVo> arrayList = BusInfoDatabase.getInstance(context)
                    .selectRouteList(3, "");//도시철도가져오기
            publishProgress(new String[]{"2", ""});
            if (arrayList.size() == 0) {
                publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> arrayList) {
            super.onPostExecute(arrayList);
            showTitleImage(getString(R.string.msg_filter), true);
            routes = new ArrayList<>(arrayList);
            // Follows the same empty-result rule as AreaRouteTask.
            if (arrayList.size() > 0) {
                routeAdapter.updateArrayList(arrayList);
                layoutManager.scrollToPosition(0);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            if (isAdded()) {
                switch (values[0]) {
                    case "1":
                        CommonUtil.hideKeyboard((AppCompatActivity) context);
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(true);
                        break;
                    case "2":
                        messageView.setVisibility(View.GONE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(false);
                        break;
                    case "3":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        break;
                }
            }
        }
    }

    /**
     * Loads the saved route history from BookMarkDatabase rather than BusInfoDatabase. It is typed
     * for String parameters but reads none. It starts on creation, on the history FAB and on every
     * swipe refresh.
     */
    private class HistoryTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            publishProgress(new String[]{"2", ""});
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sIn) {
            // Uses the fragment's getString, like the area and metro tasks, so the fragment must
            // still be attached.
            publishProgress(new String[]{"1", getString(R.string.msg_dataing)});
            //기록목록
            ArrayList<BaseVo> arrayList = BookMarkDatabase.getInstance(context)
                    .selectRouteHistory();
            publishProgress(new String[]{"2", ""});
            if (arrayList.size() == 0) {
                publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
            }

            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> arrayList) {
            super.onPostExecute(arrayList);
            showTitleImage(getString(R.string.msg_filter), true);
            routes = new ArrayList<>(arrayList);
            routeAdapter.updateArrayList(arrayList);
            if (arrayList.size() > 0)
                layoutManager.scrollToPosition(0);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);

            if (isAdded()) {
                switch (values[0]) {
                    case "1":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(true);
                        break;
                    case "2":
                        messageView.setVisibility(View.GONE);
                        messageView.setText(values[1]);
                        refreshLayout.setRefreshing(false);
                        break;
                    case "3":
                        messageView.setVisibility(View.VISIBLE);
                        messageView.setText(values[1]);
                        break;
                }
            }
        }
    }
}

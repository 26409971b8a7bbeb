/*
 * Shows a list of BaseVo routes as a row of colored buttons in a RecyclerView and passes a tapped
 * route back to the hosting activity. getItemViewType returns only the route type, so every row is
 * inflated from adapter_menu_list and bound in the route branch of onBindViewHolder. The item list
 * is shared with the caller and is replaced on the UI thread by updateArrayList. Binding and click
 * handling both branch on the host's concrete type. A MetroStationReal host filters buttons
 * against AppConstants.S_STATION_TRANSFER_ID and receives setVoStart(vo, "A"). A MetroRouteReal
 * host receives setVoStart(vo).
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class RouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag that the adapter and its view holders pass to LogUtil.i.
     */
    public static String TAG = RouteAdapter.class.getSimpleName();

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; each code must map to the same holder class in both places or the casts in
     * onBindViewHolder throw ClassCastException.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ROUTE = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    /**
     * Host activity. updateArrayList casts it to AppCompatActivity, and binding and clicks test it
     * against MetroStationReal and MetroRouteReal.
     */
    private Context context;
    /**
     * Backing list held by reference, so the caller and this adapter see the same contents;
     * updateArrayList rewrites it in place instead of replacing it.
     */
    private ArrayList<BaseVo> items;

    public RouteAdapter(Context context, ArrayList<BaseVo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * True only for the final index; on an empty list size-1 is -1, so no position matches.
     */
    private boolean isLastPosition(int position) {
        return position == items.size() - 1;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is derived from the position's decimal string, so an id belongs to a slot rather than
     * to an item; for position 3 the string "3" hashes to 51.
     */
    @Override
    public long getItemId(int position) {
        return String.valueOf(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The view type is recomputed from the position; because getItemViewType returns only the
        // route code, only the route branch runs.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder item01 = (HeaderViewHolder) holder;
                item01.tv01.setText("");
                item01.tv01.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_ROUTE:
                RouteViewHolder item02 = (RouteViewHolder) holder;

                BaseVo vo = items.get(position);

                String btnRouteName = vo.getRouteNumber();
                // The distance field is read as a hex color without its leading '#', e.g. "1E88E5"
                // becomes "#1E88E5"; an empty value falls back to the fixed "#757575".
                // Color.parseColor throws IllegalArgumentException for a value that is not a valid
                // color.
                String htmlBgColor = TextUtils.isEmpty(vo.getDistance()) ? "#757575" : "#" + vo.getDistance();

                // In a MetroStationReal host, a route shows only if its id appears inside
                // AppConstants.S_STATION_TRANSFER_ID. The test is a plain substring match. Hidden
                // buttons also get 0x0 layout params so they take no space. Other hosts never
                // touch visibility or size.
                if (context instanceof MetroStationReal) {
                    String stationIds = AppConstants.S_STATION_TRANSFER_ID;
                    if (stationIds != null && stationIds.contains(vo.getRouteId())) {
                        // Both branches set visibility and size together, so a recycled holder
                        // does not keep the hidden 0x0 state of an earlier row.
                        item02.btnRouteName.setVisibility(View.VISIBLE);
                        item02.btnRouteName.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                    } else {
                        item02.btnRouteName.setVisibility(View.GONE);
                        item02.btnRouteName.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                    }
                }
                item02.btnRouteName.setText(btnRouteName);
                // One of three tinting APIs is chosen by platform level. M and later apply a
                // SRC_ATOP color filter to the existing background drawable and keep its shape.
                // Lollipop sets a tint list. Older levels replace the background with a flat
                // color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    item02.btnRouteName.getBackground().setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.parseColor(htmlBgColor), BlendModeCompat.SRC_ATOP));
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // A single empty state set matches every view state, so the tint is the same
                    // whether the button is pressed, focused or idle.
                    ColorStateList csl = new ColorStateList(
                            new int[][]{new int[]{}},
                            new int[]{Color.parseColor(htmlBgColor)}
                    );
                    item02.btnRouteName.setBackgroundTintList(csl);
                } else {
                    item02.btnRouteName.setBackgroundColor(Color.parseColor(htmlBgColor));
                }
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder item03 = (FooterViewHolder) holder;
                item03.tv01.setText("");
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each layout is inflated with attachToRoot false because RecyclerView attaches the view
        // itself; an unknown view type returns null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View view01 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_header, parent, false);
                return new HeaderViewHolder(view01, viewType);
            case VIEW_TYPE_ROUTE:
                View view02 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_menu_list, parent, false);
                return new RouteViewHolder(view02, viewType);
            case VIEW_TYPE_FOOTER:
                View view03 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterViewHolder(view03, viewType);
            default:
                return null;
        }
    }

    // 모든 항목을 노선 버튼으로 표시
    @Override
    public int getItemViewType(int position) {
        // No header or footer rows are produced here, so unlike StationAdapter the list needs no
        // placeholder entries at its ends.
        return VIEW_TYPE_ROUTE;
    }


    /**
     * Replaces the list contents and redraws. The context must be an AppCompatActivity or the cast
     * throws ClassCastException. The runnable runs at once when called on the UI thread and is
     * posted otherwise. newItems must be a different list from items, because items is cleared
     * before the copy.
     */
    public void updateArrayList(final ArrayList<BaseVo> newItems) {
        LogUtil.i(TAG, "2018-06-14_오전 10:15_132=");

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(newItems);
                // notifyDataSetChanged rebinds every visible row, which also reapplies the
                // host-specific visibility filter.
                RouteAdapter.this.notifyDataSetChanged();
            }
        });

    }


    /**
     * Holds one route button. The button, not the whole row, is the click target.
     */
    private class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View view;
        public TextView btnRouteName;

        public RouteViewHolder(View itemView, int viewType) {
            super(itemView);
            view = itemView;
            btnRouteName = (TextView) itemView.findViewById(R.id.btnRouteName);
            btnRouteName.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            // The position is read at click time rather than captured at bind time, so rows
            // inserted or removed since binding don't point the click at the wrong item.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                // The view is not currently associated with an adapter position/It has been deleted or is about to be
                return;
            }

            BaseVo vo = items.get(pos);
            if (v.getId() == R.id.btnRouteName) {
                // The host type decides the callback. Station screens pass the extra argument "A",
                // route screens pass the item alone, and any other host only logs.
                if (context instanceof MetroStationReal) {
                    ((MetroStationReal) context).setVoStart(vo, "A");
                } else if (context instanceof MetroRouteReal) {
                    ((MetroRouteReal) context).setVoStart(vo);
                } else {
                    LogUtil.i(TAG, "오전 11:27_172_onClick=");
                }
            }

        }

    }


    /**
     * Header holder whose LLHeader container is the click target; its onClick only logs the
     * clicked view's resource name.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout LLHeader;
        public TextView tv01;
        public TextView tv02;

        public HeaderViewHolder(View itemView, int viewType) {
            super(itemView);
            LLHeader = (LinearLayout) itemView.findViewById(R.id.LLHeader);
            tv01 = (TextView) itemView.findViewById(R.id.tv01);
            tv02 = (TextView) itemView.findViewById(R.id.tv02);
            LLHeader.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            switch (v.getId()) {
                case R.id.tv01:
                    break;
            }
        }
    }

    /**
     * Footer holder built like the header; LLFooter is the click target, and the click only logs.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout LLFooter;
        public TextView tv01;
        public TextView tv02;

        public FooterViewHolder(View itemView, int viewType) {
            super(itemView);
            LLFooter = (LinearLayout) itemView.findViewById(R.id.LLFooter);
            tv01 = (TextView) itemView.findViewById(R.id.tv01);
            tv02 = (TextView) itemView.findViewById(R.id.tv02);
            LLFooter.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            switch (v.getId()) {
                case R.id.tv01:

                    break;
            }
        }
    }


}

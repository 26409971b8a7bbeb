/*
 * Lists one route's stations in a RecyclerView for two screens, chosen by mode. Mode 1 reads the
 * highlighted station from RouteRealFragment. Mode 2 reads it from the RouteAlightDistance
 * activity, sends taps there and shows a distance per row. Each station row is filled from one
 * BaseVo of _list, and the header and footer rows stay blank. updateArrayList pads the caller's
 * list and swaps it into _list on the UI thread, then redraws everything. The route type in
 * routeVo picks the bus icon for every row that shows a running bus.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteAlightDistance;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteRealFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

/**
 * 노선의 정류장 목록. mode 1: RouteRealFragment 실시간 버스 위치, mode 2: RouteAlightDistance 하차 정류장 선택.
 * Rows are header at 0, footer at the last index and stations in between, as in StationAdapter.
 */
public class RouteRealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = RouteRealAdapter.class.getSimpleName();
    /**
     * These are the three row kinds that getItemViewType returns. The header and the footer both
     * get an empty HeaderViewHolder.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_STATION = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    /**
     * The list is held by reference and refilled in place by updateArrayList, so after a non-empty
     * update index 0 and the last index are the blank padding rows.
     */
    public ArrayList<BaseVo> _list;
    private Context context;
    private BaseVo routeVo;
    private RouteRealFragment routeRealFragment;
    /**
     * Either 1 or 2; it decides where getSelectedId reads from, whether distances show and whether
     * rows take clicks.
     */
    private int mode;

    public RouteRealAdapter(Context context, ArrayList<BaseVo> list, BaseVo routeVo, RouteRealFragment routeRealFragment, int mode) {
        this.context = context;
        this._list = list;
        this.routeVo = routeVo;
        this.routeRealFragment = routeRealFragment;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        // The count includes the header and footer, so a route with 3 stations reports 5 rows.
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        return String.valueOf(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so a one-row list shows only a header. With 5 rows, 0 is the
        // header, 4 is the footer and 1 to 3 are stations.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == _list.size() - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_STATION;
        }
    }

    /**
     * 선택된 정류장 아이디: 실시간 화면은 들어온 정류장, 하차 알림 화면은 하차할 정류장.
     */
    private String getSelectedId() {
        // In mode 2 the context must be a RouteAlightDistance; in mode 1 routeRealFragment must be
        // non-null, or this call fails.
        if (mode == 2) {
            return ((RouteAlightDistance) context).getSelectedId();
        }
        return routeRealFragment.getSelectedId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_header, parent, false));
            case VIEW_TYPE_FOOTER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_footer, parent, false));
            default:
                return new StationViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_route_real, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Padding rows hold a blank BaseVo and have no views to fill.
        if (getItemViewType(position) != VIEW_TYPE_STATION) {
            return;
        }
        StationViewHolder item = (StationViewHolder) holder;
        BaseVo vo = _list.get(position);

        // A null or empty id becomes "", so the turn and selection checks below compare strings
        // without meeting a null.
        String stationId = TextUtils.isEmpty(vo.getStationId()) ? "" : vo.getStationId();
        item.tvStationName.setText(TextUtils.isEmpty(vo.getStationName()) ? "" : vo.getStationName());
        item.tvStationQr.setText(TextUtils.isEmpty(vo.getStationQr()) ? "" : "[ " + vo.getStationQr() + " ]");

        // 회차지: 정류장 아이디와 회차 정류장 아이디가 같은 행
        if (!TextUtils.isEmpty(stationId) && stationId.equals(vo.getTurnStationId())) {
            item.tvTurn.setVisibility(View.VISIBLE);
        } else {
            item.tvTurn.setVisibility(View.GONE);
        }

        // 운행중인 버스 표시
        if ("true".equals(vo.getDrivingYn())) {
            item.tvBus.setText(TextUtils.isEmpty(vo.getVehicleNumber1()) ? "" : vo.getVehicleNumber1());
            item.tvBus.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, CommonUtil.getRouteRealTypeIcon(routeVo.getRouteType())), null, null, null);
            item.tvBus.setVisibility(View.VISIBLE);
        } else {
            item.tvBus.setText("");
            item.tvBus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            item.tvBus.setVisibility(View.INVISIBLE);
        }

        // This is read again on every bind, so a changed selection shows only after the rows are
        // bound again.
        String select = getSelectedId();
        boolean selected = !TextUtils.isEmpty(select) && select.equals(stationId);
        item.RLMain.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.background_color_select : R.color.transparent));

        // 하차 정류장까지 누적 거리
        if (mode == 2) {
            item.tvDistance.setVisibility(View.VISIBLE);
            // The chosen alight station shows a message in place of its distance.
            if (selected) {
                item.tvDistance.setText(R.string.msg_alight);
            } else if (!TextUtils.isEmpty(vo.getSectDistanceAdd())) {
                // sectDistanceAdd must be a numeric string here, since parseDouble throws
                // otherwise.
                item.tvDistance.setText(CommonUtil.decimailDistance(Double.parseDouble(vo.getSectDistanceAdd()), ""));
            } else {
                item.tvDistance.setText("");
            }
        } else {
            item.tvDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Inserts the header and footer placeholders into the caller's own list, as StationAdapter
     * does, so the caller's indices match the adapter's. nList must not be _list.
     */
    public void updateArrayList(final ArrayList<BaseVo> nList) {
        LogUtil.i(TAG, "updateArrayList=" + nList.size());

        // 헤더와 푸터 자리 추가
        if (nList.size() > 0) {
            nList.add(0, new BaseVo());
            nList.add(new BaseVo());
        }

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _list.clear();
                _list.addAll(nList);
                RouteRealAdapter.this.notifyDataSetChanged();
            }
        });
    }

    private class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout RLMain;
        public TextView tvBus;
        public TextView tvStationName;
        public TextView tvStationQr;
        public TextView tvTurn;
        public TextView tvDistance;

        public StationViewHolder(View itemView) {
            super(itemView);
            RLMain = (LinearLayout) itemView.findViewById(R.id.RLMain);
            tvBus = (TextView) itemView.findViewById(R.id.tvBus);
            tvStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            tvStationQr = (TextView) itemView.findViewById(R.id.tvStationQr);
            tvTurn = (TextView) itemView.findViewById(R.id.tvTurn);
            tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);

            // Only the alight screen reacts to taps; rows in mode 1 get no listener.
            if (mode == 2) {
                RLMain.setOnClickListener(this);
            }
        }

        /**
         * 하차 알림 화면: 누른 정류장을 하차 정류장으로 선택한다.
         */
        @Override
        public void onClick(View v) {
            // NO_POSITION comes when the row was removed or the data changed before the tap was
            // handled.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            ((RouteAlightDistance) context).setAlightStation(_list.get(pos));
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}

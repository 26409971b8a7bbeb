/*
 * Lists nearby stations in a RecyclerView, framed by a blank header row at index 0 and a blank
 * footer row at the last index. updateArrayList pads an incoming list with an empty BaseVo at each
 * end and then swaps it into _list on the UI thread. getItemViewType turns each index into one of
 * three view types, onCreateViewHolder inflates the matching layout and onBindViewHolder fills it.
 * Station rows are colored by region code and show distance and an estimated walk time, and a tap
 * or long press opens a detail or map screen. The context must be an AppCompatActivity, since it
 * is cast to one for thread posting and screen transitions.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.GoogleMapView;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class StationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = StationListAdapter.class.getSimpleName();
    /**
     * Static, so every instance shares one toast; each constructor call replaces it with a fresh
     * empty short toast built from its own context.
     */
    public static Toast mToast;
    /**
     * Once filled by updateArrayList, holds the header placeholder at index 0 and the footer
     * placeholder at the last index, with station entries between them.
     */
    public ArrayList<BaseVo> _list;
    private final int headerType = 0;
    private final int itemType = 1;
    private final int footerType = 2;
    private Context context;

    public StationListAdapter(Context context, ArrayList<BaseVo> list) {
        this.context = context;
        this._list = list;
        mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    private boolean isLastPosition(int position) {
        return position == _list.size() - 1;
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        // Derives the id from the position's decimal text, e.g. position 12 gives the hash of
        // "12", so ids follow positions rather than items.
        return String.valueOf(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The first check wins, so a one-entry list shows only a header; after padding, n stations
        // make n + 2 entries with stations at positions 1 to n.
        if (isFirstPosition(position)) {
            // header
            return headerType;
        } else if (isLastPosition(position)) {
            // footer
            return footerType;
        } else {
            // item
            return itemType;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == headerType) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tv01.setText("");
            headerHolder.tv01.setVisibility(View.GONE);
        } else if (getItemViewType(position) == itemType) {
            StationViewHolder stationHolder = (StationViewHolder) holder;

            final BaseVo mItem = _list.get(position);
            // Missing fields default to "", so the string switch below never receives null, which
            // would throw NullPointerException, and labels never show the text null.
            String regionCode = TextUtils.isEmpty(mItem.getRegion()) ? "" : mItem.getRegion();
            String regionName = TextUtils.isEmpty(regionCode) ? "" : CommonUtil.getRegionName(regionCode);
            String stationName = TextUtils.isEmpty(mItem.getStationName()) ? "" : mItem.getStationName();
            String stationQr = TextUtils.isEmpty(mItem.getStationQr()) ? "" : mItem.getStationQr();
            String stationType = TextUtils.isEmpty(mItem.getStationType()) ? "" : mItem.getStationType();
            String stationTypeString = TextUtils.isEmpty(stationType) ? "" : " [ " + CommonUtil.getStationTypeName(stationType) + " ]";
            String stationArea = TextUtils.isEmpty(mItem.getStationArea()) ? "" : " [ " + mItem.getStationArea() + " ]";

            int colorId = 0;
            // Only codes 000 to 003 get their own color; any other code, including an empty one,
            // falls to the default.
            switch (regionCode) {
                case "000":
                    // 철도
                    colorId = R.color.map_metro;
                    break;
                case "001":
                    // 서울
                    colorId = R.color.map_seoul;
                    break;
                case "002":
                    // 경기
                    colorId = R.color.map_gyeonggi;
                    break;
                case "003":
                    // 인천
                    colorId = R.color.map_incheon;
                    break;
                default:
                    // 디폴트
                    colorId = R.color.green500;
                    break;
            }

            stationHolder.tvColor.setBackgroundColor(ContextCompat.getColor(context, colorId));
            stationHolder.tvStationName.setText(stationName);

            // Region 000 rows put the region name in the area slot, clear the type slot and prefix
            // the code with the metro type name; other rows show area and type in brackets and
            // prefix the code with the region name, e.g. region name X and code 12345 give
            // [X12345]. The type slot is cleared explicitly because a recycled row may still hold
            // text from another region.
            if ("000".equals(regionCode)) {
                String stationTypeStr = TextUtils.isEmpty(stationType) ? "" : "" + CommonUtil.getMetroTypeName(stationType);
                stationHolder.tvStationArea.setText(" [ " + regionName + " ]");
                stationHolder.tvStationType.setText("");
                stationHolder.tvStationQr.setText("[" + stationTypeStr + stationQr + "] ");
            } else {
                stationHolder.tvStationArea.setText(stationArea);
                stationHolder.tvStationType.setText(stationTypeString);
                stationHolder.tvStationQr.setText("[" + regionName + stationQr + "] ");
            }

            // The distance is rounded to whole metres and converted to int through its string
            // form, e.g. 123.6 becomes 124.
            int distance = Integer.parseInt(String.valueOf(Math.round(mItem.getStationDistance())));
            stationHolder.tvStationDistance.setText(context.getResources().getString(R.string.msg_distance) + " : " + distance + "m");
            // Walk minutes assume 50 metres per minute with integer division, so 124 m gives 2 and
            // anything under 50 m gives 0.
            stationHolder.tvStationWark.setText(", " + context.getResources().getString(R.string.msg_wark) + " " + Math.round(distance / 50) + context.getResources().getString(R.string.msg_minute));

        } else if (getItemViewType(position) == footerType) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            footerHolder.tv01.setText("");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case headerType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
                return new HeaderViewHolder(view, viewType);
            case itemType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_around, parent, false);
                return new StationViewHolder(view, viewType);
            case footerType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterViewHolder(view, viewType);
        }

        // Not reached for types from getItemViewType, which only yields the three handled values.
        return null;
    }

    public void updateArrayList(final ArrayList<BaseVo> list) {
        LogUtil.i(TAG, "2018-06-14_오전 10:15_132=");

        // add empty header and footer entries
        if (list.size() > 0) {
            list.add(0, new BaseVo());
            list.add(new BaseVo());
        }

        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _list.clear();
                _list.addAll(list);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Header and footer holders only look up tv01 and tv02; binding clears tv01, and for the
     * header also hides it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv01;
        public TextView tv02;

        public HeaderViewHolder(View v, int viewType) {
            super(v);
            this.view = v;
            tv01 = (TextView) v.findViewById(R.id.tv01);
            tv02 = (TextView) v.findViewById(R.id.tv02);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv01;
        public TextView tv02;

        public FooterViewHolder(View v, int viewType) {
            super(v);
            this.view = v;
            tv01 = (TextView) v.findViewById(R.id.tv01);
            tv02 = (TextView) v.findViewById(R.id.tv02);
        }
    }

    /**
     * Acts as its own listener: a tap on the map button or the row goes to onClick, and a long
     * press on the row goes to onLongClick.
     */
    private class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View view;
        public RelativeLayout RLMain;
        public TextView tvColor;
        public AppCompatButton ivMap;
        public TextView tvRegion;
        public TextView tvStationName;
        public TextView tvStationArea;
        public TextView tvStationType;
        public TextView tvStationQr;
        public TextView tvStationDistance;
        public TextView tvStationWark;

        public StationViewHolder(View v, int viewType) {
            super(v);
            view = v;

            RLMain = (RelativeLayout) v.findViewById(R.id.RLMain);
            tvColor = (TextView) v.findViewById(R.id.tvColor);
            ivMap = (AppCompatButton) v.findViewById(R.id.ivMap);
            tvRegion = (TextView) v.findViewById(R.id.tvRegion);
            tvStationName = (TextView) v.findViewById(R.id.tvStationName);
            tvStationArea = (TextView) v.findViewById(R.id.tvStationArea);
            tvStationType = (TextView) v.findViewById(R.id.tvStationType);
            tvStationQr = (TextView) v.findViewById(R.id.tvStationQr);
            tvStationDistance = (TextView) v.findViewById(R.id.tvStationDistance);
            tvStationWark = (TextView) v.findViewById(R.id.tvStationWark);

            ivMap.setOnClickListener(this);
            RLMain.setOnClickListener(this);
            RLMain.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));

            Intent intent;
            // NO_POSITION means the row is no longer bound to an adapter entry, e.g. removed while
            // a layout is pending, so the tap is dropped.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            final BaseVo mItem = _list.get(pos);
            switch (v.getId()) {
                case R.id.RLMain:
                    String region = TextUtils.isEmpty(mItem.getRegion()) ? "" : mItem.getRegion();
                    // Region 000 rows open MetroStationReal and all others StationReal; the item
                    // travels under the VO extra, so list entries must implement Parcelable or the
                    // cast below throws ClassCastException.
                    if ("000".equals(region)) {
                        intent = new Intent(context, MetroStationReal.class);
                    } else {
                        intent = new Intent(context, StationReal.class);
                    }
                    intent.putExtra("VO", (Parcelable) mItem);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);

                    break;
                case R.id.ivMap:
                    // The map screen receives CALL_TYPE STATION along with the item and uses the
                    // same slide transition as the row tap.
                    intent = new Intent(context, GoogleMapView.class);
                    intent.putExtra("CALL_TYPE", "STATION");
                    intent.putExtra("VO", (Parcelable) mItem);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);

                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378onLongClick=" + context.getResources().getResourceName(v.getId()));
            Intent intent;
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return true;
            }
            final BaseVo mItem = _list.get(pos);

            // Long-pressing the row opens the same map screen as the map button; returning true
            // consumes the press, even when the position is gone, so no click follows it.
            switch (v.getId()) {
                case R.id.RLMain:
                    intent = new Intent(context, GoogleMapView.class);
                    intent.putExtra("CALL_TYPE", "STATION");
                    intent.putExtra("VO", (Parcelable) mItem);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                    break;
            }

            return true;
        }
    }
}

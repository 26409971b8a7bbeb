/*
 * Shows the stations of one route in a RecyclerView, placed between a blank header row and a blank
 * footer row. updateArrayList adds an empty BaseVo at each end of a non-empty list, and
 * getItemViewType turns index 0 into the header and the last index into the footer, so real
 * stations occupy indices 1 through size-2. Each station row is built from '^'-separated up and
 * down vehicle codes and times, a branch color, comma-separated transfer types, and the selected
 * id read from the host. Binding needs a MetroRouteReal host. Tapping a row opens MetroStationReal
 * with that station's BaseVo.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String TAG = StationAdapter.class.getSimpleName();
    /**
     * View type codes. Header and footer are chosen by position in getItemViewType, not by any
     * field of the item.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_STATION = 1;
    private final int VIEW_TYPE_FOOTER = 2;
    /**
     * Public backing list shared by reference with the caller. A list given to the constructor
     * must already hold placeholder entries at both ends, because only updateArrayList adds them.
     */
    public ArrayList<BaseVo> _list;
    /**
     * Host activity. Binding casts it to MetroRouteReal, and updateArrayList and row clicks cast
     * it to AppCompatActivity.
     */
    private Context context;
    private BaseVo selectedVo;

    public StationAdapter(Context context, ArrayList<BaseVo> list, BaseVo vo) {
        this.context = context;
        this._list = list;
        this.selectedVo = vo;
    }

    private boolean isLastPosition(int position) {
        // On an empty list size-1 is -1, so no position counts as last.
        return position == _list.size() - 1;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is derived from the position's string, so it follows the slot, not the station;
        // position 3 gives "3".hashCode(), which is 51.
        return String.valueOf(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder item01 = (HeaderViewHolder) holder;
                item01.tv01.setText("");
                item01.tv01.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_STATION:
                StationViewHolder item02 = (StationViewHolder) holder;
                BaseVo vo = _list.get(position);
                // Each field is read with an empty default, so missing data shows as blank text.
                // The two direction code strings default to "N", which matches no case below and
                // leaves that direction blank.
                String stationName = TextUtils.isEmpty(vo.getStationName()) ? "" : vo.getStationName();
                String stationQr = TextUtils.isEmpty(vo.getStationQr()) ? "" : vo.getStationQr();
                String stationArea = TextUtils.isEmpty(vo.getStationArea()) ? "" : vo.getStationArea();
                String stationType = TextUtils.isEmpty(vo.getStationType()) ? "" : vo.getStationType();
                String circuitDown = TextUtils.isEmpty(vo.getStationDown()) ? "N" : vo.getStationDown();
                String circuitUp = TextUtils.isEmpty(vo.getStationUp()) ? "N" : vo.getStationUp();
                String dateTimeDown = TextUtils.isEmpty(vo.getStationDownEnd()) ? "" : vo.getStationDownEnd();
                String dateTimeUp = TextUtils.isEmpty(vo.getStationUpEnd()) ? "" : vo.getStationUpEnd();
                String vehicleDown = TextUtils.isEmpty(vo.getDownVehicleNumber()) ? "" : vo.getDownVehicleNumber();
                String vehicleUp = TextUtils.isEmpty(vo.getUpVehicleNumber()) ? "" : vo.getUpVehicleNumber();

                item02.tvStationName.setText("[ " + stationName + " ]");
                item02.tvStationQr.setText("[ " + stationQr + " ]");

                // Down codes and down times are parallel '^'-separated lists, and only "T" and "Y"
                // add a line and raise the count. For codes "T^Y^N" with times "a^b", the loop
                // builds "[msg_express] a\n[msg_general] b\n" and skips "N". An empty time string
                // splits into one empty element, so the first line gets a trailing space and no
                // time.
                String[] arrDown = circuitDown.split("\\^");
                String[] arrDateDown = dateTimeDown.split("\\^");
                String strDown = "";
                int cntTypeCircuit = 0;
                for (int k = 0; k < arrDown.length; k++) {
                    String type = arrDown[k];
                    // Times are matched to codes by index; codes past the last time get no time
                    // suffix.
                    String dateTimeDown2 = arrDateDown.length > k ? " " + arrDateDown[k] : "";
                    switch (type) {
                        case "T":
                            cntTypeCircuit++;
                            strDown += "[" + context.getResources().getString(R.string.msg_express) + "]" + dateTimeDown2 + "\n";
                            break;
                        case "Y":
                            cntTypeCircuit++;
                            strDown += "[" + context.getResources().getString(R.string.msg_general) + "]" + dateTimeDown2 + "\n";
                            break;
                    }
                }
                // The text is cleared when no code was counted, because holders are recycled. When
                // any code was counted, strDown is non-empty, so the second branch always runs.
                if (cntTypeCircuit == 0) {
                    item02.tvVehicleDown.setText("");
                } else if (strDown.length() > 0) {
                    // Drops the final newline, then removes every general label so only express
                    // lines keep a label; the example becomes "[msg_express] a\n b".
                    item02.tvVehicleDown.setText(strDown.substring(0, strDown.length() - 1)
                            .replace("[" + context.getResources().getString(R.string.msg_general) + "]", ""));
                }
                if (cntTypeCircuit > 0) {
                    // Down rows show the train icon on the right; the else branch removes it so a
                    // recycled holder shows no icon.
                    item02.tvVehicleDown.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(context, R.drawable.ic_train_gray600_24dp), null);
                } else {
                    item02.tvVehicleDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }


                // The up loop mirrors the down loop but puts the time before the label, e.g. "a
                // [msg_express]", and places the icon on the left.
                String[] arrUp = circuitUp.split("\\^");
                String[] arrDateUp = dateTimeUp.split("\\^");
                String strUp = "";
                int cntTypeUp = 0;
                for (int k = 0; k < arrUp.length; k++) {
                    String type = arrUp[k];
                    String dateTimeUp2 = arrDateUp.length > k ? arrDateUp[k] + " " : "";
                    switch (type) {
                        case "T":
                            cntTypeUp++;
                            strUp += dateTimeUp2 + "[" + context.getResources().getString(R.string.msg_express) + "]\n";
                            break;
                        case "Y":
                            cntTypeUp++;
                            strUp += dateTimeUp2 + "[" + context.getResources().getString(R.string.msg_general) + "]\n";
                            break;
                    }
                }
                if (cntTypeUp == 0) {
                    item02.tvVehicleUp.setText("");
                } else if (strUp.length() > 0) {
                    item02.tvVehicleUp.setText(strUp.substring(0, strUp.length() - 1)
                            .replace("[" + context.getResources().getString(R.string.msg_general) + "]", ""));
                }
                if (cntTypeUp > 0) {
                    item02.tvVehicleUp.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(context, R.drawable.ic_train_gray600_24dp), null, null, null);
                } else {
                    item02.tvVehicleUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }


                // 첫 정류장과 마지막 정류장 표시
                if (position == 1) {
                    // Indices 1 and size-2 are the first and last real stations, because 0 and
                    // size-1 hold placeholders; with one station the size is 3 and index 1 matches
                    // both. All other rows are set back to black because holders are reused.
                    item02.tvStationName.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else if (position == _list.size() - 2) {
                    item02.tvStationName.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    item02.tvStationName.setTextColor(ContextCompat.getColor(context, R.color.black));
                }

                // Branch codes "1" to "4" choose a title background. Any other value, including
                // empty, sets transparent, so a recycled row loses an earlier row's color.
                String branch = TextUtils.isEmpty(vo.getBranch()) ? "" : vo.getBranch();
                switch (branch) {
                    case "1":
                        item02.RLTitle.setBackgroundResource(R.color.branch1);
                        break;
                    case "2":
                        item02.RLTitle.setBackgroundResource(R.color.branch2);
                        break;
                    case "3":
                        item02.RLTitle.setBackgroundResource(R.color.branch3);
                        break;
                    case "4":
                        item02.RLTitle.setBackgroundResource(R.color.branch4);
                        break;
                    default:
                        item02.RLTitle.setBackgroundResource(R.color.transparent);
                        break;
                }
                // Transfer types are comma-separated and mapped one per line through
                // CommonUtil.getMetroTypeName. Only lists with two or more entries produce text:
                // "a,b" gives two lines. A single value without a comma yields nothing, and the
                // transfer view is hidden.
                String stationTemp = TextUtils.isEmpty(vo.getStationTemp()) ? "" : vo.getStationTemp();
                String stationTempInfo = "";
                try {
                    String[] stationTempArray = stationTemp.split(",");
                    if (stationTempArray.length > 1) {
                        for (int i = 0; i < stationTempArray.length; i++) {
                            stationTempInfo += CommonUtil.getMetroTypeName(stationTempArray[i]) + "\n";
                        }
                        if (stationTempInfo.length() > 0) {
                            stationTempInfo = stationTempInfo.substring(0, stationTempInfo.length() - 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from splitting or from the name lookup leaves the transfer
                    // text empty, which hides the view below.
                    e.printStackTrace();
                    stationTempInfo = "";
                }

                if (TextUtils.isEmpty(stationTempInfo)) {
                    item02.tvStationTransfer.setVisibility(View.GONE);
                    item02.tvStationTransfer.setText("");
                } else {
                    item02.tvStationTransfer.setVisibility(View.VISIBLE);
                    item02.tvStationTransfer.setText(stationTempInfo);
                }


                // Binding a station row requires a MetroRouteReal host, or this cast throws. The
                // row whose station id equals getSelectedId is highlighted. Every other row is
                // set back to transparent.
                String select = ((MetroRouteReal) context).getSelectedId();
                // A null station id never equals a non-empty selection, so such rows stay
                // transparent.
                if (TextUtils.isEmpty(select)) {
                    item02.RLMain.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    if (select.equals(vo.getStationId())) {
                        item02.RLMain.setBackgroundColor(ContextCompat.getColor(context, R.color.background_color_select));
                    } else {
                        item02.RLMain.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    }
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
        // Layouts are inflated with attachToRoot false because RecyclerView attaches them itself;
        // an unknown view type returns null.
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                View view01 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_header, parent, false);
                return new HeaderViewHolder(view01, viewType);
            case VIEW_TYPE_STATION:
                View view02 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_metro_route_real, parent, false);
                return new StationViewHolder(view02, viewType);
            case VIEW_TYPE_FOOTER:
                View view03 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterViewHolder(view03, viewType);
            default:
                return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first-position test runs before the last-position test, so a one-element list shows
        // only a header, and a two-element list shows a header and a footer with no stations.
        if (isFirstPosition(position)) {
            return VIEW_TYPE_HEADER;
        } else if (isLastPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_STATION;
        }
    }

    /**
     * Pads the given list in place with an empty BaseVo at each end, then copies it into _list on
     * the UI thread. An empty list is left unpadded, so the adapter then shows no rows. The
     * padding changes the caller's list. nList must be a different object from _list, which is
     * cleared before the copy, and the context must be an AppCompatActivity.
     */
    public void updateArrayList(final ArrayList<BaseVo> nList) {
        LogUtil.i(TAG, "2018-06-14_오전 10:15_132=");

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
                StationAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Holds one station row; RLMain receives both the click and the long click.
     */
    private class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener {

        public View view;

        public LinearLayout RLMain;
        public RelativeLayout RLTitle;
        public TextView tvStationName;
        public TextView tvStationQr;
        public TextView tvStationTransfer;

        public TextView tvVehicleUp;
        public TextView tvVehicleDown;

        public StationViewHolder(View itemView, int viewType) {
            super(itemView);

            view = itemView;

            RLMain = (LinearLayout) itemView.findViewById(R.id.RLMain);
            RLTitle = (RelativeLayout) itemView.findViewById(R.id.RLTitle);
            tvStationName = (TextView) itemView.findViewById(R.id.tvStationName);
            tvStationTransfer = (TextView) itemView.findViewById(R.id.tvStationTransfer);
            tvStationQr = (TextView) itemView.findViewById(R.id.tvStationQr);

            tvVehicleUp = (TextView) itemView.findViewById(R.id.tvVehicleUp);
            tvVehicleDown = (TextView) itemView.findViewById(R.id.tvVehicleDown);

            RLMain.setOnClickListener(this);
            RLMain.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            // The position is read at click time, so rows inserted or removed since binding can't
            // redirect the tap to another item.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                // The view is not currently associated with an adapter position/It has been deleted or is about to be
                return;
            }

            BaseVo item = _list.get(pos);
            switch (v.getId()) {
                case R.id.RLMain:
                    // Opens the station screen with the tapped BaseVo under the key "VO". The
                    // Parcelable cast throws ClassCastException if the item is not Parcelable at
                    // runtime. The transition override comes after startActivity so that it
                    // applies to this launch.
                    Intent intent = new Intent(context, MetroStationReal.class);
                    intent.putExtra("VO", (Parcelable) item);
                    context.startActivity(intent);
                    ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                // The view is not currently associated with an adapter position/It has been deleted or is about to be
                return true;
            }

            BaseVo item = _list.get(pos);
            switch (v.getId()) {
                case R.id.RLMain:
                    break;
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }


    /**
     * Header holder; LLHeader is the click target, and the click only logs the clicked view's
     * resource name.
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
     * Footer holder built like the header; a click on LLFooter only logs.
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

/*
 * A RecyclerView adapter for real-time metro arrivals with sticky section headers. Positions 0 and
 * last are blank padding rows, and each row in between builds its arrival, position, vehicle and
 * stop status texts from one BaseVo. The sticky header decoration asks getHeaderId for a numeric
 * group id taken from each row's up/down code, then creates and binds a header view that shows
 * that row's up/down name. Tapping a row's head area opens MetroRouteReal with the row's BaseVo.
 * updateArrayList pads the incoming list at both ends and swaps it in on the UI thread, the same
 * way as the timetable adapter.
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
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class StickyMetroRealAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements header.sticky.decoration.StickyHeaderAdapter<RecyclerView.ViewHolder> {

  private final int headerType = 0;
  private final int itemType = 1;
  private final int footerType = 2;

  public static String TAG = StickyMetroRealAdapter.class.getSimpleName();
  private Context context;
  private int listType;
  /**
   * Stored by reference, so updateArrayList's clear and addAll also change the caller's list.
   */
  private ArrayList<BaseVo> items;

  public StickyMetroRealAdapter(Context context, ArrayList<BaseVo> items, int listType) {
    this.context = context;
    this.items = items;
    this.listType = listType;
  }

  private boolean isFirstPosition(int position) {
    return position == 0;
  }

  private boolean isLastPosition(int position) {
    return position == items.size() - 1;
  }

  @Override
  public long getHeaderId(int position) {
    // Starts at -1, and the catch leaves it there. For example, up/down "1" gives id 1, while
    // null, "" or a non-numeric code makes parseInt throw NumberFormatException, so the id stays
    // -1.
    long result = -1L;
    try {
      // the padding header and footer rows get no sticky header
      if (isFirstPosition(position) || isLastPosition(position)) {
        result = -1;
      } else {
        result = Integer.parseInt(getItem(position));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Returns the row's up/down code string, not the BaseVo.
   */
  public String getItem(int position) {
    return items.get(position).getUpDown();
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    // A DefaultStickyHeaderViewHolder is used because StickyHeaderViewHolder is a non-static inner
    // class and needs this adapter as its enclosing instance.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stick_header, parent, false);
    return new DefaultStickyHeaderViewHolder(this, view);
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

    StickyHeaderViewHolder mHolder = (StickyHeaderViewHolder) viewholder;

    // The header text is the up/down name of the row at the position the decoration passes in.
    final String text = items.get(position).getUpDownName();

    mHolder.tvHeader.setText(text);
    // The white background is set on every bind, whatever the header view previously held.
    mHolder.tvHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
  }

  @Override
  public int getItemViewType(int position) {
    // Same position-only scheme as the timetable adapter, so the padding rows at both ends get the
    // header and footer layouts.
    return isFirstPosition(position) ? headerType : isLastPosition(position) ? footerType : itemType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case headerType:
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
        holder = new RealHeaderViewHolder(headerView, viewType);
        break;
      case footerType:
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
        holder = new RealFooterViewHolder(footerView, viewType);
        break;
      case itemType:
        // Each real-time row uses adapter_metro_station_real, and its holder registers a click on
        // the RLRealHead area.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_metro_station_real, parent, false);
        holder = new RealItemViewHolder(itemView, viewType);
        break;
      default:
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
    switch (getItemViewType(position)) {
      case headerType:
        RealHeaderViewHolder headertHolder = (RealHeaderViewHolder) viewholder;
        headertHolder.tv01.setText("");
        headertHolder.tv01.setVisibility(View.GONE);
        break;
      case footerType:
        RealFooterViewHolder footerHolder = (RealFooterViewHolder) viewholder;
        footerHolder.tv01.setText("");
        break;
      case itemType:
        RealItemViewHolder itemHolder = (RealItemViewHolder) viewholder;
        final BaseVo vo = items.get(position);

        // A non-empty category gets a trailing space to separate it from the text that follows it.
        String routeCategory = TextUtils.isEmpty(vo.getRouteCategory1()) ? "" : vo.getRouteCategory1() + " ";
        String stopFlag = TextUtils.isEmpty(vo.getStopFlag1()) ? "" : vo.getStopFlag1();
        // currentStationName opens the bracket that currentPosition closes. For example, a station
        // "X" with position "2" gives "[ X" + " | 2" + msg_place_before + " ]". With no position it
        // gives "[ X ] ".
        String currentStationName = TextUtils.isEmpty(vo.getCurrentStationName1()) ? "[ " : "[ " + vo.getCurrentStationName1();
        // The raw first arrival value is formatted by CommonUtil, not passed through TextUtils
        // like the other fields.
        String currentArrivalTime = CommonUtil.parserSecondtoTime(vo.getCurrentArrivalTime1());
        String currentPosition = TextUtils.isEmpty(vo.getCurrentPosition1()) ? " ] " : " | " + vo.getCurrentPosition1() + context.getResources().getString(R.string.msg_place_before) + " ]";

        String routeDestName = TextUtils.isEmpty(vo.getRouteDestName()) ? "" : vo.getRouteDestName();
        // Bracketed only when present. For example vehicle "7" gives "[ 7 ] ", and an empty value
        // gives "".
        String vehicleNumber = TextUtils.isEmpty(vo.getVehicleNumber1()) ? "" : "[ " + vo.getVehicleNumber1() + " ] ";
        String endStation = TextUtils.isEmpty(vo.getEndStation()) ? "" : vo.getEndStation();
        String upDown = TextUtils.isEmpty(vo.getUpDown()) ? "" : vo.getUpDown();
        String upDownName = TextUtils.isEmpty(vo.getUpDownName()) ? "" : vo.getUpDownName();
        String door = TextUtils.isEmpty(vo.getDoor()) ? "" : vo.getDoor();


        itemHolder.tvEndStation.setText(endStation);
        itemHolder.tvRouteDestName.setText(routeDestName);
        itemHolder.tvVehicleNumber.setText(vehicleNumber);
        itemHolder.tvDoor.setText(door);

        // Codes "0" to "2" join the station string with the entry, arrival or start message. Codes
        // "3" to "5" join msg_before_metro with the start, entry or arrival message. Any other
        // value, including "", gives "". For example "4" gives msg_before_metro, a space, then
        // msg_entry.
        final String stopFlagText =
            "0".equals(stopFlag) ? context.getResources().getString(R.string.station) + " " + context.getResources().getString(R.string.msg_entry) :
                "1".equals(stopFlag) ? context.getResources().getString(R.string.station) + " " + context.getResources().getString(R.string.msg_arrval) :
                    "2".equals(stopFlag) ? context.getResources().getString(R.string.station) + " " + context.getResources().getString(R.string.msg_start) :
                        "3".equals(stopFlag) ? context.getResources().getString(R.string.msg_before_metro) + " " + context.getResources().getString(R.string.msg_start) :
                            "4".equals(stopFlag) ? context.getResources().getString(R.string.msg_before_metro) + " " + context.getResources().getString(R.string.msg_entry) :
                                "5".equals(stopFlag) ? context.getResources().getString(R.string.msg_before_metro) + " " + context.getResources().getString(R.string.msg_arrval) :
                                    "";

        itemHolder.tvCurrentArrivalTime.setText(currentArrivalTime);
        itemHolder.tvCurrentPosition.setText(currentPosition);
        itemHolder.tvCurrentStationName.setText(currentStationName);
        itemHolder.tvStopFlag.setText(stopFlagText);
        itemHolder.tvRouteCategory.setText(routeCategory);
        // Cleared on each bind so a recycled row does not keep earlier text.
        itemHolder.tvIsLast.setText("");


        break;
      default:
        break;
    }
  }

  @Override
  public long getItemId(int position) {
    // Position-based as in the timetable adapter, so "5" hashes to 53 no matter which item sits
    // there.
    return String.valueOf(position).hashCode();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * The argument gets an empty BaseVo at both ends when non-empty, which keeps getHeaderId's first
   * and last checks on padding rows. The context must be an AppCompatActivity for runOnUiThread.
   */
  public void updateArrayList(final ArrayList<BaseVo> _list) {
    LogUtil.i(TAG, "2018-06-14_\uc624\uc804 10:15_132=");

    // pad with empty entries for the header and footer rows
    if (_list.size() > 0) {
      _list.add(0, new BaseVo());
      _list.add(new BaseVo());
    }

    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Cleared and refilled rather than reassigned, so the field keeps the constructor's list
        // object.
        items.clear();
        items.addAll(_list);
        notifyDataSetChanged();
      }
    });
  }

  /**
   * Non-static and package-visible, so DefaultStickyHeaderViewHolder can subclass it with a
   * qualified superclass call. The two favorite buttons are looked up here but not bound in
   * onBindHeaderViewHolder.
   */
  class StickyHeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView tvHeader;
    public AppCompatImageButton btnFavorite;
    public AppCompatImageButton btnFavoriteBorder;
    public View view;

    public StickyHeaderViewHolder(View view) {
      super(view);
      this.view = view;
      tvHeader = (TextView) view.findViewById(R.id.tvHeader);
      btnFavorite = (AppCompatImageButton) view.findViewById(R.id.btnFavorite);
      btnFavoriteBorder = (AppCompatImageButton) view.findViewById(R.id.btnFavoriteBorder);
    }
  }

  /**
   * Registers itself on LLHeader. Its switch has no cases, so a tap only logs the clicked view's
   * resource name.
   */
  private class RealHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv01, tv02;
    public LinearLayout LLHeader;

    public RealHeaderViewHolder(View view, int viewType) {
      super(view);
      LLHeader = (LinearLayout) view.findViewById(R.id.LLHeader);
      tv01 = (TextView) view.findViewById(R.id.tv01);
      tv02 = (TextView) view.findViewById(R.id.tv02);
      LLHeader.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
      switch (v.getId()) {
      }
    }
  }

  /**
   * Same as the header holder, but for the LLFooter area of the padding footer row.
   */
  private class RealFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView tv01, tv02;
    public LinearLayout LLFooter;

    public RealFooterViewHolder(View view, int viewType) {
      super(view);
      LLFooter = (LinearLayout) view.findViewById(R.id.LLFooter);
      tv01 = (TextView) view.findViewById(R.id.tv01);
      tv02 = (TextView) view.findViewById(R.id.tv02);
      LLFooter.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
      switch (v.getId()) {
      }
    }
  }

  /**
   * Only RLRealHead is registered for clicks, so taps elsewhere in the row do not reach onClick.
   */
  private class RealItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public View view;
    public RelativeLayout RLRealHead;
    public TextView tvEndStation;
    public TextView tvRouteDestName;
    public TextView tvVehicleNumber;
    public TextView tvDoor;
    public TextView tvCurrentPosition;
    public TextView tvCurrentStationName;
    public TextView tvCurrentArrivalTime;
    public TextView tvStopFlag;
    public TextView tvCongestion;
    public TextView tvRouteCategory;
    public TextView tvIsLast;

    public RealItemViewHolder(View view, int viewType) {
      super(view);
      this.view = view;
      RLRealHead = (RelativeLayout) view.findViewById(R.id.RLRealHead);
      tvEndStation = (TextView) view.findViewById(R.id.tvEndStation);
      tvRouteDestName = (TextView) view.findViewById(R.id.tvRouteDestName);
      tvVehicleNumber = (TextView) view.findViewById(R.id.tvVehicleNumber);
      tvDoor = (TextView) view.findViewById(R.id.tvDoor);
      tvCurrentPosition = (TextView) view.findViewById(R.id.tvCurrentPosition);
      tvCurrentStationName = (TextView) view.findViewById(R.id.tvCurrentStationName);
      tvCurrentArrivalTime = (TextView) view.findViewById(R.id.tvCurrentArrivalTime);
      tvStopFlag = (TextView) view.findViewById(R.id.tvStopFlag);
      tvCongestion = (TextView) view.findViewById(R.id.tvCongestion);
      tvRouteCategory = (TextView) view.findViewById(R.id.tvRouteCategory);
      tvIsLast = (TextView) view.findViewById(R.id.tvIsLast);
      RLRealHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
      // getAdapterPosition can be NO_POSITION during layout changes, so the code checks it before
      // using it as an index.
      final int pos = getAdapterPosition();
      if (pos == RecyclerView.NO_POSITION) return;
      final BaseVo vo = items.get(pos);

      switch (v.getId()) {
        case R.id.RLRealHead: {
          final Intent it = new Intent(context, MetroRouteReal.class);
          // Sets the host screen's station BaseVo on the row's own object, so the list item keeps
          // that station after the tap.
          if (context instanceof MetroStationReal) {
            vo.setVoStation(((MetroStationReal) context).getVo());
          }
          // The cast requires BaseVo to implement Parcelable, or it throws ClassCastException
          // before the activity starts.
          it.putExtra("VO", (Parcelable) vo);
          context.startActivity(it);
          ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
          break;
        }
      }
    }
  }
}

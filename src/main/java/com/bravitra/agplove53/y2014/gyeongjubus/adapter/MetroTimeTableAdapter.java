/*
 * A RecyclerView adapter that shows a timetable list whose first and last positions are padding
 * rows, with a header and a footer layout whose text is blanked. Every row in between shows two
 * time strings and a route text taken from one BaseVo. updateArrayList adds the padding entries to
 * the incoming list, then swaps it into the adapter's list on the UI thread and refreshes. The
 * view type is chosen by position alone, so the padding must sit at both ends for the middle rows
 * to line up with real data.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class MetroTimeTableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
   * onBindViewHolder.
   */
  private final int headerType = 0;
  private final int itemType = 1;
  private final int footerType = 2;

  public static String TAG = MetroTimeTableAdapter.class.getSimpleName();
  /**
   * Stored by reference, not copied, so updateArrayList's clear and addAll also change the list
   * the caller passed in.
   */
  public ArrayList<BaseVo> _list;
  private Context context;
  /**
   * Static, so each new adapter replaces the toast that an earlier instance made.
   */
  public static Toast mToast;

  public MetroTimeTableAdapter(Context context, ArrayList<BaseVo> _list, BaseVo voStation) {
    this.context = context;
    this._list = _list;
    mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
  }

  private boolean isFirstPosition(int position) {
    return position == 0;
  }

  private boolean isLastPosition(int position) {
    return position == _list.size() - 1;
  }

  @Override
  public int getItemViewType(int position) {
    // First is tested before last. With size 5, position 0 is the header, 4 is the footer and 1 to
    // 3 are items. With size 1, position 0 is both first and last and becomes the header.
    return isFirstPosition(position) ? headerType : isLastPosition(position) ? footerType : itemType;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Stays null for a type outside the three, but getItemViewType only yields those three.
    RecyclerView.ViewHolder holder = null;
    switch (viewType) {
      case headerType:
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
        holder = new TimeTableHeaderViewHolder(headerView, viewType);
        break;
      case footerType:
        View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
        holder = new TimeTableFooterViewHolder(footerView, viewType);
        break;
      case itemType:
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_metro_time_table, parent, false);
        holder = new TimeTableItemViewHolder(itemView, viewType);
        break;
      default:
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, final int position) {
    // The type is derived again from the position instead of read from the holder, so the cast
    // below matches what onCreateViewHolder built for the same position.
    switch (getItemViewType(position)) {
      case headerType:
        TimeTableHeaderViewHolder headertHolder = (TimeTableHeaderViewHolder) viewholder;
        headertHolder.tv01.setText("");
        headertHolder.tv01.setVisibility(View.GONE);
        break;
      case footerType:
        TimeTableFooterViewHolder footerHolder = (TimeTableFooterViewHolder) viewholder;
        footerHolder.tv01.setText("");
        break;
      case itemType:
        TimeTableItemViewHolder itemHolder = (TimeTableItemViewHolder) viewholder;
        BaseVo vo = _list.get(position);

        // Null or empty values become "", so each bind overwrites text left in a recycled row.
        String tvStartTime = TextUtils.isEmpty(vo.getCurrentArrivalTime1()) ? "" : vo.getCurrentArrivalTime1();
        String tvLastTime = TextUtils.isEmpty(vo.getCurrentArrivalTime2()) ? "" : vo.getCurrentArrivalTime2();
        String tvTime = TextUtils.isEmpty(vo.getRouteInfo()) ? "" : vo.getRouteInfo();

        itemHolder.tvStartTime.setText(tvStartTime);
        itemHolder.tvLastTime.setText(tvLastTime);
        itemHolder.tvTime.setText(tvTime);


        break;
      default:
        break;
    }
  }

  @Override
  public long getItemId(int position) {
    // The id comes from the position's decimal string and not from the item. For example "0"
    // hashes to 48 and "12" to 1569, so after an update a new item at the same position gets the
    // old id.
    return String.valueOf(position).hashCode();
  }


  @Override
  public int getItemCount() {
    return _list.size();
  }


  /**
   * Mutates the argument on the calling thread, then posts the swap. Three entries become five
   * rows, while an empty list stays empty and is not padded, so the adapter shows no rows. The
   * context must be an AppCompatActivity, or the cast throws.
   */
  public void updateArrayList(final ArrayList<BaseVo> _list) {
    LogUtil.i(TAG, "2018-06-14_\uc624\uc804 10:15_132=");

    // pad with empty entries for the header and footer rows
    if (_list.size() > 0) {
      // The empty entries go at index 0 and at the end, the positions that getItemViewType treats
      // as header and footer.
      _list.add(0, new BaseVo());
      _list.add(new BaseVo());
    }

    ((AppCompatActivity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Replaced in place rather than reassigned, so the field keeps pointing at the list object
        // given to the constructor.
        MetroTimeTableAdapter.this._list.clear();
        MetroTimeTableAdapter.this._list.addAll(_list);
        notifyDataSetChanged();
      }
    });
  }

  /**
   * Holds the views of the padding header row inflated from adapter_default_header.
   */
  private class TimeTableHeaderViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public TextView tv01, tv02;

    public TimeTableHeaderViewHolder(View view, int viewType) {
      super(view);
      this.view = view;
      tv01 = (TextView) view.findViewById(R.id.tv01);
      tv02 = (TextView) view.findViewById(R.id.tv02);
    }
  }

  private class TimeTableFooterViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public TextView tv01, tv02;

    public TimeTableFooterViewHolder(View view, int viewType) {
      super(view);
      this.view = view;
      tv01 = (TextView) view.findViewById(R.id.tv01);
      tv02 = (TextView) view.findViewById(R.id.tv02);
    }
  }

  /**
   * Holds the three text views of one timetable row.
   */
  private class TimeTableItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public View view;
    public TextView tvTime, tvStartTime, tvLastTime;

    public TimeTableItemViewHolder(View view, int viewType) {
      super(view);
      this.view = view;
      tvStartTime = (TextView) view.findViewById(R.id.tvStartTime);
      tvLastTime = (TextView) view.findViewById(R.id.tvLastTime);
      tvTime = (TextView) view.findViewById(R.id.tvTime);
    }

    @Override
    public void onClick(View v) {
      LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
      // getAdapterPosition returns NO_POSITION while the holder is detached or its position is
      // pending, so the code checks before indexing the list.
      final int pos = getAdapterPosition();
      if (pos == RecyclerView.NO_POSITION) return;
      final BaseVo vo = _list.get(pos);

      switch (v.getId()) {
      }
    }

    @Override
    public boolean onLongClick(View v) {
      LogUtil.i(TAG, "\uc624\uc804 3:39_378onLongClick=" + context.getResources().getResourceName(v.getId()));
      final int pos = getAdapterPosition();
      // Returns true, which consumes the long click even when no position is available.
      if (pos == RecyclerView.NO_POSITION) return true;
      final BaseVo vo = _list.get(pos);

      switch (v.getId()) {
      }
      return true;
    }

  }
}

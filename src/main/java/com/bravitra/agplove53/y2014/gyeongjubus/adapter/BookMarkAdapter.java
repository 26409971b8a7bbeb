/*
 * Binds the bookmark list for a RecyclerView. The list holds an empty BaseVo as a header at index
 * 0 and another as a footer at the last index, with the bookmarks in between, and updateArrayList
 * adds those padding entries. Each bookmark row is labeled and colored by its save type, either
 * routeId, stationId or routeId_stationId. In mode 1 a tap opens the matching real-time screen,
 * and routeId_stationId rows also show the first bus's arrival from the BaseVo's real-time fields.
 * In mode 2 a press on the drag handle starts a drag through OnStartDragListener, and the moves
 * and dismisses reach back through onItemMove and onItemDismiss.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.MetroStationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealOnlyMain;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchAdapterListener;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchViewHolder;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.OnStartDragListener;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * 즐겨찾기 목록. 0번 빈 헤더와 마지막 빈 푸터 사이에 즐겨찾기를 보여준다. 모드 1 은 조회(누르면 저장한
 * 화면을 연다), 모드 2 는 순서변경(ibSwap 으로 끌기)이다.
 */
public class BookMarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapterListener {
    public static String TAG = BookMarkAdapter.class.getSimpleName();
    /**
     * Must be an AppCompatActivity: onClick and updateArrayList cast it to run animations and post
     * to the UI thread.
     */
    private Context context;

    /**
     * Held by reference, so the header and footer entries count as rows in getItemCount,
     * getItemViewType and the indexes.
     */
    public ArrayList<BaseVo> _list;

    /**
     * Stays null when none is passed. In mode 2 the drag handle's touch handler calls it on press.
     */
    private OnStartDragListener dragStartListener = null;
    /**
     * Read in BookMarkHolder's constructor and in binding. There is no setter, so switching modes
     * needs a new adapter.
     */
    private int mode = 1;//1:조회모드 , 2:순서변경모드

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    public BookMarkAdapter(Context context,
                           OnStartDragListener dragListener,
                           ArrayList<BaseVo> list,
                           int iType) {
        this.context = context;
        this._list = list;
        this.mode = iType;

        if (dragListener != null)
            dragStartListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        // Depends on the position only, not on the bookmark. For example, position 12 gives
        // "12".hashCode() = 49*31+50 = 1569, and after a move an item takes the id of its new
        // slot.
        return String.valueOf(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // With a padded list of size 4, position 0 is the header, position 3 is the footer, and
        // positions 1 and 2 are items. A one-entry list is treated as a header only.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (position == _list.size() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
                return new PaddingHolder(view);
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new PaddingHolder(view);
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_book_mark, parent, false);
                return new BookMarkHolder(view);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are blank spacers, so their text is cleared and hidden.
        if (getItemViewType(position) != VIEW_TYPE_ITEM) {
            PaddingHolder paddingHolder = (PaddingHolder) holder;
            paddingHolder.tv01.setText("");
            paddingHolder.tv01.setVisibility(View.GONE);
            return;
        }

        final BookMarkHolder bookMarkHolder = (BookMarkHolder) holder;
        BaseVo vo = _list.get(position);
        // 즐겨찾기 행은 항상 voRoute 를 가진다(정류소 즐겨찾기는 빈 BaseVo).
        BaseVo voRoute = vo.getVoRoute();

        // A missing region becomes "", so the "000" checks below fall to the non-"000" label.
        final String region = TextUtils.isEmpty(vo.getRegion()) ? "" : vo.getRegion();
        String routeRegionName = CommonUtil.getRegionName(region);

        String stationQr = TextUtils.isEmpty(vo.getStationQr()) ? "" : vo.getStationQr();
        String title = TextUtils.isEmpty(vo.getStationName()) ? "" : vo.getStationName();
        String strNumber = TextUtils.isEmpty(vo.getStationName()) ? "" : " / " + vo.getStationName();
        String strArea = TextUtils.isEmpty(vo.getStationArea()) ? "" : " / " + vo.getStationArea();
        String strType = TextUtils.isEmpty(vo.getStationType()) ? "" : " / " + CommonUtil.getStationTypeName(vo.getStationType());

        String strBusNumber = TextUtils.isEmpty(voRoute.getRouteNumber()) ? "" : voRoute.getRouteNumber();
        String routeType = TextUtils.isEmpty(voRoute.getRouteType()) ? "" : voRoute.getRouteType();
        String strBusType = TextUtils.isEmpty(routeType) ? "" : CommonUtil.getRouteTypeName(routeType);
        String strAreaName = TextUtils.isEmpty(voRoute.getRouteArea()) ? "" : " / " + voRoute.getRouteArea();

        bookMarkHolder.tvViewName.setText(vo.getViewName());

        // 저장 종류별 표시와 색 띠 (WidgetBookMarkFactory 와 같다)
        int typeColor;
        int nameColor = ContextCompat.getColor(context, R.color.black);
        // Region "000" rows get a shorter label and their own color, matching onClick, which opens
        // the Metro screens for them. routeId rows also color the name by route type.
        if ("routeId".equals(vo.getSaveType())) {
            if ("000".equals(region)) {
                bookMarkHolder.tvSaveKey.setText("[" + strBusNumber + "]");
                typeColor = ContextCompat.getColor(context, R.color.brown500);
            } else {
                bookMarkHolder.tvSaveKey.setText("[" + routeRegionName + strBusType + "] " + strBusNumber + strAreaName);
                typeColor = ContextCompat.getColor(context, R.color.blue);
            }
            nameColor = Color.parseColor(CommonUtil.getRouteTypeColor(routeType));
        } else if ("stationId".equals(vo.getSaveType())) {
            if ("000".equals(region)) {
                String strStationQr = TextUtils.isEmpty(vo.getStationType()) ? "" : CommonUtil.getMetroTypeName(vo.getStationType());
                bookMarkHolder.tvSaveKey.setText("[" + strStationQr + stationQr + "] " + title);
                typeColor = ContextCompat.getColor(context, R.color.bluegray500);
            } else {
                bookMarkHolder.tvSaveKey.setText("[" + routeRegionName + stationQr + "] " + title + strArea + strType);
                typeColor = ContextCompat.getColor(context, R.color.green500);
            }
        } else {
            bookMarkHolder.tvSaveKey.setText("[" + routeRegionName + stationQr + "] " + strBusNumber + strNumber + strArea + strType);
            typeColor = ContextCompat.getColor(context, R.color.orange500);
        }
        bookMarkHolder.tvTypeColor.setBackgroundColor(typeColor);
        bookMarkHolder.tvViewName.setTextColor(nameColor);

        // 날짜 : 0~3일 전이면 오늘, 어제, N일 전
        String strDate = vo.getRegSelectDate();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.KOREA);
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
            // getRegDate is reparsed and reformatted to yyyyMMdd, so only the calendar day goes
            // into the difference.
            String regDate = format2.format(format.parse(vo.getRegDate()));
            long diff = CommonUtil.diffOfDate(regDate, format2.format(new Date()));
            switch ((int) diff) {
                case 0:
                    strDate = context.getString(R.string.msg_today);
                    break;
                case 1:
                    strDate = context.getString(R.string.msg_yesterday);
                    break;
                case 2:
                case 3:
                    // For example, a diff of 2 shows "2" followed by msg_day_ago.
                    strDate = diff + context.getString(R.string.msg_day_ago);
                    break;
            }
        } catch (Exception e) {
        }
        bookMarkHolder.tvDate.setText(strDate + "\n" + vo.getRegSelectTime());

        // 정류소의 노선 즐겨찾기는 BookMarkFragment 가 받아온 실시간 도착 정보를 보여준다.
        String realText = mode == 1 && "routeId_stationId".equals(vo.getSaveType()) ? getRealText(vo) : "";
        // The text is set or cleared on every bind, because recycled holders may still carry
        // another row's arrival text.
        bookMarkHolder.tvReal.setText(realText);
        bookMarkHolder.tvReal.setVisibility(TextUtils.isEmpty(realText) ? View.GONE : View.VISIBLE);

        if (mode == 2) {
            // Returns false so the touch is not consumed. The press only signals the drag start,
            // and the ItemTouch handling takes over the gesture.
            bookMarkHolder.ibSwap.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStartListener.onStartDrag(bookMarkHolder);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * 첫 번째 버스의 도착 정보. 아직 조회하지 않았으면 빈 문자열.
     */
    String getRealText(BaseVo vo) {
        // An empty error type means no lookup result has been stored yet, so the row stays hidden.
        if (TextUtils.isEmpty(vo.getErrorType())) {
            return "";
        }
        if (!"BOOKMARK_OK".equals(vo.getErrorType())) {
            return vo.getErrorMessage();
        }

        BaseVo voReal = vo.getVoReal();
        String status = voReal == null ? "" : voReal.getCurrentStatus1();
        // A null voReal is treated like an "EMPTY" status and shows the no-info message.
        if (TextUtils.isEmpty(status) || "EMPTY".equals(status)) {
            return context.getString(R.string.msg_arrive_no_info);
        }

        // Only START and TURN append the schedule time. For example, scheduleTime1 "10:30" gives "
        // [ 10:30 ]".
        String scheduleTime = TextUtils.isEmpty(voReal.getScheduleTime1()) ? "" : " [ " + voReal.getScheduleTime1() + " ]";
        switch (status) {
            case "START":
                return context.getString(R.string.msg_route_start_stand_by) + scheduleTime;
            case "TURN":
                return context.getString(R.string.msg_route_turn_waiting) + scheduleTime;
            case "END":
                return context.getString(R.string.msg_route_end);
            default:
                // Any other status is read as a bus on the way. For example, an arrival time of
                // "5" and a position of "2" give "5" + msg_minute + " [ 2" + msg_place_before + "
                // ]".
                String position = TextUtils.isEmpty(voReal.getCurrentPosition1()) ? "" : " [ " + voReal.getCurrentPosition1() + context.getString(R.string.msg_place_before) + " ]";
                return voReal.getCurrentArrivalTime1() + context.getString(R.string.msg_minute) + position;
        }
    }

    private class PaddingHolder extends RecyclerView.ViewHolder {
        public TextView tv01;

        public PaddingHolder(View v) {
            super(v);
            this.tv01 = (TextView) v.findViewById(R.id.tv01);
        }
    }

    private class BookMarkHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener {
        public TextView tvTypeColor, tvViewName, tvSaveKey, tvDate, tvReal;
        public View ibSwap;

        public BookMarkHolder(View v) {
            super(v);
            this.tvTypeColor = (TextView) v.findViewById(R.id.tvTypeColor);
            this.tvViewName = (TextView) v.findViewById(R.id.tvViewName);
            this.tvSaveKey = (TextView) v.findViewById(R.id.tvSaveKey);
            this.tvDate = (TextView) v.findViewById(R.id.tvDate);
            this.tvReal = (TextView) v.findViewById(R.id.tvReal);
            this.ibSwap = v.findViewById(R.id.ibSwap);

            // 조회 모드에서만 눌러서 화면을 연다. 순서변경 모드는 끌기 손잡이만 보인다.
            if (mode == 1) {
                this.ibSwap.setVisibility(View.GONE);
                v.findViewById(R.id.RLBody).setOnClickListener(this);
            } else {
                this.ibSwap.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));

            // NO_POSITION means the row is being removed or the adapter was just changed, so there
            // is no bookmark to open.
            int idx = getAdapterPosition();
            if (idx == RecyclerView.NO_POSITION) return;

            BaseVo vo = _list.get(idx);
            Intent intent = null;

            // WidgetBookMark.callTypeActivity 와 같은 분기
            if ("routeId".equals(vo.getSaveType())) {
                if (vo.getVoRoute() == null) {
                    return;
                }
                // Route bookmarks pass only the nested route, while the station branches below
                // pass the whole bookmark.
                intent = "000".equals(vo.getRegion()) ? new Intent(context, MetroRouteReal.class) : new Intent(context, RouteRealMain.class);
                intent.putExtra("VO", (Parcelable) vo.getVoRoute());
            } else if ("stationId".equals(vo.getSaveType())) {
                intent = "000".equals(vo.getRegion()) ? new Intent(context, MetroStationReal.class) : new Intent(context, StationReal.class);
                intent.putExtra("VO", (Parcelable) vo);
            } else if ("routeId_stationId".equals(vo.getSaveType())) {
                intent = new Intent(context, StationRealOnlyMain.class);
                // Marks the bookmark for StationRealOnlyMain according to
                // AppConstants.B_WIDGET_USE_YN before it is parceled.
                vo.setWidgetUse(AppConstants.B_WIDGET_USE_YN ? "-99991" : "");
                intent.putExtra("VO", (Parcelable) vo);
            }

            if (intent == null) {
                LogUtil.i(TAG, "BookMarkAdapter_onClick=저장 종류를 모름");
                return;
            }
            context.startActivity(intent);
            ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.background_color_select));
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onItemDismiss(int position) {
        LogUtil.i(TAG, "오전 7:21_54=onItemDismiss " + position);
        // The position counts the header row, so it indexes _list directly.
        _list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        LogUtil.i(TAG, "오전 7:21_61=onItemMove fromPosition=" + fromPosition + ", toPosition" + toPosition);
        // Swaps only the two entries, so a drag over several rows arrives as a series of one-step
        // moves. It always returns true.
        Collections.swap(_list, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void updateArrayList(final ArrayList<BaseVo> list) {
        LogUtil.i(TAG, "오후 5:41_478=BookMarkAdapter");

        // 비어 있지 않으면 헤더와 푸터용 빈 BaseVo 를 앞뒤에 넣는다.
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
}

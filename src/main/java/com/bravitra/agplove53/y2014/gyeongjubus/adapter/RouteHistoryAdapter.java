/*
 * Shows a list of bus routes and search-history entries in a RecyclerView, grouped under sticky
 * section headers, and opens a route's real-time screen when a row is tapped. The item list always
 * has two blank BaseVo placeholders: one at the front, drawn as a default header row, and one at
 * the end, drawn as a footer row. Rows between them are routes. A row counts as a search-history
 * entry when its regSelectDate is non-empty. getHeaderId and onBindHeaderViewHolder both split
 * rows on that field, so each route type gets its own header and all history rows share one.
 * updateArrayList replaces the whole list, and the flag it resets makes the next touch on a row
 * hide the keyboard once.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.MetroRouteReal;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 *  comment : 검색 히스토리 adapter
 * **/
public class RouteHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements header.sticky.decoration.StickyHeaderAdapter<RecyclerView.ViewHolder>{

    public static String TAG = RouteHistoryAdapter.class.getSimpleName();
    private Context context;
    /**
     * Same list object the constructor received; updateArrayList clears and refills it in place,
     * so the caller's reference sees every change.
     */
    private ArrayList<BaseVo> items;

    /**
     * Position alone picks these types, not the item's content: index 0 is the header, the last
     * index is the footer and the rest are routes.
     */
    private final int VIEW_TYPE_HEADER  = 0;
    private final int VIEW_TYPE_ROUTE   = 1;
    private final int VIEW_TYPE_FOOTER  = 2;

    /**
     * Shared by every RouteViewHolder; onTouch clears it after hiding the keyboard once, and
     * updateArrayList sets it again for the next result set.
     */
    private boolean needHideKeyboard = true;

    /**
     * The list is kept by reference, not copied; it should already hold the header and footer
     * placeholders that updateArrayList adds.
     */
    public RouteHistoryAdapter(Context context, ArrayList<BaseVo> _list) {
        super();
        this.context = context;
        this.items = _list;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    /**
     * With an empty list this compares against -1, so it never matches a real position.
     */
    private boolean isLastPosition(int position) {
        return position == items.size() - 1;
    }

    /**
     * Placeholder rows get -1. A history row maps to 0. A route row maps to its numeric route
     * type, so neighbouring rows with the same type share one sticky header.
     */
    @Override
    public long getHeaderId(int position) {
        long headerId = -1;

        try {
            // Header and footer placeholders carry no route data, so they are kept out of every
            // header group.
            if (isFirstPosition(position) || isLastPosition(position)) {
                headerId = -1;
            } else {
                // Only digit strings reach here, but a value past int range, such as
                // "99999999999", throws NumberFormatException; the catch then leaves the id at -1.
                headerId = Integer.parseInt(getItem(position));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return headerId;
    }

    /**
     * The header text follows the same split as getHeaderId: a history row gets the shared
     * search-history title, while any other row gets its route-type name from CommonUtil.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HeaderViewHolder itemHolder = (HeaderViewHolder) holder;

        BaseVo vo = items.get(position);

        String headerChar = "";
        // An empty regSelectDate marks a plain route row, not a history row.
        if(TextUtils.isEmpty(vo.getRegSelectDate())){
            headerChar = CommonUtil.getRouteTypeName(vo.getRouteType());
        }else{
            headerChar = context.getResources().getString(R.string.msg_search_history);
        }
        itemHolder.tvHeader.setText(headerChar);
        itemHolder.tvHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        itemHolder.btnFavoriteBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Returns the header key as a string. It is "0" for history rows and for route types that are
     * empty or not all digits, and the route type itself otherwise. For example, routeType "12"
     * yields "12", and "A1" falls back to "0".
     */
    public String getItem(int position){
        String routeTypeName = "0";

        try {
            // items.get can throw IndexOutOfBoundsException; the catch turns that into the "0"
            // default.
            if(TextUtils.isEmpty(items.get(position).getRegSelectDate())){
                String temp = items.get(position).getRouteType();

                if(!TextUtils.isEmpty(temp) && TextUtils.isDigitsOnly(temp)){
                    routeTypeName = temp;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return routeTypeName;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id depends only on the position. For example, position 12 hashes "12" to 49*31+50 =
     * 1569, so ids do not follow an item when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return String.valueOf(position).hashCode();
    }

    /**
     * A one-item list returns HEADER, because the first-position test runs before the
     * last-position test.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFirstPosition(position)) {
            return VIEW_TYPE_HEADER;
        } if (isLastPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ROUTE;
        }
    }

    /**
     * Returns the StickyHeaderViewHolder subclass, which onBindHeaderViewHolder later casts back
     * to HeaderViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stick_header, parent, false);
        return new StickyHeaderViewHolder(this, view);
    }

    /**
     * Each view type inflates its own layout; the holder classes must match the casts made in
     * onBindViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
                return new DefaultHeaderViewHolder(itemView, viewType);
            }
            case VIEW_TYPE_ROUTE: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_route, parent, false);
                return new RouteViewHolder(itemView, viewType);
            }
            case VIEW_TYPE_FOOTER: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterViewHolder(itemView, viewType);
            }
            default:
                return null;
        }
    }

    /**
     * Each TextView of a recycled holder is rewritten on every bind, so values from a previous
     * item do not stay visible.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                DefaultHeaderViewHolder itemHolder = (DefaultHeaderViewHolder) holder;
                // The placeholder header shows no text, so its label is cleared and collapsed.
                itemHolder.tv01.setText("");
                itemHolder.tv01.setVisibility(View.GONE);
                break;
            }
            case VIEW_TYPE_ROUTE: {
                RouteViewHolder itemHolder = (RouteViewHolder) holder;
                BaseVo vo = items.get(position);

                String region      = TextUtils.isEmpty(vo.getRegion())          ? "" : vo.getRegion();
                String routeType    = TextUtils.isEmpty(vo.getRouteType())      ? "" : vo.getRouteType();
                String routeNm      = TextUtils.isEmpty(vo.getRouteNumber())    ? "" : vo.getRouteNumber();
                String routeNmSub   = TextUtils.isEmpty(vo.getRouteNumberSub()) ? "" : "[ " + vo.getRouteNumberSub() + " ]";
                String routeArea    = TextUtils.isEmpty(vo.getRouteArea())      ? "" : vo.getRouteArea();
                String distance     = TextUtils.isEmpty(vo.getDistance())       ? "" : vo.getDistance();
                String drivingCount = TextUtils.isEmpty(vo.getDrivingCount())   ? "" : vo.getDrivingCount();
                String weekInterval = TextUtils.isEmpty(vo.getWeekInterval())   ? "" : vo.getWeekInterval();

                String startStation = TextUtils.isEmpty(vo.getStartStation())   ? "" : vo.getStartStation();
                String lastStation  = TextUtils.isEmpty(vo.getLastStation())    ? "" : vo.getLastStation();

                String weekStartTime  = TextUtils.isEmpty(vo.getWeekStartTime()) ? "" : vo.getWeekStartTime();
                String weekLastTime   = TextUtils.isEmpty(vo.getWeekLastTime())  ? "" : vo.getWeekLastTime();

                String time = "";

                // Only when both times are missing is the "no information" text used. If just one
                // is missing, the other branches still print it with an empty side.
                if(TextUtils.isEmpty(weekStartTime) && TextUtils.isEmpty(weekLastTime)){
                    time = context.getResources().getString(R.string.msg_scheduled_time) + " " + context.getResources().getString(R.string.msg_no_information);
                }else{
                    // Regions "002" and "003" label the two times separately as start and last;
                    // every other region prints them as one "start ~ last" range.
                    switch (region){
                        case "001":
                            time = context.getResources().getString(R.string.msg_scheduled_time) + " : " + weekStartTime + " ~ " + weekLastTime;
                            break;
                        case "002":
                        case "003":
                            time = context.getResources().getString(R.string.msg_start_station) + ": " + weekStartTime + ", "
                                    + context.getResources().getString(R.string.msg_last_staion) + " : " + weekLastTime;
                            break;
                        default:
                            time = context.getResources().getString(R.string.msg_scheduled_time) + " : " + weekStartTime + " ~ " + weekLastTime;
                            break;
                    }
                }

                if(!TextUtils.isEmpty(routeArea)) routeArea = "[" + routeArea + "] ";

                if(TextUtils.isEmpty(weekInterval) || "0".equals(weekInterval)) weekInterval = context.getResources().getString(R.string.msg_no_route_interval);
                else                                                            weekInterval = context.getResources().getString(R.string.msg_route_interval) + " : " + weekInterval + context.getResources().getString(R.string.msg_minute);

                if(!TextUtils.isEmpty(distance) && !"0".equals(distance)) distance = context.getResources().getString(R.string.msg_service_distance) + " : " + distance + "km";

                if(!TextUtils.isEmpty(drivingCount) && !"0".equals(drivingCount)) drivingCount = ", 정류장 수 : " + drivingCount + "개";

                String regionName = "";
                if(!TextUtils.isEmpty(region)) regionName = "[" + CommonUtil.getRegionName(region) + "] ";

                String routeTypeName = TextUtils.isEmpty(routeType) ? "" : "[ " + CommonUtil.getRouteTypeName(routeType) + " ]";

                itemHolder.tvRouteType.setText(routeTypeName);

                // Route-type colour is set first; the "000" branch below can override it.
                itemHolder.tvRouteNumber.setTextColor(Color.parseColor(CommonUtil.getRouteTypeColor(routeType)));
                itemHolder.tvRouteNumber.setText(routeNm);

                itemHolder.tvStation.setText(startStation + " → " + lastStation);
                itemHolder.tvInfo.setText(routeNmSub);
                itemHolder.tvTime.setText(time);

                // Region "000" rows show only the route number. They use normal weight and a
                // colour taken from the distance field when "#"+distance passes HexColorValidator,
                // otherwise opaque black. The sub-info block is hidden.
                if("000".equals(region)){
                    itemHolder.tvRegion.setText("");
                    itemHolder.tvRouteType.setText("");
                    itemHolder.tvRouteNumber.setText(routeNm);
                    itemHolder.tvRouteNumber.setTypeface(null, Typeface.NORMAL);
                    itemHolder.tvStation.setText("");
                    itemHolder.tvInfo.setText("");
                    itemHolder.tvTime.setText("");

                    // Fallback colour, used when the distance field is empty or not a valid hex
                    // colour.
                    String colorcode = "#ff000000";
                    if(!TextUtils.isEmpty(vo.getDistance()) && CommonUtil.HexColorValidator("#" + vo.getDistance())){
                        colorcode = "#" + vo.getDistance();
                    }
                    itemHolder.tvRouteNumber.setTextColor(Color.parseColor(colorcode));
                    itemHolder.LLSub.setVisibility(View.GONE);
                }else{
                    // Recycled holders may come from a "000" row, so the sub-block and bold weight
                    // must be restored here.
                    itemHolder.LLSub.setVisibility(View.VISIBLE);
                    itemHolder.tvRouteNumber.setTypeface(null, Typeface.BOLD);
                }

                // Plain route rows have no history date, so any date left by a recycled history
                // row is cleared.
                if(TextUtils.isEmpty(vo.getRegSelectDate())){
                    itemHolder.tvUpdateDate.setText("");
                }else{
                    String dateString = vo.getRegSelectDate();

                    String regDate = vo.getRegDate();
                    try{
                        // "hh" is the 12-hour field. regDate is reduced to yyyyMMdd so that only
                        // calendar days are compared with today.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.KOREA);
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);

                        String reDate1 = format1.format(format.parse(regDate));
                        String reDate2 = format1.format(new Date());

                        // The day difference comes from CommonUtil.diffOfDate on the two yyyyMMdd
                        // strings.
                        int dayDiff = (int)CommonUtil.diffOfDate(reDate1, reDate2);

                        // A difference of 0 or 1 gives today or yesterday. For 2 or 3 the number
                        // is prefixed to the "days ago" text, for example 2 gives "2" plus
                        // msg_day_ago. Any other value, or a parse failure, keeps the raw
                        // regSelectDate.
                        switch (dayDiff) {
                            case 0:
                                dateString = context.getResources().getString(R.string.msg_today);
                                break;
                            case 1:
                                dateString = context.getResources().getString(R.string.msg_yesterday);
                                break;
                            case 2:
                                dateString = dayDiff + context.getResources().getString(R.string.msg_day_ago);
                                break;
                            case 3:
                                dateString = dayDiff + context.getResources().getString(R.string.msg_day_ago);
                                break;
                        }
                    }catch (Exception e){
                    }

                    // The date label goes on the first line and the raw selection time on the
                    // second.
                    itemHolder.tvUpdateDate.setText(dateString + "\n" + vo.getRegSelectTime());
                }

                break;
            }
            case VIEW_TYPE_FOOTER: {
                FooterViewHolder itemHolder = (FooterViewHolder) holder;
                // Footer placeholder shows no text.
                itemHolder.tv01.setText("");
                break;
            }
        }
    }

    /**
     * Not private and not static, so StickyHeaderViewHolder can extend it from another file, but
     * every instance must be created through an adapter instance.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView tvHeader;
        public AppCompatImageButton btnFavorite;
        public AppCompatImageButton btnFavoriteBorder;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            view = itemView;

            tvHeader            = (TextView)itemView.findViewById(R.id.tvHeader);
            btnFavorite         = (AppCompatImageButton)itemView.findViewById(R.id.btnFavorite);
            btnFavoriteBorder   = (AppCompatImageButton)itemView.findViewById(R.id.btnFavoriteBorder);
        }
    }

    /**
     * Holder for the position-0 placeholder row.
     */
    private class DefaultHeaderViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout LLHeader;
        public TextView tv01, tv02;

        public DefaultHeaderViewHolder (View itemView, int mViewType) {
            super(itemView);

            LLHeader = (LinearLayout)itemView.findViewById(R.id.LLHeader);
            tv01 = (TextView)itemView.findViewById(R.id.tv01);
            tv02 = (TextView)itemView.findViewById(R.id.tv02);

            LLHeader.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(view.getId()));

            switch (view.getId()) {

            }
        }
    }

    /**
     * Holder for route and history rows. Tap opens the route, long-press offers deletion of a
     * history entry, and the first touch hides the keyboard.
     */
    private class RouteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        public LinearLayout LLBody;
        public LinearLayout LLSub;

        public TextView tvRouteNumber;
        public TextView tvRegion;
        public TextView tvRouteType;
        public TextView tvStation;
        public TextView tvInfo;
        public TextView tvTime;
        public TextView tvUpdateDate;

        public RouteViewHolder(View itemView, int mViewType) {
            super(itemView);

            LLBody          = (LinearLayout)itemView.findViewById(R.id.LLBody);
            LLSub           = (LinearLayout)itemView.findViewById(R.id.LLSub);
            tvRouteNumber   = (TextView)itemView.findViewById(R.id.tvRouteNumber);
            tvRegion        = (TextView)itemView.findViewById(R.id.tvRegion);
            tvRouteType     = (TextView)itemView.findViewById(R.id.tvRouteType);
            tvStation       = (TextView)itemView.findViewById(R.id.tvStation);
            tvInfo          = (TextView)itemView.findViewById(R.id.tvInfo);
            tvTime          = (TextView)itemView.findViewById(R.id.tvTime);
            tvUpdateDate    = (TextView)itemView.findViewById(R.id.tvDate);

            LLBody.setOnClickListener(this);
            LLBody.setOnLongClickListener(this);
            LLBody.setOnTouchListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(view.getId()));

            // NO_POSITION comes back while the holder is detached or the data change is still
            // pending, so items must not be indexed then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            BaseVo vo = items.get(position);

            switch (view.getId()) {
                case R.id.LLBody:

                    String region      = TextUtils.isEmpty(vo.getRegion()) ? "" : vo.getRegion();

                    // Rows without a region cannot choose a target screen, so the tap is ignored.
                    if(TextUtils.isEmpty(region)){
                        return;
                    }

                    Intent intent = null;


                    // Region "000" opens MetroRouteReal; every other region opens RouteRealMain.
                    if("000".equals(region)){
                        intent =  new Intent(context, MetroRouteReal.class);
                    }else{
                        intent =  new Intent(context, RouteRealMain.class);
                    }

                    // The cast requires the BaseVo to be Parcelable, and the activity cast below
                    // requires the context to be an AppCompatActivity.
                    intent.putExtra("VO", (Parcelable) vo);
                    context.startActivity(intent);
                    ((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);

                    // The route is written to history after the screen is started, so the next
                    // history load shows this tap.
                    BookMarkDatabase.getInstance(context).insertRouteHistory(vo);

                    break;
            }
        }

        /**
         * Always returns true, marking the long-press as consumed so no click follows it.
         */
        @Override
        public boolean onLongClick(View view) {
            LogUtil.i(TAG, "오전 3:39_378_onLongClick=" + context.getResources().getResourceName(view.getId()));

            final int position = getAdapterPosition();
            // Returning true here still consumes the event for a holder that has no position.
            if (position == RecyclerView.NO_POSITION) return true;

            final BaseVo vo = items.get(position);

            switch (view.getId()) {
                case R.id.LLBody:

                    // Only search-history rows can be deleted; plain route rows are skipped.
                    if(TextUtils.isEmpty(vo.getRegSelectDate())){
                        LogUtil.i(TAG, "오전 1:25_115_onLongClick=검색 이력이 아님.");
                        return true;
                    }

                    LogUtil.i(TAG, "오전 1:25_118_onLongClick=계속 진행");

                    // The id and vo are captured now, because the dialog callback runs later, when
                    // the position may no longer point to this item.
                    final int routeId = vo.getId();

                    String routeNm = vo.getRouteNumber();
                    String routeNmSub = vo.getRouteNumberSub();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("\n[ " + routeNm + routeNmSub + " ]\n\n" +  context.getString(R.string.msg_del_history));
                    // Not cancelable, so the dialog closes only through the yes or no button.
                    builder.setCancelable(false);
                    builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            BookMarkDatabase.getInstance(context).deleteRouteHistory(routeId);
                            // Removes the row's own item: a list refreshed while the dialog was
                            // open may hold another item at the captured position.
                            items.remove(vo);
                            // A full refresh, because the removal also shifts positions, view
                            // types and header ids of the rows after it.
                            notifyDataSetChanged();
                        }
                    });
                    builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                    // The message TextView exists only after show(), so the text size is set
                    // afterwards.
                    TextView divierText = (TextView) alert.findViewById(android.R.id.message);
                    divierText.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 14);

                    break;
            }

            return true;
        }

        /**
         * Hides the keyboard on the first touch after each list update.
         */
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if(needHideKeyboard){
                CommonUtil.hideKeyboard((AppCompatActivity)context);
                needHideKeyboard = false;
            }
            // Returns false so the same touch still reaches the click and long-click listeners.
            return false;
        }
    }

    /**
     * Holder for the last-position placeholder row.
     */
    private class FooterViewHolder  extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout LLFooter;
        public TextView tv01, tv02;

        public FooterViewHolder (View itemView, int mViewType) {
            super(itemView);

            LLFooter = (LinearLayout)itemView.findViewById(R.id.LLFooter);
            tv01 = (TextView)itemView.findViewById(R.id.tv01);
            tv02 = (TextView)itemView.findViewById(R.id.tv02);

            LLFooter.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(view.getId()));

            switch (view.getId()) {

            }
        }
    }

    //----------------------------------------
    // adapter update
    // ---------------------------------------
    public void updateArrayList(final ArrayList<BaseVo> newItems) {
        // Re-arms the one-time keyboard hiding for the new result set.
        needHideKeyboard = true;
        // Placeholders are added only to a non-empty list, so an empty result shows no header or
        // footer. For example, 3 results become 5 items: the header at 0, routes at 1–3 and the
        // footer at 4. The caller's list is changed on the calling thread.
        if(newItems.size() > 0){
            newItems.add(0, new BaseVo() );
            newItems.add( new BaseVo() );
        }

        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The swap runs on the UI thread because the RecyclerView reads items from there.
                // Clearing and refilling the shared list and notifying happen in one task, so the
                // view never sees a half-filled list.
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
            }
        });
    }
}

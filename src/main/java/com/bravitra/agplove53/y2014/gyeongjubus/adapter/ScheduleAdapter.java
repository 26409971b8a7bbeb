/*
 * Lists saved alarm schedules between a header placeholder row and a footer placeholder row. Each
 * schedule row shows a station label, a route label, the alarm time, seven day toggles and an
 * on/off switch. The mode passed to the constructor decides what each row offers. Mode 1 shows
 * settings, remove and the switch, and their clicks cancel or register the schedule through
 * ScheduleManager and record the result in BookMarkDatabase. Any other mode shows a drag handle
 * instead; in mode 2, touching it starts a drag through OnStartDragListener, and onItemMove and
 * onItemDismiss apply the resulting swaps and removals to the list.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.annotation.SuppressLint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.ScheduleDialog;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchAdapterListener;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.ItemTouchViewHolder;
import com.bravitra.agplove53.y2014.gyeongjubus.callback.OnStartDragListener;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.schedule.ScheduleManager;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.Collections;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapterListener {
    public static String TAG = ScheduleAdapter.class.getSimpleName();
    public static Toast mToast;
    private Context context;

    /**
     * Holds the list passed to the constructor and is refilled by updateArrayList; the first and
     * last entries are placeholders, and each row between them carries its route in a nested
     * BaseVo.
     */
    public ArrayList<BaseVo> _list;

    /**
     * Stays null unless the constructor receives a listener; in mode 2 the drag-handle touch
     * handler calls it without a null check, so mode 2 expects a listener.
     */
    private OnStartDragListener dragStartListener=null;
    /**
     * The mode is read when each holder is created, which fixes that row's button layout, and
     * again on every bind, which decides whether the drag handle gets its touch listener.
     */
    private int mode=1;//1:조회모드 , 2:순서변경모드

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 2;

    @Override
    public int getItemCount() {
        return _list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the position's decimal string, so it stays with the slot even after
        // onItemMove swaps the items.
        return String.valueOf(position).hashCode();
    }

    /**
     * Returns the ViewType of the item at position for the purposes of view recycling.
     */
    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so position 0 is the header even in a one-element list.
        if (isFirstPosition(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isLastPosition(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }
    /**
     * Called by RecyclerView to display the specified position.
     * This method should update the contents of the Holder.itemView to reflect the item at the given
     * position.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                HeaderHolder header = (HeaderHolder) holder;
                // Add your data binding here
                header.tv01.setText("");
                header.tv01.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_ITEM:
                final ScheduleHolder scheduleHolder = (ScheduleHolder) holder;
                BaseVo baseVo = _list.get(position);
                // The route number, type and area used below come from this nested route BaseVo,
                // not from the schedule entry itself.
                final BaseVo routeVo = baseVo.getVoRoute();

                // Add your data binding here
                if("Y".equals(baseVo.getUseYn())){
                    scheduleHolder.swSchedule.setChecked(true);
                }else{
                    scheduleHolder.swSchedule.setChecked(false);
                }

                // Each optional part adds its own leading space or " / " separator only when
                // present. With region name "R", station QR "12", name "Central", and no area or
                // type, the station line reads "[R12] Central".
                final String regionName = CommonUtil.getRegionName(baseVo.getRegion());
                final String stationQrText = TextUtils.isEmpty(baseVo.getStationQr()) ? "" : baseVo.getStationQr();
                final String stationNameText = TextUtils.isEmpty(baseVo.getStationName()) ? "" : " "+baseVo.getStationName();
                final String stationAreaText = TextUtils.isEmpty(baseVo.getStationArea()) ? "" : " / "+baseVo.getStationArea();
                final String stationTypeText = TextUtils.isEmpty(baseVo.getStationType()) ? "" : " / " + CommonUtil.getStationTypeName(baseVo.getStationType());
                final String routeNumberText = TextUtils.isEmpty(routeVo.getRouteNumber()) ? "" : " "+routeVo.getRouteNumber();
                final String routeNumberSubText = TextUtils.isEmpty(routeVo.getRouteNumberSub()) ? "" : " "+routeVo.getRouteNumberSub();
                final String routeTypeText = TextUtils.isEmpty(routeVo.getRouteType()) ? "" :  CommonUtil.getRouteTypeName(routeVo.getRouteType());
                final String routeAreaText = TextUtils.isEmpty(routeVo.getRouteArea()) ? "" : " / "+routeVo.getRouteArea();

                scheduleHolder.tvStationName.setText("["+regionName+stationQrText+"]"+stationNameText + stationAreaText + stationTypeText );
                // The route type name sits inside the brackets directly after the region name,
                // with no separator, followed by the number, sub-number and " / area" when
                // present.
                scheduleHolder.tvRouteNumber.setText("["+regionName+routeTypeText+"]"+routeNumberText + routeNumberSubText + routeAreaText );
                scheduleHolder.tvScheduleTime.setText(baseVo.getAlarmTime());
                // day1 to day7 map to toggleButton1 to toggleButton7 (tbtn1 to tbtn7), using the
                // same rule: only "Y" checks a toggle.
                if("Y".equals(baseVo.getDay1())){
                    scheduleHolder.toggleButton1.setChecked(true);
                }else{
                    scheduleHolder.toggleButton1.setChecked(false);
                }
                if("Y".equals(baseVo.getDay2())){
                    scheduleHolder.toggleButton2.setChecked(true);
                }else{
                    scheduleHolder.toggleButton2.setChecked(false);
                }
                if("Y".equals(baseVo.getDay3())){
                    scheduleHolder.toggleButton3.setChecked(true);
                }else{
                    scheduleHolder.toggleButton3.setChecked(false);
                }
                if("Y".equals(baseVo.getDay4())){
                    scheduleHolder.toggleButton4.setChecked(true);
                }else{
                    scheduleHolder.toggleButton4.setChecked(false);
                }
                if("Y".equals(baseVo.getDay5())){
                    scheduleHolder.toggleButton5.setChecked(true);
                }else{
                    scheduleHolder.toggleButton5.setChecked(false);
                }
                if("Y".equals(baseVo.getDay6())){
                    scheduleHolder.toggleButton6.setChecked(true);
                }else{
                    scheduleHolder.toggleButton6.setChecked(false);
                }
                if("Y".equals(baseVo.getDay7())){
                    scheduleHolder.toggleButton7.setChecked(true);
                }else{
                    scheduleHolder.toggleButton7.setChecked(false);
                }

                // The touch listener is set again on every bind, replacing the one on the recycled
                // holder. ACTION_DOWN starts the drag immediately, and returning false lets the
                // touch continue to the button.
                if(mode != 1){
                    if(mode == 2){

                        scheduleHolder.ibSwap.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    dragStartListener.onStartDrag(scheduleHolder);
                                }
                                return false;
                            }
                        });
                    }
                }
                break;
            case VIEW_TYPE_FOOTER:
                FooterHolder footerHolder = (FooterHolder) holder;
                // Add your data binding here
                footerHolder.tv01.setText("");
                break;
            default:
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
                return new HeaderHolder(view, viewType);
            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_schedule, parent, false);
                return new ScheduleHolder(view, viewType);
            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterHolder(view, viewType);
            default:
                // getItemViewType returns only the three types above, so this branch is not
                // reached.
                return null;
        }
    }

    public ScheduleAdapter(Context context,
                           OnStartDragListener dragListener,
                           ArrayList<BaseVo> list,
                           int iType) {

        this.context = context;
        this._list = list;
        // The mode must be stored here, before any holder is created, because the ScheduleHolder
        // constructor reads it.
        this.mode = iType;

        this.mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);

        // With a null argument the listener keeps its null default.
        if(dragListener != null)
            dragStartListener = dragListener;
    }

    private class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout LLHeader;
        public TextView tv01, tv02;

        public HeaderHolder(View v, int viewType){
            super(v);

            this.LLHeader = (LinearLayout)v.findViewById(R.id.LLHeader);
            this.tv01 = (TextView)v.findViewById(R.id.tv01);
            this.tv02 = (TextView)v.findViewById(R.id.tv02);

            // Header and footer clicks are only logged; their switch has no action for any id.
            LLHeader.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));
            switch (v.getId()) {
                case R.id.LLHeader:
                    break;
            }
        }
    }
    private class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout LLFooter;
        public TextView tv01, tv02;

        public FooterHolder(View v, int viewType){
            super(v);

            this.LLFooter = (LinearLayout)v.findViewById(R.id.LLFooter);
            this.tv01 = (TextView)v.findViewById(R.id.tv01);
            this.tv02 = (TextView)v.findViewById(R.id.tv02);

            LLFooter.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));
            switch (v.getId()) {
                case R.id.LLFooter:
                    break;
            }
        }
    }

    private class ScheduleHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder, View.OnClickListener, View.OnLongClickListener {
        public View view; //해당 인덱스 아이템 화면 전체 view

        public TextView tvStationName, tvRouteNumber;
        public ImageButton ibSwap, ibSetting, ibRemove;

        public TextView tvScheduleTime;

        public ToggleButton toggleButton1, toggleButton2, toggleButton3, toggleButton4, toggleButton5, toggleButton6, toggleButton7;

        public SwitchCompat swSchedule; //예약 On-Off

        public ScheduleHolder(View v, int viewType){
            super(v);
            this.view = v;

            this.tvStationName = (TextView)v.findViewById(R.id.tvStationName);
            this.tvRouteNumber = (TextView)v.findViewById(R.id.tvRouteNumber);

            this.tvScheduleTime = (TextView)v.findViewById(R.id.tvScheduleTime);

            this.toggleButton1 = (ToggleButton)v.findViewById(R.id.tbtn1);
            this.toggleButton2 = (ToggleButton)v.findViewById(R.id.tbtn2);
            this.toggleButton3 = (ToggleButton)v.findViewById(R.id.tbtn3);
            this.toggleButton4 = (ToggleButton)v.findViewById(R.id.tbtn4);
            this.toggleButton5 = (ToggleButton)v.findViewById(R.id.tbtn5);
            this.toggleButton6 = (ToggleButton)v.findViewById(R.id.tbtn6);
            this.toggleButton7 = (ToggleButton)v.findViewById(R.id.tbtn7);

            this.ibSetting = (ImageButton)v.findViewById(R.id.ibSetting);
            this.ibRemove = (ImageButton)v.findViewById(R.id.ibRemove);
            this.ibSwap = (ImageButton)v.findViewById(R.id.ibSwap);

            this.swSchedule = (SwitchCompat) v.findViewById(R.id.swSchedule);

            // Visibility is fixed when the holder is created: mode 1 shows settings, remove and
            // the switch and hides the drag handle, and every other mode does the reverse.
            if(mode == 1){
                this.ibSetting.setVisibility(View.VISIBLE);
                this.ibRemove.setVisibility(View.VISIBLE);
                this.swSchedule.setVisibility(View.VISIBLE);
                this.ibSwap.setVisibility(View.GONE);
            }else{
                this.ibSetting.setVisibility(View.GONE);
                this.ibRemove.setVisibility(View.GONE);
                this.swSchedule.setVisibility(View.GONE);
                this.ibSwap.setVisibility(View.VISIBLE);
            }

            // Listeners are attached only in mode 1, so rows created in other modes do not react
            // to these clicks.
            if(mode == 1){
                ibSetting.setOnClickListener(this);
                ibRemove.setOnClickListener(this);
                swSchedule.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));

            int idx = getAdapterPosition();
            // Skips a holder that no longer has an adapter position, so no list lookup is made for
            // a stale row.
            if (idx == RecyclerView.NO_POSITION) return;

            final BaseVo vo = _list.get(idx);
            // The position is captured now because the dialog's yes handler runs later and removes
            // this entry by that index.
            final int adapterPosition = idx;

            switch (v.getId()) {
                case R.id.ibRemove:
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage(context.getResources().getString(R.string.msg_schedule_remove));
                    // The dialog cannot be dismissed by back or an outside tap; the user must
                    // choose yes or no.
                    builder.setCancelable(false);
                    builder.setPositiveButton(context.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //거점예약취소하기
                                    if(!ScheduleManager.ScheduleManagerCancel(context, vo)){
                                        // If cancelling the scheduled alarm fails, a snackbar
                                        // appears and the method returns before the database row
                                        // or the list entry is touched, so the row stays.
                                        CommonUtil.showSnackbar((AppCompatActivity)context, context.getString(R.string.msg_error), true, 1);
                                        return;
                                    }

                                    // The alarm row is deleted by id and the list entry removed
                                    // only after a successful cancel; notifyDataSetChanged then
                                    // redraws every row.
                                    BookMarkDatabase scheduleDatabase = BookMarkDatabase.getInstance(context);
                                    scheduleDatabase.deleteAlarm(vo.getId());

                                    _list.remove(adapterPosition);
                                    notifyDataSetChanged();
                                }
                            });
                    builder.setNegativeButton(context.getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // This runs after show() so that the dialog's message view exists; it sets the
                    // message text to 14dp.
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                    break;
                case R.id.ibSetting:
                    // Opens ScheduleDialog in update mode with this row's BaseVo, which the cast
                    // requires to be Parcelable; the transition call after it requires the context
                    // to be an activity.
                    Intent intent = new Intent(context, ScheduleDialog.class);
                    intent.putExtra("CALL_TYPE", "UPDATE");
                    intent.putExtra("VO", (Parcelable)vo);
                    context.startActivity(intent);
                    ((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                    break;
                case R.id.swSchedule:
                    //체크변경시
                    boolean isChecked = ((SwitchCompat)v).isChecked();

                    LogUtil.i(TAG, "\uc624\ud6c4 3:39_378_onClick=isChecked="+isChecked);

                    // The switch has already toggled when onClick runs, so isChecked is the new
                    // state the user asked for. If registering fails, the switch is forced back
                    // off, a snackbar appears and useYn is set to "N".
                    if(isChecked){
                        //거점예약등록하기
                        if(ScheduleManager.ScheduleManagerInsert(context, vo)) {
                            vo.setUseYn("Y");
                        }else {
                            swSchedule.setChecked(false);
                            CommonUtil.showSnackbar((AppCompatActivity)context, context.getString(R.string.msg_schedule_alarm_fail), true, 1);
                            vo.setUseYn("N");
                        }
                    }else{
                        //거점예약취소하기
                        LogUtil.i(TAG, "setOnCheckedChangeListener \uaebc\uc9d0OFF "+vo.getId());
                        // If cancelling fails, useYn and the switch go back to on, with no
                        // snackbar.
                        if(ScheduleManager.ScheduleManagerCancel(context, vo)) {
                            vo.setUseYn("N");
                        }else{
                            vo.setUseYn("Y");
                            swSchedule.setChecked(true);
                        }
                    }

                    //[2] 알람DB수정하기
                    BookMarkDatabase scheduleDatabase = BookMarkDatabase.getInstance(context);
                    // Runs after both branches, so the database always receives the final useYn,
                    // whether the change succeeded or was reverted. vo is the same object held in
                    // _list, so a later bind shows the same state.
                    scheduleDatabase.updateAlarmYN(vo.getId(), vo.getUseYn());

                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            LogUtil.i(TAG, "\uc624\uc804 3:39_378_onClick="+context.getResources().getResourceName(v.getId()));

            int idx = getAdapterPosition();
            // Every long click is consumed by returning true, and no action is taken for any id.
            if (idx == RecyclerView.NO_POSITION) return true;

            BaseVo vo = _list.get(idx);

            switch (v.getId()) {
                case R.id.ibSetting:
                    break;
            }

            return true;
        }



        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

        }
    }


    private boolean isLastPosition(int position) {
        return position == _list.size() - 1 ? true : false;
    }

    private boolean isFirstPosition(int position) {
        return position == 0 ? true : false;
    }

    @Override
    public void onItemDismiss(int position) {
        LogUtil.i(TAG, "\uc624\uc804 7:21_54=onItemDismiss "+position);
        // Removes the entry and notifies only that position, so RecyclerView animates one row out;
        // later entries shift down by one.
        _list.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        LogUtil.i(TAG, "\uc624\uc804 7:21_61=onItemMove fromPosition="+fromPosition+", toPosition"+toPosition);
        // Collections.swap exchanges just the two entries, which matches notifyItemMoved when the
        // positions are adjacent (2 and 3 trade places). The method always returns true.
        Collections.swap(_list, fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void updateArrayList(final ArrayList<BaseVo> list) {
        LogUtil.i(TAG, "\uc624\ud6c4 5:41_478=BookMarkAdapter");

        // A placeholder is added at both ends only when there is data: 2 schedules become 4
        // entries, with the header at 0 and the footer at 3. The caller's list is modified.
        if(list.size() > 0) {
            list.add(0, new BaseVo()); //헤드설정하기위해 미사용BaseVo넣음 ,  원래는 첫째번째부터 시작
            list.add(new BaseVo());
        }

        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing, refilling and notifying happen together on the main thread; the
                // context must be an AppCompatActivity for the cast above.
                _list.clear();
                _list.addAll(list);
                notifyDataSetChanged();
            }
        });
    }

}

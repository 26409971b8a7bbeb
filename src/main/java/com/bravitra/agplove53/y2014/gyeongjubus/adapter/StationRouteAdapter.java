/*
 * Builds the rows of a bus station's route list: a blank header row, one row per route with up to
 * two live arrival entries, and a blank footer row, with sticky headers grouped by route type.
 * updateArrayList wraps new data in an empty BaseVo at each end and swaps it into the shared items
 * list on the UI thread. getItemViewType then treats the first and last positions as header and
 * footer and everything between as a route row. onBindViewHolder turns each route's status codes,
 * region code and raw fields into bracketed display strings and view visibility. The mode set in
 * the constructor decides what a tap or long press on a row does: open a detail screen or hand the
 * chosen route to the hosting ListStationRoute.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bravitra.agplove53.y2014.gyeongjubus.ListStationRoute;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.StationRealOnlyMain;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class StationRouteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements header.sticky.decoration.StickyHeaderAdapter<RecyclerView.ViewHolder> {
    public static String TAG = StationRouteAdapter.class.getSimpleName();
    /**
     * Context 액티비티간 이동하기 위한..
     */
    private Context context;
    /**
     * The three view types are what getItemViewType returns and what onCreateViewHolder switches
     * on; header and footer are chosen by position alone, never by the content of the BaseVo at
     * that position.
     */
    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_ITEM = 1;
    private final int VIEW_TYPE_FOOTER = 2;
    /**
     * Once filled through updateArrayList, index 0 and the last index hold empty placeholder
     * BaseVo objects, and only the indexes between them are real routes.
     */
    private ArrayList<BaseVo> items;
    /**
     * Template for mode 1 navigation: onClick and onLongClick clone it and clear the clone's
     * nested station, route and real-time objects before attaching the row's data.
     */
    private BaseVo baseVo;
    /**
     * Lets onTouch hide the soft keyboard only once per load; updateArrayList sets it back to
     * true, and the first touch on a row clears it.
     */
    private boolean needHideKeyboard = true;
    /**
     * 모드...
     * 모드 1 : 클릭 -> 실시간 정보로 이동, 길게 클릭 -> 노선 실시간 정보로 이동
     * 모드 2 : 선택한 노선 항목을 전달
     * 모드 3 : 선택한 노선 항목으로 결과 설정
     */
    int mode = 1;

    /**
     * 생성자 : Context 변수를 받는다.
     */
    public StationRouteAdapter(Context context, ArrayList<BaseVo> items, BaseVo vo, int mode) {
        // The list is kept as passed, not copied, so the clear and addAll in updateArrayList
        // change the caller's list as well. updateArrayList and mode 1 navigation cast the context
        // to AppCompatActivity, and modes 2 and 3 cast it to ListStationRoute, so the host must
        // match the mode.
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.baseVo = vo;
    }

    /**
     * Inflates one layout per view type. getItemViewType only yields the three known types, so the
     * default branch, which returns a null holder, is not reached through this adapter's own
     * types.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;

        switch (viewType) {
            case VIEW_TYPE_HEADER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_default_header, viewGroup, false);
                vh = new DefaultHeaderViewHolder(view, viewType);
                break;

            case VIEW_TYPE_FOOTER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_default_footer, viewGroup, false);
                vh = new DefaultFooterViewHolder(view, viewType);
                break;

            case VIEW_TYPE_ITEM:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_station_real, viewGroup, false);
                vh = new StationViewHolder(view, viewType);
                break;

            default:
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type comes from position only: 0 is the header, size minus 1 is the footer, and
        // every other position is a route row.
        int type = getItemViewType(position);

        switch (type) {
            case VIEW_TYPE_HEADER:
                // 헤더
                DefaultHeaderViewHolder headerHolder = (DefaultHeaderViewHolder) holder;
                // Header and footer rows carry no data, so their text is blanked and the header
                // text view hidden.
                headerHolder.tv01.setText("");
                headerHolder.tv01.setVisibility(View.GONE);
                break;

            case VIEW_TYPE_FOOTER:
                // 푸터
                DefaultFooterViewHolder footerHolder = (DefaultFooterViewHolder) holder;
                footerHolder.tv01.setText("");
                break;

            case VIEW_TYPE_ITEM:
                // 아이템...
                StationViewHolder itemHolder = (StationViewHolder) holder;
                // Header and footer rows are handled above, so position indexes a route row here.
                // Every text and visibility below is set on both branches because holders are
                // recycled, and a view left unset would keep the previous row's value.
                BaseVo vo = items.get(position);
                // route_number ends up holding only the sub-number text, which goes to
                // tvDrivingTime; the visibility step further down hides that view when the text is
                // empty.
                String route_number = "";

                itemHolder.tvRouteNumber.setText(vo.getRouteNumber());
                // Color.parseColor throws IllegalArgumentException on a string it can't parse, so
                // CommonUtil.getRouteTypeColor must return a color string such as #RRGGBB for
                // every route type this row can have.
                itemHolder.tvRouteNumber.setTextColor(Color.parseColor(CommonUtil.getRouteTypeColor(vo.getRouteType())));

                route_number = "";
                if (TextUtils.isEmpty(vo.getRouteNumberSub())) {
                } else {
                    route_number += vo.getRouteNumberSub();
                }

                itemHolder.tvDrivingTime.setText(route_number);

                // 실시간 정보
                String current_status_01 = "";
                // Each _01 value belongs to the first arrival entry and each _02 value to the
                // second. All start empty, so any branch that doesn't set one leaves its view
                // blank.
                String current_status_02 = "";
                String current_position_01 = "";
                String current_position_02 = "";
                String current_station_name_01 = "";
                String current_station_name_02 = "";
                String message_01 = "";
                String message_02 = "";
                String schedule_time_01 = "";
                String schedule_time_02 = "";
                String current_arrival_time_01 = "";
                String current_arrival_time_02 = "";

                // Null and empty statuses both become "", so the later equals calls on
                // current_status_01 and current_status_02, including the direct call in the region
                // 001 check, can't be made on null.
                if (TextUtils.isEmpty(vo.getCurrentStatus1())) {
                    current_status_01 = "";
                } else {
                    current_status_01 = vo.getCurrentStatus1();
                }

                if (TextUtils.isEmpty(vo.getCurrentStatus2())) {
                    current_status_02 = "";
                } else {
                    current_status_02 = vo.getCurrentStatus2();
                }

                // First entry decoding. Empty or EMPTY gives the no-info message. START, TURN and
                // END build a message from the optional station name plus a fixed text and keep
                // the schedule time. Any other status, such as OK, leaves message_01 empty and
                // fills the station, position and arrival-time fields instead.
                if (TextUtils.isEmpty(current_status_01) || "EMPTY".equals(current_status_01)) {
                    message_01 = context.getResources().getString(R.string.msg_arrive_no_info);
                } else {
                    if ("START".equals(current_status_01)) {
                        if (TextUtils.isEmpty(vo.getCurrentStationName1())) {
                            message_01 = "";
                        } else {
                            // Example: station name "A" with START gives "[ A ] " followed by the
                            // stand-by text. With no name, only the stand-by text remains.
                            message_01 = "[ " + vo.getCurrentStationName1() + " ] ";
                        }
                        message_01 += context.getResources().getString(R.string.msg_route_start_stand_by);
                        // The schedule time is set only in START, TURN and END. Later it decides
                        // whether the time block stays visible for an entry whose status is not
                        // OK.
                        if (!TextUtils.isEmpty(vo.getScheduleTime1()))
                            schedule_time_01 = "[ " + vo.getScheduleTime1() + " ]";

                    } else if ("TURN".equals(current_status_01)) {
                        if (TextUtils.isEmpty(vo.getCurrentStationName1())) {
                            message_01 = "";
                        } else {
                            message_01 = "[ " + vo.getCurrentStationName1() + " ] ";
                        }
                        message_01 += context.getResources().getString(R.string.msg_route_turn_waiting);
                        if (!TextUtils.isEmpty(vo.getScheduleTime1()))
                            schedule_time_01 = "[ " + vo.getScheduleTime1() + " ]";

                    } else if ("END".equals(current_status_01)) {
                        // END shows only the fixed end message; any current station name is
                        // dropped for this status.
                        message_01 = context.getResources().getString(R.string.msg_route_end);
                        if (!TextUtils.isEmpty(vo.getScheduleTime1()))
                            schedule_time_01 = "[ " + vo.getScheduleTime1() + " ]";

                    } else {
                        // The bracket is split across two views: current_station_name_01 opens it
                        // and current_position_01 closes it. Example: name "A" and position "3"
                        // give "[ A" and " | 3" plus the place-before text and " ]". An empty name
                        // with position "3" gives "[ " and "3" plus that text and " ]". An empty
                        // position gives " ] " whatever the name.
                        current_station_name_01 = vo.getCurrentStationName1();
                        if (TextUtils.isEmpty(current_station_name_01)) {
                            current_station_name_01 = "[ ";
                        } else {
                            current_station_name_01 = "[ " + current_station_name_01;
                        }

                        // The bar separator is used only when both a name and a position exist, so
                        // a lone value is not preceded by a stray bar.
                        String current_position_temp = "";
                        if ((!TextUtils.isEmpty(vo.getCurrentStationName1()) && (!TextUtils.isEmpty(vo.getCurrentPosition1())))) {
                            current_position_temp = " | ";
                        } else {
                            current_position_temp = "";
                        }
                        if (TextUtils.isEmpty(vo.getCurrentPosition1())) {
                            current_position_01 = " ] ";
                        } else {
                            current_position_01 = current_position_temp + vo.getCurrentPosition1() + context.getResources().getString(R.string.msg_place_before) + " ]";

                        }

                        // The arrival value's format depends on region. 001 passes it through
                        // CommonUtil.parserSecondtoTime, 003 shows it unchanged, and 002 and any
                        // other region append the minute text, so "5" becomes "5" followed by that
                        // text. A switch on a null String throws NullPointerException, so
                        // getRegion() must not return null for a running entry.
                        switch (vo.getRegion()) {
                            case "001":
                                current_arrival_time_01 = CommonUtil.parserSecondtoTime(vo.getCurrentArrivalTime1());
                                break;

                            case "002":
                                current_arrival_time_01 = vo.getCurrentArrivalTime1() + context.getResources().getString(R.string.msg_minute);
                                break;

                            case "003":
                                current_arrival_time_01 = vo.getCurrentArrivalTime1();
                                break;

                            default:
                                current_arrival_time_01 = vo.getCurrentArrivalTime1() + context.getResources().getString(R.string.msg_minute);
                                break;
                        }
                    }
                }

                // The second entry is decoded exactly like the first but reads the getters ending
                // in 2. The two blocks mirror each other line for line, so a format change to one
                // entry has to be repeated in the other to keep both entries consistent.
                if (TextUtils.isEmpty(current_status_02) || "EMPTY".equals(current_status_02)) {
                    message_02 = context.getResources().getString(R.string.msg_arrive_no_info);
                } else {
                    if ("START".equals(current_status_02)) {
                        if (TextUtils.isEmpty(vo.getCurrentStationName2())) {
                            message_02 = "";
                        } else {
                            message_02 = "[ " + vo.getCurrentStationName2() + " ] ";
                        }
                        message_02 += context.getResources().getString(R.string.msg_route_start_stand_by);
                        if (!TextUtils.isEmpty(vo.getScheduleTime2()))
                            schedule_time_02 = "[ " + vo.getScheduleTime2() + " ]";

                    } else if ("TURN".equals(current_status_02)) {
                        if (TextUtils.isEmpty(vo.getCurrentStationName2())) {
                            message_02 = "";
                        } else {
                            message_02 = "[ " + vo.getCurrentStationName2() + " ] ";
                        }
                        message_02 += context.getResources().getString(R.string.msg_route_turn_waiting);
                        if (!TextUtils.isEmpty(vo.getScheduleTime2()))
                            schedule_time_02 = "[ " + vo.getScheduleTime2() + " ]";

                    } else if ("END".equals(current_status_02)) {
                        message_02 = context.getResources().getString(R.string.msg_route_end);
                        if (!TextUtils.isEmpty(vo.getScheduleTime2()))
                            schedule_time_02 = "[ " + vo.getScheduleTime2() + " ]";

                    } else {
                        current_station_name_02 = vo.getCurrentStationName2();
                        if (TextUtils.isEmpty(current_station_name_02)) {
                            current_station_name_02 = "[ ";
                        } else {
                            current_station_name_02 = "[ " + current_station_name_02;
                        }

                        String current_position_temp = "";
                        if ((!TextUtils.isEmpty(vo.getCurrentStationName2()) && (!TextUtils.isEmpty(vo.getCurrentPosition2())))) {
                            current_position_temp = " | ";
                        } else {
                            current_position_temp = "";
                        }
                        if (TextUtils.isEmpty(vo.getCurrentPosition2())) {
                            current_position_02 = " ] ";
                        } else {
                            current_position_02 = current_position_temp + vo.getCurrentPosition2() + context.getResources().getString(R.string.msg_place_before) + " ]";

                        }
                        // Same region formats as the first entry. An empty arrival time here later
                        // suppresses this entry's seat and congestion tags.
                        switch (vo.getRegion()) {
                            case "001":
                                current_arrival_time_02 = CommonUtil.parserSecondtoTime(vo.getCurrentArrivalTime2());
                                break;
                            case "002":
                                current_arrival_time_02 = vo.getCurrentArrivalTime2() + context.getResources().getString(R.string.msg_minute);
                                break;
                            case "003":
                                current_arrival_time_02 = vo.getCurrentArrivalTime2();
                                break;
                            default:
                                current_arrival_time_02 = vo.getCurrentArrivalTime2() + context.getResources().getString(R.string.msg_minute);
                                break;
                        }

                    }
                }

                String isLast1 = "";
                String isLast2 = "";

                // Only the exact string "1" marks a last run; any other value, null included, adds
                // no tag.
                if ("1".equals(vo.getIsLast1())) {
                    isLast1 = "[ " + context.getResources().getString(R.string.msg_last_route) + " ] ";
                } else {
                    isLast1 = "";
                }
                if ("1".equals(vo.getIsLast2())) {
                    isLast2 = "[ " + context.getResources().getString(R.string.msg_last_route) + " ] ";
                } else {
                    isLast2 = "";
                }

                String routeCategory1 = "";
                // Code "1" maps to the low-floor resource string and "4" to a fixed label; any
                // other code, or null, gives no tag.
                if ("1".equals(vo.getRouteCategory1())) {
                    // 저상
                    routeCategory1 = "[ " + context.getResources().getString(R.string.msg_low_floor) + " ] ";
                } else if ("4".equals(vo.getRouteCategory1())) {
                    routeCategory1 = "[ 2층 ] ";
                } else {
                    routeCategory1 = "";
                }

                String routeCategory2 = "";
                if ("1".equals(vo.getRouteCategory2())) {
                    // 저상
                    routeCategory2 = "[ " + context.getResources().getString(R.string.msg_low_floor) + " ] ";
                } else if ("4".equals(vo.getRouteCategory2())) {
                    routeCategory2 = "[ 2층 ] ";
                } else {
                    routeCategory2 = "";
                }

                String vehicle_number1 = "";
                if (TextUtils.isEmpty(vo.getVehicleNumber1())) {
                    vehicle_number1 = "";
                } else {
                    vehicle_number1 = "[ " + vo.getVehicleNumber1() + " ] ";
                }
                String vehicle_number2 = "";
                if (TextUtils.isEmpty(vo.getVehicleNumber2())) {
                    vehicle_number2 = "";
                } else {
                    vehicle_number2 = "[ " + vo.getVehicleNumber2() + " ] ";
                }

                String remain_seat1 = "";
                // A seat count of "-1" shows nothing. Any other count is shown only when an
                // arrival time was computed, which happens only for a running entry. Example:
                // count "12" with an arrival time gives "[ 12" followed by CommonUtil.getSeatName
                // for the region and " ] ".
                if (!TextUtils.isEmpty(vo.getRemainSeatCnt1())) {
                    switch (vo.getRemainSeatCnt1()) {
                        case "-1":
                            remain_seat1 = "";
                            break;
                        default:
                            if (!TextUtils.isEmpty(current_arrival_time_01)) { // 시간이 있을 경우에만...
                                remain_seat1 = "[ " + vo.getRemainSeatCnt1() + CommonUtil.getSeatName(context, vo.getRegion()) + " ] ";
                            } else {
                                remain_seat1 = "";
                            }
                            break;
                    }
                }

                String remain_seat2 = "";
                if (!TextUtils.isEmpty(vo.getRemainSeatCnt2())) {
                    switch (vo.getRemainSeatCnt2()) {
                        case "-1":
                            remain_seat2 = "";
                            break;
                        default:
                            if (!TextUtils.isEmpty(current_arrival_time_02)) { // 시간이 있을 경우에만...
                                remain_seat2 = "[ " + vo.getRemainSeatCnt2() + CommonUtil.getSeatName(context, vo.getRegion()) + " ] ";
                            } else {
                                remain_seat2 = "";
                            }
                            break;
                    }
                }

                String congestion1 = "";
                // Congestion codes "0" and "-1" show nothing. Other codes are turned into a name
                // by CommonUtil.getCongestionName for the row's region, and an empty name also
                // shows nothing, so only a non-empty name is bracketed.
                if (!TextUtils.isEmpty(vo.getCongestion1())) {
                    switch (vo.getCongestion1()) {
                        case "0":
                        case "-1":
                            congestion1 = "";
                            break;
                        default:
                            if (!TextUtils.isEmpty(current_arrival_time_01)) { // 시간이 있을 경우에만...
                                congestion1 = CommonUtil.getCongestionName(vo.getRegion(), vo.getCongestion1());
                                if (!TextUtils.isEmpty(congestion1)) {
                                    congestion1 = "[ " + congestion1 + " ] ";
                                } else {
                                    congestion1 = "";
                                }
                            } else {
                                congestion1 = "";
                            }
                            break;
                    }
                }
                String congestion2 = "";
                if (!TextUtils.isEmpty(vo.getCongestion2())) {
                    switch (vo.getCongestion2()) {
                        case "0":
                        case "-1":
                            congestion2 = "";
                            break;
                        default:
                            if (!TextUtils.isEmpty(current_arrival_time_02)) { // 시간이 있을 경우에만...
                                congestion2 = CommonUtil.getCongestionName(vo.getRegion(), vo.getCongestion2());
                                if (!TextUtils.isEmpty(congestion2)) {
                                    congestion2 = "[ " + congestion2 + " ] ";
                                } else {
                                    congestion2 = "";
                                }
                            } else {
                                congestion2 = "";
                            }
                            break;
                    }
                }

                itemHolder.tvCurrentArrivalTime1.setText(current_arrival_time_01);
                itemHolder.tvCurrentPosition1.setText(current_position_01);
                itemHolder.tvCurrentStationName1.setText(current_station_name_01);
                itemHolder.tvRemainSeat1.setText(remain_seat1);
                itemHolder.tvCongestion1.setText(congestion1);
                itemHolder.tvRouteCategory1.setText(routeCategory1);
                itemHolder.tvIsLast1.setText(isLast1);
                itemHolder.tvVehicleNumber1.setText(vehicle_number1);

                itemHolder.tvCurrentArrivalTime2.setText(current_arrival_time_02);
                itemHolder.tvCurrentPosition2.setText(current_position_02);
                itemHolder.tvCurrentStationName2.setText(current_station_name_02);
                itemHolder.tvRemainSeat2.setText(remain_seat2);
                itemHolder.tvCongestion2.setText(congestion2);
                itemHolder.tvRouteCategory2.setText(routeCategory2);
                itemHolder.tvIsLast2.setText(isLast2);
                itemHolder.tvVehicleNumber2.setText(vehicle_number2);

                // The schedule time goes to the tvMessage views and the decoded status message to
                // the tvCurrentStatus views. A START row with a schedule therefore shows its text
                // in the status view and its time in the message view.
                itemHolder.tvMessage1.setText(schedule_time_01);
                itemHolder.tvMessage2.setText(schedule_time_02);

                itemHolder.tvCurrentStatus1.setText(message_01);
                itemHolder.tvCurrentStatus2.setText(message_02);

                // Example: destination "B" becomes "B", a space and the direction text. An empty
                // destination stays empty and is hidden below.
                String temp = vo.getRouteDestName();

                if (TextUtils.isEmpty(temp)) {
                    temp = "";
                } else {
                    temp = temp + " " + context.getResources().getString(R.string.msg_direction);
                }
                String resultRouteDestName = temp;
                itemHolder.tvRouteDestName.setText(resultRouteDestName);

                // Example: next station "C" becomes the next-label text, then " : ", then "C". An
                // empty name stays empty and is hidden below.
                temp = vo.getNextStationName();
                if (!TextUtils.isEmpty(temp)) {
                    temp = context.getResources().getString(R.string.msg_next) +
                            " : " + temp;
                } else {
                    temp = "";
                }
                String resultNextStationName = temp;
                itemHolder.tvNextStationName.setText(resultNextStationName);

                String resultFrom = "";
                String resultTo = "";
                String resultName = "";
                // Regions 001 and 002 skip the start-to-last span, so resultName stays empty and
                // that view is hidden. For 003 and other regions, start "A" and last "B" give "A ~
                // B", only a last station gives "~ B", and only a start station gives "A ".
                switch (vo.getRegion()) {
                    case "001":
                    case "002":
                        break;

                    case "003":
                        if (TextUtils.isEmpty(vo.getStartStation())) {
                            resultFrom = "";
                        } else {
                            resultFrom = vo.getStartStation() + " ";
                        }

                        if (TextUtils.isEmpty(vo.getLastStation())) {
                            resultTo = "";
                        } else {
                            resultTo = "~ " + vo.getLastStation();
                        }
                        resultName = resultFrom + resultTo;
                        break;

                    default:
                        if (TextUtils.isEmpty(vo.getStartStation())) {
                            resultFrom = "";
                        } else {
                            resultFrom = vo.getStartStation() + " ";
                        }

                        if (TextUtils.isEmpty(vo.getLastStation())) {
                            resultTo = "";
                        } else {
                            resultTo = "~ " + vo.getLastStation();
                        }
                        resultName = resultFrom + resultTo;
                        break;
                }

                if (TextUtils.isEmpty(resultFrom) && TextUtils.isEmpty(resultTo)) {
                    resultName = "";
                    itemHolder.tvStartLastStationName.setText(resultName);
                } else {
                    itemHolder.tvStartLastStationName.setText(resultName);
                }

                // Example: interval "15" gives "[ 15" followed by the minute text and " ]". An
                // interval of "0" or an empty one gives "" and hides tvInterval.
                temp = vo.getWeekInterval();
                if (!TextUtils.isEmpty(temp) && !"0".equals(temp)) {
                    temp = "[ " + temp + context.getResources().getString(R.string.msg_minute) + " ]";
                } else {
                    temp = "";
                }
                String resultText = temp;
                itemHolder.tvInterval.setText(resultText);

                // 만약 빈 텍스트라면 제거한다...
                if (TextUtils.isEmpty(resultRouteDestName)) {
                    itemHolder.tvRouteDestName.setVisibility(View.GONE);
                } else {
                    itemHolder.tvRouteDestName.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(resultNextStationName)) {
                    itemHolder.tvNextStationName.setVisibility(View.GONE);
                } else {
                    itemHolder.tvNextStationName.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(resultName)) {
                    itemHolder.tvStartLastStationName.setVisibility(View.GONE);
                } else {
                    itemHolder.tvStartLastStationName.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(resultText)) {
                    itemHolder.tvInterval.setVisibility(View.GONE);
                } else {
                    itemHolder.tvInterval.setVisibility(View.VISIBLE);
                }

                if (TextUtils.isEmpty(route_number)) {
                    itemHolder.tvDrivingTime.setVisibility(View.GONE);
                } else {
                    itemHolder.tvDrivingTime.setVisibility(View.VISIBLE);
                }

                if("OK".equals(current_status_01)) { // 운행중인 경우 흑색으로 변경, 도착 정보 보여줌.
                    itemHolder.tvCurrentStatus1.setTextColor(ContextCompat.getColor(context, R.color.black));
                    itemHolder.LLInfoSubTime01.setVisibility(View.VISIBLE);
                } else {
                    // For an entry that is not OK, the time block stays visible only when START,
                    // TURN or END supplied a schedule time. Otherwise the status text is grey and
                    // the block hidden, as in the no-info case.
                    if(TextUtils.isEmpty(schedule_time_01)) {
                        itemHolder.tvCurrentStatus1.setTextColor(ContextCompat.getColor(context, R.color.textGray));
                        itemHolder.LLInfoSubTime01.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvCurrentStatus1.setTextColor(ContextCompat.getColor(context, R.color.black));
                        itemHolder.LLInfoSubTime01.setVisibility(View.VISIBLE);
                    }
                }

                if("OK".equals(current_status_02)) { // 운행중인 경우 흑색으로 변경, 도착 정보 보여줌.
                    itemHolder.tvCurrentStatus2.setTextColor(ContextCompat.getColor(context, R.color.black));
                    itemHolder.LLInfoSubTime02.setVisibility(View.VISIBLE);

                } else {
                    if(TextUtils.isEmpty(schedule_time_02)) {
                        itemHolder.tvCurrentStatus2.setTextColor(ContextCompat.getColor(context, R.color.textGray));
                        itemHolder.LLInfoSubTime02.setVisibility(View.GONE);
                    } else {
                        itemHolder.tvCurrentStatus2.setTextColor(ContextCompat.getColor(context, R.color.black));
                        itemHolder.LLInfoSubTime02.setVisibility(View.VISIBLE);
                    }
                }

                // 두번째 정보의 표현 유무...
                switch (vo.getRegion()) {
                    // In region 001 the second entry is hidden only when neither entry is OK and
                    // both statuses are equal, for example both END or both empty. A single OK
                    // entry keeps it visible. Region 002 hides it only when both statuses are
                    // empty. Region 003 and any other region always hide it.
                    case "001":
                        if ("OK".equals(current_status_01) || "OK".equals(current_status_02)) {
                            itemHolder.LLInfo02.setVisibility(View.VISIBLE);
                        } else {
                            if (current_status_01.equals(current_status_02)) { // 2번째 것이 첫번째 것과 같은 경우임.
                                itemHolder.LLInfo02.setVisibility(View.GONE);
                            } else {
                                itemHolder.LLInfo02.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case "002":
                        if (TextUtils.isEmpty(current_status_01) && TextUtils.isEmpty(current_status_02)) {
                            itemHolder.LLInfo02.setVisibility(View.GONE);
                        } else {
                            itemHolder.LLInfo02.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "003":
                        itemHolder.LLInfo02.setVisibility(View.GONE);  // 두번째 정보 제거
                        break;
                    default:
                        itemHolder.LLInfo02.setVisibility(View.GONE);
                        break;
                }

                // 선택된 항목의 색상을 변경해 준다.
                String selected_route_id = "";
                // The highlight applies only in mode 1 and only when the host is a StationReal.
                // The row whose route id equals getSelectedId() gets the selection background,
                // and every other row is reset to transparent.
                if(mode == 1) {
                    // Any other host leaves selected_route_id empty, so every row gets the
                    // transparent background.
                    if(context instanceof StationReal) {
                        selected_route_id = ((StationReal)context).getSelectedId();
                    }
                }

                if(TextUtils.isEmpty(selected_route_id)) {
                    itemHolder.RLBody.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                } else {
                    // selected_route_id is non-empty here, so calling equals on it does not fail
                    // even when the row's route id is null.
                    if(selected_route_id.equals(vo.getRouteId())) {
                        itemHolder.RLBody.setBackgroundColor(ContextCompat.getColor(context, R.color.background_color_select));
                    } else {
                        itemHolder.RLBody.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                }


                break;

            default:
                break;
        }

    }

    /**
     * The count includes the placeholder header and footer, so three routes loaded through
     * updateArrayList give five rows.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Ids depend only on position, not on the route shown there. Position 5 gives "5".hashCode() =
     * 53, and position 12 gives 49 * 31 + 50 = 1569. The same position therefore keeps its id
     * after the data changes.
     */
    @Override
    public long getItemId(int position) {
        return String.valueOf(position).hashCode();
    }

    /**
     * Header and footer positions return -1, and route rows return their numeric route type
     * through getItem, so rows with the same type share an id. Example: type "13" gives 13, and an
     * empty or non-numeric type becomes "0" and so 0. A digit string beyond int range, such as
     * "99999999999", makes Integer.parseInt throw; the exception is printed and -1 returned.
     */
    @Override
    public long getHeaderId(int position) {
        long result = -1;
        try {
            if (isHeaderPosition(position) || isFooterPosition(position)) {
            } else {
                result = Integer.parseInt(getItem(position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Builds the sticky header view. onBindHeaderViewHolder casts it to HeaderViewHolder, which
     * works because StickyHeaderViewHolder extends that class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_stick_header, parent, false);
        return new StickyHeaderViewHolder(view);
    }

    /**
     * Labels the header with the route type name and color that CommonUtil gives for the route at
     * position, on a white background. It reads items.get(position), so position must be within
     * the current list.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, final int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewholder;

        BaseVo vo = items.get(position);
        String stick_header = CommonUtil.getRouteTypeName(vo.getRouteType());

        holder.tvHeader.setText(stick_header);
        holder.tvHeader.setTextColor(Color.parseColor(CommonUtil.getRouteTypeColor(vo.getRouteType())));
        holder.tvHeader.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        holder.btnFavoriteBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * The list must not be null. Placeholders are added to the list passed in before it is copied
     * into items, so the caller's list also gains two entries. Example: three routes become five
     * entries, with the header at 0, routes at 1 to 3 and the footer at 4. An empty list gets no
     * placeholders, so the adapter ends with zero rows and no header or footer.
     */
    public void updateArrayList(final ArrayList<BaseVo> list) {
        this.needHideKeyboard = true; // 새롭게 다시 로딩을 하기전에...

        LogUtil.i(TAG, "2018-06-14_오전 10:15_132=");
        if (list.size() > 0) {
            list.add(0, new BaseVo());
            list.add(new BaseVo());
        }
        ((AppCompatActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stuff that updates the UI
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Example with five entries: 0 is the header, 4 the footer, and 1 to 3 are routes. With a
     * single entry, position 0 is the header, because the header test runs first.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return VIEW_TYPE_HEADER;
        } else if (isFooterPosition(position)) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Returns the route type text used for header ids, not the row object. Digits-only values pass
     * through unchanged, and empty or non-digit values become "0".
     */
    public String getItem(int position) {
        String resultRouteType = "0";
        try {
            resultRouteType = items.get(position).getRouteType();
            // TextUtils.isDigitsOnly rejects signs and spaces, so values such as "-1" or " 5" also
            // become "0".
            if (TextUtils.isEmpty(resultRouteType) || !TextUtils.isDigitsOnly(resultRouteType)) {
                resultRouteType = "0";
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "오전 1:27_398_getItem=" + position + " , " + items.get(position).getRouteType());
            e.printStackTrace();
        }
        return resultRouteType;
    }

    private boolean isHeaderPosition(int pos) {
        return pos == 0;
    }

    /**
     * Compares against the current size, so after an update the footer moves to the new last
     * index. With an empty list, no position matches.
     */
    private boolean isFooterPosition(int pos) {
        return pos == items.size() - 1;
    }

    /**
     * Holds the views of one route row and handles its input. A click acts according to mode, a
     * long press is wired only in mode 1, and in other modes a touch listener hides the keyboard
     * once. Every listener is set on RLBody alone, so the v.getId() switches in the handlers see
     * RLBody.
     */
    private class StationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {

        public TextView tvRouteNumber;
        public TextView tvRouteNumberSub;
        public TextView tvRouteInfo;
        public RelativeLayout RLBody;
        public TextView tvRouteDestName;
        public TextView tvNextStationName;
        public TextView tvStartLastStationName;
        public TextView tvInterval;
        public TextView tvDrivingTime;
        public LinearLayout LLInfo;
        public LinearLayout LLInfo01;
        public TextView tvCurrentStationName1;
        public TextView tvCurrentPosition1;
        public TextView tvVehicleNumber1;
        public TextView tvIsLast1;
        public TextView tvRouteCategory1;
        public TextView tvCongestion1;
        public TextView tvRemainSeat1;
        public TextView tvCurrentArrivalTime1;
        public TextView tvMessage1;
        public TextView tvCurrentStatus1;
        public LinearLayout LLInfo02;
        public TextView tvCurrentStationName2;
        public TextView tvCurrentPosition2;
        public TextView tvVehicleNumber2;
        public TextView tvIsLast2;
        public TextView tvRouteCategory2;
        public TextView tvCongestion2;
        public TextView tvRemainSeat2;
        public TextView tvCurrentArrivalTime2;
        public TextView tvMessage2;
        public TextView tvCurrentStatus2;
        public LinearLayout LLInfoSubName01;
        public LinearLayout LLInfoSubTime01;
        public LinearLayout LLInfoSubName02;
        public LinearLayout LLInfoSubTime02;

        /**
         * Looks up every child view once per holder, so binding a recycled row does not repeat
         * findViewById.
         */
        public StationViewHolder(View v, int viewtype) {
            super(v);
            RLBody = (RelativeLayout) v.findViewById(R.id.RLBody);
            tvRouteNumber = (TextView) v.findViewById(R.id.tvRouteNumber);
            tvRouteNumberSub = (TextView) v.findViewById(R.id.tvRouteNumberSub);
            tvRouteInfo = (TextView) v.findViewById(R.id.tvRouteInfo);
            tvRouteDestName = (TextView) v.findViewById(R.id.tvRouteDestName);
            tvNextStationName = (TextView) v.findViewById(R.id.tvNextStationName);
            tvStartLastStationName = (TextView) v.findViewById(R.id.tvStartLastStationName);
            tvInterval = (TextView) v.findViewById(R.id.tvInterval);
            tvDrivingTime = (TextView) v.findViewById(R.id.tvDrivingTime);
            LLInfo = (LinearLayout) v.findViewById(R.id.LLInfo);
            LLInfo01 = (LinearLayout) v.findViewById(R.id.LLInfo01);
            tvCurrentStationName1 = (TextView) v.findViewById(R.id.tvCurrentStationName1);
            tvCurrentPosition1 = (TextView) v.findViewById(R.id.tvCurrentPosition1);
            tvVehicleNumber1 = (TextView) v.findViewById(R.id.tvVehicleNumber1);
            tvIsLast1 = (TextView) v.findViewById(R.id.tvIsLast1);
            tvRouteCategory1 = (TextView) v.findViewById(R.id.tvRouteCategory1);
            tvCongestion1 = (TextView) v.findViewById(R.id.tvCongestion1);
            tvRemainSeat1 = (TextView) v.findViewById(R.id.tvRemainSeat1);
            tvCurrentArrivalTime1 = (TextView) v.findViewById(R.id.tvCurrentArrivalTime1);
            tvMessage1 = (TextView) v.findViewById(R.id.tvMessage1);
            tvCurrentStatus1 = (TextView) v.findViewById(R.id.tvCurrentStatus1);
            LLInfo02 = (LinearLayout) v.findViewById(R.id.LLInfo02);
            tvCurrentStationName2 = (TextView) v.findViewById(R.id.tvCurrentStationName2);
            tvCurrentPosition2 = (TextView) v.findViewById(R.id.tvCurrentPosition2);
            tvVehicleNumber2 = (TextView) v.findViewById(R.id.tvVehicleNumber2);
            tvIsLast2 = (TextView) v.findViewById(R.id.tvIsLast2);
            tvRouteCategory2 = (TextView) v.findViewById(R.id.tvRouteCategory2);
            tvCongestion2 = (TextView) v.findViewById(R.id.tvCongestion2);
            tvRemainSeat2 = (TextView) v.findViewById(R.id.tvRemainSeat2);
            tvCurrentArrivalTime2 = (TextView) v.findViewById(R.id.tvCurrentArrivalTime2);
            tvMessage2 = (TextView) v.findViewById(R.id.tvMessage2);
            tvCurrentStatus2 = (TextView) v.findViewById(R.id.tvCurrentStatus2);
            LLInfoSubName01 = (LinearLayout) v.findViewById(R.id.LLInfoSubName01);
            LLInfoSubTime01 = (LinearLayout) v.findViewById(R.id.LLInfoSubTime01);
            LLInfoSubName02 = (LinearLayout) v.findViewById(R.id.LLInfoSubName02);
            LLInfoSubTime02 = (LinearLayout) v.findViewById(R.id.LLInfoSubTime02);

            // mode is read when the holder is created, so holders made earlier keep their
            // listeners if mode changes later. In mode 1 a long press is wired; in other modes a
            // touch listener is wired instead and there is no long-press handler.
            RLBody.setOnClickListener(this);
            if (mode == 1) {
                RLBody.setOnLongClickListener(this);
            } else {
                RLBody.setOnTouchListener(this);
            }

        }

        /**
         * getAdapterPosition returns NO_POSITION while the row is being removed or the adapter
         * data awaits layout. The early return keeps a tap during a reload from indexing items
         * with that value.
         */
        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));

            int mPosition = getAdapterPosition();
            if (mPosition == RecyclerView.NO_POSITION) {
                return;
            }

            BaseVo mModel = items.get(mPosition);

            switch (v.getId()) {
                case R.id.RLBody:
                    switch (mode) {
                        case 1: // 상세 실시간 정보로 이동...
                            // Mode 1 clones the template, clears its nested station, route and
                            // real-time objects, then attaches only the tapped route as the route
                            // object. The detail screen thus receives the station template plus
                            // the chosen route under the "VO" extra.
                            BaseVo vo = baseVo.clone();
                            vo.setVoStation(null);
                            vo.setVoRoute(null);
                            vo.setVoReal(null);

                            Intent intent = new Intent(context, StationRealOnlyMain.class);
                            vo.setVoRoute(mModel);
                            intent.putExtra("VO", (Parcelable) vo);
                            context.startActivity(intent);
                            ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                            break;

                        // Mode 2 hands the whole row object to ListStationRoute.returnResult; with
                        // any other host the cast throws ClassCastException.
                        case 2: // 선택한 노선 항목을 전달
                            ((ListStationRoute) context).returnResult(mModel);
                            break;

                        case 3: // 선택한 노선 항목으로 결과를 설정한다.
                            // Mode 3 copies only route and station identity fields into a fresh
                            // BaseVo, leaving the live arrival fields behind, and passes it to
                            // setResultRemoteView with true.
                            vo = new BaseVo();
                            vo.setRouteId(mModel.getRouteId());
                            vo.setRegion(mModel.getRegion());
                            vo.setRouteType(mModel.getRouteType());
                            vo.setRouteId(mModel.getRouteId());
                            vo.setRouteIdSub(mModel.getRouteIdSub());
                            vo.setRouteNumber(mModel.getRouteNumber());
                            vo.setRouteNumberSub(mModel.getRouteNumberSub());
                            vo.setRouteClass(mModel.getRouteClass());
                            vo.setRouteDirection(mModel.getRouteDirection());
                            vo.setRouteArea(mModel.getRouteArea());
                            vo.setRouteTemp(mModel.getRouteTemp());
                            vo.setStationOrder(mModel.getStationOrder());
                            vo.setStationTemp(mModel.getStationTemp());

                            ((ListStationRoute) context).setResultRemoteView(vo, true);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Returns true on every path, which tells Android the long press was consumed, so the same
         * press does not also trigger onClick.
         */
        @Override
        public boolean onLongClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onLongClick=" + context.getResources().getResourceName(v.getId()));
            int mPosition = getAdapterPosition();
            if (mPosition == RecyclerView.NO_POSITION) {
                return true;
            }

            BaseVo vo = items.get(mPosition);

            switch (v.getId()) {
                case R.id.RLBody:
                    switch (mode) {
                        case 1: // 노선 실시간 정보로 이동...
                            // A row without a route id can't open the route screen. A toast says
                            // so and the press is still reported as consumed.
                            if (TextUtils.isEmpty(vo.getRouteId())) {
                                Toast.makeText(context, R.string.msg_route_info_no, Toast.LENGTH_SHORT).show();
                                return true;
                            }

                            // Unlike onClick, this sends the tapped row object itself, after
                            // giving it the cleared template clone as its station. The BaseVo held
                            // in items is therefore changed by this call.
                            BaseVo voClone = baseVo.clone();
                            voClone.setVoStation(null);
                            voClone.setVoRoute(null);
                            voClone.setVoReal(null);
                            Intent intent = new Intent(context, RouteRealMain.class);
                            vo.setVoStation(voClone);
                            intent.putExtra("VO", (Parcelable) vo);
                            context.startActivity(intent);
                            ((AppCompatActivity) context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
                            break;

                        default:
                            break;
                    }
                    break;

                default:
                    break;
            }
            return true;
        }

        /**
         * Registered only when mode is not 1. It hides the keyboard on the first touch after each
         * load and returns false, so the touch still goes on to produce the click.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (needHideKeyboard) {
                CommonUtil.hideKeyboard((AppCompatActivity) context);
                needHideKeyboard = false;
            }
            return false;
        }

    }

    /**
     * Views of the default header layout; onBindViewHolder uses only tv01.
     */
    private class DefaultHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout LLHeader;
        public TextView tv01;
        public TextView tv02;

        public DefaultHeaderViewHolder(View v, int viewtype) {
            super(v);

            LLHeader = (LinearLayout) v.findViewById(R.id.LLHeader);
            tv01 = (TextView) v.findViewById(R.id.tv01);
            tv02 = (TextView) v.findViewById(R.id.tv02);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));

            switch (v.getId()) {
                case R.id.tv01:
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Views of the default footer layout; onBindViewHolder uses only tv01, clearing its text.
     */
    private class DefaultFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public LinearLayout LLFooter;
        public TextView tv01;
        public TextView tv02;

        public DefaultFooterViewHolder(View v, int viewtype) {
            super(v);

            LLFooter = (LinearLayout) v.findViewById(R.id.LLFooter);
            tv01 = (TextView) v.findViewById(R.id.tv01);
            tv02 = (TextView) v.findViewById(R.id.tv02);
        }

        @Override
        public void onClick(View v) {
            LogUtil.i(TAG, "오전 3:39_378_onClick=" + context.getResources().getResourceName(v.getId()));
            switch (v.getId()) {
                case R.id.tv01:
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * The concrete type onCreateHeaderViewHolder returns; it adds nothing to HeaderViewHolder.
     */
    class StickyHeaderViewHolder extends HeaderViewHolder {
        StickyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Views of the sticky header layout. onBindHeaderViewHolder touches only tvHeader and
     * btnFavoriteBorder; btnFavorite is looked up but not used there.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvHeader;
        public AppCompatImageButton btnFavorite;
        public AppCompatImageButton btnFavoriteBorder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvHeader = (TextView) view.findViewById(R.id.tvHeader);
            btnFavorite = (AppCompatImageButton) view.findViewById(R.id.btnFavorite);
            btnFavoriteBorder = (AppCompatImageButton) view.findViewById(R.id.btnFavoriteBorder);
        }
    }
}

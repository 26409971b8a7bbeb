/*
 * Offers static lookups, keyed by region, route and station identifiers, for real-time route and
 * station data, timetables by day type, map display and station details. The list methods return
 * ArrayList<BaseVo>, while stationDetailInfoCommon returns a single StationInfoVo. As shown, each
 * list method returns a new empty list on every call, and the detail method returns a newly
 * constructed StationInfoVo, so no caller receives null.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.StationInfoVo;

import java.util.ArrayList;

public class MetroBusApi extends HttpHelper {

    public static String TAG = MetroBusApi.class.getSimpleName();

    public static ArrayList<BaseVo> metroRouteRealCommon(Context context, String sRegion, String sRouteId, String sRouteNumber) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> metroStationRealCommon(Context context, String sRegion, String sStationId, String sStationIdSub, String sStationQr, String sStationType, String sStationName) {

        return new ArrayList<>();

    }

    /**
     * Takes a timeout instead of a Context, unlike the other methods here. The result is still a
     * new empty list for any timeout or IDs.
     */
    public static ArrayList<BaseVo> metroStationRealApi(int iTimeOut, String sStationId, String sStationIdSub, String sStationQr, String sStationType) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> metroTimeTableCommon(Context context, String sRegion, String sRouteId, String sStationId, String sStationIdSub, String sStationQr, String sStationType, String sDayType) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> metroGoogleMapViewCommon(Context context, String sRouteId) {

        return new ArrayList<>();

    }

    /**
     * Returns a new StationInfoVo on each call, so callers may change it without affecting other
     * callers.
     */
    public static StationInfoVo stationDetailInfoCommon(Context context, String sRegion, String sStationId, String sStationIdSub, String sStationQr) {

        return new StationInfoVo();
    }

}

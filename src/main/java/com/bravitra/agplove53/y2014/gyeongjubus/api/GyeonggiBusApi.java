/*
 * Offers static lookups keyed by route and station IDs for real-time route and station data, map
 * display, a single route at one station and alight distance. Each returns a list of BaseVo. As
 * shown, every method returns a new empty ArrayList on each call for any arguments, so callers get
 * a mutable list rather than null and should treat an empty list as no data.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class GyeonggiBusApi extends HttpHelper {

    public static String TAG = GyeonggiBusApi.class.getSimpleName();

    public static ArrayList<BaseVo> gyeonggiRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> gyeonggiGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> gyeonggiStationRealCommon(Context context, String sStationId, String sStationIdSub) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> gyeonggiStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sStationOrd) {

        return new ArrayList<>();

    }

    /**
     * Takes a route plus a boarding station in three forms: ID, sub ID and QR value. The result is
     * a new empty list for any input, including null IDs.
     */
    public static ArrayList<BaseVo> gyeonggiRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) {

        return new ArrayList<>();
    }

}

/*
 * Offers static lookups for real-time route and station data, map display, a single route at one
 * station and alight distance, keyed by route and station IDs. As shown, each method returns a new
 * empty ArrayList of BaseVo on every call for any arguments, so callers get a mutable list, never
 * null, and must treat an empty result as no data.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class SeoulBusApi extends HttpHelper {

    public static String TAG = SeoulBusApi.class.getSimpleName();

    public static ArrayList<BaseVo> seoulRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();
    }

    /**
     * Looks a station up by its QR value alone, unlike the ID-based station methods. The result is
     * a new empty list.
     */
    public static ArrayList<BaseVo> seoulStationRealCommon(Context context, String sStationQr) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> seoulGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> seoulStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sStationOrd) {

        return new ArrayList<>();
    }

    public static ArrayList<BaseVo> seoulRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) {

        return new ArrayList<>();
    }

}

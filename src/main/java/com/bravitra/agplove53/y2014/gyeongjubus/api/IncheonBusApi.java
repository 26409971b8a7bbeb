/*
 * Offers static lookups for real-time station and route data, map display, a single route at one
 * station and alight distance, keyed by route and station IDs. Each returns a list of BaseVo. As
 * shown, every method hands back a new empty ArrayList on each call whatever the arguments, so
 * callers receive a mutable list, never null, and should read an empty list as no data.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.content.Context;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;

public class IncheonBusApi extends HttpHelper {

    public static String TAG = IncheonBusApi.class.getSimpleName();

    public static ArrayList<BaseVo> incheonStationRealCommon(Context context, String sStationId, String sStationIdSub) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> incheonRouteRealCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> incheonGoogleMapViewCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType) {

        return new ArrayList<>();

    }

    /**
     * Identifies the route by ID, sub ID and route number together. The result is a new empty list
     * for any combination, including nulls.
     */
    public static ArrayList<BaseVo> incheonStationRealOnlyCommon(Context context, String sStationId, String sRouteId, String sRouteIdSub, String sRouteNumber) {

        return new ArrayList<>();

    }

    public static ArrayList<BaseVo> incheonRouteAlightDistanceCommon(Context context, String sRouteId, String sRouteIdSub, String sRouteType, String sStationId, String sStationIdSub, String sStationQr) {


        return new ArrayList<>();
    }

}

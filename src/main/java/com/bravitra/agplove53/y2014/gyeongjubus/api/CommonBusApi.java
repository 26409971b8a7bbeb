/*
 * Offers two static lookups, a route timetable by route and day type and weather for a latitude
 * and longitude, and each returns a new empty collection whatever arguments it receives.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommonBusApi extends HttpHelper {

    public static String TAG = CommonBusApi.class.getSimpleName();

    public static ArrayList<BaseVo> commonRouteTimeTableCommon(String sRouteId, String sRouteIdSub, String sDayType) {

        return new ArrayList<>();

    }

    public static Map<String, Object> getWeather(String sLat, String sLon) {

        return new HashMap<>();

    }
}

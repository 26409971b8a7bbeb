/*
 * Computes the haversine great-circle distance between two latitude/longitude pairs given in
 * degrees, using a fixed mean earth radius. It returns metres when the unit string is "meter" and
 * kilometres for anything else, including null.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.location;

/**
 * Great-circle distance between two points given in degrees, on a sphere with the earth's mean
 * radius (haversine formula). The result differs from Location.distanceTo, which uses the WGS84
 * ellipsoid, by well under one percent.
 */
public class GeoDistance {

	/**
	 * Mean earth radius in metres.
	 */
	private static final double EARTH_RADIUS_METER = 6371008.8;

	/**
	 * 두 지점 사이 거리.
	 *
	 * @param unit "meter" gives metres; any other unit gives kilometres
	 */
	public static double distanceNew(double lat1, double lon1, double lat2, double lon2, String unit) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// The central angle times the radius gives the arc length in metres. For example, points
		// at the same latitude on the equator with longitudes 1 degree apart give about 111195 m.
		double distance = 2 * EARTH_RADIUS_METER * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

		if ("meter".equals(unit)) {
			return distance;
		}
		return distance / 1000.0;
	}
}

/*
 * Spherical helpers for the nearby-station search. calculateDerivedPosition projects a point a
 * given distance along an initial bearing on the mean-radius sphere. pointIsInCircle measures with
 * GeoDistance in metres. Both read latitude from x and longitude from y.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.location;

import android.graphics.PointF;

/**
 * Points on the earth for the nearby-station search. A PointF holds the latitude in x and the
 * longitude in y, both in degrees.
 */
public class GeoUtil {

	/**
	 * Mean earth radius in metres, the same as GeoDistance.
	 */
	private static final double EARTH_RADIUS_METER = 6371008.8;

	/**
	 * The point reached from point after range metres along a great circle that starts with the
	 * given bearing (degrees clockwise from north: 0 north, 90 east, 180 south, 270 west).
	 */
	public static PointF calculateDerivedPosition(PointF point, double range, double bearing) {
		double latA = Math.toRadians(point.x);
		double lonA = Math.toRadians(point.y);
		// Angular distance in radians is arc length over radius, so 1000 m gives about 0.000157
		// rad.
		double angularDistance = range / EARTH_RADIUS_METER;
		double trueCourse = Math.toRadians(bearing);

		double lat = Math.asin(Math.sin(latA) * Math.cos(angularDistance)
				+ Math.cos(latA) * Math.sin(angularDistance) * Math.cos(trueCourse));
		double dLon = Math.atan2(Math.sin(trueCourse) * Math.sin(angularDistance) * Math.cos(latA),
				Math.cos(angularDistance) - Math.sin(latA) * Math.sin(lat));
		// 경도를 -180 ~ 180 으로 맞춘다.
		double lon = (lonA + dLon + 3 * Math.PI) % (2 * Math.PI) - Math.PI;

		// Narrowing to float keeps roughly seven significant digits of each degree value.
		return new PointF((float) Math.toDegrees(lat), (float) Math.toDegrees(lon));
	}

	/**
	 * True when p lies within radius metres (great-circle distance) of center.
	 */
	public static boolean pointIsInCircle(PointF center, PointF p, double radius) {
		// A distance exactly equal to the radius counts as inside.
		return GeoDistance.distanceNew(center.x, center.y, p.x, p.y, "meter") <= radius;
	}
}

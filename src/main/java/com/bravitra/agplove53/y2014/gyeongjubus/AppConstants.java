/*
 * Process-wide settings kept as mutable static fields, so a value written by one screen is seen by
 * every later screen in the same process. B_AD_CHECK, for example, starts true and is set to false
 * by the first initAds call in MainActivity or MetroRouteReal.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

public class AppConstants {

	// Ads are initialised once per process; set false after MobileAds.initialize
	public static boolean B_AD_CHECK = true;

	// Transfer station ids of the metro stop on screen (MetroStationReal writes, RouteAdapter reads)
	public static String S_STATION_TRANSFER_ID = "";

	// true would skip Gyeongju live data in bookmarks, widgets and scheduled alarms
	public static boolean B_WIDGET_USE_YN = false;

	// Base URL of the Gyeongju ITS server that GyeongjuBusApi calls
	public static String S_ITS_URL = "http://its.gyeongju.go.kr";

	// Base URL of the push registration server
	public static String S_PUSH_URL = "http://push.example";

	// Base URL of the app store whose details page MarketVersionChecker reads
	public static String S_MARKET_URL = "https://play.google.com";
}

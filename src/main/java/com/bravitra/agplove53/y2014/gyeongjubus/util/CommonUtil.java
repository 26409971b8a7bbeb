/*
 * Static helpers shared across the app. String codes for theme, locale, start view, alight
 * distance, region, route, station and congestion are mapped to themes, resource ids, colors,
 * labels or list positions, and an unlisted code gets a fixed default. Other helpers format times,
 * durations, distances and byte sizes, and query device state: data saving, Doze, battery
 * optimization, ringer mode, running services and Play services. Still others drive UI pieces such
 * as snackbars, a reused toast, dialogs and marker bitmaps. Preferences go through SharedPrefUtil
 * under S_APP_THEME, S_APP_LOCALE and B_LOCATION_USE, and mToast is the static state reused across
 * calls. The nested comparators sort BaseVo lists by parsing one string field each, and each has
 * its own fallback value that decides where empty or unparsable entries land.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.snackbar.Snackbar;
import com.bravitra.agplove53.y2014.gyeongjubus.MyAround;
import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.WebBrowser;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil{
	/**
	 * Log tag passed to the LogUtil calls in this class; it is the simple class name,
	 * "CommonUtil".
	 */
	public static String TAG = CommonUtil.class.getSimpleName();
	/**
	 * One Toast shared by every showToast call. It is created on the first call, and after that
	 * only its text is swapped, so repeated taps replace the visible message instead of queueing
	 * more toasts.
	 */
	public static Toast mToast; // 토스트 메세지 오래 누르더라도 실행 한번만

	/**
	 * 색상 문자열(#RGB, #RRGGBB, #AARRGGBB) 검사
	 */
	public static boolean HexColorValidator(String sColor)
	{
		// Null and "" return false here, so the pattern is never run on them.
		if(TextUtils.isEmpty(sColor))
			return false;

		// matches() must cover the whole string, so only 3, 6 or 8 hex digits after a leading '#'
		// pass. "#0054ff" and "#ff0054ff" are true, while "#ffff" (4 digits) and "0054ff" (no '#')
		// are false.
		return Pattern.compile("#([0-9a-fA-F]{3}|[0-9a-fA-F]{6}|[0-9a-fA-F]{8})").matcher(sColor).matches();
	}

	/**
	 * Applies the theme saved under S_APP_THEME, or "white" when nothing is saved.
	 * Context.setTheme only affects views inflated afterwards, so this has to run before the
	 * activity inflates its layout for the colors to show.
	 */
	public static  void onActivityCreateSetTheme(Context context)
	{
		String sAppTheme = new SharedPrefUtil(context).getString("S_APP_THEME", "white");
		LogUtil.i(TAG, "오전 6:50_2221_onActivityCreateSetTheme=" + sAppTheme);
		// Each known key selects its AppTheme_* style, and both "white" and any unknown key get
		// the base AppTheme. A null key would throw NullPointerException, as any switch on a null
		// String does.
		switch(sAppTheme)
		{
			case "orange" :
			{
				context.setTheme(R.style.AppTheme_Orange);
				break;
			}
			case "red" :
			{
				context.setTheme(R.style.AppTheme_Red);
				break;
			}
			case "indigo" :
			{
				context.setTheme(R.style.AppTheme_Indigo);
				break;
			}
			case "purple" :
			{
				context.setTheme(R.style.AppTheme_Purple);
				break;
			}
			case "blue" :
			{
				context.setTheme(R.style.AppTheme_Blue);
				break;
			}
			case "green" :
			{
				context.setTheme(R.style.AppTheme_Green);
				break;
			}
			case "lightgreen" :
			{
				context.setTheme(R.style.AppTheme_Lightgreen);
				break;
			}
			case "gold" :
			{
				context.setTheme(R.style.AppTheme_Gold);
				break;
			}
			case "brown" :
			{
				context.setTheme(R.style.AppTheme_Brown);
				break;
			}
			case "white" :
			{
				context.setTheme(R.style.AppTheme);
				break;
			}
			default :
			{
				context.setTheme(R.style.AppTheme);
				break;
			}
		}
	}

	/**
	 * Maps the saved start-screen number to its label: 1 is route, 2 is station and 3 is schedule.
	 * Both 0 and any other number give the bookmark label, which is also the initial value.
	 */
	public static String getAppStartViewText(Context context, int iStartView)
	{
		String sResult = context.getString(R.string.bookmark);
		switch(iStartView)
		{
			case 1 :
			{
				sResult = context.getString(R.string.route);
				break;
			}
			case 2 :
			{
				sResult = context.getString(R.string.station);
				break;
			}
			case 3 :
			{
				sResult = context.getString(R.string.schedule);
				break;
			}
			case 0 :
			{
				sResult = context.getString(R.string.bookmark);
				break;
			}
			default :
			{
				sResult = context.getString(R.string.bookmark);
				break;
			}
		}
		return sResult;
	}

	/**
	 * Returns the list position of a theme key: white 0, indigo 1, red 2, purple 3, blue 4, green
	 * 5, lightgreen 6, gold 7, brown 8, orange 9. An unknown key gives 0, the same as white. This
	 * order differs from the case order in onActivityCreateSetTheme.
	 */
	public static int getAppThemeDialogSelectValue(String sAppTheme) {
		int iResult = 0;
		switch(sAppTheme)
		{
			case "white" :
			{
				iResult = 0;
				break;
			}
			case "indigo" :
			{
				iResult = 1;
				break;
			}
			case "red" :
			{
				iResult = 2;
				break;
			}
			case "purple" :
			{
				iResult = 3;
				break;
			}
			case "blue" :
			{
				iResult = 4;
				break;
			}
			case "green" :
			{
				iResult = 5;
				break;
			}
			case "lightgreen" :
			{
				iResult = 6;
				break;
			}
			case "gold" :
			{
				iResult = 7;
				break;
			}
			case "brown" :
			{
				iResult = 8;
				break;
			}
			case "orange" :
			{
				iResult = 9;
				break;
			}
			default :
			{
				iResult = 0;
				break;
			}
		}
		return iResult;
	}

	/**
	 * Display name of a theme key. Unknown keys read "White (Default)", which matches the 0 that
	 * getAppThemeDialogSelectValue returns for them.
	 */
	public static String getAppThemeText(String sAppTheme) {
		String sResult = "";
		switch(sAppTheme)
		{
			case "white" :
			{
				sResult = "White (Default)";
				break;
			}
			case "indigo" :
			{
				sResult = "Indigo";
				break;
			}
			case "red" :
			{
				sResult = "Red";
				break;
			}
			case "purple" :
			{
				sResult = "Purple";
				break;
			}
			case "blue" :
			{
				sResult = "Blue";
				break;
			}
			case "green" :
			{
				sResult = "Green";
				break;
			}
			case "lightgreen" :
			{
				sResult = "Lightgreen";
				break;
			}
			case "gold" :
			{
				sResult = "Gold";
				break;
			}
			case "brown" :
			{
				sResult = "Brown";
				break;
			}
			case "orange" :
			{
				sResult = "Orange";
				break;
			}
			default :
			{
				sResult = "White (Default)";
				break;
			}
		}
		return sResult;
	}

	/**
	 * 테마별 기본 색상 리소스
	 */
	public static int getAppThemeType(String sAppTheme) {
		// The white primary color is preset, so both "white" and any unlisted key keep it. Only
		// the nine other keys replace it with their own primary color resource.
		int iResult = R.color.app_theme_white_primary;
		switch(sAppTheme)
		{
			case "indigo" :
			{
				iResult = R.color.app_theme_indigo_primary;
				break;
			}
			case "orange" :
			{
				iResult = R.color.app_theme_orange_primary;
				break;
			}
			case "purple" :
			{
				iResult = R.color.app_theme_purple_primary;
				break;
			}
			case "lightgreen" :
			{
				iResult = R.color.app_theme_lightgreen_primary;
				break;
			}
			case "red" :
			{
				iResult = R.color.app_theme_red_primary;
				break;
			}
			case "blue" :
			{
				iResult = R.color.app_theme_blue_primary;
				break;
			}
			case "gold" :
			{
				iResult = R.color.app_theme_gold_primary;
				break;
			}
			case "brown" :
			{
				iResult = R.color.app_theme_brown_primary;
				break;
			}
			case "green" :
			{
				iResult = R.color.app_theme_green_primary;
				break;
			}
			case "white" :
			default :
			{
				break;
			}
		}
		return iResult;
	}

	/**
	 * Position of a language code in the language list: ko 0, en 1, ja 2, zh 3, ru 4, th 5. Any
	 * other code gives 1, so an unknown language is shown as English rather than Korean.
	 */
	public static int getAppLocaleDialogSelectValue(String sLocale) {
		int iResult = 0;
		switch(sLocale)
		{
			case "ko" :
			{
				iResult = 0;
				break;
			}
			case "en" :
			{
				iResult = 1;
				break;
			}
			case "ja" :
			{
				iResult = 2;
				break;
			}
			case "zh" :
			{
				iResult = 3;
				break;
			}
			case "ru" :
			{
				iResult = 4;
				break;
			}
			case "th" :
			{
				iResult = 5;
				break;
			}
			default :
			{
				iResult = 1;
				break;
			}
		}
		return iResult;
	}

	/**
	 * Label for each language code, with the Korean name first and the native name in parentheses.
	 * Unknown codes get the English label, the same fallback as getAppLocaleDialogSelectValue.
	 */
	public static String getAppLocaleText(String sLocale) {
		String sResult = "";
		switch(sLocale)
		{
			case "ko" :
			{
				sResult = "한국어";
				break;
			}
			case "en" :
			{
				sResult = "영어 (English)";
				break;
			}

			case "ja" :
			{
				sResult = "일본어 (日本語)";
				break;
			}
			case "zh" :
			{
				sResult = "중국어 (中文)";
				break;
			}
			case "ru" :
			{
				sResult = "러시아어 (русский)";
				break;
			}
			case "th" :
			{
				sResult = "태국어 (ไทย )";
				break;
			}
			default :
			{

				sResult = "영어 (English)";
				break;
			}
		}
		return sResult;
	}

	/**
	 * 하차 알림 거리값에 해당하는 선택 목록 위치
	 */
	public static int getAlightDistanceDialogSelectValue(String sAlightDistance) {
		// Indices must follow the order of the dialog list. "1000" and any unlisted value map to
		// 9, and "700" maps to 6.
		int iResult = 9;
		// Each listed distance from 100 to 2000 maps to value / 100 - 1; for example "1500" gives
		// 14 and "100" gives 0. The cases are not in numeric order, so check any new entry against
		// that formula.
		switch(sAlightDistance)
		{
			case "700" :
			{
				iResult = 6;
				break;
			}
			case "100" :
			{
				iResult = 0;
				break;
			}
			case "200" :
			{
				iResult = 1;
				break;
			}
			case "300" :
			{
				iResult = 2;
				break;
			}
			case "400" :
			{
				iResult = 3;
				break;
			}
			case "500" :
			{
				iResult = 4;
				break;
			}
			case "600" :
			{
				iResult = 5;
				break;
			}
			case "800" :
			{
				iResult = 7;
				break;
			}
			case "900" :
			{
				iResult = 8;
				break;
			}
			case "1100" :
			{
				iResult = 10;
				break;
			}
			case "1200" :
			{
				iResult = 11;
				break;
			}
			case "1300" :
			{
				iResult = 12;
				break;
			}
			case "1400" :
			{
				iResult = 13;
				break;
			}
			case "1500" :
			{
				iResult = 14;
				break;
			}
			case "1600" :
			{
				iResult = 15;
				break;
			}
			case "1700" :
			{
				iResult = 16;
				break;
			}
			case "1800" :
			{
				iResult = 17;
				break;
			}
			case "1900" :
			{
				iResult = 18;
				break;
			}
			case "2000" :
			{
				iResult = 19;
				break;
			}
			case "1000" :
			default :
			{
				iResult = 9;
				break;
			}
		}
		return iResult;
	}

	/**
	 * The two regions use different code ranges for the same four crowding labels. In "001", codes
	 * 3 to 6 map to 여유, 보통, 혼잡 and 매우혼잡; in "002", codes 1 to 4 do. So "3" is 여유 in one region and
	 * 혼잡 in the other, and any other region or code returns "".
	 */
	public static String getCongestionName(String sRegion, String sCongestion) {
		String sResult = "";
		if(TextUtils.isEmpty(sRegion) || TextUtils.isEmpty(sCongestion))
			return sResult;

		try
		{
			switch(sRegion)
			{
				case "001" :
				{
					switch(sCongestion)
					{
						case "3" :
						{
							sResult = "여유";
							break;
						}
						case "4" :
						{
							sResult = "보통";
							break;
						}
						case "5" :
						{
							sResult = "혼잡";
							break;
						}
						case "6" :
						{
							sResult = "매우혼잡";
							break;
						}
					}
					break;
				}
				case "002" :
				{
					switch(sCongestion)
					{
						case "1" :
						{
							sResult = "여유";
							break;
						}
						case "2" :
						{
							sResult = "보통";
							break;
						}
						case "3" :
						{
							sResult = "혼잡";
							break;
						}
						case "4" :
						{
							sResult = "매우혼잡";
							break;
						}
					}
					break;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return sResult;
	}

	/**
	 * Code "0" and any unlisted code leave the empty string, so the caller gets "" whenever there
	 * is no category label.
	 */
	public static String getRouteCategoryName(String sRouteCategory) {
		String sResult = "";
		if(TextUtils.isEmpty(sRouteCategory))
			return sResult;
		// 노선분류	0 : 정보가 없습니다.
		// 1 : 저상버스
		// 2 : 굴절버스
		// 4 : 2층버스
		switch(sRouteCategory)
		{
			case "1" :
			{
				sResult = "저상";
				break;
			}
			case "2" :
			{
				sResult = "굴절";
				break;
			}
			case "4" :
			{
				sResult = "2층";
				break;
			}
			case "0" :
			{
				break;
			}
		}
		return sResult;
	}

	/**
	 * Region codes "000" to "003" each pick their own station marker drawable, and empty or
	 * unlisted codes get the common marker. getRegionName uses the same four codes.
	 */
	public static int getRegionMapIcon(String sRegion)
	{
		int iResult = R.drawable.ic_custom_station_common_map;
		if(TextUtils.isEmpty(sRegion))
		{
			return iResult;
		}

		switch(sRegion)
		{
			case "000" :
			{
				iResult = R.drawable.ic_custom_station_metro_map;
				break;
			}
			case "001" :
			{
				iResult = R.drawable.ic_custom_station_seoul_map;
				break;
			}
			case "002" :
			{
				iResult = R.drawable.ic_custom_station_gyeonggi_map;
				break;
			}
			case "003" :
			{
				iResult = R.drawable.ic_custom_station_incheon_map;
				break;
			}
		}

		return iResult;
	}

	/**
	 * Uses the same three groups as getRouteTypeColor and getRouteTypeName: "12", then "3"
	 * together with "13", then "99". Anything else, including empty input, gets the black icon
	 * that "99" also uses. Icon, color and name for a route type stay consistent only while the
	 * three switches list the same codes.
	 */
	public static int getRouteRealTypeIcon(String sRouteType)
	{
		int iResult = R.drawable.ic_custom_route_real_ff000000_16dp;
		if(TextUtils.isEmpty(sRouteType))
			return iResult;

		switch(sRouteType)
		{
			case "12" :
			{
				iResult = R.drawable.ic_custom_route_real_ffff0000_16dp;
				break;
			}
			case "3" :
			case "13" :
			{
				iResult = R.drawable.ic_custom_route_real_ff0054ff_16dp;
				break;
			}
			case "99" :
			{
				iResult = R.drawable.ic_custom_route_real_ff000000_16dp;
				break;
			}
		}
		return iResult;
	}

	public static String getRouteTypeColor(String sRouteType)
	{
		// Returns an #AARRGGBB string that passes HexColorValidator. The default black also covers
		// empty and unlisted types.
		String sResult = "#ff000000";
		if(TextUtils.isEmpty(sRouteType))
			return sResult;

		switch(sRouteType)
		{
			case "12" :
			{
				sResult = "#ffff0000";
				break;
			}
			case "3" :
			case "13" :
			{
				sResult = "#ff0054ff";
				break;
			}
			case "99" :
			{
				sResult = "#ff000000";
				break;
			}
		}
		return sResult;
	}

	public static String getRouteTypeName(String sRouteType)
	{
		// "기타" is both the empty-input result and the fallback for unlisted types, so only "12",
		// "3" and "13" get a specific name.
		String sResult = "기타";
		if(TextUtils.isEmpty(sRouteType))
			return sResult;

		switch(sRouteType)
		{
			case "12" :
			{
				sResult = "좌석";
				break;
			}
			case "3" :
			case "13" :
			{
				sResult = "일반";
				break;
			}
			case "99" :
			{
				sResult = "기타";
				break;
			}
		}
		return sResult;
	}

	public static String getRegionName(String sRegion)
	{
		// Empty or unlisted region codes give "" rather than a placeholder name.
		String sResult = "";
		if(TextUtils.isEmpty(sRegion))
			return sResult;

		switch(sRegion)
		{
			case "001" :
			{
				sResult = "서울";
				break;
			}
			case "002" :
			{
				sResult = "경기";
				break;
			}
			case "003" :
			{
				sResult = "인천";
				break;
			}
			case "000" :
			{
				sResult = "전철";
				break;
			}
		}
		return sResult;
	}

	/**
	 * 전철 노선 ID 에 해당하는 노선명
	 */
	public static String getMetroTypeName(String sRouteId)
	{
		if(TextUtils.isEmpty(sRouteId))
			return "기타";

		// This initial value is what "1007" returns, since its case only breaks.
		// Unlisted ids give "신규" and empty ids give "기타".
		String sResult = "7호선";
		switch(sRouteId)
		{
			case "1001" :
			{
				sResult = "1호선";
				break;
			}
			case "1002" :
			{
				sResult = "2호선";
				break;
			}
			case "1003" :
			{
				sResult = "3호선";
				break;
			}
			case "1004" :
			{
				sResult = "4호선";
				break;
			}
			case "1005" :
			{
				sResult = "5호선";
				break;
			}
			case "1006" :
			{
				sResult = "6호선";
				break;
			}
			case "1008" : sResult = "8호선"; break;
			case "1007" :
			{
				break;
			}
			case "1009" :
			{
				sResult = "9호선";
				break;
			}
			case "1063" :
			{
				sResult = "경의중앙선";
				break;
			}
			case "1065" :
			{
				sResult = "공항철도";
				break;
			}
			case "1067" :
			{
				sResult = "경춘선";
				break;
			}
			case "1069" :
			{
				sResult = "인천1호선";
				break;
			}
			case "1071" :
			{
				sResult = "수인선";
				break;
			}
			case "1075" :
			{
				sResult = "분당선";
				break;
			}
			case "1077" :
			{
				sResult = "신분당선";
				break;
			}
			case "1078" :
			{
				sResult = "인천2호선";
				break;
			}
			case "1079" :
			{
				sResult = "의정부";
				break;
			}
			case "1080" :
			{
				sResult = "에버라인";
				break;
			}
			case "1081" :
			{
				sResult = "경강선";
				break;
			}
			case "1083" :
			{
				sResult = "서해선";
				break;
			}
			case "1091" :
			{
				sResult = "자기부상";
				break;
			}
			case "1092" :
			{
				sResult = "우이신설선";
				break;
			}
			default :
			{
				sResult = "신규";
				break;
			}
		}
		return sResult;
	}

	public static String getStationTypeName(String sStationType)
	{
		// Codes "0" to "5" each have a label; empty input and any other code give "".
		String sResult = "";
		if(TextUtils.isEmpty(sStationType))
			return sResult;

		switch(sStationType)
		{
			case "0" :
			{
				sResult = "일반차로";
				break;
			}
			case "1" :
			{
				sResult = "중앙차로";
				break;
			}
			case "2" :
			{
				sResult = "일반중앙차로";
				break;
			}
			case "3" :
			{
				sResult = "가로변전일";
				break;
			}
			case "4" :
			{
				sResult = "가로변시간";
				break;
			}
			case "5" :
			{
				sResult = "마을버스";
				break;
			}
		}
		return sResult;
	}

	public static int getRouteTypeAlightDistance(String sRouteType)
	{
		// Gives 400 for every input, empty or not. The switch has only a default branch, so the
		// route type never changes the result.
		int iResult = 400;

		if(TextUtils.isEmpty(sRouteType))
			return iResult;

		switch(sRouteType)
		{
			default :
			{
				iResult = 400;
				break;
			}
		}

		return iResult;
	}

	public static String getSpeedColor(String sectSpd)
	{
		String sResult = "";

		try
		{
			if(TextUtils.isEmpty(sectSpd))
				return sResult = "";

			// Integer.parseInt accepts a leading minus, but a negative speed matches no branch and
			// returns "". Non-numeric text throws, is caught, and also returns "".
			int iSpeed = Integer.parseInt(sectSpd);
			// Each band includes its upper end: "10" is SpeedRed, "11" through "20" are
			// SpeedYellow, and "21" and above are SpeedGreen.
			if((0 <= iSpeed) && (iSpeed <= 10))
			{
				sResult = "SpeedRed";
			}
			else if((10 < iSpeed) && (iSpeed <= 20))
			{
				sResult = "SpeedYellow";
			}
			else if(20 < iSpeed)
			{
				sResult = "SpeedGreen";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return sResult;
	}
	/**
	 * Region "001" gets the short people label and "002" gets the short empty-seat label; any
	 * other region gets "".
	 */
	public static String getSeatName(Context context, String sRegion)
	{
		String sResult = "";

		if(TextUtils.isEmpty(sRegion))
			return sResult;

		switch(sRegion)
		{
			case "001" :
			{
				sResult = context.getResources().getString(R.string.msg_people_short);
				break;
			}
			case "002" :
			{
				sResult = context.getResources().getString(R.string.msg_empty_seat_short);
				break;
			}
		}
		return sResult;
	}

	/**
	 * 혼잡도를 표시하는 노선유형 여부
	 */
	public static boolean getCongestionShow(String sRouteType)
	{
		boolean bResult = false;
		if(TextUtils.isEmpty(sRouteType))
			return bResult;

		// Route types 3, 4, 5, 13, 15 and 23 show congestion. Types 3, 4 and 5 are also in
		// getRemainSeatShow's list, so both indicators can apply to one route type. Empty or other
		// types give false.
		switch(sRouteType)
		{
			case "3" :
			case "4" :
			case "5" :
			case "15" :
			case "13" :
			case "23" :
			{
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	/**
	 * 잔여좌석을 표시하는 노선유형 여부
	 */
	public static boolean getRemainSeatShow(String sRouteType)
	{
		boolean bResult = false;
		if(TextUtils.isEmpty(sRouteType))
			return bResult;

		// True for types 1 to 5, 11, 12 and 14; empty input and any other type give false.
		switch(sRouteType)
		{
			case "1" :
			case "2" :
			case "3" :
			case "4" :
			case "5" :
			case "11" :
			case "12" :
			case "14" :
			{
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	public static boolean getDataSavingMode(Context context)
	{
		boolean bResult = false;
		try
		{
			// Below API 26 the check is skipped and the result stays false. From API 26 the result
			// is true only when the active network is metered and background data is restricted
			// for this app (RESTRICT_BACKGROUND_STATUS_ENABLED). Being whitelisted, or having the
			// saver off, leaves false.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				boolean bIsActiveNetworkMetered = connectivityManager.isActiveNetworkMetered();
				if(bIsActiveNetworkMetered)
				{
					LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1832) | = ");
					int restrictBackground = connectivityManager.getRestrictBackgroundStatus();
					switch(restrictBackground)
					{
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED :
						{
							LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1840) | = ");
							break;
						}
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED :
						{
							LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1835) | = 데이터 절약 모드이다.");
							bResult = true;
							break;
						}
						case ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED :
						{
							LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1844) | = ");
							break;
						}
					}
				}
				else
				{
					LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1848) | = ");
				}
			}
			else
			{
				LogUtil.i(TAG, "CommonUtil.java | getDataSavingMode (line 1857) | = " + Build.VERSION.SDK_INT);
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a missing connectivity service, is logged and treated as not
			// saving data.
			e.printStackTrace();
		}

		return bResult;
	}

	/**
	 * Chooses the app Locale from S_APP_LOCALE. While the value is still "other" (also the
	 * default), the device's current language is saved there, so later calls skip this lookup. The
	 * six supported codes then get a fixed country; for example, device en-GB is saved as "en" and
	 * yields en_US. Any other saved code is replaced by the device's current language and country.
	 * So "de" saved on a German device later follows whatever language the device is switched to.
	 */
	public static Locale setAppLocaleOreo(Context context)
	{
		Locale localeResult = null;
		String countryNameCode = "KR";
		String languageCode = "ko";

		String sAppLocale = new SharedPrefUtil(context).getString("S_APP_LOCALE", "other");
		LogUtil.i(TAG, "CommonUtil.java ** setAppLocale # :" + sAppLocale);
		if("other".equals(sAppLocale))
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				// From API 24 the first entry of the locale list is the primary language; older
				// versions expose a single Configuration.locale.
				sAppLocale = context.getResources().getConfiguration().getLocales().get(0).getLanguage();
			}
			else
			{
				sAppLocale = context.getResources().getConfiguration().locale.getLanguage();
			}
			//		저장
			new SharedPrefUtil(context).saveString("S_APP_LOCALE", sAppLocale);
		}
		else
		{
			LogUtil.i(TAG, "CommonUtil.java ** setAppLocale else # :" + sAppLocale);
		}

		switch(sAppLocale)
			{
				case "ko" :
				{
					countryNameCode = "KR";
					languageCode = "ko";
					break;
				}
				case "en" :
				{
					countryNameCode = "US";
					languageCode = "en";
					break;
				}
				case "ja" :
				{
					countryNameCode = "JP";
					languageCode = "ja";
					break;
				}
				case "ru" :
				{
					countryNameCode = "RU";
					languageCode = "ru";
					break;
				}
				case "zh" :
				{
					countryNameCode = "CN";
					languageCode = "zh";
					break;
				}
				case "th" :
				{
					countryNameCode = "TH";
					languageCode = "th";
					break;
				}
				default :
				{
					String sCountry;
					String sLanguage;
					String country;
					// Only language and country reach the result; sCountry is the readable country
					// name and is only logged.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					{
						Locale locale = context.getResources().getConfiguration().getLocales().get(0);

						sCountry = locale.getDisplayCountry(); // 대한민국
						sLanguage = locale.getLanguage(); // ko
						country = locale.getCountry(); // KR
					}
					else
					{
						sCountry = context.getResources().getConfiguration().locale.getDisplayCountry();
						sLanguage = context.getResources().getConfiguration().locale.getLanguage();
						country = context.getResources().getConfiguration().locale.getCountry();

					}
					LogUtil.i(TAG, "setAppLocale1 Country = " + sCountry); // setAppLocale1 Country = 대한민국

					LogUtil.i(TAG, "setAppLocale2 Language = " + sLanguage); // setAppLocale2 Language = ko

					LogUtil.i(TAG, "setAppLocale3 country = " + country); // setAppLocale3 country = KR

					countryNameCode = country;
					languageCode = sLanguage;
					break;
				}
			}
		// The language code comes first in the Locale constructor. The result is only returned,
		// not applied to any Configuration here.
		localeResult = new Locale(languageCode, countryNameCode);

		return localeResult;
	}

	/**
	 * 벡터 리소스를 지도 마커용 BitmapDescriptor 로 변환
	 */
	public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId){
		// The bitmap is exactly the drawable's intrinsic size, and the bounds are set to match
		// before drawing, so nothing is scaled or clipped. A drawable without an intrinsic size
		// reports -1, and Bitmap.createBitmap throws for a width or height below 1.
		Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
		vectorDrawable.setBounds(0,0,vectorDrawable.getIntrinsicWidth(),vectorDrawable.getIntrinsicHeight());
		final Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),vectorDrawable.getIntrinsicHeight(),Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		vectorDrawable.draw(canvas);
		return BitmapDescriptorFactory.fromBitmap(bitmap);
	}

	/**
	 * 리스트뷰 첫 행의 높이
	 */
	public static int calcListviewRowHeight(ListView list)
	{
		int iHeight = 0;
		try
		{
			if(list.getCount() > 0)
			{
				// Only row 0 is built, with no recycled view, and it is measured with UNSPECIFIED
				// specs so it takes its natural height. An empty list or any exception returns 0.
				View view = list.getAdapter().getView(0, null, list);
				view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				iHeight = view.getMeasuredHeight() + 0;
			}
		}
		catch(Exception e)
		{
		}
		return iHeight;
	}

	/**
	 * Doze 모드 진입 여부
	 * @param context
	 * @return
	 */
	@RequiresApi(23)
	public static boolean isDozeMode(Context context) {
		// Doze 모드를 지원하지 않는 단말기
		if(!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M))
			return false;
		// True only while the device is in idle (Doze) state at this moment. The version check
		// makes the method return false below API 23, despite the annotation.
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		if (pm.isDeviceIdleMode()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 배터리 최적화 대상 여부
	 */
	public static boolean isDozeModeSetting(Context context){
		// True when the app is still subject to battery optimization, that is, not on the ignore
		// list. Below API 23 it is always false.
		boolean bRtn = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			String packName = context.getPackageName();
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

			bRtn = !pm.isIgnoringBatteryOptimizations(packName);
		}
		return bRtn;
	}

	/**
	 * Doze 모드 설정 확인
	 * @param context
	 */
	public static void setDozeMode(final Context context)
	{
		// Only logs when the device is below API 23 or the app is already exempt. Otherwise it
		// shows a dialog that back and outside touches can't dismiss: Yes opens the system battery
		// optimization list and No closes the dialog. The context must be able to show a dialog
		// and start an activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			LogUtil.i(TAG, "ScheduleDialog.java | setDozeMode (line 195) | Build.VERSION_CODES.M up 버전");
			final String packName = context.getPackageName();
			android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);

			if (pm.isIgnoringBatteryOptimizations(packName)) {
				LogUtil.i(TAG, "ScheduleDialog.java | setDozeMode (line 201) | true : " + packName);
			} else {
				LogUtil.i(TAG, "ScheduleDialog.java | setDozeMode (line 204) | false : " + packName);
				/**
				 * Dialog
				 */
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Android Doze Mode 설정");
				// fromHtml turns the br, font color and strong tags into styled spans, and the app
				// name string is inserted into step 3.
				builder.setMessage(CommonUtil.fromHtml("안드로이드 마시멜로 6.0 이상 버전에서는 배터리 최적화(Doze Mode)를 허용해야, 스케줄 알람(네트워크, 백그라운드 작업)이 정상적으로 수행됩니다.<br><br>" +
								"<font color=\"#0054FF\">1. \"배터리 최적화\" 설정화면으로 이동</font><br><br>" +
								"<font color=\"#0054FF\">2. \"최적화되지 않음\" 항목 대신 \"모든 앱\" 선택</font><br><br>" +
								"<font color=\"#0054FF\">3. 목록에서 \"" + context.getString(R.string.app_name)+ "\" 어플 선택하여 터치</font><br><br>" +
								"<font color=\"#0054FF\">4. \"최적화화지 않음\" 선택 후 완료</font><br><br>" +
								"<strong><font color=\"#ff0000\">위 설정방법으로 설정해야 정상적으로 스케줄 알람이 수행됩니다.</font></strong><br><br>" +
								"설정화면으로 이동 하시겠습니까?"));
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
						context.startActivity(intent);
					}
				});
				builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog dialog = builder.create();

				dialog.show();

				// The message TextView exists only once the dialog is shown, so the text size is
				// changed after show(); 14 is in dip units.
				TextView doseMessage = (TextView) dialog.findViewById(android.R.id.message);
				doseMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			}
		}
		else
		{
			LogUtil.i(TAG, "ScheduleDialog.java | setDozeMode (line 239) | 23 under 버전" );
		}
	}

	/**
	 * 벨소리 모드 (확인 불가 시 -1)
	 * @param context
	 * @return
	 */
	public static int getRingerMode(Context context)
	{
		// Starts at -1, which stays the result when there is no AudioManager, when the mode is
		// none of the three known ones, or when an exception is caught. Otherwise the AudioManager
		// RINGER_MODE_* value itself is returned.
		int iRingerMode = -1;
		try
		{
			AudioManager mAudioMgr = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

			if(mAudioMgr == null)
			{
				LogUtil.i(TAG, "오후 12:40_2985_getRingerMode=mAudioMgr null 이다");
			}
			else
			{
				switch(mAudioMgr.getRingerMode())
				{
					case AudioManager.RINGER_MODE_NORMAL :
					{
						iRingerMode = AudioManager.RINGER_MODE_NORMAL;
						LogUtil.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_NORMAL");
						break;
					}
					case AudioManager.RINGER_MODE_SILENT :
					{
						iRingerMode = AudioManager.RINGER_MODE_SILENT;
						LogUtil.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_SILENT");
						break;
					}
					case AudioManager.RINGER_MODE_VIBRATE :
					{
						iRingerMode = AudioManager.RINGER_MODE_VIBRATE;
						LogUtil.i(TAG, "오후 12:40_2985_getRingerMode=RINGER_MODE_VIBRATE");
						break;
					}
					default :
					{
						LogUtil.i(TAG, "오후 12:40_2985_getRingerMode=default");
						break;
					}
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		LogUtil.i(TAG, "오후 12:43_3008_getRingerMode=" + iRingerMode);
		return iRingerMode;
	}

	/**
	 * 서비스가 동작 상태 체크
	 * @param context
	 * @param serviceClass
	 * @return
	 */
	public static boolean isMyServiceRunning(Context context, Class<?> serviceClass)
	{
		// Compares the fully qualified class name with each running service's component class name
		// and returns true on the first match. From API 26, getRunningServices lists only the
		// caller's own services, which still covers this app's services. Any exception gives
		// false.
		try
		{
			ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

			if(manager != null)
			{
				for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
				{
					if(serviceClass.getName().equals(service.service.getClassName()))
					{
						LogUtil.i(TAG, "오전" + "isMyServiceRunning=" + serviceClass.getName() + " 서비스 실행중");
						return true;
					}
				}
				LogUtil.i(TAG, "오전" + "isMyServiceRunning=" + serviceClass.getName() + " 서비스 미미미미 실행중");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 구글 플레이 가능 여부
	 * @param context
	 * @return
	 */
	public static boolean isGooglePlayServicesAvailable(Context context)
	{
		LogUtil.i(TAG, "CommonUtil.java | isGooglePlayServicesAvailable (line 1673) | = ");
		try
		{
			GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
			int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
			// Any status other than SUCCESS, such as missing, disabled or outdated Play services,
			// counts as unavailable; exceptions also give false.
			if(status != ConnectionResult.SUCCESS)
			{
				return false;
			}
			else
			{
				return true;
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pads src to totLen by repeating pad once per missing character: on the left when mode is -1,
	 * on the right for any other mode. Null src gives "", and src comes back unchanged when totLen
	 * is below 1 or src is already long enough. getPad("7", "0", 3, -1) gives "007". A
	 * two-character pad overshoots, so getPad("7", "ab", 3, 1) gives "7abab".
	 */
	public static String getPad(String src, String pad, int totLen, int mode)
	{
		String strRet = "";
		String strTmp = "";
		int i;

		if(src == null)
			return "";

		int len = src.length();

		if(totLen < 1 || len >= totLen)
		{
			return src;
		}
		else
		{
			for(i = 0; i < (totLen - len); i++)
			{
				strTmp += pad;
			}

			if(mode == -1)
			{
				strRet = strTmp + src;
			}
			else
			{
				strRet = src + strTmp;
			}
			return strRet;
		}
	}

	/**
	 * 왼쪽 공백 제거
	 * 
	 * @param src
	 * @return
	 */
	public static String lTrim(String src)
	{
		// Only the space character counts, not tabs or newlines: "  ab " gives "ab ". An empty or
		// all-space string returns null, not "".
		if(src == null)
			return null;

		for(int i = 0; i < src.length(); i++)
		{
			if(src.charAt(i) != ' ')
			{
				return src.substring(i, src.length());
			}
		}
		return null;
	}// end lTrim()

	/**
	 * 오른쪽 공백 제거
	 * 
	 * @param src
	 * @return
	 */
	public static String rTrim(String src)
	{
		// Mirror of lTrim: "  ab " gives "  ab", and an empty or all-space string returns null.
		if(src == null)
			return null;
		for(int i = src.length() - 1; i >= 0; i--)
		{
			if(src.charAt(i) != ' ')
			{
				return src.substring(0, i + 1);
			}
		}
		return null;
	}

	/**
	 * 공백 제거
	 *
	 * @param str
	 */
	public static String removeAllWhiteSpace(String str) {
		if(TextUtils.isEmpty(str)) {
			return "";
		}
		// StringTokenizer's default delimiters are space, tab, newline, carriage return and form
		// feed, so joining the tokens drops all of them: " a b\tc " gives "abc". Null or "" input
		// returns "".
		StringTokenizer token = new StringTokenizer(str.trim()); // 공백처리
		StringBuilder sb = new StringBuilder();
		while(token.hasMoreTokens()) {
			sb.append(token.nextToken());
		}
		return sb.toString();
	}

	/**
	 * tag 사이 공백 제거
	 *
	 * @param str
	 * @return
	 */
	public static String removeXMLWhiteSpace(String str) {
		// Only whitespace between a '>' and the next '<' is removed, so text inside elements keeps
		// its spaces: "<a>\n  <b> x </b>" becomes "<a><b> x </b>". A null input throws.
		return str.replaceAll(">\\s*<", "><");
	}

	/**
	 * HTML 태그 제거
	 */
	public static String delHtmlTag(String sParam) {
		// Each run from '<' to the next '>' that contains no other angle bracket is removed, then
		// the result is trimmed: "<b>Bus</b> 12 " gives "Bus 12". Entities such as &amp; are left
		// as they are, and a null input throws.
		return Pattern.compile("\\<(\\/?)(\\w+)*([^<>]*)>").matcher(sParam).replaceAll("").trim();
	}

	/**
	 *
	 * 시간 추가
	 * 계산값 더함
	 */
	public static String addSecondToTime(String sValue)
	{
		String sResult = "";
		try
		{
			if(TextUtils.isEmpty(sValue.trim()) || (TextUtils.isDigitsOnly(sValue.trim()) == false))
				return sResult;

			// The offset is added to the current time and shown as 24-hour HH:mm with no date,
			// wrapping past midnight; "90" gives now plus 90 seconds. Null or non-digit input gives "",
			// null through the caught exception.
			int iSecond = Integer.parseInt(sValue);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.SECOND, iSecond);
			sResult = new SimpleDateFormat("HH:mm", java.util.Locale.KOREA).format(cal.getTime());
		}
		catch(Exception e)
		{
		}
		return sResult;
	}

	/**
	 *
	 * 시간 추가
	 * 계산값 더함
	 */
	public static String addMinuteToTime(String sValue)
	{
		String sResult = "";
		try
		{
			// Same steps as addSecondToTime but in minutes: "90" gives the time an hour and a half
			// from now as HH:mm. isDigitsOnly rejects a minus sign, so only forward offsets pass.
			// Values too large for int are caught and give "".
			if(TextUtils.isEmpty(sValue.trim()) || (TextUtils.isDigitsOnly(sValue.trim()) == false))
				return sResult;

			int iMinute = Integer.parseInt(sValue);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.KOREA);
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MINUTE, iMinute);
			sResult = simpleDateFormat.format(cal.getTime());
		}
		catch(Exception e)
		{
		}
		return sResult;
	}

	/**
	 * 테마 속성의 색상값
	 *
	 * @param context
	 * @param colorvalue
	 * @return
	 */
	public static int getThemeColor(final Context context, int colorvalue)
	{
		// resolveAttribute with resolveRefs true follows references to the final value, so for a
		// color attribute, data holds the ARGB int. If the theme lacks the attribute, data keeps
		// its initial 0.
		final TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(colorvalue, value, true);
		return value.data;
	}

	/**
	 * hide keyboard
	 */
	public static void hideKeyboard(AppCompatActivity appCompatActivity) {
		LogUtil.i(TAG, "오후 2:19_2571_hideKeyboard=");

		InputMethodManager inputManager = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		View currentView = appCompatActivity.getCurrentFocus();
		if(currentView == null)
		{
			// With nothing focused, a new unattached View stands in so that getWindowToken has an
			// object to be called on; its token is null.
			currentView = new View(appCompatActivity);
		}

		inputManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
	}

	/**
	 * DP 를 Pixel 로
	 *
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int getDpToPixel(Context context, int dp)
	{
		float pixel = 0;
		try
		{
			LogUtil.i(TAG, "오전 6:55_1559_getDpToPixel=getDisplayMetrics()=" + context.getResources().getDisplayMetrics() + ", DP=" + dp);
			// applyDimension multiplies by the display density and the cast truncates: 10 dp at
			// density 2.625 is 26.25 and returns 26. Any exception returns 0.
			pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
		}
		catch(Exception e)
		{
		}
		return (int)pixel;
	}

	/**
	 * Pixel 을 DP 로
	 *
	 * @param context
	 * @param pixel
	 * @return
	 */
	public static int getPixelToDp(Context context, int pixel)
	{
		float dp = 0;
		try
		{
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// densityDpi / 160 is the density factor, and the cast truncates: 100 px at 420 dpi is
			// 100 / 2.625 = 38.1, returned as 38. Any exception returns 0.
			dp = pixel / (metrics.densityDpi / 160f);
		}
		catch(Exception e)
		{
		}
		return (int)dp;
	}

	/**
	 * Formats epoch milliseconds with the given pattern, the Korean locale and the device's
	 * default time zone. The SimpleDateFormat is built outside the try, so an invalid pattern
	 * throws IllegalArgumentException to the caller instead of returning "".
	 */
	public static String calendarTypeConverter(long lDatetime, String sDate)
	{
		String sResult = "";
		SimpleDateFormat sdf = new SimpleDateFormat(sDate, Locale.KOREA);
		try
		{
			java.sql.Date dt = new java.sql.Date(lDatetime);
			sResult = sdf.format(dt);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return sResult;
	}

	/**
	 * Parses sDate with the first pattern and prints it with the second; for example "1530" with
	 * "HHmm" and "HH:mm" gives "15:30". A parse failure is logged and returns "", while an invalid
	 * pattern throws before the try.
	 */
	public static String dateTypeConverter(String sDate, String sFirstType, String sLastType)
	{
		String sResult = "";
		SimpleDateFormat firstDate = new SimpleDateFormat(sFirstType, Locale.KOREA);
		SimpleDateFormat lastDate = new SimpleDateFormat(sLastType, Locale.KOREA);
		try
		{
			sResult = String.valueOf(lastDate.format(firstDate.parse(sDate)));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return sResult;
	}

	/**
	 * 두 날짜(yyyyMMdd) 사이의 일 수
	 */
	public static long diffOfDate(String sBegin, String sEnd) throws Exception
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		Date beginDate = format.parse(sBegin);
		Date endDate = format.parse(sEnd);
		// The millisecond difference is divided by one day and truncated toward zero, so
		// consecutive days give 1 and a reversed order gives a negative count. Parsing uses the
		// device time zone, so a day shortened by a daylight-saving change truncates to one day
		// less. Parse errors propagate to the caller.
		return (endDate.getTime() - beginDate.getTime()) / (24 * 60 * 60 * 1000L);
	}

	/**
	 * 현재 시간을 지정한 형식으로 (실패 시 "-1")
	 */
	public static String getCurrentTime(String sFormat)
	{
		String sResult;
		try
		{
			long lNow = System.currentTimeMillis();
			sResult = new SimpleDateFormat(sFormat, Locale.KOREA).format(new Date(lNow));
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// An invalid pattern lands here, and "-1" marks the failure instead of an exception.
			sResult = "-1";
		}
		return sResult;
	}

	/**
	 * 초, 분, 시간 계산
	 * 
	 * @param sec
	 * @return
	 */
	public static String parserSecondToMinute(String sec)
	{
		String result = "-1";

		try
		{
			Integer iSec = Integer.parseInt(sec.trim());

			// Whole minutes, truncated: "125" gives "2", anything under 60 (including negatives)
			// gives "0", and null or non-numeric text leaves "-1".
			if(iSec >= 60)
			{
				iSec = iSec / 60 * 1;
			}
			else
			{
				iSec = 0;
			}

			result = String.valueOf(iSec);
		}
		catch(Exception e)
		{

		}
		return result;
	}

	/**
	 * 초, 분, 시간 계산
	 * 
	 * @param sec
	 * @return
	 */
	public static String parserSecondtoTime(String sec)
	{
		String result = "-1";

		try
		{
			Integer iSec = Integer.parseInt(sec.trim());
			StringBuilder sb = new StringBuilder();

			// Splits the value into minutes and remaining seconds: "125" gives "2분 5초", "120"
			// gives "2분 " with a trailing space, "45" gives "45초" and "0" gives "". Null or
			// non-numeric text returns "-1".
			if(iSec >= 60)
			{
				Integer min = iSec / 60;
				iSec = iSec % 60 * 1;

				if(min != 0)
				{
					sb.append(min).append("분 ");
				}
			}

			if((iSec < 60) && (iSec != 0))
			{
				sb.append(iSec).append("초");
			}

			result = sb.toString();
		}
		catch(Exception e)
		{

		}

		return result;
	}

	/**
	 * 초, 분, 시간 계산
	 * 
	 * @param sec
	 * @return
	 */
	public static String parserMinuteToHour(String sec)
	{
		String result = "-1";

		try
		{
			Integer iSec = Integer.parseInt(sec.trim());
			StringBuilder sb = new StringBuilder();
			// The value is split by 60 into 시간 and 분 parts: "130" gives "2시간 10분", "60" gives "1시간
			// " with a trailing space, and "0" gives "". Null or non-numeric text is logged and
			// returns "-1".
			Integer min = iSec / 60;
			iSec = iSec % 60 * 1;

			if(min != 0)
			{
				sb.append(min).append("시간 ");
			}

			if(iSec != 0)
			{
				sb.append(iSec).append("분");
			}

			result = sb.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		LogUtil.i(TAG, "abcd "+result);
		return result;
	}

	/**
	 * The pattern is appended after "#,##0", so ".0" formats 1234.56 as "1,234.6" and "" gives
	 * "1,235". DecimalFormat rounds half-even by default.
	 */
	public static String decimailDouble(final double size, final String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat("#,##0" + pattern);
		return decimalFormat.format(size);
	}

	/**
	 * Same formatting as decimailDouble, with " km/h" appended.
	 */
	public static String decimailDoubleSpeed(final double size, final String pattern) {
		DecimalFormat decimalFormat = new DecimalFormat("#,##0" + pattern);
		return decimalFormat.format(size) + " km/h";
	}

	/**
	 * Null values, blank strings and empty maps, lists or object arrays give "" through
	 * objectisEmpty.
	 */
	public static String decimailDistance(final Object sDistance, final String pattern) {
		try{
			if(CommonUtil.objectisEmpty(sDistance))
				return "";

			// The cast only succeeds for a Double. An Integer, Float or String throws
			// ClassCastException, which is caught, so the value's toString() is returned
			// unformatted.
			double dDistance = (double)sDistance;

			DecimalFormat decimalFormat = new DecimalFormat("#,##0" + pattern);
			// Values above 1000 are shown in kilometres: 1500.0 with ".0" gives "1.5 km", while
			// exactly 1000.0 stays "1,000.0 m".
			if(dDistance > 1000.0)
			{
				return decimalFormat.format(dDistance / 1000.0) + " km";
			}
			return decimalFormat.format(dDistance) + " m";
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return sDistance.toString();
	}

	/**
	 * Same rules as decimailDistance for a float, without the empty check or the catch.
	 */
	public static String decimailFloatDistance(final float sDistance, final String pattern) {
			float dDistance = sDistance;

			DecimalFormat decimalFormat = new DecimalFormat("#,##0" + pattern);
			if(dDistance > 1000.0f)
			{
				return decimalFormat.format(dDistance / 1000.0f) + " km";
			}
			return decimalFormat.format(dDistance) + " m";
	}

	public static int getRealSize(String str)
	{
		int nByteSize = 0;
		try
		{
			// Counts UTF-8 bytes, so each Hangul syllable counts 3 and each ASCII character counts
			// 1: "버스1" gives 7. A null input is caught and returns -1.
			nByteSize = str.getBytes("UTF-8").length;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			nByteSize = -1;
		}
		return nByteSize;
	}

	/**
	 * Shows a long snackbar over the activity's content view, full width, with white centred text
	 * limited to iLine lines and a yellow action color. When bAd is true, the bottom margin
	 * becomes 60 dp so the bar sits higher.
	 */
	public static void showSnackbar(AppCompatActivity appCompatActivity, String sMessage, boolean bAd, int iLine)
	{
		Snackbar snackbar = Snackbar.make(appCompatActivity.findViewById(android.R.id.content), sMessage, Snackbar.LENGTH_LONG);
		View snackbarView = snackbar.getView();
		// The cast needs the snackbar's parent to supply FrameLayout.LayoutParams, as the content
		// frame does.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)snackbarView.getLayoutParams();
		if(bAd)
			params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, getDpToPixel(appCompatActivity, 60));
		params.width = FrameLayout.LayoutParams.MATCH_PARENT;
		snackbarView.setLayoutParams(params);
		snackbar.getView().setBackgroundColor(ContextCompat.getColor(appCompatActivity, R.color.snackbar_background_color));

		// R.id.snackbar_text is the Material library's message view inside the snackbar layout.
		TextView textView = (TextView)snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextColor(Color.WHITE);
		textView.setGravity(Gravity.CENTER);
		textView.setMaxLines(iLine);
		snackbar.setActionTextColor(Color.YELLOW);
		snackbar.show();
	}

	/**
	 * 공용 토스트메시지
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg)
	{
		// The first call fixes the context and the LENGTH_SHORT duration; later calls keep both
		// and only change the text before show().
		if (mToast == null)
		{
			mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		else
		{
			mToast.setText(msg);
		}
		mToast.show();
	}

	/**
	 * 객체 빈 값 여부
	 * @param target
	 * @return
	 */
	public static boolean objectisEmpty(@Nullable Object target) {
		if(target == null) return true;                     // null check
		// A string made only of whitespace counts as empty.
		if((target instanceof String) && (((String)target).trim().length() == 0)) return true;      // 빈 공백 확인
		if(target instanceof Map) return ((Map) target).isEmpty();                // Map Type
		if(target instanceof List) return ((List) target).isEmpty();
		// Only object arrays are checked here: a primitive array such as int[] is not an Object[]
		// and falls through.
		if(target instanceof Object[]) return (((Object[]) target).length == 0);
		// Any other type counts as not empty, including an empty Set or an empty primitive array.
		return false;
	}

	/**
	 * HTML 문구 -> 적용 문구로
	 * @param htmlText
	 * @return
	 */
	public static Spanned fromHtml(String htmlText) {
		// Below API 24 the one-argument form is used. FROM_HTML_MODE_LEGACY keeps that older block
		// spacing on newer versions.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			return Html.fromHtml(htmlText);
		}
		else
		{
			return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
		}
	}

	public static String printBundle(Bundle bundle) {
		return "";
	}

	public static String printInent(Intent intent) {
		return "";
	}

	public static String printVo(Object obj, boolean bEmpty) {
		return "";
	}

	/**
	 * Returns milliseconds since the epoch, parsed in the device time zone with the Korean locale.
	 * A parse failure or invalid pattern is logged and gives 0.
	 */
	public static long toUnixTime(String sDate, String sFormat) {
		long timestamp = 0;
		try
		{
			Date d = new SimpleDateFormat(sFormat, Locale.KOREA).parse(sDate);
			timestamp = d.getTime();
			return timestamp;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Renders a single line of text into a bitmap just large enough for it, drawn from the left
	 * edge.
	 */
	public static Bitmap textAsBitmap(String text, float textSize, int textColor) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
		paint.setTextAlign(Paint.Align.LEFT);
		float baseline = -paint.ascent(); // ascent() is negative
		int width = (int) (paint.measureText(text) + 0.0f); // truncated
		// The height runs from the ascent to the descent, so letters with descenders fit.
		int height = (int) (baseline + paint.descent() + 0.0f);
		// Empty text measures 0 wide, and Bitmap.createBitmap throws for a zero width.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	/**
	 * Sorts ascending by getUpDown read as an integer. Empty or non-digit values count as 0 and
	 * sort with the lowest. A null field, or a number too large for int, is caught and the pair
	 * compares equal.
	 */
	public static class UpDownComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			Integer zero = 0;
			try
			{
				String sFirst = "0";
				if(!TextUtils.isEmpty(arg0.getUpDown().trim()))
					sFirst = arg0.getUpDown().trim();

				String sLast = "0";
				if(!TextUtils.isEmpty(arg1.getUpDown().trim()))
					sLast = arg1.getUpDown().trim();

				Integer iFirst;

				if(TextUtils.isDigitsOnly(sFirst))
				{
					iFirst = Integer.valueOf(sFirst);
				}
				else
				{
					iFirst = zero;
				}

				Integer iLast;
				if(TextUtils.isDigitsOnly(sLast))
				{
					iLast = Integer.valueOf(sLast);
				}
				else
				{
					iLast = zero;
				}

				// 오름차 순
				return iFirst.compareTo(iLast);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}
	}

	/**
	 * Sorts ascending by getStationDiff. Empty or unparsable values become 250000 and go after
	 * ordinary differences. parseInt accepts a minus sign, so negative differences sort first. The
	 * trims run outside any try, so a null field throws out of compare.
	 */
	public static class StationDiffComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			int i1 = 250000;
			int i2 = 250000;
			String sFirst = "250000";
			if(!TextUtils.isEmpty(arg0.getStationDiff().trim()))
				sFirst = arg0.getStationDiff().trim();

			String sLast = "250000";
			if(!TextUtils.isEmpty(arg1.getStationDiff().trim()))
				sLast = arg1.getStationDiff().trim();

			try
			{
				i1 = Integer.parseInt(sFirst);
			}
			catch(Exception e)
			{
			}
			try
			{
				i2 = Integer.parseInt(sLast);
			}
			catch(Exception e)
			{
			}

			if(i1 < i2)
			{
				// 오름차순 정렬
				return -1;
			}
			else if(i1 > i2)
			{
				// 오름차 순
				return 1;
			}
			else
			{
				return 0;
			}
		}
	}

	/**
	 * Sorts ascending by route number read as a float, with '-' turned into '.'. So "10-1" becomes
	 * 10.1 and sorts between "10" and "11", but "10-12" (10.12) lands before "10-2" (10.2). Empty
	 * or unparsable values become 9999 and go last, and a null field is caught so the pair
	 * compares equal.
	 */
	public static class RouteNumberComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			Float f1 = 9999.0f;
			Float f2 = 9999.0f;
			try
			{
				// '-' 는 '.' 으로 바꿔 숫자로 비교
				String sFirst = "9999";
				if(!TextUtils.isEmpty(arg0.getRouteNumber().trim()))
					sFirst = arg0.getRouteNumber().replace("-", ".").trim();
				String sLast = "9999";
				if(!TextUtils.isEmpty(arg1.getRouteNumber().trim()))
					sLast = arg1.getRouteNumber().replace("-", ".").trim();

				try
				{
					f1 = Float.valueOf(sFirst);
				}
				catch(Exception e)
				{
				}
				try
				{
					f2 = Float.valueOf(sLast);
				}
				catch(Exception e)
				{
				}

				// 노선번호 오름차순 정렬
				return f1.compareTo(f2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}
	}

	/**
	 * Sorts ascending by getCurrentPosition1. Empty or non-digit positions count as 0 and
	 * therefore sort first; a null field is caught and the pair compares equal.
	 */
	public static class PositionComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			Integer zero = 0;
			try
			{
				String sFirst = "0";
				if(!TextUtils.isEmpty(arg0.getCurrentPosition1().trim()))
					sFirst = arg0.getCurrentPosition1().trim();

				String sLast = "0";
				if(!TextUtils.isEmpty(arg1.getCurrentPosition1().trim()))
					sLast = arg1.getCurrentPosition1().trim();

				Integer iFirst;

				if(TextUtils.isDigitsOnly(sFirst))
				{
					iFirst = Integer.valueOf(sFirst);
				}
				else
				{
					iFirst = zero;
				}

				Integer iLast;
				if(TextUtils.isDigitsOnly(sLast))
				{
					iLast = Integer.valueOf(sLast);
				}
				else
				{
					iLast = zero;
				}

				// 오름차 순
				return iFirst.compareTo(iLast);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}
	}

	/**
	 * Empty arrival times become 9999 and sort after ordinary values. Non-empty text that is not
	 * all digits becomes 0 and sorts first. A null field is caught and the pair compares equal.
	 */
	public static class ArrivalTimeComparator implements Comparator<BaseVo> {
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			Integer zero = 0;
			try
			{
				String sFirst = "9999";
				if(!TextUtils.isEmpty(arg0.getCurrentArrivalTime1().trim()))
					sFirst = arg0.getCurrentArrivalTime1().trim();

				String sLast = "9999";
				if(!TextUtils.isEmpty(arg1.getCurrentArrivalTime1().trim()))
					sLast = arg1.getCurrentArrivalTime1().trim();

				Integer iFirst;

				if(TextUtils.isDigitsOnly(sFirst))
				{
					iFirst = Integer.valueOf(sFirst);
				}
				else
				{
					iFirst = zero;
				}

				Integer iLast;
				if(TextUtils.isDigitsOnly(sLast))
				{
					iLast = Integer.valueOf(sLast);
				}
				else
				{
					iLast = zero;
				}

				// 오름차 순
				return iFirst.compareTo(iLast);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}
	}

	public static class ArrivalStatusComparator implements Comparator<BaseVo> {

		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			// 차량 상태가 없거나 EMPTY/START/TURN/END 이면 고정값, 아니면 도착예정시간을 초로 환산
			String sFirst;
			try
			{
				// Fixed keys put the special states after any real arrival under 99950: START
				// 99950, TURN 99960, END 99970, and EMPTY or blank 99980. Text that can't be read
				// as a number gets 99990, the very end.
				if(TextUtils.isEmpty(arg0.getCurrentStatus1().trim()) || "EMPTY".equals(arg0.getCurrentStatus1().trim()))
				{
					// 지난 차량 (Empty)
					sFirst = "99980";
				}
				else if("START".equals(arg0.getCurrentStatus1().trim()))
				{
					// 기점 출발대기
					sFirst = "99950";
				}
				else if("TURN".equals(arg0.getCurrentStatus1().trim()))
				{
					// 회차
					sFirst = "99960";
				}
				else if("END".equals(arg0.getCurrentStatus1().trim()))
				{
					// 종점 운행 종료
					sFirst = "99970";
				}
				else
				{
					// Any other status is ranked by getCurrentArrivalTime1 converted to seconds.
					String sFirstArrival = "";
					if(TextUtils.isEmpty(arg0.getCurrentArrivalTime1()))
						sFirstArrival = "";
					else
						sFirstArrival = arg0.getCurrentArrivalTime1();

					// The three patterns find digits followed by the hour, minute and second units
					// that the replace calls strip, and only the last match of each is kept. "3분
					// 20초" gives 3 * 60 + 20 = 200.
					Pattern patternHour = Pattern.compile("[0-9]+\uc2dc");
					Matcher matcherHour = patternHour.matcher(sFirstArrival);
					String sHour = "";
					while(matcherHour.find()){
						sHour = (matcherHour.group()).replace("시", "");
					}
					Integer iFirstHour = 0;
					if(!TextUtils.isEmpty(sHour) && TextUtils.isDigitsOnly(sHour))
					{
						iFirstHour = Integer.valueOf(sHour);
					}

					Pattern patternMinute = Pattern.compile("[0-9]+\ubd84");
					Matcher matcherMinute = patternMinute.matcher(sFirstArrival);
					String sMinute = "";
					while(matcherMinute.find()){
						sMinute = (matcherMinute.group()).replace("분", "");
					}
					Integer iFirstMinute = 0;
					if(!TextUtils.isEmpty(sMinute) && TextUtils.isDigitsOnly(sMinute))
					{
						iFirstMinute = Integer.valueOf(sMinute);
					}

					Pattern patternSecond = Pattern.compile("[0-9]+\ucd08");
					Matcher matcherSecond = patternSecond.matcher(sFirstArrival);
					String sSecond = "";
					while(matcherSecond.find()){
						sSecond = (matcherSecond.group()).replace("초", "");
					}
					Integer iFirstSecond = 0;
					if(!TextUtils.isEmpty(sSecond) && TextUtils.isDigitsOnly(sSecond))
					{
						iFirstSecond = Integer.valueOf(sSecond);
					}

					// With no unit at all, the raw text is used, so plain "120" ranks as 120 and
					// any other text falls to 99990 further down.
					if(TextUtils.isEmpty(sHour) && TextUtils.isEmpty(sMinute) && TextUtils.isEmpty(sSecond))
						sFirst = sFirstArrival;
					else
						sFirst = String.valueOf((iFirstHour * 60 * 60) + (iFirstMinute * 60) + (iFirstSecond));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				// A null status lands here, and "0" puts that entry first.
				sFirst = "0";
			}

			String sLast;
			try
			{
				// The same steps for arg1. Both halves must stay identical, or the two sides would
				// be ranked by different rules.
				if(TextUtils.isEmpty(arg1.getCurrentStatus1().trim()) || "EMPTY".equals(arg1.getCurrentStatus1().trim()))
				{
					// 지난 차량 (Empty)
					sLast = "99980";
				}
				else if("START".equals(arg1.getCurrentStatus1().trim()))
				{
					// 기점 출발대기
					sLast = "99950";
				}
				else if("TURN".equals(arg1.getCurrentStatus1().trim()))
				{
					// 회차
					sLast = "99960";
				}
				else if("END".equals(arg1.getCurrentStatus1().trim()))
				{
					// 종점 운행 종료
					sLast = "99970";
				}
				else
				{
					String sLastArrival = "";
					if(TextUtils.isEmpty(arg1.getCurrentArrivalTime1()))
						sLastArrival = "";
					else
						sLastArrival = arg1.getCurrentArrivalTime1();

					Pattern patternHour = Pattern.compile("[0-9]+\uc2dc");
					Matcher matcherHour = patternHour.matcher(sLastArrival);
					String sHour = "";
					while(matcherHour.find()){
						sHour = (matcherHour.group()).replace("시", "");
					}
					Integer iLastHour = 0;
					if(!TextUtils.isEmpty(sHour) && TextUtils.isDigitsOnly(sHour))
					{
						iLastHour = Integer.valueOf(sHour);
					}

					Pattern patternMinute = Pattern.compile("[0-9]+\ubd84");
					Matcher matcherMinute = patternMinute.matcher(sLastArrival);
					String sMinute = "";
					while(matcherMinute.find()){
						sMinute = (matcherMinute.group()).replace("분", "");
					}
					Integer iLastMinute = 0;
					if(!TextUtils.isEmpty(sMinute) && TextUtils.isDigitsOnly(sMinute))
					{
						iLastMinute = Integer.valueOf(sMinute);
					}

					Pattern patternSecond = Pattern.compile("[0-9]+\ucd08");
					Matcher matcherSecond = patternSecond.matcher(sLastArrival);
					String sSecond = "";
					while(matcherSecond.find()){
						sSecond = (matcherSecond.group()).replace("초", "");
					}
					Integer iLastSecond = 0;
					if(!TextUtils.isEmpty(sSecond) && TextUtils.isDigitsOnly(sSecond))
					{
						iLastSecond = Integer.valueOf(sSecond);
					}

					if(TextUtils.isEmpty(sHour) && TextUtils.isEmpty(sMinute) && TextUtils.isEmpty(sSecond))
						sLast = sLastArrival;
					else
						sLast = String.valueOf((iLastHour * 60 * 60) + (iLastMinute * 60)  + (iLastSecond));
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				sLast = "0";
			}

			try
			{
				Integer iFirst;
				try
				{
					iFirst = Integer.valueOf(sFirst);
				}
				catch(Exception e)
				{
					// Unparsable keys, including raw text without units, rank last at 99990.
					iFirst = 99990;
				}

				Integer iLast;
				try
				{
					iLast = Integer.valueOf(sLast);
				}
				catch(Exception e)
				{
					iLast = 99990;
				}

				return iFirst.compareTo(iLast);// 오름차 순
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return 0;
		}
	}

	/**
	 * Sorts descending by route type number. Empty types become 999 and unparsable ones 99990, so
	 * in this order unparsable types come first, then empty ones, then real types from high to
	 * low. A null field is caught and the pair compares equal.
	 */
	public static class RouteTypeDescComparator implements Comparator<BaseVo>
	{
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			try
			{
				String sFirst = "999";
				if(!TextUtils.isEmpty(arg0.getRouteType().trim()))
					sFirst = arg0.getRouteType().trim();

				String sLast = "999";
				if(!TextUtils.isEmpty(arg1.getRouteType().trim()))
					sLast = arg1.getRouteType().trim();

				Integer iFirst;
				try
				{
					iFirst = Integer.valueOf(sFirst);
				}catch(Exception e)
				{
					iFirst=99990;
				}

				Integer iLast;
				try
				{
					iLast = Integer.valueOf(sLast);
				}catch(Exception e)
					{
						iLast=99990;
					}

				return iLast.compareTo(iFirst); // 내림차 순
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}

	}

	/**
	 * Ascending counterpart of RouteTypeDescComparator with the same fallbacks, so real types come
	 * first, then empty ones (999), then unparsable ones (99990).
	 */
	public static class RouteTypeComparator implements Comparator<BaseVo>
	{
		@Override
		public int compare(BaseVo arg0, BaseVo arg1)
		{
			try
			{
				String sFirst = "999";
				if(!TextUtils.isEmpty(arg0.getRouteType().trim()))
					sFirst = arg0.getRouteType().trim();

				String sLast = "999";
				if(!TextUtils.isEmpty(arg1.getRouteType().trim()))
					sLast = arg1.getRouteType().trim();

				Integer iFirst;

				try
				{
					iFirst = Integer.valueOf(sFirst);
				} catch ( Exception e ) {
					iFirst = 99990;
				}

				Integer iLast;
				try
				{
					iLast = Integer.valueOf(sLast);
				} catch ( Exception e ){
					iLast = 99990;
				}

				return iFirst.compareTo(iLast);// 오름차 순
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			return 0;
		}

	}

	/**
	 * True only when the current time is strictly between today's start and end, each given as
	 * hour and minute. Both ends use today's date, so a range that crosses midnight, such as 22:00
	 * to 06:00, is never true. The start instant itself does not count.
	 */
	public static boolean getTimeBoolean(int iStartTime_1d, int iStartTime_2d, int iEndTime_1d, int iEndTime_2d)
	{
		boolean bResult = false;

		// 1. 원하는 시작 시간 정의
		Calendar now_start = Calendar.getInstance();
		// Calendar is lenient by default, so out-of-range values roll over; for example, minute 75
		// becomes 15 minutes into the next hour.
		now_start.set(Calendar.HOUR_OF_DAY, iStartTime_1d);
		now_start.set(Calendar.MINUTE, iStartTime_2d);
		now_start.set(Calendar.SECOND, 0);
		now_start.set(Calendar.MILLISECOND, 0);

		// 2. 원하는 마지막 시간 정의
		Calendar now_end = Calendar.getInstance();
		now_end.set(Calendar.HOUR_OF_DAY, iEndTime_1d);
		now_end.set(Calendar.MINUTE, iEndTime_2d);
		now_end.set(Calendar.SECOND, 0);
		now_end.set(Calendar.MILLISECOND, 0);

		// 3. 현재 시간 정의
		Calendar now = Calendar.getInstance();

		LogUtil.i(TAG, "CommonUtil.java | getTimeBoolean (line 710) |\n" + now_start.getTime() + "\n" + now_end.getTime() + "\n" + now.getTime());

		// 4. 현재(now)시간이 시작(now_start) 시간과 마지막 시간(now_end) 시간 사이에 있는 경우, 함수는 true를 반환합니다.
		// 5. 현재(now)시간이 시작(now_start) 시간과 마지막 시간(now_end) 시간 사이에 있지 않은 경우, false를 반환합니다.
		if(now.after(now_start) && now.before(now_end))
		{
			bResult = true;
		}
		return bResult;
	}

	/**
	 * 위치정보 사용 여부 수집
	 *
	 * @param context
	 * @param type
	 */
	public static void showLocationAgree(final Context context, final int type)
	{
		// type 1.주변 버스 조회
		boolean bAgree = new SharedPrefUtil(context).getBoolean("B_LOCATION_USE", false);
		// Once agreement is saved, type 1 goes straight to MyAround and other types do nothing.
		// The context is cast to AppCompatActivity throughout this method, so it must be one.
		if(bAgree)
		{
			if(type == 1)
			{
				Intent intent = new Intent(context, MyAround.class);
				context.startActivity(intent);
				((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
			}
		}
		else
		{
			// Without saved agreement, a non-cancelable consent dialog is shown. Its detail button
			// opens WebBrowser with TYPE "LocationAgree" and no transition animation.
			View dialogView = View.inflate(context, R.layout.custom_location_agree_layout, null);
			final CheckBox agreeCheck = (CheckBox)dialogView.findViewById(R.id.cbAgree);
			final CheckBox agreeUp14Check = (CheckBox)dialogView.findViewById(R.id.cbAgreeUp14);
			dialogView.findViewById(R.id.btnDetail).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent(context, WebBrowser.class);
					intent.putExtra("TYPE", "LocationAgree");
					context.startActivity(intent);
					((AppCompatActivity)context).overridePendingTransition(0, 0);
				}
			});

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			// The buttons get null listeners here and real ones in onShow, because builder
			// listeners would always dismiss the dialog. Setting the click listeners on the
			// buttons themselves keeps the dialog open until both boxes are ticked.
			builder.setTitle(context.getString(R.string.msg_gps_title)).setView(dialogView).setCancelable(false).setPositiveButton(context.getString(R.string.msg_gps_agree), null).setNegativeButton(context.getString(R.string.msg_gps_not_agree), null);

			final AlertDialog dialog = builder.create();

			dialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialogInterface)
				{
					dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Each unticked box gets its own snackbar, checking location consent
							// first. Only with both ticked is true saved, MyAround opened for type
							// 1, and the dialog dismissed.
							if(!agreeCheck.isChecked())
							{
								String sMessage = "[ " + context.getString(R.string.msg_location_agree) + " ] " + context.getString(R.string.msg_check);
								showSnackbar((AppCompatActivity)context, sMessage, true, 3);
							}
							else if(!agreeUp14Check.isChecked())
							{
								String sMessage = "[ " + context.getString(R.string.msg_location_agree_14) + " ] " + context.getString(R.string.msg_check);
								showSnackbar((AppCompatActivity)context, sMessage, true, 3);
							}
							else
							{
								new SharedPrefUtil(context).saveBoolean("B_LOCATION_USE", true);
								if(type == 1)
								{
									Intent intent = new Intent(context, MyAround.class);
									context.startActivity(intent);
									((AppCompatActivity)context).overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
								}
								dialog.dismiss();
							}
						}
					});
					dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							// Declining saves false, so the dialog appears again on the next call.
							new SharedPrefUtil(context).saveBoolean("B_LOCATION_USE", false);
							String sMessage = context.getString(R.string.msg_location_no_agree);
							showSnackbar((AppCompatActivity)context, sMessage, true, 2);
							dialog.dismiss();
						}
					});
				}
			});
			dialog.show();
		}
	}

	/**
	 * default comes before case 0 and falls into its block, so any unknown value gets " [ 보통 ]".
	 * The known steps are -6, -3, 0, 5 and 10, and each label starts with a space.
	 */
	public static String getTextSizeText(int iValue) {
		String sResult = " [ 보통 ]";
		switch(iValue)
		{
			default :
			case 0 :
			{
				sResult = " [ 보통 ]";
				break;
			}
			case -3 :
			{
				sResult = " [ 작게 ]";
				break;
			}
			case -6 :
			{
				sResult = " [ 아주 작게 ]";
				break;
			}
			case 5 :
			{
				sResult = " [ 크게 ]";
				break;
			}
			case 10 :
			{
				sResult = " [ 아주 크게 ]";
				break;
			}
		}
		return sResult;
	}
}

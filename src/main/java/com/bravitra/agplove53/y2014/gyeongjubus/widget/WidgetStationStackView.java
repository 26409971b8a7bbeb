/*
 * A home-screen widget provider that shows a station's list through WidgetStationStackViewService
 * and reacts to taps on it. updateAppWidget builds the layout and wires three broadcasts back to
 * this class: ACTION_LIST4 for a list row, ACTION_RELOAD4 for the refresh button and ACTION_START4
 * for the title. It styles the widget from the BaseVo stored under "widget_pref_" plus the id.
 * onReceive reads the id from EXTRA_APPWIDGET_ID and routes each action: a row tap opens
 * RouteRealMain, a title tap opens StationReal, a refresh asks the host to reload list data, and
 * deletion removes the stored file. When the stored object is missing, both launch paths redraw
 * the widget, which then shows the error message.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.RouteRealMain;
import com.bravitra.agplove53.y2014.gyeongjubus.StationReal;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

public class WidgetStationStackView extends AppWidgetProvider {

	public static final String TAG = "WidgetStationStackView";
	public static Toast mToast = null;

	/**
	 * Needs the tapped row's fill-in intent to add a "bundle" extra holding a Parcelable "VO",
	 * since the template from updateAppWidget carries only the widget id. It returns without doing
	 * anything when the bundle or VO is missing, shows a toast when the VO has no route id, and
	 * otherwise opens RouteRealMain.
	 */
	private void callRouteRealMainActivity(Context context, int appWidgetId, Intent intent) {
		
		if(!intent.hasExtra("bundle")) {
			
			LogUtil.i(TAG, "오전 11:45_183_callRouteRealMainActivity=bundle 값이 없음");
			return;
		}
		
		Bundle bundle = intent.getBundleExtra("bundle");
		
		// Compares the id carried in the row's bundle with the one from the template; -1 is logged
		// when the bundle has none.
		LogUtil.i(TAG, "오후 12:10_193_callRouteRealMainActivity appWidgetIdTest=" + bundle.getInt("appWidgetId",-1) + ", appWidgetId=" + appWidgetId);
		
		BaseVo vo = bundle.getParcelable("VO");

		if(CommonUtil.objectisEmpty(vo)){
			
			LogUtil.i(TAG, "오전 11:41_191_callRouteRealMainActivity=vo 값이 없음");
			return;
		}
		
		
		if(TextUtils.isEmpty(vo.getRouteId())) {
			Toast.makeText(context,  R.string.msg_route_info_no, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent iRouteReal = new Intent(context, RouteRealMain.class);
		iRouteReal.setAction(Intent.ACTION_MAIN);
		// FLAG_ACTIVITY_NEW_TASK is required because the start comes from a broadcast receiver's
		// context rather than an activity; CLEAR_TOP brings an existing RouteRealMain forward and
		// drops the activities above it.
		iRouteReal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// 위젯 설정에 따라 기본 값 셋팅 시작
	    BaseVo _vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_"+appWidgetId);
	    
	    // With no stored object nothing is launched; the widget is redrawn instead, and
	    // updateAppWidget shows the widget_error text for a null object.
	    if(_vo == null) {
	    	
	    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
	    	updateAppWidget(context, appWidgetManager, appWidgetId);
	    	return;
	    }
	    
	    // The stored widget object is passed into the row's VO through setVoStation before the VO
	    // is sent.
	    vo.setVoStation(_vo);
		// 위젯 설정에 따라 기본 값 셋팅 끝
		
	    iRouteReal.putExtra("VO", (Parcelable)vo);
		context.startActivity(iRouteReal);
	}
	
	/**
	 * Opens StationReal with the stored widget object itself as "VO", or redraws the widget when
	 * nothing is stored.
	 */
	private void callStartActivity(Context context, int appWidgetId) {

		LogUtil.i(TAG,"abcdefg"+ "오후 callStartActivity=" + appWidgetId );
		BaseVo _vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, 
				"widget_pref_"+appWidgetId);

		if (_vo == null) {

			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			updateAppWidget(context, appWidgetManager, appWidgetId);
			return;
		}

		Intent iStationReal = new Intent(context, StationReal.class);
		iStationReal.setAction(Intent.ACTION_MAIN);
		iStationReal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		iStationReal.putExtra("VO", (Parcelable) _vo);
		context.startActivity(iStationReal);

	}
	
    /**
     * Builds a complete RemoteViews each time and pushes it, replacing the previous layout; called
     * for each id from onUpdate and from both launch paths when the stored object is missing.
     */
    void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
    		int appWidgetId) {
    	
    	LogUtil.i(TAG,"abcdefg"+ "오후 9:59_98_updateAppWidget=" + appWidgetId );
    	
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.activity_widget_station_stackview);
        // tvMessage is shown in place of the list while the adapter has no rows.
        views.setEmptyView(R.id.list, R.id.tvMessage);
        Intent intent = new Intent(context, WidgetStationStackViewService.class);
				
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Using the intent's own URI as its data keeps intents for different widget ids unequal
		// under Intent.filterEquals, so each widget gets its own adapter; each broadcast below
		// does the same.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        
        views.setRemoteAdapter(R.id.list, intent);

        Intent listClickIntent = new Intent(context, WidgetStationStackView.class);
        listClickIntent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST4");
        listClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		listClickIntent.setData(Uri.parse(listClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
        // All three broadcasts share request code appWidgetId but differ in action and data, so
        // none replaces another; FLAG_UPDATE_CURRENT only refreshes the extras of a matching one.
        PendingIntent listClickPIntent = PendingIntent.getBroadcast(context, appWidgetId, listClickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setPendingIntentTemplate(R.id.list, listClickPIntent);

      // Calls the button ReRoad
		  Intent intentRefresh = new Intent(context, WidgetStationStackView.class);
		  intentRefresh.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD4");
		  intentRefresh.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		  intentRefresh.setData(Uri.parse(intentRefresh.toUri(Intent.URI_INTENT_SCHEME)));
		  PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentRefresh,
		  PendingIntent.FLAG_UPDATE_CURRENT);
		  views.setOnClickPendingIntent(R.id.ibReRoad, pendingIntent);

		  // Start Real App.
		  Intent intentStart = new Intent(context, WidgetStationStackView.class);
		  intentStart.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START4");
		  intentStart.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		  intentStart.setData(Uri.parse(intentStart.toUri(Intent.URI_INTENT_SCHEME)));
		  PendingIntent pendingStart = PendingIntent.getBroadcast(context, appWidgetId, intentStart,
		                                                          PendingIntent.FLAG_UPDATE_CURRENT);
		  views.setOnClickPendingIntent(R.id.tvStationTitle, pendingStart);
		  
		  // Read after the click intents are wired, so taps still reach this provider when the
		  // object is missing.
		  BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(context, "widget_pref_"+appWidgetId);
		  
		  if(vo != null) {
			  
			  LogUtil.i(TAG, "오전 8:05_184_updateAppWidget=" + vo.toString());
			  
			  // A colour string that fails HexColorValidator falls back to "#00ffffff", which is
			  // fully transparent, so an invalid value never reaches Color.parseColor, which
			  // throws on unparseable input.
			  int titleColor = 0;
			  if(CommonUtil.HexColorValidator(vo.getColorTitle()))
				  titleColor = Color.parseColor(vo.getColorTitle());
			  else
				  titleColor = Color.parseColor("#00ffffff");
				  
			  
			  int contentColor = 0;
			  if(CommonUtil.HexColorValidator(vo.getColorContent()))
				  contentColor = Color.parseColor(vo.getColorContent());
			  else
				  contentColor = Color.parseColor("#00ffffff");
			  
			  // The title colour goes to both the refresh button and the title text so the header
			  // shows one colour; the content colour goes to the list.
			  views.setInt(R.id.ibReRoad, "setBackgroundColor", titleColor);
			  views.setInt(R.id.tvStationTitle, "setBackgroundColor", titleColor);
			  views.setInt(R.id.list, "setBackgroundColor", contentColor);
			  
			  String stationName = vo.getStationName();
			  if(TextUtils.isEmpty(stationName))
				  stationName = "";
				  
			  String region = CommonUtil.getRegionName(vo.getRegion());
			  
			  String stationQr = "";

	      	if(!TextUtils.isEmpty(vo.getStationQr())) {
	      		stationQr += vo.getStationQr();
	      	}
	    	
			  // For example, with stationName "Central", a region name of "East" and stationQr
			  // "123", the title reads "Central[East123]"; an empty name gives "[East123]" and an
			  // empty QR gives "Central[East]".
			  views.setTextViewText(R.id.tvStationTitle, stationName + "[" + region + stationQr + "]");
		  }
		  else {
		  
			  LogUtil.i(TAG,"오전 8:07_207_updateAppWidget=_vo가 null 임");
			  
			  // tvMessage is made visible with the widget_error text, and the station title is
			  // left unset in this case.
			  views.setViewVisibility(R.id.tvMessage, View.VISIBLE);
			  views.setTextViewText(R.id.tvMessage, context.getString(R.string.widget_error));
		  
		  }   
		      
        // An invalid id matches no placed widget, so the views are built but not pushed.
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        	LogUtil.i(TAG, "오전 9:43_150_updateAppWidget appWidgetId=" + appWidgetId );
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
        else {
        	
        	LogUtil.i(TAG, "오전 9:43_153_updateAppWidget=appWidgetId 가 0임 ");
        }
    }
    
    /**
     * 위젯 화면이 변경되면
     */
    @Override
    public void onAppWidgetOptionsChanged (Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    	
    	// Only calls the superclass and logs; the layout is not rebuilt when the widget's options
    	// change.
    	super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    	
    	LogUtil.i(TAG, "abcdefg"+ "오후 WidgetStationStackView onAppWidgetOptionsChanged appWidgetId=" + appWidgetId );
    }

    /**
     * 위젯 배열에서 종료 될 때 최종적으로 호출.
     * 즉, 위젯이 하나라도 보드에 부착되면 실행 안됨.할당 받은 모든 자원을 해제 하는데 호출.
     */
    @Override
    public void onDisabled(Context context) {
    	
    	super.onDisabled(context);
    }

    /**
     * 위젯이 처음 생성될 때 한번만 호출.
     * 예를 들면, 처음 보드에 위젯을 설치 할 경우
     */
    @Override
    public void onEnabled(Context context) {
    	
    	super.onEnabled(context);
    }

    /**
     * Brodcast를 받기 위해 호출.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    	// The id comes only from the single-id extra EXTRA_APPWIDGET_ID; a broadcast without it
    	// skips every branch below and only reaches super.onReceive.
    	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    	
		if(intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
    	
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		
        String action = intent.getAction();
        
        if(appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
        
			// The update and options broadcasts are only logged here; super.onReceive at the end
			// is what dispatches them to onUpdate and onAppWidgetOptionsChanged.
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
		
				LogUtil.i(TAG, "abcdefg"+ "오후 12:26_105_onReceive=android.appwidget.action.APPWIDGET_UPDATE" );
			} 
		    else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)){
		
		    	LogUtil.i(TAG, "abcdefg"+ "오후 12:26_107_onReceive=android.appwidget.action.APPWIDGET_UPDATE_OPTIONS" );
		    } 
		    else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)){
		        // this will get called every time a new appwidget is deleted, to clear out the
		        // appwidget id, so we don't continue to save stuff for it.
		    	
		    	LogUtil.i(TAG, "abcdefg"+ "오후 4:37_63_onReceive=android.appwidget.action.APPWIDGET_DELETED");
		    	// Deleting the stored object means later reads for this id no longer find it; the
		    	// log records the value deleteObjectFromFile returned.
		    	LogUtil.i(TAG, "오후 7:51_69_onReceive=ret=" + SharedPrefUtil.deleteObjectFromFile(context, "widget_pref_"+appWidgetId));
		    }
		    else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD4".equals(action)) {
	
				AppWidgetManager appWidgetManager = AppWidgetManager
						.getInstance(context);
				// Only asks the host to fetch the list rows again from the factory; the
				// RemoteViews layout and colours are not rebuilt.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list);
			}
	    	else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST4".equals(action)) {
	    		
	    		callRouteRealMainActivity(context, appWidgetId, intent);
			}
			else if ("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START4".equals(action)) {
	
				callStartActivity(context, appWidgetId);
			}
	        else{
	        	
	            LogUtil.i(TAG, "abcdefg"+ "오후 12:27_121_onReceive=OTHER=" + action );
	        }
        }
        
        // Runs for every broadcast, the custom ones included, after the branch above.
        super.onReceive(context, intent);
    }

    /**
     * 각 인스턴스 들에 대한 갱신 값
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
    	
    	// Each id is redrawn on its own; an empty array only logs.
    	LogUtil.i(TAG, "abcdefg"+ "오후 7:53_134_onUpdate=" + appWidgetIds.length );
    	
    	for (int appWidgetId : appWidgetIds) {
    		
    		updateAppWidget(context, appWidgetManager, appWidgetId);
    	}

    	super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}

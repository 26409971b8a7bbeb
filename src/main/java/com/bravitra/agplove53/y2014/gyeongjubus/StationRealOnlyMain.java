/*
 * Shows one bus route at one station in a paged view, built from a BaseVo passed in the launch
 * intent or rebuilt from database ids carried by a home-screen shortcut. onCreate resolves
 * stationVo and its nested route into routeVo and closes the screen when the station id or route
 * id is empty. It then wires the pager, title indicator, toolbar buttons, banner ad and a notice
 * that repeats until dismissed. onClick builds one default label, then opens the map, creates a
 * shortcut, adds or removes a bookmark keyed by route, station and stop order, or restarts the
 * first page's timer. Two background tasks, for station location and bookmark state, are kept in
 * fields, replaced on each call and cancelled in onPause and onDestroy.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.route.StationDetailFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.fragment.pager.StopPagerAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.view.ViewPagerFixed;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.viewpagerindicator.TitlePageIndicator;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

public class StationRealOnlyMain extends AppCompatActivity implements View.OnClickListener{
	public static String TAG = StationRealOnlyMain.class.getSimpleName();
	/**
	 * Static Toast that onCreate recreates with this activity; the bookmark dialogs reuse it
	 * through setText, so successive messages share one instance.
	 */
	public static Toast mToast = null;
	StopPagerAdapter pagerAdapter ;
	ViewPagerFixed viewPager;

	RelativeLayout titleLayout;
	TextView titleText;
	AppCompatImageButton btnBefore,btnShortCut,btnPlace,btnMap,btnAddFavorite,btnRemoveFavorite,btnRefresh;
	BookmarkCheckTask bookmarkTask;
	/**
	 * Both start as empty BaseVo objects so getters work before onCreate assigns them; routeVo is
	 * the route nested in stationVo, kept separately because the bookmark key and shortcut extras
	 * read its ids directly.
	 */
	BaseVo stationVo = new BaseVo();
	BaseVo routeVo = new BaseVo();
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale returned by CommonUtil.setAppLocaleOreo, so
		// resources for this activity resolve in that locale.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same reverse slide animation that btnBefore uses, after the default back
        // handling finishes the activity.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    } 
	LocationTask locationTask;
	/**
	 * Cancels any running LocationTask before starting a new one, so only the latest request posts
	 * a result; iType reaches doInBackground, and only type 1 goes on to open the map.
	 */
	public void callLocationTask(int iType){
		if (locationTask != null) {locationTask.cancel( true );locationTask = null;	} 
		locationTask = new LocationTask();
		locationTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), iType);
	}
	
	/**
	 * Loads the station's row from BusInfoDatabase off the UI thread, then in onPostExecute checks
	 * its coordinates and, for type 1, opens GoogleMapView on that station.
	 */
	private class LocationTask extends BaseAsyncTask<Integer, String, ArrayList<BaseVo>> {
		/**
		 * Saved from the first execute argument in doInBackground so onPostExecute can branch on
		 * it after the background work ends.
		 */
		int type = 0;
		@Override
		protected void onCancelled(){
			super.onCancelled();
			
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
		@Override
		protected ArrayList<BaseVo> doInBackground(Integer... sIn){
			type = sIn[0];
			
			// Starts as an empty list, so if the query throws, the empty list is returned and
			// onPostExecute shows the no-station-info snackbar.
			ArrayList<BaseVo> list = new ArrayList<BaseVo>();
			try {
				// Query mode 7 with empty search text, filtered by region and both station id
				// parts; onPostExecute reads only the first row.
				list = BusInfoDatabase.getInstance(StationRealOnlyMain.this).selectStationList(7, "", stationVo.getRegion(), stationVo.getStationId(), stationVo.getStationIdSub());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return list;
		}
		@Override
		protected void onPostExecute(ArrayList<BaseVo> _list){
			super.onPostExecute(_list);
			LogUtil.i(TAG, "오후 12:33_649_onPostExecute=" +_list.size());
				if(_list.size()>0){
					double latX = _list.get(0).getLatX();
					double longY = _list.get(0).getLongY();
					// A zero latitude or longitude counts as no location: for latX 35.8 and longY
					// 0 the snackbar is shown and the method returns before any map launch.
					if(latX == 0||longY == 0){
						CommonUtil.showSnackbar(StationRealOnlyMain.this, getString(R.string.msg_station_no_info), true, 2);
						return;
					}
					if(type == 1){
						Intent intent = new Intent(StationRealOnlyMain.this, GoogleMapView.class);
						intent.putExtra("CALL_TYPE", "STATION");
						// The row is passed as a Parcelable extra under VO with CALL_TYPE STATION,
						// and the forward slide animation mirrors the back animation.
						intent.putExtra("VO", (Parcelable) _list.get(0));
						StationRealOnlyMain.this.startActivity(intent);
						overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
					}
				}else{
					CommonUtil.showSnackbar(StationRealOnlyMain.this, getString(R.string.msg_station_no_info), true, 2);
				}
		}
		@Override
		protected void onProgressUpdate(String... sIn){
			super.onProgressUpdate(sIn);
		}

	}
	
	/**
	 * Replaces any running check with a new BookmarkCheckTask; it is called from onCreate only
	 * after the favorite buttons are bound, because onPostExecute changes their visibility.
	 */
	void loadBookmarkState(){
		if (bookmarkTask != null) {bookmarkTask.cancel( true );bookmarkTask = null;	} 
		bookmarkTask = new BookmarkCheckTask();
		bookmarkTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}
	
	private class BookmarkCheckTask extends BaseAsyncTask<String, String, Boolean> {
		@Override
		protected void onCancelled(){
			super.onCancelled();
			
		}
		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(String ... sInput){
			// Key is routeId+routeIdSub, "_", stationId+stationIdSub, "_", stationOrder; route
			// "100","A", station "200","" and order "5" give "100A_200_5". The add and remove
			// handlers in onClick build the same string, so all three must change together.
			return BookMarkDatabase.getInstance(StationRealOnlyMain.this).selectBookMarkKey(stationVo.getRegion(), "routeId_stationId", routeVo.getRouteId()+routeVo.getRouteIdSub()+"_"+stationVo.getStationId()+stationVo.getStationIdSub()+"_"+routeVo.getStationOrder());
		}
		@Override
		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			// Exactly one favorite button stays visible: remove when the key exists, add
			// otherwise.
			if(result){
				btnRemoveFavorite.setVisibility(View.VISIBLE);
				btnAddFavorite.setVisibility(View.GONE);
			}else{
				btnRemoveFavorite.setVisibility(View.GONE);
				btnAddFavorite.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected void onProgressUpdate(String... progress){
			super.onProgressUpdate(progress);
		}
	}
	
	private AdView adView;

	/**
	 * MobileAds.initialize runs only while the shared AppConstants.B_AD_CHECK flag is true and
	 * then clears it, so later calls skip initialization; the banner request below is made on
	 * every call.
	 */
	protected void initAds() {
		if (AppConstants.B_AD_CHECK){
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});
			AppConstants.B_AD_CHECK = false;
		}
		adView = (AdView) findViewById(R.id.ads);
		adView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError adError) {
						// Each known AdRequest error code gets its own explanatory log line; any
						// other code logs the SDK's message. Nothing is retried.
						int errorCode = adError.getCode();
						//Admob 광고를 받아오지 못했을 때 실행, 오류코드로 원인파악 가능
						switch (errorCode) {
							case AdRequest.ERROR_CODE_INTERNAL_ERROR:{LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  "+errorCode +" ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
							break;}
							case AdRequest.ERROR_CODE_INVALID_REQUEST:{LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  "+errorCode +" ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
							break;}
							case AdRequest.ERROR_CODE_NETWORK_ERROR:{LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  "+errorCode +"  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
							break;}
							case AdRequest.ERROR_CODE_NO_FILL:{LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  "+errorCode +"  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
							break;}
							default:{LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  "+errorCode +" "+adError.getMessage());
							break;}
						}
					}

					@Override
					public void onAdLoaded() {
						LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
						//Admob 광고를 받아왔을 때 실행
					}
				});
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		adView.loadAd(adRequest);
	}
	
	/**
	 * Asks for a shortcut label prefilled with sHint; on confirm it builds an intent that reopens
	 * this activity with the SHORTCUT extras that onCreate reads back.
	 */
	void showShortcutDialog(String sHint){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_shortcut_insert));
        final EditText input = new EditText(this);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        input.setText(sHint);
        input.setHint(sHint);
        input.setTextColor(ContextCompat.getColor(this, R.color.pink));
        input.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
        builder.setView(input);
        builder.setPositiveButton(getString(R.string.msg_insert), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	String insertLabel = input.getText().toString();
            	// An empty entry falls back to the hint, which is the default label passed in.
            	if(TextUtils.isEmpty(insertLabel)){insertLabel = input.getHint().toString();}
            	
            	String widgetUsePlaceholder = "-99991";
            	
            	Intent shortIntent = new Intent(getApplicationContext(), StationRealOnlyMain.class);
            	// ACTION_MAIN with CLEAR_TOP is what the legacy broadcast path sends; the API 26
            	// path below replaces the action.
            	shortIntent.setAction( Intent.ACTION_MAIN );
            	shortIntent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            	shortIntent.putExtra("SHORTCUT","Y");
            	// These extra keys must match the ones read in the SHORTCUT branch of onCreate:
            	// REGION, STATION_ID, STATION_ID_SUB, ROUTE_ID, ROUTE_ID_SUB, STATION_ORDER and
            	// WIDGET_USE.
            	shortIntent.putExtra("REGION", stationVo.getRegion());
            	shortIntent.putExtra("STATION_ID", stationVo.getStationId());
            	shortIntent.putExtra("STATION_ID_SUB", stationVo.getStationIdSub());
            	shortIntent.putExtra("ROUTE_ID", routeVo.getRouteId());
            	shortIntent.putExtra("ROUTE_ID_SUB", routeVo.getRouteIdSub());
            	shortIntent.putExtra("STATION_ORDER", routeVo.getStationOrder());
            	// WIDGET_USE carries the literal when AppConstants.B_WIDGET_USE_YN is set and an
            	// empty string otherwise; onCreate copies it into routeVo and falls back to the
            	// same literal only when the extra is absent.
            	if(AppConstants.B_WIDGET_USE_YN){
            		shortIntent.putExtra("WIDGET_USE", widgetUsePlaceholder);
            	}else{
            		shortIntent.putExtra("WIDGET_USE", "");
            	}
            	
            	// API 26 and up pins the shortcut through ShortcutManager; older versions send the
            	// launcher INSTALL_SHORTCUT broadcast with the label, icon and target intent.
            	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            		shortIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            		// The shortcut id joins region, station ids and QR from stationVo with route type
            		// and route ids from routeVo, so each route at a station gets its own shortcut.
            		ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(StationRealOnlyMain.this, stationVo.getRegion()+stationVo.getStationId()+stationVo.getStationIdSub()+stationVo.getStationQr()+routeVo.getRouteType()+routeVo.getRouteId()+routeVo.getRouteIdSub())
	            	            .setShortLabel(insertLabel)
	            	            .setLongLabel(insertLabel)
	            	            .setIcon(Icon.createWithResource(StationRealOnlyMain.this, R.drawable.ic_custom_widget_shortcut))
	            	            .setIntent(shortIntent)
	            	            .build();
            		ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            		// A null callback means no confirmation is reported back when the user accepts
            		// or declines the pin.
            		shortcutManager.requestPinShortcut(pinShortcutInfo, null);
            		
            	}else{
	            	Intent intent = new Intent();
	            	intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortIntent);
	            	intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, insertLabel);
	            	intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_custom_widget_shortcut));
	            	// The duplicate extra set to true lets the launcher add another shortcut even
	            	// if one with this name exists.
	            	intent.putExtra("duplicate", true);
	            	intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
	            	sendBroadcast(intent);
            	}
            	
            	return; 
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.cancel();
                return; 
            }
        });

        AlertDialog dialog = builder.create();
        // Clearing these two flags lets the EditText take focus, and the soft input mode opens the
        // keyboard together with the dialog.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        // The message view exists only after show(), so its text size is set here rather than on
        // the builder.
        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so the inflated views use
		// it.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_real_only_main);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		initAds();

		// Two entry paths: a VO extra from inside the app, where routeVo stays the empty default
		// if the station carries no route, or SHORTCUT extras, where both objects are reloaded
		// from BusInfoDatabase by id.
		if(getIntent().hasExtra("VO")){
			stationVo = (BaseVo) getIntent().getExtras().getParcelable("VO");
			if(CommonUtil.objectisEmpty(stationVo.getVoRoute())){
				LogUtil.i(TAG, "오후 4:26_127_onCreate=");
			}else{
				LogUtil.i(TAG, "오후 4:26_125_onCreate=");
				routeVo = stationVo.getVoRoute();
			}
		}else if(getIntent().hasExtra("SHORTCUT")){
			String region = getIntent().getExtras().getString("REGION", "");
			String stationId = getIntent().getExtras().getString("STATION_ID", "");
			String stationIdSub = getIntent().getExtras().getString("STATION_ID_SUB", "");
			// Station lookup in mode 1 by region and both station id parts.
			stationVo = BusInfoDatabase.getInstance(this).getStationIdPk(1, region, stationId, stationIdSub);
			
			String routeId = getIntent().getExtras().getString("ROUTE_ID", "");
			String routeIdSub = getIntent().getExtras().getString("ROUTE_ID_SUB", "");
			routeVo = BusInfoDatabase.getInstance(this).getRouteIdPk(region, routeId, routeIdSub);
			LogUtil.i(TAG,"오후 3:05_91_onCreate="+CommonUtil.printVo(routeVo, false));
			// Stop order and widget use are not stored on the route row, so they come from the
			// shortcut extras; setVoRoute links routeVo into stationVo so later calls to
			// stationVo.getVoRoute see the same values.
			routeVo.setStationOrder(getIntent().getExtras().getString("STATION_ORDER", ""));
			routeVo.setWidgetUse(getIntent().getExtras().getString("WIDGET_USE", "-99991"));
			stationVo.setVoRoute(routeVo);
		
			// A shortcut whose ids no longer resolve closes the screen with the shortcut-specific
			// error toast.
			if(TextUtils.isEmpty(stationVo.getStationId())||TextUtils.isEmpty(stationVo.getVoRoute().getRouteId())){
				LogUtil.i(TAG, "오전 9:02_132_onCreate=_vo 값이 없다. 화면 닫음");
				CommonUtil.showToast(this, getString(R.string.shortcut_error));
				finish();
				return;
			}
		}

		// Applies to both paths: the pager, indicator colour and bookmark key below need a station
		// id and a route id, so the screen closes with a generic error toast when either is empty.
		if(TextUtils.isEmpty(stationVo.getStationId())||TextUtils.isEmpty(stationVo.getVoRoute().getRouteId())){
			LogUtil.i(TAG, "오전 9:02_132_onCreate=_vo 값이 없다. 화면 닫음");
			CommonUtil.showToast(this, getString(R.string.msg_unknown_error));
			finish();
			return;
		}
		
		// The adapter gets the whole stationVo with its nested route, which the pages build from.
		pagerAdapter = new StopPagerAdapter(getSupportFragmentManager(), this, stationVo);

		// viewPager
		viewPager = (ViewPagerFixed) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		// 페이징타이틀 뷰
		TitlePageIndicator tabIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// The indicator's selected colour is the colour string for the route type, parsed by
		// Color.parseColor.
		tabIndicator.setSelectedColor(Color.parseColor(CommonUtil.getRouteTypeColor(stationVo.getVoRoute().getRouteType())));

		btnBefore = (AppCompatImageButton) findViewById(R.id.btnBefore);
		btnBefore.setOnClickListener(this);
		
		btnShortCut = (AppCompatImageButton) findViewById(R.id.btnShortCut);
		btnShortCut.setOnClickListener(this);

		btnPlace = (AppCompatImageButton) findViewById(R.id.btnPlace);
		btnPlace.setOnClickListener(this);
		
		btnMap = (AppCompatImageButton) findViewById(R.id.btnMap);
		btnMap.setOnClickListener(this);

		btnRemoveFavorite = (AppCompatImageButton) findViewById(R.id.btnRemoveFavorite);
		btnRemoveFavorite.setOnClickListener(this);
		btnAddFavorite = (AppCompatImageButton) findViewById(R.id.btnAddFavorite);
		btnAddFavorite.setOnClickListener(this);
		
		btnRefresh = (AppCompatImageButton) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);
		titleText = (TextView) findViewById(R.id.actvTitle);
		// Any saved theme other than "white" (also the default when unset) gets a primary-colour
		// title bar with white title text.
		if(!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME","white"))){
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
		}
		// Runs after all buttons are bound; onResume does not repeat it, so the bookmark state is
		// read once per onCreate.
		loadBookmarkState();
		
		// The notice shows on each launch until its close action saves false under
		// StationRealOnlyMain_SnackBar.
		if(new SharedPrefUtil(this).getBoolean("StationRealOnlyMain_SnackBar",true)) {
			Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), R.string.msg_stationrealonly_notice, Snackbar.LENGTH_LONG);
			View snackbarView = snackbar.getView();
			
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
			// The snackbar is lifted 60dp above the bottom and stretched to full width; the cast
			// expects FrameLayout layout params on the snackbar view.
			params.bottomMargin = CommonUtil.getDpToPixel(this, 60);
			params.width = FrameLayout.LayoutParams.MATCH_PARENT;
			snackbarView.setLayoutParams(params);
			
			snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbar_background_color));
			TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
			textView.setTextColor(Color.WHITE);
			
			TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_action);
			tv.setTextColor(Color.YELLOW);
			tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
			snackbar.setAction(getString(R.string.msg_close), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new SharedPrefUtil(StationRealOnlyMain.this).saveBoolean("StationRealOnlyMain_SnackBar", false);
				}
			});
			snackbar.show();
		}
	}
	
	/**
	 * Cancels both tasks with interruption and clears the fields, so the next callLocationTask or
	 * loadBookmarkState starts fresh; it runs from both onPause and onDestroy.
	 */
	void cancelTasks(){
		if(bookmarkTask != null) {
			bookmarkTask.cancel( true );
			bookmarkTask = null;
		}
		if(locationTask != null){
			locationTask.cancel( true );
			locationTask = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
    	// adView stays null until initAds runs in onCreate, hence the checks here and in onPause
    	// and onDestroy.
    	if(adView != null) {
			adView.resume();
		}
	}
	
	@Override
	protected void onPause() {
		if(adView != null) {
			adView.pause();
		}
		super.onPause();
		// Tasks are cancelled after the ad pauses, so a location or bookmark result is not
		// delivered while the screen is paused.
		cancelTasks();
	}
	
	@Override
	protected void onDestroy() {
		if(adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		
		cancelTasks();
	}
	
	@Override
	public void onClick(View v) {
		// Logs the resource name of the clicked view, then builds the default label that the
		// shortcut and add-bookmark dialogs share.
		LogUtil.i(TAG, "오후 5:33_77="+getResources().getResourceName(v.getId()));
		// Each optional part stays empty when its field is empty, and the name, area and type
		// parts carry their own " / " separator.
		String region = "";
		if(!TextUtils.isEmpty(stationVo.getRegion())){
			region+=stationVo.getRegion();
		}
		String stationQr = "";
		if(!TextUtils.isEmpty(stationVo.getStationQr())){
			stationQr+=stationVo.getStationQr();
		}
		String stationName = "";
		if(!TextUtils.isEmpty(stationVo.getStationName())){
			stationName+=" / "+stationVo.getStationName();
		}
		
		String stationArea = "";
		if(!TextUtils.isEmpty(stationVo.getStationArea())){
			stationArea=" / "+stationVo.getStationArea();
		}
		
		String stationTypeName = "";
		if(!TextUtils.isEmpty(stationVo.getStationType())){
			stationTypeName=" / "+CommonUtil.getStationTypeName(stationVo.getStationType());
		}
		
		// For region name R, station code "123", route number "10", name "Market" and no area or
		// type, the label is "[R123] 10 / Market".
		String sDefaultLabel = "["+CommonUtil.getRegionName(region)+stationQr+"]"+(TextUtils.isEmpty(routeVo.getRouteNumber()) ? "":" "+routeVo.getRouteNumber())+stationName+stationArea+stationTypeName ;
		
		switch(v.getId()){
			case R.id.btnBefore:{
				//이전 Activity로 이동
				Intent intent = new Intent(this, MainActivity.class);
				//최상위 Activity 하나 아래에 다른 Activity가 있다면 제거
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;}
			
			case R.id.btnShortCut:{
				showShortcutDialog(sDefaultLabel);
				break;}
			
			case R.id.btnPlace:{
				// Type 1 makes LocationTask open the map on the station once its coordinates pass
				// the zero check.
				callLocationTask(1);
				break;}
			
			case R.id.btnMap:{
				Intent intent = new Intent(this, GoogleMapView.class);
				intent.putExtra("CALL_TYPE", "ROUTE");
				// The map receives the current route as VO with the station set on it and
				// CALL_TYPE ROUTE, unlike btnPlace which sends only the station.
				BaseVo voCurrentRoute = stationVo.getVoRoute().clone();
				voCurrentRoute.setVoStation(stationVo.clone());
				intent.putExtra("VO", (Parcelable) voCurrentRoute);
				this.startActivity(intent);
				overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
				break;}

			case R.id.btnRemoveFavorite:{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_bookmark_remove));
				builder.setPositiveButton(getString(R.string.msg_remove),  new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	try {
							// Uses the same key string as BookmarkCheckTask, with region passed
							// separately.
							BookMarkDatabase.getInstance(StationRealOnlyMain.this).deleteBookMarkKey(stationVo.getRegion(), "routeId_stationId", routeVo.getRouteId()+routeVo.getRouteIdSub()+"_"+stationVo.getStationId()+stationVo.getStationIdSub()+"_"+routeVo.getStationOrder());//정류소ORDER를 포함해야한다.
							
						} catch (Exception e2) {
							// On failure the error toast shows and the remove button stays
							// visible, so the buttons keep matching the stored state.
							if (mToast == null) {mToast = Toast.makeText(StationRealOnlyMain.this,R.string.msg_error,Toast.LENGTH_SHORT);} else {mToast.setText(R.string.msg_error);}
							mToast.show();
							btnRemoveFavorite.setVisibility(View.VISIBLE);
							btnAddFavorite.setVisibility(View.GONE);
							return;
						}
				    	
				    	// On success the buttons swap to show add, matching what BookmarkCheckTask
				    	// would now report.
				    	if (mToast == null) {mToast = Toast.makeText(StationRealOnlyMain.this,R.string.msg_bookmark_remove_ok,Toast.LENGTH_SHORT);} else {mToast.setText(R.string.msg_bookmark_remove_ok);}
						mToast.show();
						btnRemoveFavorite.setVisibility(View.GONE);
						btnAddFavorite.setVisibility(View.VISIBLE);
				        return; 
				    }
				});
		
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				    	dialog.cancel();
				        return; 
				    }
				});
		
		    	AlertDialog dialog = builder.create();
				dialog.show();
		        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
		        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				break;}
			
			case R.id.btnAddFavorite:{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.msg_bookmark_insert));
		        // Same label input as the shortcut dialog, prefilled with the default label and
		        // falling back to it when cleared.
		        final EditText input = new EditText(this);
		        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				input.setText(sDefaultLabel);
				input.setHint(sDefaultLabel);
		        input.setTextColor(ContextCompat.getColor(this, R.color.pink));
		        input.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
		        builder.setView(input);
		        builder.setPositiveButton(getString(R.string.msg_insert), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		            	String insertLabel = input.getText().toString();
		            	if(TextUtils.isEmpty(insertLabel)){insertLabel = input.getHint().toString();}
						// Stores the entered label and the whole stationVo under the same route,
						// station and stop-order key used by the check and delete.
						BookMarkDatabase.getInstance(StationRealOnlyMain.this).insertBookMark("routeId_stationId", routeVo.getRouteId()+routeVo.getRouteIdSub() + "_" + stationVo.getStationId() + stationVo.getStationIdSub()+"_"+routeVo.getStationOrder(), insertLabel, stationVo, false);
						
						if (mToast == null) {mToast = Toast.makeText(StationRealOnlyMain.this,R.string.msg_bookmark_insert_ok,Toast.LENGTH_SHORT);} else {mToast.setText(R.string.msg_bookmark_insert_ok);}
						mToast.show();
						btnRemoveFavorite.setVisibility(View.VISIBLE);
						btnAddFavorite.setVisibility(View.GONE);
		                return;
		            }
		        
		        });
		        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int whichButton) {
		                dialog.cancel();
		            }
		        });
		        AlertDialog dialog = builder.create();
		        // Same focus and keyboard setup as the shortcut dialog, so the keyboard opens with
		        // it.
		        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		        dialog.show();
		        TextView msg = (TextView) dialog.findViewById(android.R.id.message);
		        msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				break;}
			
			case R.id.btnRefresh:
				//상세정보 갱신 버튼
				StationDetailFragment busFragment = (StationDetailFragment) 
						getSupportFragmentManager().findFragmentByTag("android:switcher:"+viewPager.getId()+":"+"0");
				// Restarts that page's timer so its details reload without recreating the
				// fragment.
				busFragment.timerStart();

				break;
		}
		
	}
	

}

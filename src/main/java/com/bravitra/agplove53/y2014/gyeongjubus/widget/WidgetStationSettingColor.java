/*
 * Lets the user choose ARGB background colours for a home-screen widget's title bar and list area.
 * It stores them as hex strings inside the BaseVo kept under "widget_pref_" plus the widget id,
 * the same key WidgetStationStackView.updateAppWidget reads its colours from. onCreate takes the
 * id from the launching intent, sets up the bookmark widget when that is the provider, and loads
 * the stored colours into titleColor and contentColor. Tapping either preview opens a picker that
 * edits these fields in memory; btnInit resets them, and btnSave writes them back and closes, so
 * nothing is stored before Save.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import es.dmoral.coloromatic.ColorOMaticDialog;
import es.dmoral.coloromatic.ColorOMaticUtil;
import es.dmoral.coloromatic.IndicatorMode;
import es.dmoral.coloromatic.OnColorSelectedListener;
import es.dmoral.coloromatic.colormode.ColorMode;

public class WidgetStationSettingColor extends AppCompatActivity implements View.OnClickListener{
		
	public static String TAG = WidgetStationSettingColor.class.getSimpleName();
	TextView titleView, contentView;
	AppCompatButton saveButton;
	AppCompatButton initButton;
	/**
	 * Stays INVALID_APPWIDGET_ID, whose value is 0, when the launching intent has no "appWidgetId"
	 * extra; every read and write then goes to the key "widget_pref_0".
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	public static Toast mToast = null;
	
	/**
	 * 0xffffff has a zero alpha byte, so a colour the widget has not stored starts fully
	 * transparent. This matches the "#00ffffff" fallback the stack widget uses.
	 */
	private int titleColor = 0xffffff, contentColor = 0xffffff;
	
	/**
	 * Wraps the base context with the locale that CommonUtil.setAppLocaleOreo returns before the
	 * framework attaches it, so resources this activity loads resolve through the wrapped context.
	 */
	@Override
	protected void attachBaseContext(Context base)
	{
		Context context = LocaleContextWrapper.wrap(base, CommonUtil.setAppLocaleOreo(base));
		super.attachBaseContext(context);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Called after super.onBackPressed has started finishing, and uses the same pair as
		// saveWidgetColor so both ways out animate alike.
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}
	
	@Override
	public void onClick(View v) {
		
		// Each picker opens at the current field value, so reopening it shows the last unsaved
		// pick rather than the stored colour.
		switch(v.getId()) {
			case R.id.tvTitle:
				
				// ARGB mode lets the alpha byte be picked too, which is how a partly or fully
				// transparent background can be chosen; the tag passed to show names the dialog
				// fragment.
				new ColorOMaticDialog.Builder().initialColor(titleColor)
				.colorMode(ColorMode.ARGB)
				.indicatorMode(IndicatorMode.HEX)
				.onColorSelected(new OnColorSelectedListener() {
					
					@Override
					public void onColorSelected(int color) {
						
						// The field, not the view, is what saveWidgetColor formats and stores, so
						// the preview alone would not change what is saved.
						titleColor = color;
						
						titleView.setBackgroundColor(color);
					}
				})
				.showColorIndicator(true)
				.create()
				.show(getSupportFragmentManager(), "tvTitleColorOMaticDialog");
			
				break;
			case R.id.tvContent:
				
				new ColorOMaticDialog.Builder().initialColor(contentColor)
				.colorMode(ColorMode.ARGB)
				.indicatorMode(IndicatorMode.HEX)
				.onColorSelected(new OnColorSelectedListener() {
					
					@Override
					public void onColorSelected(int color) {
						
						contentColor = color;
						
						contentView.setBackgroundColor(color);
					}
				})
				.showColorIndicator(true)
				.create()
				.show(getSupportFragmentManager(), "tvContentColorOMaticDialog");

				break;
			case R.id.btnSave:
				
				saveWidgetColor();
				
				break;
				
			case R.id.btnInit:
				
				// Resets both fields to the transparent default rather than to the colours stored
				// for the widget, and writes nothing; leaving without Save keeps the stored
				// colours.
				titleColor = contentColor = 0xffffff;
				
				titleView.setBackgroundColor(titleColor);
				contentView.setBackgroundColor(contentColor);
				
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Runs before super.onCreate and setContentView, so whatever it sets on this activity is
		// in place when the layout is inflated.
		CommonUtil.onActivityCreateSetTheme(this);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_widget_station_setting_color);
		
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		String className = "";
		
		// The key "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, the extra a
		// widget host puts on a configuration launch.
		if(getIntent().hasExtra("appWidgetId")) {
			
			appWidgetId = getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
			
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			AppWidgetProviderInfo appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
			ComponentName componentName = appWidgetInfo.provider;
			className = componentName.getClassName();  
				
			// Only a provider class whose name contains "WidgetBookMark" takes this branch; for
			// any other provider, such as WidgetStationStackView, the stored object is left as it
			// is.
			if (className.contains("WidgetBookMark")) {
				
				// Replaces any object stored for this id with a new BaseVo, which the colour read
				// further down then loads from.
				BaseVo vo = new BaseVo();
				SharedPrefUtil.writeObjectToFile(this, vo, "widget_pref_"+appWidgetId);
			
				RemoteViews views = new RemoteViews(getPackageName(), R.layout.activity_widget_bookmark);
	
			    views.setEmptyView(R.id.list, R.id.tvMessage);
	
			    Intent iBookMark = new Intent(this, WidgetBookMarkService.class);
			    
			    iBookMark.putExtra("appWidgetId", appWidgetId);
	
			    // Using the intent's own URI as its data makes intents for different widget ids
			    // unequal under Intent.filterEquals, so each widget gets its own adapter and
			    // PendingIntents instead of sharing one.
			    iBookMark.setData(Uri.parse(iBookMark.toUri(Intent.URI_INTENT_SCHEME)));
	
			    views.setRemoteAdapter(R.id.list, iBookMark);
			   
			    Intent listClick = new Intent(this, WidgetBookMark.class);
			    
			    listClick.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST5");
			    listClick.putExtra("appWidgetId", appWidgetId);
			    listClick.setData(Uri.parse(listClick.toUri(Intent.URI_INTENT_SCHEME)));
			    // All three broadcasts use appWidgetId as request code and differ by action and
			    // data; FLAG_UPDATE_CURRENT replaces the extras of a matching existing
			    // PendingIntent.
			    PendingIntent pending_list = PendingIntent.getBroadcast(this, appWidgetId, listClick,
			                                                            PendingIntent.FLAG_UPDATE_CURRENT);
			    // Each list row's fill-in intent is merged into this template when the row is
			    // tapped.
			    views.setPendingIntentTemplate(R.id.list, pending_list);
			    
			 // Calls the button ReRoad
				  Intent intentRefresh = new Intent(WidgetStationSettingColor.this, WidgetBookMark.class);
				  intentRefresh.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD5");
				  intentRefresh.putExtra("appWidgetId", appWidgetId);
				  intentRefresh.setData(Uri.parse(intentRefresh.toUri(Intent.URI_INTENT_SCHEME)));
				  PendingIntent pendingIntent = PendingIntent.getBroadcast(WidgetStationSettingColor.this, appWidgetId, intentRefresh,
				                                                           PendingIntent.FLAG_UPDATE_CURRENT);
				  views.setOnClickPendingIntent(R.id.ibReRoad, pendingIntent);
	
				  // Start Real App.
				  Intent intentStart = new Intent(WidgetStationSettingColor.this, WidgetBookMark.class);
				  intentStart.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START5");
				  intentStart.putExtra("appWidgetId", appWidgetId);
				  intentStart.setData(Uri.parse(intentStart.toUri(Intent.URI_INTENT_SCHEME)));
				  PendingIntent pendingStart = PendingIntent.getBroadcast(WidgetStationSettingColor.this, appWidgetId, intentStart,
				                                                          PendingIntent.FLAG_UPDATE_CURRENT);
				  views.setOnClickPendingIntent(R.id.tvStationTitle, pendingStart);
	
				  // Pushes the layout at once, before the colour screen is shown.
				  AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
	
				  Intent resultValue = new Intent();
	
				  resultValue.putExtra("appWidgetId", appWidgetId);
				  // A widget host keeps a newly placed widget only when its configuration activity
				  // returns RESULT_OK with the widget id; here that result is set only for the
				  // bookmark provider.
				  setResult(RESULT_OK, resultValue);
				
			}
		}
		
		LogUtil.i(TAG, "오후 12:49_44_onCreate=appWidgetId=" + appWidgetId + " " + className);

		// The widget's stored colours are the starting point, so a colour left untouched keeps its
		// saved value on Save.
		BaseVo savedVo = (BaseVo) SharedPrefUtil.readObjectFromFile(this, "widget_pref_"+appWidgetId);
		// HexColorValidator is checked first because Color.parseColor throws
		// IllegalArgumentException on a string it cannot parse; a stored colour that fails the
		// check leaves the field at its default.
		if(savedVo != null && CommonUtil.HexColorValidator(savedVo.getColorTitle())) {
			titleColor = Color.parseColor(savedVo.getColorTitle());
		}
		if(savedVo != null && CommonUtil.HexColorValidator(savedVo.getColorContent())) {
			contentColor = Color.parseColor(savedVo.getColorContent());
		}

		titleView = (TextView)findViewById(R.id.tvTitle);
		titleView.setOnClickListener(this);
		contentView = (TextView)findViewById(R.id.tvContent);
		contentView.setOnClickListener(this);
		
		// The previews start with the loaded or default colours, so the screen matches what Save
		// would write if nothing is changed.
		titleView.setBackgroundColor(titleColor);
		contentView.setBackgroundColor(contentColor);
		
		saveButton = (AppCompatButton)findViewById(R.id.btnSave);
		saveButton.setOnClickListener(this);
		
		initButton = (AppCompatButton)findViewById(R.id.btnInit);
		initButton.setOnClickListener(this);
		
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The static toast would otherwise keep this finished activity.
		mToast = null;
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	/**
	 * Reads the stored object again, replaces only its two colour strings, writes it back under
	 * the same key and closes, keeping every other field of the object. Both strings come from
	 * ColorOMaticUtil.getFormattedColorString with true, and updateAppWidget applies them only if
	 * they pass HexColorValidator. No widget redraw is requested here.
	 */
	public void saveWidgetColor() {
		
		BaseVo vo = (BaseVo) SharedPrefUtil.readObjectFromFile(this, "widget_pref_"+appWidgetId);
		vo.setColorTitle(ColorOMaticUtil.getFormattedColorString(titleColor, true));
		vo.setColorContent(ColorOMaticUtil.getFormattedColorString(contentColor, true));
		
		SharedPrefUtil.writeObjectToFile(this, vo, "widget_pref_"+appWidgetId);
		
		// finish comes before overridePendingTransition because the transition applies to the
		// activity change that finish starts.
		finish();
		
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}
}

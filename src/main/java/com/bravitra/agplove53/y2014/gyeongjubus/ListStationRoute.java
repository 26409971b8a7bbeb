/*
 * Runs a screen where the user finds a bus station by typing or from saved history, can narrow the
 * list by region, and then either returns the choice to the caller or uses it to configure a
 * home-screen widget. The search box drives two background loaders that share one station list:
 * empty text loads saved history, any other text runs a database search, and each new request
 * cancels the other so a stale load cannot overwrite a newer one. For the single-route widgets,
 * setResultRemoteView first stores the chosen station and starts a real-time fetch whose routes
 * fill a second list. A later call with a route writes the widget layout, saves the data under a
 * per-widget key and opens a color settings screen. The widget id read in onCreate decides both
 * the adapters' mode and which widget branch is built.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import header.sticky.decoration.StickyHeaderDecoration;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationListAdapter2;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationRouteAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationOne;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationSettingColor;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationStackView;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationStackViewService;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationThree;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationThreeService;
import com.bravitra.agplove53.y2014.gyeongjubus.widget.WidgetStationTwo;

import lib.async.task.BaseAsyncTask;

import java.util.ArrayList;

/**
 * [기능]
 * 1. Station, Route 관련 검색 관련 화면으로 연결해줌
 */
public class ListStationRoute extends AppCompatActivity implements View.OnClickListener {
	//유틸
	public static String TAG = ListStationRoute.class.getSimpleName();
	/**
	 * Static, and recreated with empty text in every onCreate, so it always refers to a toast
	 * built from the most recently created instance of this screen.
	 */
	public static Toast mToast = null;

	//레이아웃
	TextView stationMessage;
	/**
	 * Status line above the route list; only StationRealTask writes to it, through its progress
	 * codes and its cancel handler.
	 */
	TextView routeMessage;
	AppCompatImageButton backButton;
	AppCompatImageButton myAroundButton;
	EditText searchEdit;
	RelativeLayout titleLayout;
	TextView titleView;

	//리사이클러뷰 설정
	private RecyclerView stationRecycler;
	/**
	 * Shows the current view of stationList, which may be filtered by region; the unfiltered list
	 * stays in stationList so the filter can change without reloading.
	 */
	private StationListAdapter2 stationAdapter;
	private LinearLayoutManager stationLayoutManager;
	/**
	 * Sticky headers depend on the adapter's data, so the observer registered in onCreate calls
	 * invalidateHeaders after each full data change.
	 */
	StickyHeaderDecoration stationDecoration;
	/**
	 * Holds the live routes of the station picked for a single-route widget; it is emptied
	 * whenever the search text or the region filter changes.
	 */
	private RecyclerView routeRecycler;
	private StationRouteAdapter routeAdapter;
	private LinearLayoutManager routeLayoutManager;
	StickyHeaderDecoration routeDecoration;

	//부가
	FloatingActionButton regionFab;

	//어댑터용
	ArrayList<BaseVo> stationList = new ArrayList<>();

	//위젯 관련 설정값
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	/**
	 * Provider class name of the widget being configured; it stays empty when the screen opens
	 * without a widget id, so every contains check on it is then false.
	 */
	String widgetClassName = "";
	/**
	 * Mode handed to both adapters: 2 when opened normally and 3 when opened with a widget id;
	 * onCreate sets it before the adapters are built.
	 */
	int widgetType = 2;

	//쓰레드
	HistoryStationTask historyTask;
	/**
	 * At most one task of each kind is meant to run; each call method cancels the previous
	 * instance of its kind before starting a new one.
	 */
	SearchStationTask searchTask;
	/**
	 * onDestroy reads this task's progress dialog, so the field must point at the task whose
	 * dialog may be showing.
	 */
	StationRealTask stationRealTask;

	//광고
	private AdView adView;

	/**
	 * Shared index into R.array.regionarea and R.array.regionareaValues; it preselects the dialog
	 * choice and returns to 0 whenever a new list loads.
	 */
	int regionIndex = 0;
	/**
	 * Station the user chose; returnResult and the single-route widget branches attach the chosen
	 * route to it with setVoRoute before it is returned or saved.
	 */
	BaseVo selectedVo = new BaseVo();

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with the locale from CommonUtil.setAppLocaleOreo before any
		// resource is read, so every string lookup on this screen uses that locale.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	//--------------------------------------
	//# Thread 관련
	//--------------------------------------
	//최근/즐겨찾기
	public void callHistorySTask(boolean bHide) {
		// bHide is true only for the first load from onCreate; the text watcher passes false
		// because the user is still typing when the box becomes empty.
		if (bHide) {
			CommonUtil.hideKeyboard(ListStationRoute.this);
		}

		LogUtil.i(TAG, "오전 2:18_240_callSelectRouteHistoryThread=");

		//기존 스레드 취소
		if (historyTask != null) {
			historyTask.cancel(true);
			historyTask = null;
		}
		// A pending search is cancelled as well, because both tasks write stationList and the
		// station adapter and whichever finishes last would decide what is shown.
		if (searchTask != null) searchTask.cancel(true);

		//스레드 새로 생성 및 시작
		historyTask = new HistoryStationTask();
		// The shared pool from BaseAsyncTask runs the task; ordering between loads comes from the
		// cancels above, not from the executor.
		historyTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}

	//검색
	public void callSearchSTask(String sInput) {
		// sInput is the whole current text of the box, not the changed part; it arrives in
		// SearchStationTask as sSearch[0].
		LogUtil.i(TAG, "오전 3:00_284_callSearchRouteTask=" + sInput);

		//기존 스레드 취소
		if (searchTask != null) {
			searchTask.cancel(true);
			searchTask = null;
		}
		// The history load fills the same list, so a late one would replace the search results.
		if (historyTask != null) historyTask.cancel(true);

		//스레드 새로 생성 및 시작
		searchTask = new SearchStationTask();
		searchTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), sInput);
	}

	//검색된 정보의 실시간 정보 가져오기
	public void callStationRealTask(BaseVo vo) {
		LogUtil.i(TAG, "오전 3:00_284_callSearchRouteTask=" + vo);

		// The station is stored before the fetch starts, so a later setResultRemoteView call with
		// a route can read its region, name and getStationQr value.
		selectedVo = vo;
		//기존 스레드 취소
		if (stationRealTask != null) {
			stationRealTask.cancel(true);
			stationRealTask = null;
		}

		//스레드 새로 생성 및 시작
		stationRealTask = new StationRealTask();
		stationRealTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), vo);
	}

	/**
	 * AppConstants.B_AD_CHECK is a static flag cleared right after the first MobileAds.initialize
	 * call, so the SDK is initialized once per process while every screen still loads its own
	 * banner below.
	 */
	protected void initAds() {
		if (AppConstants.B_AD_CHECK) {
			// Initialize the Mobile Ads SDK.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			AppConstants.B_AD_CHECK = false;
		}

		// AdMob
		adView = (AdView) findViewById(R.id.ads);
		// The listener only logs the outcome; a failed request leaves the banner empty, and
		// nothing in this screen requests again.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Code to be executed when an ad request fails.
				int iErrCode = adError.getCode();
				switch (iErrCode) {
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + iErrCode + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + iErrCode + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + iErrCode + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
						break;
					case AdRequest.ERROR_CODE_NO_FILL:
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + iErrCode + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
						break;
					default:
						LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + iErrCode + " " + adError.getMessage());
						break;
				}
			}

			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
			}
		});
		//광고 요청
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Uses the same exit animation as the back button in onClick, so both ways of leaving look
		// the same.
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));

		// Ids not listed are ignored. btnBefore finishes without calling setResult, so a caller
		// waiting for a result receives RESULT_CANCELED, the Android default.
		switch (v.getId()) {
			case R.id.btnBefore:
				finish();
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;
			case R.id.fabRegionArea:
				setRegionArea();
				break;
			case R.id.btnMyAround:
				CommonUtil.showLocationAgree(this, 1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so it is already set when the window and its
		// views are created.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_station_route);

		//토스트 메세지 초기화
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		//위젯 데이터 가져오기
		if (getIntent().hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID)) {
			LogUtil.i(TAG, "오전 9:21_85_onCreate=");
			// A widget id in the intent makes this screen a widget configuration step: the
			// provider class name chosen here selects the branch in setResultRemoteView, and
			// widgetType 3 switches the adapters' mode.
			appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			widgetClassName = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId).provider.getClassName();
			widgetType = 3;
		} else {
			widgetType = 2;
		}
		LogUtil.i(TAG, "오후 1:12_166_onCreate=" + appWidgetId + " " + widgetClassName);

		//LLRoute
		if (widgetClassName.contains("WidgetStationThree") || widgetClassName.contains("WidgetStationStackView")) {
			findViewById(R.id.LLRoute).setVisibility(View.GONE);
		}

		//RecyclerView 관련
		stationRecycler = (RecyclerView) findViewById(R.id.rvBodyStationList);
		stationRecycler.setHasFixedSize(true); // Improve RecyclerView performance
		stationLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		stationRecycler.setLayoutManager(stationLayoutManager);
		// Both adapters start empty; data reaches them only through updateArrayList, called from
		// the tasks, the text watcher and the region dialog.
		stationAdapter = new StationListAdapter2(this, new ArrayList<>(), widgetType);
		stationAdapter.setHasStableIds(true);
		stationRecycler.setAdapter(stationAdapter);
		// stationDecoration is assigned a few lines below; this works only because onChanged is
		// never called before that assignment, since the adapter is filled later by the tasks.
		stationAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				stationDecoration.invalidateHeaders();
			}
		});
		//아이템 간 구분선 투입
		stationDecoration = new StickyHeaderDecoration(stationAdapter);
		stationRecycler.addItemDecoration(stationDecoration);
		DividerDecoration decoration = new DividerDecoration(
				ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration),
				RecyclerView.VERTICAL,
				2);
		stationRecycler.addItemDecoration(decoration);

		routeRecycler = (RecyclerView) findViewById(R.id.rvBodyRouteList);
		routeRecycler.setHasFixedSize(true); // Improve RecyclerView performance
		routeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		routeRecycler.setLayoutManager(routeLayoutManager);
		// The route adapter starts with an empty list and an empty BaseVo; StationRealTask later
		// replaces its list with the fetched routes.
		routeAdapter = new StationRouteAdapter(this, new ArrayList<>(), new BaseVo(), widgetType);
		routeAdapter.setHasStableIds(true);
		routeRecycler.setAdapter(routeAdapter);
		routeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				routeDecoration.invalidateHeaders();
			}
		});
		//아이템 간 구분선 투입
		decoration = new DividerDecoration(
				ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration),
				RecyclerView.VERTICAL,
				2);
		routeRecycler.addItemDecoration(decoration);
		routeDecoration = new StickyHeaderDecoration(routeAdapter);
		routeRecycler.addItemDecoration(routeDecoration);

		//LinearLayout 추가
		stationMessage = (TextView) findViewById(R.id.tvStationMessage);
		routeMessage = (TextView) findViewById(R.id.tvRouteMessage);

		backButton = (AppCompatImageButton) findViewById(R.id.btnBefore);
		myAroundButton = (AppCompatImageButton) findViewById(R.id.btnMyAround);
		backButton.setOnClickListener(this);
		myAroundButton.setOnClickListener(this);

		//EditText 추가
		searchEdit = (EditText) findViewById(R.id.edSearch);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// text가 바뀌기 전.
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count 이후 start를 기준으로 before 만큼 text가 변경되었다.
			}

			// Every edit, including clearing the box, first empties the route list, because those
			// routes belong to a station that may no longer be listed.
			@Override
			public void afterTextChanged(Editable s) {
				// text가 바뀌고 난 후.
				//요약정보 테이블 비움.
				routeAdapter.updateArrayList(new ArrayList<>());

				LogUtil.i(TAG, "2018-06-16_오후 6:37_211=" + s.toString());
				// Empty text goes back to history without hiding the keyboard. Any other text
				// starts a search on every keystroke, and each one cancels the search before it.
				if (TextUtils.isEmpty(s.toString())) {
					LogUtil.i(TAG, "2018-07-02_오전 9:53_64=값이 없으면 아답터 정보를 삭제시킨다.");
					callHistorySTask(false); //공백이면 기록으로...
				} else {
					callSearchSTask(s.toString()); //검색
				}
			}
		});
		// The search key re-runs the current query only when the box is not empty. Returning true
		// consumes every editor action, including actions other than search.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()) + " " + v.getText().toString());

				switch (actionId) {
					case EditorInfo.IME_ACTION_SEARCH:
						if (!TextUtils.isEmpty(v.getText().toString())) {
							//요약정보 테이블 비움.
							routeAdapter.updateArrayList(new ArrayList<>());
							callSearchSTask(v.getText().toString());
						}
						break;
					default:
						LogUtil.i(TAG, "오후 1:49_298_onEditorAction=");
						break;
				}
				return true;
			}
		});

		//최초에는 저장 정보를 뿌려준다.
		callHistorySTask(true);

		//title set
		titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);
		titleView = (TextView) findViewById(R.id.actvTitle);

		regionFab = (FloatingActionButton) findViewById(R.id.fabRegionArea);
		regionFab.setOnClickListener(this);
		///기본 Text setting
		setRegionButtonText(getString(R.string.msg_filter), true);

		// Any stored theme other than "white", which is also the default when nothing is stored,
		// colors the title bar with the theme's primary color, makes the title white and the
		// search text and hint gray.
		String sTheme = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
		if (!"white".equals(sTheme)) {
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
			searchEdit.setTextColor(ContextCompat.getColor(this, R.color.gray));
			searchEdit.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
		}

		initAds();
	}

	@Override
	protected void onDestroy() {
		// The tasks hold this screen; the progress dialog is closed while its window is still attached.
		if (historyTask != null) historyTask.cancel(true);
		if (searchTask != null) searchTask.cancel(true);
		if (stationRealTask != null) {
			if (stationRealTask.progressDialog != null) stationRealTask.progressDialog.dismiss();
			stationRealTask.cancel(true);
		}
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * The floating button displays an image rather than text, so sName is drawn as a white bitmap
	 * at size 30 and set as that image. bInit true also resets regionIndex to 0, which is how each
	 * new list load clears the previous filter choice.
	 */
	void setRegionButtonText(String sName, boolean bInit) {
		if (bInit) {
			regionIndex = 0;
		}

		Bitmap bitmap = CommonUtil.textAsBitmap(sName, 30f, Color.WHITE);
		regionFab.setImageBitmap(bitmap);
		regionFab.setScaleType(ImageView.ScaleType.CENTER);
		regionFab.setAdjustViewBounds(false);
		regionFab.show();
	}

	/**
	 * Returns the chosen station, with vo attached as its route, under the "VO" key. The cast
	 * requires BaseVo to implement Parcelable, or it throws ClassCastException.
	 */
	public void returnResult(BaseVo vo) {
		Intent intent = new Intent();
		selectedVo.setVoRoute(vo);
		intent.putExtra("VO", (Parcelable) selectedVo);
		setResult(RESULT_OK, intent);

		finish();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	/**
	 * Filters the already loaded stationList in memory without querying again. The chosen index is
	 * looked up in R.array.regionareaValues: an empty value restores the whole list, and any other
	 * value keeps only stations whose region equals it. The dialog cannot be dismissed by touching
	 * outside it, only by picking an entry or pressing cancel.
	 */
	public void setRegionArea() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.msg_area_select)
				.setCancelable(false)
				.setSingleChoiceItems(R.array.regionarea, regionIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							if (stationList == null) {
								dialog.dismiss();
							} else {
								regionIndex = which;

								stationMessage.setVisibility(View.VISIBLE);
								stationMessage.setText(getString(R.string.msg_dataing));

								// Example: choosing index 2 reads element 2 of regionareaValues;
								// if that element were "002", only stations whose getRegion()
								// returns "002" would stay in the list.
								String sValue = getResources().getStringArray(R.array.regionareaValues)[which];
								if (TextUtils.isEmpty(sValue)) {
									if (stationList.size() > 0) {
										stationMessage.setVisibility(View.GONE);
										stationMessage.setText("");
									} else {
										stationMessage.setVisibility(View.VISIBLE);
										stationMessage.setText(getString(R.string.msg_no_data));
									}
									// A copy goes to the adapter, so stationList itself is never
									// handed out and stays intact for the next filter choice.
									stationAdapter.updateArrayList(new ArrayList<>(stationList));
								} else {
									ArrayList<BaseVo> arrayVo = new ArrayList<>();
									for (BaseVo vo : stationList) {
										// Stations whose region is null never match a non-empty
										// filter value.
										if (vo.getRegion() != null && vo.getRegion().equals(sValue)) {
											arrayVo.add(vo);
										}
									}
									if (arrayVo.size() > 0) {
										stationMessage.setVisibility(View.GONE);
										stationMessage.setText("");
									} else {
										stationMessage.setVisibility(View.VISIBLE);
										stationMessage.setText(getString(R.string.msg_no_data));
									}
									stationAdapter.updateArrayList(arrayVo);
								}

								//요약정보 테이블 비움.
								routeAdapter.updateArrayList(new ArrayList<>());

								// The button label is the visible text of the chosen entry, read
								// from the dialog's own list adapter, so it matches the entry the
								// user tapped.
								String itemName = ((AlertDialog) dialog).getListView().getAdapter().getItem(which).toString();
								setRegionButtonText(itemName, false);

								// Scrolls back to the top because the filtered list can be shorter
								// than the previous scroll position.
								stationLayoutManager.scrollToPosition(0);

								//close dialog
								dialog.dismiss();
							}
						} catch (Exception e) {
							// Any exception while filtering is printed and the dialog closes; the
							// lists keep whatever state they had reached.
							e.printStackTrace();
							dialog.dismiss();
						}
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * With bType false, the single-route widgets only store the station, start the real-time fetch
	 * and return without touching the widget. With bType true for those widgets, or for any call
	 * on Three or StackView, it builds the RemoteViews and saves the data under "widget_pref_"
	 * plus the widget id. It then pushes the update, sets RESULT_OK and opens the color settings
	 * screen.
	 */
	public void setResultRemoteView(BaseVo _voIn, boolean bType) {
		RemoteViews remoteViews = null;
		if (widgetClassName.contains("WidgetStationOne")) {
			if (!bType) {
				//선택된 정류장을 저장하고 실시간 정보를 가져온다.
				selectedVo = _voIn;
				callStationRealTask(_voIn);
				return;
			}

			remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget_station_one);

			Intent intent = new Intent(this, WidgetStationOne.class);
			intent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD1");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// setData places the whole intent, extras included, in its data URI. Intents for
			// different widget ids and actions therefore never compare equal, and their
			// PendingIntents stay separate even though each uses appWidgetId as the request code.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.RLMain, pendingIntent);

			Intent intent2 = new Intent(this, WidgetStationOne.class);
			intent2.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM1");
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.ibAlarm, pendingIntent2);

			Intent intent3 = new Intent(this, WidgetStationOne.class);
			intent3.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START1");
			intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, appWidgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.tvStationName, pendingIntent3);

			// The labels join the parts with no separators. For example, station name A, region
			// name R and sQr 123 give "A[R123]"; an empty sQr or route type adds nothing.
			String sRegion = CommonUtil.getRegionName(selectedVo.getRegion());
			String sQr = (TextUtils.isEmpty(selectedVo.getStationQr())) ? "" : selectedVo.getStationQr();
			String sRouteType = (TextUtils.isEmpty(_voIn.getRouteType())) ? "" : CommonUtil.getRouteTypeName(_voIn.getRouteType());
			remoteViews.setTextViewText(R.id.tvStationName, selectedVo.getStationName() + "[" + sRegion + sQr + "]");
			remoteViews.setTextViewText(R.id.tvRouteNumber, _voIn.getRouteNumber() + " [" + sRegion + sRouteType + "]");
			remoteViews.setTextViewText(R.id.tvRouteTime, getString(R.string.msg_touch));
			remoteViews.setTextViewText(R.id.tvRoutePlace, "");

			// The route is attached after the labels are built, and the saved object is the
			// station carrying this route, written under this widget's key.
			selectedVo.setVoRoute(_voIn);

			SharedPrefUtil.writeObjectToFile(this, selectedVo, "widget_pref_" + appWidgetId);
		} else if (widgetClassName.contains("WidgetStationTwo")) {
			// Same two-step flow as the WidgetStationOne branch, with its own layout and actions
			// ending in 2.
			if (!bType) {
				//선택된 정류장을 저장하고 실시간 정보를 가져온다.
				selectedVo = _voIn;
				callStationRealTask(_voIn);
				return;
			}

			remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget_station_two);

			Intent intent = new Intent(this, WidgetStationTwo.class);
			intent.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD2");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(this, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.RLMain, pendingIntent);

			Intent intent2 = new Intent(this, WidgetStationTwo.class);
			intent2.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_ALARM2");
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.ibAlarm, pendingIntent2);

			Intent intent3 = new Intent(this, WidgetStationTwo.class);
			intent3.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START2");
			intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, appWidgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.tvStationName, pendingIntent3);

			String sRegion = CommonUtil.getRegionName(selectedVo.getRegion());
			String sQr = (TextUtils.isEmpty(selectedVo.getStationQr())) ? "" : selectedVo.getStationQr();
			String sRouteType = (TextUtils.isEmpty(_voIn.getRouteType())) ? "" : CommonUtil.getRouteTypeName(_voIn.getRouteType());
			remoteViews.setTextViewText(R.id.tvStationName, selectedVo.getStationName() + "[" + sRegion + sQr + "]");
			remoteViews.setTextViewText(R.id.tvRouteNumber, _voIn.getRouteNumber() + " [" + sRegion + sRouteType + "]");
			remoteViews.setTextViewText(R.id.tvRouteTime, getString(R.string.msg_touch));
			remoteViews.setTextViewText(R.id.tvRoutePlace, "");

			selectedVo.setVoRoute(_voIn);
			SharedPrefUtil.writeObjectToFile(this, selectedVo, "widget_pref_" + appWidgetId);
		} else if (widgetClassName.contains("WidgetStationThree")) {
			// The rows of the collection widget come from WidgetStationThreeService through
			// setRemoteAdapter, and tvMessage is shown while that list is empty.
			remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget_station_three);
			//Here we setup the a pendingIntent template. Individuals items of a collection cannot setup their own pendingIntents, instead, the collection as a whole can setup a pendingIntent template, and the individual items can set a fillInIntent to create unique before on an item to item basis.
			//데이터 셋팅
			remoteViews.setEmptyView(R.id.list, R.id.tvMessage);
			//서비스 - 어댑터
			Intent intentSvc = new Intent(this, WidgetStationThreeService.class);
			intentSvc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// The data URI gives each widget id its own service intent, so separate widget
			// instances do not share one remote adapter.
			intentSvc.setData(Uri.parse(intentSvc.toUri(Intent.URI_INTENT_SCHEME)));
			remoteViews.setRemoteAdapter(R.id.list, intentSvc);

			//Intent Temp
			Intent clickIntentTemplate = new Intent(this, WidgetStationThree.class);
			clickIntentTemplate.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST3");
			clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			clickIntentTemplate.setData(Uri.parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(this, appWidgetId, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setPendingIntentTemplate(R.id.list, clickPendingIntentTemplate);

			//재검색 버튼
			Intent intent2 = new Intent(this, WidgetStationThree.class);
			intent2.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD3");
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.ibReRoad, pendingIntent2);

			//타이틀
			Intent intent3 = new Intent(this, WidgetStationThree.class);
			intent3.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START3");
			intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, appWidgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.tvStationTitle, pendingIntent3);

			// Only the station is saved, with no route, which matches LLRoute being hidden for
			// this widget in onCreate.
			SharedPrefUtil.writeObjectToFile(this, _voIn, "widget_pref_" + appWidgetId);
		} else if (widgetClassName.contains("WidgetStationStackView")) {
			// Mirrors the WidgetStationThree branch, using the stack view layout,
			// WidgetStationStackViewService and actions ending in 4.
			remoteViews = new RemoteViews(getPackageName(), R.layout.activity_widget_station_stackview);
			//Here we setup the a pendingIntent template. Individuals items of a collection cannot setup their own pendingIntents, instead, the collection as a whole can setup a pendingIntent template, and the individual items can set a fillInIntent to create unique before on an item to item basis.
			//데이터 셋팅
			remoteViews.setEmptyView(R.id.list, R.id.tvMessage);
			//서비스 - 어댑터
			Intent intentSvc = new Intent(this, WidgetStationStackViewService.class);
			intentSvc.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intentSvc.setData(Uri.parse(intentSvc.toUri(Intent.URI_INTENT_SCHEME)));
			remoteViews.setRemoteAdapter(R.id.list, intentSvc);

			//Intent Temp
			Intent clickIntentTemplate = new Intent(this, WidgetStationStackView.class);
			clickIntentTemplate.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_LIST4");
			clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			clickIntentTemplate.setData(Uri.parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(this, appWidgetId, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT);

			remoteViews.setPendingIntentTemplate(R.id.list, clickPendingIntentTemplate);

			//재검색 버튼
			Intent intent2 = new Intent(this, WidgetStationStackView.class);
			intent2.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_RELOAD4");
			intent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent2.setData(Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this, appWidgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.ibReRoad, pendingIntent2);

			//타이틀
			Intent intent3 = new Intent(this, WidgetStationStackView.class);
			intent3.setAction("com.bravitra.agplove53.y2014.gyeongjubus.widget.ACTION_START4");
			intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			intent3.setData(Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME)));
			PendingIntent pendingIntent3 = PendingIntent.getBroadcast(this, appWidgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.tvStationTitle, pendingIntent3);

			SharedPrefUtil.writeObjectToFile(this, _voIn, "widget_pref_" + appWidgetId);
		}

		//update데이터 셋팅, 정보 보내기
		AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, remoteViews);

		//결과값 반환
		Intent resultValue = new Intent();
		// A RESULT_OK result carrying EXTRA_APPWIDGET_ID tells the launcher the configuration
		// finished, so the widget is kept.
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);

		//세팅으로 이동
		Intent intent9 = new Intent(this, WidgetStationSettingColor.class);
		intent9.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The color settings screen starts for the same widget id before this screen finishes, so
		// it becomes the next configuration step.
		startActivity(intent9);

		finish();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	//최근/즐겨찾기 관련 쓰레드
	private class HistoryStationTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
		/**
		 * On cancellation, code "2", the code that hides the loading text, is published.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			publishProgress(new String[]{"2", ""});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<BaseVo> doInBackground(String... sSearch) {
			//시작
			publishProgress(new String[]{"1", getString(R.string.msg_dataing)});

			// Reads saved station history from BookMarkDatabase off the main thread, passing 2 as
			// given.
			ArrayList<BaseVo> tempArray = BookMarkDatabase.getInstance(ListStationRoute.this).selectStationHistory(2);

			//종료 gone
			publishProgress(new String[]{"2", ""});

			// Code "2" is always published before this check, so an empty result first hides the
			// message and then shows it again with the no-data text.
			if (tempArray.size() == 0) {
				//데이터가 없습니다 표시
				publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
			}

			return tempArray;
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> _list) {
			super.onPostExecute(_list);

			// Each new list resets the filter button to its default label and regionIndex to 0,
			// because the old filter no longer applies.
			setRegionButtonText(getString(R.string.msg_filter), true);

			// stationList keeps its own copy, so region filtering later starts from the full
			// result while the adapter holds the shown one.
			stationList = new ArrayList<>(_list);
			stationAdapter.updateArrayList(_list);

			// A non-empty history scrolls to the first entry; an empty one moves focus to the
			// search box instead.
			if(_list.size() > 0) {
				stationLayoutManager.scrollToPosition(0);
			} else {
				searchEdit.requestFocus();
			}
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);

			// Progress that arrives after finish() is only logged, so no view is changed on a
			// screen that is closing.
			if (isFinishing()) {
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
			} else {
				// The codes match the arrays built in doInBackground: "1" shows the loading text, "2" hides the
				// message, and "3" shows the no-data or error text.
				switch (progress[0]) {
					case "1":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.VISIBLE);
						break;
					case "2":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.GONE);
						break;
					case "3":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	/**
	 * Follows the same message codes as HistoryStationTask, but takes its list from a database
	 * search on sSearch[0] and catches failures.
	 */
	private class SearchStationTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {
		@Override
		protected void onCancelled() {
			super.onCancelled();
			publishProgress(new String[]{"2", ""});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<BaseVo> doInBackground(String... sSearch) {
			//시작
			publishProgress(new String[]{"1", getString(R.string.msg_dataing)});

			ArrayList<BaseVo> tempArray = new ArrayList<>();
			// A failing query is only printed; the list stays empty, so the user sees the no-data
			// message rather than an error text.
			try {
				tempArray = BusInfoDatabase.getInstance(ListStationRoute.this).selectStationList(3, sSearch[0], "", "", "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			//종료 gone
			publishProgress(new String[]{"2", ""});

			if (tempArray.size() == 0) {
				//데이터가 없습니다 표시
				publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
			}

			return tempArray;
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> _list) {
			super.onPostExecute(_list);
			// Unlike the history load, a search result neither scrolls the list nor moves focus.
			setRegionButtonText(getString(R.string.msg_filter), true);

			stationList = new ArrayList<>(_list);
			stationAdapter.updateArrayList(_list);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);

			if (isFinishing()) {
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
			} else {
				switch (progress[0]) {
					case "1":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.VISIBLE);
						break;
					case "2":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.GONE);
						break;
					case "3":
						stationMessage.setText(progress[1]);
						stationMessage.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	//선택된 정류장의 실시간 정보 쓰레드
	private class StationRealTask extends BaseAsyncTask<BaseVo, String, ArrayList<BaseVo>> {
		/**
		 * Built on code "1" in onProgressUpdate and read by onDestroy, so it stays null until that
		 * first progress update has arrived.
		 */
		Dialog progressDialog;
		RelativeLayout progressLayout;
		ProgressBar progressBar;
		TextView titleText;
		TextView percentText;
		TextView currentText;
		TextView totalText;

		/**
		 * Clears the route status line and leaves it visible, then publishes code "2", the code
		 * that closes the progress dialog.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			LogUtil.i(TAG, "오전 9:47_531_onCancelled=");
			routeMessage.setText("");
			routeMessage.setVisibility(View.VISIBLE);

			publishProgress(new String[]{"2", ""});
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<BaseVo> doInBackground(BaseVo... svoIn) {
			//시작
			publishProgress(new String[]{"1", getString(R.string.msg_dataing)});

			ArrayList<BaseVo> tempArray;
			try {
				// The region code picks the API: "001", "002" and "003" each have their own class,
				// and any other code falls to GyeongjuBusApi. SeoulBusApi is given only
				// getStationQr, while the others use the station id and sub id. A null region
				// throws in the switch and is reported through the catch as a general error.
				String sRegion = svoIn[0].getRegion();

				switch (sRegion) {
					case "001":
						tempArray = SeoulBusApi.seoulStationRealCommon(ListStationRoute.this, svoIn[0].getStationQr());
						break;
					case "002":
						tempArray = GyeonggiBusApi.gyeonggiStationRealCommon(ListStationRoute.this, svoIn[0].getStationId(), svoIn[0].getStationIdSub());
						break;
					case "003":
						tempArray = IncheonBusApi.incheonStationRealCommon(ListStationRoute.this, svoIn[0].getStationId(), svoIn[0].getStationIdSub());
						break;
					default:
						tempArray = GyeongjuBusApi.gyeongjubusStationRealCommon(ListStationRoute.this, svoIn[0].getStationId(), svoIn[0].getStationIdSub(), svoIn[0].getStationQr());
						break;
				}

				//종료 gone
				publishProgress(new String[]{"2", ""});

				if (tempArray.size() == 0) {
					//데이터가 없습니다 표시
					publishProgress(new String[]{"3", getString(R.string.msg_no_data)});
				}
			} catch (Exception e) {
				// Code "2" is sent before "3" so the progress dialog is dismissed before the error
				// text is shown. The result falls back to an empty list, never null, so onPostExecute can pass
				// it to the adapter.
				publishProgress(new String[]{"2", ""});
				tempArray = new ArrayList<>();

				e.printStackTrace();
				String sMsg = getString(R.string.msg_data_try_again_later);
				// An ErrorException's message is turned into user text by ErrorMessages; any other
				// exception shows the generic try-again text.
				if (e instanceof ErrorException) {
					sMsg = ErrorMessages.getErrorMessage(e.getMessage());
				}
				//오류 메세지 표시
				publishProgress(new String[]{"3", sMsg});
			}

			return tempArray;
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> _list) {
			super.onPostExecute(_list);
			// A failed or empty fetch passes an empty list, which clears routes left from a
			// previously chosen station.
			routeAdapter.updateArrayList(_list);
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);

			if (ListStationRoute.this.isFinishing()) {
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
			} else {
				LogUtil.i(TAG, "오전 9:47_465_onProgressUpdate sIn[0]=" + progress[0]);

				// Code "1" shows the loading text and opens a non-cancelable dialog whose only
				// button cancels the task; code "2" hides the text and closes that dialog; code
				// "3" shows the no-data or error text.
				switch (progress[0]) {
					case "1":
						routeMessage.setText(progress[1]);
						routeMessage.setVisibility(View.VISIBLE);

						AlertDialog.Builder builder = new AlertDialog.Builder(ListStationRoute.this);
						View view = ListStationRoute.this.getLayoutInflater().inflate(R.layout.progressbar_style_horizontal, null);
						titleText = (TextView) view.findViewById(R.id.tvTitle);
						progressLayout = (RelativeLayout) view.findViewById(R.id.RLMain);
						progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
						percentText = (TextView) view.findViewById(R.id.tvPercent);
						currentText = (TextView) view.findViewById(R.id.tvCurrent);
						totalText = (TextView) view.findViewById(R.id.tvTotal);
						titleText.setText(getString(R.string.msg_searching));
						progressBar.setIndeterminate(true);
						//안보이게
						progressLayout.setVisibility(View.GONE);
						// API 21 and later tint the bar through tint lists. Older versions mutate
						// the drawable first so the red filter changes only this bar's drawable,
						// not one shared with other progress bars.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							progressBar.setProgressTintList(ColorStateList.valueOf(Color.RED));
							progressBar.setIndeterminateTintList(ColorStateList.valueOf(Color.RED));
						} else {
							Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
							progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
							progressBar.setProgressDrawable(progressDrawable);
							progressBar.setIndeterminateDrawable(progressDrawable);
						}

						builder.setView(view);
						builder.setCancelable(false);

						// The button cancels the running task and clears the field; an AlertDialog
						// button also closes the dialog itself after its listener runs.
						builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								if (stationRealTask != null) {
									stationRealTask.cancel(true);
									stationRealTask = null;
								}
							}
						});

						progressDialog = builder.create();
						progressDialog.show();
						break;
					case "2":
						routeMessage.setText(progress[1]);
						routeMessage.setVisibility(View.GONE);

						if (!ListStationRoute.this.isFinishing()) {
							// Dismisses only a dialog that exists and is still showing, so a "2"
							// that arrives with no open dialog just hides the text.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						break;
					case "3":
						// Shows the no-data or error text in the route status line, leaving the
						// route list itself to onPostExecute.
						routeMessage.setText(progress[1]);
						routeMessage.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}
}

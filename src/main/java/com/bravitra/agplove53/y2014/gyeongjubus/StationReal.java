/*
 * Shows live arrivals for every route at one station and keeps them current. A java.util.Timer
 * fires 100 ms after start and then every S_AUTO_RELOAD_TIME seconds. Each tick restarts
 * RouteListTask, which queries the region's bus API and replaces the adapter list, and CountTask,
 * which counts down to the next tick. onResume starts the cycle; onPause and onDestroy cancel
 * every task and the timer; swipe and both refresh buttons restart it. The cancel and start
 * methods synchronize on the activity, so the Timer thread and the UI thread never interleave
 * their updates to the task fields.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import header.sticky.decoration.StickyHeaderDecoration;
import lib.async.task.BaseAsyncTask;

/**
 * [기능]
 * 1. 한 정류소에 서는 모든 노선의 실시간 도착 정보 (자동 새로고침, 카운트다운)
 * 2. 정류소 즐겨찾기 추가/삭제, 정류소 위치(지도)
 * 탭은 StationRealOnlyMain, 길게 누르면 RouteRealMain (StationRouteAdapter 모드 1)
 */
public class StationReal extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	public static String TAG = StationReal.class.getSimpleName();
	/**
	 * One toast is reused through setText, so repeated favorite actions replace its text instead
	 * of queuing more toasts; onCreate builds it for the current activity.
	 */
	public static Toast mToast = null;

	/**
	 * The empty default lets the station-id check in onCreate close the screen when no "VO" extra
	 * was passed.
	 */
	BaseVo stationVo = new BaseVo();
	/**
	 * Route id of the widget's route when the station comes from a One/Two widget, else "".
	 */
	String selectRouteId = "";

	SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	private StationRouteAdapter routeAdapter;
	StickyHeaderDecoration stickyHeaderDecoration;

	TextView stationNameText;
	TextView stationInfoText;
	TextView messageText;
	TextView countText;
	ProgressBar loadingBar;
	ProgressBar countProgressBar;
	FloatingActionButton fabRefresh;

	AppCompatImageButton addFavoriteButton;
	AppCompatImageButton removeFavoriteButton;

	RelativeLayout titleLayout;
	TextView titleView;

	/**
	 * timer, timerTask and countTask are replaced together by timerStart and cleared together by
	 * cancelTimers; routeListTask, bookMarkTask and locationTask are cleared by cancelTasks.
	 */
	Timer timer;
	TimerTask timerTask;
	CountTask countTask;
	RouteListTask routeListTask;
	BookMarkCheckTask bookMarkTask;
	LocationTask locationTask;

	private AdView adView;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate so that the inflated layout uses it.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_real);

		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

		if (getIntent().hasExtra("VO")) {
			stationVo = getIntent().getParcelableExtra("VO");
			// One/Two widgets save the station with their route: that route is highlighted.
			if (!CommonUtil.objectisEmpty(stationVo.getVoRoute()) && !TextUtils.isEmpty(stationVo.getVoRoute().getRouteId())) {
				selectRouteId = stationVo.getVoRoute().getRouteId();
			}
		}

		// Every API and database lookup here needs the station id, so without one the screen
		// closes and the return skips the rest of setup.
		if (TextUtils.isEmpty(stationVo.getStationId())) {
			LogUtil.i(TAG, "오전 9:02_132_onCreate=_vo 값이 없다. 화면 닫음");
			CommonUtil.showToast(this, getString(R.string.msg_unknown_error));
			finish();
			return;
		}

		refreshLayout = findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_green_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_blue_dark,
				android.R.color.holo_red_dark);
		refreshLayout.setOnRefreshListener(this);

		recyclerView = findViewById(R.id.rvBodyList);
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// The list starts empty and is first filled by the timer's first tick; 1 is the adapter
		// mode for this screen.
		routeAdapter = new StationRouteAdapter(this, new ArrayList<>(), stationVo, 1);
		routeAdapter.setHasStableIds(true);
		recyclerView.setAdapter(routeAdapter);
		// Each full data change rebuilds the cached sticky headers so they match the new rows.
		// stickyHeaderDecoration is assigned a few lines below, and the first onChanged comes only
		// from a later list update.
		routeAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				stickyHeaderDecoration.invalidateHeaders();
			}
		});
		recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL, 2));
		stickyHeaderDecoration = new StickyHeaderDecoration(routeAdapter);
		recyclerView.addItemDecoration(stickyHeaderDecoration);

		stationNameText = findViewById(R.id.tvStationName);
		stationInfoText = findViewById(R.id.tvStationInfo);
		messageText = findViewById(R.id.tvMessage);
		countText = findViewById(R.id.tvCount);
		loadingBar = findViewById(R.id.pbLoading);
		countProgressBar = findViewById(R.id.pdCount);

		fabRefresh = findViewById(R.id.fabRefresh);
		fabRefresh.setOnClickListener(this);
		findViewById(R.id.btnBefore).setOnClickListener(this);
		findViewById(R.id.btnPlace).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setOnClickListener(this);
		addFavoriteButton = findViewById(R.id.btnAddFavorite);
		addFavoriteButton.setOnClickListener(this);
		removeFavoriteButton = findViewById(R.id.btnRemoveFavorite);
		removeFavoriteButton.setOnClickListener(this);

		// 헤더: 정류소명, [ 지역 QR ] 동 / 유형
		stationNameText.setText(stationVo.getStationName());
		String stationArea = TextUtils.isEmpty(stationVo.getStationArea()) ? "" : " " + stationVo.getStationArea();
		String stationTypeName = TextUtils.isEmpty(stationVo.getStationType()) ? "" : " / " + CommonUtil.getStationTypeName(stationVo.getStationType());
		// Produces, for example, "[ <region>12345 ] <area> / <type>"; an empty area or type drops
		// its part together with its separator.
		stationInfoText.setText("[ " + CommonUtil.getRegionName(stationVo.getRegion()) + stationVo.getStationQr() + " ]" + stationArea + stationTypeName);

		titleLayout = findViewById(R.id.RLTitle);
		titleView = findViewById(R.id.actvTitle);
		// Any theme other than "white" gets a primary-coloured title bar with white text; a
		// missing preference counts as "white".
		if (!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME", "white"))) {
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
		}

		// The bookmark lookup runs once at creation; after that the buttons change only through
		// the add and remove dialogs.
		callBookMarkCheckTask();

		initAds();
	}

	/**
	 * StationRouteAdapter (mode 1) paints the row of this route id as selected.
	 */
	public String getSelectedId() {
		return selectRouteId;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
		// 기존 타이머를 멈추고 새로 시작 (첫 조회 포함)
		cancelTimers();
		timerStart();
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
		// Polling and in-flight queries stop while the screen is hidden; onResume starts them
		// again, so every return to the screen triggers a fresh fetch after 100 ms.
		cancelTasks();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Cancels again on destroy; fields that are already null are skipped.
		cancelTasks();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	@Override
	public void onRefresh() {
		// A swipe restarts the whole timer rather than adding one query, so the fetch runs after
		// 100 ms and the countdown starts over.
		timerStart();
	}

	/**
	 * Holds the same monitor as timerStart and the tick's synchronized block, so a tick cannot
	 * start tasks in the middle of these cancels.
	 */
	synchronized void cancelTasks() {
		if (bookMarkTask != null) {
			bookMarkTask.cancel(true);
			bookMarkTask = null;
		}
		if (routeListTask != null) {
			routeListTask.cancel(true);
			routeListTask = null;
		}
		if (locationTask != null) {
			locationTask.cancel(true);
			locationTask = null;
		}
		cancelTimers();
	}

	/**
	 * Timer.cancel stops future ticks and lets the timer thread end, and purge drops cancelled
	 * tasks from its queue. countTask is cancelled here too because every tick starts a new
	 * countdown.
	 */
	synchronized void cancelTimers() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (countTask != null) {
			countTask.cancel(true);
			countTask = null;
		}
	}

	public synchronized void timerStart() {
		// The old Timer goes with its task, so a manual refresh leaves no idle timer thread.
		cancelTimers();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// A tick that meets cancelTimers waits for it and then starts nothing.
				synchronized (StationReal.this) {
					if (timerTask != this) return;
					// Both tasks restart on every tick: a query still running is replaced, and the
					// countdown resets to the full period.
					callRouteListTask();
					callCountTask();
				}
			}
		};
		// 0.1초 후 시작, 설정된 새로고침 주기(초)마다 반복
		int reloadTime = Integer.parseInt(new SharedPrefUtil(this).getString("S_AUTO_RELOAD_TIME", "60"));
		timer = new Timer();
		// The period is reloadTime seconds in milliseconds; for example, "30" gives 30000. A
		// non-numeric preference throws NumberFormatException above, and a period of 0 is rejected
		// by Timer.schedule.
		timer.schedule(timerTask, 100, reloadTime * 1000);
	}

	void callRouteListTask() {
		// A query still running is cancelled so only the latest result reaches the adapter.
		if (routeListTask != null) {
			routeListTask.cancel(true);
			routeListTask = null;
		}
		routeListTask = new RouteListTask();
		routeListTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}

	public void callCountTask() {
		if (countTask != null) {
			countTask.cancel(true);
			countTask = null;
		}
		countTask = new CountTask();
		countTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}

	void callBookMarkCheckTask() {
		if (bookMarkTask != null) {
			bookMarkTask.cancel(true);
			bookMarkTask = null;
		}
		bookMarkTask = new BookMarkCheckTask();
		bookMarkTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
	}

	public void callLocationTask(int type) {
		if (locationTask != null) {
			locationTask.cancel(true);
			locationTask = null;
		}
		locationTask = new LocationTask();
		// type travels as the task parameter; only 1 opens the map, and any other value just
		// checks whether a position exists.
		locationTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), type);
	}

	// 정류소의 노선별 도착 정보
	private class RouteListTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

		@Override
		protected ArrayList<BaseVo> doInBackground(String... sInput) {
			publishProgress("1");
			ArrayList<BaseVo> list;
			try {
				// Same region switch as ListStationRoute: any other code goes to the Gyeongju API.
				switch (stationVo.getRegion()) {
					case "001":
						// Seoul's call takes only the station QR, Gyeonggi and Incheon take id and
						// sub-id, and the Gyeongju call takes all three.
						list = SeoulBusApi.seoulStationRealCommon(StationReal.this, stationVo.getStationQr());
						break;
					case "002":
						list = GyeonggiBusApi.gyeonggiStationRealCommon(StationReal.this, stationVo.getStationId(), stationVo.getStationIdSub());
						break;
					case "003":
						list = IncheonBusApi.incheonStationRealCommon(StationReal.this, stationVo.getStationId(), stationVo.getStationIdSub());
						break;
					default:
						list = GyeongjuBusApi.gyeongjubusStationRealCommon(StationReal.this, stationVo.getStationId(), stationVo.getStationIdSub(), stationVo.getStationQr());
						break;
				}
				publishProgress("2");

				// An empty list is still returned and clears the previous rows; the message
				// explains that no route is arriving.
				if (list.size() == 0) {
					publishProgress("3", getString(R.string.msg_station_route_no_arrval));
				}
			} catch (Exception e) {
				// On failure the spinner is stopped first and an empty list replaces the old rows.
				// An ErrorException message goes through ErrorMessages; any other exception shows
				// the generic delayed text.
				publishProgress("2");
				list = new ArrayList<>();
				e.printStackTrace();

				String msg = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);
				if (e instanceof ErrorException) {
					msg = ErrorMessages.getErrorMessage(e.getMessage());
				}
				publishProgress("3", msg);
			}
			return list;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Progress that arrives after the screen has started closing is dropped.
			if (isFinishing()) {
				LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
				return;
			}
			// 1 조회중, 2 조회 끝, 3 메세지
			switch (progress[0]) {
				case "1":
					messageText.setText(R.string.msg_dataing);
					messageText.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.VISIBLE);
					// The swipe spinner also follows loads started by the timer and the buttons,
					// not only by a swipe.
					refreshLayout.setRefreshing(true);
					break;
				case "2":
					messageText.setText("");
					messageText.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);
					refreshLayout.setRefreshing(false);
					break;
				case "3":
					messageText.setText(progress[1]);
					messageText.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> list) {
			super.onPostExecute(list);
			if (isFinishing()) {
				LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
				return;
			}
			routeAdapter.updateArrayList(list);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled query still clears the loading bar and the swipe spinner.
			publishProgress("2");
			LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeListTask onCancelled");
		}
	}

	// 카운트다운
	private class CountTask extends BaseAsyncTask<Integer, Integer, Boolean> {
		/**
		 * The default 60 is replaced in onPreExecute before the background loop starts.
		 */
		int reloadTime = 60;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Read on the UI thread for every new countdown; "60" applies when the setting is
			// missing.
			reloadTime = Integer.parseInt(new SharedPrefUtil(StationReal.this).getString("S_AUTO_RELOAD_TIME", "60"));
		}

		@Override
		protected Boolean doInBackground(Integer... integers) {
			// Publishes 0 to reloadTime-1, one value per second, and checks for cancellation
			// before each, so a restart stops the old countdown within about a second.
			for (int i = 0; i < reloadTime; i++) {
				if (isCancelled()) {
					return false;
				}
				publishProgress(i);
				SystemClock.sleep(1000);
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (isFinishing()) {
				return;
			}
			// The bar runs from 0 to 100 across the period while the text counts down from
			// reloadTime to 1. For example, with 60 and i = 30, 3000 / 59 gives 50 percent and the
			// text shows 30.
			countProgressBar.setProgress(values[0] * 100 / (reloadTime - 1));
			// 남은 초
			countText.setText(String.valueOf(reloadTime - values[0]));
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			LogUtil.i(TAG, "2018-07-06_오전 7:37_422=카운터 캔슬됨 callCountTask onCancelled");
		}
	}

	// 즐겨찾기에 저장되었는지 체크
	private class BookMarkCheckTask extends BaseAsyncTask<String, String, Boolean> {
		@Override
		protected Boolean doInBackground(String... sInput) {
			// The key is stationId + stationIdSub, built the same way by the insert and the delete.
			return BookMarkDatabase.getInstance(StationReal.this).selectBookMarkKey(stationVo.getRegion(), "stationId", stationVo.getStationId() + stationVo.getStationIdSub());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			showFavoriteButton(result);
		}
	}

	/**
	 * Shows exactly one of the two favorite buttons: remove when saved, add otherwise.
	 */
	void showFavoriteButton(boolean saved) {
		removeFavoriteButton.setVisibility(saved ? View.VISIBLE : View.GONE);
		addFavoriteButton.setVisibility(saved ? View.GONE : View.VISIBLE);
	}

	// 정류소 위치 (type 1: 지도 열기)
	private class LocationTask extends BaseAsyncTask<Integer, String, ArrayList<BaseVo>> {
		int type = 0;

		@Override
		protected ArrayList<BaseVo> doInBackground(Integer... sIn) {
			type = sIn[0];
			// Looks the station up in BusInfoDatabase by region, id and sub-id; runs off the UI
			// thread.
			return BusInfoDatabase.getInstance(StationReal.this).selectStationList(7, "", stationVo.getRegion(), stationVo.getStationId(), stationVo.getStationIdSub());
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> list) {
			super.onPostExecute(list);
			// A missing row or a zero coordinate counts as no position.
			if (list.size() == 0 || list.get(0).getLatX() == 0 || list.get(0).getLongY() == 0) {
				CommonUtil.showSnackbar(StationReal.this, getString(R.string.msg_station_no_info), true, 2);
				return;
			}
			// Only the first row is used. Its route is set to an empty BaseVo, and the map opens
			// with CALL_TYPE "STATION" on the station alone.
			if (type == 1) {
				BaseVo vo = list.get(0);
				vo.setVoRoute(new BaseVo());
				Intent intent = new Intent(StationReal.this, GoogleMapView.class);
				intent.putExtra("CALL_TYPE", "STATION");
				intent.putExtra("VO", (Parcelable) vo);
				startActivity(intent);
				overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
			}
		}
	}

	@Override
	public void onClick(View v) {
		LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));

		switch (v.getId()) {
			case R.id.btnBefore: {
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity, closing the
				// screens above it, instead of stacking a new instance.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;
			}
			case R.id.btnPlace:
				callLocationTask(1);
				break;
			case R.id.btnRefresh:
			// Both refresh controls restart the timer, just as a swipe does.
			case R.id.fabRefresh:
				timerStart();
				break;
			case R.id.btnAddFavorite:
				showAddFavoriteDialog();
				break;
			case R.id.btnRemoveFavorite:
				showRemoveFavoriteDialog();
				break;
		}
	}

	void showAddFavoriteDialog() {
		String stationArea = TextUtils.isEmpty(stationVo.getStationArea()) ? "" : " / " + stationVo.getStationArea();
		String stationTypeName = TextUtils.isEmpty(stationVo.getStationType()) ? "" : " / " + CommonUtil.getStationTypeName(stationVo.getStationType());
		// "[<지역><QR>] <정류소명> / <동> / <유형>", empty parts dropped
		String sDefaultLabel = "[" + CommonUtil.getRegionName(stationVo.getRegion()) + stationVo.getStationQr() + "] " + stationVo.getStationName() + stationArea + stationTypeName;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_bookmark_insert));
		final EditText input = new EditText(this);
		input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		// The default label is both the editable text and the hint.
		input.setText(sDefaultLabel);
		input.setHint(sDefaultLabel);
		input.setTextColor(ContextCompat.getColor(this, R.color.pink));
		input.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
		builder.setView(input);
		builder.setPositiveButton(getString(R.string.msg_insert), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String bookMarkName = input.getText().toString();
				// A field left empty falls back to the hint, which is the default label, so a
				// bookmark never gets an empty name.
				if (TextUtils.isEmpty(bookMarkName)) {
					bookMarkName = input.getHint().toString();
				}
				// The bookmark stores the station alone: a copy with an empty route, so the widget's
				// route stays highlighted on this screen.
				BaseVo saveVo = stationVo.clone();
				saveVo.setVoRoute(new BaseVo());
				BookMarkDatabase.getInstance(StationReal.this).insertBookMark("stationId", stationVo.getStationId() + stationVo.getStationIdSub(), bookMarkName, saveVo, false);

				mToast.setText(R.string.msg_bookmark_insert_ok);
				mToast.show();
				showFavoriteButton(true);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		// Clearing these flags lets the EditText inside the dialog take focus and receive the soft
		// keyboard; STATE_VISIBLE opens the keyboard when the dialog appears.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
		// The message view exists only after show(), so its text size is changed afterwards.
		TextView message = dialog.findViewById(android.R.id.message);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}

	void showRemoveFavoriteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_bookmark_remove));
		builder.setPositiveButton(getString(R.string.msg_remove), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				boolean removed = BookMarkDatabase.getInstance(StationReal.this).deleteBookMarkKey(stationVo.getRegion(), "stationId", stationVo.getStationId() + stationVo.getStationIdSub());
				// A failed delete keeps the bookmark, so the remove button stays.
				mToast.setText(removed ? R.string.msg_bookmark_remove_ok : R.string.msg_error);
				mToast.show();
				showFavoriteButton(!removed);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		TextView message = dialog.findViewById(android.R.id.message);
		message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	}

	protected void initAds() {
		// MobileAds.initialize runs only while AppConstants.B_AD_CHECK is true, and the flag is
		// then set to false, so later calls skip initialization.
		if (AppConstants.B_AD_CHECK) {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			AppConstants.B_AD_CHECK = false;
		}
		adView = findViewById(R.id.ads);
		// The listener only logs the load result, with the error code and message on failure.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + adError.getCode() + " " + adError.getMessage());
			}

			@Override
			public void onAdLoaded() {
				LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}
}

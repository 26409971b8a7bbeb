/*
 * Lists the stations near the device's position, nearest first. onCreate sets up the list and
 * title, then calls checkPermission. Once a location permission is held, requestLocation either
 * uses the newest last-known fix from an enabled provider or waits for a single live fix. Both
 * paths end in callAroundTask, which replaces any running AroundTask. The task queries
 * BusInfoDatabase with the latitude and longitude, reports progress with the same "1", "2" and "3"
 * codes, and gives the rows to StationListAdapter. The refresh button repeats the whole permission
 * and location sequence.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.StationListAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.DividerDecoration;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.util.ArrayList;
import java.util.List;

import lib.async.task.BaseAsyncTask;

/**
 * [기능]
 * 1. 현재 위치 주변(설정 RADIUS m)의 정류소를 가까운 순으로 보여줌
 * 탭은 StationReal/MetroStationReal, 지도 버튼과 길게 누르기는 GoogleMapView (StationListAdapter)
 */
public class MyAround extends AppCompatActivity implements View.OnClickListener {

	public static String TAG = MyAround.class.getSimpleName();

	private StationListAdapter stationAdapter;
	TextView messageText;
	ProgressBar loadingBar;
	RelativeLayout titleLayout;
	TextView titleView;

	/**
	 * Obtained in onCreate before checkPermission, because requestLocation and the listener both
	 * use it.
	 */
	LocationManager locationManager;
	/**
	 * Only the newest lookup is kept here; callAroundTask and onDestroy cancel the older one.
	 */
	AroundTask aroundTask;
	private AdView adView;

	/**
	 * Takes the first fix after a request, then stops listening.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(@NonNull Location location) {
			// Unregisters before querying, so later fixes from the same request cannot start more
			// lookups.
			locationManager.removeUpdates(this);
			callAroundTask(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(@NonNull String provider) {
		}

		@Override
		public void onProviderDisabled(@NonNull String provider) {
		}
	};

	@Override
	protected void attachBaseContext(Context newBase) {
		// Applies the app's locale to the base context, so the strings here resolve in that
		// language.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate for the inflated views to use it.
		CommonUtil.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_around);

		RecyclerView recyclerView = findViewById(R.id.rvBodyList);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		stationAdapter = new StationListAdapter(this, new ArrayList<BaseVo>());
		stationAdapter.setHasStableIds(true);
		recyclerView.setAdapter(stationAdapter);
		recyclerView.addItemDecoration(new DividerDecoration(ContextCompat.getDrawable(this, R.drawable.recyclerview_divider_item_decoration), RecyclerView.VERTICAL, 2));

		messageText = findViewById(R.id.tvMessage);
		loadingBar = findViewById(R.id.pbLoading);
		findViewById(R.id.btnBefore).setOnClickListener(this);
		findViewById(R.id.btnRefresh).setOnClickListener(this);

		titleLayout = findViewById(R.id.RLTitle);
		titleView = findViewById(R.id.actvTitle);
		// Only non-white themes recolour the title bar; "white" is also the default when nothing
		// is stored.
		if (!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME", "white"))) {
			titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
			titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
		}

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Completes at once when a permission is already granted; otherwise it continues after the
		// permission dialog answers.
		checkPermission();

		initAds();
	}

	/**
	 * Asks for location permission the way PermissionNotice does, then looks up the position.
	 */
	void checkPermission() {
		// Either fine or coarse location is enough to skip the dialog.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			requestLocation();
			return;
		}
		// On denial, the list stays empty and the location-services notice is shown in the message
		// view.
		TedPermission.create()
				.setRationaleMessage(String.format(getString(R.string.text_permission), getString(R.string.text_permission_use), getString(R.string.text_permission_info)))
				.setDeniedMessage(getString(R.string.text_permission_notice_deny) + "\n\n" + getString(R.string.text_permission_notice_bottom))
				.setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
				.setPermissionListener(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						requestLocation();
					}

					@Override
					public void onPermissionDenied(List<String> permissions) {
						showMessage(getString(R.string.msg_location_services));
					}
				})
				.check();
	}

	/**
	 * The newest last known fix of an enabled provider is searched at once; without one, the next
	 * fix is awaited.
	 */
	@SuppressWarnings("MissingPermission")
	void requestLocation() {
		Location bestLocation = null;
		String provider = null;
		// Network is checked first, then GPS. provider ends up as the last enabled one in that
		// order, so live updates use GPS whenever GPS is enabled.
		for (String name : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
			if (!locationManager.isProviderEnabled(name)) {
				continue;
			}
			provider = name;
			Location location = locationManager.getLastKnownLocation(name);
			// Keeps the fix with the newest timestamp. For example, a network fix timed 1000 and a
			// GPS fix timed 2000 leave the GPS fix as bestLocation.
			if (location != null && (bestLocation == null || location.getTime() > bestLocation.getTime())) {
				bestLocation = location;
			}
		}

		// No enabled provider means nothing can be asked for, so only the GPS-off notice is shown.
		if (provider == null) {
			showMessage(getString(R.string.msg_gps_off));
			return;
		}
		if (bestLocation != null) {
			callAroundTask(bestLocation);
			return;
		}
		// Shows the loading state while waiting, because the first live fix may take a while.
		messageText.setText(R.string.msg_dataing);
		messageText.setVisibility(View.VISIBLE);
		loadingBar.setVisibility(View.VISIBLE);
		// Asks for updates every 1000 ms with no minimum distance, delivered on the main looper.
		// The listener removes itself after the first fix.
		locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
	}

	void showMessage(String message) {
		// Hides the progress bar so the message replaces the loading state.
		loadingBar.setVisibility(View.GONE);
		messageText.setText(message);
		messageText.setVisibility(View.VISIBLE);
	}

	void callAroundTask(Location location) {
		LogUtil.i(TAG, "오후 2:10_160_callAroundTask=" + location.getLatitude() + " " + location.getLongitude());
		// Cancels the earlier lookup, so a refresh during a query keeps only the newest task
		// referenced.
		if (aroundTask != null) {
			aroundTask.cancel(true);
			aroundTask = null;
		}
		aroundTask = new AroundTask();
		// The latitude and longitude travel as varargs and are read back as position[0] and
		// position[1].
		aroundTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), location.getLatitude(), location.getLongitude());
	}

	// 주변 정류소 조회 (반경은 설정 RADIUS)
	private class AroundTask extends BaseAsyncTask<Double, String, ArrayList<BaseVo>> {

		@Override
		protected ArrayList<BaseVo> doInBackground(Double... position) {
			publishProgress("1");
			ArrayList<BaseVo> list = BusInfoDatabase.getInstance(MyAround.this).selectMyAround(position[0], position[1]);
			publishProgress("2");
			// An empty result first hides the loading state, then shows the no-data text.
			if (list.size() == 0) {
				publishProgress("3", getString(R.string.msg_no_data));
			}
			return list;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			super.onProgressUpdate(progress);
			// Progress updates are dropped once the activity is finishing.
			if (isFinishing()) {
				return;
			}
			switch (progress[0]) {
				case "1":
					messageText.setText(R.string.msg_dataing);
					messageText.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.VISIBLE);
					break;
				case "2":
					messageText.setText("");
					messageText.setVisibility(View.GONE);
					loadingBar.setVisibility(View.GONE);
					break;
				case "3":
					// "3" goes through showMessage, which also makes sure the progress bar is
					// hidden.
					showMessage(progress[1]);
					break;
			}
		}

		@Override
		protected void onPostExecute(ArrayList<BaseVo> list) {
			super.onPostExecute(list);
			// Rows are applied only while the activity is still live.
			if (!isFinishing()) {
				stationAdapter.updateArrayList(list);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBefore:
				// Finishes this screen and returns to the previous one with the slide-out
				// animation.
				finish();
				overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
				break;
			case R.id.btnRefresh:
				// Rerunning the check picks up a newly granted permission or provider and rereads
				// the last-known fixes.
				checkPermission();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// Location updates and the lookup keep running while paused; only onDestroy stops them.
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		// Stops a pending single-fix request if no fix arrived before the screen closed.
		locationManager.removeUpdates(locationListener);
		if (aroundTask != null) {
			aroundTask.cancel(true);
			aroundTask = null;
		}
	}

	protected void initAds() {
		// Shares the static flag with MetroTimeTable, so SDK initialisation happens once per
		// process.
		if (AppConstants.B_AD_CHECK) {
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
			AppConstants.B_AD_CHECK = false;
		}
		adView = findViewById(R.id.ads);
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

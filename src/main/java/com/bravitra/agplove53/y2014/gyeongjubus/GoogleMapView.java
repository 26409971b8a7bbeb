/*
 * Shows a bus route's stations and running buses, or one station, as markers on a Google map.
 * onCreate checks CALL_TYPE and VO and attaches a SupportMapFragment only when Play services are
 * present. For a route it also starts MapViewTask, which picks a region API in the background and
 * passes the resulting list to setStationMarkers. setStationMarkers rebuilds the stationMarkers,
 * busMarkers and selectedMarker state, and drawMarkers paints that state only once onMapReady has
 * stored the GoogleMap. Whichever of the map callback and the task finishes last therefore does
 * the visible drawing. Refresh cancels any running task before starting a new one, and onDestroy
 * cancels it.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeonggiBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.GyeongjuBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.IncheonBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.MetroBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.api.SeoulBusApi;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorMessages;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.MarkerItem;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import lib.async.task.BaseAsyncTask;

/**
 * 지도 보기. CALL_TYPE "ROUTE": 노선의 정류장과 운행중인 버스, 들어온 정류장(voStation) 표시.
 * "STATION": 정류장 하나. The markers are built as MarkerItem lists first; the map draws them
 * once Google Play services hands over a GoogleMap.
 */
public class GoogleMapView extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback {
    public static String TAG = GoogleMapView.class.getSimpleName();

    /**
     * Stays empty when the intent has no CALL_TYPE, and any value other than "ROUTE" or "STATION"
     * closes the screen in onCreate.
     */
    String callType = "";
    /**
     * Replaced by the intent's VO parcel when present; the default empty BaseVo has no route id,
     * so a ROUTE call without VO fails the check in onCreate.
     */
    BaseVo vo = new BaseVo();
    // 선택 표시할 정류장
    BaseVo stationVo = new BaseVo();

    /**
     * Both lists are rebuilt together by setStationMarkers and only read by drawMarkers, so they
     * carry the task result until the map is ready.
     */
    public ArrayList<MarkerItem> stationMarkers = new ArrayList<>();
    public ArrayList<MarkerItem> busMarkers = new ArrayList<>();
    /**
     * Drawn red on top and used as the camera centre; stays null when no station matches
     * stationVo.
     */
    public MarkerItem selectedMarker = null;

    /**
     * Null until onMapReady, and never set when Play services are missing; drawMarkers returns
     * early while it is null.
     */
    GoogleMap googleMap;
    TextView messageView;
    ProgressBar pbLoading;

    /**
     * The single in-flight route lookup; restartMapTask and onDestroy cancel it through
     * cancelMapTask.
     */
    MapViewTask mapTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before the activity attaches, so
        // getString and the layout use that language.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_view);

        if (getIntent().hasExtra("CALL_TYPE")) {
            callType = getIntent().getStringExtra("CALL_TYPE");
        }
        if (getIntent().hasExtra("VO")) {
            vo = getIntent().getParcelableExtra("VO");
        }
        boolean bRoute = "ROUTE".equals(callType);
        // Closes on a ROUTE call with no route id, or on any call type that is neither ROUTE nor
        // STATION; a STATION call is not checked for coordinates here.
        if ((bRoute && TextUtils.isEmpty(vo.getRouteId())) || (!bRoute && !"STATION".equals(callType))) {
            LogUtil.i(TAG, "onCreate=_vo 값이 없다. 화면 닫음");
            CommonUtil.showToast(this, getString(R.string.msg_unknown_error));
            finish();
            return;
        }

        RelativeLayout titleLayout = findViewById(R.id.RLTitle);
        TextView titleView = findViewById(R.id.actvTitle);
        if (!"white".equals(new SharedPrefUtil(this).getString("S_APP_THEME", "white"))) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
        findViewById(R.id.btnBefore).setOnClickListener(this);
        View btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        messageView = findViewById(R.id.tvMessage);
        pbLoading = findViewById(R.id.pbLoading);

        // 구글 플레이 서비스가 있을 때만 지도를 붙인다.
        if (CommonUtil.isGooglePlayServicesAvailable(this)) {
            SupportMapFragment mapFragment = SupportMapFragment.newInstance();
            // The fragment is committed and asked for its map at once; onMapReady arrives later,
            // possibly before or after the task finishes.
            getSupportFragmentManager().beginTransaction().replace(R.id.flMap, mapFragment).commit();
            mapFragment.getMapAsync(this);
        } else {
            messageView.setText(R.string.msg_map_no_play_services);
            messageView.setVisibility(View.VISIBLE);
        }

        if (bRoute) {
            titleView.setText("[ " + CommonUtil.getRouteTypeName(vo.getRouteType()) + " ] " + vo.getRouteNumber());
            // The station the route was opened from, if any, becomes the one to highlight.
            if (!CommonUtil.objectisEmpty(vo.getVoStation())) {
                stationVo = vo.getVoStation();
            }
            restartMapTask();
        } else {
            titleView.setText(vo.getStationName() + " [ " + vo.getStationQr() + " ]");
            btnRefresh.setVisibility(View.GONE);
            stationVo = vo;
            // An empty list still yields one marker, because setStationMarkers adds vo itself in
            // STATION mode; this is why refresh is hidden for stations.
            setStationMarkers(new ArrayList<BaseVo>());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelMapTask();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBefore:
                finish();
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;
            case R.id.btnRefresh:
                restartMapTask();
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        drawMarkers();
    }

    /**
     * 좌표가 있는 정류장마다 마커, 운행중인 버스는 그 정류장 위치에 버스 마커. STATION 은 정류장 하나.
     */
    void setStationMarkers(ArrayList<BaseVo> list) {
        // Clearing all three first makes every call a full rebuild, so a refresh never keeps
        // markers or a selection from an earlier result.
        stationMarkers.clear();
        busMarkers.clear();
        selectedMarker = null;

        // The STATION marker is added and preselected without the zero-coordinate check that list
        // items get below.
        if ("STATION".equals(callType)) {
            selectedMarker = new MarkerItem(new LatLng(vo.getLatX(), vo.getLongY()), vo.getStationName(), vo.getStationQr(), vo);
            stationMarkers.add(selectedMarker);
        }
        for (BaseVo item : list) {
            // A zero latitude or longitude counts as no position, so that row is skipped together
            // with any bus on it.
            if (item.getLatX() == 0 || item.getLongY() == 0) continue;
            LatLng position = new LatLng(item.getLatX(), item.getLongY());

            String snippet = TextUtils.isEmpty(item.getStationQr()) ? "" : "[ " + item.getStationQr() + " ]";
            // Example: QR "12345" on a row whose station id equals its turn station id gives the
            // snippet "[ 12345 ] " followed by the turn label.
            if (!TextUtils.isEmpty(item.getStationId()) && item.getStationId().equals(item.getTurnStationId())) {
                snippet += " " + getString(R.string.msg_route_turn);
            }
            MarkerItem stationMarker = new MarkerItem(position, item.getStationName(), snippet, item);
            stationMarkers.add(stationMarker);
            // Only the first row whose id matches stationVo is selected, so on a route that passes
            // the same stop twice the first pass is highlighted.
            if (selectedMarker == null && !TextUtils.isEmpty(stationVo.getStationId()) && stationVo.getStationId().equals(item.getStationId())) {
                selectedMarker = stationMarker;
            }

            // A running bus takes its station's position, so its marker sits exactly over that
            // station.
            if ("true".equals(item.getDrivingYn())) {
                busMarkers.add(new MarkerItem(position, item.getVehicleNumber1(), item.getStationName(), item));
            }
        }
        // Draws now if the map is ready; otherwise onMapReady later draws these same lists.
        drawMarkers();
    }

    void drawMarkers() {
        if (googleMap == null) {
            return;
        }
        // Cleared on every call so redraws from refresh and from onMapReady never stack duplicate
        // markers.
        googleMap.clear();
        // Returning here also keeps bounds.build() from running with no points, which
        // LatLngBounds.Builder rejects.
        if (stationMarkers.isEmpty()) {
            return;
        }

        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (MarkerItem item : stationMarkers) {
            bounds.include(item.getPosition());
            MarkerOptions options = new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet());
            if (item == selectedMarker) {
                options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)).zIndex(2);
            } else {
                // Unselected stations get an icon chosen by each station's own region, not by the
                // route's region.
                options.icon(CommonUtil.bitmapDescriptorFromVector(this, CommonUtil.getRegionMapIcon(item.getVo().getRegion())));
            }
            Marker marker = googleMap.addMarker(options);
            // The info window is opened only for the selected marker, and only when addMarker
            // returned one.
            if (item == selectedMarker && marker != null) {
                marker.showInfoWindow();
            }
        }
        for (MarkerItem item : busMarkers) {
            // Bus icons follow the route type of vo; zIndex 1 puts buses above ordinary stations
            // (default 0) but below the selected red marker at 2.
            googleMap.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet())
                    .icon(CommonUtil.bitmapDescriptorFromVector(this, CommonUtil.getRouteRealTypeIcon(vo.getRouteType()))).zIndex(1));
        }

        if (selectedMarker != null) {
            // With a selection the camera centres it at zoom 15; otherwise it fits every station
            // with 40dp padding. The explicit screen width and height let the bounds update run
            // before the map view has been measured.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedMarker.getPosition(), 15));
        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                    getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels,
                    CommonUtil.getDpToPixel(this, 40)));
        }
    }

    void cancelMapTask() {
        // Cancels with interruption and drops the reference so a later restart never holds two
        // tasks.
        if (mapTask != null) {
            mapTask.cancel(true);
            mapTask = null;
        }
    }

    void restartMapTask() {
        // Cancelling first means only the latest lookup can deliver its list to setStationMarkers.
        cancelMapTask();
        mapTask = new MapViewTask();
        mapTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * 노선 정류장 좌표와 버스 위치 조회
     */
    private class MapViewTask extends BaseAsyncTask<String, String, ArrayList<BaseVo>> {

        @Override
        protected ArrayList<BaseVo> doInBackground(String... sInput) {
            // Progress codes: "1" shows the loader, "2" hides it, and "3" shows its second
            // argument in the message view and as a toast.
            publishProgress("1");
            ArrayList<BaseVo> list;
            try {
                // The region code picks which API reads the route; any code not listed here goes
                // to GyeongjuBusApi. Every API except MetroBusApi also receives the sub route id
                // and route type.
                switch (vo.getRegion()) {
                    case "000":
                        list = MetroBusApi.metroGoogleMapViewCommon(GoogleMapView.this, vo.getRouteId());
                        break;
                    case "001":
                        list = SeoulBusApi.seoulGoogleMapViewCommon(GoogleMapView.this, vo.getRouteId(), vo.getRouteIdSub(), vo.getRouteType());
                        break;
                    case "002":
                        list = GyeonggiBusApi.gyeonggiGoogleMapViewCommon(GoogleMapView.this, vo.getRouteId(), vo.getRouteIdSub(), vo.getRouteType());
                        break;
                    case "003":
                        list = IncheonBusApi.incheonGoogleMapViewCommon(GoogleMapView.this, vo.getRouteId(), vo.getRouteIdSub(), vo.getRouteType());
                        break;
                    default:
                        list = GyeongjuBusApi.gyeongjubusGoogleMapViewCommon(GoogleMapView.this, vo.getRouteId(), vo.getRouteIdSub(), vo.getRouteType());
                        break;
                }
                publishProgress("2");
                // An empty result is still returned, so setStationMarkers clears old markers while
                // the no-data message shows.
                if (list.size() == 0) {
                    publishProgress("3", getString(R.string.msg_no_data));
                }
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress("2");
                // On failure the empty list also wipes the markers of an earlier successful load.
                list = new ArrayList<>();
                String message = getString(R.string.msg_data_delayed) + "\n" + getString(R.string.msg_data_try_again_later);
                if (e instanceof ErrorException) {
                    // For an ErrorException its message is handed to ErrorMessages to get the
                    // shown text; every other exception gets the generic delay message.
                    message = ErrorMessages.getErrorMessage(e.getMessage());
                }
                publishProgress("3", message);
            }
            return list;
        }

        @Override
        protected void onProgressUpdate(String... progressMessage) {
            super.onProgressUpdate(progressMessage);
            switch (progressMessage[0]) {
                case "1":
                    pbLoading.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    pbLoading.setVisibility(View.GONE);
                    break;
                case "3":
                    messageView.setText(progressMessage[1]);
                    messageView.setVisibility(View.VISIBLE);
                    CommonUtil.showToast(GoogleMapView.this, progressMessage[1]);
                    break;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<BaseVo> list) {
            super.onPostExecute(list);
            // A finishing activity skips the rebuild, so no markers are drawn on a closing map.
            if (isFinishing()) {
                return;
            }
            setStationMarkers(list);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Asks for the loader to be hidden when the lookup is cancelled before it finishes.
            publishProgress("2");
        }
    }
}

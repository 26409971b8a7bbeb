/*
 * Shows the live view of one bus route in a paged layout, with title-bar buttons for refresh, map,
 * going home, adding or removing a bookmark and pinning a home-screen shortcut. onCreate gets the
 * route from a parcelable "VO" extra, or looks it up from the region and route-id extras a
 * shortcut carries, and closes the screen if no route id results. A background task started from
 * onCreate and onResume, and cancelled in onPause and onDestroy, decides which of the two bookmark
 * buttons is visible. The bookmark dialogs switch the same pair of buttons directly after writing
 * to the database. Shortcuts made here relaunch this activity with exactly the extras onCreate
 * reads.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteRealFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.fragment.pager.RoutePagerAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.view.ViewPagerFixed;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.viewpagerindicator.TitlePageIndicator;
import lib.async.task.BaseAsyncTask;

/**
 * The activity is its own click listener, so all six title-bar buttons go through one onClick that
 * switches on the view id.
 */
public class RouteRealMain extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = RouteRealMain.class.getSimpleName();
    /**
     * Static, so it is shared by every instance; the dialog handlers reuse it with setText and
     * show it again, and their null checks cover the case where onCreate has not yet assigned it.
     */
    public static Toast mToast = null;
    RoutePagerAdapter pagerAdapter;
    ViewPagerFixed pager;
    RelativeLayout titleLayout;
    TextView titleView;
    AppCompatImageButton btnBefore, btnShortCut, btnAddFavorite, btnRemoveFavorite, btnRefresh, btnMap;

    /**
     * Starts as an empty object and is replaced in onCreate; if the intent has neither extra it
     * stays empty and the route-id check in onCreate closes the screen.
     */
    BaseVo routeVo = new BaseVo();

    private AdView adView;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the app's chosen locale before any resource is read, so
        // layouts and getString resolve in that locale.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme has to be applied before super.onCreate and setContentView so the layout
        // inflates with it; the colorPrimary lookup for the title bar later reads this same theme.
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_real_main);

        // An empty toast is created up front so later messages can reuse it via setText.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // Admob 광고
        initAds();

        // 데이터 불러오기
        if (getIntent().hasExtra("VO")) {
            LogUtil.i(TAG, "오전 11:44_118_onCreate=");

            // The route object sent by the calling screen is used as it is, with no database
            // lookup.
            routeVo = getIntent().getParcelableExtra("VO");
        } else if (getIntent().hasExtra("SHORTCUT")) {
            String region = getIntent().getExtras().getString("REGION", "");
            String routeId = getIntent().getExtras().getString("ROUTE_ID", "");
            String routeIdSub = getIntent().getExtras().getString("ROUTE_ID_SUB", "");

            // A shortcut intent holds only strings, so the full route is rebuilt from the bus info
            // database using region, route id and sub id as the key.
            routeVo = BusInfoDatabase.getInstance(this).getRouteIdPk(region, routeId, routeIdSub);

            // An empty route id after the lookup is treated as a route that could not be found;
            // the shortcut-specific message is shown, and return is needed because finish() does
            // not stop the rest of onCreate from running.
            if (TextUtils.isEmpty(routeVo.getRouteId())) {
                LogUtil.i(TAG, "오전 9:02_132_onCreate=_vo 값이 없다. 화면 닫음");
                CommonUtil.showToast(this, getString(R.string.shortcut_error));
                finish();
                return;
            }
        }

        // Covers the remaining cases: an intent with neither extra, or a "VO" whose route id is
        // empty; a generic error is shown and setup stops here.
        if (TextUtils.isEmpty(routeVo.getRouteId())) {
            LogUtil.i(TAG, "오전 9:02_132_onCreate=_vo 값이 없다. 화면 닫음");
            CommonUtil.showToast(this, getString(R.string.msg_unknown_error));
            finish();
            return;
        }


        // The adapter receives the route so its pages can show it, and the indicator's selected
        // colour follows the route type.
        pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager(), this, routeVo);
        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        TitlePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // CommonUtil.getRouteTypeColor must return a string Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise parseColor throws and onCreate fails.
        indicator.setSelectedColor(Color.parseColor(CommonUtil.getRouteTypeColor(routeVo.getRouteType())));


        // Each button is wired to this activity, so adding a button means adding both a listener
        // call here and a case in onClick.
        btnMap = findViewById(R.id.btnMap);
        btnMap.setOnClickListener(this);
        btnBefore = findViewById(R.id.btnBefore);
        btnBefore.setOnClickListener(this);
        btnShortCut = findViewById(R.id.btnShortCut);
        btnShortCut.setOnClickListener(this);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(this);
        btnRemoveFavorite = findViewById(R.id.btnRemoveFavorite);
        btnRemoveFavorite.setOnClickListener(this);
        btnAddFavorite = findViewById(R.id.btnAddFavorite);
        btnAddFavorite.setOnClickListener(this);
        titleLayout = findViewById(R.id.RLTitle);
        titleView = findViewById(R.id.actvTitle);


        // 화이트 테마가 아닐때는 타이틀 배경을 테마 색으로 변경한다.
        SharedPrefUtil setting = new SharedPrefUtil(RouteRealMain.this);
        // "white" is the default; any other stored theme gets the primary theme colour as title
        // background and white title text.
        String themeName = setting.getString("S_APP_THEME", "white");
        if (!"white".equals(themeName)) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
        }


        // Starts the first bookmark check; because this leaves bookmarkTask set, the onResume that
        // follows onCreate does not start a second one.
        loadBookmarkState();

    }


    /**
     * Cancelling first means the field refers to at most one task; the task runs on
     * BaseAsyncTask's shared pool instead of the default serial executor.
     */
    void loadBookmarkState() {
        cancelBookmarkTask();
        bookmarkTask = new LoadBookmarkTask();
        bookmarkTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
    }

    /**
     * Holds the current task even after it has finished; only cancelBookmarkTask sets it back to
     * null, which is what onResume tests.
     */
    LoadBookmarkTask bookmarkTask;

    /**
     * Reads the bookmark state off the UI thread and, on the UI thread afterwards, leaves exactly
     * one of the add and remove buttons visible.
     */
    private class LoadBookmarkTask extends BaseAsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Boolean doInBackground(String... sInput) {

            // The key is the route id followed directly by the sub id under the type "routeId";
            // for example id "A1" with sub "02" gives "A102". The insert and delete calls in
            // onClick build the same key, so all three must change together.
            boolean bResult = BookMarkDatabase.getInstance(RouteRealMain.this).selectBookMarkKey(routeVo.getRegion(), "routeId", routeVo.getRouteId() + routeVo.getRouteIdSub());

            return bResult;
        }

        @Override
        protected void onPostExecute(Boolean bResult) {
            super.onPostExecute(bResult);
            // true means a bookmark exists, so only the remove button is offered; false offers
            // only the add button.
            if (bResult) {
                btnRemoveFavorite.setVisibility(View.VISIBLE);
                btnAddFavorite.setVisibility(View.GONE);
            } else {
                btnRemoveFavorite.setVisibility(View.GONE);
                btnAddFavorite.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }


    /**
     * cancel(true) may interrupt the background query; clearing the field lets onResume know it
     * must start a new check.
     */
    void cancelBookmarkTask() {
        if (bookmarkTask != null) {
            bookmarkTask.cancel(true);
            bookmarkTask = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-out animation that matches the back arrow, after the default back
        // handling finishes the activity.
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy so it releases its resources while the
        // activity still exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        cancelBookmarkTask();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Runs only after onPause has cleared the field, so coming back to this screen rereads
        // bookmarks that may have changed elsewhere; isFinishing keeps a closing screen from
        // starting a query.
        if (bookmarkTask == null && !isFinishing()) {
            loadBookmarkState();
        }
    }

    /**
     * The bookmark check is cancelled when the screen pauses. onResume starts it again.
     */
    @Override
    protected void onPause() {
        // Pauses the banner's refresh while the screen is not visible; onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        cancelBookmarkTask();
    }


    /**
     * Initialises the Mobile Ads SDK only while AppConstants.B_AD_CHECK is true, then loads a
     * banner into this layout's ad view.
     */
    protected void initAds() {
        /*
         * A_Ad Start
         * */
        if (AppConstants.B_AD_CHECK) {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The flag is cleared after the first call, so later screens that check it skip the
            // SDK initialisation and only load their own ad.
            AppConstants.B_AD_CHECK = false;
        }

        // The layout must contain a view with id ads; a missing view would make the setAdListener
        // call below fail.
        adView = findViewById(R.id.ads);

        // The listener only logs; a failed load leaves the banner empty and nothing here requests
        // another ad.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

                // The known error codes get their own log lines, and any other code falls through
                // to default, which logs the SDK's own message.
                int error = adError.getCode();
                // Code to be executed when an ad request fails.
                switch (error) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        // ERROR_CODE_INTERNAL_ERROR
                        // 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        // ERROR_CODE_INVALID_REQUEST
                        // 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");

                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        //ERROR_CODE_NETWORK_ERROR
                        // 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + "  ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");

                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        //ERROR_CODE_NO_FILL
                        //광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + "  ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");

                        break;


                    default:
                        LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + error + " " + adError.getMessage());
                        break;

                }


            }

        });

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    @Override
    public void onClick(View v) {

        // Logs the resource name of the clicked view's id; every wired button has an id, so the
        // lookup finds a name.
        LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));

        // 버스정보 - 해당페이지
        String routeCityNm = CommonUtil.getRegionName(routeVo.getRegion());
        String routeTypeNm = CommonUtil.getRouteTypeName(routeVo.getRouteType());
        String routeAreaNm = TextUtils.isEmpty(routeVo.getRouteArea()) ? "" : " / " + routeVo.getRouteArea();

        String routeTitleNm = "[" + routeCityNm + routeTypeNm + "] " + routeVo.getRouteNumber() + routeAreaNm;

        switch (v.getId()) {

            case R.id.btnRefresh:
                // refresh 이벤트를 태우라고 전달해준다.
                RouteRealFragment routeRealFragment = (RouteRealFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":0");

                // Starting that fragment's timer again is how the refresh button makes it reload.
                routeRealFragment.timerStart();


                break;

            case R.id.btnMap:
                LogUtil.i(TAG, "btnMap");
                Intent mapIntent = new Intent(this, GoogleMapView.class);
                mapIntent.putExtra("CALL_TYPE", "ROUTE");
                // The cast chooses the Parcelable overload of putExtra, so the map screen gets the
                // whole route together with CALL_TYPE "ROUTE".
                mapIntent.putExtra("VO", (Parcelable) routeVo);
                startActivity(mapIntent);
                overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);

                break;

            case R.id.btnBefore:
                // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought
                // forward with the activities above it, this one included, finished, and it gets
                // the intent through onNewIntent instead of being recreated.
                Intent intent = new Intent(this, MainActivity.class);
                //인텐트 플래그 설정
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.startActivity(intent);
                overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
                break;

            case R.id.btnAddFavorite:
                AlertDialog.Builder builderFavorite = new AlertDialog.Builder(this);
                builderFavorite.setMessage(getString(R.string.msg_bookmark_insert));

// Set up the input
                final EditText insertFavoriteName = new EditText(this);
                insertFavoriteName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                insertFavoriteName.setText(routeTitleNm);
                insertFavoriteName.setHint(routeTitleNm);
                insertFavoriteName.setTextColor(ContextCompat.getColor(this, R.color.pink));
                insertFavoriteName.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
                builderFavorite.setView(insertFavoriteName);



                builderFavorite.setPositiveButton(
                        getString(R.string.msg_insert),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String inputText = insertFavoriteName.getText().toString();

                                if (TextUtils.isEmpty(inputText)) {
                                    inputText = insertFavoriteName.getHint().toString();
                                }

                                // The bookmark stores a new object holding the region and the
                                // current route nested inside, under the same "routeId" key that
                                // LoadBookmarkTask checks.
                                BaseVo InsertFavoriteVo = new BaseVo();
                                InsertFavoriteVo.setRegion(routeVo.getRegion());
                                InsertFavoriteVo.setVoRoute(routeVo);

                                // The insert runs on the UI thread when the user confirms, and the
                                // buttons are switched here directly rather than by running
                                // LoadBookmarkTask again.
                                BookMarkDatabase.getInstance(RouteRealMain.this).insertBookMark("routeId", routeVo.getRouteId() + routeVo.getRouteIdSub(), inputText, InsertFavoriteVo, false);


                                if (mToast == null) {
                                    mToast = Toast.makeText(RouteRealMain.this, R.string.msg_bookmark_insert_ok, Toast.LENGTH_SHORT);
                                } else {

                                    mToast.setText(R.string.msg_bookmark_insert_ok);
                                }
                                mToast.show();


                                btnRemoveFavorite.setVisibility(View.VISIBLE);
                                btnAddFavorite.setVisibility(View.GONE);

                            }
                        });
                builderFavorite.setNegativeButton(
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertFavorite = builderFavorite.create();

                // Clearing these two window flags lets the EditText in the dialog take focus and
                // use the keyboard, and SOFT_INPUT_STATE_VISIBLE opens the keyboard when the
                // dialog appears.
                alertFavorite.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                alertFavorite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // The dialog's message view exists only after show(), so the font size is changed
                // after this call and not before it.
                alertFavorite.show();
                ((TextView) alertFavorite.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                break;
            case R.id.btnRemoveFavorite:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.msg_bookmark_remove));

                builder.setPositiveButton(
                        getString(R.string.msg_remove),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The delete runs on the UI thread and returns whether it
                                // succeeded. On success only the add button is shown; on failure
                                // an error toast appears and the remove button stays.
                                boolean bResult = BookMarkDatabase.getInstance(RouteRealMain.this).deleteBookMarkKey(routeVo.getRegion(), "routeId", routeVo.getRouteId() + routeVo.getRouteIdSub());


                                if (bResult) {

                                    if (mToast == null) {
                                        mToast = Toast.makeText(RouteRealMain.this, R.string.msg_bookmark_remove_ok, Toast.LENGTH_SHORT);
                                    } else {

                                        mToast.setText(R.string.msg_bookmark_remove_ok);
                                    }
                                    mToast.show();

                                    btnRemoveFavorite.setVisibility(View.GONE);
                                    btnAddFavorite.setVisibility(View.VISIBLE);
                                } else {
                                    if (mToast == null) {
                                        mToast = Toast.makeText(RouteRealMain.this, R.string.msg_error, Toast.LENGTH_SHORT);
                                    } else {

                                        mToast.setText(R.string.msg_error);
                                    }
                                    mToast.show();

                                    btnRemoveFavorite.setVisibility(View.VISIBLE);
                                    btnAddFavorite.setVisibility(View.GONE);

                                }


                            }
                        });
                builder.setNegativeButton(
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertRemove = builder.create();
                // No window flags are needed here because this dialog has no text input; the
                // message size is again changed after show().
                alertRemove.show();
                ((TextView) alertRemove.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

                break;
            case R.id.btnShortCut:
                // Passes the same composed route title, which becomes the default shortcut label.
                showShortcutDialog(routeTitleNm);
                break;


            default:
                break;
        }
    }

    /**
     * Asks for a label and then pins a shortcut that reopens this screen for the current route,
     * using ShortcutManager on API 26 and above and the launcher install broadcast below that.
     */
    void showShortcutDialog(String titleNm) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.msg_shortcut_insert));
// Set up the input
        final EditText input = new EditText(this);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        input.setText(titleNm);
        input.setHint(titleNm);
        input.setTextColor(ContextCompat.getColor(this, R.color.pink));
        input.setHintTextColor(ContextCompat.getColor(this, R.color.gray));
        builder.setView(input);
// Set up the buttons
        builder.setPositiveButton(getString(R.string.msg_insert),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty field falls back to the hint, which is the route title, so the
                        // label is never empty.
                        String inputText = input.getText().toString();

                        if (TextUtils.isEmpty(inputText)) {
                            inputText = input.getHint().toString();
                        }


                        // The target is this activity with the "SHORTCUT", "REGION", "ROUTE_ID"
                        // and "ROUTE_ID_SUB" extras that the shortcut branch of onCreate reads.
                        // They are all strings, which a shortcut intent can carry.
                        Intent shortcutRoutePageIntent = new Intent(getApplicationContext(), RouteRealMain.class);
                        shortcutRoutePageIntent.setAction(Intent.ACTION_MAIN);


                        // CLEAR_TOP finishes the activities above an instance of this screen
                        // already in the task when the shortcut is opened.
                        shortcutRoutePageIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        shortcutRoutePageIntent.putExtra("SHORTCUT", "Y");
                        shortcutRoutePageIntent.putExtra("REGION", routeVo.getRegion());
                        shortcutRoutePageIntent.putExtra("ROUTE_ID", routeVo.getRouteId());
                        shortcutRoutePageIntent.putExtra("ROUTE_ID_SUB", routeVo.getRouteIdSub());


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            // The id joins six route fields with no separator; for example "R",
                            // "1", "A1", "0", "2" and "U" give "R1A102U", so the same route always
                            // produces the same shortcut id.
                            String strShortCutID = routeVo.getRegion() + routeVo.getRouteType() + routeVo.getRouteId() + routeVo.getRouteIdSub() + routeVo.getRouteClass() + routeVo.getRouteDirection();

                            ShortcutInfo.Builder siBuilder = new ShortcutInfo.Builder(RouteRealMain.this, strShortCutID);
                            siBuilder.setShortLabel(inputText);
                            siBuilder.setLongLabel(inputText);
                            siBuilder.setIcon(Icon.createWithResource(RouteRealMain.this, R.drawable.ic_custom_widget_shortcut));
                            // The action is changed only on the pinned-shortcut path, where the
                            // intent must have an action; the older broadcast path keeps
                            // ACTION_MAIN.
                            shortcutRoutePageIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                            siBuilder.setIntent(shortcutRoutePageIntent);
                            ShortcutInfo si = siBuilder.build();
                            ShortcutManager shortcutManager = RouteRealMain.this.getSystemService(ShortcutManager.class);
                            // With a null callback the app is not told whether the user accepted;
                            // the launcher shows its own confirmation.
                            shortcutManager.requestPinShortcut(si, null);

                        } else {

                            // Create the shortcut.
                            Intent shortcutIntent = new Intent();
                            // On older platforms the launcher receives the target intent, the
                            // label and the icon through the standard shortcut extras.
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutRoutePageIntent);
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, inputText);
                            shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_custom_widget_shortcut));
                            // "duplicate" set to true asks the launcher to add another icon even
                            // if one with the same name already exists.
                            shortcutIntent.putExtra("duplicate", true);
                            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            getApplicationContext().sendBroadcast(shortcutIntent);
                        }
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        // Same focus and keyboard setup as the bookmark dialog, so the label field can be edited
        // as soon as the dialog opens.
        alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alert.show();

        ((TextView) alert.findViewById(android.R.id.message)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

    }

}

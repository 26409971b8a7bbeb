/*
 * Hosts the tab pager, a search box shared by the route and station tabs, and the main menu.
 * callSearch finds the current page's fragment by the tag FragmentPagerAdapter gave it and calls
 * that fragment's search, or its history reload when the text is empty. Changing tabs clears the
 * box, and setSearchView shows or hides it for the new tab. The ad view is set up in onCreate and
 * follows resume, pause and destroy. When the APP_UPDATE preference is set, a background check may
 * offer an update dialog.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.bravitra.agplove53.y2014.gyeongjubus.fragment.pager.MainPagerAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.route.StationFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.MarketVersionChecker;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.view.ViewPagerFixed;
import com.viewpagerindicator.TitlePageIndicator;

import lib.async.task.BaseAsyncTask;

/**
 * 메인 화면. 즐겨찾기, 노선, 정류소, 예약 탭(MainPagerAdapter)과 노선/정류소 탭에서 쓰는 검색창,
 * 그리고 공지사항, 설정, 권한 안내로 가는 메뉴를 가진다.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = MainActivity.class.getSimpleName();

    // BookMarkFragment 가 현재 탭을 읽는다.
    public ViewPagerFixed mViewPager;
    /**
     * Builds the pages; getPageFragment relies on it being a FragmentPagerAdapter-style adapter
     * that tags pages with the pager id.
     */
    MainPagerAdapter pagerAdapter;

    RelativeLayout titleLayout;
    TextView titleView;
    LinearLayout searchLayout;
    EditText searchEdit;
    /**
     * btnAll and btnMetro act on the current tab's fragment; btnMenu opens the options menu's
     * items in a popup.
     */
    View btnAll, btnMetro, btnMenu;

    private AdView adView;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 테마 설정 라인
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Admob 광고
        initAds();

        titleLayout = findViewById(R.id.RLTitle);
        titleView = findViewById(R.id.actvTitle);
        btnMenu = findViewById(R.id.btnMenu);
        // 화이트 테마가 아닐때는 타이틀 배경을 테마 색으로 변경한다.
        String themeName = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
        // Any theme other than white recolours the title bar, the title text and the menu button
        // text.
        if (!"white".equals(themeName)) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
            ((TextView) btnMenu).setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        btnMenu.setOnClickListener(this);
        btnAll = findViewById(R.id.btnAll);
        btnAll.setOnClickListener(this);
        btnMetro = findViewById(R.id.btnMetro);
        btnMetro.setOnClickListener(this);
        searchLayout = findViewById(R.id.LLSearch);

        searchEdit = findViewById(R.id.edSearch);
        // callSearch runs on every edit, so each keystroke issues a search, and the setText("")
        // made on a tab change issues a history reload.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 공백이면 기록으로, 아니면 검색
                callSearch(s.toString());
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; other editor actions return false and get their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Pressing search on an empty box only hides the keyboard; the history reload
                    // already came from the text watcher.
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        callSearch(v.getText().toString());
                    }
                    CommonUtil.hideKeyboard(MainActivity.this);
                    return true;
                }
                return false;
            }
        });

        // 페이지 변경 리스너보다 먼저 만들어져야 BookMarkFragment.onResume 이 읽을 수 있다.
        mViewPager = findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.i(TAG, "MainActivity_onPageSelected=" + position);
                // 검색어는 보고 있는 탭에만 쓰므로 탭을 바꾸면 비운다. 비우면 새 탭은 기록을 다시 읽는다.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    searchEdit.setText("");
                }
                setSearchView(position);
            }
        });

        TitlePageIndicator indicator = findViewById(R.id.indicator);
        // The indicator draws the page titles and follows mViewPager's paging.
        indicator.setViewPager(mViewPager);
        indicator.setSelectedColor(ContextCompat.getColor(this, R.color.blue));

        // Called once for the starting page, because the page change listener fires only on later
        // changes.
        setSearchView(mViewPager.getCurrentItem());

        // 업데이트 푸시(UY)를 받았으면 마켓 버전을 확인한다. (UN 이면 APP_UPDATE 는 false)
        if (new SharedPrefUtil(this).getBoolean("APP_UPDATE", false)) {
            // The network check runs only when the preference flag is set; otherwise no store
            // request is made.
            new MarketVersionTask().executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
        }
    }

    /**
     * 마켓 버전이 설치된 버전보다 높으면 업데이트 안내를 띄운다. 확인은 마켓의 앱 화면을 연다.
     */
    private class MarketVersionTask extends BaseAsyncTask<String, String, Boolean> {
        @Override
        protected Boolean doInBackground(String... sInput) {
            // The store read happens here, off the main thread; onPostExecute receives its Boolean
            // result.
            return MarketVersionChecker.getMarketVersion(MainActivity.this);
        }

        @Override
        protected void onPostExecute(Boolean bNewVersion) {
            super.onPostExecute(bNewVersion);
            // No dialog is shown when there is no newer version or when the screen is already
            // closing.
            if (!bNewVersion || isFinishing()) {
                return;
            }
            new AlertDialog.Builder(MainActivity.this)
                    .setTitle(R.string.msg_update_title)
                    .setMessage(R.string.msg_update_new)
                    .setPositiveButton(R.string.msg_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this package's store page through a market: URI; the close
                            // button only dismisses the dialog.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton(R.string.msg_close, null)
                    .show();
        }
    }

    /**
     * 검색창은 노선(1)과 정류소(2) 탭에서만 보이고, 도시철도 버튼은 노선 탭에서만 보인다.
     */
    void setSearchView(int position) {
        // Position 1 is routes and 2 is stations, matching the fragments callSearch expects on
        // those pages.
        switch (position) {
            case 1:
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setHint(R.string.main_search_route_hint);
                btnMetro.setVisibility(View.VISIBLE);
                break;
            case 2:
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.setHint(R.string.hint_station_search);
                btnMetro.setVisibility(View.GONE);
                break;
            default:
                // Every other page hides the box and closes the keyboard so it does not stay open
                // over a tab without search.
                CommonUtil.hideKeyboard(this);
                searchLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * FragmentPagerAdapter 는 각 페이지를 "android:switcher:" + 페이저 id + ":" + 위치 태그로 붙인다.
     */
    Fragment getPageFragment(int position) {
        // Example: a pager whose id is 2131 at position 1 is looked up by the tag
        // "android:switcher:2131:1".
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mViewPager.getId() + ":" + position);
        // Returns null for a page that is not created, not added or has no view, so callers'
        // instanceof checks then do nothing.
        if (fragment == null || !fragment.isAdded() || fragment.getView() == null) {
            return null;
        }
        return fragment;
    }

    /**
     * 보고 있는 탭에서 검색한다. 빈 검색어는 그 탭의 검색 기록을 다시 보여준다.
     */
    void callSearch(String sInput) {
        // A page that is neither RouteFragment nor StationFragment, or a null page, ignores the
        // search.
        Fragment fragment = getPageFragment(mViewPager.getCurrentItem());
        if (fragment instanceof RouteFragment) {
            if (TextUtils.isEmpty(sInput)) {
                ((RouteFragment) fragment).callHistoryRTask(false);
            } else {
                ((RouteFragment) fragment).callSearchRTask(sInput);
            }
        } else if (fragment instanceof StationFragment) {
            if (TextUtils.isEmpty(sInput)) {
                ((StationFragment) fragment).callHistorySTask(false);
            } else {
                ((StationFragment) fragment).callSearchSTask(sInput);
            }
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.i(TAG, "오후 5:33_77=" + getResources().getResourceName(v.getId()));

        // Looked up once for every button; a null result fails both instanceof checks, so the
        // buttons do nothing then.
        Fragment fragment = getPageFragment(mViewPager.getCurrentItem());
        switch (v.getId()) {
            case R.id.btnAll:
                // 노선 탭은 전체 노선, 정류소 탭은 전체 정류소
                if (fragment instanceof RouteFragment) {
                    ((RouteFragment) fragment).callSearchRATask();
                } else if (fragment instanceof StationFragment) {
                    ((StationFragment) fragment).callSelectSATask();
                }
                break;
            case R.id.btnMetro:
                if (fragment instanceof RouteFragment) {
                    ((RouteFragment) fragment).callSearchMetroTask();
                }
                break;
            case R.id.btnMenu:
                PopupMenu popupMenu = new PopupMenu(this, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_main, popupMenu.getMenu());
                // Popup items go to onOptionsItemSelected so the popup and the options menu share
                // one handler.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return onOptionsItemSelected(item);
                    }
                });
                popupMenu.show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each known item builds its intent and falls to the shared start with the slide-in
        // transition; unknown items go to the superclass and start nothing.
        switch (item.getItemId()) {
            case R.id.menuNotice:
                intent = new Intent(this, NoticeList.class);
                break;
            case R.id.menuSetting:
                intent = new Intent(this, PreferencesSetting.class);
                break;
            case R.id.menuPermission:
                intent = new Intent(this, PermissionNotice.class);
                // "MAIN" is distinct from the "INIT" value that InitActivity sends to the same
                // screen.
                intent.putExtra("CALL_TYPE", "MAIN");
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.a_1_right_in, R.anim.a_2_back_out);
        return true;
    }

    /**
     * B_AD_CHECK 로 MobileAds.initialize 는 프로세스당 한 번만 한다.
     */
    protected void initAds() {
        if (AppConstants.B_AD_CHECK) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            // The flag is cleared right after the call, not in the completion callback, so a
            // second screen's initAds never repeats initialisation even while the first one is
            // still running.
            AppConstants.B_AD_CHECK = false;
        }

        adView = findViewById(R.id.ads);
        // Each activity requests its own ad whether or not initialisation has completed.
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            // Null checks cover the case where the ad view is not yet assigned.
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            // Paused before super.onPause, and below destroyed before super.onDestroy, so the ad
            // view stops while the activity is still valid.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

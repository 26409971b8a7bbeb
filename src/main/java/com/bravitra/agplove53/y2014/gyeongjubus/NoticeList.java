/*
 * Shows the notices stored in the local database as an expandable list, with a loading bar while
 * they load and a banner ad below. onCreate first sets an empty adapter, then callNoticeTask runs
 * a NoticeLoadTask on BaseAsyncTask's thread pool. The task reads the list in the background,
 * shows or hides the bar through progress codes, and swaps in a filled adapter when it finishes.
 * noticeTask holds the load in flight: onPause and onDestroy cancel it and set it to null, and
 * onResume starts a new load only when it is null and the first, empty adapter is still set. The
 * ad view is paused, resumed and destroyed along with the activity.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bravitra.agplove53.y2014.gyeongjubus.adapter.NoticeExpandableAdapter;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.NoticeVo;

import java.util.ArrayList;

import lib.async.task.BaseAsyncTask;

public class NoticeList extends AppCompatActivity implements View.OnClickListener {

  public static String TAG = NoticeList.class.getSimpleName();

  /* 토스트메시지 static을 만들어 하나만 사용하도록 함. */
  public static Toast mToast = null;
  // 타이틀 영역
  RelativeLayout titleLayout;
  TextView titleView;
  ProgressBar loadingBar;
  AppCompatImageButton btnBefore, btnShortCut;
  NoticeExpandableAdapter adapter;
  TextView messageView;
  /**
   * The load started by callNoticeTask, or null after cancelNoticeTask. A finished task is not
   * cleared, so onResume treats a non-null value as a load that needs no restart.
   */
  NoticeLoadTask noticeTask;

  private ExpandableListView expandableListView;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the base context with the locale returned by CommonUtil.setAppLocaleOreo, so resources
    // resolved afterwards, including strings and the layout, use that locale.
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // The transition is set after super.onBackPressed so that the closing activity plays the back
    // animations instead of the default ones.
    overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    return;
  }

  @Override
  public void onClick(View v) {
    LogUtil.i(TAG, "오후 2:41_800=" + v.getResources().getResourceName(v.getId()));

    if (v.getId() == R.id.btnBefore) {
      Intent intent = new Intent(this, MainActivity.class);
      // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to the front and
      // finishes the activities above it, instead of stacking a new copy.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

      startActivity(intent);
      overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 테마 설정 라인
    CommonUtil.onActivityCreateSetTheme(this);
    // The theme is applied before super.onCreate and setContentView so that the inflated views
    // pick it up.
    super.onCreate(savedInstanceState);

    // layout 설정
    setContentView(R.layout.activity_notice_list);

    mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

    // titleView(액션바) 커스텀
    titleLayout = findViewById(R.id.RLTitle);
    titleView = findViewById(R.id.actvTitle);
    // 테마별 변경
    SharedPrefUtil prefUtil = new SharedPrefUtil(this);
    String theme = prefUtil.getString("S_APP_THEME", "white");
    // The title bar is recoloured only for a non-white theme, and a missing preference counts as
    // "white", so the default title bar keeps its layout colours.
    if ("white".equals(theme) == false) {
      titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
      titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    // ExpandableListView 사용
    int screenWidth = this.getScreenWidth();

    expandableListView = findViewById(R.id.list);
    // Places the group indicator near the right edge. For example, if getDpToPixel returns 50 and
    // 10 on a 720-pixel-wide screen, the bounds run from 670 to 710.
    expandableListView.setIndicatorBounds(screenWidth - CommonUtil.getDpToPixel(this, 50)
        , screenWidth - CommonUtil.getDpToPixel(this, 10));

    // The empty lists make the list show messageView until a load finishes. This instance is also
    // the marker that onResume compares against to tell whether any load has set its adapter.
    adapter = new NoticeExpandableAdapter(this, new ArrayList<>(), new ArrayList<>());
    messageView = findViewById(R.id.tvMessage);
    expandableListView.setEmptyView(messageView);
    expandableListView.setAdapter(adapter);

    loadingBar = findViewById(R.id.pbLoading);

    btnBefore = findViewById(R.id.btnBefore);
    btnBefore.setOnClickListener(this);
    btnShortCut = findViewById(R.id.btnShortCut);
    btnShortCut.setOnClickListener(this);

    // The notice load starts before the ad request, so the list does not wait on the ad set-up.
    callNoticeTask();

    //AdMob 광고 가져오기
    loadAds();
  }

  @Override
  protected void onDestroy() {
    // 광고 해제
    if (adView != null) {
      adView.destroy();
    }
    super.onDestroy();

    // The pending load is cancelled after super.onDestroy. If a result still arrives,
    // onPostExecute's isFinishing check skips the UI work.
    cancelNoticeTask();
  }

  @Override
  protected void onPause() {
    // 광고 일시 중지
    if (adView != null) {
      adView.pause();
    }
    super.onPause();

    // onResume starts the load again if it was cancelled here before it filled the list.
    cancelNoticeTask();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // 광고 재시작
    if (adView != null) {
      adView.resume();
    }

    // A load that onPause cancelled before it set its list starts again. The first adapter stays
    // set until a load finishes, and onCreate's load is still in noticeTask on the first resume.
    if (noticeTask == null && expandableListView.getExpandableListAdapter() == adapter) {
      callNoticeTask();
    }
  }

  // 화면 너비 가져오기 (실패 시 720)
  @SuppressWarnings("CheckResult")
  int getScreenWidth() {
    int width = 720;

    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        LogUtil.i(TAG, "NoticeList_오후 7:10_147_getScreenWidth=aaa");
        WindowMetrics windowMetrics = getWindowManager().getCurrentWindowMetrics();
        Insets insets = windowMetrics.getWindowInsets()
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
        // On API 30 and later, the width is the window bounds minus the left and right system-bar
        // insets. For example, 2400 bounds with a 0 left inset and a 120 right inset give 2280.
        width = windowMetrics.getBounds().width() - insets.left - insets.right;
      } else {
        LogUtil.i(TAG, "NoticeList_오후 7:10_152_getScreenWidth=bbb");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Older APIs read widthPixels from the default display's metrics. Any exception on either
        // path leaves the 720 fallback.
        width = displayMetrics.widthPixels;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return width;
  }

  /**
   * Progress code "1" shows the loading bar, while "2" and "3" hide it if it is visible. The
   * result is the notice list, which onPostExecute turns into a new adapter.
   */
  private class NoticeLoadTask extends BaseAsyncTask<String, String, ArrayList<NoticeVo>> {

    private Exception taskError;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();

      // Code "2" hides a loading bar that may still be showing before the new load begins.
      this.publishProgress("2"); // 프로그레스

      LogUtil.i(TAG, "2018-07-02_오전 9:40_138=조회 정보 캔슬됨.routeRealTaskonCancelled");
    }

    @Override
    protected void onCancelled() {
      super.onCancelled();

    }

    @Override
    protected ArrayList<NoticeVo> doInBackground(String... params) {
      this.publishProgress("1");
      // DB에서 공지 목록을 가져와서 return.
      ArrayList<NoticeVo> list = BookMarkDatabase.getInstance(NoticeList.this).selectNoticeList();

      this.publishProgress("2");

      return list;
    }

    @Override
    protected void onPostExecute(final ArrayList<NoticeVo> list) {
      super.onPostExecute(list);

      // A closing screen gets no new adapter or snackbar.
      if (isFinishing()) { // true 이면 화면이 닫혀 있는것임, 아래 미 실행
        LogUtil.i(TAG, "오전 5:36_455=true 이면 화면이 닫혀 있는것임, 아래 미 실행");
      } else {
        ArrayList<NoticeVo> parentNoticeVoList = new ArrayList<>();
        ArrayList<NoticeVo> childNoticeVoList = new ArrayList<>();

        // Each notice is added to both lists, so group i and its child are built from the same
        // NoticeVo.
        for (NoticeVo noticeVo : list) {
          LogUtil.i(TAG, noticeVo.toString());

          parentNoticeVoList.add(noticeVo);
          childNoticeVoList.add(noticeVo);
        }

        NoticeExpandableAdapter listAdapter
            = new NoticeExpandableAdapter(NoticeList.this, parentNoticeVoList, childNoticeVoList);
        // Replacing the first adapter makes the identity check in onResume fail, so a finished
        // load is not repeated on later resumes.
        expandableListView.setAdapter(listAdapter);

        // On an empty result, the empty view gets its text and a snackbar repeats the message.
        if (list.size() <= 0) {
          messageView.setText(R.string.msg_no_notice);
          String msg = getString(R.string.msg_no_notice);
          CommonUtil.showSnackbar(NoticeList.this, msg, true, 3);
        }
      }
    }

    @Override
    protected void onProgressUpdate(String... values) {
      super.onProgressUpdate(values);

      if (isFinishing()) {
        LogUtil.i(TAG, "2018-07-03_오후 1:25_315=화면 닫혀 있음.");
      } else {
        // values[0] carries the codes sent by publishProgress. Unknown codes fall through without
        // changing the bar.
        switch (values[0]) {
          case "1": {
            loadingBar.setVisibility(View.VISIBLE);
            break;
          }
          case "2": {
            if (loadingBar != null) {
              if (loadingBar.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.GONE);
              }
            }
            break;
          }
          case "3": {
            if (loadingBar != null) {
              if (loadingBar.getVisibility() == View.VISIBLE) {
                loadingBar.setVisibility(View.GONE);
              }
            }
            break;
          }
        }
      }
    }
  }

  void callNoticeTask() {
    // 테스크 실행
    if (noticeTask != null) {
      noticeTask.cancel(true);
      noticeTask = null;
    }
    noticeTask = new NoticeLoadTask();
    noticeTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
  }

  void cancelNoticeTask() {
    if (noticeTask != null) {
      noticeTask.cancel(true);
      noticeTask = null;
    }
  }

  // AdMob 광고 띄우기.
  private AdView adView;

  protected void loadAds() {
    // AdMob 초기화. 최초 한번만
    if (AppConstants.B_AD_CHECK) {
      MobileAds.initialize(this, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
      });
      AppConstants.B_AD_CHECK = false;
    }

    // 광고 가져오기 작업 시작
    adView = findViewById(R.id.ads);
    // The listener only logs. On failure the code is matched against AdRequest's error constants
    // to pick a message, and any other code logs the SDK message.
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        int errorCode = loadAdError.getCode();
        // 에러코드별 로그
        switch (errorCode) {
          case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " "
                + "ERROR_CODE_INTERNAL_ERROR: 광고 서버에서 잘못된 응답을 받는 등 내부적으로 오류가 발생했다는 의미입니다.");
            break;
          case AdRequest.ERROR_CODE_INVALID_REQUEST:
            LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " "
                + "ERROR_CODE_INVALID_REQUEST: 광고 단위 ID가 잘못된 경우처럼 광고 요청이 잘못되었다는 의미입니다.");
            break;
          case AdRequest.ERROR_CODE_NETWORK_ERROR:
            LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " "
                + " ERROR_CODE_NETWORK_ERROR: 네트워크 연결로 인해 광고 요청에 성공하지 못했다는 의미입니다.");
            break;
          case AdRequest.ERROR_CODE_NO_FILL:
            LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " "
                + " ERROR_CODE_NO_FILL: 광고 요청에는 성공했지만 광고 인벤토리의 부족으로 광고가 반환되지 않았다는 의미입니다.");
            break;
          default:
            LogUtil.i(TAG, "adadad_Admob onAdFailedToLoad  " + errorCode + " " + loadAdError.getMessage());
            break;
        }
      }

      @Override
      public void onAdLoaded() {
        LogUtil.i(TAG, "adadad_Admob onAdLoaded. Admob 광고를 받아왔다.");
      }
    });
    AdRequest adRequest = new AdRequest.Builder().build();
    // The ad loads asynchronously. adView is already set, so the lifecycle methods can pause,
    // resume or destroy it even before it loads.
    adView.loadAd(adRequest);
    // 광고 가져오기 작업 끝
  }
}

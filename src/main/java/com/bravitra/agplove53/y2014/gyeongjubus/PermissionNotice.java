/*
 * Explains the permissions the app uses and lets the user grant storage and location through
 * TedPermission or open the doze setting through CommonUtil. The CALL_TYPE extra picks between two
 * flows. With "INIT", the title bar is hidden, and both the OK button and a double back press open
 * InitActivity and finish this screen. With "MAIN", the title bar shows, and OK or back close the
 * screen with the back animation. onResume checks the grants again each time the screen returns,
 * so buttons for permissions already held are hidden. Below Android M it marks the storage and
 * location rows as required instead.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;

import java.util.List;

public class PermissionNotice extends AppCompatActivity implements View.OnClickListener {

  public final static String TAG = "PermissionNotice";

  /* 토스트메시지 static을 만들어 하나만 사용하도록 함. */
  public static Toast mToast = null;
  // 타이틀 영역
  RelativeLayout titleLayout;
  TextView titleView;
  AppCompatImageButton btnBefore;
  AppCompatButton btnStorage, btnLocation, btnDoze, btnOk;
  // 이전 백버튼 눌린시 시간 체크
  private long lastBackPressTime = 0;
  // 인입 경로
  String callType = "";

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
  }

  /**
   * finish() removes this screen, so back from InitActivity does not return here. The fade
   * transition replaces the default one.
   */
  protected void openInitActivity() {
    Intent intent = new Intent(this, InitActivity.class);
    startActivity(intent);
    finish();

    overridePendingTransition(R.anim.f_1_fade_in, R.anim.f_2_fade_out);
  }

  @Override
  public void onBackPressed() {
    LogUtil.i(TAG, TAG + ".java | onBackPressed (line 97) | =");

    if ("INIT".equals(callType)) {
      LogUtil.i(TAG, TAG + ".java | onBackPressed (line 395) | = INIT");

      // INIT 경로에서는 기본 백버튼 동작이 아닌, 2초 안에 두번 누르면 초기화 화면으로 이동.
      if (System.currentTimeMillis() > lastBackPressTime + 2000) {
        lastBackPressTime = System.currentTimeMillis();

        String msg = getString(R.string.msg_initToastBack);
        if (mToast == null) {
          mToast = Toast.makeText(PermissionNotice.this, msg, Toast.LENGTH_SHORT);
        } else {
          mToast.setText(msg);
        }

        mToast.show();
        return;
      }
      if (System.currentTimeMillis() <= lastBackPressTime + 2000) {
        // The toast is cancelled so it does not stay on screen over InitActivity. mToast is
        // non-null here because onCreate always creates it.
        mToast.cancel();

        // 초기화 화면으로 넘어가기
        openInitActivity();
      }
    } else if ("MAIN".equals(callType)) {
      LogUtil.i(TAG, TAG + ".java | onBackPressed (line 418) | = MAIN");
      // Only the MAIN flow uses the default back behaviour, followed by the slide-back animation.
      super.onBackPressed();
      overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
    }
  }

  @Override
  public void onClick(View v) {
    LogUtil.i(TAG, "오후 2:41_800=" + v.getResources().getResourceName(v.getId()));

    switch (v.getId()) {
      // OK follows the same split as back: INIT moves on to InitActivity, while MAIN closes this
      // screen.
      case R.id.btnOK: {
        if ("INIT".equals(callType)) {
          LogUtil.i(TAG, TAG + ".java | onClick (line 111) | = INIT");

          openInitActivity();
        } else if ("MAIN".equals(callType)) {
          LogUtil.i(TAG, TAG + ".java | onClick (line 114) | = MAIN");
          this.finish();

          overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
        }
        break;
      }
      case R.id.btnBefore: {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity and finishes the
        // activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);

        break;
      }
      case R.id.btn6: {
        // A request is made only when either storage permission is missing. TedPermission shows
        // the rationale, asks for both, and reports through the listener, which answers with a
        // snackbar in either case.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

          PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
              String msg = getString(R.string.msg_permission_allow);
              CommonUtil.showSnackbar(PermissionNotice.this, msg, false, 1);
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
              String msg = getString(R.string.text_permission_notice_deny);
              CommonUtil.showSnackbar(PermissionNotice.this, msg, false, 1);
            }
          };

          // text_permission is a format string that takes the permission name and its purpose as
          // its two arguments. The denied message adds text_permission_notice_bottom after a blank
          // line.
          TedPermission.create()
              .setRationaleMessage(String.format(getString(R.string.text_permission)
                  , getString(R.string.text_storage)
                  , getString(R.string.per_content_storage)))
              .setDeniedMessage(getString(R.string.text_permission_notice_deny) + "\n\n" + getString(R.string.text_permission_notice_bottom))
              .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
              .setPermissionListener(permissionListener)
              .check();
        }

        break;
      }
      case R.id.btn7: {
        // Works the same way as the storage button, except that a denial shows
        // msg_location_services.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

          PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
              String msg = getString(R.string.msg_permission_allow);
              CommonUtil.showSnackbar(PermissionNotice.this, msg, false, 1);
            }

            @Override
            public void onPermissionDenied(List<String> permissions) {
              String msg = getString(R.string.msg_location_services);
              CommonUtil.showSnackbar(PermissionNotice.this, msg, false, 1);
            }
          };

          TedPermission.create()
              .setRationaleMessage(String.format(getString(R.string.text_permission), getString(R.string.text_permission_use), getString(R.string.text_permission_info)))
              .setDeniedMessage(getString(R.string.text_permission_notice_deny) + "\n\n" + getString(R.string.text_permission_notice_bottom))
              .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
              .setPermissionListener(permissionListener)
              .check();
        }

        break;
      }
      case R.id.btn8: {
        // The doze button hands off to CommonUtil.setDozeMode. onResume checks
        // CommonUtil.isDozeModeSetting again to decide whether the button stays visible.
        CommonUtil.setDozeMode(this);
        break;
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 테마 설정 라인
    CommonUtil.onActivityCreateSetTheme(this);
    super.onCreate(savedInstanceState);
    // layout 설정
    setContentView(R.layout.activity_permission_notice);

    // An empty toast is created up front, so onBackPressed only needs to set its text and show it.
    mToast = Toast.makeText(PermissionNotice.this, "", Toast.LENGTH_SHORT);

    // titleView(액션바) 커스텀
    titleLayout = findViewById(R.id.RLTitle);
    titleView = findViewById(R.id.actvTitle);
    // 테마별 변경
    SharedPrefUtil prefUtil = new SharedPrefUtil(this);
    String theme = prefUtil.getString("S_APP_THEME", "white");
    if ("white".equals(theme) == false) {
      titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
      titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    if (getIntent().hasExtra("CALL_TYPE")) {
      // The "MAIN" default applies only when the key is present but its value is null. With no key
      // at all, callType stays empty.
      callType = getIntent().getExtras().getString("CALL_TYPE", "MAIN");
    }

    // The INIT flow hides the title bar, which holds btnBefore, so that flow leaves this screen
    // only through OK or the double back press.
    if ("INIT".equals(callType)) {
      findViewById(R.id.RLTitle).setVisibility(View.GONE);
    } else if ("MAIN".equals(callType)) {
      findViewById(R.id.RLTitle).setVisibility(View.VISIBLE);
    }

    findViewById(R.id.RL01).setVisibility(View.VISIBLE);
    findViewById(R.id.RL2).setVisibility(View.VISIBLE);
    findViewById(R.id.RL3).setVisibility(View.VISIBLE);
    findViewById(R.id.RL4).setVisibility(View.VISIBLE);
    findViewById(R.id.RL5).setVisibility(View.VISIBLE);
    // The RL6 row is always hidden, and the other rows listed here are always shown. The RL8 row's
    // visibility is set in onResume.
    findViewById(R.id.RL6).setVisibility(View.GONE);
    findViewById(R.id.RL7).setVisibility(View.VISIBLE);

    btnBefore = findViewById(R.id.btnBefore);
    btnBefore.setOnClickListener(this);

    btnStorage = findViewById(R.id.btn6);
    btnLocation = findViewById(R.id.btn7);
    btnDoze = findViewById(R.id.btn8);
    btnStorage.setOnClickListener(this);
    btnLocation.setOnClickListener(this);
    btnDoze.setOnClickListener(this);

    btnOk = findViewById(R.id.btnOK);
    btnOk.setOnClickListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    LogUtil.i(TAG, "오후 4:38_287_onResume=");

    // Returning from a permission dialog or a settings screen calls onResume, so the buttons are
    // updated to match the current grants.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      //권한
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        findViewById(R.id.btn6).setVisibility(View.GONE);
      } else {
        findViewById(R.id.btn6).setVisibility(View.VISIBLE);
      }

      if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
          && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        findViewById(R.id.btn7).setVisibility(View.GONE);
      } else {
        findViewById(R.id.btn7).setVisibility(View.VISIBLE);
      }

      findViewById(R.id.RL8).setVisibility(View.VISIBLE);
      // btn8 is shown only while CommonUtil.isDozeModeSetting returns true.
      boolean isDozeMode = CommonUtil.isDozeModeSetting(this);
      if (isDozeMode) {
        findViewById(R.id.btn8).setVisibility(View.VISIBLE);
      } else {
        findViewById(R.id.btn8).setVisibility(View.GONE);
      }
    } else {
      TextView view6 = findViewById(R.id.tv6);
      // Below API 23 there are no runtime permissions, so each label swaps "선택" (optional) for
      // "필수" (required), turns blue, and loses its hint text and request button.
      String text6 = getString(R.string.text_storage).replace("선택", "필수");
      view6.setText(text6);
      view6.setTextColor(ContextCompat.getColor(this, R.color.blue));
      findViewById(R.id.tv666).setVisibility(View.GONE);
      findViewById(R.id.btn6).setVisibility(View.GONE);

      TextView view7 = findViewById(R.id.tv7);
      String text7 = getString(R.string.text_location).replace("선택", "필수");
      view7.setText(text7);
      view7.setTextColor(ContextCompat.getColor(this, R.color.blue));
      findViewById(R.id.tv777).setVisibility(View.GONE);
      findViewById(R.id.btn7).setVisibility(View.GONE);

      // The doze row is hidden entirely before API 23.
      findViewById(R.id.RL8).setVisibility(View.GONE);
    }
  }
}

/*
 * Opens one of three bundled HTML pages chosen by the "TYPE" extra, with a matching title, and
 * tints the title bar for non-white themes. Back and the before button leave with a slide
 * animation.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;

/**
 * Shows one of the app's own pages, chosen by the "TYPE" extra: "LocationAgree" (location terms),
 * "PrivacyPolicy" or "MetroLineMap". The pages ship in the app's assets.
 */
public class WebBrowser extends AppCompatActivity implements View.OnClickListener {

  public static String TAG = WebBrowser.class.getSimpleName();

  WebView webView;

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super so the slide-out animation replaces the default one for the finishing
    // activity. The before button goes through here too.
    overridePendingTransition(R.anim.b_1_front_in, R.anim.b_2_right_out);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.btnBefore) {
      onBackPressed();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 테마 설정 라인
    CommonUtil.onActivityCreateSetTheme(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_browser);

    RelativeLayout titleLayout = findViewById(R.id.RLTitle);
    TextView titleView = findViewById(R.id.actvTitle);
    // 테마별 변경
    String theme = new SharedPrefUtil(this).getString("S_APP_THEME", "white");
    // Only the default "white" theme keeps the layout's own title colors. Any other stored theme,
    // or a missing value that is not "white", gets the primary color bar and white text.
    if ("white".equals(theme) == false) {
      titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
      titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }
    AppCompatImageButton btnBefore = findViewById(R.id.btnBefore);
    btnBefore.setOnClickListener(this);

    String type = getIntent().getStringExtra("TYPE");
    LogUtil.i(TAG, "TYPE=" + type);
    String page;
    if ("PrivacyPolicy".equals(type)) {
      titleView.setText(R.string.pref_privacy_policy);
      page = "privacy_policy.html";
    } else if ("MetroLineMap".equals(type)) {
      titleView.setText(R.string.title_web_metro_line_map);
      page = "metro_line_map.html";
    } else {
      titleView.setText(R.string.title_web_location_agree);
      page = "location_agree.html";
    }

    webView = findViewById(R.id.webView);
    webView.loadUrl("file:///android_asset/" + page);
  }
}

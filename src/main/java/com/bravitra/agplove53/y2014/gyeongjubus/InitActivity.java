/*
 * Sends the launch to either the permission notice or the main screen, then finishes itself at
 * once so it never stays in the back stack. The B_PERMISSION_NOTICE preference chooses the branch.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;

/**
 * 시작 화면. 처음 실행이면 권한 안내(PermissionNotice, CALL_TYPE "INIT")를 열고, 그 다음부터는 메인
 * 화면을 연다. PermissionNotice 의 OK 와 뒤로가기는 이 화면을 다시 열기 때문에, 안내를 연 사실을
 * 먼저 저장해 두어야 두 화면을 오가며 돌지 않는다.
 */
public class InitActivity extends AppCompatActivity {
    public static String TAG = InitActivity.class.getSimpleName();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 테마 설정 라인
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);

        SharedPrefUtil prefUtil = new SharedPrefUtil(this);
        Intent intent;
        if (!prefUtil.getBoolean("B_PERMISSION_NOTICE", false)) {
            LogUtil.i(TAG, "InitActivity_onCreate=최초 실행, 권한 안내로 이동");
            // Once this is saved, the notice branch never runs again unless the app's preferences
            // are cleared.
            prefUtil.saveBoolean("B_PERMISSION_NOTICE", true);

            intent = new Intent(this, PermissionNotice.class);
            intent.putExtra("CALL_TYPE", "INIT");
        } else {
            LogUtil.i(TAG, "InitActivity_onCreate=메인으로 이동");
            intent = new Intent(this, MainActivity.class);
            // 설정에서 DB 복원 후 다시 시작할 때 남아 있던 메인 화면을 새로 만든다.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        // finish follows startActivity so this screen leaves as the next one opens, and the fade
        // pair replaces the default transition for that switch.
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.f_1_fade_in, R.anim.f_2_fade_out);
    }
}

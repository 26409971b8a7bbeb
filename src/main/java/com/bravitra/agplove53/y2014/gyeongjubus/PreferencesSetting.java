/*
 * Settings screen with backup and restore of the user database. The activity hosts a preference
 * fragment and goes back to MainActivity on the back key or the back button. The fragment binds
 * its preferences to the "app_pref" file and reacts when a switch is turned on: it plays a sound,
 * vibrates, shows a toast or opens a location-consent dialog. Backup and restore go through the
 * system document picker, and the work continues in onActivityResult. Backup runs one task that
 * copies new_user.db to the chosen document. Restore runs three tasks in a fixed chain (cancel
 * schedules, copy the file over new_user.db, re-register enabled schedules), which share
 * restoreUri and rebootNeeded, and then restarts the app through InitActivity.
 */
package com.bravitra.agplove53.y2014.gyeongjubus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.bravitra.agplove53.y2014.gyeongjubus.db.BookMarkDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.db.BusInfoDatabase;
import com.bravitra.agplove53.y2014.gyeongjubus.schedule.ScheduleManager;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LocaleContextWrapper;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.util.SharedPrefUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lib.async.task.BaseAsyncTask;

/**
 * Activity that puts SettingsFragment into fragment_container and draws the title bar; it is the
 * click listener for the back and shortcut buttons itself.
 */
public class PreferencesSetting extends AppCompatActivity implements View.OnClickListener {
    public final static String TAG = PreferencesSetting.class.getSimpleName();
    /**
     * Title-bar views looked up in onCreate after setContentView, so they stay null until then.
     */
    AppCompatImageButton backButton;
    AppCompatImageButton shortCutButton;
    RelativeLayout titleLayout;
    TextView titleText;

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every resource lookup in this screen goes
        // through the context that LocaleContextWrapper returns.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, CommonUtil.setAppLocaleOreo(newBase)));
    }


    /**
     * Shared by the back key and the back button, so both exits lead to MainActivity.
     */
    void startMainActivity() {
        LogUtil.i(TAG, "오전 9:19_80_callMainActivity=");
        Intent in = new Intent(PreferencesSetting.this, MainActivity.class);
        // With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
        // activities above it, this one included, are removed instead of stacking a second copy.
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(in);
        // Zero animation resources make the switch to MainActivity instant.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; MainActivity is then started, so leaving settings
        // with the back key opens MainActivity.
        super.onBackPressed();
        startMainActivity();
    }

    @Override
    public void onClick(View v) {
        // Only the btnBefore id is handled here.
        if (v.getId() == R.id.btnBefore) {
            startMainActivity();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so any theme it applies is in place
        // when the layout is inflated.
        CommonUtil.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        // The layout must be set before the fragment transaction and the findViewById calls,
        // because fragment_container and the title views live in it.
        setContentView(R.layout.activity_preferences_setting);

        // Display the fragment as the main content.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, new SettingsFragment(), null)
                .commit();

        // The casts assume these ids are AppCompatImageButton, RelativeLayout and TextView in
        // activity_preferences_setting; another view type there would throw ClassCastException
        // here.
        backButton = (AppCompatImageButton) findViewById(R.id.btnBefore);
        backButton.setOnClickListener(this);

        shortCutButton = (AppCompatImageButton) findViewById(R.id.btnShortCut);
        shortCutButton.setOnClickListener(this);

        titleLayout = (RelativeLayout) findViewById(R.id.RLTitle);
        titleText = (TextView) findViewById(R.id.actvTitle);

        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(PreferencesSetting.this);
        // A missing S_APP_THEME value counts as "white", which keeps the layout's own title
        // colors.
        String appTheme = sharedPrefUtil.getString("S_APP_THEME", "white");
        // Any other theme value, for example "dark", colors the title bar with the theme's
        // colorPrimary attribute and makes the title text white.
        if (!"white".equals(appTheme)) {
            titleLayout.setBackgroundColor(CommonUtil.getThemeColor(this, R.attr.colorPrimary));
            titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        }
    }


    /**
     * Preference screen that also runs the backup and restore tasks; its inner tasks are
     * non-static, so they reach the fragment's fields, getActivity() and isAdded() directly.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
        public final static String TAG = "PreferencesSettingFragment";

        /**
         * Static, so every fragment instance shares one Toast; updating its text instead of making
         * a new one makes a later message replace an earlier one rather than queue behind it.
         */
        public static Toast mToast;
        /**
         * Base path that onCreatePreferences extends with the last segment of the package name.
         */
        String appSuffix = "/OuApps";
        /**
         * The two request codes only need to differ, so onActivityResult can tell the
         * create-document result from the open-document result.
         */
        int backupRequestCode = 2340;
        int restoreRequestCode = 4320;

        /**
         * Set when any schedule cancel or insert fails during a restore, and read at the end of
         * the chain to decide whether to show the reboot message.
         */
        boolean rebootNeeded = false;
        /**
         * Document chosen in the restore picker; it is kept in a field because DbRestoreTask reads
         * it two tasks later, after ScheduleCancelTask has finished.
         */
        Uri restoreUri = null;

        /**
         * Opens the system create-document screen with a suggested name built from the current
         * time; the copy itself happens only after the user confirms a location.
         */
        void launchBackupCreate() {
            long now = System.currentTimeMillis();
            Date mDate = new Date(now);

            // The pattern gives names like year-month-day_hour:minute:second followed by
            // "_new_user.db", with zero-padded 24-hour fields, so backups sort by time of
            // creation.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.KOREA);
            String fileNm = simpleDate.format(mDate) + "_new_user.db";

            // ACTION_CREATE_DOCUMENT lets the user choose where to create the file via the
            // system's file browser.
            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);

            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            // Declaring the file as a generic binary stream matches the type the restore picker
            // filters on, so a backup made here can be picked there.
            intent.setType("application/octet-stream");
            // EXTRA_TITLE is only the suggested name; the user may change it in the picker.
            intent.putExtra(Intent.EXTRA_TITLE, fileNm);

            // The chosen Uri comes back in onActivityResult under backupRequestCode.
            startActivityForResult(intent, backupRequestCode);
        }

        /**
         * 사용자 위치정보 활용 동의
         *
         * @param pref the location switch, turned off again when the user declines
         */
        public void isLocationFindAgree(Preference pref) {
            // No parent is given because the AlertDialog becomes the view's container through
            // setView.
            View dialogView = View.inflate(getActivity(), R.layout.custom_location_agree_layout, null);
            final CheckBox agreeBox = (CheckBox) dialogView.findViewById(R.id.cbAgree);
            final CheckBox agreeUp14Box = (CheckBox) dialogView.findViewById(R.id.cbAgreeUp14);

            dialogView.findViewById(R.id.btnDetail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent webIn = new Intent(getActivity(), WebBrowser.class);
                    webIn.putExtra("TYPE", "LocationAgree");
                    startActivity(webIn);
                }
            });

            // Kept in a final local so the negative button's listener can turn the same switch
            // off.
            final Preference prefAlias = pref;

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            // Both buttons get null listeners here; their real handlers are set in onShow. Buttons
            // wired through the builder close the dialog on every click, while
            // setCancelable(false) also stops the back key and outside taps from closing it.
            alertDialogBuilder.setTitle(getString(R.string.msg_gps_title)).setView(dialogView).setCancelable(false).setPositiveButton(getString(R.string.msg_gps_agree), null).setNegativeButton(getString(R.string.msg_gps_not_agree), null);

            final AlertDialog alertDialog = alertDialogBuilder.create();

            // getButton returns the buttons only once the dialog is shown, so the handlers are
            // attached in onShow.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    Button buttonAgree = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    buttonAgree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks run in order: with both boxes unchecked, only the
                            // location-consent message appears; once it is checked, an unchecked
                            // age box gives the age message. Either way the dialog stays open.
                            if (!agreeBox.isChecked()) {
                                String msg = "[ " + getString(R.string.msg_location_agree) + " ] " + getString(R.string.msg_check);
                                // The static toast is normally made in onCreatePreferences; it is
                                // created here only if it is still null.
                                if (mToast == null) {
                                    mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                                } else {
                                    mToast.setText(msg);
                                }
                                mToast.show();
                            } else if (!agreeUp14Box.isChecked()) {
                                // 만 14세 이상 확인이 체크되지 않음.
                                LogUtil.i(TAG, "오후 3:11_137=만 14세 이상 확인");
                                String msg = "[ " + getString(R.string.msg_location_agree_14) + " ] " + getString(R.string.msg_check);
                                if (mToast == null) {
                                    mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
                                } else {
                                    mToast.setText(msg);
                                }
                                mToast.show();
                            } else {
                                // 정상적 2개 체크한 경우 실행됨
                                LogUtil.i(TAG, "오후 3:11_145=정상 2개 체크");
                                // The only way the positive button closes the dialog is with both
                                // boxes checked; the switch then stays on.
                                alertDialog.dismiss();
                            }
                        }
                    });

                    Button buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    buttonNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Preference setting false;
                            SwitchPreference checkBoxPreference = (SwitchPreference) prefAlias;
                            // setChecked(false) saves the new value, so onSharedPreferenceChanged
                            // runs again for B_LOCATION_USE, this time with the switch off, and
                            // does not reopen this dialog.
                            checkBoxPreference.setChecked(false);

                            alertDialog.dismiss();
                        }
                    });
                }
            });

            alertDialog.show();
        }

        /**
         * Opens the system open-document screen; the result comes back in onActivityResult under
         * restoreRequestCode.
         */
        void launchRestorePicker() {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only documents offered as application/octet-stream are listed, the same type a
            // backup from launchBackupCreate is saved with.
            intent.setType("application/octet-stream");
            startActivityForResult(intent, restoreRequestCode);
        }

        /**
         * Yes/No confirmation in front of the backup picker; the dialog cannot be closed with the
         * back key, so the user must pick a button.
         */
        void showBackupConfirm() {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setMessage(getString(R.string.msg_bookmark_backup));
            adb.setCancelable(false);
            adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Yes goes on to the create-document screen; No just closes the dialog.
                    launchBackupCreate();
                }
            });
            adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Action for 'NO' Button
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = adb.create();
            alertDialog.show();
        }

        /**
         * Yes/No confirmation in front of the restore picker, with the same non-cancelable setup
         * as the backup one.
         */
        void showRestoreConfirm() {
            AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
            adb.setMessage(getString(R.string.msg_bookmark_restore));
            adb.setCancelable(false);
            adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Yes opens the restore picker, and the restore chain starts only once a
                    // document has been picked.
                    launchRestorePicker();
                }
            });
            adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Action for 'NO' Button
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = adb.create();
            alertDialog.show();
        }

        /**
         * Last step of the restore chain: InitActivity is started fresh with CLEAR_TOP, and this
         * activity is finished so the user does not come back to it with the back key.
         */
        protected void restartApp() {
            Intent intent = new Intent(getActivity(), InitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
            // Called right after finish so the fade resources replace the default transition.
            getActivity().overridePendingTransition(R.anim.f_1_fade_in, R.anim.f_2_fade_out);
        }

        /**
         * Short vibration used to preview the vibration setting; the cast assumes B_VIBRATION is a
         * SwitchPreference.
         */
        void vibrate2(Preference pre) {
            SwitchPreference checkBoxPreference = (SwitchPreference) pre;

            // Nothing happens when the switch was just turned off.
            if (checkBoxPreference.isChecked()) {
                // VibrationEffect exists from API 26; older devices use the deprecated
                // vibrate(long). Both paths vibrate for 500 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
                }
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            LogUtil.i(TAG, "PreferencesSettingFragment_오후 4:19_516_onActivityResult=requestCode=" + requestCode + ", resultCode=" + resultCode + " , data=" + data);

            // Backup: the user chooses the target via SAF, then the app-private DB file is copied there
            if (requestCode == backupRequestCode) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // data is read only after RESULT_OK.
                    Uri uri = data.getData();
                    // The backup target is handed straight to the task as its single parameter.
                    new DbBackupTask().executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor(), uri);
                }
            } else if (requestCode == restoreRequestCode) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    // Stored before the chain starts, because DbRestoreTask reads the field and
                    // not a task parameter.
                    restoreUri = data.getData();
                    // Restore runs in order: ScheduleCancelTask starts DbRestoreTask in its
                    // onPostExecute, and that task starts ScheduleInsertTask in its own.
                    new ScheduleCancelTask().executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
                }
            }
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // getActivity() or the package name failing only leaves appSuffix at its base value.
            try {
                String appPackagePath = getActivity().getPackageName();
                if (appPackagePath.lastIndexOf(".") != -1) {
                    // For example, the package com.bravitra.agplove53.y2014.gyeongjubus gives
                    // "/OuApps/gyeongjubus". A name without a dot leaves "/OuApps".
                    appSuffix = appSuffix + "/" + appPackagePath.substring(appPackagePath.lastIndexOf(".") + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set before the XML is inflated, so the preferences read and write the "app_pref"
            // file, and the listener registered in onResume watches that same file.
            getPreferenceManager().setSharedPreferencesName("app_pref");
            // Load the preferences from an XML resource
            addPreferencesFromResource(R.xml.preferences_setting);

            // Replaces the shared static toast each time this fragment builds its preferences, so
            // later messages reuse a toast tied to the current activity.
            mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

            // Each preference is looked up by key; a key missing from the XML returns null and its
            // handler is skipped.
            Preference de = getPreferenceManager().findPreference("DB_BACKUP");
            if (de != null) {
                de.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showBackupConfirm();
                        // Returning true marks the click as handled.
                        return true;
                    }
                });
            }

            Preference db = getPreferenceManager().findPreference("DB_RESTORE");
            if (db != null) {
                db.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        showRestoreConfirm();
                        return true;
                    }
                });
            }

            Preference pre = getPreferenceManager().findPreference("LOCATION_AGREE");
            if (pre != null) {
                pre.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the same consent page as the detail button in the location dialog.
                        Intent webIn = new Intent(getActivity(), WebBrowser.class);
                        webIn.putExtra("TYPE", "LocationAgree");
                        startActivity(webIn);
                        return true;
                    }
                });
            }

            Preference privacyPre = getPreferenceManager().findPreference("PRIVACY_POLICY");
            if (privacyPre != null) {
                privacyPre.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent webIn = new Intent(getActivity(), WebBrowser.class);
                        // Same WebBrowser screen, with a different TYPE extra that selects the
                        // privacy-policy page.
                        webIn.putExtra("TYPE", "PrivacyPolicy");
                        startActivity(webIn);
                        return true;
                    }
                });
            }

            Preference historyPre = getPreferenceManager().findPreference("HISTORY_DELETE");
            if (historyPre != null) {
                historyPre.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                        adb.setMessage(getString(R.string.msg_search_init));
                        adb.setCancelable(false);
                        adb.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Both deletions always run, even when the first fails.
                                boolean isRouteOk = false, isStationOk = false;
                                isRouteOk = BookMarkDatabase.getInstance(getActivity()).deleteRouteHistoryAll();
                                isStationOk = BookMarkDatabase.getInstance(getActivity()).deleteStationHistoryAll();
                                // One failure is enough for the error message: a successful route
                                // delete and a failed station delete still show
                                // msg_search_init_error.
                                if (!isRouteOk || !isStationOk) {
                                    CommonUtil.showSnackbar((AppCompatActivity) getActivity(), getString(R.string.msg_search_init_error), false, 3);
                                } else {
                                    CommonUtil.showSnackbar((AppCompatActivity) getActivity(), getString(R.string.msg_search_init_success), false, 3);
                                }
                            }
                        });
                        adb.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Action for 'NO' Button
                                dialog.cancel();
                            }
                        });
                        AlertDialog alertDialog = adb.create();
                        alertDialog.show();
                        return true;
                    }
                });
            }

        }

        /**
         * Called when Fragment is no longer resumed.  This is generally
         * tied to Activity.onPause of the containing
         * Activity's lifecycle.
         */
        @Override
        public void onPause() {
            // Unregistered before super.onPause, so no change is handled while the screen is not
            // in front; changes made during that time are not replayed later.
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Called when the Fragment is visible to the user.  This is generally
         * tied to Activity.onResume of the containing
         * Activity's lifecycle.
         */
        @Override
        public void onResume() {
            super.onResume();
            // Registered after super.onResume, mirroring onPause, so the listener is active only
            // while the fragment is resumed.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, String key) {
            LogUtil.i(TAG, "오후 3:10_238_onSharedPreferenceChanged=");
            if (key.equals("B_LOCATION_USE")) {
                Preference pre = findPreference(key);
                // Turning location use on opens the consent dialog, whose negative button turns
                // the switch off again.
                if (((SwitchPreference) pre).isChecked()) {
                    isLocationFindAgree(pre);
                }
            } else if (key.equals("B_SOUND_EFFECT")) {
                Preference pre = findPreference(key);
                if (((SwitchPreference) pre).isChecked()) {
                    try {
                        // Plays the device's default notification sound as a preview; any failure
                        // to look up or play it is only logged.
                        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_NOTIFICATION);
                        Ringtone r = RingtoneManager.getRingtone(getActivity(), notification);
                        // getRingtone can return null, for example when no default notification
                        // sound is set.
                        if (r != null) {
                            r.play();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (key.equals("B_SOUND_TTS_SPEAKER")) {
                Preference pre = findPreference(key);
                if (((SwitchPreference) pre).isChecked()) {
                    // Falls back to creating the toast if the static one is still null.
                    if (mToast == null) {
                        mToast = Toast.makeText(getActivity(), getString(R.string.msg_Voice_guidance_when_connecting_speaker), Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(getString(R.string.msg_Voice_guidance_when_connecting_speaker));
                    }
                    mToast.show();
                }
            } else if (key.equals("B_SOUND_TTS")) {
                Preference pre = findPreference(key);
                if (((SwitchPreference) pre).isChecked()) {
                    if (mToast == null) {
                        mToast = Toast.makeText(getActivity(), getString(R.string.msg_Voice_guidance_when_connecting_earphones), Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(getString(R.string.msg_Voice_guidance_when_connecting_earphones));
                    }
                    mToast.show();
                }

            } else if (key.equals("B_VIBRATION")) {
                Preference pre = findPreference(key);
                // vibrate2 itself checks whether the switch is on.
                vibrate2(pre);
            } else if (key.equals("S_APP_THEME")) {
                Preference pre = findPreference(key);
                ListPreference listPre = (ListPreference) pre;

                // The new value is read from the changed SharedPreferences, with "white" as the
                // default when it is missing.
                String text = sharedPreferences.getString(key, "white");
                int idx = listPre.findIndexOfValue(text);  // 선택한 항목의 인덱스를 찾는다.
                LogUtil.i(TAG, "오전 11:23_191=" + idx);
                // findIndexOfValue returns -1 for a value not among the entry values; the summary
                // is then cleared instead of reading entries[-1]. A value at index 2 shows
                // entries[2], the matching label.
                pre.setSummary(idx >= 0 ? listPre.getEntries()[idx] : null);
            }
        }

        // Re-registers the enabled schedules after a restore, then restarts the app
        private class ScheduleInsertTask extends BaseAsyncTask<String, String, Integer> {
            /**
             * Last restore task: re-registers schedules marked "Y" and then restarts the app.
             */
            Dialog progressDialog;

            TextView titleView;
            TextView percentView;
            TextView currentView;
            TextView totalView;
            RelativeLayout progressLayout;
            ProgressBar progressBar;

            // Runs on the UI thread when the task is cancelled.
            @Override
            protected void onCancelled() {
                super.onCancelled();

                // When the task is cancelled, the dialog is closed here directly.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Runs on the UI thread before the background work.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Background work
            @Override
            protected Integer doInBackground(String... params) {
                // "1" opens the progress dialog on the UI thread before the work starts.
                publishProgress("1");

                int iCount = 0;
                try {
                    BookMarkDatabase bmDb = BookMarkDatabase.getInstance(getActivity());
                    // This runs after DbRestoreTask's copy step, so the query is made once the
                    // chosen file has been written over new_user.db, or the copy has failed.
                    List<BaseVo> list = bmDb.selectScheduleList();

                    for (BaseVo cbBean : list) {
                        // Only schedules whose use flag is "Y" are registered again, while
                        // ScheduleCancelTask cancelled every entry.
                        if ("Y".equals(cbBean.getUseYn())) {
                            boolean isOk = ScheduleManager.ScheduleManagerInsert(getActivity(), cbBean);
                            LogUtil.i(TAG, "insertScheduleTask.java | doInBackground (line 1321) | " + cbBean.getId() + " : " + isOk);
                            if (!isOk) {
                                // Counts failures, not successes: three enabled schedules with one
                                // failed insert return 1.
                                iCount++;
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception ends the loop early; the failures counted up to that point are
                    // still returned.
                    e.printStackTrace();
                }
                publishProgress("2");
                LogUtil.i(TAG, "insertScheduleTask.java | doInBackground (line 1242) iCount | " + iCount);
                return iCount;
            }

            // Runs on the UI thread with the number of schedules that failed.
            @Override
            protected void onPostExecute(Integer iCount) {
                super.onPostExecute(iCount);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Only ever set to true here; it is cleared in ScheduleCancelTask.onPreExecute, so
                // a failure in either the cancel or the insert step leads to the reboot message.
                if (iCount > 0) {
                    rebootNeeded = true;
                }

                if (rebootNeeded) {
                    if (mToast == null) {
                        mToast = Toast.makeText(getActivity(), R.string.msg_reboot_ask, Toast.LENGTH_SHORT);
                    } else {
                        mToast.setText(R.string.msg_reboot_ask);
                    }
                    mToast.show();
                }

                // The restart happens whether or not any schedule failed.
                restartApp();
            }

            // "1" shows the progress dialog, "2" dismisses it
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

                // Progress can arrive after the fragment is detached. Without the isAdded check,
                // getActivity() and getString() would have no activity to use.
                if (isAdded()) {
                    // Progress values are only "1" and "2", so no numbers are shown and the dialog
                    // only signals that work is in progress.
                    switch (values[0]) {
                        case "1":
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // The inflated view has no parent; the dialog becomes its container
                            // through setView.
                            @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.progressbar_style_horizontal, null);

                            titleView = (TextView) view.findViewById(R.id.tvTitle);
                            progressLayout = (RelativeLayout) view.findViewById(R.id.RLMain);

                            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                            percentView = (TextView) view.findViewById(R.id.tvPercent);
                            currentView = (TextView) view.findViewById(R.id.tvCurrent);
                            totalView = (TextView) view.findViewById(R.id.tvTotal);

                            titleView.setText(getActivity().getString(R.string.msg_bookmark_restoreing));
                            progressBar.setIndeterminate(true);
                            // The row with the percent, current and total views is hidden, which
                            // fits the indeterminate bar.
                            progressLayout.setVisibility(View.GONE);

                            // Backport the progress bar color for pre-Lollipop devices
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Do something for lollipop and above versions
                                ColorStateList csl = ColorStateList.valueOf(Color.RED);
                                progressBar.setProgressTintList(csl);
                                progressBar.setIndeterminateTintList(csl);
                            } else {
                                // do something for phones running an SDK before lollipop
                                Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
                                progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
                                progressBar.setProgressDrawable(progressDrawable);
                                progressBar.setIndeterminateDrawable(progressDrawable);
                            }

                            builder.setView(view);
                            builder.setCancelable(false);
                            // Kept in a field so "2", onPostExecute and onCancelled can close the
                            // same dialog.
                            progressDialog = builder.create();
                            progressDialog.show();
                            break;
                        case "2":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Copies the chosen file over the user DB
        private class DbRestoreTask extends BaseAsyncTask<Void, String, Boolean> {
            /**
             * Middle restore task: closes both databases and copies restoreUri over new_user.db.
             */
            Dialog progressDialog;

            TextView titleView;
            TextView percentView;
            TextView currentView;
            TextView totalView;
            RelativeLayout progressLayout;
            ProgressBar progressBar;

            /**
             * Copies the document in restoreUri over dst in 1 KB chunks; any I/O failure is passed
             * to the caller.
             */
            public void copyFile(File dst) throws Exception {
                // The input is opened first, so if the document cannot be opened the output stream
                // is never created and the database file is left as it was.
                try (InputStream in = getActivity().getContentResolver().openInputStream(restoreUri);
                     OutputStream out = new FileOutputStream(dst)) {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; a 2500-byte file is
                    // written as 1024, 1024 and 452 bytes.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }

            // Runs on the UI thread when the task is cancelled.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                // Asks for the progress dialog to be closed when the task is cancelled.
                publishProgress("2");
            }

            // Runs on the UI thread before the background work.
            @Override
            protected void onPreExecute() {
                // Before the copy, both database singletons are closed so nothing else can touch
                // the file.
                BusInfoDatabase.getInstance(getActivity()).close();
                BookMarkDatabase.getInstance(getActivity()).close();
            }

            // Background work
            @Override
            protected Boolean doInBackground(Void... args) {
                publishProgress("1");

                // Same path DbBackupTask reads from, so a backup from this app lands back on the
                // file it came from.
                File dst = getActivity().getDatabasePath("new_user.db");
                // Starts as true and is cleared only when copyFile throws.
                boolean isSuccess = true;
                try {
                    copyFile(dst);
                } catch (Exception e) {
                    e.printStackTrace();
                    isSuccess = false;
                }

                publishProgress("2");
                return isSuccess;
            }

            // Runs on the UI thread with the result of the copy.
            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // The snackbar shows the result, and the chain goes on either way.
                if (isSuccess) {
                    CommonUtil.showSnackbar((AppCompatActivity) getActivity(), getString(R.string.msg_bookmark_restore_ok), false, 1);
                } else {
                    CommonUtil.showSnackbar((AppCompatActivity) getActivity(), getString(R.string.msg_bookmark_restore_false), false, 5);
                }
                // Re-registering schedules starts here whether or not the copy succeeded.
                ScheduleInsertTask insertScheduleTask = new ScheduleInsertTask();
                insertScheduleTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
            }

            // "1" shows the progress dialog, "2" dismisses it
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

                // Same dialog setup as ScheduleInsertTask, with the restore title.
                if (isAdded()) {
                    switch (values[0]) {
                        case "1":
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.progressbar_style_horizontal, null);

                            titleView = (TextView) view.findViewById(R.id.tvTitle);
                            progressLayout = (RelativeLayout) view.findViewById(R.id.RLMain);

                            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                            percentView = (TextView) view.findViewById(R.id.tvPercent);
                            currentView = (TextView) view.findViewById(R.id.tvCurrent);
                            totalView = (TextView) view.findViewById(R.id.tvTotal);

                            titleView.setText(getActivity().getString(R.string.msg_bookmark_restoreing));
                            progressBar.setIndeterminate(true);
                            progressLayout.setVisibility(View.GONE);

                            // Backport the progress bar color for pre-Lollipop devices
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Do something for lollipop and above versions
                                ColorStateList csl = ColorStateList.valueOf(Color.RED);
                                progressBar.setProgressTintList(csl);
                                progressBar.setIndeterminateTintList(csl);
                            } else {
                                // do something for phones running an SDK before lollipop
                                Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
                                progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
                                progressBar.setProgressDrawable(progressDrawable);
                                progressBar.setIndeterminateDrawable(progressDrawable);
                            }

                            builder.setView(view);
                            builder.setCancelable(false);
                            progressDialog = builder.create();
                            progressDialog.show();
                            break;
                        case "2":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Cancels all registered schedules before a restore
        private class ScheduleCancelTask extends BaseAsyncTask<String, String, Integer> {
            /**
             * First restore task: cancels every stored schedule and then starts DbRestoreTask.
             */
            Dialog progressDialog;

            TextView titleView;
            TextView percentView;
            TextView currentView;
            TextView totalView;
            RelativeLayout progressLayout;
            ProgressBar progressBar;

            // Runs on the UI thread when the task is cancelled.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                publishProgress("2");
            }

            // Runs on the UI thread before the background work.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Each restore chain starts with the flag cleared, so no failure of an earlier
                // restore is read as a stale value.
                rebootNeeded = false;
            }


            // Background work
            @Override
            protected Integer doInBackground(String... params) {
                publishProgress("1");

                int iCount = 0;
                BookMarkDatabase bmDb = BookMarkDatabase.getInstance(getActivity());
                // Read before DbRestoreTask replaces the file, so the schedules cancelled are the
                // ones stored before the restore.
                List<BaseVo> list = bmDb.selectScheduleList();

                for (BaseVo cbBean : list) {
                    // Every entry is cancelled, whatever its use flag.
                    boolean isOk = ScheduleManager.ScheduleManagerCancel(getActivity(), cbBean);
                    LogUtil.i(TAG, "cancelScheduleTask.java | doInBackground (line 1274) | " + cbBean.getId() + " : " + isOk);
                    if (!isOk) {
                        iCount++;
                    }
                }
                publishProgress("2");
                LogUtil.i(TAG, "cancelScheduleTask.java | doInBackground (line 1242) iCount | " + iCount);
                // The number of failed cancels; zero means every entry was cancelled.
                return iCount;
            }

            // Runs on the UI thread with the number of schedules that failed.
            @Override
            protected void onPostExecute(Integer iCount) {
                super.onPostExecute(iCount);

                // Any failed cancel marks a reboot as needed; ScheduleInsertTask can only add to
                // this.
                if (iCount > 0) {
                    rebootNeeded = true;
                }
                // Started from onPostExecute so the copy begins only after every cancel call has
                // returned.
                DbRestoreTask dbRestoreTask = new DbRestoreTask();
                dbRestoreTask.executeOnExecutor(BaseAsyncTask.getThreadPoolExecutor());
            }

            // "1" shows the progress dialog, "2" dismisses it
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                // Same dialog setup as the other tasks, with the restore title.
                if (isAdded()) {
                    switch (values[0]) {
                        case "1":
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.progressbar_style_horizontal, null);

                            titleView = (TextView) view.findViewById(R.id.tvTitle);
                            progressLayout = (RelativeLayout) view.findViewById(R.id.RLMain);

                            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                            percentView = (TextView) view.findViewById(R.id.tvPercent);
                            currentView = (TextView) view.findViewById(R.id.tvCurrent);
                            totalView = (TextView) view.findViewById(R.id.tvTotal);

                            titleView.setText(getActivity().getString(R.string.msg_bookmark_restoreing));
                            progressBar.setIndeterminate(true);
                            progressLayout.setVisibility(View.GONE);

                            // Backport the progress bar color for pre-Lollipop devices
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Do something for lollipop and above versions
                                ColorStateList csl = ColorStateList.valueOf(Color.RED);
                                progressBar.setProgressTintList(csl);
                                progressBar.setIndeterminateTintList(csl);
                            } else {
                                // do something for phones running an SDK before lollipop
                                Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
                                progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
                                progressBar.setProgressDrawable(progressDrawable);
                                progressBar.setIndeterminateDrawable(progressDrawable);
                            }

                            builder.setView(view);
                            builder.setCancelable(false);
                            progressDialog = builder.create();
                            progressDialog.show();
                            break;
                        case "2":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Copies the user DB to the chosen document
        private class DbBackupTask extends BaseAsyncTask<Uri, String, Boolean> {
            /**
             * Backup task: closes both databases, copies new_user.db to the Uri passed in, then
             * shows a guide dialog or an error snackbar.
             */
            Dialog progressDialog;

            TextView titleView;
            TextView percentView;
            TextView currentView;
            TextView totalView;
            RelativeLayout progressLayout;
            ProgressBar progressBar;

            /**
             * Copies src to the document at targetUri in 1 KB chunks; any I/O failure is passed to
             * the caller, which reports it as a failed backup.
             */
            public void copyFile(File src, Uri targetUri) throws Exception {
                // src is opened before the target, so a missing database file fails before the
                // chosen document is opened for writing.
                try (InputStream in = new FileInputStream(src);
                     OutputStream out = getActivity().getContentResolver().openOutputStream(targetUri)) {
                    // Transfer bytes from in to out
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }
            }

            // Runs on the UI thread when the task is cancelled.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                publishProgress("2");
            }


            // Runs on the UI thread before the background work.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Before the copy, both database singletons are closed, so the backup is taken
                // from a file no connection is writing.
                BusInfoDatabase.getInstance(getActivity()).close();
                BookMarkDatabase.getInstance(getActivity()).close();
            }

            // Background work
            @Override
            protected Boolean doInBackground(Uri... params) {
                publishProgress("1");

                // Same database file that DbRestoreTask writes to.
                File src = getActivity().getDatabasePath("new_user.db");
                // Starts false and becomes true only after copyFile returns without throwing.
                boolean isSuccess = false;
                try {
                    // params[0] is the Uri passed from onActivityResult; the task expects exactly
                    // one.
                    copyFile(src, params[0]);
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                publishProgress("2");
                return isSuccess;
            }

            // Runs on the UI thread with the result of the copy.
            @Override
            protected void onPostExecute(Boolean isSuccess) {
                super.onPostExecute(isSuccess);
                // On success a non-cancelable dialog shows the backup guide, built as HTML and
                // turned into styled text with CommonUtil.fromHtml.
                if (isSuccess) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
                    String title = "사용자 DB 백업 가이드";
                    Spanned titleSpanned = CommonUtil.fromHtml(title);

                    String msg = "<font color=\"#ff0000\"><strong>[ " + getString(R.string.msg_bookmark_backup_ok) + " ]</strong></font><br><br><br><br><font color=\"#0054FF\">단순 어플 삭제 시에는 사용자 DB는 삭제되지 않으므로, 어플 재설치 후 사용자 DB 복구만 수행하면 됩니다.</font><br><br><strong><font color=\"#ff0000\">- 스마트폰 외장 메모리 포맷(초기화), 스마트폰 교체 시 아래 내용 수행</font></strong><br><br>1. 스마트폰을 PC와 연결 후 백업 경로의 DB 파일을 PC로 복사한다.<br><br>2. 외장 메모리 포맷, 스마트폰 교체 완료 후 PC에 백업한 DB 파일을 스마트폰의 동일한 경로에 다시 복사한다.<br><br>3. 어플 설치 후 <font color=\"#ff0000\">[ 사용자 DB 복구 ]</font> 를 수행한다.";
                    Spanned msgSpanned = CommonUtil.fromHtml(msg);
                    adb.setCancelable(false);
                    adb.setTitle(titleSpanned);
                    adb.setMessage(msgSpanned);
                    // A null listener means the close button just dismisses the dialog.
                    adb.setPositiveButton(getString(R.string.msg_close), null);
                    adb.show();
                } else {
                    // On failure a snackbar shows the backup error instead of the guide.
                    CommonUtil.showSnackbar((AppCompatActivity) getActivity(), getString(R.string.msg_bookmark_backup_false), false, 5);
                }
            }

            // "1" shows the progress dialog, "2" dismisses it
            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);

                if (isAdded()) {
                    switch (values[0]) {
                        case "1":
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            @SuppressLint("InflateParams") View view = getActivity().getLayoutInflater().inflate(R.layout.progressbar_style_horizontal, null);

                            titleView = (TextView) view.findViewById(R.id.tvTitle);
                            progressLayout = (RelativeLayout) view.findViewById(R.id.RLMain);

                            progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
                            percentView = (TextView) view.findViewById(R.id.tvPercent);
                            currentView = (TextView) view.findViewById(R.id.tvCurrent);
                            totalView = (TextView) view.findViewById(R.id.tvTotal);

                            // Unlike the restore tasks, the dialog title uses the backup message.
                            titleView.setText(getActivity().getString(R.string.msg_bookmark_backuping));
                            progressBar.setIndeterminate(true);
                            progressLayout.setVisibility(View.GONE);

                            // Backport the progress bar color for pre-Lollipop devices
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Do something for lollipop and above versions
                                ColorStateList csl = ColorStateList.valueOf(Color.RED);
                                progressBar.setProgressTintList(csl);
                                progressBar.setIndeterminateTintList(csl);
                            } else {
                                // do something for phones running an SDK before lollipop
                                Drawable progressDrawable = progressBar.getProgressDrawable().mutate();
                                progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.RED, BlendModeCompat.SRC_IN));
                                progressBar.setProgressDrawable(progressDrawable);
                                progressBar.setIndeterminateDrawable(progressDrawable);
                            }

                            builder.setView(view);
                            builder.setCancelable(false);
                            progressDialog = builder.create();
                            progressDialog.show();
                            break;
                        case "2":
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}

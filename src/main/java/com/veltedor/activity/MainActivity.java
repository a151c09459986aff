/*
 * Main screen that mirrors the Bluetooth link state reported by ReceiveDeviceDataService and sends
 * taps to the settings screens. On each resume it registers itself as the service's data listener,
 * redraws for the service's autoReconnect flag, and picks menu images for the device locale.
 * onStateChanged later redraws when the link comes up, or queues message 4 on the handler ten
 * seconds after it drops. initView looks up the views that initListener, onResume, updateLayout
 * and onStateChanged use, so it must have run before them. initExtra asks for
 * notification-listener access and, when no service instance exists yet, starts the service and
 * loads stored user and notification data.
 */
package com.veltedor.activity;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.truly.itrd.eTimerG.R;
import com.veltedor.btlinker.NotificationInfor;
import com.veltedor.btlinker.UserInfor;
import com.veltedor.lib.bluetooth.ReceiveDeviceDataService;
import com.nortanor.view.LoadingDialog;

import java.util.Locale;

public class MainActivity extends BaseActivity {

    ImageView nomalSetButton;
    ImageView clockButton;
    ImageView auntButton;
    ImageView otherButton;
    ImageView successImage;
    ImageView imgBg;
    ImageView imgLink;
    ImageView hintImage;
    TextView stateText;
    TextView titleText;
    TextView etimegStateText;
    Intent serviceIntent;
    LoadingDialog loadingView;
    SeekBar progressBar;
    private AnimationDrawable hintAnimation = null;
    int fullSlideCount = 0;
    boolean paused = false;
    int sliderProgress = 0;
    boolean canLink = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so the service's static listener is this screen
        // whenever it is showing.
        ReceiveDeviceDataService.setDataListener(this);
        // The first drawing comes from the service's autoReconnect flag, not from a state kept by
        // this activity.
        updateLayout(ReceiveDeviceDataService.autoReconnect);
        fullSlideCount = 0;
        // Language and country are copied into the UserInfor statics on every resume, so they
        // follow a locale change made while the app was in the background.
        Locale locale = this.getResources().getConfiguration().locale;
        UserInfor.sLanguage = locale.getLanguage();
        UserInfor.sCountry = locale.getCountry();
        // English and every unlisted language get the _en images. Chinese uses the CN images for
        // country CN and the _hk images for any other country, so zh with TW gives _hk and fr
        // gives _en.
        if (UserInfor.sLanguage.equals("en")) {
            nomalSetButton.setBackgroundResource(R.drawable.nomal_set_menu_en);
            clockButton.setBackgroundResource(R.drawable.aunt_set_menu_en);
            auntButton.setBackgroundResource(R.drawable.clock_set_menu_en);
        } else if (UserInfor.sLanguage.equals("zh")) {
            if (UserInfor.sCountry.equals("CN")) { // 简体中文
                nomalSetButton.setBackgroundResource(R.drawable.nomal_set_menu);
                clockButton.setBackgroundResource(R.drawable.aunt_set_menu);
                auntButton.setBackgroundResource(R.drawable.clock_set_menu);
            } else { // 繁体中文
                nomalSetButton
                        .setBackgroundResource(R.drawable.nomal_set_menu_hk);
                clockButton
                        .setBackgroundResource(R.drawable.aunt_set_menu_hk);
                auntButton
                        .setBackgroundResource(R.drawable.clock_set_menu_hk);
            }
        } else{
            // default
            nomalSetButton.setBackgroundResource(R.drawable.nomal_set_menu_en);
            clockButton.setBackgroundResource(R.drawable.aunt_set_menu_en);
            auntButton.setBackgroundResource(R.drawable.clock_set_menu_en);
        }
    }

    /**
     * Messages with what 4 are queued here when the link drops and cleared when it comes back.
     */
    Handler handler = new ProgressHandler(this);
    /**
     * Each call starts a new thread running ProgressAnimator toward the given target. Nothing here
     * joins or cancels it, so calls made close together run concurrently.
     */
    private void runInBackground(int toProgress) {
        Thread thread = new Thread(new ProgressAnimator(this, toProgress));
        thread.start();
    }

    /**
     * Any position other than 5 starts an animation back to 5, the rest value initView sets. For
     * example, 37 starts a thread targeting 5, while 5 starts nothing.
     */
    void checkProgress(int progress) {
        if (progress != 5) {
            runInBackground(5);
        }
    }

    @Override
    void initListener() {
        nomalSetButton.setOnClickListener(this);
        auntButton.setOnClickListener(this);
        clockButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        nomalSetButton.setOnClickListener(this);

        successImage.setOnClickListener(this);
        imgLink.setOnClickListener(this);
    }

    @Override
    void initView() {
        // 自定义布局。
        setContentView(R.layout.activity_main);

        // The title shares a case in onClick with the other button, so tapping it also opens
        // OtherActivity.
        titleText = (TextView) findViewById(R.id.text);
        titleText.setOnClickListener(this);
        nomalSetButton = (ImageView) findViewById(R.id.nomalset);
        clockButton = (ImageView) findViewById(R.id.clock);
        auntButton = (ImageView) findViewById(R.id.aunt);
        otherButton = (ImageView) findViewById(R.id.other);

        imgBg = (ImageView) findViewById(R.id.img_bg);
        imgLink = (ImageView) findViewById(R.id.img_link);
        imgLink.setOnLongClickListener(new DebugLongClickListener(this));
        successImage = (ImageView) findViewById(R.id.success_img);
        etimegStateText = (TextView) findViewById(R.id.tv_state_etimeg);
        stateText = (TextView) findViewById(R.id.tv_state);
        progressBar = (SeekBar) findViewById(R.id.seekBar);
        // The slider starts at 5, the same position checkProgress returns it to.
        progressBar.setProgress(5);
        progressBar.setOnSeekBarChangeListener(new MainSeekBarListener(this));

        hintImage = (ImageView) findViewById(R.id.iv_hint);
        hintImage.setImageResource(R.anim.slider_tip_anim);
        // The cast only works if slider_tip_anim loads as an animation-list drawable. Any other
        // drawable type throws ClassCastException here.
        hintAnimation = (AnimationDrawable) hintImage.getDrawable();
        hintAnimation.start();
    }

    /**
     * Three layouts are possible. When connected, the slider and background are hidden and the
     * success image is shown with 28-size app-name text. When not connected, the slider is shown
     * with 17-size text, using the remind02 to 04 strings on first loading and remind05 and 06
     * otherwise.
     */
    public void updateLayout(boolean conn) {
        if (conn) {
            progressBar.setVisibility(View.GONE);
            successImage.setVisibility(View.GONE);
            imgBg.setVisibility(View.GONE);
            imgLink.setVisibility(View.VISIBLE);
            imgLink.setImageResource(R.drawable.success);
            etimegStateText.setTextSize(28);
            etimegStateText.setText(this.getResources().getString(R.string.app_name));
            stateText.setText(this.getResources().getString(R.string.etimeg_remind01) + "\n"
                    + this.getResources().getString(R.string.etimeg_remind011));

            hintImage.setVisibility(View.GONE);
        } else if(UserInfor.bFirstLoading){
            progressBar.setVisibility(View.VISIBLE);
            successImage.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.VISIBLE);
            imgLink.setVisibility(View.GONE);

            etimegStateText.setTextSize(17);
            etimegStateText.setText(this.getResources().getString(R.string.etimeg_remind02));
            hintImage.setVisibility(View.VISIBLE);

            stateText.setText(this.getResources().getString(R.string.etimeg_remind03) + "\n"
                    + this.getResources().getString(R.string.etimeg_remind04));
        }
        else{
            progressBar.setVisibility(View.VISIBLE);
            successImage.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.VISIBLE);
            imgLink.setVisibility(View.GONE);

            etimegStateText.setTextSize(17);
            etimegStateText.setText(this.getResources().getString(R.string.etimeg_remind05));
            stateText.setText(this.getResources().getString(R.string.etimeg_remind06));

            hintImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void initData() {

    }

    @Override
    public void onBackPressed() {
        // With auto-reconnect on, back goes to the home screen and leaves this activity in place.
        // The service teardown in onDestroy is therefore not reached through back.
        if (ReceiveDeviceDataService.autoReconnect) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else {
            super.onBackPressed();
        }
    }

    final String notificationSettingsAction = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    final void openNotificationSettings() {
        startActivity(new Intent(notificationSettingsAction));
    }

    final String notificationListenersKey = "enabled_notification_listeners";
    /**
     * Reads the secure setting, a colon-separated list of flattened component names, and returns
     * true at the first entry whose package equals this app's package. A null or empty setting
     * gives false, and entries that fail to parse are skipped. For example, p/.S:q/.T is true only
     * for package p or q.
     */
    private boolean isNotificationListenerEnabled() {
        boolean hasEnabled = false;
        String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), notificationListenersKey);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        hasEnabled = true;
                        break;
                    }
                }
            }
        }
        return hasEnabled;
    }

    @Override
    void initExtra() {
        // The prompt appears every time initExtra runs while access is missing. No just dismisses
        // it, and OK is handled by MainDialogClickListener.
        if (!isNotificationListenerEnabled()) {
            AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
            alert.setTitle(this.getResources().getString(R.string.permission_setting))
                    .setMessage(this.getResources().getString(R.string.permission_setting_msg))
                    .setNegativeButton(this.getResources().getString(R.string.no), null)
                    .setPositiveButton(this.getResources().getString(R.string.ok), new MainDialogClickListener(this))
                    .show();
        }

        // Starting the service and reading stored data happen only when no service instance
        // exists. A relaunch while the service is alive therefore skips both.
        if (ReceiveDeviceDataService.instance == null) {
            serviceIntent = new Intent(this, ReceiveDeviceDataService.class);
            this.startService(serviceIntent);

            UserInfor.m_context = this;
            UserInfor.Read();
            NotificationInfor.m_context = this;
            NotificationInfor.ArrayRead();

            AboutDeviceActivity.getVersionCode(this);
        }
    }

    @Override
    public void onStateChanged(boolean conn) {
        if (conn) {
            // Cancels every pending message 4 queued by earlier drops, so none fires after the
            // link has returned.
            handler.removeMessages(4);
            progressBar.setVisibility(View.GONE);
            successImage.setVisibility(View.GONE);
            imgBg.setVisibility(View.GONE);
            imgLink.setVisibility(View.VISIBLE);
            imgLink.setImageResource(R.drawable.success);
            etimegStateText.setTextSize(28);
            etimegStateText.setText(this.getResources().getString(R.string.app_name));
            stateText.setText(this.getResources().getString(R.string.etimeg_remind01) + "\n"
                    + this.getResources().getString(R.string.etimeg_remind011));

            hintImage.setVisibility(View.GONE);
        } else {
            // Each drop queues one more message 4, 10000 ms later. Several drops within ten
            // seconds queue several, and all of them are cleared at the next connect.
            handler.sendEmptyMessageDelayed(4, 10000);
        }
        // The base class handling runs after this screen has updated its own views.
        super.onStateChanged(conn);
    }

    @Override
    public void onClick(View v) {
        // Both the other button and the title open OtherActivity. Any id without a case falls to
        // default and does nothing.
        switch (v.getId()) {
            case R.id.nomalset:
                Intent normSetting = new Intent(this, NomalSetActivity.class);
                startActivity(normSetting);
                break;
            case R.id.clock:
                Intent artClock = new Intent(this, ClockActivity.class);
                startActivity(artClock);
                break;
            case R.id.aunt:
                Intent artAunt = new Intent(this, AuntActivity.class);
                startActivity(artAunt);
                break;
            case R.id.other:
            case R.id.text:
                Intent artOther = new Intent(this, OtherActivity.class);
                startActivity(artOther);
                break;
            default:
                break;
        }
    }

    // Stops the service and terminates the whole process.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If any of these calls throws, the exception is only logged and the later steps are
        // skipped.
        try {
            stopService(new Intent(this, ReceiveDeviceDataService.class));
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.restartPackage(this.getPackageName());
            activityManager.killBackgroundProcesses(this.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            Log.e("yyx", "e = " + e.toString());
        }
    }

}

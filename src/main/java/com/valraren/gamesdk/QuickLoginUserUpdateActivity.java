/*
 * Hosts QuickLoginUserUpdateFragment in a floating window sized by device type and orientation.
 * onCreate sets the window flags, requests no title bar, picks the theme and size, and inflates
 * activity_authen. On a fresh start it adds the fragment with the intent's extras as its
 * arguments. When PaymentActivity opens this screen, those extras include its payment extras and
 * the com.valraren.gamesdk.acc.type value. onConfigurationChanged only recomputes the window size
 * from the new metrics.
 */
package com.valraren.gamesdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.QuickLoginUserUpdateFragment;
import unnamed.SdkUtils;

public class QuickLoginUserUpdateActivity extends FragmentActivity {
    /**
     * Read from SdkUtils on create and on every configuration change; any value other than phone
     * or tablet10 gets the default sizes.
     */
    private String deviceType;
    private DisplayMetrics displayMetrics;
    /**
     * Display size in pixels; it is refreshed on each configuration change because width and
     * height swap on rotation.
     */
    private int screenWidth,screenHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL: touches outside the window go to the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Has to precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                // Example: a 1200x1920 portrait tablet10 screen gives 600 wide and 640 high.
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_authen);
                // Example: a 1280x800 landscape screen gives 2560 / 5 = 512 wide and 800 - 50 =
                // 750 high.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        Bundle extras = getIntent().getExtras();
        // Skipped on recreation: the fragment manager restores the fragment, and a second add
        // would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            QuickLoginUserUpdateFragment fragment = new QuickLoginUserUpdateFragment();
            // Arguments are set before the fragment is added; the fragment manager keeps them and
            // gives them back to the fragment after recreation.
            fragment.setArguments(extras);
            transaction.add(R.id.container, fragment).commit();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is left in place, so the fragment keeps its views; only the phone orientation
        // lock and the window size are applied again.
        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Hosts LoginFragment in a window sized by device type and orientation, and passes the launching
 * intent's extras to it as its arguments. Phones get the phone theme and a portrait lock, while
 * tablets and other devices get a fraction of the display. onConfigurationChanged reapplies only
 * the window size.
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

import unnamed.LoginFragment;
import unnamed.SdkUtils;

public class AuthenActivity extends FragmentActivity {
    private String deviceType;
    /**
     * The launching intent's extras, captured in onCreate and passed unchanged to LoginFragment;
     * null when the intent carries none.
     */
    private Bundle extras;
    private int screenWidth, screenHeight;
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Let touches outside the window reach the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        extras = getIntent().getExtras();

        // Hide application title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Phone
        if (TextUtils.equals(deviceType, "phone")) {
            // Lock portrait orientation mode when application runs
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The theme and the no-title request come before setContentView so the inflated window
            // uses them. The phone window is not resized.
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            // On a tablet, a 1600x2560 portrait display gives 800x853 and a 2560x1600 landscape
            // display gives 853x1066.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            // A 1080x1920 portrait display gives 720x1280, and a 1920x1080 landscape display gives
            // 768x1030.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // Add the first fragment
        if (savedInstanceState == null) {
            // On recreation savedInstanceState is non-null and the restored LoginFragment is
            // reused, so no second one is added.
            LoginFragment fragment = new LoginFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(extras);
            transaction.add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the window size on fresh metrics; the layout and the login fragment are left
        // in place.
        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Phone
        if (TextUtils.equals(deviceType, "phone")) {
            // Lock portrait orientation mode when application runs
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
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

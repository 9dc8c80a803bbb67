/*
 * Hosts AddPhoneFragment in a window sized by device type and orientation, and passes every extra
 * from the launching intent to it as its arguments. Phones get the phone theme and a portrait
 * lock, while tablets and other devices get a fraction of the display. onConfigurationChanged
 * recomputes the window size from fresh metrics without rebuilding anything.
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

import unnamed.AddPhoneFragment;
import unnamed.SdkUtils;

public class AddPhoneActivity extends FragmentActivity {
    private String deviceType;
    /**
     * Current display size in pixels, refreshed in onConfigurationChanged before the sizes are
     * recomputed.
     */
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

        // Hide application title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Phone
        if (TextUtils.equals(deviceType, "phone")) {
            // Lock portrait orientation mode when application runs
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Set before setContentView, as is the no-title request above, so both affect the
            // inflated window. Phones get no setLayout call.
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            // On a tablet, a 1600x2560 portrait display yields an 800x853 window and a 2560x1600
            // landscape display yields 853x1066.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            // A 1080x1920 portrait display yields 720x1280. A 1920x1080 landscape display yields
            // 768x1030, the height being the full display less 50 pixels.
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
            // Skipped on recreation, since the fragment manager restores the existing fragment
            // itself.
            try {
                AddPhoneFragment fragment = new AddPhoneFragment();

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment gets the whole extras bundle. If the intent had no extras, this
                // passes null and the fragment has no arguments.
                fragment.setArguments(getIntent().getExtras());
                transaction.add(R.id.container, fragment);
                transaction.commit();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Applies the same size rules as onCreate to fresh metrics. Nothing is inflated again, so
        // the fragment keeps its view.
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

/*
 * Hosts the UpdatePhoneFragment in a window sized by device type and orientation. onCreate reads a
 * device-type string from SdkUtils and the display size, then picks a theme and window size and
 * inflates activity_authen. It adds the fragment once into R.id.container, passing the launching
 * intent's extras as its arguments. onConfigurationChanged redoes only the sizing, using the same
 * fields, so the window keeps its proportions after rotation without being inflated again.
 */
package com.valraren.gamesdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.SdkUtils;
import unnamed.UpdatePhoneFragment;

public class UpdatePhoneActivity extends FragmentActivity {
    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics metrics;
    private String deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_NOT_TOUCH_MODAL lets touches outside this smaller-than-screen window reach the
        // windows behind it instead of being consumed here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        deviceType = SdkUtils.getDeviceType(this);

        // Screen metrics
        metrics = new DisplayMetrics();
        // Size of the default display in pixels; every window size below is a fraction of these
        // two values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A device type other than "phone" or "tablet10", including null, falls to the last
        // branch. Phones are locked to portrait and get no explicit window size; setTheme has to
        // come before setContentView to affect the inflated views.
        if (TextUtils.equals(deviceType, "phone")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        } else if (TextUtils.equals(deviceType, "tablet10")) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                // Example: a 1200x1920 portrait tablet10 gets a 600x640 window.
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }

        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                // Multiplication runs before the integer division, so a width of 1000 px gives
                // 1000*2/3 = 666, not 0.
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_authen);
                // Landscape on other devices uses 2/5 of the width and the full height minus 50
                // px, e.g. 1920x1080 gives 768x1030.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // On recreation the fragment manager restores the fragment itself, so it is added only
        // when there is no saved state; adding it again would stack a second copy in the
        // container. Any exception while adding is swallowed and leaves the container empty.
        if (savedInstanceState == null) {
            try {
                Fragment fragment = new UpdatePhoneFragment();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment.setArguments(getIntent().getExtras());
                ft.add(R.id.container, fragment);
                ft.commit();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs for configuration changes the activity handles itself. It repeats onCreate's size
        // rules from a fresh display measurement but keeps the existing content view and theme;
        // for phones it only reasserts portrait.
        super.onConfigurationChanged(newConfig);

        deviceType = SdkUtils.getDeviceType(this);

        // Screen metrics
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        if (TextUtils.equals(deviceType, "phone")) {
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
        // Adds nothing to the framework's behaviour, and neither does onResume.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}

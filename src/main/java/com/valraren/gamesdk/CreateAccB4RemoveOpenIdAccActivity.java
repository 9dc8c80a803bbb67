/*
 * Shows CreateUserNameRemoveOpenIdFragment in a floating window whose size depends on device type
 * and orientation. onCreate sets the window flags and features, picks the theme and size, and
 * inflates activity_authen. On a fresh start only, it also adds the fragment with the launching
 * intent's extras as its arguments. onConfigurationChanged repeats the size calculation from fresh
 * display metrics but does not inflate the layout again, so the fragment and its views stay in
 * place.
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

import unnamed.CreateUserNameRemoveOpenIdFragment;
import unnamed.SdkUtils;

public class CreateAccB4RemoveOpenIdAccActivity extends FragmentActivity {
    /**
     * Launching intent's extras, handed unchanged to the fragment as its arguments; getExtras
     * gives null when the intent carried none.
     */
    private Bundle extras;
    private String deviceType;
    private DisplayMetrics displayMetrics;
    /**
     * Display size in pixels, read again on each configuration change because width and height
     * swap on rotation.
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
        extras = getIntent().getExtras();
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of every setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Every branch inflates the same layout. Only the phone branch changes the theme, and only
        // the other branches resize the window. A device type that is neither phone nor tablet10,
        // including null, takes the last branch.
        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                // Example: a 1200x1920 portrait tablet10 screen gives 1200 / 2 = 600 wide and 1920
                // / 3 = 640 high.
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
                // Example: a 1920x1080 landscape screen gives 3840 / 5 = 768 wide and 1080 - 50 =
                // 1030 high.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // A recreated activity gets its fragment back from the fragment manager, so adding one
        // here would put a second copy in the container.
        if (savedInstanceState == null) {
            Fragment fragment = new CreateUserNameRemoveOpenIdFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment.setArguments(extras);
            transaction.add(R.id.container, fragment).commit();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the window size is recomputed here; the content view is not replaced, so the
        // fragment keeps its views and state.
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

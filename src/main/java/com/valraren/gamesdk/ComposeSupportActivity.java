/*
 * Hosts ComposeSupportFragment in a window sized by device type and orientation. Unlike the other
 * SDK screens, onConfigurationChanged sets the theme again on phones, inflates the layout again,
 * and detaches and reattaches the fragment so its view is rebuilt in the new container.
 * onActivityResult passes results carrying either of the two request codes on to that fragment.
 */
package com.valraren.gamesdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ComposeSupportFragment;
import unnamed.SdkUtils;

public class ComposeSupportActivity extends FragmentActivity {
    /**
     * Request codes for image and document results that onActivityResult forwards to the fragment.
     */
    private static int REQUEST_PICK_IMAGE = 101;
    private static int REQUEST_OPEN_DOCUMENT = 102;
    private String deviceType;
    private int screenWidth, screenHeight;
    private DisplayMetrics displayMetrics;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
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
            // The theme and the no-title request precede setContentView so the inflated window
            // uses them; phones keep the theme's size.
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_compose_support);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            // On a tablet, a 1600x2560 portrait display gives 800x853 and a 2560x1600 landscape
            // display gives 853x1066.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            // A 1080x1920 portrait display gives 720x1280. A 1920x1080 landscape display gives
            // 768x1030, the full height less 50 pixels.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // Add the first fragment
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the fragment manager restores the fragment.
            ComposeSupportFragment fragment = new ComposeSupportFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Fresh metrics feed the same size rules as onCreate, and here the layout is also inflated
        // again.
        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Phone
        if (TextUtils.equals(deviceType, "phone")) {
            // Lock portrait orientation mode when application runs
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // The phone theme and layout are applied again here, so on phones too the content is
            // replaced on every configuration change.
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_compose_support);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_compose_support);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        // The new content view has an empty container: the fragment builds its view again in it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment != null) {
            // Detach tears down the fragment's view, and attach builds it again and places it in
            // the new container. The fragment instance and its state survive.
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The container holds the single ComposeSupportFragment added in onCreate.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.container);

        // Results carrying these request codes go to that fragment's own onActivityResult after
        // the activity's default handling above.
        if (frag != null && requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_OPEN_DOCUMENT) {
            ComposeSupportFragment fragment = (ComposeSupportFragment) frag;
            fragment.onActivityResult(requestCode, resultCode, data);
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

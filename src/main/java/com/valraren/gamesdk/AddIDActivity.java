/*
 * Shows the passport ID screen as a floating window whose size depends on the device type from
 * SdkUtils and on the current orientation. On first creation the "is_update_id" boolean extra
 * picks the hosted fragment: false or absent adds AddPassportIdFragment, and true adds
 * UpdateIdFragment with enter and exit animations. onConfigurationChanged reapplies the same size
 * rules without reloading the layout or the fragment.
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

import unnamed.AddPassportIdFragment;
import unnamed.UpdateIdFragment;
import unnamed.SdkUtils;

public class AddIDActivity extends FragmentActivity {
    private String deviceType;
    /**
     * Pixel size of the display, read again on each configuration change.
     */
    private int screenWidth, screenHeight;
    private DisplayMetrics displayMetrics;

    private boolean isUpdateId;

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
            // The no-title request above and this theme both come before setContentView, which
            // they must do to affect the inflated window. Phones get no setLayout call and keep
            // the size the theme gives.
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        }
        // Tablet 10 inch
        else if (TextUtils.equals(deviceType, "tablet10")) {
            // Tablets get half the width and a third of the height in portrait, so 1600x2560 gives
            // 800x853. In landscape they get a third of the width and two thirds of the height, so
            // 2560x1600 gives 853x1066.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_authen);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {  // Other devices
            // Other devices get two thirds each way in portrait, so 1080x1920 gives 720x1280. In
            // landscape they get two fifths of the width and the full height less 50 pixels, so
            // 1920x1080 gives 768x1030. Multiplying before dividing means integer division loses
            // at most one pixel.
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
            // This runs only on first creation. After recreation the fragment manager restores the
            // existing fragment, and adding another would stack a second one in the container.
            try {
                // A missing extra reads as false, which selects the add screen.
                isUpdateId = (getIntent().getBooleanExtra("is_update_id", false));

                // If isUpdateId = false, show the add id fragment
                if (!isUpdateId) {
                    AddPassportIdFragment fragment = new AddPassportIdFragment();

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.container, fragment);
                    transaction.commit();
                }

                // If isUpdateId = true, show the update id fragment
                else {
                    UpdateIdFragment fragment = new UpdateIdFragment();

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    // Only the update screen gets custom animations; the pop pair applies if the
                    // transaction is later reversed.
                    transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
                    transaction.add(R.id.container, fragment);
                    transaction.commit();
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the size from fresh metrics. The phone branch only asks for portrait again,
        // and the content view and fragment stay as they are.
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

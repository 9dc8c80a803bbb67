/*
 * Shows a two-tab floating panel: a ViewPager fed by TabsAdapter, a TabPageIndicator bound to that
 * pager, and a back button that closes the activity. onCreate sizes the window by device type and
 * orientation and inflates activity_float. It then wires the button, the adapter and the pager,
 * and binds the indicator last, after the pager has its adapter. onConfigurationChanged inflates
 * the layout again, so it repeats the whole wiring with a new adapter; after it runs, the fields
 * refer to the new views. The activity itself is the button's click listener.
 */
package com.valraren.gamesdk;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.valraren.gamesdk.widgets.TabPageIndicator;

import unnamed.SdkUtils;
import unnamed.TabsAdapter;

public class FloatActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * These three fields are replaced on each configuration change, since the views they refer to
     * are inflated again.
     */
    TabsAdapter adapter;
    ViewPager pager;
    TabPageIndicator indicator;
    private ImageButton btnBack;
    private DisplayMetrics displaymetrics;
    private int screenWidth,screenHeight;
    private String deviceType;

    /**
     * Two fixed tab titles, held in one static array shared by every instance.
     */
    public static final String[] CONTENT = new String[] {"THÔNG BÁO",
            "HỖ TRỢ"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_NOT_TOUCH_MODAL: touches outside the window go to the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        deviceType = SdkUtils.getDeviceType(this);
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Must come before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_float);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_float);
                // Example: a 1200x1920 portrait tablet10 screen gives a 600x640 window.
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_float);
                // Example: a 1920x1080 landscape screen gives 768 wide and 1080 - 50 = 1030 high.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        // Views are looked up only after setContentView; before that, findViewById finds nothing
        // in the window.
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        adapter = new TabsAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        // Keeps one page on each side of the current one alive while it is off screen.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(adapter);

        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The indicator is bound after the pager has its adapter.
        indicator.setViewPager(pager);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Device type and display size are read again, and then the same size rules as in onCreate
        // are applied.
        deviceType = SdkUtils.getDeviceType(this);
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displaymetrics);

        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            // Unlike the activities that only resize, every branch here inflates activity_float
            // again, replacing the whole view tree.
            setContentView(R.layout.activity_float);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_float);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        // The previous adapter was set on the replaced pager, so a new one is built on the same
        // fragment manager for the newly inflated pager.
        adapter = new TabsAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(null);
        pager.setAdapter(adapter);

        // The back button of the new layout needs its listener too.
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);

    }
    @Override
    public void onClick(View v) {
        // Only the back button is handled; finish closes this window and uncovers whatever lies
        // behind it.
        if (v.getId() == R.id.btn_back) {
            this.finish();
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

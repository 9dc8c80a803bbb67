/*
 * Shows the signed-in user's account screens in a window sized by device type and orientation,
 * using the same rules as UpdatePhoneActivity. After inflating activity_user_info, it reads the
 * account type from PrefsManager. Types 0 and 2 get a ViewPager of tabs bound to a
 * TabPageIndicator; type 1 is sent to QuickLoginUserUpdateActivity and this activity finishes.
 * Activity results go to any active Facebook session and, for two request codes, to the fragment
 * in R.id.fragment_container.
 */
package com.valraren.gamesdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.Session;
import com.valraren.gamesdk.widgets.TabPageIndicator;

import unnamed.AccountType;
import unnamed.PrefsManager;
import unnamed.SdkUtils;
import unnamed.UserInfoFragment;
import unnamed.UserInfoPagerAdapter;

/**
 * Quản lý các tab Tài Khoản và Giao Dịch
 */
public class UserInfoActivity extends FragmentActivity {
    private int screenWidth;
    private int screenHeight;
    private DisplayMetrics metrics;
    private String deviceType;
    /**
     * Tab labels in display order, held in one static array shared by every caller of
     * getTabTitles.
     */
    private static final String[] tabTitles = new String[]{"TÀI KHOẢN", "GIAO DỊCH", "KẾT NỐI"};

    /**
     * Returns the static array itself, not a copy, so a caller must not write into it.
     */
    public static String[] getTabTitles() {
        return tabTitles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touches outside the reduced window pass through to whatever lies behind it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        deviceType = SdkUtils.getDeviceType(this);

        // Screen metrics
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Hide the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Phones are locked to portrait, with PhoneTheme set before inflation. tablet10 and every
        // other type get a fraction of the display size, e.g. a 1200x1920 portrait tablet10 gives
        // 600x640.
        if (TextUtils.equals(deviceType, "phone")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_user_info);
        } else if (TextUtils.equals(deviceType, "tablet10")) {

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_user_info);
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_user_info);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }

        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_user_info);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_user_info);
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        PrefsManager cache = PrefsManager.getInstance().init(this);
        // Values other than 0, 1 and 2 match no case, so the pager and indicator in the layout get
        // no adapter.
        switch (cache.getAccountType()) {

            case 0:
            case 2: {
                UserInfoPagerAdapter adapter = new UserInfoPagerAdapter(this,
                        getSupportFragmentManager());
                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                // Keeps one page on each side of the current tab alive, so moving to a
                // neighbouring tab does not rebuild its fragment.
                pager.setOffscreenPageLimit(1);
                pager.setAdapter(adapter);

                TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
                indicator.setViewPager(pager);
                break;
            }
            case 1: {
                // Type 1 accounts are handed to QuickLoginUserUpdateActivity with
                // AccountType.USER_INFO as the type extra; finish() removes this activity so Back
                // does not return here.
                Intent intent = new Intent(this, QuickLoginUserUpdateActivity.class);
                intent.putExtra("com.valraren.gamesdk.acc.type", AccountType.USER_INFO);
                startActivity(intent);
                finish();
                break;
            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There is no active Facebook session until a Facebook flow has opened one.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        }
        // Only these two request codes are passed on. The fragment in R.id.fragment_container must
        // be a UserInfoFragment, or the cast throws; with no fragment there, the result is
        // dropped.
        if (requestCode == 101
                || requestCode == 102) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                ((UserInfoFragment) fragment).onActivityResult(requestCode, resultCode, data);

            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Recomputes only the window size after a configuration change the activity handles
        // itself; the content view and the account-type choice from onCreate are not redone.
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
                // Landscape default is 2/5 of the width and the height minus 50 px, e.g. 1920x1080
                // gives 768x1030.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
    }
}

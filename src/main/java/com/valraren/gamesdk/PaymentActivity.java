/*
 * Opens the payment flow in a floating window and routes it by the account type stored through
 * PrefsManager. onCreate sizes the window by device type and orientation, then inflates
 * activity_payment. Account types 0 and 2 get PaymentMethodFragment with the intent's extras. Type
 * 1 is sent on to QuickLoginUserUpdateActivity with a PAYMENT account-type extra, and this
 * activity finishes. onActivityResult hands results only to a GooglePlayPaymentFragment in the
 * container. onConfigurationChanged recomputes the window size but keeps the layout and the
 * fragment.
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

import unnamed.AccountType;
import unnamed.GooglePlayPaymentFragment;
import unnamed.PaymentMethodFragment;
import unnamed.PrefsManager;
import unnamed.SdkUtils;

public class PaymentActivity extends FragmentActivity {
    private String deviceType;
    private DisplayMetrics displayMetrics;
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
        // Must stay before setContentView; window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_payment);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_payment);
                // Example: a 1200x1920 portrait tablet10 screen gives a 600x640 window.
                getWindow().setLayout(screenWidth / 2, screenHeight / 3);
            } else {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth / 3, screenHeight * 2 / 3);
            }
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_payment);
                getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
            } else {
                setContentView(R.layout.activity_payment);
                // Example: a 1920x1080 landscape screen gives 768 wide and 1030 high.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        // Read after the layout so both branches below can pass the extras on; the value is null
        // if the intent had none.
        Bundle extras = getIntent().getExtras();
        PrefsManager prefsManager = PrefsManager.getInstance().init(this);
        // Account type comes from PrefsManager, not from the intent.
        int accountType = prefsManager.getAccountType();
        // Types 0 and 2 go straight to payment method choice (a restored activity gets its
        // fragment back); any other value apart from 1 leaves the window empty.
        if ((accountType == 0 || accountType == 2) && savedInstanceState == null) {
            // Example: type 2 on a fresh start adds this fragment. Type 2 after recreation adds
            // nothing and uses the restored fragment. Type 1 forwards every time, whether or not
            // the activity was recreated.
            Fragment fragment = new PaymentMethodFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        } else if (accountType == 1) {
            // quick-login accounts must be updated before paying
            Intent nextIntent = new Intent(this, QuickLoginUserUpdateActivity.class);
            // The payment extras go on unchanged, so the update screen receives them together with
            // the account-type extra set next.
            nextIntent.putExtras(extras);
            // QuickLoginUserUpdateActivity passes its extras to its fragment as arguments, so this
            // value reaches that fragment.
            nextIntent.putExtra("com.valraren.gamesdk.acc.type", AccountType.PAYMENT);
            startActivity(nextIntent);
            // Finishing takes this window off the back stack, so leaving the update screen does
            // not return to a payment window that has no fragment.
            finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google Play screen reads the results handed on here (its purchase flow).
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // instanceof is false for null, so an empty container gets nothing, and so does any other
        // fragment.
        if (fragment instanceof GooglePlayPaymentFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the window size is recomputed; the content view is not replaced, so the payment
        // fragment keeps its views.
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

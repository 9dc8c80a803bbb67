/*
 * Shows one support chat, ChatFragment, in a floating window sized by device type and orientation.
 * onCreate reads chat_id from the launching intent, sizes the window and inflates activity_authen.
 * On a fresh start it also adds a chat fragment for that id. onConfigurationChanged resizes the
 * window, inflates the layout again and rebuilds the fragment's view inside the new container.
 * onActivityResult passes results for two request codes on to the chat fragment.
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

import unnamed.ChatFragment;
import unnamed.SdkUtils;

public class ListSupportChatActivity extends FragmentActivity {
    /**
     * Request codes for picking an image and opening a document; only results carrying one of
     * these two codes are handed to the chat fragment.
     */
    private static int REQUEST_PICK_IMAGE = 101, REQUEST_OPEN_DOCUMENT = 102;
    /**
     * Chat id as sent in the intent, as a string; it is parsed to an int before a fragment is
     * made.
     */
    private String chatId;
    private String deviceType;
    private DisplayMetrics displayMetrics;
    private int screenWidth,screenHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching intent carries extras; getExtras gives null when it has
        // none.
        Bundle bundle = getIntent().getExtras();
        chatId = bundle.getString("chat_id");
        // FLAG_NOT_TOUCH_MODAL: touches outside the window go to the windows behind it
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        deviceType = SdkUtils.getDeviceType(this);
        displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            setContentView(R.layout.activity_authen);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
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
                // Example: a 1920x1080 landscape screen gives 768 wide and 1030 high.
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }

        // A recreated activity gets its chat fragment back from the fragment manager, so none is
        // added then.
        if (savedInstanceState == null) {
            try {
                // A chat_id that is missing or not a number makes parseInt throw, and the catch
                // below leaves the container empty. Example: "42" opens chat 42, "-1" adds
                // nothing, and "abc" adds nothing.
                int ticketId = Integer.parseInt(chatId);
                if (ticketId != -1) {
                    Fragment fragment = ChatFragment.newInstance(ticketId);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, fragment).commit();
                }
            } catch (Exception e) {

            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // deviceType keeps the value read in onCreate; only the display size is read again here.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(
                displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (TextUtils.equals(deviceType, "phone")) {
            // if we are on Phone , set orientation is portrait
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.setTheme(R.style.PhoneTheme);
            // Replacing the content view empties the fragment's container; it is refilled below.
            setContentView(R.layout.activity_authen);
        } else if (TextUtils.equals(deviceType, "tablet10")) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setContentView(R.layout.activity_authen);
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
                getWindow().setLayout(screenWidth * 2 / 5, screenHeight - 50);
            }
        }
        // The new content view has an empty container: the fragment builds its view again in it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment is null when onCreate added none, for example when chat_id was -1; the new
        // container then stays empty.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
        }
    }
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment chatFragment = this.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // The cast holds because ChatFragment is the only fragment this activity puts in the
        // container. Results with any other request code stop after the superclass handling.
        if (chatFragment != null
                && (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_OPEN_DOCUMENT)) {
            ((ChatFragment) (chatFragment)).onActivityResult(requestCode,
                    resultCode, data);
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

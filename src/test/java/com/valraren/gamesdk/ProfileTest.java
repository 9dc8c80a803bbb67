package com.valraren.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.ScoinTransResult;
import com.valraren.gamesdk.widgets.ScoinActionEditText;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** The profile, its avatar and its history tabs; helpers for the other profile tests. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    static final String API = "/accountapi/server/";
    static final String USER_INFO = API + "get_user_info.aspx";
    /**
     * This is the avatar path of the seeded test account. Counting its fetches shows whether the
     * picture was reloaded.
     */
    static final String AVATAR = "/avatar/account/1/1000/1000001/1000001.png.200.200.cache";

    /** Starts the game with the seeded device logged in and opens the profile as the game does. */
    static UserInfoActivity openProfile(GameTestRun run) {
        Q2 game = run.start();
        // The profile is requested only after the game has been told of the login.
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        Q2.m_sdk.showUserInfo();
        UserInfoActivity ui = GameTestRun.next(game, UserInfoActivity.class);
        if (ui != null && !ui.isFinishing()) waitCount(run, USER_INFO, 1);
        return ui;
    }

    /** Opens the profile again and waits for its n-th load. */
    static UserInfoActivity reopen(GameTestRun run, int n) {
        Q2.m_sdk.showUserInfo();
        UserInfoActivity ui = GameTestRun.next(run.q2.get(), UserInfoActivity.class);
        waitCount(run, USER_INFO, n);
        return ui;
    }

    /** An account this device has logged in to (password secret1). */
    static StandInServer.Account seed(GameTestRun run, String user, String phone) {
        // The password secret1 is also the old password in the password-change test.
        StandInServer.Account a = run.server.addAccount(user, "secret1", phone);
        run.server.addDevice(GameTestRun.DEVICE_ID, user);
        return a;
    }

    /** Linked to Google and Facebook, with the ID 123456789. */
    static void linked(StandInServer.Account a) {
        a.passport = "123456789";
        a.googleId = "g-1";
        a.googleEmail = "player1@gmail.com";
        a.facebookId = "fb-1";
        a.facebookEmail = "p1@facebook.example";
    }

    /** Sends the SMS the screen composes from the phone and types the code the server answers; returns the SMS. */
    static String smsOtp(GameTestRun run, Activity a, String phone) {
        a.findViewById(R.id.btn_sms_right).performClick();
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:8030", sms.getDataString());
        run.server.receiveSms(phone, "8030", sms.getStringExtra("sms_body"));
        type(a, R.id.edt_otp, run.server.lastOtp(phone));
        return sms.getStringExtra("sms_body");
    }

    static int count(GameTestRun run, String path) {
        int n = 0;
        // This counts every request to the path since the run began, with no reset between steps.
        for (StandInServer.Request r : run.server.requests()) if (r.path.equals(path)) n++;
        return n;
    }

    /** Waits for the n-th request to path and lets its reply be shown. */
    static void waitCount(GameTestRun run, String path, int n) {
        // The check is >= n, so an extra request does not hang the wait. settle then lets the
        // reply reach the screen.
        GameTestRun.waitFor(() -> count(run, path) >= n);
        GameTestRun.settle();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** A tap on the action icon at the right end of a profile field. */
    static void tapIcon(View field) {
        touchIcon(field);
        GameTestRun.idle();
    }

    /** The tap alone: what it posts is left to run. */
    static void touchIcon(View field) {
        // The rightmost pixel at half height is where the action icon sits. A field 300 wide is
        // touched at x 299.
        float x = field.getWidth() - 1, y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The message of the dialog on screen. */
    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Presses OK on the dialog on screen. */
    static void dialogOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestRun.idle();
    }

    static String error(Activity a, int id) {
        // String.valueOf turns an unset error into "null" instead of throwing.
        return String.valueOf(((TextView) a.findViewById(id)).getError());
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks a button and waits for the n-th request to path. */
    static void submit(GameTestRun run, Activity a, int button, String path, int n) {
        a.findViewById(button).performClick();
        waitCount(run, path, n);
    }

    @Test
    public void profileShowsTheAccountAndItsDevices() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        run.server.addDevice("old-phone", "player1"); // this device logs in again at the start
        a.passport = "123456789";
        a.googleId = "g-1";
        a.googleEmail = "player1@gmail.com";

        UserInfoActivity ui = openProfile(run);

        ViewPager pager = ui.findViewById(R.id.pager);
        // The profile has three tabs. The devices tab is index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("player1", text(ui, R.id.txt_username));
        assertEquals("123***789", text(ui, R.id.edt_id));
        assertEquals("091****678", text(ui, R.id.edt_phone));
        assertEquals("player1@gmail.com", text(ui, R.id.edt_gg));
        assertEquals("", text(ui, R.id.edt_fb));
        // A linked field shows the close icon, which starts the unlink.
        assertEquals(R.drawable.ic_close_x, ((ScoinActionEditText) ui.findViewById(R.id.edt_gg)).actionIconId);
        assertNotNull(run.server.lastRequest(AVATAR));

        // The devices tab: the logins, newest first.
        pager.setCurrentItem(2);
        waitCount(run, API + "get_device.aspx", 1);
        ListView list = ui.findViewById(R.id.lv_device);
        // Two logins: this device's login at start is the newer one, so it is listed first.
        assertEquals(2, list.getCount());
        assertEquals(GameTestRun.DEVICE_ID, text(list.getAdapter().getView(0, null, list), R.id.txt_device_name));
        assertEquals("old-phone", text(list.getAdapter().getView(1, null, list), R.id.txt_device_name));

    }

    @Test
    public void pickedAvatarIsUploadedAndShown() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        seed(run, "player1", "0912345678");
        UserInfoActivity ui = openProfile(run);

        ui.findViewById(R.id.avatar).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(ui).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40x40 PNG is picked. The width shown below proves the fetched picture is the new one.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(ui).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitCount(run, API + "upload_avatar.aspx", 1);
        byte[] sent = run.server.account("player1").avatar;
        // FF D8 are the first two bytes of every JPEG, so the PNG was converted before upload.
        assertTrue((sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8); // sent as JPEG
        // The new picture is fetched from the URL the server answered and shown.
        assertEquals(2, count(run, AVATAR));
        assertEquals(40, ((ImageView) ui.findViewById(R.id.avatar)).getDrawable().getIntrinsicWidth());

        // A refused upload (the session has expired) says why; the picture is not fetched again.
        run.server.expireSessions();
        ui.findViewById(R.id.avatar).performClick();
        chooser = shadowOf(ui).getNextStartedActivityForResult();
        shadowOf(ui).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        waitCount(run, API + "upload_avatar.aspx", 2);
        assertEquals("Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", dialogMessage());
        // Still two fetches after the refused upload.
        assertEquals(2, count(run, AVATAR));
    }

    @Test
    public void expiredSessionReopensTheLogin() {
        GameTestRun run = GameTestRun.prepare();
        seed(run, "player1", "0912345678");
        Q2 game = run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        run.server.reset(); // the server has forgotten the session, as when it expires
        Q2.m_sdk.showUserInfo();
        UserInfoActivity ui = GameTestRun.next(game, UserInfoActivity.class);
        // The profile still asks for the user info once, then starts the login screen.
        waitCount(run, USER_INFO, 1);
        Intent login = shadowOf(ui).getNextStartedActivity();
        assertEquals(AuthenActivity.class.getName(), login.getComponent().getClassName());
        // The reopened login screen must offer the Scoin login.
        assertTrue(login.getStringArrayListExtra("com.valraren.gamesdk.login.methods").contains("LOGIN_SCOIN"));
    }

    @Test
    public void transactionsTabListsPaymentsOrSaysThereAreNone() {
        GameTestRun run = GameTestRun.prepare();
        // A balance of 50000 covers the 10000 payment below.
        seed(run, "player1", "0912345678").balance = 50000;
        UserInfoActivity ui = openProfile(run);
        // The transaction history is loaded along with the profile.
        waitCount(run, "/billingapi/server/get_history.aspx", 1);
        TextView empty = ui.findViewById(R.id.txt_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Bạn chưa thực hiện giao dịch", empty.getText().toString());
        ui.finish();

        // A payment made through the SDK is listed.
        final ScoinTransResult[] paid = new ScoinTransResult[1];
        Q2.m_sdk.doScoinPayment("{\"isMonth\":true}", "10000", new TransactionStatusCallback() {
            public void onTransactionSuccess(ScoinTransResult result) { paid[0] = result; }
            public void onTransactionError(String message) { fail(message); }
        });
        GameTestRun.waitFor(() -> paid[0] != null);
        ui = reopen(run, 2);
        waitCount(run, "/billingapi/server/get_history.aspx", 2);
        ListView list = ui.findViewById(R.id.lv_transaction);
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Thanh toán bằng Scoin", text(row, R.id.txt_sv_name));
        // The amount is shown with a dot as the thousands separator: 10000 becomes "10.000".
        assertEquals("10.000", text(row, R.id.txt_trans_amount));
        assertEquals(View.GONE, ui.findViewById(R.id.txt_empty).getVisibility());
    }
}

/*
 * These Robolectric tests link Facebook and Google accounts to the seeded account from its profile
 * and unlink them, each unlink proven by the ID plus one chosen method. Facebook's login is
 * steered by static fields on Session, and Google's by an account and token placed in the shadow
 * AccountManager plus a token registered with run.server. Helpers chain the unlink path: tap the
 * linked field, confirm the dialog, then type the ID, pick a proof and submit on
 * RemoveOpenIdAccActivity. Request counts are running totals per path for each run.
 */
package com.valraren.gamesdk;

import static com.valraren.gamesdk.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.RadioGroup;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.cocvn.vn.GameTestRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Linking Facebook and Google to the account, and unlinking them with proof. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLinkTest {

    /**
     * AccountManager stores the token under this exact scope string, so only a token request made
     * with the same string finds it.
     */
    static final String SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me "
            + "https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile";

    /** The Facebook login answers with this user (the stand-in's choice for a test). */
    static void facebookAnswers(String id, String email, String name) throws Exception {
        // Both values are static fields on Session that the next Facebook login answers with; the
        // access token is built from the given id.
        Session.nextAccessToken = "fb-token-" + id;
        // Passing a null email leaves that key out of the JSON, which is the case the first link
        // test rejects.
        Session.nextUser = new GraphUser(new JSONObject().put("id", id).put("email", email).put("name", name).put("gender", "male"));
    }

    /** The device holds this Google account; Google's userinfo answers its token. */
    static void googleAccount(GameTestRun run, String email, String id) {
        AccountManager am = AccountManager.get(RuntimeEnvironment.getApplication());
        // The type "com.google" is what makes this a Google account on the device.
        Account account = new Account(email, "com.google");
        shadowOf(am).addAccount(account);
        am.setAuthToken(account, SCOPE, "gg-token-" + id);
        // The server answers Google userinfo for this token with the given id and email.
        run.server.addGoogleToken("gg-token-" + id, id, email, "Player One");
    }

    static void pickFirst() {
        // Item 0 of the latest dialog's list is the first offered choice, such as the only Google
        // account added.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GameTestRun.idle();
    }

    @Test
    public void facebookAndGoogleAreLinkedFromTheProfile() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        UserInfoActivity ui = openProfile(run);

        // A Facebook account without an email can't be linked.
        facebookAnswers("fb-1", null, "Player One");
        tapIcon(ui.findViewById(R.id.edt_fb));
        // settle is used here, not a request wait, because no connect request should be sent.
        GameTestRun.settle();
        assertEquals(ui.getString(R.string.notifi_facebook_email_error), dialogMessage());
        dialogOk();
        assertNull(run.server.lastRequest(API + "connect_facebook.aspx"));

        // The session is closed so that the next tap logs in again and reads the new answer.
        Session.getActiveSession().closeAndClearTokenInformation();
        facebookAnswers("fb-1", "p1@facebook.example", "Player One");
        tapIcon(ui.findViewById(R.id.edt_fb));
        waitCount(run, API + "connect_facebook.aspx", 1);
        assertEquals("Kết nối tài khoản Facebook thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("fb-1", a.facebookId);
        waitCount(run, USER_INFO, 2);
        assertEquals("p1@facebook.example", text(ui, R.id.edt_fb));

        googleAccount(run, "player1@gmail.com", "g-1");
        tapIcon(ui.findViewById(R.id.edt_gg));
        pickFirst();
        waitCount(run, API + "connect_google.aspx", 1);
        assertEquals("Kết nối tài khoản Google thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("g-1", a.googleId);
        waitCount(run, USER_INFO, 3);
        assertEquals("player1@gmail.com", text(ui, R.id.edt_gg));
    }

    @Test
    public void facebookLinkStopsWhenItsProfileCantBeReadOrTheEmailIsDeclined() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        UserInfoActivity ui = openProfile(run);
        // Facebook logs in but /me answers no user: the spinner goes and the error is shown.
        Session.nextAccessToken = "fb-token-1";
        tapIcon(ui.findViewById(R.id.edt_fb));
        // The error dialog appears on the first tap's idle, with no request waited on.
        assertEquals(ui.getString(R.string.maintain_error_message), dialogMessage());
        dialogOk();

        // A login kept from before without the email: asked for once, declined, not asked again.
        Session.getActiveSession().closeAndClearTokenInformation();
        // Idling after the close lets its posted work finish before the cached token is written.
        GameTestRun.idle();
        // The cached token grants only public_profile, with no email permission, so the next tap
        // must ask for email.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY", 0)
                .edit().putString("token", "fb-token-1").putString("permissions", "public_profile").commit();
        // touchIcon does not idle, so the loop below runs posted tasks one by one.
        touchIcon(ui.findViewById(R.id.edt_fb));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // If the SDK kept asking for the email, each ask would post another task and the looper
        // would not be idle after 100 runs.
        for (int i = 0; i < 100 && !main.isIdle(); i++) main.runOneTask();
        assertTrue("asked again and again", main.isIdle());
        // Granted on the next tap, the account is linked.
        facebookAnswers("fb-1", "p1@facebook.example", "Player One");
        tapIcon(ui.findViewById(R.id.edt_fb));
        waitCount(run, API + "connect_facebook.aspx", 1);
        assertEquals("fb-1", a.facebookId);
    }

    /** Confirms unlinking the field's account and proves it by the ID with the given choice. */
    static RemoveOpenIdAccActivity unlink(UserInfoActivity ui, int field, String id, int choice) {
        tapIcon(ui.findViewById(field));
        // OK on the confirmation opens the remove screen, which is fetched next from the profile.
        dialogOk();
        return prove(GameTestRun.next(ui, RemoveOpenIdAccActivity.class), id, choice);
    }

    static RemoveOpenIdAccActivity prove(RemoveOpenIdAccActivity remove, String id, int choice) {
        type(remove, R.id.edt_new_id, id);
        ((RadioGroup) remove.findViewById(R.id.rd_choice)).check(choice);
        remove.findViewById(R.id.btn_complete).performClick();
        GameTestRun.idle();
        return remove;
    }

    @Test
    public void googleIsUnlinkedByAGoogleLoginAndFacebookByAnSmsOtp() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        linked(a);
        // Unlike the no-token test, a token is set, so the Google login succeeds.
        googleAccount(run, "player1@gmail.com", "g-1");
        UserInfoActivity ui = openProfile(run);
        // The ID "111111111" is wrong, so the remove screen stays with an error toast and the
        // request is retried below.
        RemoveOpenIdAccActivity remove = unlink(ui, R.id.edt_gg, "111111111", R.id.rd_google);
        // Opening the remove screen finishes the profile, so a later profile is started with
        // reopen.
        assertTrue(ui.isFinishing());
        // Two proof choices are offered on this unlink.
        assertEquals(2, ((RadioGroup) remove.findViewById(R.id.rd_choice)).getChildCount());
        assertEquals("Số chứng minh thư/ Hộ chiếu hiện tại không chính xác", ShadowToast.getTextOfLatestToast());
        type(remove, R.id.edt_new_id, "123456789");
        remove.findViewById(R.id.btn_complete).performClick();
        // The Google account chooser appears only after the correct ID; the first account is
        // picked.
        pickFirst();
        waitCount(run, API + "connect_google.aspx", 1);
        // Unlinking reuses connect_google with type "remove".
        assertEquals("remove", run.server.lastRequest(API + "connect_google.aspx").params.get("type"));
        assertEquals("Hủy kết nối Google thành công", ShadowToast.getTextOfLatestToast());
        assertNull(a.googleId);
        assertTrue(remove.isFinishing());

        // The second profile load; the Google field is now empty.
        ui = reopen(run, 2);
        assertEquals("", text(ui, R.id.edt_gg));
        remove = unlink(ui, R.id.edt_fb, "123456789", R.id.rd_phone);
        // The note shows the SMS body that smsOtp then composes and sends.
        assertTrue(text(remove, R.id.tv_note1).endsWith("MID DT player1 gửi 8030"));
        assertEquals("MID DT player1", smsOtp(run, remove, "0912345678"));
        submit(run, remove, R.id.btn_complete, API + "remove_connect_by_otp.aspx", 1);
        assertEquals("Gỡ tài khoản thành công", dialogMessage());
        dialogOk();
        assertNull(a.facebookId);
        waitCount(run, USER_INFO, 3);
        assertEquals("", text(ui, R.id.edt_fb));
    }

    @Test
    public void googleAccountWithNoTokenEndsTheUnlinkWithTheError() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        linked(a);
        // The account has no auth token set, so the token lookup fails after the account is
        // picked.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player1@gmail.com", "com.google"));
        UserInfoActivity ui = openProfile(run);
        unlink(ui, R.id.edt_gg, "123456789", R.id.rd_google);
        pickFirst();
        assertEquals(ui.getString(R.string.maintain_error_message), dialogMessage());
        // No progress dialog is left spinning after the error.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        // The Google link is unchanged because no remove request succeeded.
        assertEquals("g-1", a.googleId);
    }

    @Test
    public void facebookOnlyAccountCreatesAUsernameThenUnlinksByPhoneOtp() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "fbuser", "0912345678");
        a.passport = "123456789";
        a.facebookId = "fb-1";
        a.facebookEmail = "p1@facebook.example";
        a.facebookName = "Player One";
        // With no username and account type 2, the account exists only through Facebook, and a
        // username must be created before the unlink.
        a.username = null;
        a.accountType = 2;
        UserInfoActivity ui = openProfile(run);
        tapIcon(ui.findViewById(R.id.edt_fb));
        assertEquals(ui.getString(R.string.confirm_remove_fb_acc), dialogMessage());
        dialogOk();
        CreateAccB4RemoveOpenIdAccActivity create = GameTestRun.next(ui, CreateAccB4RemoveOpenIdAccActivity.class);
        assertTrue(text(create, R.id.tv_note).contains("mạng xã hội của Player One cần được tạo"));
        type(create, R.id.edt_username, "newname");
        type(create, R.id.edt_password, "newpass1");
        // create_profile sets the username, which the later SMS body uses.
        submit(run, create, R.id.btn_update, API + "create_profile.aspx", 1);
        assertEquals("newname", a.username);
        // The remove screen is started from the create screen, which then finishes.
        RemoveOpenIdAccActivity remove = GameTestRun.next(create, RemoveOpenIdAccActivity.class);
        assertTrue(create.isFinishing());
        prove(remove, "123456789", R.id.rd_phone);
        assertEquals("MID DT newname", smsOtp(run, remove, "0912345678"));
        submit(run, remove, R.id.btn_complete, API + "remove_connect_by_otp.aspx", 1);
        assertEquals("Gỡ tài khoản thành công", dialogMessage());
        dialogOk();
        assertNull(a.facebookId);
        assertTrue(remove.isFinishing());
        waitCount(run, USER_INFO, 2);
        assertEquals("", text(ui, R.id.edt_fb));
    }

    @Test
    public void googleIsUnlinkedByAMissedCallAndFacebookByAFacebookLogin() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        // The seeded phone has a country prefix, so the phone proof uses a missed call rather than
        // an SMS.
        StandInServer.Account a = seed(run, "player1", "+12025550123");
        linked(a);
        UserInfoActivity ui = openProfile(run);
        RemoveOpenIdAccActivity remove = unlink(ui, R.id.edt_gg, "123456789", R.id.rd_phone);
        waitCount(run, API + "get_misscall.aspx", 1);
        // A four-character code is picked that always differs from the real one.
        type(remove, R.id.edt_otp, "0000".equals(run.server.lastOtp("+12025550123")) ? "1111" : "0000");
        submit(run, remove, R.id.btn_complete, API + "remove_connect_by_otp.aspx", 1);
        assertEquals("Mã xác thực không đúng", dialogMessage());
        dialogOk();
        type(remove, R.id.edt_otp, run.server.lastOtp("+12025550123"));
        submit(run, remove, R.id.btn_complete, API + "remove_connect_by_otp.aspx", 2);
        // The OTP unlink names the service being removed in the "type" param.
        assertEquals("google", run.server.lastRequest(API + "remove_connect_by_otp.aspx").params.get("type"));
        dialogOk();
        assertNull(a.googleId);

        ui = reopen(run, 2);
        facebookAnswers("fb-1", "p1@facebook.example", "Player One");
        // Choosing rd_facebook proves the unlink by a Facebook login, which then calls
        // connect_facebook with type "remove".
        remove = unlink(ui, R.id.edt_fb, "123456789", R.id.rd_facebook);
        waitCount(run, API + "connect_facebook.aspx", 1);
        assertEquals("remove", run.server.lastRequest(API + "connect_facebook.aspx").params.get("type"));
        assertEquals("Hủy kết nối Facebook thành công", ShadowToast.getTextOfLatestToast());
        assertNull(a.facebookId);
        // The third profile load: the first open, the reopen, and the refresh after the unlink.
        waitCount(run, USER_INFO, 3);
        assertEquals("", text(ui, R.id.edt_fb));
    }
}

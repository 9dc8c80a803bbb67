/*
 * These Robolectric tests drive the profile's edit screens for the ID (passport number), the
 * password and the phone number against the request-recording server in run.server. Each test
 * seeds an account, opens the profile, taps a field's action icon to start the edit screen and
 * types into its fields. It then checks first the local validator errors and then the server's
 * refusals and successes. Request counts passed to waitCount are running totals per path for the
 * run, so each wait also proves that exactly one more request of that kind was sent.
 */
package com.valraren.gamesdk;

import static com.valraren.gamesdk.ProfileTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The ID, password and phone changes started from the profile, which refreshes after each. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void idIsAddedThenUpdatedOnlyWithTheCurrentId() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        // openProfile has already waited for the first profile load, so the next load of this
        // screen is the 2nd request to USER_INFO.
        UserInfoActivity ui = openProfile(run);
        // No linked account yet: the ID can't be added.
        tapIcon(ui.findViewById(R.id.edt_id));
        assertTrue(dialogMessage().startsWith("Cập nhật số điện thoại và tài khoản kết nối trước"));
        dialogOk();
        // The profile is closed so that reopen can start a fresh one; reopen's count of 2 is this
        // second load.
        ui.finish();

        // The Google link is set on the server account directly, and the reopened profile reads it
        // from its reload.
        a.googleId = "g-1";
        a.googleEmail = "player1@gmail.com";
        ui = reopen(run, 2);
        tapIcon(ui.findViewById(R.id.edt_id));
        AddIDActivity add = GameTestRun.next(ui, AddIDActivity.class);
        // The hyphen trips the special-character check before any length check, so no request is
        // sent.
        type(add, R.id.edt_id, "12-345678");
        type(add, R.id.edt_phone, "0912345678");
        type(add, R.id.edt_connected_email, "player1@gmail.com");
        add.findViewById(R.id.btn_complete).performClick();
        assertEquals(add.getString(R.string.validator_special_char), error(add, R.id.edt_id));
        // Five digits pass the character check but fail the length rule; nine digits are accepted
        // at the next try.
        type(add, R.id.edt_id, "12345");
        add.findViewById(R.id.btn_complete).performClick();
        assertEquals(add.getString(R.string.validator_id_passport_lenght), error(add, R.id.edt_id));
        type(add, R.id.edt_id, "123456789");
        submit(run, add, R.id.btn_complete, API + "change_passport.aspx", 1);
        assertEquals("Chúc mừng bạn đã cập nhật thông tin thành công !", dialogMessage());
        dialogOk();
        assertTrue(add.isFinishing());
        assertEquals("123456789", a.passport);
        // Third profile load: the first open, the reopen, and the refresh after the dialog's OK.
        waitCount(run, USER_INFO, 3);
        // The ID is shown masked, keeping the first three and last three characters: "123456789"
        // becomes "123***789".
        assertEquals("123***789", text(ui, R.id.edt_id));

        tapIcon(ui.findViewById(R.id.edt_id));
        AddIDActivity update = GameTestRun.next(ui, AddIDActivity.class);
        // A second tap, now that an ID exists, opens the same screen in update mode, which is
        // marked by this intent extra.
        assertTrue(update.getIntent().getBooleanExtra("is_update_id", false));
        // This current ID does not match the stored "123456789", so the server refuses the change
        // below.
        type(update, R.id.edt_current_id, "111111111");
        type(update, R.id.edt_phone, "0912345678");
        type(update, R.id.edt_connected_email, "player1@gmail.com");
        // The new-ID field has its own validator, and its message differs from the add form's
        // special-character one.
        type(update, R.id.edt_new_id, "98-7654321");
        update.findViewById(R.id.btn_complete).performClick();
        assertEquals(update.getString(R.string.validator_id), error(update, R.id.edt_new_id));
        type(update, R.id.edt_new_id, "987654321");
        submit(run, update, R.id.btn_complete, API + "change_passport.aspx", 2);
        assertEquals("Số CMND/Hộ chiếu hiện tại không đúng", dialogMessage());
        dialogOk();
        // The refused request left the stored ID untouched.
        assertEquals("123456789", a.passport);
        type(update, R.id.edt_current_id, "123456789");
        submit(run, update, R.id.btn_complete, API + "change_passport.aspx", 3);
        dialogOk();
        assertEquals("987654321", a.passport);
        // The fourth load follows the successful update; the mask becomes "987***321".
        waitCount(run, USER_INFO, 4);
        assertEquals("987***321", text(ui, R.id.edt_id));
    }

    @Test
    public void passwordChangeLogsInAgainWithTheNewPassword() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        UserInfoActivity ui = openProfile(run);
        // The token of the first session is kept so that the relogin after the change can be shown
        // to produce a different one.
        String oldToken = run.server.lastRequest(USER_INFO).params.get("access_token");
        tapIcon(ui.findViewById(R.id.edt_password));
        UpdatePassActivity pass = GameTestRun.next(ui, UpdatePassActivity.class);
        type(pass, R.id.edt_old_password, "wrong1");
        type(pass, R.id.edt_new_password, "newpass1");
        // The confirmation differs from the new password, so the form stops locally with the match
        // error.
        type(pass, R.id.edt_confirm_password, "newpass2");
        pass.findViewById(R.id.btn_complete).performClick();
        assertEquals(pass.getString(R.string.validator_match), error(pass, R.id.edt_confirm_password));
        type(pass, R.id.edt_confirm_password, "newpass1");
        // The old password "wrong1" is not the seeded "secret1", so the server refuses it.
        submit(run, pass, R.id.btn_complete, API + "change_password_v2.aspx", 1);
        assertEquals("Mật khẩu hiện tại không đúng", dialogMessage());
        dialogOk();

        type(pass, R.id.edt_old_password, "secret1");
        submit(run, pass, R.id.btn_complete, API + "change_password_v2.aspx", 2);
        assertEquals("newpass1", a.password);
        dialogOk();
        // After OK on the success dialog, the SDK logs in again with the new credentials, as the
        // checked username and password params show.
        waitCount(run, API + "login", 1);
        StandInServer.Request login = run.server.lastRequest(API + "login");
        assertEquals("player1", login.params.get("username"));
        assertEquals("newpass1", login.params.get("password"));
        assertTrue(pass.isFinishing());
        waitCount(run, USER_INFO, 2);
        // The profile's second load uses the token from the new login.
        assertNotEquals(oldToken, run.server.lastRequest(USER_INFO).params.get("access_token"));
        assertEquals("player1", text(ui, R.id.txt_username));
    }

    @Test
    public void localPhoneIsAddedBySmsOtpAndAForeignOneByMissedCall() {
        GameTestRun run = GameTestRun.prepare();
        // Seeding with no phone makes the profile open the add-phone screen rather than the update
        // one.
        StandInServer.Account a = seed(run, "player1", null);
        UserInfoActivity ui = openProfile(run);
        tapIcon(ui.findViewById(R.id.edt_phone));
        AddPhoneActivity add = GameTestRun.next(ui, AddPhoneActivity.class);
        // "098-765" fails the phone validator locally; the full ten-digit number then goes to
        // change_mobile.
        type(add, R.id.edt_phone, "098-765");
        add.findViewById(R.id.btn_next).performClick();
        assertEquals(add.getString(R.string.validator_phone), error(add, R.id.edt_phone));
        type(add, R.id.edt_phone, "0987654321");
        submit(run, add, R.id.btn_next, API + "change_mobile.aspx", 1);
        assertEquals("MOB OTP player1", smsOtp(run, add, "0987654321"));
        String code = text(add, R.id.edt_otp);
        // A code is picked that always differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        type(add, R.id.edt_otp, code.equals("000000") ? "111111" : "000000");
        submit(run, add, R.id.btn_update, API + "active_mobile_v2.aspx", 1);
        assertEquals("Mã xác thực không đúng", dialogMessage());
        dialogOk();
        type(add, R.id.edt_otp, code);
        submit(run, add, R.id.btn_update, API + "active_mobile_v2.aspx", 2);
        assertEquals("Chúc mừng bạn đã cập nhật thông tin thành công", dialogMessage());
        dialogOk();
        assertTrue(add.isFinishing());
        assertEquals("0987654321", a.phone);
        waitCount(run, USER_INFO, 2);
        // Ten characters masked as three, four stars, three: "0987654321" becomes "098****321".
        assertEquals("098****321", text(ui, R.id.edt_phone));

        // A foreign number: a missed call gives the code.
        GameTestRun run2 = GameTestRun.prepare();
        StandInServer.Account b = seed(run2, "player2", null);
        ui = openProfile(run2);
        tapIcon(ui.findViewById(R.id.edt_phone));
        add = GameTestRun.next(ui, AddPhoneActivity.class);
        // A number with a country prefix is sent to get_misscall rather than change_mobile, so no
        // SMS step follows.
        type(add, R.id.edt_phone, "+12025550123");
        submit(run2, add, R.id.btn_next, API + "get_misscall.aspx", 1);
        TextView recall = add.findViewById(R.id.btn_recall);
        // While the 120-second wait runs, the recall button is disabled and shows the waiting
        // text.
        assertFalse(recall.isEnabled());
        assertTrue(recall.getText().toString().startsWith("Chưa có cuộc gọi nhỡ, thử lại sau"));
        // After the 120 s wait another missed call may be asked for; its code replaces the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Nhận lại cuộc gọi nhỡ", recall.getText().toString());
        submit(run2, add, R.id.btn_recall, API + "get_misscall.aspx", 2);
        assertFalse(recall.isEnabled());
        // The code of the latest missed call is typed, which checks that it replaces the first
        // one.
        type(add, R.id.edt_otp, run2.server.lastOtp("+12025550123"));
        submit(run2, add, R.id.btn_update, API + "active_mobile_v2.aspx", 1);
        assertNotNull(run2.server.lastRequest(API + "active_mobile_v2.aspx").params.get("keymatch"));
        dialogOk();
        assertEquals("+12025550123", b.phone);
        waitCount(run2, USER_INFO, 2);
        // Twelve characters are masked as three, six stars, three: "+12025550123" becomes
        // "+12******123".
        assertEquals("+12******123", text(ui, R.id.edt_phone));
    }

    @Test
    public void phoneIsUpdatedByOtpProvingTheCurrentPhoneAndId() {
        GameTestRun run = GameTestRun.prepare();
        // With both a phone and an ID on the account, the profile opens the update screen, which
        // asks for both as proof.
        StandInServer.Account a = seed(run, "player1", "0912345678");
        a.passport = "123456789";
        UserInfoActivity ui = openProfile(run);
        tapIcon(ui.findViewById(R.id.edt_phone));
        UpdatePhoneActivity upd = GameTestRun.next(ui, UpdatePhoneActivity.class);
        type(upd, R.id.edt_phone, "0987000111");
        // a double tap: both requests are answered, one code step is shown
        upd.findViewById(R.id.btn_continue).performClick();
        // The first click's request is not waited on; waiting for the 2nd change_mobile request
        // covers both taps.
        submit(run, upd, R.id.btn_continue, API + "change_mobile.aspx", 2);
        // Only one code-step fragment is on the back stack even though both requests were
        // answered.
        assertEquals(1, upd.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(text(upd, R.id.tv_note).contains("Từ số đó, xin hãy soạn tin MOB OTP player1 gửi 8030"));
        smsOtp(run, upd, "0987000111");
        assertEquals(View.VISIBLE, upd.findViewById(R.id.edt_id).getVisibility());
        // A wrong current phone makes the server refuse; this screen reports it as a toast, not a
        // dialog.
        type(upd, R.id.edt_current_phone, "0900000000");
        type(upd, R.id.edt_id, "123456789");
        submit(run, upd, R.id.btn_update, API + "active_mobile_v2.aspx", 1);
        assertEquals("Số điện thoại hiện tại không đúng", ShadowToast.getTextOfLatestToast());
        type(upd, R.id.edt_current_phone, "0912345678");
        // The second active_mobile_v2 request carries the right current phone and succeeds.
        submit(run, upd, R.id.btn_update, API + "active_mobile_v2.aspx", 2);
        assertEquals("Chúc mừng bạn đã cập nhật thông tin thành công", dialogMessage());
        dialogOk();
        assertEquals("0987000111", a.phone);
        assertTrue(upd.isFinishing());
        waitCount(run, USER_INFO, 2);
        assertEquals("098****111", text(ui, R.id.edt_phone));
    }

    @Test
    public void foreignPhoneIsUpdatedFromTheSdkWithoutTheProfile() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account a = seed(run, "player1", "0912345678");
        a.passport = "123456789";
        // The game is started without opening the profile, so no USER_INFO load precedes the
        // update screen.
        run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        // The SDK's own entry gives the screen its session, not the profile: the ID field stays.
        ScoinGameSDK.showUpdatePhone(Q2.m_sdk, new ScoinSession());
        // The screen is started from the game's activity, not from a profile.
        UpdatePhoneActivity upd = GameTestRun.next(run.q2.get(), UpdatePhoneActivity.class);
        type(upd, R.id.edt_phone, "+12025550123");
        submit(run, upd, R.id.btn_continue, API + "get_misscall.aspx", 1);
        type(upd, R.id.edt_current_phone, "0912345678");
        type(upd, R.id.edt_id, "123456789");
        // With a missed-call number, the code is read straight from the server's last OTP for it;
        // no SMS is composed.
        type(upd, R.id.edt_otp, run.server.lastOtp("+12025550123"));
        submit(run, upd, R.id.btn_update, API + "active_mobile_v2.aspx", 1);
        assertEquals("Chúc mừng bạn đã cập nhật thông tin thành công", dialogMessage());
        assertEquals("+12025550123", a.phone);
    }
}

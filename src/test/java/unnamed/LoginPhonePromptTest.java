/*
 * Robolectric tests of the phone prompt that follows a login through the login screen. prompt adds
 * player3, who has no phone, logs in after a given number of earlier logins so that this one falls
 * on the check interval N, and waits for AddPhoneFragment. From there a local number is proved by
 * an SMS OTP and a foreign one by a missed-call OTP; back skips the prompt, and a number held by
 * another account ends it. Each of these paths ends in toldAndClosed, with onLoginNotify(1,) and a
 * finishing activity. Further tests cover an early update tap, the phone screen opened without
 * extras, a refused user-info reply and an account that already has a phone.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginScreenSteps.*;

import android.content.Intent;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AddPhoneActivity;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Every Constants.USER_INFO_CHECK_INTERVAL-th login of an account without a phone asks for one; adding
 * it or skipping ends logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhonePromptTest {

    /**
     * Taken from Constants, so the tests follow the interval's value. Passing N - 1 earlier logins
     * makes the next one the N-th, and 2 * N - 1 makes it the 2N-th.
     */
    static final int N = Constants.USER_INFO_CHECK_INTERVAL;
    /**
     * An expired-session reply with error_code -2; DeviceLoginTest uses it too.
     */
    static final String EXPIRED = "{\"status\":false,\"error_code\":-2,\"message\":\"Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại\"}";

    /** The N-th login of player3, who has no phone: the phone prompt opens. */
    static AuthenActivity prompt(GameTestRun run, int earlier) {
        run.server.addAccount("player3", "secret3", null);
        AuthenActivity a = openLogin(run);
        login(run, a, earlier, "player3", "secret3");
        GameTestRun.waitFor(() -> top(a) instanceof AddPhoneFragment);
        // The prompt only appears after get_user_info was asked, and the game has not yet been
        // told of the login.
        assertNotNull(run.server.lastRequest("/accountapi/server/get_user_info.aspx"));
        assertTrue(GameTestRun.gameCalls().isEmpty());
        return a;
    }

    static void toldAndClosed(AuthenActivity a) {
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void localPhoneAddedBySmsOtp() {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = prompt(run, N - 1);
        type(a, R.id.edt_phone, "0987654321");
        click(a, R.id.btn_next);
        GameTestRun.waitFor(() -> top(a) instanceof AddPhoneNativeFragment);

        click(a, R.id.btn_sms_right);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:8030", sms.getDataString());
        // Adding a phone uses the MOB OTP syntax, where the password reset uses MID OTP.
        assertEquals("MOB OTP player3", sms.getStringExtra("sms_body"));
        run.server.receiveSms("0987654321", "8030", sms.getStringExtra("sms_body"));
        type(a, R.id.edt_otp, run.server.lastOtp("0987654321"));
        click(a, R.id.btn_update);
        GameTestRun.waitFor(() -> "Chúc mừng bạn đã cập nhật thông tin thành công".equals(alert()));
        // The success alert comes before the game is told; the login is reported only after OK.
        assertTrue(GameTestRun.gameCalls().isEmpty());
        ok();
        toldAndClosed(a);
        // The server now holds the new number for the account.
        assertEquals("0987654321", run.server.account("player3").phone);
    }

    @Test
    public void foreignPhoneAddedByMissedCall() {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = prompt(run, N - 1);
        type(a, R.id.edt_phone, "+15550001111");
        click(a, R.id.btn_next);
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/get_misscall.aspx") != null);
        GameTestRun.settle();
        assertTrue(top(a) instanceof AddForeignPhoneFragment);
        type(a, R.id.edt_otp, run.server.lastOtp("+15550001111"));
        click(a, R.id.btn_update);
        GameTestRun.waitFor(() -> "Chúc mừng bạn đã cập nhật thông tin thành công".equals(alert()));
        ok();
        toldAndClosed(a);
        assertEquals("+15550001111", run.server.account("player3").phone);
    }

    /** Update tapped before the missed call's key has come back: nothing is sent and no dialog blocks the screen. */
    @Test
    public void updateBeforeTheMissedCallKeySendsNothing() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = prompt(run, N - 1);
        type(a, R.id.edt_phone, "+15550001111");
        view(a, R.id.btn_next).performClick();
        until(() -> top(a) instanceof AddForeignPhoneFragment);
        AddForeignPhoneFragment foreign = (AddForeignPhoneFragment) top(a);
        // A null keyMatch shows the missed call's reply has not been handled yet.
        assertNull(foreign.keyMatch);
        type(a, R.id.edt_otp, "1234");
        view(a, R.id.btn_update).performClick();
        // No progress dialog is left up when the early tap sends nothing.
        assertFalse(foreign.progressDialog.isShowing());
        assertNull(run.server.lastRequest("/accountapi/server/active_mobile_v2.aspx"));
    }

    /** The phone screen opened with no extras still takes a foreign number to the missed-call screen. */
    @Test
    public void phoneScreenWithoutExtrasTakesAForeignNumber() {
        GameTestRun run = GameTestRun.prepare();
        Q2 game = run.start();
        // The activity is built from a bare intent with no extras; setup takes it through create,
        // start and resume.
        AddPhoneActivity add = Robolectric.buildActivity(AddPhoneActivity.class, new Intent(game, AddPhoneActivity.class)).setup().get();
        type(add, R.id.edt_phone, "+15550001111");
        click(add, R.id.btn_next);
        // The switch to the foreign screen happens at once on the click; the missed-call request
        // is only awaited afterwards.
        assertTrue(top(add) instanceof AddForeignPhoneFragment);
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/get_misscall.aspx") != null);
    }

    /** A phone check the server refuses (an expired token) ends the login as a failed check does. */
    @Test
    public void aRefusedPhoneCheckStillLogsIn() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = openLogin(run);
        ScoinSession session = ScoinSession.fromJson(new JSONObject("{\"data\":{\"access_token\":\"t1\",\"user_id\":\"1\"}}"));
        // The listener is built around the visible LoginFragment and handed the expired reply
        // directly, with no request made.
        new UserInfoSuccessListener((LoginFragment) top(a), session).onResponse(new JSONObject(EXPIRED));
        toldAndClosed(a);
    }

    @Test
    public void skippingThePromptLogsIn() {
        GameTestRun run = GameTestRun.prepare();
        // 2 * N - 1 earlier logins shows that the prompt comes back on the 2N-th login too, not
        // only the N-th.
        AuthenActivity a = prompt(run, 2 * N - 1);
        click(a, R.id.btn_back);
        toldAndClosed(a);
        // Skipping leaves the account without a phone on the server.
        assertNull(run.server.account("player3").phone);
    }

    @Test
    public void aPhoneOfAnotherAccountEndsThePromptLoggedIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("other", "secret4", "0922222222");
        AuthenActivity a = prompt(run, N - 1);
        type(a, R.id.edt_phone, "0922222222");
        click(a, R.id.btn_next);
        // A number held by another account adds nothing, yet the login still completes.
        toldAndClosed(a);
        assertNull(run.server.account("player3").phone);
    }

    @Test
    public void accountWithAPhoneIsOnlyChecked() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player4", "secret4", "0911111111");
        AuthenActivity a = openLogin(run);
        login(run, a, N - 1, "player4", "secret4");
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/get_user_info.aspx") != null);
        toldAndClosed(a);
        // The account with a phone is checked and reported without leaving LoginFragment for the
        // prompt.
        assertTrue(top(a) instanceof LoginFragment);
    }
}

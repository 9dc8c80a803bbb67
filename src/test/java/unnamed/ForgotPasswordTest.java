package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginScreenSteps.*;

import android.content.Intent;
import android.os.Looper;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Forgot password: look up the user, prove the phone by SMS (local) or missed call (foreign), set a new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    static AuthenActivity lookUp(GameTestRun run, String user) {
        AuthenActivity a = openLogin(run);
        a.findViewById(R.id.btn_forgot_password).performClick();
        GameTestRun.idle();
        type(a, R.id.edt_username, user);
        click(a, R.id.btn_next);
        return a;
    }

    @Test
    public void lookupNeedsAKnownUserWithAPhone() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("nophone", "secret1", null);
        AuthenActivity a = lookUp(run, "");
        // An empty name fails the required check on the field itself, so no lookup request is
        // sent.
        assertEquals(a.getString(R.string.validator_required), view(a, R.id.edt_username).getError());
        assertNull(run.server.lastRequest("/accountapi/server/get_user_info_by_name.aspx"));

        type(a, R.id.edt_username, "nobody");
        click(a, R.id.btn_next);
        GameTestRun.waitFor(() -> alert() != null);
        assertEquals("Tài khoản không tồn tại. Vui lòng kiểm tra lại !", alert());
        ok();

        type(a, R.id.edt_username, "nophone");
        click(a, R.id.btn_next);
        GameTestRun.waitFor(() -> alert() != null);
        assertEquals("Tài khoản chưa liên kết số điện thoại !", alert());
        // After each error alert the user stays on the lookup screen to try another name.
        assertTrue(top(a) instanceof ForgotPwFragment);
    }

    @Test
    public void localPhoneGetsTheOtpBySmsAndTheNewPasswordLogsIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        AuthenActivity a = lookUp(run, "player1");
        GameTestRun.waitFor(() -> top(a) instanceof ForgotPwNativeFragment);
        // Only the first three and last three digits are shown: 0912345678 appears as 091****678.
        assertTrue(view(a, R.id.tv_note1).getText().toString().contains("091****678"));

        // The composer opens with the reset syntax; the user sends it from the account's phone.
        click(a, R.id.btn_sms_right);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:8030", sms.getDataString());
        assertEquals("MID OTP player1", sms.getStringExtra("sms_body"));
        run.server.receiveSms("0912345678", "8030", sms.getStringExtra("sms_body"));

        type(a, R.id.edt_new_password, "newpass1");
        type(a, R.id.edt_confirm_password, "newpass1");
        // The "x" prefix makes the OTP wrong. The password fields stay filled, so only the OTP is
        // retyped next.
        type(a, R.id.edt_otp, "x" + run.server.lastOtp("0912345678"));
        click(a, R.id.btn_forgot_pw);
        GameTestRun.waitFor(() -> alert() != null);
        assertEquals("Mã xác thực không đúng", alert());
        ok();

        type(a, R.id.edt_otp, run.server.lastOtp("0912345678"));
        click(a, R.id.btn_forgot_pw);
        GameTestRun.waitFor(() -> "Chúc mừng bạn lấy lại mật khẩu thành công".equals(alert()));
        ok();
        assertTrue(top(a) instanceof LoginFragment);

        login(run, a, 0, "player1", "newpass1");
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void foreignPhoneGetsTheOtpByMissedCall() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player2", "secret2", "+15551234567");
        AuthenActivity a = lookUp(run, "player2");
        // Entering the foreign screen asks for a missed call at once. Settling lets the reply
        // update the recall button.
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/get_misscall.aspx") != null);
        GameTestRun.settle();
        assertTrue(top(a) instanceof ForgotPasswordForeignerFragment);
        // While the wait runs, the recall button is disabled and shows its countdown text.
        assertFalse(view(a, R.id.btn_recall).isEnabled());
        assertTrue(view(a, R.id.btn_recall).getText().toString().startsWith("Chưa có cuộc gọi nhỡ, thử lại sau"));

        // After the 120 s wait another missed call can be asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("Nhận lại cuộc gọi nhỡ", view(a, R.id.btn_recall).getText().toString());
        click(a, R.id.btn_recall);
        // Two get_misscall requests means the first call on entry plus this recall.
        GameTestRun.waitFor(() -> run.server.requests().stream()
                .filter(r -> r.path.equals("/accountapi/server/get_misscall.aspx")).count() == 2);
        GameTestRun.settle();

        type(a, R.id.edt_new_password, "newpass2");
        type(a, R.id.edt_confirm_password, "newpass3");
        type(a, R.id.edt_otp, run.server.lastOtp("+15551234567"));
        click(a, R.id.btn_forgot_pw);
        // A mismatched confirmation is caught on the field before any request is sent.
        assertEquals(a.getString(R.string.validator_match), view(a, R.id.edt_confirm_password).getError());
        assertNull(run.server.lastRequest("/accountapi/server/forgot_password.aspx"));

        type(a, R.id.edt_confirm_password, "newpass2");
        click(a, R.id.btn_forgot_pw);
        GameTestRun.waitFor(() -> "Chúc mừng bạn lấy lại mật khẩu thành công".equals(alert()));
        ok();
        assertEquals("newpass2", run.server.account("player2").password);
        assertTrue(top(a) instanceof LoginFragment);
        // Besides its class, the returned screen is checked by the tag it was added under.
        assertEquals("fragment_login", top(a).getTag());
    }

    /** Reset tapped before the missed call's token has come back: nothing is sent and no dialog blocks the screen. */
    @Test
    public void resetBeforeTheMissedCallTokenSendsNothing() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player2", "secret2", "+15551234567");
        AuthenActivity a = openLogin(run);
        a.findViewById(R.id.btn_forgot_password).performClick();
        GameTestRun.idle();
        type(a, R.id.edt_username, "player2");
        // performClick without idling leaves the missed-call reply unprocessed, and until only
        // waits for the screen switch.
        view(a, R.id.btn_next).performClick();
        until(() -> top(a) instanceof ForgotPasswordForeignerFragment);
        ForgotPasswordForeignerFragment forgot = (ForgotPasswordForeignerFragment) top(a);
        // A null token shows the missed call's reply has not been handled yet.
        assertNull(forgot.otpToken);
        type(a, R.id.edt_new_password, "newpass2");
        type(a, R.id.edt_confirm_password, "newpass2");
        type(a, R.id.edt_otp, "1234");
        view(a, R.id.btn_forgot_pw).performClick();
        // The progress dialog is not left showing when the reset sends nothing.
        assertFalse(forgot.progressDialog.isShowing());
        assertNull(run.server.lastRequest("/accountapi/server/forgot_password.aspx"));
    }
}

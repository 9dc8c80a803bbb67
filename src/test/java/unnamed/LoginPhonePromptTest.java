package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginScreenSteps.*;

import android.content.Intent;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * L9 Every Constants.USER_INFO_CHECK_INTERVAL-th login of an account without a phone asks for one; adding
 * it or skipping ends logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPhonePromptTest {

    static final int N = Constants.USER_INFO_CHECK_INTERVAL;

    /** The N-th login of player3, who has no phone: the phone prompt opens. */
    static AuthenActivity prompt(GameTestRun run, int earlier) {
        run.server.addAccount("player3", "secret3", null);
        AuthenActivity a = openLogin(run);
        login(run, a, earlier, "player3", "secret3");
        GameTestRun.waitFor(() -> top(a) instanceof AddPhoneFragment);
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
        GameTestRun.waitFor(() -> top(a) instanceof AddPhoneFragment2);

        click(a, R.id.btn_sms_right);
        Intent sms = shadowOf(a).getNextStartedActivity();
        assertEquals("smsto:8030", sms.getDataString());
        assertEquals("MOB OTP player3", sms.getStringExtra("sms_body"));
        run.server.receiveSms("0987654321", "8030", sms.getStringExtra("sms_body"));
        type(a, R.id.edt_otp, run.server.lastOtp("0987654321"));
        click(a, R.id.btn_update);
        GameTestRun.waitFor(() -> "Chúc mừng bạn đã cập nhật thông tin thành công".equals(alert()));
        assertTrue(GameTestRun.gameCalls().isEmpty());
        ok();
        toldAndClosed(a);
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

    @Test
    public void skippingThePromptLogsIn() {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = prompt(run, 2 * N - 1);
        click(a, R.id.btn_back);
        toldAndClosed(a);
        assertNull(run.server.account("player3").phone);
    }

    @Test
    public void aPhoneOfAnotherAccountEndsThePromptLoggedIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("other", "secret4", "0922222222");
        AuthenActivity a = prompt(run, N - 1);
        type(a, R.id.edt_phone, "0922222222");
        click(a, R.id.btn_next);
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
        assertTrue(top(a) instanceof LoginFragment);
    }
}

/*
 * Tests upgrading a quick-play account that the profile or the payment screen redirects to
 * QuickLoginUserUpdateActivity. quickPlay logs in through fast login from the login screen and
 * checks the account type is 1. The test then opens the profile or the payment, takes the update
 * screen started from it, and upgrade submits a name with a fixed password to create_profile.aspx.
 * After success the account type becomes 0 and the screen that redirected opens again. The shared
 * steps from LoginScreenSteps search the top fragment's view, and their alert reads only the
 * message of a dialog that is showing.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.LoginScreenSteps.*;

import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.QuickLoginUserUpdateActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Upgrading a quick-play account, sent there by the profile or the payment: it gets a username and password before the profile or the payment opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginUpgradeTest {

    /**
     * Waits on the game call rather than on a request count, then checks account type 1 so each
     * test starts from a quick-play account.
     */
    static void quickPlay(GameTestRun run) {
        AuthenActivity a = openLogin(run);
        a.findViewById(R.id.btn_login_fast).performClick();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        assertEquals(1, PrefsManager.getInstance().getAccountType());
    }

    /**
     * The password is always newpass1; the wait checks that a create_profile.aspx request exists,
     * and settle lets its reply be handled.
     */
    static void upgrade(GameTestRun run, QuickLoginUserUpdateActivity q, String user) {
        type(q, R.id.edt_username, user);
        type(q, R.id.edt_password, "newpass1");
        click(q, R.id.btn_update);
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/create_profile.aspx") != null);
        GameTestRun.settle();
    }

    @Test
    public void upgradeFromTheProfileThenOpensTheProfile() {
        GameTestRun run = GameTestRun.prepare();
        // A taken name exists so the first real upgrade attempt is refused.
        run.server.addAccount("taken", "secret1", null);
        quickPlay(run);
        Q2.m_sdk.showUserInfo();
        UserInfoActivity profile = GameTestRun.next(Q2.instance, UserInfoActivity.class);
        QuickLoginUserUpdateActivity q = GameTestRun.next(profile, QuickLoginUserUpdateActivity.class);
        assertTrue(profile.isFinishing());

        // A two-letter name and a password holding a space and non-ASCII letters get their own
        // validator messages, and nothing is sent.
        type(q, R.id.edt_username, "ab");
        type(q, R.id.edt_password, "mật khẩu1");
        click(q, R.id.btn_update);
        assertEquals(q.getString(R.string.validator_user_name_string_length), view(q, R.id.edt_username).getError());
        assertEquals(q.getString(R.string.validator_password_content), view(q, R.id.edt_password).getError());
        assertNull(run.server.lastRequest("/accountapi/server/create_profile.aspx"));

        // The refusal's message is shown in a dialog; the screen stays open, and ok dismisses the
        // dialog before the retry.
        upgrade(run, q, "taken");
        assertEquals("Tên đăng nhập đã tồn tại", alert());
        assertFalse(q.isFinishing());
        ok();

        // On success the server's account is type 0, the prefs take its id, name and type 0, and
        // the update screen finishes into the profile.
        upgrade(run, q, "newname");
        StandInServer.Account account = run.server.account("newname");
        assertEquals(0, account.accountType);
        assertEquals(account.userId, PrefsManager.getInstance().getUserId());
        assertEquals("newname", PrefsManager.getInstance().getUserName());
        assertEquals(0, PrefsManager.getInstance().getAccountType());
        assertTrue(q.isFinishing());
        assertNotNull(GameTestRun.next(q, UserInfoActivity.class));
    }

    @Test
    public void upgradeFromThePaymentThenOpensThePaymentWithItsOrder() {
        GameTestRun run = GameTestRun.prepare();
        quickPlay(run);
        // The payment is opened with the order string, and it starts the update screen for the
        // quick-play account.
        Q2.m_sdk.makePayment("order-7");
        PaymentActivity payment = GameTestRun.next(Q2.instance, PaymentActivity.class);
        QuickLoginUserUpdateActivity q = GameTestRun.next(payment, QuickLoginUserUpdateActivity.class);

        upgrade(run, q, "payer1");
        assertTrue(q.isFinishing());
        // The payment reopened after the upgrade carries the same order in its intent extra and
        // shows PaymentMethodFragment in its container.
        PaymentActivity next = GameTestRun.next(q, PaymentActivity.class);
        assertEquals("order-7", next.getIntent().getStringExtra("com.valraren.gamesdk.partner.info"));
        assertTrue(next.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentMethodFragment);
    }
}

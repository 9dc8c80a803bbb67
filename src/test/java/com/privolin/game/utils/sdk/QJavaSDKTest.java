/*
 * Exercises QJavaSDK as the game calls it: login, logout, payments, the user center and Facebook
 * binding. Each test starts from GameTestRun.prepare, with a cleared server and fresh singletons.
 * Results are read from the native-side call log, the activities the game activity started, the
 * toasts, and the requests the server saw. The platform code decides the path: ePlatform_VTC uses
 * the SDK's own account server and ePlatform_Facebook the Facebook session, while the Gamecenter
 * login and YLT bind here give the game no answer.
 */
package com.privolin.game.utils.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.UserInfoActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The game's calls into QJavaSDK, for Scoin (19) and Facebook (10). */
@RunWith(RobolectricTestRunner.class)
public class QJavaSDKTest {

    private static List<String> calls() {
        return GameTestRun.gameCalls();
    }

    /**
     * Pops the next started intent, so each call consumes one, and gives its class name, or null
     * when nothing was started.
     */
    private static String nextActivity(Q2 game) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void scoinLoginGivesTheGameItsUserAndLogoutTellsIt() {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account player = run.server.addAccount("player1", "secret1", "0912345678");
        Q2 game = run.start();
        // a new device: the SDK's auto-login finds no session and shows its login screen
        GameTestRun.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(AuthenActivity.class.getName(), nextActivity(game));
        assertTrue(calls().isEmpty());

        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        // With the device now linked to player1, this login finds the account, and its user id
        // becomes the open id.
        QJavaSDK.login(QSDKPlatform.ePlatform_VTC);
        GameTestRun.waitFor(() -> calls().contains("onLoginNotify(1,)"));
        assertEquals(player.userId, QJavaSDK.getOpenId());
        assertFalse(QJavaSDK.getAccessToken().isEmpty());
        // This platform sets no currency, unlike the Facebook path below, which gives CNY.
        assertNull(QJavaSDK.getCurrency());

        QJavaSDK.logout();
        GameTestRun.waitFor(() -> calls().contains("onLogoutNotify(1)"));
        // Discards whatever the logout started, so the last check sees only the payment's screen.
        nextActivity(game);

        // logged out: a second logout asks nothing, a Scoin payment asks for a login first
        int requests = run.server.requests().size();
        QJavaSDK.logout();
        QJavaSDK.pay(1, "order-2", "month", "Thẻ tháng", 10000f, "{\"isMonth\":true}");
        // There is no event to wait for, so settle runs the looper for half a second to let any
        // stray reply arrive.
        GameTestRun.settle();
        assertEquals(requests, run.server.requests().size());
        assertEquals(1, calls().stream().filter(c -> c.startsWith("onLogoutNotify")).count());
        assertEquals(AuthenActivity.class.getName(), nextActivity(game));
    }

    @Test
    public void aPlatformWithoutABackendLeavesTheChoiceToTheNextLogin() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        GameTestRun.waitFor(() -> calls().contains("onLoginNotify(1,)"));
        QJavaSDK.login(QSDKPlatform.ePlatform_Gamecenter);
        QJavaSDK.binduser(QSDKPlatform.ePlatform_YLT);
        QJavaSDK.login(QSDKPlatform.ePlatform_VTC);
        // Only the auto-login and this VTC login notify, since the Gamecenter login and YLT bind
        // add nothing; so the second entry is the VTC reply.
        GameTestRun.waitFor(() -> calls().size() == 2);
        assertEquals("onLoginNotify(1,)", calls().get(1));
    }

    @Test
    public void scoinPaymentsTransferOrOpenThePaymentScreenAndUsercenterTheProfile() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        StandInServer.Account player = run.server.addAccount("player1", "secret1", "0912345678");
        player.balance = 15000;
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        Q2 game = run.start();
        // the SDK's auto-login, then the game's
        GameTestRun.waitFor(() -> calls().contains("onLoginNotify(1,)"));
        QJavaSDK.login(QSDKPlatform.ePlatform_VTC);
        // Waits for the second notify, so the payments start after the game's own login has
        // completed.
        GameTestRun.waitFor(() -> calls().size() == 2);

        String month = "{\"isMonth\":true,\"server\":3}";
        // 10000.9 is sent as amount "10000", with the fraction dropped, and the balance goes from
        // 15000 to 5000.
        QJavaSDK.pay(1, "order-1", "month", "Thẻ tháng", 10000.9f, month);
        GameTestRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        StandInServer.Request transfer = run.server.lastRequest("/billingapi/server/from_scoin.aspx");
        assertEquals("10000", transfer.params.get("amount"));
        assertEquals(month, transfer.params.get("partner_info"));
        assertEquals(QJavaSDK.getAccessToken(), transfer.params.get("access_token"));
        assertEquals(5000, player.balance);
        assertEquals("TopUp successfully: TransactionId-" + player.transactions.get(0).id,
                ShadowToast.getTextOfLatestToast());

        // Clears the last toast, so the wait below sees only the next payment's message.
        ShadowToast.reset();
        // A second 10000 against the 5000 left is refused with the not-enough-balance toast, and
        // the balance is unchanged.
        QJavaSDK.pay(1, "order-2", "month", "Thẻ tháng", 10000f, month);
        GameTestRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Bạn không có đủ số Scoin, hãy vào trang scoin.vn để nạp thêm", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, player.balance);

        String gems = "{\"isMonth\":false,\"server\":3}";
        // With isMonth false, the SDK opens its payment screen instead of transferring, passing
        // the partner info JSON unchanged as an extra.
        QJavaSDK.pay(1, "order-3", "gem_100", "100 gems", 0.99f, gems);
        PaymentActivity payment = GameTestRun.next(game, PaymentActivity.class);
        assertNotNull(payment);
        assertEquals(gems, payment.getIntent().getStringExtra("com.valraren.gamesdk.partner.info"));

        QJavaSDK.usercenter();
        assertNotNull(GameTestRun.next(game, UserInfoActivity.class));
    }

    @Test
    public void facebookBinduserTellsTheGameItsUserOrTheErrorAndLogoutClosesTheSession() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        run.start();

        // Facebook can't be reached: the error, with its message
        QJavaSDK.binduser(QSDKPlatform.ePlatform_Facebook);
        // No Facebook answers are set yet, so the login fails and the game gets code 2 with the
        // error text.
        GameTestRun.waitFor(() -> !calls().isEmpty());
        assertTrue(calls().get(0), calls().get(0).startsWith("onLoginNotify(2,Log in attempt failed"));
        assertEquals("", QJavaSDK.getOpenId());

        // The session and user Facebook hands back on the next login.
        Session.nextAccessToken = "fb-token-1";
        Session.nextUser = new GraphUser(new JSONObject("{\"id\":\"fb-100\",\"name\":\"Lan\"}"));
        QJavaSDK.binduser(QSDKPlatform.ePlatform_Facebook);
        GameTestRun.waitFor(() -> calls().contains("onBindUserNotify(1)"));
        assertEquals("fb-100", QJavaSDK.getOpenId());
        assertEquals("fb-token-1", QJavaSDK.getAccessToken());
        assertEquals("CNY", QJavaSDK.getCurrency());

        QJavaSDK.logout();
        GameTestRun.waitFor(() -> calls().contains("onLogoutNotify(1)"));
        // Logout closes the Facebook session and clears the active one.
        assertNull(Session.getActiveSession());
    }
}

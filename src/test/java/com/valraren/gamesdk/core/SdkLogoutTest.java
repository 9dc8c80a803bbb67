package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privolin.game.utils.sdk.QJavaSDK;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import unnamed.PrefsManager;

/** The game logs out through QJavaSDK (platform 19), the SDK's logout(true). */
@RunWith(RobolectricTestRunner.class)
public class SdkLogoutTest {

    /** The game started on a known device and logged in with the SDK. */
    private static GameTestRun loggedIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        QJavaSDK.login(19);
        // Waits for a second onLoginNotify(1,) rather than the first, since the start itself can
        // already report one, so one match could return before the explicit login has finished.
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().stream().filter("onLoginNotify(1,)"::equals).count() == 2);
        // A non-empty token here is what gives weight to the later check that logout empties it.
        assertFalse(PrefsManager.getInstance().getAccessToken().isEmpty());
        return run;
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginScreen() {
        GameTestRun run = loggedIn();
        // Read before logout, because the request is compared against this account's id.
        String userId = run.server.account("player1").userId;

        QJavaSDK.logout();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLogoutNotify(1)"));

        StandInServer.Request request = run.server.lastRequest("/accountapi/server/logout");
        assertEquals(userId, request.params.get("user_id"));
        assertEquals(GameTestRun.DEVICE_ID, request.params.get("device_id"));
        // The expected toast comes from the app's own string resource, so the check follows
        // whatever text that resource holds.
        assertEquals(Q2.instance.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefsManager.getInstance().getAccessToken());
        assertEquals("", PrefsManager.getInstance().getUserId());
        Intent next = shadowOf(Q2.instance).getNextStartedActivity();
        assertEquals(AuthenActivity.class.getName(), next.getComponent().getClassName());
        // The screen is started with the four login methods, in this order, as a string-list
        // extra.
        assertEquals(Arrays.asList("LOGIN_SCOIN", "LOGIN_FAST", "LOGIN_FB", "LOGIN_GG"),
                next.getStringArrayListExtra("com.valraren.gamesdk.login.methods"));

        // the device is no longer bound: the next device check finds no account
        Q2.m_sdk.manualLogin();
        // With the device no longer bound, the manual login must end on the login screen again.
        // peek waits without consuming the intent, so the get below still reads it.
        GameTestRun.waitFor(() -> shadowOf(Q2.instance).peekNextStartedActivity() != null);
        assertEquals(AuthenActivity.class.getName(),
                shadowOf(Q2.instance).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedLogoutKeepsTheSession() {
        GameTestRun run = loggedIn();
        String token = PrefsManager.getInstance().getAccessToken();
        // After the reset the server no longer knows the account, so it answers the logout with
        // the account-not-found message checked below.
        run.server.reset(); // the server no longer knows the account

        QJavaSDK.logout();
        GameTestRun.waitFor(() -> run.server.lastRequest("/accountapi/server/logout") != null);
        // The toast is shown after the reply, so waiting for the request alone could read a null
        // toast.
        GameTestRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Tài khoản không tồn tại", ShadowToast.getTextOfLatestToast());
        // The token taken before the logout must survive a refused one unchanged.
        assertEquals(token, PrefsManager.getInstance().getAccessToken());
        assertFalse(GameTestRun.gameCalls().contains("onLogoutNotify(1)"));
        assertTrue(shadowOf(Q2.instance).peekNextStartedActivity() == null);
    }
}

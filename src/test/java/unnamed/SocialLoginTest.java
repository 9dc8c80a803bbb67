/*
 * Facebook and Google login tests, both started from the login screen a new device opens. Facebook
 * goes through com.facebook.Session, whose static nextAccessToken and nextUser decide what the
 * next login attempt yields. Google goes through AccountManager accounts and auth tokens, a
 * chooser dialog and a consent activity whose result the test feeds back with receiveResult. Each
 * path ends in a request to the server, the stored account type or linked id, a game call and the
 * screen finishing; each failure path leaves the screen open with its progress dialog hidden.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.LoginScreenSteps.*;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.StandInServer;

/** Facebook login and Google login, from the login screen a new device opens. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * Used as the auth token type in each setAuthToken call, so the stored tokens sit under this
     * type.
     */
    static final String GOOGLE_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me "
            + "https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile";

    @Test
    public void facebookLoginOpensASessionOnlyWhenFacebookAnswers() throws Exception {
        GameTestRun run = GameTestRun.prepare();
        AuthenActivity a = openLogin(run);
        LoginFragment login = (LoginFragment) top(a);

        // Facebook can't be reached: the session fails, nothing is sent, the screen stays.
        a.findViewById(R.id.btn_login_fb).performClick();
        GameTestRun.settle();
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
        assertNull(run.server.lastRequest("/accountapi/server/connect_facebook.aspx"));
        assertFalse(login.progressDialog.isShowing());
        assertFalse(a.isFinishing());

        // Tried again with Facebook answering: a fresh session opens and the server logs its user in.
        Session.nextAccessToken = "fb-token-1";
        Session.nextUser = new GraphUser(new JSONObject("{\"id\":\"fb100\",\"name\":\"Nguyen Van A\",\"email\":\"a@fb.example\"}"));
        // The second tap opens a fresh session that yields the token and user set just above it.
        a.findViewById(R.id.btn_login_fb).performClick();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));

        // The connect request carries the Facebook id and token; account type 2 and the server's
        // link to fb100 follow, and the session is closed afterwards.
        StandInServer.Request sent = run.server.lastRequest("/accountapi/server/connect_facebook.aspx");
        assertEquals("fb100", sent.params.get("facebookId"));
        assertEquals("fb-token-1", sent.params.get("facebookToken"));
        assertEquals(2, PrefsManager.getInstance().getAccountType());
        assertEquals("fb100", run.server.accountById(PrefsManager.getInstance().getUserId()).facebookId);
        assertTrue(Session.getActiveSession().isClosed());
        assertTrue(a.isFinishing());
    }

    /** A success reply from which no session can be built leaves the login screen open. */
    @Test
    public void facebookSuccessWithoutASessionKeepsTheLoginScreen() throws Exception {
        AuthenActivity a = openLogin(GameTestRun.prepare());
        // The listener is called directly with a success reply that has no data object, so no
        // session can be built from it.
        new FacebookLoginSuccessListener((LoginFragment) top(a)).onResponse(new JSONObject("{\"status\":true,\"error_code\":0,\"message\":\"\"}"));
        assertFalse(a.isFinishing());
        assertTrue(GameTestRun.gameCalls().isEmpty());
    }

    /** Picks the first account in the Google chooser; no token: the consent screen it starts. */
    static ShadowActivity.IntentForResult consent(AuthenActivity a) {
        // Taps the Google button and picks the chooser's first account.
        a.findViewById(R.id.btn_login_gg).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        GameTestRun.idle();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        // Skips starts whose requestCode is -1, which were made without asking for a result, until
        // the next start that was made for a result.
        while (started.requestCode == -1) {
            started = shadowOf(a).getNextStartedActivityForResult();
        }
        return started;
    }

    @Test
    public void googleLoginAsksForConsentWhenThereIsNoToken() {
        GameTestRun run = GameTestRun.prepare();
        // The server knows only gg-token-1, so the expired-token stored below is refused.
        run.server.addGoogleToken("gg-token-1", "gg100", "b@gmail.example", "Tran B");
        AuthenActivity a = openLogin(run);
        AccountManager accounts = AccountManager.get(a);
        Account account = new Account("b@gmail.example", "com.google");
        shadowOf(accounts).addAuthenticator("com.google");
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, GOOGLE_SCOPE, "expired-token");

        // The chooser lists the device's Google accounts; Google refuses the stale token.
        a.findViewById(R.id.btn_login_gg).performClick();
        // The chooser's title comes from a string resource and its items are the device's Google
        // account names.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.title_gg_dialog), shadowOf(chooser).getTitle());
        assertEquals(Arrays.asList("b@gmail.example"), Arrays.asList(shadowOf(chooser).getItems()));
        shadowOf(chooser).clickOnItem(0);
        // The login asks /userinfo/v2/me with the stale token; after the refusal, no
        // create_info_google request is made and the progress dialog is hidden.
        GameTestRun.waitFor(() -> run.server.lastRequest("/userinfo/v2/me") != null);
        GameTestRun.settle();
        assertNull(run.server.lastRequest("/accountapi/server/create_info_google"));
        assertFalse(((LoginFragment) top(a)).progressDialog.isShowing());

        // Without a token the consent screen opens: declined, the login stops; granted, it goes through.
        accounts.invalidateAuthToken("com.google", "expired-token");
        // Declining the consent screen stops the login with the progress dialog hidden.
        shadowOf(a).receiveResult(consent(a).intent, Activity.RESULT_CANCELED, null);
        assertFalse(((LoginFragment) top(a)).progressDialog.isShowing());
        // The good token is stored before RESULT_OK arrives, so the retry that follows the consent
        // can find it.
        Intent consent = consent(a).intent;
        accounts.setAuthToken(account, GOOGLE_SCOPE, "gg-token-1");
        shadowOf(a).receiveResult(consent, Activity.RESULT_OK, new Intent());
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));

        // The request carries the Google id and email, and the server's account for the stored
        // user id is linked to gg100.
        StandInServer.Request sent = run.server.lastRequest("/accountapi/server/create_info_google");
        assertEquals("gg100", sent.params.get("googleId"));
        assertEquals("b@gmail.example", sent.params.get("googleEmail"));
        assertEquals("gg100", run.server.accountById(PrefsManager.getInstance().getUserId()).googleId);
        assertTrue(a.isFinishing());
    }
}

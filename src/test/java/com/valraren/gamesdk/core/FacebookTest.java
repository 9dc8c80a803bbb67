/*
 * Robolectric tests that drive the SDK's Facebook invite and feed-publish calls inside a started
 * game. Facebook's answers are set beforehand through the static Session.nextAccessToken and
 * WebDialog.nextResult fields. start() lets the game log in on its own. Each test then calls the
 * SDK through Q2.m_sdk and Q2.instance, collects the listener's answers in a list and waits for
 * that list to grow. dialogText() reads back what the shown dialog received, so the tests can
 * check the parameters the SDK passed. Every next* value must be set before the SDK call that
 * reads it.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.callback.OnInviteFBListener;
import com.valraren.gamesdk.callback.OnPublishFBFeedListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Inviting Facebook friends, publishing a quest to the feed. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

    /**
     * The account and device are registered before run.start(), so the device check at startup
     * finds player1 and logs in with no login screen. Waiting for onLoginNotify(1,) keeps later
     * SDK calls from running ahead of that login.
     */
    private static GameTestRun start() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        return run;
    }

    /** Invites through the SDK, Facebook's login giving `token` and the dialog `result`; the listener's answer. */
    private static String invite(String token, Bundle result) {
        final List<String> answers = new ArrayList<String>();
        // Both fields are set before InviteFacebook because the SDK consumes them during the call;
        // per the test's own comments, a null token or null result means facebook.com could not be
        // reached.
        Session.nextAccessToken = token;
        WebDialog.nextResult = result;
        Q2.m_sdk.InviteFacebook(Q2.instance, new OnInviteFBListener() {
            public void onSuccess(String requestId, int invitedCount) { answers.add(requestId + ":" + invitedCount); }
            public void onError(String message) { answers.add("error"); }
        });
        // settle() after the first answer gives a second, unexpected callback time to arrive, so
        // the size check fails if the listener answers twice.
        GameTestRun.waitFor(() -> answers.size() > 0);
        GameTestRun.settle();
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /** What the stand-in's dialog shows: its action and parameters. */
    private static String dialogText() {
        // Takes the first child of the latest dialog's content view and reads it as a TextView;
        // ShadowDialog.getLatestDialog() returns null when no dialog was shown, which would fail
        // here.
        return ((TextView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content))
                .getChildAt(0)).getText().toString();
    }

    @Test
    public void invitedFriendsAreReportedAndLeftOutNextTime() {
        GameTestRun run = start();
        Bundle result = new Bundle();
        result.putString("request", "req-1");
        result.putString("to[0]", "fb-11");
        result.putString("to[1]", "fb-12");
        // The answer is requestId + ":" + invitedCount, so "req-1:2" means both to[0] and to[1]
        // were counted.
        assertEquals("req-1:2", invite("fb-token-1", result));
        // The server's record of invited ids for 1000001 can fill after the listener has answered,
        // hence the wait.
        GameTestRun.waitFor(() -> run.server.invitedFacebookIds("1000001").size() == 2);
        StandInServer.Request sent = run.server.lastRequest("/Game/APIResultInvite.aspx");
        assertEquals("req-1", sent.params.get("FacebookRequest"));
        // FacebookSend joins the ids with ", ", while exclude_ids in the next dialog joins them
        // with "," alone.
        assertEquals("fb-11, fb-12", sent.params.get("FacebookSend"));

        // the next dialog leaves them out; closed with nobody chosen, it is an error
        assertEquals("error", invite("fb-token-1", new Bundle()));
        // dialogText() doubles as the assertion message, so a failure prints the whole dialog
        // text.
        assertTrue(dialogText(), dialogText().contains("exclude_ids=fb-11,fb-12"));
        // facebook.com can't be reached by the dialog, or by the login
        assertEquals("error", invite("fb-token-1", null));
        assertEquals("error", invite(null, result));
        // None of the three failed invites adds an id; the count stays at the two from the first
        // invite.
        assertEquals(2, run.server.invitedFacebookIds("1000001").size());
    }

    @Test
    public void questIsPublishedToTheFeedAfterLogin() {
        start();
        final List<String> answers = new ArrayList<String>();
        OnPublishFBFeedListener listener = new OnPublishFBFeedListener() {
            public void onSuccess(String postId) { answers.add(postId); }
            public void onError(String message) { answers.add("error " + message); }
        };
        Bundle posted = new Bundle();
        posted.putString("post_id", "post-7");

        // no Facebook login: an error
        Q2.m_sdk.publishFacebookFeed("Nhiệm vụ 1", "Hạ boss", "http://img.example/q.png", "http://game.example/q/1",
                Q2.instance, listener);
        // With no token set and no session open yet, the listener gets onError, which is recorded
        // with an "error " prefix.
        GameTestRun.waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("error"));

        // The second call takes the login token first and then shows the feed dialog, whose
        // post_id becomes the answer.
        Session.nextAccessToken = "fb-token-1";
        WebDialog.nextResult = posted;
        Q2.m_sdk.publishFacebookFeed("Nhiệm vụ 1", "Hạ boss", "http://img.example/q.png", "http://game.example/q/1",
                Q2.instance, listener);
        GameTestRun.waitFor(() -> answers.size() == 2);
        assertEquals("post-7", answers.get(1));
        // The link argument reaches the dialog as its link parameter.
        assertTrue(dialogText(), dialogText().contains("link=http://game.example/q/1"));

        // the session is open now: the dialog comes at once; closed without posting
        WebDialog.nextResult = new Bundle();
        Q2.m_sdk.publishFacebookFeed("Nhiệm vụ 2", "Hạ boss", "http://img.example/q.png", "http://game.example/q/2",
                Q2.instance, listener);
        GameTestRun.waitFor(() -> answers.size() == 3);
        // An empty result Bundle has no post_id, so onError is called; the same message also
        // appears as a toast.
        assertEquals("error Bạn đã hủy bỏ", answers.get(2));
        assertEquals("Bạn đã hủy bỏ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeShareAnswersThroughTheGamesActivityResult() {
        start();
        // Installing a package named com.facebook.katana moves the share from the web dialog to an
        // activity started for result.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebookApp);
        final List<String> answers = new ArrayList<String>();
        Session.nextAccessToken = "fb-token-1";
        Q2.m_sdk.publishFacebookFeed("Nhiệm vụ 1", "Hạ boss", "http://img.example/q.png", "http://game.example/q/1",
                Q2.instance, new OnPublishFBFeedListener() {
                    public void onSuccess(String postId) { answers.add(postId); }
                    public void onError(String message) { answers.add("error " + message); }
                });
        GameTestRun.waitFor(() -> shadowOf(Q2.instance).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult share = shadowOf(Q2.instance).getNextStartedActivityForResult();
        // The game link travels as the LINK extra of the share intent.
        assertEquals("http://game.example/q/1", share.intent.getStringExtra("com.facebook.platform.extra.LINK"));

        // the Facebook app answers the game, which hands the result to the SDK
        shadowOf(Q2.instance).receiveResult(share.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.platform.extra.POST_ID", "post-9"));
        // The single answer "post-9" shows that the POST_ID extra of the result intent reached
        // onSuccess once and that onError was not called.
        assertEquals(List.of("post-9"), answers);
    }
}

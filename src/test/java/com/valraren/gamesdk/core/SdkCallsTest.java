/*
 * Tests that the game rating and reminder come from the fetched config, and that each listener
 * reports an error when the config lacks them or cannot be fetched. ask() calls both SDK methods
 * against the same list and waits until both have answered. The other tests check the timed
 * welcome message shown after an automatic login, and that starting the game records one AppsFlyer
 * tracking with the manifest key and logs a Facebook activateApp.
 */
package com.valraren.gamesdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.privolin.game.utils.sdk.QScoinReceiver;
import com.valraren.cocvn.vn.GameTestRun;
import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.callback.OnGetGameRatingListener;
import com.valraren.gamesdk.callback.OnGetGameReminderListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** The game rating and reminder, the welcome message, install tracking. */
@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {

    /** Both callbacks' answers: "rating:x", "reminder:x" or "rating error", "reminder error". */
    private static List<String> ask(ScoinGameSDK sdk) {
        // Each call adds one tagged entry; the wait for two entries means both listeners have
        // answered.
        final List<String> answers = new ArrayList<String>();
        sdk.getGameRating(new OnGetGameRatingListener() {
            public void onSuccess(String rating) { answers.add("rating:" + rating); }
            public void onError() { answers.add("rating error"); }
        });
        sdk.getReminder(new OnGetGameReminderListener() {
            public void onSuccess(String reminder) { answers.add("reminder:" + reminder); }
            public void onError() { answers.add("reminder error"); }
        });
        GameTestRun.waitFor(() -> answers.size() == 2);
        return answers;
    }

    @Test
    public void ratingAndReminderComeFromTheConfigOrSayError() {
        GameTestRun run = GameTestRun.prepare();
        run.start();
        assertEquals(List.of("rating:5", "reminder:Nhớ nạp Scoin"), ask(Q2.m_sdk));

        // a config without them, then no config at all (the server answers 503)
        run.server.setConfig("{\"checkUpdate\":false,\"loginMethods\":[\"LOGIN_SCOIN\"]}");
        // With no rating or reminder in the config, each listener reports onError.
        assertEquals(List.of("rating error", "reminder error"), ask(Q2.m_sdk));
        // A "null" config makes the server answer 503, and the outcome is the same as a config
        // without the values.
        run.server.setConfig("null");
        assertEquals(List.of("rating error", "reminder error"), ask(Q2.m_sdk));
    }

    @Test
    public void welcomeMessageGreetsTheUserForAWhile() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        Q2 game = run.start();
        // The session is set once the automatic login finishes; the welcome message is built from
        // it.
        GameTestRun.waitFor(() -> QScoinReceiver.m_session != null);

        Q2.m_sdk.showWelcomMessage(QScoinReceiver.m_session, game);
        GameTestRun.idle();
        // The message view is found in the game window's decor view, so it is shown inside the
        // game activity.
        TextView message = (TextView) game.getWindow().getDecorView().findViewById(R.id.message);
        assertEquals("Xin chào, player1!", message.getText().toString());
        assertTrue(message.isShown());
        // After ten seconds on the main looper, the message is no longer shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(message.isShown());
    }

    @Test
    public void gameStartTracksTheInstallWithTheManifestKeys() {
        // trackingsSent is static and may already count earlier starts, so the test checks the
        // increase from a baseline.
        int sent = AppsFlyerLib.trackingsSent;
        GameTestRun.prepare().start();
        assertEquals(sent + 1, AppsFlyerLib.trackingsSent);
        assertEquals("cocvnAppsFlyerKey", AppsFlyerLib.appsFlyerKey);
        boolean activated = false;
        // The activation is checked through Robolectric's log for the AppEventsLogger tag; one
        // matching entry is enough.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            activated |= item.msg.equals("activateApp 100000000000001");
        }
        assertTrue(activated);
    }
}

/*
 * Robolectric tests of push messaging. After a device login, the push id is reported to
 * /DeviceContent.aspx only when the Play Services package is installed, and it is not sent again
 * on a later login. A GCM broadcast goes through the manifest receiver to GcmIntentService, which
 * the tests run by hand to post notifications. push sends the broadcast and runs the service,
 * shown reads a posted notification back by id, and tap fires a pending intent and runs the
 * service it starts. The message test checks titles, pictures and action buttons per action type.
 * It also checks that taps open the link or the game, count clicks on the server, and remove only
 * their own notification.
 */
package com.valraren.gamesdk.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.valraren.cocvn.vn.GameTestRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Push registration after login, the messages GcmIntentService shows, their taps. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The one application that broadcasts, services and notifications pass through in these tests.
     */
    private static final Application app = RuntimeEnvironment.getApplication();

    private static GameTestRun loggedIn() {
        GameTestRun run = GameTestRun.prepare();
        run.server.addAccount("player1", "secret1", "0912345678");
        run.server.addDevice(GameTestRun.DEVICE_ID, "player1");
        run.start();
        GameTestRun.waitFor(() -> GameTestRun.gameCalls().contains("onLoginNotify(1,)"));
        // Each call takes one intent off the queue, so the empty loop drains services already
        // started. Afterwards runStartedService only sees intents from a push or a tap.
        while (shadowOf(app).getNextStartedService() != null) {
            // the game's own services (XG push) are not under test
        }
        return run;
    }

    private static void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Only a PackageInfo with this package name is registered; per the test below, that is
        // enough for registration to take place.
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    /** Runs the service the last intent started (the receiver's or a notification's), as Android would. */
    private static void runStartedService() {
        // Robolectric records started services without running them, so the intent is checked to
        // target GcmIntentService and then handled directly.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
    }

    /** GCM delivers a message: the manifest's receiver hands it to the service. */
    private static void push(String id, String action, String display, String link) {
        // The id extra is reused as the notification's id, which is how shown(id) finds it later.
        // Title, message and thumb are all derived from the id.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("id", id).putExtra("title", "Tin " + id).putExtra("message", "Nội dung " + id)
                .putExtra("thumb", "http://mobile.portal.example/image/push/" + id + ".png")
                .putExtra("action", action).putExtra("display", display).putExtra("link_content", link);
        app.sendBroadcast(message);
        GameTestRun.idle();
        runStartedService();
    }

    private static Notification shown(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static void tap(PendingIntent pendingIntent) throws Exception {
        pendingIntent.send();
        runStartedService();
    }

    @Test
    public void deviceIsRegisteredAfterLoginWhenPlayServicesArePresent() {
        GameTestRun without = loggedIn();
        // Settling gives a registration a chance to happen, so the null that follows means none
        // was attempted.
        GameTestRun.settle();
        assertNull(without.server.lastRequest("/DeviceContent.aspx"));

        installPlayServices();
        GameTestRun run = loggedIn();
        // Waits until the server has stored exactly one push id for the account; that id must
        // match the register_id sent.
        GameTestRun.waitFor(() -> run.server.account("player1").pushIds.size() == 1);
        StandInServer.Request sent = run.server.lastRequest("/DeviceContent.aspx");
        assertEquals("player1", sent.params.get("name"));
        assertEquals("1000001", sent.params.get("account_id"));
        assertEquals(run.server.account("player1").pushIds.get(0), sent.params.get("register_id"));

        // registered once for this app version
        GameTestRun again = loggedIn();
        GameTestRun.settle();
        assertNull(again.server.lastRequest("/DeviceContent.aspx"));
    }

    @Test
    public void messagesShowTheirActionsAndATapReportsTheClick() throws Exception {
        GameTestRun run = loggedIn();
        // Server notification ids, cast to int, serve as push ids and so as the Android
        // notification ids.
        int fanpage = (int) run.server.addNotification("player1", "EVENT", "Fanpage", "", "").id;
        int event = (int) run.server.addNotification("player1", "EVENT", "Event", "", "").id;
        int open = (int) run.server.addNotification("player1", "EVENT", "Open", "", "").id;
        push(String.valueOf(fanpage), "LIKE", "IMAGE", "https://facebook.example/cocvn");
        push(String.valueOf(event), "WAP", "IMAGE", "https://game.example/event");
        push(String.valueOf(open), "OPEN", "DOC", null);
        // A push with a non-numeric id that names no server notification; nothing below reads it
        // back.
        push("x", "OPEN", "DOC", null);

        Notification like = shown(fanpage);
        assertEquals("Tin " + fanpage, like.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(like.extras.get(Notification.EXTRA_PICTURE));
        // A LIKE action shows two buttons, "Later" first and "Like Us" second. The WAP one's
        // second button reads "Open", and the DOC one has big text and no buttons.
        assertEquals("Later", like.actions[0].title.toString());
        assertEquals("Like Us", like.actions[1].title.toString());
        assertEquals("Open", shown(event).actions[1].title.toString());
        Notification doc = shown(open);
        assertEquals("Nội dung " + open, doc.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNull(doc.actions);

        // "Like Us" on the first: its page opens, its click is counted, it goes; the others stay
        tap(like.actions[1].actionIntent);
        assertEquals("https://facebook.example/cocvn", shadowOf(app).getNextStartedActivity().getDataString());
        // Index 0 is the fanpage notification, because it was added to the server first.
        GameTestRun.waitFor(() -> run.server.notifications().get(0).clicks == 1);
        assertNull(shown(fanpage));
        assertNotNull(shown(event));
        // a tap on the text one opens the game and counts for its own id
        tap(doc.contentIntent);
        assertEquals("com.valraren.cocvn.vn.Logo", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Index 2 is the text notification, so this click is counted for its own id and not the
        // fanpage one.
        GameTestRun.waitFor(() -> run.server.notifications().get(2).clicks == 1);
        // "Later" only removes its own
        tap(shown(event).actions[0].actionIntent);
        assertNull(shown(event));
        assertNotNull(shown(open));
        // Index 1 is the event notification; dismissing it with "Later" records no click.
        assertEquals(0, run.server.notifications().get(1).clicks);
    }
}

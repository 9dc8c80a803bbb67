package com.valraren.cocvn.vn;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.privolin.game.utils.sdk.QSDKObserver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGameNative;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Test helper: runs the program from its start as Android would (Logo, then Q2, whose onCreate
 * initialises the SDK) against the stand-in server, and waits on the SDK's network replies.
 */
public final class GameTestRun {

    /**
     * Written as ANDROID_ID, and the server's device records use the same id.
     */
    public static final String DEVICE_ID = "test-device-1";
    /** An app config with every login and payment method, as default.aspx answers it under "data". */
    public static final String CONFIG = "{\"checkUpdate\":false,\"btnprofile\":\"show\",\"rating\":\"5\",\"reminder\":\"Nhớ nạp Scoin\","
            + "\"loginMethods\":[\"LOGIN_SCOIN\",\"LOGIN_FAST\",\"LOGIN_FB\",\"LOGIN_GG\"],"
            + "\"gameCurrency\":{\"type\":\"Kim cương\",\"data\":\"100\"},"
            + "\"paymentMethods\":[{\"method\":\"PAYMENT_CARD\"},{\"method\":\"PAYMENT_SMS\"},{\"method\":\"PAYMENT_SCOIN\","
            + "\"options\":[{\"currency\":\"Scoin\",\"amounts\":[{\"amount\":10000,\"gameCurrency\":100},{\"amount\":20000,\"gameCurrency\":200}]}]},"
            + "{\"method\":\"PAYMENT_INTERNET_BANKING\"},{\"method\":\"PAYMENT_GOOGLE_PLAY\",\"items\":[{\"productid\":\"gem_100\",\"name\":\"100 gems\",\"price\":\"0.99\",\"gameCurrency\":100}]}]}";

    public final StandInServer server;
    public ActivityController<Q2> q2;

    private GameTestRun() {
        // Runs before anything starts, so no earlier test's SDK, queue or receiver reacts to this
        // run.
        clearSingletons();
        server = StandInServer.start();
        // Emptied so that accounts, devices and requests from an earlier test don't show.
        server.reset();
        server.setConfig(CONFIG);
        // Set before any activity starts, so the program reads this id as the device's.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
    }

    /** The stand-in server, cleared, with CONFIG and this device's id; nothing started yet. */
    public static GameTestRun prepare() {
        return new GameTestRun();
    }

    /** Splash (3 s) then Q2; waits until the SDK's config has come back. */
    public Q2 start() {
        Logo logo = Robolectric.buildActivity(Logo.class).setup().get();
        // The splash waits 3 s before opening Q2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(logo).getNextStartedActivity();
        // Built from the splash's own intent, so Q2 gets whatever it carries.
        q2 = Robolectric.buildActivity(Q2.class, next).setup();
        // The config request has to have gone out first.
        waitFor(() -> server.lastRequest("/appconfig/default.aspx") != null);
        // the reply handled (its listeners, or the error listener offline, set the login config)
        waitFor(() -> com.valraren.gamesdk.core.ScoinGameSDK.getLoginConfig(Q2.m_sdk) != null);
        // Runs what the reply posted to the main looper before the game is handed over.
        idle();
        return q2.get();
    }

    /** What the game's native side has been told, oldest first. */
    public static List<String> gameCalls() {
        // The cast holds because the native observer here is Cocos2dxGameNative, which keeps each
        // call as a string.
        return ((Cocos2dxGameNative) QSDKObserver.sharedQSDKObserver()).calls;
    }

    /** Runs the main looper until the condition holds (network replies come on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s limit, so a timeout fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idles before sleeping, because replies are handled only when the main looper runs.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // One more idle, so the work posted along with the awaited event is done too.
        idle();
    }

    /** Lets pending network replies arrive and be handled. */
    public static void settle() {
        // A fixed half second, for checks that something did not happen.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the given one started last, built and shown (null if none). */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Activities started from the application context are queued on the application, not
            // on the activity.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // For the wrong type this returns null, and the intent has already been consumed.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            return null;
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The program's singletons outlive a test in Robolectric's class loader: start each test fresh. */
    private static void clearSingletons() {
        // Each class and static field named here has to exist, or every test fails at this point.
        String[][] fields = {
                {"com.valraren.gamesdk.core.ScoinGameSDK", "instance"},
                {"com.valraren.gamesdk.core.ScoinGameSDK", "uiLifecycleHelper"},
                {"unnamed.PrefsManager", "mInstance"},
                {"unnamed.GraphApiClient", "instance"},
                {"unnamed.CroutonManager", "instance"},
                {"unnamed.VolleyManager", "requestQueue"},
                {"unnamed.VolleyManager", "imageLoader"},
                {"unnamed.VolleyManager", "appContext"},
                {"unnamed.GaTracker", "appContext"},
                {"unnamed.GaTracker", "tracker"},
                {"com.privolin.game.utils.sdk.QJavaSDK", "sharedQJavaSDK"},
                {"com.privolin.game.utils.sdk.QJavaSDK", "pJavaSDKInterface"},
                {"com.privolin.game.utils.sdk.QJavaSDK", "hasInit"},
                {"com.privolin.game.utils.sdk.QScoinReceiver", "m_session"},
                {"com.facebook.Session", "activeSession"},
                // else the last test's Q2 receiver still hears the broadcasts
                {"android.support.v4.content.LocalBroadcastManager", "mInstance"},
                {"com.google.android.gms.analytics.GoogleAnalytics", "instance"},
                // else the last tests' support lists still hear TokenRequest and reload
                {"de.greenrobot.event.EventBus", "defaultInstance"},
        };
        for (String[] f : fields) {
            try {
                Field field = Class.forName(f[0]).getDeclaredField(f[1]);
                field.setAccessible(true);
                if (field.get(null) instanceof RequestQueue) {
                    // else the last test's replies still on their way reach its screens in this one
                    ((RequestQueue) field.get(null)).cancelAll(request -> true);
                }
                // Booleans go back to false, since a primitive field can't be set to null; every
                // other field is set to null.
                field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(f[0] + "." + f[1], e);
            }
        }
    }
}

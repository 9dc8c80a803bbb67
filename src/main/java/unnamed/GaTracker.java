package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * A static Google Analytics wrapper. Every track call does nothing until init has set both the
 * context and the tracker.
 */
public final class GaTracker {
    private static String trackingId = "UA-XXXXXXXX-X";

    private static Context appContext = null;

    private static Tracker tracker = null;

    /**
     * Check whether appContext and tracker object available.
     * Should be called before track any event.
     *
     * @return whether we already initialise
     */
    private static boolean isReady() {
        return (appContext != null && tracker != null);
    }

    /**
     * Track screen visit.
     *
     * @param screenName name of the screen
     */
    public static void trackScreen(String screenName) {
        if (isReady()) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Track screen visit with additional campainUrl params.
     *
     * @param screenName  name of the screen
     * @param campainUrl param we want to analyze
     */
    public static void trackScreenWithCampaign(String screenName, String campainUrl) {
        if (isReady()) {
            tracker.setScreenName(screenName);

            tracker.send(new HitBuilders.ScreenViewBuilder().
                    setCampaignParamsFromUrl(campainUrl).build());
        }
    }

    /**
     * Track an event.
     *
     * @param category of event
     * @param action of event
     * @param label of event
     */
    public static void trackEvent(String category, String action, String label) {
        // Every event is sent with a value of 0.
        if (isReady()) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(0)
                    .build());
        }
    }

    /**
     * Synchronized so concurrent first calls cannot create two trackers.
     */
    public static synchronized void init(Context context) {
        try {
            ApplicationInfo app = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            if (bundle != null) {
                // The "gaid" entry from the manifest meta-data, when there is one, overrides the
                // default ID.
                trackingId = bundle.getString("gaid", trackingId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GoogleAnalyticHelper", "Cant load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e("GoogleAnalyticHelper", "Cant to load meta-data, NullPointer: " + e.getMessage());
        }
        // The context is replaced on every call, while the tracker is created once; later
        // tracking-ID changes have no effect.
        appContext = context;

        if (tracker == null) {
            GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(context);
            tracker = googleAnalytics.newTracker(trackingId);
            // Advertising ID collection is switched on for the tracker.
            tracker.enableAdvertisingIdCollection(true);
        }
    }
}

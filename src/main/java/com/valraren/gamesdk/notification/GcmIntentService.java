/*
 * Turns push payloads into system notifications and handles the taps and dismissals that those
 * notifications send back to this same service. onHandleIntent branches on the intent action. A
 * dismiss action cancels the notification. The app, open and link actions record a click through
 * analytics and the report client, then start an activity. Any other action is treated as an
 * incoming message, and its extras are built into a notification. Every posted notification
 * carries PendingIntents that target this service with one of those actions and the message id, so
 * one id flows from the payload's "id" extra through NOTIFICATION_ID into the click handlers.
 * Picture notifications fetch their image with downloadBitmap before building.
 */
package com.valraren.gamesdk.notification;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.GaTracker;
import unnamed.Logger;
import unnamed.GraphApiClient;
import unnamed.PrefsManager;
import unnamed.VolleyManager;
import unnamed.ReportListener;
import unnamed.ReportErrorListener;

/**
 * IntentService runs onHandleIntent for one intent at a time on a single worker thread, so the
 * fields below are overwritten for each intent rather than shared by concurrent calls.
 */
public class GcmIntentService extends IntentService {
    /**
     * Fetched again at the start of every intent, because both the dismiss branch and the link
     * branches cancel through it.
     */
    private NotificationManager           notificationManager;
    /**
     * Assigned only in the click branches, so it stays null on an instance that has only displayed
     * notifications.
     */
    private GraphApiClient reporter;
    private PrefsManager   settings;
    /**
     * Read from PrefsManager on each click and handed straight to GraphApiClient.init together
     * with clientSecret.
     */
    private String                        clientId;
    private String                        clientSecret;
    /**
     * Recreated for every intent before the action is examined, because both the click branches
     * and the display branch log through it.
     */
    private Logger tracker   ;

    // Gives the report listeners access to this service's logger.
    public static Logger getTracker(GcmIntentService service) {
        // Returns null until onHandleIntent has run at least once on this instance, since tracker
        // is only assigned there.
        return service.tracker;
    }

    public GcmIntentService() {
        // IntentService uses this name for its worker thread; the service itself never reads it.
        super("GcmIntentService");
    }

    /**
     * Dispatches on the action string; the action constants tested here are the same ones that the
     * display branch writes into its PendingIntents further down, so renaming one side breaks the
     * round trip.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            String action = intent.getAction();
            // GaTracker is initialised on every intent, before any trackEvent call in the branches
            // below.
            GaTracker.init(getApplicationContext());
            tracker=new Logger(this);
            // A missing extra yields -1; only the click and dismiss branches read this value,
            // while the display branch takes its id from the payload instead.
            int id = intent.getIntExtra("NOTIFICATION_ID", -1);
            // intent.getAction() is dereferenced directly here; a null action throws before any
            // branch runs and lands in the outer catch.
            if (action.equals("NOTIFICATION.ACTION.DISMISS")) {
                GaTracker.trackEvent("PUSH_NOTIFICATION", "DISMISS", "");
                // The "Later" button on link notifications sends this same intent, and action
                // buttons do not auto-cancel, so this call is what removes the notification in
                // that case; after a swipe the notification is already gone and the cancel does
                // nothing.
                notificationManager.cancel(id);
            }

            else
            if (action.equals("NOTIFICATION.ACTION.APP")) {
                // APP opens the launcher activity of a fixed package other than this one. If that
                // package has no launch intent, setFlags throws on the null result, and the empty
                // catch ends the branch after the analytics event, so no click is reported.
                try{ GaTracker.trackEvent("PUSH_NOTIFICATION", "APP", id + "");
                // The Volley, preferences and report client setup is repeated in every click
                // branch, because the display path never performs it.
                VolleyManager.init(this.getApplicationContext());
                settings = PrefsManager.getInstance().init(getApplicationContext());
                clientId = settings.getApiKey();
                clientSecret = settings.getSbApiKey();
                // The report client is initialised with the API keys just read from preferences
                // and is reused below for the click counter.
                reporter = GraphApiClient.getInstance().init(getApplicationContext(), clientId, clientSecret);
                Intent intentOpen = this.getPackageManager().getLaunchIntentForPackage("com.valraren.scoin");
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a Service
                // context rather than from an Activity.
                intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // In this branch the activity starts before the click is reported; the OPEN branch
                // below does these in the reverse order.
                startActivity(intentOpen);
                tracker.logDebug("ID", id + "");
                // The counter is keyed by the notification id as a string, for example id 42 sends
                // "42" with "CLICK". Fresh success and error listeners are built for each call.
                reporter.reportCounter(id + "", "CLICK", createReportListener(id), createErrorListener());
                }catch (Exception ex){};

            } else
            if (action.equals("NOTIFICATION.ACTION.OPEN")) {
                try{ GaTracker.trackEvent("PUSH_NOTIFICATION", "OPEN", id + "");
                VolleyManager.init(this.getApplicationContext());
                settings = PrefsManager.getInstance().init(getApplicationContext());
                clientId = settings.getApiKey();
                clientSecret = settings.getSbApiKey();
                reporter = GraphApiClient.getInstance().init(getApplicationContext(), clientId, clientSecret);
                // OPEN launches this app's own launcher activity instead of a fixed external
                // package.
                Intent intentOpen = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
                intentOpen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tracker.logDebug("ID", id + "");
                reporter.reportCounter(id + "", "CLICK", createReportListener(id), createErrorListener());
                // Started only after the report request is issued, so a failure in the earlier
                // steps also skips the launch.
                startActivity(intentOpen);
                }catch (Exception ex){};

            } else if (action.equals("NOTIFICATION.ACTION.LIKE") || action.equals("NOTIFICATION.ACTION.RATE")
                    || action.equals("NOTIFICATION.ACTION.WAP")) {
                // Link actions open the attached link in a browser
                try{ GaTracker.trackEvent("PUSH_NOTIFICATION", action.replace("NOTIFICATION.ACTION.", ""), id + "");
                // For the label, the action prefix is stripped, so "NOTIFICATION.ACTION.LIKE" is
                // tracked as "LIKE". The setup below matches the other click branches.
                VolleyManager.init(this.getApplicationContext());
                settings = PrefsManager.getInstance().init(getApplicationContext());
                clientId = settings.getApiKey();
                clientSecret = settings.getSbApiKey();
                reporter = GraphApiClient.getInstance().init(getApplicationContext(), clientId, clientSecret);
                // The display branch puts the payload's link_content into this "link" extra, and
                // it only builds these intents when that link is non-empty.
                String url = intent.getStringExtra("link");
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // CATEGORY_BROWSABLE limits the resolved activity to ones that accept browsable
                // links.
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tracker.logDebug("ID", id + "");
                reporter.reportCounter(id + "", "CLICK", createReportListener(id), createErrorListener());
                startActivity(i);
                // Cancelled explicitly because the "Like Us", "Open" and "Rate Us" buttons send
                // this intent too, and unlike a content tap they do not auto-cancel.
                notificationManager.cancel(id);
            }
            catch(Exception ex){
                // Even when parsing or starting the link fails, the notification is removed, so a
                // dead button does not stay on screen.
                notificationManager.cancel(id);
            }

            } else {
                // Display notification logic

                Bundle extras = intent.getExtras();
                // Failures while a notification is built are printed and swallowed, so a bad
                // payload simply posts nothing.
                try {
                    // Payload keys: action picks the tap behaviour, thumb is an optional image
                    // URL, and link_content is the target for the link actions.
                    String act = extras.getString("action");
                    String msg = extras.getString("message");
                    String title = extras.getString("title");
                    String bigImageUrl = extras.getString("thumb");
                    String link = extras.getString("link_content");

                    // The payload id must be a decimal string. For example, "42" becomes 42 and
                    // serves as both the notify id and the PendingIntent request code. A missing
                    // or non-numeric id throws NumberFormatException, which the catch below
                    // absorbs.
                    int id_s = Integer.parseInt(extras.getString("id"));
                    tracker.logDebug("ID start", id_s + "");
                    // Only the exact value "DOC" selects the text-only layout; any other value,
                    // null included, selects the big-picture layout.
                    String notiType = extras.getString("display");
                    Bitmap bitmap;
                    // The download is synchronous, which is allowed here because onHandleIntent
                    // runs off the main thread; it happens before the layout is chosen.
                    if (!TextUtils.isEmpty(bigImageUrl)) {
                        // If the fetch or the decode fails, downloadBitmap returns null and that
                        // null is what the picture style receives.
                        bitmap = downloadBitmap(bigImageUrl);
                    } else {
                        // With no thumb URL, the game icon resource is decoded and used as the
                        // large picture.
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_game);
                    }

                    // Text-only layout: BigTextStyle shows the full message when the notification
                    // is expanded.
                    if ("DOC".equals(notiType)) {

                        // The dismiss intent is built for every notification. It is wired as the
                        // delete intent and, for link notifications, also as the "Later" button.
                        Intent deleteIntent = new Intent(this, GcmIntentService.class);
                        deleteIntent.setAction("NOTIFICATION.ACTION.DISMISS");
                        deleteIntent.putExtra("NOTIFICATION_ID", id_s);

                        // Every PendingIntent here uses the notification id as its request code:
                        // extras are not part of PendingIntent identity, so each notification needs
                        // its own, or FLAG_UPDATE_CURRENT would give it the last one's id and link.
                        PendingIntent deletePendingIntent = PendingIntent.getService(this, id_s, deleteIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        // APP and OPEN notifications have no buttons. A tap routes back to this
                        // service, which reports the click and launches the app.
                        if ("APP".equals(act)) {
                            Intent appIntent = new Intent(this, GcmIntentService.class);
                            appIntent.setAction("NOTIFICATION.ACTION.APP");
                            appIntent.putExtra("NOTIFICATION_ID", id_s);

                            PendingIntent appPendingIntent = PendingIntent.getService(this, id_s, appIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)

                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                    .setContentText(msg).setDefaults(Notification.DEFAULT_SOUND)
                                    ;

                            // Auto-cancel removes the notification when its body is tapped. The
                            // delete intent fires when the user clears it instead.
                            mBuilder.setContentIntent(appPendingIntent).setAutoCancel(true)
                                    .setDeleteIntent(deletePendingIntent);
                            // Posting with the payload id replaces any notification already shown
                            // under that id.
                            notificationManager.notify(id_s, mBuilder.build());
                        } else if ("OPEN".equals(act)) {
                            Intent appIntent = new Intent(this, GcmIntentService.class);
                            appIntent.setAction("NOTIFICATION.ACTION.OPEN");
                            appIntent.putExtra("NOTIFICATION_ID", id_s);

                            PendingIntent appPendingIntent = PendingIntent.getService(this, id_s, appIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)

                                    .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                    .setContentText(msg).setDefaults(Notification.DEFAULT_SOUND)
                                    ;

                            mBuilder.setContentIntent(appPendingIntent).setAutoCancel(true)
                                    .setDeleteIntent(deletePendingIntent);
                            notificationManager.notify(id_s, mBuilder.build());
                        } else if ("LIKE".equals(act)) {
                            // The link-based variants post nothing when link_content is absent or
                            // empty.
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.LIKE");
                                linkIntent.putExtra("link", link);
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                // Two buttons are shown: "Later" reuses the dismiss PendingIntent,
                                // and the second button shares the body's link PendingIntent.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Like Us", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent);
                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        } else if ("WAP".equals(act)) {
                            // WAP is the same as LIKE except for the button label "Open".
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.WAP");
                                linkIntent.putExtra("link", link);
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Open", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent);
                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        } else {
                            // Any action other than APP, OPEN, LIKE or WAP, including a missing
                            // one, falls through to the RATE behaviour.
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.RATE");
                                linkIntent.putExtra("link", link);
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Rate Us", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent)
                                        .setDeleteIntent(deletePendingIntent)

                                ;
                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        }
                    } else {
                        // Picture layout: it uses the same action routing as the text-only branch
                        // above, with BigPictureStyle instead of BigTextStyle.
                        Intent deleteIntent = new Intent(this, GcmIntentService.class);
                        deleteIntent.setAction("NOTIFICATION.ACTION.DISMISS");
                        deleteIntent.putExtra("NOTIFICATION_ID", id_s);

                        PendingIntent deletePendingIntent = PendingIntent.getService(this, id_s, deleteIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                        if ("APP".equals(act)) {
                            Intent appIntent = new Intent(this, GcmIntentService.class);
                            appIntent.setAction("NOTIFICATION.ACTION.APP");
                            appIntent.putExtra("NOTIFICATION_ID", id_s);
                            PendingIntent appPendingIntent = PendingIntent.getService(this, id_s, appIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            // When expanded, the picture replaces the message body, so msg is also
                            // set as the summary text to keep it visible.
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                                    .setContentText(msg)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            mBuilder.setContentIntent(appPendingIntent).setAutoCancel(true)
                                    .setDeleteIntent(deletePendingIntent);
                            notificationManager.notify(id_s, mBuilder.build());
                        } else if ("OPEN".equals(act)) {
                            Intent appIntent = new Intent(this, GcmIntentService.class);
                            appIntent.setAction("NOTIFICATION.ACTION.OPEN");
                            appIntent.putExtra("NOTIFICATION_ID", id_s);
                            PendingIntent appPendingIntent = PendingIntent.getService(this, id_s, appIntent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);

                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                    .setSmallIcon(R.drawable.icon_game)
                                    .setContentTitle(title)
                                    .setStyle(new NotificationCompat.BigPictureStyle()
                                            .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                                    .setContentText(msg)
                                    .setDefaults(Notification.DEFAULT_SOUND);
                            mBuilder.setContentIntent(appPendingIntent).setAutoCancel(true)
                                    .setDeleteIntent(deletePendingIntent);
                            notificationManager.notify(id_s, mBuilder.build());
                        } else if ("LIKE".equals(act)) {
                            // As in the text-only layout, an empty link skips posting entirely.
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.LIKE");
                                linkIntent.putExtra("link", link);
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Like Us", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent);

                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        } else if ("WAP".equals(act)) {
                            // The extras are set here in a different order than in the other
                            // branches; order does not affect the resulting intent.
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.WAP");
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);

                                linkIntent.putExtra("link", link);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Open", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent);
                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        } else {
                            // The fallback for unrecognised actions again posts a RATE
                            // notification with a "Rate Us" button.
                            if (!TextUtils.isEmpty(link)) {
                                Intent linkIntent = new Intent(this, GcmIntentService.class);
                                linkIntent.setAction("NOTIFICATION.ACTION.RATE");
                                linkIntent.putExtra("NOTIFICATION_ID", id_s);
                                linkIntent.putExtra("link", link);
                                PendingIntent linkPendingIntent = PendingIntent.getService(this, id_s, linkIntent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                                        .setSmallIcon(R.drawable.icon_game)
                                        .setContentTitle(title)
                                        .setStyle(new NotificationCompat.BigPictureStyle()
                                                .bigPicture(bitmap).setBigContentTitle(title).setSummaryText(msg))
                                        .setContentText(msg)
                                        .setDefaults(Notification.DEFAULT_SOUND)
                                        .addAction(R.drawable.ic_dialog_close, "Later", deletePendingIntent)
                                        .addAction(R.drawable.ic_like_mdpi, "Rate Us", linkPendingIntent)
                                        .setContentIntent(linkPendingIntent)
                                        ;
                                mBuilder.setContentIntent(linkPendingIntent).setAutoCancel(true)
                                        .setDeleteIntent(deletePendingIntent);
                                notificationManager.notify(id_s, mBuilder.build());
                            }
                        }
                    }
                }catch (Exception ex){ ex.printStackTrace(); };

            }
            // Runs after whichever branch handled the intent. An exception thrown outside the
            // inner try blocks, such as one from a null action, jumps to the outer catch and skips
            // this call.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {}
    }

    /**
     * Performs a blocking HTTP GET and decodes the response body into a Bitmap. The result is null
     * if the URL is malformed, the connection or read throws IOException, or the data is not a
     * decodable image.
     */
    private static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            URL aurl = new URL(url);
            conn = (HttpURLConnection) aurl.openConnection();
            conn.setDoInput(true);
            // The connect step is explicit, so connection failures surface here as IOException and
            // are caught below.
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            // The stream is closed only on the success path; on an exception it is left to the
            // disconnect in the finally block.
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Disconnect runs on both success and failure, provided openConnection returned a
            // connection.
            if (conn != null) conn.disconnect();
        }
        return bitmap;
    }

    /**
     * Builds a fresh success callback for each report call, binding this service and the tapped
     * notification's id.
     */
    private Response.Listener createReportListener(int notificationId) {
        return new ReportListener(this, notificationId);
    }

    /**
     * The error callback gets only this service and not the notification id.
     */
    private Response.ErrorListener createErrorListener() {
        return new ReportErrorListener(this);
    }
}

/*
 * Handles the reply to a push notification's click report, logging the raw JSON under the
 * notification id and sending a success or error tracking event labelled with that id.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.notification.GcmIntentService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of ReportCounter.aspx for one push notification's click; error_code 0 means counted.
 */
public final class ReportListener implements Response.Listener<JSONObject> {
    private GcmIntentService service;
    private final int notificationId;

    public ReportListener(GcmIntentService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public final void onResponse(JSONObject response) {
        GcmIntentService.getTracker(service).logDebug("ReportCounter " + notificationId, response.toString());
        try {
            // A missing or non-numeric error_code throws JSONException, which is only printed, so
            // no event is tracked for that reply.
            if (response.getInt("error_code") == 0) {
                GaTracker.trackEvent("REPORT_COUNTER", "SUCCESS", notificationId + "");
            } else {
                GaTracker.trackEvent("REPORT_COUNTER", "ERROR", notificationId + "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

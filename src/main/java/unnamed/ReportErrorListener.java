/*
 * Handles a failed click-report request from the notification service: the error message, or an
 * empty string when the error is null or has none, goes both to the service's tracker log under
 * ReportCounter and to a tracking event.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.notification.GcmIntentService;

/**
 * A failed click report is only logged and tracked.
 */
public final class ReportErrorListener implements Response.ErrorListener {
    private GcmIntentService service;

    public ReportErrorListener(GcmIntentService service) {
        this.service = service;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        String message = volleyError != null && !TextUtils.isEmpty(volleyError.getMessage()) ? volleyError.getMessage() : "";
        GcmIntentService.getTracker(service).logError("ReportCounter", message);
        GaTracker.trackEvent("REPORT_COUNTER", "CONNECTION_ERROR", message);
    }
}

/*
 * Handles a failed notification-list request for NotificationFragment: it sends a tracking event
 * with the error message, then shows the maintenance error toast through the fragment's context.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * A failed notification load leaves the tab empty and shows the generic error.
 */
final class NotificationListErrorListener implements Response.ErrorListener {
    private NotificationFragment fragment;

    NotificationListErrorListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error, or one without a message, is tracked with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_NOTIFICATION", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_NOTIFICATION", "CONNECTION_ERROR", "");
        }
        DialogUtils.showToast(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

/*
 * Volley error callback for the ticket-list request started by SupportFragment.loadList. It sends
 * one analytics event and shows a toast, and leaves the fragment's items and adapter as they were.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * A failed ticket-list load keeps the rows already shown and shows the generic error.
 */
final class SupportListErrorListener implements Response.ErrorListener {
    private SupportFragment fragment;

    SupportListErrorListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error, or one without a message, still sends the event, just with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_SUPPORT_LIST", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_SUPPORT_LIST", "CONNECTION_ERROR", "");
        }
        DialogUtils.showToast(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * A failed referrer report is only tracked; the referrer stays unsent and goes out on the next
 * start.
 */
public final class ReminderErrorListener implements Response.ErrorListener {

    /**
     * The sdk argument is not kept; this listener only tracks.
     */
    public ReminderErrorListener(ScoinGameSDK sdk) {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error or an empty message is tracked with an empty label, so every failure still
        // produces one event.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("SEND_REFERRER", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("SEND_REFERRER", "CONNECTION_ERROR", "");
        }
    }
}

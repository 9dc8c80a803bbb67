/*
 * Handles a failed config request: it logs a GET_CONFIG connection-error event, with the error's
 * message as the label when there is one, and then tells the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.callback.OnGetGameReminderListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Lớp đảm nhận response lỗi thẻ getConfig (reminder)
 */
public final class GetReminderErrorListener implements Response.ErrorListener {

    private final OnGetGameReminderListener listener;

    public GetReminderErrorListener(ScoinGameSDK sdk, OnGetGameReminderListener callback) {
        this.listener = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error, or one without a message, is logged with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR",
                    "");
        }

        // Reached in both cases.
        listener.onError();
    }
}

/*
 * Logs a failed device-registration request as a REGISTER_GCM CONNECTION_ERROR event; nothing else
 * happens, and the sdk argument is not stored.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Lớp đảm nhận response lỗi thẻ register gcm
 */
public final class RegisterGcmErrorListener implements Response.ErrorListener {
    public RegisterGcmErrorListener(ScoinGameSDK sdk) {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // When there is no error or no message, the event label is empty.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("REGISTER_GCM",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("REGISTER_GCM",
                    "CONNECTION_ERROR",
                    "");
        }
    }
}

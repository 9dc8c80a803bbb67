package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Logs failures of the registration ID upload from the login or the register screen; the fragment
 * argument is accepted but not kept.
 */
final class GcmRegisterErrorListener implements Response.ErrorListener {

    GcmRegisterErrorListener(BaseFragment fragment) {

    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A null error or empty message falls back to an empty label.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("REGISTER_GCM", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("REGISTER_GCM", "CONNECTION_ERROR", "");
        }
    }
}

/*
 * Handles the server's reply to the registration-ID upload by logging it and recording a tracking
 * event: SUCCESS when error_code is 0, and ERROR for any other code.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class GcmRegisterSuccessListener implements Response.Listener {

    private LoginFragment fragment;

    GcmRegisterSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // Logged before parsing, so a malformed response is still kept.
        fragment.logger.logInfo(fragment.tag, jsonObject.toString());
        try {
            int errorCode = jsonObject.getInt("error_code");

            if (errorCode == 0) {
                GaTracker.trackEvent("REGISTER_GCM", "SUCCESS", "");
            } else {
                GaTracker.trackEvent("REGISTER_GCM", "ERROR", "");
            }
        } catch (JSONException e) {
            // A reply without an integer error_code records no event; only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }
}

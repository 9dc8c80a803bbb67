/*
 * Turns the device-registration reply into a REGISTER_GCM analytics event: SUCCESS when error_code
 * is 0, ERROR for any other code. No SDK state changes.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class nhận kết quả register gcm
 */
public final class RegisterGcmResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;

    public RegisterGcmResponseListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            // A missing error_code throws JSONException, so no event at all is tracked for such a
            // reply.
            int errorCode = response.getInt("error_code");
            if (errorCode == 0) {
                //register gcm thanh cong
                GaTracker.trackEvent("REGISTER_GCM",
                        "SUCCESS",
                        "");
            } else {
                //register gcm loi
                GaTracker.trackEvent("REGISTER_GCM",
                        "ERROR",
                        "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

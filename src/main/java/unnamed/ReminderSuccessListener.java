package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of APIReceiveTaskSetup (the install referrer report). A positive "Status" marks the
 * referrer as sent, so it is not posted again.
 */
public final class ReminderSuccessListener implements Response.Listener<JSONObject> {

    private ScoinGameSDK sdk;

    public ReminderSuccessListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(JSONObject response) {
        // The raw reply is logged before parsing, so it can be seen even when parsing fails.
        ScoinGameSDK.getAnalytics(sdk).logDebug(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            // A Status of zero or below leaves the referrer unsent. A missing "Status" key throws
            // JSONException, and then nothing is tracked.
            if (response.getInt("Status") > 0) {
                GaTracker.trackEvent("SEND_REFERRER", "SUCCESS", "");
                ScoinGameSDK.getSessionStore(sdk).setReferrerSent(true);
            } else {
                GaTracker.trackEvent("SEND_REFERRER", "ERROR", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

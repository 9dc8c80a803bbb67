/*
 * Handles the config reply that carries the game reminder text. After logging and closing the
 * loading dialog, the whole reply is written to config.sdk under the app's package name and
 * tracked as a GET_CONFIG success before its content is checked. The callback then receives
 * onSuccess with data.reminder, or onError when data or reminder is absent or unreadable.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.callback.OnGetGameReminderListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetReminderResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;
    private final OnGetGameReminderListener listener;

    public GetReminderResponseListener(ScoinGameSDK sdk, OnGetGameReminderListener callback) {
        this.sdk = sdk;
        this.listener = callback;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());

        try {
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null && ScoinGameSDK.getLoadingDialog(sdk).isShowing())
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
        } catch (Exception e) {
        }
        // The file is written before any validation, so even a reply without data is written out.
        SdkUtils.writeFile(response.toString(), ScoinGameSDK.getActivity(sdk).getPackageName(), "config.sdk");
        GaTracker.trackEvent("GET_CONFIG",
                "SUCCESS",
                "");

        if (!response.has("data")) {
            listener.onError();
            return;
        }
        try {
            JSONObject data = response.getJSONObject("data");
            if (data.has("reminder")) {
                // Returning here keeps the onError below from firing after a success, so each
                // reply ends in a single callback method.
                listener.onSuccess(data.getString("reminder"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listener.onError();
    }
}

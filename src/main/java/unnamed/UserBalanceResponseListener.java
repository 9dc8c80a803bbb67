/*
 * Volley success callback for the balance request. It logs the raw reply, checks status and
 * error_code, and then calls either onSuccess with the parsed balance or onError with a message.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.callback.OnGetUserBalanceListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands the balance of get_balance.aspx (data.TotalScoin) to the game's listener, or the server's
 * message when the request is refused.
 */
public final class UserBalanceResponseListener implements Response.Listener<JSONObject> {

    private final ScoinGameSDK sdk;
    private final OnGetUserBalanceListener listener;

    public UserBalanceResponseListener(ScoinGameSDK sdk, OnGetUserBalanceListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onResponse(JSONObject response) {
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            // Both conditions must hold: status true with error_code 2 counts as refused. A
            // missing key throws JSONException, which is handled below.
            if (response.getBoolean("status") && response.getInt("error_code") == 0) {
                GaTracker.trackEvent("GET_USER_BALANCE", "SUCCESS", "");
                // TotalScoin arrives as a string and is turned into a Double; for example, "1500"
                // becomes 1500.0.
                listener.onSuccess(Double.valueOf(response.getJSONObject("data").getString("TotalScoin")));
            } else {
                // A refused reply without "message" ends up in the catch below.
                String message = response.getString("message");
                GaTracker.trackEvent("GET_USER_BALANCE", "ERROR", message);
                listener.onError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The listener still gets a failure, carrying the parse error's text.
            listener.onError(e.getMessage());
        }
    }
}

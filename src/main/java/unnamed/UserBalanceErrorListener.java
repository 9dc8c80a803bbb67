/*
 * Volley error callback for the balance request. It records a connection-error analytics event and
 * passes a maintenance message to the game's OnGetUserBalanceListener.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.callback.OnGetUserBalanceListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * A failed balance request reaches the game's listener with the generic maintenance message.
 */
public final class UserBalanceErrorListener implements Response.ErrorListener {

    private final ScoinGameSDK sdk;
    private final OnGetUserBalanceListener listener;

    public UserBalanceErrorListener(ScoinGameSDK sdk, OnGetUserBalanceListener listener) {
        this.sdk = sdk;
        this.listener = listener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null error, or one with no message, is still tracked, with an empty label, so one
        // event is sent every time.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("GET_USER_BALANCE", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("GET_USER_BALANCE", "CONNECTION_ERROR", "");
        }
        // The string comes from the SDK's current activity resources, so the listener gets
        // readable text rather than the Volley error.
        listener.onError(ScoinGameSDK.getActivity(sdk).getString(R.string.maintain_error_message));
    }
}

/*
 * Volley error callback for the Scoin payment request. It records a connection-error analytics
 * event, then passes a maintenance message to the game's TransactionStatusCallback.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * A failed from_scoin.aspx request reaches the game's callback with the generic maintenance
 * message.
 */
public final class TransactionErrorListener implements Response.ErrorListener {

    private final ScoinGameSDK sdk;
    private final TransactionStatusCallback callback;

    public TransactionErrorListener(ScoinGameSDK sdk, TransactionStatusCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null error, or one with an empty message, still sends the event, with an empty label.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("PAYMENT_SCOIN", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("PAYMENT_SCOIN", "CONNECTION_ERROR", "");
        }
        // The text is looked up through the SDK's current activity. The game gets a readable
        // string, never the raw Volley error.
        callback.onTransactionError(ScoinGameSDK.getActivity(sdk).getString(R.string.maintain_error_message));
    }
}

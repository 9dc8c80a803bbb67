/*
 * Volley success callback for the Scoin payment request. It logs the raw reply and turns it into a
 * ScoinTransResult. Then it calls exactly one of the callback's success or error methods.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinTransResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of from_scoin.aspx for ScoinGameSDK.doScoinPayment: the transaction result on success,
 * otherwise the server's message.
 */
public final class TransactionResponseListener implements Response.Listener<JSONObject> {

    private final ScoinGameSDK sdk;
    private final TransactionStatusCallback callback;

    public TransactionResponseListener(ScoinGameSDK sdk, TransactionStatusCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        ScoinTransResult result = ScoinTransResult.deserialize(response);
        try {
            // Success needs a non-null result, status true and errorCode 0. For example, status
            // true with errorCode 5 takes the error branch.
            if (result != null && result.status && result.errorCode == 0) {
                GaTracker.trackEvent("PAYMENT_SCOIN", "SUCCESS", "");
                callback.onTransactionSuccess(result);
            } else {
                // The error branch reads "message" from the raw reply. When that key is missing,
                // the catch below passes the exception's own text to the callback instead.
                String message = response.getString("message");
                GaTracker.trackEvent("PAYMENT_SCOIN", "ERROR", message);
                callback.onTransactionError(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The callback still hears about the failure even when the reply could not be read.
            callback.onTransactionError(e.getMessage());
        }
    }
}

/*
 * Handles the server reply to a card payment. It logs the raw JSON, hides the progress dialog,
 * then branches on status and error_code. Success shows a congratulations dialog whose OK button
 * hands off to PaymentSuccessClickListener, code -2 opens AuthenActivity with the login methods
 * from the local config.sdk file, and any other result shows the server's message as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentCardResponseListener implements Response.Listener<JSONObject> {
    CardPaymentFragment owner;


    PaymentCardResponseListener(CardPaymentFragment cardPaymentFragment) {
        owner = cardPaymentFragment;
    }

    @Override
    public final void onResponse(JSONObject jsonResponse) {
        owner.logger.logInfo(owner.tag, jsonResponse.toString());

        if (!((Activity) owner.context).isFinishing() && owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }

        try {
            boolean status = jsonResponse.getBoolean("status");
            int errorCode = jsonResponse.getInt("error_code");
            // Both must hold: status false with error_code 0 falls through to the last branch and
            // shows the message.
            if (status && 0 == errorCode) {
                GaTracker.trackEvent("PAYMENT_CARD", "SUCCESS", "");
                final ScoinTransResult result = ScoinTransResult.deserialize(jsonResponse);
                // If deserialize returns null, no dialog appears and the user sees nothing after
                // the progress dialog closes.
                if (result != null) {
                    DialogUtils.showTitledDialog(owner.context, owner.context.getResources().getString(R.string.congrats), String.format(owner.context.getResources()
                            .getString(R.string.card_payment_success), String.valueOf(result.amount)), new PaymentSuccessClickListener(this, result));
                }
            } else if (errorCode == -2) {
                // Code -2 is checked whatever the status. Any failure reading or parsing
                // config.sdk, including a loginMethods list that is not an ArrayList at runtime,
                // lands in the catch below and nothing is opened.
                try {
                    String rawData = SdkUtils.readFile(owner.context.getPackageName(), "config.sdk");
                    JSONObject jsonObjectDetail = new JSONObject(rawData);
                    GameConfig config = GameConfig.fromJson(jsonObjectDetail);
                    Intent intent = new Intent(owner.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) config.loginMethods);
                    intent.putExtras(bundle);
                    owner.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String message = jsonResponse.getString("message");
                GaTracker.trackEvent("PAYMENT_CARD", "ERROR", message);
                DialogUtils.showToast(owner.context, message);
            }
        } catch (JSONException e) {
            // A missing status, error_code or message key ends here with only a stack trace.
            e.printStackTrace();
        }
    }
}

/*
 * Reacts to a network failure of the card payment request: it closes CardPaymentFragment's
 * progress dialog if it is up, records a PAYMENT_CARD connection-error event, and tells the user
 * through a generic maintenance toast.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class PaymentCardErrorListener implements Response.ErrorListener {
    private CardPaymentFragment owner;


    PaymentCardErrorListener(CardPaymentFragment cardPaymentFragment) {
        owner = cardPaymentFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The cast assumes owner.context is an Activity; a null progressDialog stops the check
        // before isShowing is called.
        if (!((Activity) owner.context).isFinishing() && owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }

        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("PAYMENT_CARD", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("PAYMENT_CARD", "CONNECTION_ERROR", "");
        }
        DialogUtils.showToast(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}

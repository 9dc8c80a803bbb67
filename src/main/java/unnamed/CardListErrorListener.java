/*
 * Handles a failed card-list request for CardPaymentFragment: it closes the owner's progress
 * dialog if it is still showing, logs a GET_CARD_LIST connection-error event, and shows a generic
 * maintenance toast.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class CardListErrorListener implements Response.ErrorListener {
    private CardPaymentFragment owner;


    CardListErrorListener(CardPaymentFragment cardPaymentFragment) {
        owner = cardPaymentFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (!((Activity) owner.context).isFinishing() && owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }

        // A null error or one with an empty message is logged with an empty label, so the event is
        // sent in every case.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_CARD_LIST", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_CARD_LIST", "CONNECTION_ERROR", "");
        }
        DialogUtils.showToast(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}

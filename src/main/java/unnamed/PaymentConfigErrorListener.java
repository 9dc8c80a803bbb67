/*
 * Handles a failed payment-config request for the payment method screen. It closes the screen's
 * progress dialog and records a GET_CONFIG CONNECTION_ERROR event with the error message or an
 * empty label. It then shows a short toast and finishes the hosting activity, closing the payment
 * screen instead of leaving it without methods.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PaymentConfigErrorListener implements Response.ErrorListener {

    private PaymentMethodFragment paymentFragment;

    PaymentConfigErrorListener(PaymentMethodFragment paymentFragment) {
        this.paymentFragment = paymentFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Here the finishing check comes first, so the cast to Activity runs even when no dialog
        // exists.
        if (!((Activity) paymentFragment.context).isFinishing()
                && paymentFragment.progressDialog != null
                && paymentFragment.progressDialog.isShowing()) {
            paymentFragment.progressDialog.dismiss();
        }
        // Track error when get payment config fail
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR", "");
        }
        Toast.makeText(paymentFragment.context,
                "Có lỗi xảy ra. Vui lòng thử lại sau !", Toast.LENGTH_SHORT)
                .show();
        ((Activity) paymentFragment.context).finish();
    }

}

/*
 * Handles a failed OTP request sent by AddPhoneFragment in the same steps as
 * AddPhoneErrorListener, but records the events under GET_OTP.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class OtpErrorListener
implements Response.ErrorListener {
    private AddPhoneFragment fragment;

    OtpErrorListener(AddPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The dialog is dismissed only while the activity is not finishing and the dialog exists
        // and is showing.
        if (!((Activity)this.fragment.context).isFinishing() && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // A null error and an error without a message are both logged with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_OTP", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_OTP", "CONNECTION_ERROR", "");
        }
        // The user always sees the generic maintenance message, never the error's own text.
        DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
    }
}

/*
 * Handles a failed add-phone request sent by AddPhoneNativeFragment. It closes that fragment's
 * progress dialog, records a CONNECTION_ERROR event with the error's message, and then shows the
 * generic maintenance message rather than the error itself.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class AddPhoneErrorListener
implements Response.ErrorListener {
    private AddPhoneNativeFragment fragment;

    AddPhoneErrorListener(AddPhoneNativeFragment addPhoneNativeFragment) {
        this.fragment = addPhoneNativeFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The dialog is left alone once the host activity is finishing, and also when it is absent
        // or already hidden.
        if (!((Activity)this.fragment.context).isFinishing() && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // A null error and an error without a message are both logged with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("ADD_PHONE_NUMBER_NATIVE", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("ADD_PHONE_NUMBER_NATIVE", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
    }
}

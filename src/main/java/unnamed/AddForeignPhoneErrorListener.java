/*
 * Handles a failed confirmation request from AddForeignPhoneFragment. It hides the fragment's
 * progress dialog unless the activity is finishing, logs a CONNECTION_ERROR event under
 * ADD_PHONE_NUMBER_FOREIGNER, and shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class AddForeignPhoneErrorListener implements Response.ErrorListener {
    private AddForeignPhoneFragment fragment;

    AddForeignPhoneErrorListener(AddForeignPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (
                !((Activity) this.fragment.context).isFinishing()
                        && this.fragment.progressDialog != null
                        && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // A null error, or one with an empty message, is still logged, with an empty label
        // instead.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("ADD_PHONE_NUMBER_FOREIGNER", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("ADD_PHONE_NUMBER_FOREIGNER", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

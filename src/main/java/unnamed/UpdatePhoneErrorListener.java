/*
 * Handles a failed request made with UpdatePhoneForeignerFragment. It dismisses that fragment's
 * progress dialog when it is showing and the activity is not finishing, and logs an UPDATE_PHONE
 * connection error with the Volley message, or an empty label when there is no message. It then
 * shows the generic maintenance message from resources in a dialog.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UpdatePhoneErrorListener implements Response.ErrorListener {
    private UpdatePhoneForeignerFragment fragment;

    UpdatePhoneErrorListener(UpdatePhoneForeignerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        if (this.fragment.progressDialog != null && !((Activity) this.fragment.context).isFinishing() && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("UPDATE_PHONE", "CONNECTION_ERROR", "");
        } else {
            GaTracker.trackEvent("UPDATE_PHONE", "CONNECTION_ERROR", volleyError.getMessage());
        }
        DialogUtils.showMessage(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.maintain_error_message));
    }
}

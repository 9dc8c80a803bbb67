/*
 * Handles a failed activeMobile request from OtpFragment. It closes the progress dialog if it is
 * still showing and the activity is not finishing, logs an UPDATE_PHONE connection error with the
 * Volley message or an empty label, and shows the generic maintenance message from resources.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class OtpUpdateErrorListener implements Response.ErrorListener {
    private OtpFragment fragment;

    OtpUpdateErrorListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("UPDATE_PHONE", "CONNECTION_ERROR", "");
        } else {
            GaTracker.trackEvent("UPDATE_PHONE", "CONNECTION_ERROR", volleyError.getMessage());
        }
        DialogUtils.showMessage(fragment.getActivity(), fragment.getActivity().getString(R.string.maintain_error_message));
    }
}

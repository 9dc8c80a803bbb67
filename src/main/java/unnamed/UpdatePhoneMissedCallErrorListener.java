/*
 * Handles a failed missed-call request from UpdatePhoneForeignerFragment by closing its progress
 * dialog and logging a GET_MISSED_CALL connection error. Unlike the other error listeners it shows
 * no message, so the user only sees the dialog close.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UpdatePhoneMissedCallErrorListener implements Response.ErrorListener {
    private UpdatePhoneForeignerFragment fragment;

    UpdatePhoneMissedCallErrorListener(UpdatePhoneForeignerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR", "");
        } else {
            GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR", volleyError.getMessage());
        }
    }
}

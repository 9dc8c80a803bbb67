/*
 * Works with any BaseFragment, using only its context and progressDialog. It dismisses the dialog
 * unless the activity is finishing, and logs a CONNECTION_ERROR event under GET_MISSED_CALL with
 * the error's message or an empty label. It shows no message and leaves any recall button or
 * countdown as they were.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Missed-call network failure (add phone, remove account by phone): it hides the progress dialog
 * and logs the event.
 */
final class MissedCallErrorListener implements Response.ErrorListener {
    private BaseFragment fragment;

    MissedCallErrorListener(BaseFragment fragment) {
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
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR", "");
        }
    }
}

/*
 * Handles a network failure of the support-request submission: it hides ComposeSupportFragment's
 * progress dialog, logs a SUBMIT_ISSUE connection-error event, and shows the generic maintenance
 * toast, leaving the form open for another try.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class SubmitIssueErrorListener implements Response.ErrorListener {
    private ComposeSupportFragment owner;


    SubmitIssueErrorListener(ComposeSupportFragment composeSupportFragment) {
        owner = composeSupportFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        // A null error or an empty message still sends the event, with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("SUBMIT_ISSUE", "CONNECTION_ERROR", volleyError.getMessage());
        } else {
            GaTracker.trackEvent("SUBMIT_ISSUE", "CONNECTION_ERROR", "");
        }
        DialogUtils.showToast(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}

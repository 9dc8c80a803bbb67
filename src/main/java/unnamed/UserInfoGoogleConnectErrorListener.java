/*
 * Handles a failed server request to link or unlink Google: it hides the progress dialog, records
 * a CONNECT_GG / CONNECTION_ERROR event, then shows the generic maintenance error message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Error handler when connecting/removing Google account.
 *
 */
final class UserInfoGoogleConnectErrorListener implements ErrorListener {

    private UserInfoFragment fragment;

    UserInfoGoogleConnectErrorListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (this.fragment.progressDialog != null && !((Activity)this.fragment.context).isFinishing()
                && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        // There is no remove flag here, so unlink failures are recorded under CONNECT_GG as well;
        // the label is the error's message, or empty.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("CONNECT_GG", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("CONNECT_GG", "CONNECTION_ERROR", "");
        }

        DialogUtils.showMessage(this.fragment.context,
                this.fragment.context.getString(R.string.maintain_error_message));
    }

}

/*
 * Handles a network or server failure of the username/password account creation request: it hides
 * the progress dialog, records a CREATE_USERNAME / CONNECTION_ERROR analytics event, then shows
 * the generic maintenance error message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Error handler when user register scoin account using username/password.
 *
 */
final class CreateUsernameErrorListener implements ErrorListener {

    private QuickLoginUserUpdateFragment fragment;

    CreateUsernameErrorListener(QuickLoginUserUpdateFragment createUsernameFragment) {
        this.fragment = createUsernameFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Dismisses only when the dialog exists, is showing and its activity is not finishing, so
        // a late failure after the screen closes leaves the window alone.
        if (this.fragment.progressDialog != null && !((Activity) this.fragment.context).isFinishing()
                && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        // The error text becomes the event label; a null error or an empty message sends an empty
        // label.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("CREATE_USERNAME", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("CREATE_USERNAME", "CONNECTION_ERROR", "");
        }

        DialogUtils.showMessage(this.fragment.context,
                this.fragment.context.getString(R.string.maintain_error_message));
    }

}

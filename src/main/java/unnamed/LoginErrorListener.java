/*
 * Handles a failed login request. It dismisses the fragment's progress dialog when it is showing
 * and the activity is not finishing. It then records a LOGIN connection error with the error's
 * message, or an empty label when the error is null or has no message, and shows the generic
 * maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class LoginErrorListener implements Response.ErrorListener {

    private LoginFragment fragment;

    LoginErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("LOGIN", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("LOGIN", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

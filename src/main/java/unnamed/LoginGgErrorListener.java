/*
 * Handles a failed LOGIN_GG_API request. It dismisses the progress dialog when it is showing and
 * the activity is not finishing, then records a connection error with the error's message or an
 * empty label. No message is shown to the user.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LoginGgErrorListener implements Response.ErrorListener {

    private LoginFragment fragment;

    LoginGgErrorListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", "");
        }
    }
}

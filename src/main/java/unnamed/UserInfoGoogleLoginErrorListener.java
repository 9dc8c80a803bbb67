/*
 * Handles a failed Google userinfo lookup: it hides the progress dialog when it exists, is showing
 * and its activity is not finishing, and records a LOGIN_GG_API / CONNECTION_ERROR event.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Error handler for scoin login using Google auth token.
 *
 */
final class UserInfoGoogleLoginErrorListener implements ErrorListener {

    private UserInfoFragment fragment;

    UserInfoGoogleLoginErrorListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (!(this.fragment.progressDialog == null || ((Activity) this.fragment.context).isFinishing()
                || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }

        // Unlike the other error listeners, this one shows no dialog, so the user sees only the
        // spinner close.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", "");
        }
    }

}

/*
 * Handles a failed user-info request made after a login. It closes the progress dialog and records
 * a GET_USERINFO connection error. It then ends the login with the session it was built with,
 * exactly as a passed check would, by sending it as a parcelable extra in a local login-success
 * broadcast and finishing the activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.models.ScoinSession;

final class LoginUserInfoErrorListener implements Response.ErrorListener {

    private LoginFragment fragment;
    /**
     * The session already saved by the login handler, passed unchanged to the broadcast receivers.
     */
    private final ScoinSession session;

    LoginUserInfoErrorListener(LoginFragment fragment, ScoinSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // A null error or blank message is tracked with an empty label.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("GET_USERINFO", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("GET_USERINFO", "CONNECTION_ERROR", "");
        }
        // Broadcast happens regardless of the error, letting the host continue with the session it
        // already has; the login window then closes.
        Intent loginSuccessIntent = new Intent("com.scoin.login.success");
        Bundle extra = new Bundle();

        extra.putParcelable("com.valraren.gamesdk.user", session);
        loginSuccessIntent.putExtras(extra);
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(loginSuccessIntent);
        fragment.getActivity().finish();
    }
}

/*
 * Handles a failed request to the Google userinfo endpoint. It closes the owner's spinner when it
 * is still showing and the activity is not finishing, then logs a LOGIN_GG_API connection error
 * with the message or an empty label. It shows no dialog, so closing the spinner is the only thing
 * the user sees.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GoogleLoginErrorListener implements Response.ErrorListener {

    private RemoveOpenIdFragment owner;

    GoogleLoginErrorListener(RemoveOpenIdFragment f) {
        owner = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("LOGIN_GG_API", "CONNECTION_ERROR", "");
        }
    }
}

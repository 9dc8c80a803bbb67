/*
 * Handles a failed network call in the phone removal flow of RemoveAccByPhoneNativeFragment. It
 * closes that fragment's spinner when it is still showing and the activity is not finishing, then
 * logs a REMOVE_OPENID_PHONE connection error with the error message or an empty label. Last, it
 * shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class RemovePhoneErrorListener implements Response.ErrorListener {

    private RemoveAccByPhoneNativeFragment fragment;

    RemovePhoneErrorListener(RemoveAccByPhoneNativeFragment f) {
        fragment = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("REMOVE_OPENID_PHONE", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("REMOVE_OPENID_PHONE", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

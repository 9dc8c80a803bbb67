/*
 * Handles a failed avatar upload request: it hides the progress dialog, records an UPLOAD_AVATAR /
 * CONNECTION_ERROR event, then shows the generic maintenance error message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Error handler when uploading avatar image to scoin API.
 *
 */
final class UploadAvatarErrorListener implements ErrorListener {

    private UserInfoFragment fragment;

    UploadAvatarErrorListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // Dismisses only a dialog that exists and is showing while its activity is not finishing.
        if (!(this.fragment.progressDialog == null || ((Activity) this.fragment.context).isFinishing()
                || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }

        // The label is the error's message, or empty when the error is null or has no message.
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("UPLOAD_AVATAR", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("UPLOAD_AVATAR", "CONNECTION_ERROR", "");
        }

        DialogUtils.showMessage(this.fragment.context,
                this.fragment.context.getString(R.string.maintain_error_message));
    }

}

/*
 * Handles the server reply to an avatar upload. On status true and error_code 0, the reply's
 * message is used as the new avatar URL: it is saved in settings and fetched with a Volley
 * ImageRequest whose two listeners update the fragment's avatar view. Otherwise the message is
 * shown as an error.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response.Listener;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for scoin API response afte uploading avatar successfully.
 *
 */
final class UploadAvatarResponseListener implements Listener {

    /**
     * Package-visible so that AvatarBitmapListener and AvatarErrorListener can reach the fragment
     * through this listener.
     */
    final UserInfoFragment fragment;

    UploadAvatarResponseListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onResponse(Object res) {
        JSONObject response = (JSONObject) res;
        this.fragment.logger.logInfo(this.fragment.tag, response.toString());
        if (!(this.fragment.progressDialog == null || ((Activity) this.fragment.context).isFinishing()
                || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }
        try {
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            if (status && errorCode == 0) {
                GaTracker.trackEvent("UPLOAD_AVATAR", "SUCCESS", "");
                String message = response.getString("message");
                this.fragment.settings.setAvatar(message);
                // Max width and height of 0 ask Volley to decode the image at full size; a null
                // decode config uses Volley's default.
                ImageRequest imgRequest = new ImageRequest(message,
                        new AvatarBitmapListener(this), 0, 0, null,
                        new AvatarErrorListener(this));

                VolleyManager.getRequestQueue().add(imgRequest);
            } else {
                String message = response.getString("message");
                GaTracker.trackEvent("UPLOAD_AVATAR", "ERROR", message);
                DialogUtils.showMessage(this.fragment.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Handles the server reply after linking or unlinking a Google account on the user-info screen.
 * The isRemove flag chooses the analytics category and the success toast. On success it calls the
 * fragment's setupContent; on failure it shows the server's message in a dialog.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for response from scoin API when connecting/removing Google account.
 *
 */
final class GoogleConnectResponseListener implements Listener {

    private UserInfoFragment fragment;
    /**
     * True for an unlink reply and false for a link reply; it selects REMOVE_GG or CONNECT_GG
     * events and the toast text.
     */
    private final Boolean isRemove;

    GoogleConnectResponseListener(UserInfoFragment uiFragment, Boolean isRemove) {
        this.fragment = uiFragment;
        this.isRemove = isRemove;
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
            // Success needs status true and error_code 0. A missing key throws JSONException,
            // which is only printed after the dialog has already been dismissed.
            if (status && errorCode == 0) {
                if (!isRemove) {
                    GaTracker.trackEvent("CONNECT_GG", "SUCCESS", "");
                    Toast.makeText(this.fragment.context,
                            "Kết nối tài khoản Google thành công", Toast.LENGTH_LONG).show();
                } else {
                    GaTracker.trackEvent("REMOVE_GG", "SUCCESS", "");
                    Toast.makeText(this.fragment.context,
                            "Hủy kết nối Google thành công", Toast.LENGTH_LONG).show();
                }

                this.fragment.setupContent();
            } else {
                // The server's message serves as both the analytics label and the dialog text.
                String message = response.getString("message");
                if (!isRemove) {
                    GaTracker.trackEvent("CONNECT_GG", "ERROR", message);
                } else {
                    GaTracker.trackEvent("REMOVE_GG", "ERROR", message);
                }
                DialogUtils.showMessage(this.fragment.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Handles the forgot-password reply. It logs the reply and closes the progress dialog. On status
 * true with error_code 0 it shows a titled success dialog, whose button leads to the login screen
 * through ForgotPasswordDialogListener; otherwise it tracks and shows the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPasswordListener implements Response.Listener
{
    /**
     * Package-visible so ForgotPasswordDialogListener can reach the fragment's context and
     * fragment manager.
     */
    ForgotPasswordForeignerFragment fragment;
    
    ForgotPasswordListener(final ForgotPasswordForeignerFragment forgotPasswordForeignerFragment) {
        this.fragment = forgotPasswordForeignerFragment;
    }
    
    @Override
    public final void onResponse(final Object o) {
            final JSONObject jsonObject = (JSONObject)o;
            this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
            if (this.fragment.progressDialog != null) {
                if (!((Activity)this.fragment.context).isFinishing()) {
                    if (this.fragment.progressDialog.isShowing()) {
                        this.fragment.progressDialog.dismiss();
                    }
                }
            }
            try {
                final boolean status = jsonObject.getBoolean("status");
                final int errorCode = jsonObject.getInt("error_code");
                if (status && errorCode == 0) {
                    GaTracker.trackEvent("FORGOT_PW", "SUCCESS", "");
                    DialogUtils.showTitledDialog(this.fragment.context, "Thông báo", "Chúc mừng bạn lấy lại mật khẩu thành công", new ForgotPasswordDialogListener(this));
                }
                else {
                    // A missing "message" throws JSONException, and then no dialog appears.
                    final String message = jsonObject.getString("message");
                    GaTracker.trackEvent("FORGOT_PW", "ERROR", message);
                    DialogUtils.showMessage(this.fragment.context, message);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
    }
}

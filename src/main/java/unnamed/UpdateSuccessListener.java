/*
 * Handles the JSON reply to OtpFragment's activeMobile request. Success means status true and
 * error_code 0, and then it logs the event and shows a titled dialog whose button,
 * OtpUpdateDialogClickListener, finishes the activity. An error_code of -2 restarts login in
 * AuthenActivity with the login methods from the SDK config file, and any other failure shows the
 * server's message as a long toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateSuccessListener implements Response.Listener {
    /**
     * Package-visible so OtpUpdateDialogClickListener can reach the fragment's context.
     */
    OtpFragment fragment;

    UpdateSuccessListener(OtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        fragment.logger.logDebug(fragment.tag, jsonObject.toString());
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }

        // A missing key raises JSONException, which is only printed after the dialog has already
        // closed.
        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");

            if (status && errorCode == 0) {
                GaTracker.trackEvent("UPDATE_PHONE", "SUCCESS", "");
                DialogUtils.showTitledDialog(fragment.context, "Thông báo", "Chúc mừng bạn đã cập nhật thông tin thành công", new OtpUpdateDialogClickListener(this));
            } else {
                if (errorCode == -2) {
                    // Restart authentication with the login methods from the SDK config
                    try {
                        // Any failure reading or parsing config.sdk, or casting loginMethods, is
                        // printed and leaves the user on the current screen.
                        String jsonConfig = SdkUtils.readFile(fragment.context.getPackageName(), "config.sdk");
                        JSONObject config = new JSONObject(jsonConfig);
                        GameConfig configObject = GameConfig.fromJson(config);
                        Intent intent = new Intent(fragment.context, AuthenActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) configObject.loginMethods);
                        intent.putExtras(bundle);
                        fragment.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String message = jsonObject.getString("message");
                    GaTracker.trackEvent("UPDATE_PHONE", "ERROR", message);
                    // This path uses a toast, while the OTP request path shows the same kind of
                    // message in a dialog.
                    Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

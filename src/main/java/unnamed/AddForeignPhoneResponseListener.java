/*
 * Handles the reply to the foreign-phone OTP confirmation. It logs the raw JSON, hides the
 * progress dialog, then branches on status and error_code. Success shows a titled dialog whose
 * button is handled by AddForeignPhoneDialogClickListener. Code -2 reopens AuthenActivity with the
 * login methods from config.sdk. Any other code shows the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class AddForeignPhoneResponseListener implements Response.Listener {
    /**
     * Package-visible so AddForeignPhoneDialogClickListener can reach the fragment's session and
     * context.
     */
    AddForeignPhoneFragment fragment;

    AddForeignPhoneResponseListener(AddForeignPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());

        if (!((Activity) this.fragment.context).isFinishing() &&
                this.fragment.progressDialog != null &&
                this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");
            // Success needs both fields; for example, status true with error_code -2 still takes
            // the re-login branch.
            if (status && errorCode == 0) {
                GaTracker.trackEvent("ADD_PHONE_NUMBER_FOREIGNER", "SUCCESS", "");
                DialogUtils.showTitledDialog(this.fragment.context, "Thông báo", "Chúc mừng bạn đã cập nhật thông tin thành công", new AddForeignPhoneDialogClickListener(this));
            } else if (errorCode == -2) {
                String fileContent = null;
                try {
                    fileContent = SdkUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    JSONObject object = new JSONObject(fileContent);
                    GameConfig sc = GameConfig.fromJson(object);
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    // Any failure reading or parsing config.sdk, including this cast, lands in the
                    // catch below, so no activity starts and no message is shown.
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) sc.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The message is read only here, so a reply without it on this path falls through
                // to the generic error below.
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("ADD_PHONE_NUMBER_FOREIGNER", "ERROR", message);
                DialogUtils.showMessage(this.fragment.getActivity(), message);
            }
        } catch (JSONException e) {
            // A reply missing status, error_code or message shows the generic error.
            e.printStackTrace();
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
        }
    }
}

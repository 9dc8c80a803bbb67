/*
 * Handles the server reply to the OTP submitted from AddPhoneNativeFragment. After closing the
 * progress dialog, it reads status and error_code. On success it shows a titled dialog whose
 * button is AddPhoneSuccessListener. Code -2 starts AuthenActivity with the login methods from the
 * bundled config.sdk file, and any other code shows the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class AddPhoneResponseListener
implements Response.Listener {
    /**
     * Package-visible so AddPhoneSuccessListener can reach the fragment's session and context.
     */
    AddPhoneNativeFragment fragment;

    AddPhoneResponseListener(AddPhoneNativeFragment addPhoneNativeFragment) {
        this.fragment = addPhoneNativeFragment;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject)object;
        this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
        if (!((Activity)this.fragment.context).isFinishing() && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        try {
            // Both keys must be present; a missing one throws JSONException, which is only
            // printed, so the user sees no message.
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");
            // Success needs status true and code 0 together; status false with code 0 falls
            // through to the message branch.
            if (status && errorCode == 0) {
                GaTracker.trackEvent("ADD_PHONE_NUMBER_NATIVE", "SUCCESS", "");
                DialogUtils.showTitledDialog(this.fragment.context, "Th\u00f4ng b\u00e1o", "Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 c\u1eadp nh\u1eadt th\u00f4ng tin th\u00e0nh c\u00f4ng", new AddPhoneSuccessListener(this));
            } else if (errorCode == -2) {
                try {
                    // Reading or parsing the config, or starting the activity, may fail; any such
                    // exception is only printed.
                    String rawConfig = SdkUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    GameConfig gameConfig = GameConfig.fromJson(new JSONObject(rawConfig));
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>)gameConfig.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A reply without a message key ends in the JSONException catch below.
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("ADD_PHONE_NUMBER_NATIVE", "ERROR", message);
                DialogUtils.showMessage(this.fragment.getActivity(), message);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

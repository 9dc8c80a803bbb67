/*
 * Handles the JSON reply to UpdatePhoneFragment's changeMobile request. The reply counts as
 * success only when status is true and error_code is 0, and then OtpFragment is opened once, with
 * the typed phone number added to the shared arguments. An error_code of -2 restarts login in
 * AuthenActivity with the login methods read from the SDK config file, and any other code shows
 * the server's message in a dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpRequestResponseListener implements Response.Listener {
    private UpdatePhoneFragment fragment;

    OtpRequestResponseListener(UpdatePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        // The cast assumes the request delivers a JSONObject.
        JSONObject jsonObject = (JSONObject) response;
        fragment.logger.logDebug(fragment.tag, jsonObject.toString());
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // A missing status, error_code or message key raises JSONException, which is only printed;
        // by then the dialog is already closed, so the user sees nothing.
        try {
            int errorCode = jsonObject.getInt("error_code");
            boolean status = jsonObject.getBoolean("status");

            // For example, status true with error_code 3 fails this test and, not being -2, shows
            // the server message.
            if (status && errorCode == 0) {
                // The replace below tags the code step "update_phone_native", so a repeated
                // response adds no second one.
                if (fragment.getFragmentManager().findFragmentByTag("update_phone_native") == null) {
                    GaTracker.trackEvent("GET_OTP", "SUCCESS", "");
                    Fragment phoneFragment = new OtpFragment();
                    FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
                    fragment.arguments.putString("com.valraren.gamesdk.user_phone", fragment.phoneInput.getText().toString());
                    phoneFragment.setArguments(fragment.arguments);
                    transaction.replace(R.id.container, phoneFragment, "update_phone_native");
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            } else {
                if (errorCode == -2) {
                    // Restart authentication with the login methods from the SDK config
                    try {
                        // Any failure reading or parsing config.sdk is printed and skipped, so no
                        // login screen opens.
                        String jsonConfig = SdkUtils.readFile(fragment.context.getPackageName(), "config.sdk");
                        JSONObject config = new JSONObject(jsonConfig);
                        GameConfig configObject = GameConfig.fromJson(config);
                        Intent intent = new Intent(fragment.context, AuthenActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast needs loginMethods to actually be an ArrayList.
                        bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) configObject.loginMethods);
                        intent.putExtras(bundle);
                        fragment.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String message = jsonObject.getString("message");
                    GaTracker.trackEvent("GET_OTP", "ERROR", message);
                    DialogUtils.showMessage(fragment.context, message);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

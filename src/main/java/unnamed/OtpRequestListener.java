/*
 * Handles the reply to the OTP request sent from AddPhoneFragment. On success it opens
 * AddPhoneNativeFragment in the container, adds the typed phone number to the shared arguments and
 * pushes the step onto the back stack. Code -2 starts AuthenActivity with the login methods from
 * config.sdk. For other codes in the login mode, one exact server message is treated as a finished
 * login and broadcasts the kept session; any other message is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class OtpRequestListener
implements Response.Listener {
    private AddPhoneFragment fragment;

    OtpRequestListener(AddPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject)object;
        this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
        if (!((Activity)this.fragment.context).isFinishing() && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        try {
            // A reply missing either key throws JSONException, which is only printed, so nothing
            // is shown.
            int errorCode = jsonObject.getInt("error_code");
            boolean status = jsonObject.getBoolean("status");
            if (status && errorCode == 0) {
                GaTracker.trackEvent("GET_OTP", "SUCCESS", "");
                // If a fragment is already registered under add_phone_native, nothing is pushed,
                // so a repeated success reply does not stack a second OTP screen.
                if (this.fragment.getFragmentManager().findFragmentByTag("add_phone_native") == null) {
                    AddPhoneNativeFragment addPhoneNativeFragment = new AddPhoneNativeFragment();
                    FragmentTransaction fragmentTransaction = this.fragment.getFragmentManager().beginTransaction();
                    // The phone number goes into AddPhoneFragment's own arguments Bundle, and that
                    // same Bundle becomes the new fragment's arguments, so the keys it holds, such
                    // as the update type and user read by AddPhoneNativeFragment, pass along.
                    this.fragment.arguments.putString("com.valraren.gamesdk.user_phone", this.fragment.edtPhone.getText().toString());
                    addPhoneNativeFragment.setArguments(this.fragment.arguments);
                    fragmentTransaction.replace(R.id.container, (Fragment)addPhoneNativeFragment, "add_phone_native");
                    // The back stack entry lets the back button in AddPhoneNativeFragment return
                    // to the phone entry screen.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                }
            } else if (errorCode == -2) {
                try {
                    // Any failure reading or parsing the config, or starting the activity, is only
                    // printed.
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
                String message = jsonObject.getString("message");
                // The server message must match this fixed text exactly, and the update type must
                // be LOGIN. Then the kept session is broadcast as a login success and the activity
                // finishes instead of showing an error.
                if (TextUtils.equals("S\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u00e3 t\u1ed3n t\u1ea1i", message) && this.fragment.updateType == UpdateType.LOGIN) {
                    Intent intent = new Intent("com.scoin.login.success");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("com.valraren.gamesdk.user", this.fragment.session);
                    intent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(this.fragment.context).sendBroadcast(intent);
                    this.fragment.getActivity().finish();
                } else {
                    // Every other message is logged as an ERROR event with the message as label
                    // and shown to the user.
                    GaTracker.trackEvent("GET_OTP", "ERROR", message);
                    DialogUtils.showMessage(this.fragment.context, message);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

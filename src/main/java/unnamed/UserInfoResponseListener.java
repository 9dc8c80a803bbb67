/*
 * Fills the user-info screen from the server's account reply. On status true and error_code 0, it
 * parses a UserInfo, stores it on the fragment and updates each field. error_code -2 sends the
 * user to the login screen with the login methods from the bundled config. Any other failure shows
 * a toast with the error code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response.Listener;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for scoin API response of getting scoin account's information.
 *
 */
final class UserInfoResponseListener implements Listener {

    private UserInfoFragment fragment;

    UserInfoResponseListener(UserInfoFragment uiFragment) {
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
            // A missing status or error_code throws JSONException, which is only printed; the
            // progress dialog is already dismissed by then.
            if (status && errorCode == 0) {
                GaTracker.trackEvent("GET_USERINFO", "SUCCESS", "");
                this.fragment.userProfile = UserInfo.fromJson(response);
                // If parsing returns null, no field is touched and the screen keeps its previous
                // values.
                if (this.fragment.userProfile != null) {
                    // The ID number and phone are shown through SdkUtils.mask with a pencil icon;
                    // an empty value leaves that field as it was.
                    if (!TextUtils.isEmpty(this.fragment.userProfile.idNumber)) {
                        this.fragment.idField.setText(SdkUtils.mask(this.fragment.userProfile.idNumber));
                        this.fragment.idField.setActionIconId(R.drawable.ic_pencil);
                    }

                    if (!TextUtils.isEmpty(this.fragment.userProfile.phone)) {
                        this.fragment.phoneField.setText(SdkUtils.mask(this.fragment.userProfile.phone));
                        this.fragment.phoneField.setActionIconId(R.drawable.ic_pencil);
                        // The unmasked phone number is what gets saved to settings.
                        this.fragment.settings.setPhone(this.fragment.userProfile.phone);
                    }

                    // Both branches set the field, so an account with no linked Facebook or Google
                    // name clears any earlier text and shows the next icon instead of the close
                    // icon.
                    if (!TextUtils.isEmpty(this.fragment.userProfile.facebookAccount)) {
                        this.fragment.fbField.setText(this.fragment.userProfile.facebookAccount);
                        this.fragment.fbField.setActionIconId(R.drawable.ic_close_x);
                    } else {
                        this.fragment.fbField.setText("");
                        this.fragment.fbField.setActionIconId(R.drawable.ic_next);
                    }

                    if (!TextUtils.isEmpty(this.fragment.userProfile.googleAccount)) {
                        this.fragment.ggField.setText(this.fragment.userProfile.googleAccount);
                        this.fragment.ggField.setActionIconId(R.drawable.ic_close_x);
                    } else {
                        this.fragment.ggField.setText("");
                        this.fragment.ggField.setActionIconId(R.drawable.ic_next);
                    }

                    // On every successful load, the password field gets the same fixed text and
                    // the pencil icon, whatever the reply contains.
                    this.fragment.passwordField.setText("abcdkfljksaldf");
                    this.fragment.passwordField.setActionIconId(R.drawable.ic_pencil);

                    // An empty username leaves the previously shown name in place.
                    if (!TextUtils.isEmpty(this.fragment.userProfile.username)) {
                        this.fragment.usernameView.setText(this.fragment.userProfile.username);
                    }
                }
            } else if (errorCode == -2) {
                //Error -2: reopen the login screen with the configured login methods
                try {
                    // This branch runs for error_code -2 whatever the status is. Any failure in
                    // reading or parsing config.sdk, including a login-methods list that is not an
                    // ArrayList, is caught and printed, and then no screen opens.
                    String gameconfig = SdkUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    GameConfig config = GameConfig.fromJson(new JSONObject(gameconfig));
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);

                    Bundle extras = new Bundle();
                    extras.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) config.loginMethods);
                    intent.putExtras(extras);
                    this.fragment.context.startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // The message key is read before the toast, so a reply without it throws
                // JSONException and shows no toast. The error code is the format argument of the
                // error_message string; for example, error_code 5 is formatted into it.
                GaTracker.trackEvent("GET_USERINFO", "ERROR", response.getString("message"));
                Toast.makeText(this.fragment.context, String.format(
                        this.fragment.context.getString(R.string.error_message), errorCode),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

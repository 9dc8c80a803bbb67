/*
 * Handles the user-info reply for ChatFragment. On status true with error_code 0 it parses a
 * UserInfo, stores its username and phone in the settings and shows the masked phone. Other
 * replies are tracked with the server's message.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoListener implements Response.Listener {
    private ChatFragment fragment;
    
    UserInfoListener(final ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResponse(final Object object) {
            final JSONObject jsonObject = (JSONObject) object;
            this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
            try {
                final boolean status = jsonObject.getBoolean("status");
                final int errorCode = jsonObject.getInt("error_code");
                if (status && errorCode == 0) {
                    final UserInfo userInfo = UserInfo.fromJson(jsonObject);
                    if (userInfo != null) {
                        // Empty values are skipped, so a blank field never overwrites what the
                        // settings already hold.
                        if (!TextUtils.isEmpty(userInfo.username)) {
                            this.fragment.settings.setUsername(userInfo.username);
                        }
                        if (!TextUtils.isEmpty(userInfo.phone)) {
                            // Only the masked phone is shown; the settings keep the full number.
                            this.fragment.phoneText.setText("Số điện thoại liên lạc: " + SdkUtils.mask(userInfo.phone));
                            this.fragment.settings.setPhone(userInfo.phone);
                        }
                    }
                    GaTracker.trackEvent("GET_USERINFO", "SUCCESS", "");
                }
                else {
                    // A missing "message" throws JSONException, and then the error is not tracked.
                    GaTracker.trackEvent("GET_USERINFO", "ERROR", jsonObject.getString("message"));
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
    }
}

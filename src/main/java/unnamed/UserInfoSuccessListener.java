package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the user-info response after login: it decides between broadcasting login success and
 * asking the user for a mobile number.
 */
final class UserInfoSuccessListener implements Response.Listener {

    private LoginFragment fragment;
    private final ScoinSession session;

    UserInfoSuccessListener(LoginFragment fragment, ScoinSession session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // The raw response is logged under the fragment tag before any parsing, so it is kept even
        // if the JSON is malformed.
        fragment.logger.logInfo(fragment.tag, jsonObject.toString());
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // This SUCCESS event is logged for every response, including ones whose status or error
        // code later signal failure.
        GaTracker.trackEvent("GET_USERINFO", "SUCCESS", "LOGIN");
        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");

            // A non-zero error code or false status skips the mobile check and logs in below.
            if (status && errorCode == 0) {
                JSONObject object = jsonObject.getJSONObject("data");
                // The mobile value may arrive as the literal text "null"; that, an empty value or
                // a missing key all count as no mobile and lead to the prompt.
                if (object.has("mobile") && !"null".equals(object.getString("mobile"))
                        && !TextUtils.isEmpty(object.getString("mobile"))) {
                    Intent loginSuccessIntent = new Intent("com.scoin.login.success");
                    Bundle extra = new Bundle();

                    extra.putParcelable("com.valraren.gamesdk.user", session);
                    loginSuccessIntent.putExtras(extra);
                    LocalBroadcastManager.getInstance(fragment.getActivity())
                            .sendBroadcast(loginSuccessIntent);
                    fragment.getActivity().finish();
                } else {
                    fragment.requestMobile(session);
                }
                return;
            }
        } catch (JSONException e) {
            // A missing status, error_code or data field also logs in below.
            e.printStackTrace();
        }
        // A refused or unreadable check logs in as a failed one does (LoginUserInfoErrorListener).
        Intent loginSuccessIntent = new Intent("com.scoin.login.success");
        Bundle extra = new Bundle();

        extra.putParcelable("com.valraren.gamesdk.user", session);
        loginSuccessIntent.putExtras(extra);
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(loginSuccessIntent);
        fragment.getActivity().finish();
    }
}

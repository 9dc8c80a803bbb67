/*
 * Handles the server's reply to a Facebook login, reading and writing only through the fragment it
 * was built with: its settings, progress dialog, API client and context. It closes the progress
 * dialog, then checks status and error_code. On success it saves the session, increments the
 * stored login count, clears any open Facebook session and calls the fragment's registerGcm. It
 * then either requests the user info, handing the session to the fragment's follow-up listeners,
 * or broadcasts the session locally and finishes the activity. A refused login shows the server's
 * message; an unreadable reply shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.facebook.Session;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class FacebookLoginSuccessListener implements Response.Listener {

    private LoginFragment fragment;

    FacebookLoginSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        fragment.logger.logInfo(fragment.tag, jsonObject.toString());
        // The dialog is dismissed only if it exists, is still shown and the activity is not
        // finishing, and this happens before any field is parsed.
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            // getBoolean and getInt throw JSONException when a field is absent or of the wrong
            // type, which leads to the generic message below.
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");

            if (status && errorCode == 0) {
                GaTracker.trackEvent("LOGIN_FB", "SUCCESS", "");

                ScoinSession session = ScoinSession.fromJson(jsonObject);

                // As in the account login, nothing below runs without a session.
                if (session != null) {
                    fragment.settings.saveSession(session);
                    // The count is incremented and saved before the interval test reads it back;
                    // for example, a stored 4 is saved as 5.
                    int count = fragment.settings.getLoginCount() + 1;

                    fragment.settings.setLoginCount(count);
                    Session fbSession = Session.getActiveSession();

                    // Only an opened Facebook session has its token cleared; a null or closed one
                    // is left as it is.
                    if (fbSession != null && fbSession.isOpened()) {
                        fbSession.closeAndClearTokenInformation();
                    }
                    fragment.registerGcm(session.userName, session.userId);
                    // Every USER_INFO_CHECK_INTERVAL-th login for accountType 0 goes to the user-info check;
                    // unlike the account login, no loading dialog is shown here.
                    if (fragment.settings.getLoginCount() % Constants.USER_INFO_CHECK_INTERVAL == 0
                            && session.accountType == 0) {
                        fragment.apiClient.getUserInfo(fragment.tag,
                                fragment.settings.getAccessToken(),
                                fragment.getUserInfoSuccessListener(session),
                                fragment.getUserInfoErrorListener(session));
                    } else {
                        Intent loginSuccessIntent = new Intent("com.scoin.login.success");
                        Bundle extra = new Bundle();

                        extra.putParcelable("com.valraren.gamesdk.user", session);
                        loginSuccessIntent.putExtras(extra);
                        LocalBroadcastManager.getInstance(fragment.context)
                                .sendBroadcast(loginSuccessIntent);
                        // Finishes only while the fragment is still attached.
                        if (fragment.isAdded()) {
                            ((Activity) fragment.context).finish();
                        }
                    }
                }
            } else {
                // A refused reply without a message field throws here and ends in the generic
                // message instead.
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("LOGIN_FB", "ERROR", message);
                DialogUtils.showMessage(fragment.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
        }
    }
}

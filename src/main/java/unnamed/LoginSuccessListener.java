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

/**
 * Handles the username/password login response: saves the session, counts logins and either starts
 * the follow-up user-info check or finishes with a success broadcast.
 */
final class LoginSuccessListener implements Response.Listener {

    private LoginFragment fragment;

    LoginSuccessListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;

        // The response is logged before the dialog is closed or the JSON read.
        fragment.logger.logInfo(fragment.tag, jsonObject.toString());
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
                && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");

            if (status && errorCode == 0) {
                GaTracker.trackEvent("LOGIN", "SUCCESS", "");
                // A null session after a successful status skips everything else, leaving the
                // screen open with no message.
                ScoinSession session = ScoinSession.fromJson(jsonObject);

                if (session != null) {
                    fragment.settings.saveSession(session);
                    // The count is read, incremented and written back, so each successful login
                    // adds exactly one.
                    int count = fragment.settings.getLoginCount() + 1;

                    fragment.settings.setLoginCount(count);

                    Session fbSession = Session.getActiveSession();

                    // Any open Facebook session is closed so it cannot linger alongside this
                    // account login.
                    if (fbSession != null && fbSession.isOpened()) {
                        fbSession.closeAndClearTokenInformation();
                    }
                    fragment.registerGcm(session.userName, session.userId);
                    // Every USER_INFO_CHECK_INTERVAL-th login, for accountType 0 only, runs the user-info check
                    // instead of finishing; e.g. with an interval of 5, logins 5, 10, 15 do. The
                    // count must be saved first, since this reads it back.
                    if (fragment.settings.getLoginCount() % Constants.USER_INFO_CHECK_INTERVAL == 0
                            && session.accountType == 0) {
                        if (!((Activity) fragment.context).isFinishing()) {
                            // The dialog is reused as a blocking loading view while the user-info check
                            // runs.
                            fragment.progressDialog.show();
                            fragment.progressDialog.setCancelable(false);
                            fragment.progressDialog.setContentView(fragment.progressView);
                        }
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

                        // The host activity closes only after the success broadcast has been sent.
                        fragment.getActivity().finish();

                    }
                }
            } else {
                // A failure without a message field throws; below, the generic error is shown.
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("LOGIN", "ERROR", message);
                DialogUtils.showTitledDialog(fragment.context, fragment.context.getResources().
                        getString(R.string.title_login_err), message,
                        new DismissDialogListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
        }
    }
}

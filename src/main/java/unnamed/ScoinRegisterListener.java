/*
 * Handles the server's reply to an account registration. It logs the reply, closes the register
 * fragment's progress dialog and reads status, error_code and an optional first_login flag. On
 * success it saves the session, registers for GCM with the user's name and id, and shows the
 * first-login screen when flagged. On failure it tracks the message and shows it in a titled
 * dialog.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoinRegisterListener implements Response.Listener {
    private RegisterFragment registerFragment;

    ScoinRegisterListener(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject json = (JSONObject) response;
        registerFragment.logger.logInfo(registerFragment.tag,
                json.toString());

        if (registerFragment.progressDialog != null
                && !((Activity) registerFragment.context).isFinishing()
                && registerFragment.progressDialog.isShowing()) {
            registerFragment.progressDialog.dismiss();
        }

        try {
            // getBoolean and getInt throw JSONException when the key is missing or cannot be
            // converted; the catch only prints the trace, so the user sees no dialog.
            final boolean status = json.getBoolean("status");
            final int errorCode = json.getInt("error_code");
            int firstLogin = 0;

            if (json.has("first_login")) {
                // first_login defaults to 0, and only the value 1 shows the first-login screen.
                firstLogin = json.getInt("first_login");
            }

            if (status && errorCode == 0) {
                GaTracker.trackEvent("REGISTER",
                        "SUCCESS", "");
                final ScoinSession session = ScoinSession
                        .fromJson(json);
                registerFragment.settings.saveSession(session);
                registerFragment.registerGcm(session.userName, session.userId);

                if (firstLogin == 1) {
                    registerFragment.showFirstLogin(session);
                }
            } else {
                final String errMsg = json.getString("message");
                GaTracker.trackEvent("REGISTER",
                        "ERROR", errMsg);
                DialogUtils
                        .showTitledDialog(
                                registerFragment.context,
                                registerFragment.context.getResources()
                                        .getString(R.string.title_register_err),
                                errMsg, new RegisterErrorDismissListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

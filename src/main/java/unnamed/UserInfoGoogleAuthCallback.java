/*
 * Receives the result of the Google AccountManager token request started from the account picker.
 * If the system still needs the user's consent, it launches the returned intent for a result.
 * Otherwise it stores the token on the fragment and queries Google's userinfo endpoint, passing
 * the reply to listeners the fragment builds for the current mode. Every failure closes the
 * progress dialog, and all failures except a cancel also show the generic error message.
 */
package unnamed;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valraren.gamesdk.R;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Handler for the Google authentication progress.
 *
 */
final class UserInfoGoogleAuthCallback implements AccountManagerCallback {

    /**
     * Passed unchanged to the fragment's profile-listener factory; the account picker passes
     * false.
     */
    private Boolean removeMode;
    private UserInfoFragment fragment;

    private UserInfoGoogleAuthCallback(UserInfoFragment uiFragment, Boolean removeMode) {
        this.fragment = uiFragment;
        this.removeMode = removeMode;
    }

    /**
     * The byte argument is ignored; it only gives this package-visible constructor a different
     * signature from the private one.
     */
    UserInfoGoogleAuthCallback(UserInfoFragment uiFragment, Boolean removeMode, byte b) {
        this(uiFragment, removeMode);
    }

    @Override
    public final void run(AccountManagerFuture future) {
        try {
            // A KEY_INTENT in the result means the token is not granted yet; the fragment receives
            // the outcome in its activity-result callback under request code 18.
            final Intent intent = (Intent) ((Bundle) future.getResult()).get(AccountManager.KEY_INTENT);
            if (intent != null) {
                this.fragment.startActivityForResult(intent, 18);
            } else {
                Bundle bundle = (Bundle) future.getResult();
                // The token is stored on the fragment and sent as the access_token query parameter
                // of the userinfo request.
                this.fragment.googleToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);

                JsonObjectRequest loginRequest = new JsonObjectRequest(Request.Method.GET,
                        "https://www.googleapis.com/userinfo/v2/me?access_token=" + this.fragment.googleToken, (JSONObject) null,
                        this.fragment.createGgProfileListener(this.removeMode),
                        this.fragment.createGgProfileErrorListener());
                VolleyManager.getRequestQueue().add(loginRequest);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
            // The user closed the prompt: the spinner goes and the screen is as before.
            this.fragment.progressDialog.dismiss();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
            this.fragment.progressDialog.dismiss();
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
        } catch (IOException e) {
            e.printStackTrace();
            this.fragment.progressDialog.dismiss();
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
        }
    }

}

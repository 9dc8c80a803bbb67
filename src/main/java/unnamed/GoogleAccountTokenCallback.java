/*
 * Completes a Google auth-token request for the login fragment. If the account manager returns an
 * intent, the user must act first, so that intent is launched for a result. Otherwise the returned
 * token is stored on the fragment and used to fetch the Google user profile, with success and
 * error listeners supplied by the fragment. Each of the three checked failures resets the
 * fragment's login state.
 */
package unnamed;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;

import org.json.JSONObject;

final class GoogleAccountTokenCallback implements AccountManagerCallback {

	private LoginFragment loginFragment;

	private GoogleAccountTokenCallback(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	GoogleAccountTokenCallback(LoginFragment loginFragment, byte marker) {
		this(loginFragment);
	}

	@Override
	public void run(AccountManagerFuture future) {
		try {
			// getResult throws the caught exceptions when the request was cancelled or failed; an
			// intent stored under "intent" means further user input is needed.
			Intent launchIntent = (Intent) ((Bundle) future.getResult()).get("intent");
			if (launchIntent != null) {
				loginFragment.startActivityForResult(launchIntent, 18);
			} else {
				Bundle bundle = ((Bundle) future.getResult());
				loginFragment.accessToken = bundle.getString("authtoken");
				JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
						"https://www.googleapis.com/userinfo/v2/me?access_token="
								+ loginFragment.accessToken,
						(JSONObject) null,
						LoginFragment.getGoogleUserInfoSuccessListener(loginFragment),
						LoginFragment.getGoogleUserInfoErrorListener(loginFragment)
				);
				// Cancelled requests, authenticator errors and I/O errors close the progress; the
				// login stops without a message, as when consent is declined.
				VolleyManager.getRequestQueue().add(request);
			}
		} catch (OperationCanceledException e) {
			e.printStackTrace();
			loginFragment.resetLoginState();
		} catch (AuthenticatorException e) {
			e.printStackTrace();
			loginFragment.resetLoginState();
		} catch (IOException e) {
			e.printStackTrace();
			loginFragment.resetLoginState();
		}
	}
}

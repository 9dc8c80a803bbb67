/*
 * Handles a failed Volley request in the Facebook login flow by closing the login fragment's
 * progress dialog, logging a LOGIN_FB CONNECTION_ERROR event and showing a fixed error dialog.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class FacebookLoginErrorListener implements Response.ErrorListener {

	private LoginFragment loginFragment;

	FacebookLoginErrorListener(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The cast assumes the fragment's context is an Activity, and dismissal is skipped while
		// that activity is finishing.
		if (loginFragment.progressDialog != null
				&& !((Activity) loginFragment.context).isFinishing()
				&& loginFragment.progressDialog.isShowing()) {
			loginFragment.progressDialog.dismiss();
		}

		// Track error when login with facebook fail
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("LOGIN_FB",
					"CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("LOGIN_FB",
					"CONNECTION_ERROR", "");
		}
		DialogUtils.showMessage(loginFragment.context,
				loginFragment.context.getString(R.string.maintain_error_message));
	}

}

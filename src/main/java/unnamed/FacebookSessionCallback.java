/*
 * Receives Facebook session status changes for the login fragment: every change first resets the
 * fragment's login state, and only an opened session shows the loading dialog and is handed to
 * handleFacebookSession.
 */
package unnamed;

import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.valraren.gamesdk.R;

final class FacebookSessionCallback implements Session.StatusCallback {

	private LoginFragment loginFragment;

	private FacebookSessionCallback(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	/**
	 * The byte argument is ignored; it only selects this constructor over the private one.
	 */
	FacebookSessionCallback(LoginFragment loginFragment, byte marker) {
		this(loginFragment);
	}

	// Implementation of Facebook login
	@Override
	public void call(Session session, SessionState state,
			Exception exception) {
		loginFragment.resetLoginState();
		if (session.isOpened()) {
			GaTracker.trackEvent("LOGIN_FB", "START", "");
			loginFragment.progressDialog.show();
			TextView messageView = (TextView) loginFragment.progressView
					.findViewById(R.id.progress_dialog_msg);
			messageView.setText(loginFragment.context.getString(R.string.loading));
			loginFragment.progressDialog.setContentView(loginFragment.progressView);
			loginFragment.handleFacebookSession(session);
		}
	}
}

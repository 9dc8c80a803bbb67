package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.gamesdk.R;

final class FbMeCallback implements Request.GraphUserCallback {
	private UserInfoFragment fragment;
	private final Session session;

	FbMeCallback(final UserInfoFragment fragment, final Session session) {
		this.fragment = fragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// The result is ignored if the active session changed while the request was running, so a
		// stale login never links an account.
		if (session == Session.getActiveSession()) {
			if (user != null) {
				// Linking needs an email. If it is missing, a notice is shown and the progress
				// dialog is closed.
				if (user.getProperty("email") == null || TextUtils.isEmpty((String) user.getProperty("email"))) {
					DialogUtils.showMessage(fragment.getActivity(),
							fragment.getString(R.string.notifi_facebook_email_error));
					if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
							&& fragment.progressDialog.isShowing()) {
						fragment.progressDialog.dismiss();
					}
				} else {
					// The final false is passed through unchanged as the unlink flag for the server
					// call.
					fragment.apiClient.connectFacebook(fragment.tag, fragment.settings.getAccessToken(), user.getId(),
							(String) user.getProperty("email"), user.getName(), user.getUsername(),
							((String) user.getProperty("gender")), session.getAccessToken(), false,
							fragment.createFbConnectListener(), fragment.createFbConnectErrorListener());
				}
			} else {
				// The /me request failed: as with a failed connect call, the spinner closes and the
				// error message is shown.
				fragment.createFbConnectErrorListener().onErrorResponse(null);
			}
		}

		response.getError();
	}
}

package unnamed;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

/**
 * Receives the Facebook profile at login and sends it, with the session token, to the server; no
 * access token is sent, so the server logs in the account this Facebook user belongs to.
 */
final class FacebookLoginUserCallback implements Request.GraphUserCallback {
	private LoginFragment fragment;
	private final Session session;

	FacebookLoginUserCallback(LoginFragment fragment, Session session) {
		this.fragment = fragment;
		this.session = session;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		// A reply for a session that is no longer active is dropped.
		if (session == Session.getActiveSession() && user != null) {
			// The email, gender and username can be null when the profile does not share them, and
			// they are passed on as they are. A null user ends here with no reply to the fragment.
			fragment.apiClient.connectFacebook(fragment.tag, "", user.getId(),
					(String) user.getProperty("email"), user.getName(), user.getUsername(),
					(String) user.getProperty("gender"), session.getAccessToken(), false,
					new FacebookLoginSuccessListener(fragment), new FacebookLoginErrorListener(fragment));
		}
	}
}

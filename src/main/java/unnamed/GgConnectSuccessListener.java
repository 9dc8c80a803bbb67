/*
 * Runs the second step of Google linking. It takes the JSON profile reply, closes the progress
 * dialog and parses the reply with FacebookProfile.parseProfile. When that yields a profile, it
 * sends the id, email, name and gender to connectGoogle with the same link flag.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONObject;

final class GgConnectSuccessListener implements Response.Listener {
	private UserInfoFragment fragment;
	private final Boolean linkFlag;

	GgConnectSuccessListener(final UserInfoFragment fragment, final Boolean linkFlag) {
		this.fragment = fragment;
		this.linkFlag = linkFlag;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		FacebookProfile profile = FacebookProfile.parseProfile(json);

		GaTracker.trackEvent("CONNECT_GG", "START", "");
		// A null profile ends the flow here, with only the START event tracked.
		if (profile != null) {
			fragment.apiClient.connectGoogle(fragment.tag, fragment.settings.getAccessToken(),
					profile.id, profile.email, profile.name, profile.gender, linkFlag,
					fragment.createGgConnectListener(profile.email, linkFlag),
					fragment.createGgConnectErrorListener());
		}
	}
}

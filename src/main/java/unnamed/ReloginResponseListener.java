/*
 * Handles the reply to the re-login that follows a password change. A reply with status true and
 * error_code 0 becomes a session, which is saved through the fragment's settings; then the screen
 * closes and a CodeRequest is posted. Any other reply is only recorded with its message, and the
 * screen stays open.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;
import com.valraren.gamesdk.models.ScoinSession;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

final class ReloginResponseListener implements Response.Listener {

	private UpdatePasswordFragment fragment;

	ReloginResponseListener(UpdatePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, json.toString());
		try {
			// A missing or mistyped status or error_code throws JSONException, which is only
			// printed.
			final boolean status = json.getBoolean("status");
			final int errorCode = json.getInt("error_code");
			if (status && errorCode == 0) {
				GaTracker.trackEvent("LOGIN", "SUCCESS", "");
				// Parse the ScoinSession
				final ScoinSession session = ScoinSession.fromJson(json);
				// If fromJson returns null, nothing is saved, the screen stays open and no event
				// is posted.
				if (session != null) {
					// Save the user session
					fragment.settings.saveSession(session);
					// Close the screen and notify subscribers
					((Activity) fragment.context).finish();
					EventBus.getDefault().post(new CodeRequest(""));
				}
			} else {
				// For example, status false with error_code 4 lands here; a reply without message
				// throws and reaches the catch below.
				final String message = json.getString("message");
				GaTracker.trackEvent("LOGIN", "ERROR", message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the server's reply to a GCM registration request: it logs the raw JSON through the
 * register fragment's logger and records a REGISTER_GCM event, SUCCESS when error_code is 0 and
 * ERROR otherwise.
 */
package unnamed;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class GcmRegisterListener implements Listener {
	private RegisterFragment fragment;

	GcmRegisterListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject obj = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, obj.toString());
		try {
			// A reply without an integer error_code throws here and only prints a trace, so no
			// event is tracked.
			int errorCode = obj.getInt("error_code");
			if (errorCode != 0)
				GaTracker.trackEvent(
						"REGISTER_GCM",
						"ERROR", "");
			else
				GaTracker.trackEvent(
						"REGISTER_GCM",
						"SUCCESS", "");
		} catch (JSONException error) {
			error.printStackTrace();
		}
	}
}

/*
 * Handles a failed re-login request. It records the failure with GaTracker under
 * LOGIN/CONNECTION_ERROR, then closes the screen and posts a CodeRequest, so this path ends the
 * same way as a successful re-login.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

final class ReloginErrorListener implements Response.ErrorListener {

	private UpdatePasswordFragment fragment;

	ReloginErrorListener(UpdatePasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// A null error and an error with a null or empty message are both recorded with an empty
		// label.
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("LOGIN", "CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("LOGIN", "CONNECTION_ERROR", "");
		}

		// Close the screen and notify subscribers
		((Activity) fragment.context).finish();
		EventBus.getDefault().post(new CodeRequest(""));
	}
}

package unnamed;

import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Logs push-id upload network failures; the fragment argument is not kept.
 */
final class GcmRegisterErrorListener implements ErrorListener {
	GcmRegisterErrorListener(RegisterFragment fragment) {}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// An empty label is logged when the error or its message is missing.
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			AnalyticsLogger.trackEvent(
					"REGISTER_GCM",
					"CONNECTION_ERROR",
					error.getMessage());
		else
			AnalyticsLogger.trackEvent(
					"REGISTER_GCM",
					"CONNECTION_ERROR", "");
	}
}

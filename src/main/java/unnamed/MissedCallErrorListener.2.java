package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

/**
 * Logs missed-call network failures; unlike the removal error listener, it shows no dialog.
 */
final class MissedCallErrorListener implements ErrorListener {
	private RemoveAccByPhoneFragment fragment;

	MissedCallErrorListener(RemoveAccByPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// dismiss progress dialog
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		// The event is logged with an empty label when the error or its message is missing.
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			AnalyticsLogger.trackEvent(
					"GET_MISSED_CALL",
					"CONNECTION_ERROR",
					error.getMessage());
		else
			AnalyticsLogger.trackEvent(
					"GET_MISSED_CALL",
					"CONNECTION_ERROR",
					"");
	}
}

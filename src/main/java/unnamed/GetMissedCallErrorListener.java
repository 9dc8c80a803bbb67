/*
 * Handles a failed missed-call request from ForgotPasswordForeignerFragment by closing its
 * progress dialog when still showing and recording a GET_MISSED_CALL connection-error event,
 * labelled with the error message or an empty string. Unlike the other error listeners here, it
 * shows the user no message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class GetMissedCallErrorListener implements Response.ErrorListener {

	private ForgotPasswordForeignerFragment fragment;

	GetMissedCallErrorListener(ForgotPasswordForeignerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR",
					error.getMessage());
		} else {
			GaTracker.trackEvent("GET_MISSED_CALL", "CONNECTION_ERROR",
					"");
		}
	}
}

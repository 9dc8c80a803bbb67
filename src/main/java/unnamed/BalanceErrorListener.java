/*
 * Handles a failed balance request started by ScoinPaymentFragment.setupContent. It closes the
 * fragment's progress dialog if that dialog is still showing. It then records a GET_USER_BALANCE
 * connection-error event, labelled with the Volley error message or with an empty label when there
 * is none.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class BalanceErrorListener implements Response.ErrorListener {

	private ScoinPaymentFragment fragment;

	BalanceErrorListener(ScoinPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// The host activity is checked for finishing first, and fragment.context is cast to
		// Activity, so that context must be an Activity.
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("GET_USER_BALANCE",
					"CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("GET_USER_BALANCE",
					"CONNECTION_ERROR", "");
		}
	}

}

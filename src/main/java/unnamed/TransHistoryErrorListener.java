/*
 * Handles a failed transaction-history request. It dismisses the loading dialog if it is still
 * shown, then records a GET_TRANS_HISTORY connection error with the error's message, or an empty
 * label when there is none.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TransHistoryErrorListener implements Response.ErrorListener {

	private TransactionHistoryFragment fragment;

	TransHistoryErrorListener(TransactionHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Dismiss the progress dialog.
		if (fragment.progressDialog != null &&
				!((Activity) fragment.context).isFinishing() &&
				fragment.progressDialog.isShowing()) {
			// Reached only if the dialog exists, is showing and its Activity is not finishing.
			// fragment.context must be an Activity, or the check throws ClassCastException.
			fragment.progressDialog.dismiss();
		}
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("GET_TRANS_HISTORY", "CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("GET_TRANS_HISTORY", "CONNECTION_ERROR", "");
		}
	}
}

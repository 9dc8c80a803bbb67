/*
 * Handles a failed Scoin transfer started by ScoinPaymentFragment.onItemClick. It re-enables the
 * amount list that onItemClick disabled and closes the progress dialog. It then records a
 * PAYMENT_SCOIN connection-error event with the Volley message or an empty label, and shows the
 * generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class ScoinPaymentErrorListener implements Response.ErrorListener {

	private ScoinPaymentFragment fragment;

	ScoinPaymentErrorListener(ScoinPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// Without this line the list would stay disabled, and the user could not pick another
		// amount after a failed request.
		fragment.amountList.setEnabled(true);
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("PAYMENT_SCOIN",
					"CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("PAYMENT_SCOIN",
					"CONNECTION_ERROR", "");
		}

		DialogUtils.showMessage(fragment.context,
				fragment.context.getString(R.string.maintain_error_message));

	}

}

/*
 * Handles a failed SMS syntax request from SmsPaymentFragment.setupContent. It closes the progress
 * dialog that setupContent showed and records a GET_SMS_SYNTAX connection-error event with the
 * Volley message, or with an empty label. It then shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class PaymentSyntaxErrorListener implements Response.ErrorListener {

	private SmsPaymentFragment fragment;

	PaymentSyntaxErrorListener(SmsPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if(fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()){
			fragment.progressDialog.dismiss();
		}
		if(error != null && !TextUtils.isEmpty(error.getMessage())){
			GaTracker.trackEvent("GET_SMS_SYNTAX",
					"CONNECTION_ERROR", error.getMessage());
		}else{
			GaTracker.trackEvent("GET_SMS_SYNTAX",
					"CONNECTION_ERROR", "");
		}
		
		// The message is shown whatever the error, because the spinner and amount list stay empty
		// when this request fails.
		DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}

}

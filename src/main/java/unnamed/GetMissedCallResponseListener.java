/*
 * Handles the missed-call reply for ForgotPasswordForeignerFragment. After logging and closing the
 * progress dialog, a reply with status true and error_code 0 disables the recall button, stores
 * the returned token on the fragment and starts its resend timer. Any other reply shows and tracks
 * the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class GetMissedCallResponseListener implements Response.Listener<JSONObject> {

	private ForgotPasswordForeignerFragment fragment;

	GetMissedCallResponseListener(ForgotPasswordForeignerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.logger.logInfo(fragment.tag, response.toString());

		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				fragment.recallButton.setEnabled(false);
				GaTracker.trackEvent("GET_MISSED_CALL", "SUCCESS", "");
				// The token is taken from data.keymatch only when both are present; otherwise
				// otpToken keeps its previous value while the timer still starts.
				if (response.has("data")) {
					JSONObject data = response.getJSONObject("data");
					if (data.has("keymatch")) {
						fragment.otpToken = data.getString("keymatch");
					}
				}
				fragment.resendTimer.start();
			} else {
				String message = response.getString("message");
				GaTracker.trackEvent("GET_MISSED_CALL", "ERROR", message);
				DialogUtils.showMessage(fragment.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

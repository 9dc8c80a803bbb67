/*
 * Handles the reply to a missed-call request from the remove-by-phone screen. It logs the JSON and
 * closes the progress dialog if the activity is not finishing. A reply with status true and
 * error_code 0 disables the retry button, stores any data.keymatch on the fragment for the later
 * removal request, and starts the fragment's countdown. Any other reply tracks the server's
 * message and shows it.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response.Listener;

import org.json.JSONException;
import org.json.JSONObject;

final class MissedCallListener implements Listener {
	private RemoveAccByPhoneFragment fragment;

	MissedCallListener(RemoveAccByPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject obj = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, obj.toString());

		// dismiss progress dialog
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		try {
			boolean status = obj.getBoolean("status");
			int errorCode = obj.getInt("error_code");
			
			// Both conditions must hold: status true with a nonzero code takes the error branch.
			if (status && errorCode == 0) {
				fragment.recallButton.setEnabled(false);
				GaTracker.trackEvent(
						"GET_MISSED_CALL",
						"SUCCESS", "");
				
				if (obj.has("data")) {
					JSONObject data = obj.getJSONObject("data");
					if (data.has("keymatch")) {
						fragment.keymatch = data.getString("keymatch");
					}
				}
				
				// When the countdown finishes, OtpCountDownTimer resets the retry button's text
				// and enables it again.
				fragment.countDownTimer.start();
			} else {
				String error = obj.getString("message");
				GaTracker.trackEvent(
						"GET_MISSED_CALL",
						"ERROR", error);
				
				DialogUtils.showMessage(fragment.context, error);
			}
		} catch (JSONException error) {
			// Incomplete JSON only prints a trace, and no message is shown to the user.
			error.printStackTrace();
		}
	}

}

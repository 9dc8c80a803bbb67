/*
 * Handles the server's reply to the OTP removal request sent from the missed-call remove-by-phone
 * screen. It logs the JSON and closes the progress dialog. On status true with error_code 0 it
 * tracks success and shows a titled dialog whose RemoveSuccessDialogListener finishes the
 * activity. Otherwise it tracks and shows the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response.Listener;
import com.valraren.gamesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenIdPhoneListener implements Listener {
	/**
	 * Package-visible because RemoveSuccessDialogListener reads this fragment's context when it
	 * finishes the activity.
	 */
	RemoveAccByPhoneFragment fragment;

	OpenIdPhoneListener(RemoveAccByPhoneFragment fragment) {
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
			// A missing status, error_code or message key lands in the catch block below instead
			// of either branch.
			if (status && errorCode == 0) {
				GaTracker.trackEvent(
						"REMOVE_OPENID_PHONE",
						"SUCCESS",
						"");
				DialogUtils
						.showTitledDialog(
								fragment.context,
								"Thông báo",
								"Gỡ tài khoản thành công",
								new RemoveSuccessDialogListener(this));
			} else {
				String error = obj.getString("message");
				GaTracker.trackEvent(
						"REMOVE_OPENID_PHONE",
						"ERROR",
						error);
				DialogUtils.showMessage(fragment.context, error);
			}
		} catch (JSONException error) {
			// A missing key prints a trace and shows the generic error.
			error.printStackTrace();
			DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
		}
	}

}

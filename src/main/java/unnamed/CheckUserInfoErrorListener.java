/*
 * Handles a failed user-lookup request from ForgotPwFragment: it closes the fragment's progress
 * dialog if still showing, records a CHECK_USER_INFO connection-error event labelled with the
 * error message or an empty string, and shows the maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class CheckUserInfoErrorListener implements Response.ErrorListener {

	private ForgotPwFragment fragment;

	CheckUserInfoErrorListener(ForgotPwFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The cast requires fragment.context to be an Activity.
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("CHECK_USER_INFO", "CONNECTION_ERROR",
					error.getMessage());
		} else {
			GaTracker
					.trackEvent("CHECK_USER_INFO", "CONNECTION_ERROR", "");
		}

		DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}

}

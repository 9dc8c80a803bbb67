/*
 * Handles a failed request from ForgotPasswordForeignerFragment: it closes the fragment's progress
 * dialog when still showing, records a FORGOT_PW connection-error event labelled with the error
 * message or an empty string, and shows the maintenance message. The Activity cast requires the
 * fragment's context to be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class ForgotPwErrorListener implements Response.ErrorListener {

	private ForgotPasswordForeignerFragment fragment;

	ForgotPwErrorListener(ForgotPasswordForeignerFragment fragment) {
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
			GaTracker.trackEvent("FORGOT_PW", "CONNECTION_ERROR",
					error.getMessage());
		} else {
			GaTracker.trackEvent("FORGOT_PW", "CONNECTION_ERROR",
					"");
		}
		DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}
}

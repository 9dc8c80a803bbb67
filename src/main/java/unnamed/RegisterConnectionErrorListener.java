/*
 * Handles a network failure of the registration request. It closes the progress dialog if the
 * activity is not finishing, tracks a REGISTER CONNECTION_ERROR event, and shows the generic
 * maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class RegisterConnectionErrorListener implements ErrorListener {
	private RegisterFragment fragment;

	RegisterConnectionErrorListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// dismiss progress dialog
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		// The error's message becomes the event label; a null error or empty message gives an
		// empty label.
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			GaTracker.trackEvent(
					"REGISTER",
					"CONNECTION_ERROR",
					error.getMessage());
		else
			GaTracker.trackEvent(
					"REGISTER",
					"CONNECTION_ERROR",
					"");
		DialogUtils.showMessage(fragment.context,
				fragment.context.getString(R.string.maintain_error_message));
	}
}

/*
 * Handles a network failure of the phone-based removal request. It closes the progress dialog
 * unless the activity is finishing, tracks a REMOVE_OPENID_PHONE CONNECTION_ERROR event, and shows
 * the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class OpenIdErrorListener implements ErrorListener {
	private RemoveAccByPhoneFragment fragment;

	OpenIdErrorListener(RemoveAccByPhoneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// dismiss progress dialog
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		// The label is the error's message, or empty when the error or its message is null or
		// empty.
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			GaTracker.trackEvent(
					"REMOVE_OPENID_PHONE",
					"CONNECTION_ERROR",
					error.getMessage());
		else
			GaTracker.trackEvent(
					"REMOVE_OPENID_PHONE",
					"CONNECTION_ERROR",
					"");
		DialogUtils.showMessage(fragment.context,
				fragment.context.getString(R.string.maintain_error_message));
	}

}

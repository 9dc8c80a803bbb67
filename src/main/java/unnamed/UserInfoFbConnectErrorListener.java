/*
 * Volley error callback for the Facebook connect call. FbMeCallback also calls it with null when
 * the /me request returns no user. It closes the progress dialog, tracks the error message or an
 * empty label, and shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UserInfoFbConnectErrorListener implements Response.ErrorListener {
	private UserInfoFragment fragment;

	UserInfoFbConnectErrorListener(final UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		// A null error, as passed by FbMeCallback, is tracked with an empty label.
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("CONNECT_FB", "CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("CONNECT_FB", "CONNECTION_ERROR", "");
		}
		DialogUtils.showMessage(fragment.context,
				fragment.context.getString(R.string.maintain_error_message));
	}
}

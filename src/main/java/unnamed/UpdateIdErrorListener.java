/*
 * Handles a failed ID/passport update request. It dismisses the loading dialog when its Activity
 * is not finishing, records an UPDATE_ID_PASSPORT connection error, and shows the generic
 * maintain_error_message text.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class UpdateIdErrorListener implements Response.ErrorListener {

	private UpdateIdFragment fragment;

	UpdateIdErrorListener(UpdateIdFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		// The error's own message serves only as the tracking label; the user always sees the same
		// generic text.
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			GaTracker.trackEvent("UPDATE_ID_PASSPORT", "CONNECTION_ERROR", error.getMessage());
		} else {
			GaTracker.trackEvent("UPDATE_ID_PASSPORT", "CONNECTION_ERROR", "");
		}
		DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
	}
}

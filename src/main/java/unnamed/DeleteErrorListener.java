/*
 * A Volley error handler for a ticket delete request. It logs a CONNECTION_ERROR event with the
 * error message, then shows the maintenance error toast through the adapter's context.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * A failed delete leaves the ticket in the list and shows the generic error.
 */
final class DeleteErrorListener implements Response.ErrorListener {
	private SupportListAdapter adapter;

	DeleteErrorListener(SupportListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onErrorResponse(VolleyError volleyError) {
		// A null error and an empty message both give an empty event label.
		if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
			GaTracker.trackEvent("DELETE_ISSUE", "CONNECTION_ERROR", volleyError.getMessage());
		} else {
			GaTracker.trackEvent("DELETE_ISSUE", "CONNECTION_ERROR", "");
		}
		DialogUtils.showToast(adapter.context, adapter.context.getString(R.string.maintain_error_message));
	}
}

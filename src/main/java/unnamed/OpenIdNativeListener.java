/*
 * Handles the server's reply to the removal request sent from the native remove-by-phone screen.
 * After logging the JSON and closing the progress dialog, a reply with status true and error_code
 * 0 is tracked as success and announced in a titled dialog whose button finishes the activity. Any
 * other reply tracks and shows the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response.Listener;
import com.valraren.gamesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenIdNativeListener implements Listener {
	/**
	 * Package-visible so that RemoveSuccessNativeDialogListener can reach the fragment's context
	 * through this listener.
	 */
	RemoveAccByPhoneNativeFragment fragment;

	OpenIdNativeListener(RemoveAccByPhoneNativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject obj = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, obj.toString());

		// dismiss progress dialog
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();

		try {
			boolean status = obj.getBoolean("status");
			int errorCode = obj.getInt("error_code");
			// Both must hold: status true with a nonzero error_code still counts as an error and
			// shows the message.
			if (status && errorCode == 0) {
				GaTracker.trackEvent("REMOVE_OPENID_PHONE",
						"SUCCESS", "");
				DialogUtils.showTitledDialog(fragment.context, "Thông báo",
						"Gỡ tài khoản thành công", new RemoveSuccessNativeDialogListener(this));
			} else {
				String error = obj.getString("message");
				GaTracker.trackEvent("REMOVE_OPENID_PHONE",
						"ERROR", error);
				DialogUtils.showMessage(fragment.context, error);
			}
		} catch (JSONException error) {
			// Malformed JSON prints a trace and shows the generic error.
			error.printStackTrace();
			DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
		}
	}
}

/*
 * Handles the server's JSON reply to the Facebook connect call sent by FbMeCallback. It first
 * closes the progress dialog. When status is true and error_code is 0, it tracks success, shows a
 * toast, closes the Facebook session and reloads the profile. Otherwise it tracks and shows the
 * server's message.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.Session;
import com.valraren.gamesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

final class FbConnectSuccessListener implements Response.Listener {
	private UserInfoFragment fragment;

	FbConnectSuccessListener(final UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		fragment.logger.logDebug(fragment.tag, json.toString());
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		try {
			// A missing status, error_code or message key throws JSONException, which is reported
			// with the generic maintenance message.
			boolean status = json.getBoolean("status");
			int errorCode = json.getInt("error_code");

			if (status && errorCode == 0) {
				GaTracker.trackEvent("CONNECT_FB", "SUCCESS", "");
				Toast.makeText(fragment.context, "Kết nối tài khoản Facebook thành công", Toast.LENGTH_LONG)
						.show();

				// closeAndClearTokenInformation also drops the cached token, so a later connect
				// tap needs a new Facebook login.
				Session session = Session.getActiveSession();
				if (session != null) {
					if (session.isOpened()) {
						session.closeAndClearTokenInformation();
					}
				}
				fragment.loadUserInfo();

			} else {
				String errorMessage = json.getString("message");
				GaTracker.trackEvent("CONNECT_FB", "ERROR", errorMessage);
				DialogUtils.showMessage(fragment.context, errorMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
		}
	}
}

/*
 * Handles the password-reset reply for ForgotPwNativeFragment. After logging and closing the
 * progress dialog, a reply with status true and error_code 0 shows a success dialog whose button
 * leads to login; any other reply shows and tracks the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ForgotPwNativeResponseListener implements Response.Listener<JSONObject> {

	/**
	 * Package-private so ForgotPwSuccessClickListener can reach the fragment's context and
	 * fragment manager.
	 */
	ForgotPwNativeFragment fragment;

	ForgotPwNativeResponseListener(ForgotPwNativeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(JSONObject response) {
		fragment.logger.logInfo(fragment.tag, response.toString());

		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				GaTracker.trackEvent("FORGOT_PW", "SUCCESS", "");
				DialogUtils.showTitledDialog(fragment.context, "Thông báo",
						"Chúc mừng bạn lấy lại mật khẩu thành công", new ForgotPwSuccessClickListener(this));
			} else {
				// A reply without a message field throws JSONException, which is only printed.
				String message = response.getString("message");
				GaTracker.trackEvent("FORGOT_PW", "ERROR", message);
				DialogUtils.showMessage(fragment.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

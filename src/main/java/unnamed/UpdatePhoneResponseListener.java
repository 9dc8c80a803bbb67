/*
 * Handles the reply to the phone update: it logs the JSON and dismisses the loading dialog first.
 * Status true with error_code 0 shows a success dialog whose button closes the screen via
 * UpdatePhoneDialogClickListener. error_code -2 opens AuthenActivity with the login methods from
 * config.sdk. Any other reply shows the server's message as a long Toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdatePhoneResponseListener implements Response.Listener {

	/**
	 * Package-visible so UpdatePhoneDialogClickListener can reach the fragment's context.
	 */
	UpdatePhoneForeignerFragment fragment;

	UpdatePhoneResponseListener(UpdatePhoneForeignerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, json.toString());
		if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		try {
			final boolean status = json.getBoolean("status");
			final int errorCode = json.getInt("error_code");
			if (status && errorCode == 0) {
				GaTracker.trackEvent("UPDATE_PHONE", "SUCCESS", "");
				DialogUtils.showTitledDialog(fragment.context, "Thông báo", "Chúc mừng bạn đã cập nhật thông tin thành công", new UpdatePhoneDialogClickListener(this));

			} else if (errorCode == -2) {
				// Taken for -2 even when status is true; any failure here is only printed.
				try {
					final GameConfig config = GameConfig.fromJson(new JSONObject(SdkUtils.readFile(fragment.context.getPackageName(), "config.sdk")));
					final Intent login = new Intent(fragment.context, AuthenActivity.class);
					final Bundle loginBundle = new Bundle();
					loginBundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) config.loginMethods);
					login.putExtras(loginBundle);
					fragment.context.startActivity(login);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				final String message = json.getString("message");
				GaTracker.trackEvent("UPDATE_PHONE", "ERROR", message);
				Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// A JSONException, such as a missing status or message, is only printed, so the user
			// sees no text at all.
			e.printStackTrace();
		}
	}
}

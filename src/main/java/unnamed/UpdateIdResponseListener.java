/*
 * Handles the reply to the ID/passport update: it logs the JSON and dismisses the loading dialog
 * first. Status true with error_code 0 shows a titled success dialog, whose button closes the
 * screen through UpdateIdDialogClickListener. error_code -2 opens AuthenActivity with the
 * configured login methods. Any other reply shows the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateIdResponseListener implements Response.Listener {

	/**
	 * Package-visible so UpdateIdDialogClickListener can reach the fragment's context and finish
	 * the Activity.
	 */
	UpdateIdFragment fragment;

	UpdateIdResponseListener(UpdateIdFragment fragment) {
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
			// Both keys are required: a missing or non-numeric error_code, or a missing status,
			// throws, and the catch shows the generic message.
			final int errorCode = json.getInt("error_code");
			boolean status = json.getBoolean("status");
			if (status && errorCode == 0) {
				GaTracker.trackEvent("UPDATE_ID_PASSPORT", "SUCCESS", "");
				DialogUtils.showTitledDialog(fragment.context, "Thông báo", "Chúc mừng bạn đã cập nhật thông tin thành công !", new UpdateIdDialogClickListener(this));
			} else if (errorCode == -2) {
				// error_code -2 is checked whatever status says. A failure reading config.sdk or
				// casting loginMethods is only printed, leaving the user on this screen with no
				// message.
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
				// A reply without "message" throws here, and the catch shows the generic error.
				String message = json.getString("message");
				GaTracker.trackEvent("UPDATE_ID_PASSPORT", "ERROR", message);
				DialogUtils.showMessage(fragment.context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
		}
	}
}

/*
 * Handles a successful user-lookup reply for ForgotPwFragment and routes the user to the next
 * recovery screen. After logging the reply and closing the progress dialog, it accepts the reply
 * only when status is true and error_code is 0, then parses it into a UserInfo. An account with a
 * phone number and a username equal to the current input goes to the foreigner or native recovery
 * screen, chosen by isForeigner. Either screen receives the phone and the typed username as
 * arguments.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.R;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckUserInfoResponseListener implements Response.Listener<JSONObject> {

	private ForgotPwFragment fragment;

	CheckUserInfoResponseListener(ForgotPwFragment fragment) {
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
			// A missing status or error_code field throws JSONException, which is only printed, so
			// the user sees no message.
			if (status && errorCode == 0) {
				GaTracker.trackEvent("CHECK_USER_INFO", "SUCCESS", "");
				UserInfo userInfo = UserInfo.parse(response);

				if (!TextUtils.isEmpty(userInfo.username)) {
					if (!TextUtils.isEmpty(userInfo.phone)) {
						// If the returned username differs from what is now in the input, nothing
						// happens.
						if (TextUtils.equals(userInfo.username, fragment.usernameInput.getText().toString())) {
							if (userInfo.isForeigner) {
								Fragment forgotPwFragment = fragment.getFragmentManager().findFragmentByTag(
										"forgot_pw_foreigner");
								// The tag lookup keeps a second copy of the screen off the stack
								// when one already exists; in that case the click does nothing.
								if (forgotPwFragment == null) {
									forgotPwFragment = new ForgotPasswordForeignerFragment();
									FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
									transaction.replace(R.id.container, forgotPwFragment, "forgot_pw_foreigner");
									transaction.addToBackStack(null);

									Bundle arguments = new Bundle();
									// ForgotPwNativeFragment reads these two keys in onCreateView;
									// the foreigner screen receives the same keys.
									arguments.putString("com.valraren.gamesdk.user_phone", userInfo.phone);
									arguments.putString("com.valraren.gamesdk.user_name",
											fragment.usernameInput.getText().toString());
									forgotPwFragment.setArguments(arguments);

									transaction.commit();
								}
							} else {
								Fragment forgotPwFragment = fragment.getFragmentManager().findFragmentByTag(
										"forgot_pw_local");
								if (forgotPwFragment == null) {
									forgotPwFragment = new ForgotPwNativeFragment();
									FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
									transaction.replace(R.id.container, forgotPwFragment, "forgot_pw_local");
									transaction.addToBackStack(null);

									Bundle arguments = new Bundle();
									arguments.putString("com.valraren.gamesdk.user_phone", userInfo.phone);
									arguments.putString("com.valraren.gamesdk.user_name",
											fragment.usernameInput.getText().toString());
									forgotPwFragment.setArguments(arguments);

									transaction.commit();
								}
							}
						}
					} else {
						DialogUtils.showMessage(fragment.context, "Tài khoản chưa liên kết số điện thoại !");
					}
				}
			} else {
				GaTracker.trackEvent("CHECK_USER_INFO", "ERROR",
						"Không tồn tại user");
				DialogUtils.showMessage(fragment.context,
						"Tài khoản không tồn tại. Vui lòng kiểm tra lại !");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

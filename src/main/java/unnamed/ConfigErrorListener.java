/*
 * Handles a failed config request. It records the failure in analytics and hides the loading
 * dialog. It then rebuilds the login configuration from the copy the success path saved as
 * "config.sdk", or from built-in defaults when no copy exists. Either way the API key and secret
 * are reapplied and auto-login starts if enabled, so a network failure still leads to login.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ConfigErrorListener implements Response.ErrorListener {

	private ScoinGameSDK sdk;

	public ConfigErrorListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// A null error, or one without a message, is tracked with an empty label.
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			GaTracker.trackEvent("GET_CONFIG",
					"CONNECTION_ERROR", error.getMessage());
		else
			GaTracker.trackEvent("GET_CONFIG",
					"CONNECTION_ERROR", "");
		try {
			// isFinishing is tested first so the dialog is not touched while its activity is
			// closing. An exception anywhere in this block ends the fallback without starting
			// login.
			if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null
					&& ScoinGameSDK.getLoadingDialog(sdk).isShowing()) {
				ScoinGameSDK.getLoadingDialog(sdk).dismiss();
			}

			String config = SdkUtils.readFile(ScoinGameSDK
					.getActivity(sdk).getPackageName(), "config.sdk");
			if (TextUtils.isEmpty(config)) {
				// With no cached file, the default GameConfig has checkUpdate false, null currency
				// and payment lists, and only the four login methods added below.
				ScoinGameSDK.setLoginConfig(sdk, new GameConfig());
				List<String> loginMethods = new ArrayList<String>();
				loginMethods.add("LOGIN_SCOIN");
				loginMethods.add("LOGIN_FAST");
				loginMethods.add("LOGIN_GG");
				loginMethods.add("LOGIN_FB");
				ScoinGameSDK.getLoginConfig(sdk).loginMethods = loginMethods;
				ScoinGameSDK.updateApiKey(sdk,
						ScoinGameSDK.getApiKey(sdk));

				ScoinGameSDK.updateApiSecret(sdk,
						ScoinGameSDK.getApiSecret(sdk));
				if (ScoinGameSDK.isAutoLogin(sdk)) {
					ScoinGameSDK.startLogin(sdk);
				}
			} else {
				JSONObject configObject = new JSONObject(config);
				ScoinGameSDK.setLoginConfig(sdk, GameConfig
						.fromJson(configObject));

				ScoinGameSDK.updateApiKey(sdk,
						ScoinGameSDK.getApiKey(sdk));
				ScoinGameSDK.updateApiSecret(sdk,
						ScoinGameSDK.getApiSecret(sdk));

				// The cached path runs the version check but, unlike the success path, does not
				// reapply the profile button or log settings.
				if (ScoinGameSDK.getLoginConfig(sdk).checkUpdate) {
					ScoinGameSDK.getApiClient(sdk).checkVersion(
							ScoinGameSDK.createCheckUpdateListener(sdk),
							ScoinGameSDK.createCheckUpdateErrorListener(sdk));
				}
				if (ScoinGameSDK.isAutoLogin(sdk)) {
					ScoinGameSDK.startLogin(sdk);
				}
			}
		} catch (Exception ex) {
		}
	}
}

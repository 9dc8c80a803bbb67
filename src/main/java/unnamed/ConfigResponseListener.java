/*
 * Handles a successful config response. It logs the raw JSON, hides the loading dialog, saves the
 * response as "config.sdk" for ConfigErrorListener to reuse when offline, and applies the parsed
 * GameConfig to the SDK. It then may start a version check, may post the install referrer, and
 * finally starts auto-login if enabled.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONObject;

public final class ConfigResponseListener implements
		Response.Listener<JSONObject> {

	private ScoinGameSDK sdk;

	public ConfigResponseListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResponse(JSONObject response) {
		ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk),
				response.toString());
		// Dialog errors are swallowed here so the config below is still applied.
		try {
			if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null
					&& ScoinGameSDK.getLoadingDialog(sdk).isShowing()) {
				ScoinGameSDK.getLoadingDialog(sdk).dismiss();
			}
		} catch (Exception ex) {
		}
		SdkUtils.writeFile(response.toString(), ScoinGameSDK.getActivity(sdk)
				.getPackageName(), "config.sdk");
		GaTracker.trackEvent("GET_CONFIG", "SUCCESS", "");
		// The config must be set before the lines below read its flags. fromJson returns an object
		// even when parsing fails, with unread fields left at their defaults.
		ScoinGameSDK.setLoginConfig(sdk, GameConfig.fromJson(response));
		ScoinGameSDK.updateApiKey(sdk, ScoinGameSDK.getApiKey(sdk));
		ScoinGameSDK.updateApiSecret(sdk, ScoinGameSDK.getApiSecret(sdk));
		ScoinGameSDK.setFloatButtonEnabled(sdk, ScoinGameSDK.getLoginConfig(
				sdk).showProfileButton);
		ScoinGameSDK.setEnableLog(sdk, ScoinGameSDK.getLoginConfig(sdk).showLog);
		if (ScoinGameSDK.getLoginConfig(sdk).checkUpdate) {
			ScoinGameSDK.getApiClient(sdk).checkVersion(
					ScoinGameSDK.createCheckUpdateListener(sdk),
					ScoinGameSDK.createCheckUpdateErrorListener(sdk));
		}
		// The referrer is posted only when a session store exists, the referrer is not yet marked
		// as sent, and it is non-empty.
		if (ScoinGameSDK.getSessionStore(sdk) != null 
				&& !ScoinGameSDK.getSessionStore(sdk).isReferrerSent()
				&& !TextUtils.isEmpty(ScoinGameSDK.getSessionStore(
						sdk).getReferrer())) {
			ScoinGameSDK.getAnalytics(sdk).logInfo(
					"Referrer",
					""
							+ ScoinGameSDK.getSessionStore(sdk)
									.getReferrer());
			GraphApiClient client = ScoinGameSDK.getApiClient(sdk);
			String referrer = ScoinGameSDK.getSessionStore(sdk).getReferrer();
			Response.Listener<JSONObject> successListener = ScoinGameSDK.createReminderListener(sdk);
			Response.ErrorListener errorListener = ScoinGameSDK.createReminderErrorListener(sdk);
			// The body is built from the referrer and the client's API key, and replies go to the
			// reminder listeners.
			JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,
					"https://api.gameportal.example/App/APIReceiveTaskSetup.aspx",
					client.buildDeviceJson(referrer, client.apiKey),
					successListener, errorListener);

			client.requestQueue.add(req);
		}
		if (ScoinGameSDK.isAutoLogin(sdk)) {
			ScoinGameSDK.startLogin(sdk);
		}
	}
}

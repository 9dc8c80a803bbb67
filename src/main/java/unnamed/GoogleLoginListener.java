/*
 * Turns a fetched Google user profile into a server account call. It closes the login fragment's
 * progress dialog and parses the JSON with FacebookProfile.parseProfile. When that yields a
 * profile, it posts a form to the server's create_info_google endpoint using the fragment's
 * GraphApiClient base URL, API key and queue. The server's reply goes to the success and error
 * listeners that the fragment supplies.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class GoogleLoginListener implements Response.Listener {

	private LoginFragment loginFragment;

	GoogleLoginListener(LoginFragment loginFragment) {
		this.loginFragment = loginFragment;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject profile = (JSONObject) response;

		if (loginFragment.progressDialog != null
				&& !((Activity) loginFragment.context).isFinishing()
				&& loginFragment.progressDialog.isShowing()) {
			loginFragment.progressDialog.dismiss();
		}

		FacebookProfile googleProfile = FacebookProfile.parseProfile(profile);
		// A null profile ends the flow here, with the dialog already closed and nothing shown.
		if (googleProfile != null) {
			GraphApiClient apiClient = loginFragment.apiClient;
			String tag = loginFragment.tag;
			String googleId = googleProfile.id;
			String googleEmail = googleProfile.email;
			String googleName = googleProfile.name;
			Response.Listener listener = loginFragment.getSuccessListener();
			Response.ErrorListener errorListener = loginFragment.getErrorListener();

			// Register the Google account and device info with the server
			String url = String.format("%1$s/accountapi/server/create_info_google?api_key=%2$s",
					apiClient.baseUrl, apiClient.apiKey);
			// The profile fields are sent only when non-empty, the device fields that follow are
			// always sent, and agency_id is sent only when set.
			List params = new ArrayList<>();
			if (!TextUtils.isEmpty(googleId)) {
				params.add(new BasicNameValuePair("googleId", googleId));
			}
			if (!TextUtils.isEmpty(googleEmail)) {
				params.add(new BasicNameValuePair("googleEmail", googleEmail));
			}
			if (!TextUtils.isEmpty(googleName)) {
				params.add(new BasicNameValuePair("googleName", googleName));
			}
			params.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(apiClient.context)));
			params.add(new BasicNameValuePair("device_os", "android"));
			params.add(new BasicNameValuePair("device_os_version", DeviceInfo.osVersion));
			params.add(new BasicNameValuePair("carrier", SdkUtils.getCarrier(apiClient.context)));
			params.add(new BasicNameValuePair("client_version", SdkUtils.getClientVersion(apiClient.context)));
			if (!TextUtils.isEmpty(apiClient.agencyId)) {
				params.add(new BasicNameValuePair("agency_id", apiClient.agencyId));
			}
			FormRequest request = new FormRequest(Request.Method.POST, url, params,
					listener, errorListener);
			// Tagging with the fragment's tag lets the queue's cancelAll(tag) drop these requests
			// together.
			request.setTag(tag);
			apiClient.requestQueue.add(request);
			// The start event is recorded once the request is queued, not once the server answers.
			GaTracker.trackEvent("LOGIN_GG", "START", "");
		}
	}

}

/*
 * Handles the server reply to a stored Facebook invite by logging it and tracking success or
 * error.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class FbInviteResponseListener implements
		Response.Listener<JSONObject> {

	private ScoinGameSDK sdk;

	public FbInviteResponseListener(ScoinGameSDK sdk) {
		this.sdk = sdk;
	}

	@Override
	public void onResponse(JSONObject response) {
		ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk),
				response.toString());
		try {
			int status = response.getInt("Status");
			// Any positive Status counts as success; zero or negative counts as error.
			if (status > 0) {
				GaTracker.trackEvent("STORE_FB_INVITE",
						"SUCCESS", "");
			} else {
				GaTracker.trackEvent("STORE_FB_INVITE",
						"ERROR", "");
			}
		} catch (JSONException e) {
			// A reply without an integer Status tracks no event at all.
			e.printStackTrace();
		}

	}
}

/*
 * Takes the server's list of Facebook ids already invited and turns it into the exclude_ids
 * parameter of the invite dialog, then opens the dialog through ScoinGameSDK with the SDK's invite
 * listener.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of APIGetOldFacebook: "Data" lists the Facebook ids already invited. They are left out
 * of the invite dialog, which is shown in every case.
 */
public final class InviteFbListResponseListener implements Response.Listener<JSONObject> {
	private ScoinGameSDK sdk;
	private final Context context;

	public InviteFbListResponseListener(ScoinGameSDK sdk, Context context) {
		this.sdk = sdk;
		this.context = context;
	}

	@Override
	public void onResponse(JSONObject response) {
		ScoinGameSDK.getAnalytics(sdk).logDebug(ScoinGameSDK.getTag(sdk), response.toString());
		Bundle params = new Bundle();
		params.putString("message", "Mời bạn cùng chơi game!");
		try {
			// A Status above 0 is success; zero or below only logs an error event.
			if (response.getInt("Status") > 0) {
				GaTracker.trackEvent("GET_INVITED_FB_LIST", "SUCCESS", "");
				JSONArray data = response.getJSONArray("Data");
				List<String> invited = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					invited.add(data.getString(i));
				}
				if (!invited.isEmpty()) {
					// Ids are joined with commas, e.g. ["1","2"] gives "1,2"; with no ids the
					// parameter is left out.
					params.putString("exclude_ids", TextUtils.join(",", invited));
				}
			} else {
				GaTracker.trackEvent("GET_INVITED_FB_LIST", "ERROR", "");
			}
		} catch (JSONException e) {
			// Malformed JSON leaves params with the message alone, so the dialog still opens.
			e.printStackTrace();
		}
		// Reached on success, on error status and after a JSON failure alike.
		ScoinGameSDK.showInviteDialog(sdk, context, "apprequests", params, ScoinGameSDK.getInviteListener(sdk));
	}
}

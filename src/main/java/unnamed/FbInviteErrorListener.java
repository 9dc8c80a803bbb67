/*
 * Records a failed invite-store request as an analytics event, using the error message as the
 * label or an empty label when there is none; nothing else happens on failure.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

public final class FbInviteErrorListener implements Response.ErrorListener {

	public FbInviteErrorListener(ScoinGameSDK sdk) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			GaTracker.trackEvent("STORE_FB_INVITE",
					"CONNECTION_ERROR", error.getMessage());
		else
			GaTracker.trackEvent("STORE_FB_INVITE",
					"CONNECTION_ERROR", "");
	}
}

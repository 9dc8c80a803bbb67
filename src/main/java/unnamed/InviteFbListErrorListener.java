/*
 * Reports a failed request for the list of invited Facebook friends. It tracks the error in
 * analytics, using the message or an empty label, then shows a short retry toast. The context is
 * kept only for that toast and must still be valid when the error arrives.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

public final class InviteFbListErrorListener implements Response.ErrorListener {
	
	private final Context context;

	public InviteFbListErrorListener(ScoinGameSDK sdk,
			Context context) {
		this.context = context;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null && !TextUtils.isEmpty(error.getMessage()))
			GaTracker.trackEvent("GET_INVITED_FB_LIST",
					"CONNECTION_ERROR", error.getMessage());
		else
			GaTracker.trackEvent("GET_INVITED_FB_LIST",
					"CONNECTION_ERROR", "");
		Toast.makeText(
				context,
				"Có lỗi xảy ra. Vui lòng thử lại",
				Toast.LENGTH_SHORT).show();
	}
}

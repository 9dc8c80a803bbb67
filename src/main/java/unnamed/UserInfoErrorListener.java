/*
 * Handles a failed user-info request by logging a GET_USERINFO connection error only; no dialog or
 * view change follows.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UserInfoErrorListener implements Response.ErrorListener {
    
    /**
     * The fragment argument is not kept.
     */
    UserInfoErrorListener(final ChatFragment chatFragment) {
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
            if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
                GaTracker.trackEvent("GET_USERINFO", "CONNECTION_ERROR", "");
            }
            else {
                GaTracker.trackEvent("GET_USERINFO", "CONNECTION_ERROR", volleyError.getMessage());
            }
    }
}

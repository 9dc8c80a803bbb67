/*
 * Records a failed notification-list request as a GET_NOTIFICATION CONNECTION_ERROR event; the sdk
 * argument is ignored and the badge is left as it was.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Lớp đảm nhận response lỗi thẻ get notification
 */
public final class NotificationsErrorListener implements Response.ErrorListener {

    public NotificationsErrorListener(ScoinGameSDK sdk) {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error or an empty message is tracked with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_NOTIFICATION",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_NOTIFICATION",
                    "CONNECTION_ERROR",
                    "");
        }
    }
}

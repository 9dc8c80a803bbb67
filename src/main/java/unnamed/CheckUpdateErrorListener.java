/*
 * Records a failed check-update request as a CHECK_UPDATE CONNECTION_ERROR event and does nothing
 * else. The constructor ignores its sdk argument, so no dialog or screen is touched.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Lớp đảm nhận response lỗi thẻ checkupdate
 */
public final class CheckUpdateErrorListener implements Response.ErrorListener {

    public CheckUpdateErrorListener(ScoinGameSDK sdk) {
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // A null error or an empty message is logged with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("CHECK_UPDATE",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("CHECK_UPDATE",
                    "CONNECTION_ERROR",
                    "");
        }
    }
}

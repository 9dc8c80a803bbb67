/*
 * Reports a failed get-config request. It logs a GET_CONFIG CONNECTION_ERROR event and then tells
 * the caller's rating callback that the request failed; the sdk argument is not kept.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.callback.OnGetGameRatingListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Lớp đảm nhận response lỗi thẻ getConfig
 */
public final class GetConfigErrorListener implements Response.ErrorListener {

    private final OnGetGameRatingListener listener;

    public GetConfigErrorListener(ScoinGameSDK sdk, OnGetGameRatingListener callback) {
        this.listener = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_CONFIG",
                    "CONNECTION_ERROR",
                    "");
        }

        // The callback must not be null, because onError is invoked after tracking in both
        // branches.
        listener.onError();
    }
}

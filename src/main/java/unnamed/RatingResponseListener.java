/*
 * Handles a response that carries the game rating. It logs the JSON, hides the loading dialog,
 * saves the whole response as the cached "config.sdk", tracks a config success, and then passes
 * data.rating to the caller. The caller gets exactly one of onSuccess or onError.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.callback.OnGetGameRatingListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class RatingResponseListener implements
        Response.Listener<JSONObject> {


    private final OnGetGameRatingListener ratingListener;
    private ScoinGameSDK sdk;

    public RatingResponseListener(ScoinGameSDK sdk, OnGetGameRatingListener ratingListener) {
        this.sdk = sdk;
        this.ratingListener = ratingListener;
    }

    @Override
    public void onResponse(JSONObject response) {
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null
                    && ScoinGameSDK.getLoadingDialog(sdk).isShowing()) {
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
            }
        } catch (Exception ex) {
        }
        // This overwrites the config copy that ConfigErrorListener falls back to with this rating
        // response.
        SdkUtils.writeFile(response.toString(), ScoinGameSDK.getActivity(sdk).getPackageName(), "config.sdk");
        GaTracker.trackEvent("GET_CONFIG", "SUCCESS", "");
        if (response.has("data")) {
            try {
                JSONObject jsonObject = response.getJSONObject("data");
                if (jsonObject.has("rating")) {
                    ratingListener.onSuccess(jsonObject.getString("rating"));
                    // Returning here skips the onError below. A missing data or rating field, or a
                    // JSON error, falls through to it.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ratingListener.onError();
    }
}

/*
 * Reads the check-update reply and decides whether to show the update dialog. A true status is
 * tracked as SUCCESS. An update of type normal_update is shown only when checkDailyReminderDue
 * allows it, while force_update is shown every time. Any other type, an absent update or a false
 * status leaves the screen unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckUpdateResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;

    public CheckUpdateResponseListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                GaTracker.trackEvent("CHECK_UPDATE",
                        "SUCCESS",
                        "");
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one means there is no update.
                boolean have_update = !response.isNull("update");
                if (have_update) {
                    UpdateInfo updateInfo = UpdateInfo.fromJson(response.getJSONObject("update"));
                    if (TextUtils.equals(updateInfo.type, "normal_update")) {
                        // A normal update is offered at most when the reminder check passes, so
                        // declining it does not bring the dialog back on every check.
                        if (ScoinGameSDK.checkDailyReminderDue(sdk))
                            ScoinGameSDK.showUpdateDialog(sdk, updateInfo);
                    } else if (TextUtils.equals(updateInfo.type, "force_update")) {
                        //force to update
                        ScoinGameSDK.showUpdateDialog(sdk, updateInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

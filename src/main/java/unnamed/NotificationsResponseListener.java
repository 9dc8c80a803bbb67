/*
 * Counts the unread notifications in the event list reply and shows that count on the floating
 * button's badge. The reply is logged with Log.d rather than through the SDK analytics logger.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.NotificationModel;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp đảm nhận response từ thẻ get notifications
 */
public final class NotificationsResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;

    public NotificationsResponseListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }


    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        Log.d(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            // The key here is Status, capitalized and read as an integer; any value above 0 counts
            // as success.
            int status = response.getInt("Status");
            if (status > 0) {
                GaTracker.trackEvent("GET_NOTIFICATION",
                        "SUCCESS",
                        "");
                List<NotificationModel> notifications = NotificationModel.getList(response);
                // A null or empty list leaves the previous badge count and the badge untouched.
                if (notifications != null && notifications.size() > 0) {
                    // The count is reset before counting, so repeated replies do not add up; for
                    // example, three notifications with one read give a badge of 2.
                    ScoinGameSDK.setBadgeCount(sdk, 0);
                    for (NotificationModel notification : notifications) {
                        if (!notification.read) {
                            ScoinGameSDK.setBadgeCount(sdk, ScoinGameSDK.getBadgeCount(sdk) + 1);
                        }
                    }
                    ScoinGameSDK.showBadge(sdk, ScoinGameSDK.getBadgeCount(sdk), ScoinGameSDK.getCurrentFloatButton(sdk), ScoinGameSDK.getActivity(sdk));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

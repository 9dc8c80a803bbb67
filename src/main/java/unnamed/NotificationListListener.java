/*
 * Handles the notification-list reply for NotificationFragment: it logs the raw JSON, then on a
 * positive Status wraps each parsed NotificationModel in a NotificationItem and sets a new
 * NotificationAdapter on the fragment's list; other replies are only tracked.
 */
package unnamed;

import com.android.volley.Response;
import com.valraren.gamesdk.models.NotificationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the notifications tab from the event-list reply; a positive "Status" means success.
 */
final class NotificationListListener implements Response.Listener {
    private NotificationFragment fragment;

    NotificationListListener(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        fragment.logger.logDebug(fragment.tag, jsonObject.toString());
        try {
            // A missing or non-numeric Status throws JSONException and lands in the catch, so the
            // list keeps whatever adapter it had.
            if (jsonObject.getInt("Status") > 0) {
                GaTracker.trackEvent("GET_NOTIFICATION", "SUCCESS", "");
                List models = NotificationModel.getList(jsonObject);
                List items = new ArrayList<>();
                // A null list from getList still installs an adapter, with no rows, replacing any
                // earlier one.
                if (models != null) {
                    for (Object model : models) {
                        items.add(new NotificationItem((NotificationModel) model));
                    }
                }
                fragment.listView.setAdapter(new NotificationAdapter(fragment.context, items));
            } else {
                GaTracker.trackEvent("GET_NOTIFICATION", "ERROR", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

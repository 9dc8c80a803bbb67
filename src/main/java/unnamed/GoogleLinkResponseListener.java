/*
 * Handles the server reply to a Google link or unlink request, with isRemove choosing which event
 * names and toast apply. After logging the body and closing the spinner, it counts status true
 * with error_code 0 as success. On success it logs a SUCCESS event, shows a toast, posts an empty
 * CodeRequest on the default EventBus and finishes the host activity. Any other reply logs an
 * ERROR event with the server's message field and shows that message.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

final class GoogleLinkResponseListener implements Response.Listener<JSONObject> {

    private final Boolean isRemove;
    private RemoveOpenIdFragment owner;

    GoogleLinkResponseListener(final RemoveOpenIdFragment owner, final Boolean isRemove) {
        this.owner = owner;
        this.isRemove = isRemove;
    }

    @Override
    public void onResponse(JSONObject response) {
        owner.logger.logDebug(owner.tag, response.toString());
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        try {
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            if (status && errorCode == 0) {
                // false is a new link (CONNECT_GG events) and true an unlink (REMOVE_GG events);
                // both branches post the same event and finish.
                if (!this.isRemove) {
                    GaTracker.trackEvent("CONNECT_GG", "SUCCESS", "");
                    Toast.makeText(owner.context, "Kết nối tài khoản Google thành công", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CodeRequest(""));
                    ((Activity) owner.context).finish();
                } else {
                    GaTracker.trackEvent("REMOVE_GG", "SUCCESS", "");
                    Toast.makeText(owner.context, "Hủy kết nối Google thành công", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new CodeRequest(""));
                    ((Activity) owner.context).finish();
                }
            } else {
                String msg = response.getString("message");
                if (!this.isRemove) {
                    GaTracker.trackEvent("CONNECT_GG", "ERROR", msg);
                } else {
                    GaTracker.trackEvent("REMOVE_GG", "ERROR", msg);
                }
                DialogUtils.showMessage(owner.context, msg);
            }
        } catch (JSONException e) {
            // A reply missing status, error_code or message ends here; the spinner is already
            // closed and no dialog is shown.
            e.printStackTrace();
        }
    }
}

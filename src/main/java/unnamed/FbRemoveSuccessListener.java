/*
 * Handles the server reply to the Facebook unlink request sent from FbUserCallback. After logging
 * the body and closing the spinner, it counts the call as done only when status is true and
 * error_code is 0. It then closes the active Facebook session, shows a toast, posts an empty
 * CodeRequest on the default EventBus and finishes the host activity. Any other reply shows the
 * server's message field, and a reply missing one of these keys shows the generic maintenance
 * message.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;
import com.facebook.Session;
import com.valraren.gamesdk.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

final class FbRemoveSuccessListener implements Response.Listener<JSONObject> {

    private RemoveOpenIdFragment owner;

    FbRemoveSuccessListener(RemoveOpenIdFragment f) {
        owner = f;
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
                GaTracker.trackEvent("REMOVE_FB", "SUCCESS", "");
                final Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    // Clears the cached token as well as closing, so a later session cannot be
                    // reopened from it.
                    session.closeAndClearTokenInformation();
                }
                Toast.makeText(owner.context, "Hủy kết nối Facebook thành công", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new CodeRequest(""));
                ((Activity) owner.context).finish();
            } else {
                String msg = response.getString("message");
                GaTracker.trackEvent("REMOVE_FB", "ERROR", msg);
                DialogUtils.showMessage(owner.context, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            DialogUtils.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
        }
    }
}

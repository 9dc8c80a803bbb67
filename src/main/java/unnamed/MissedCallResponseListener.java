/*
 * Handles the missed-call reply for AddForeignPhoneFragment. After logging and hiding the progress
 * dialog, a success disables the recall button, stores keymatch and starts the countdown; any
 * other result shows the server's message.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class MissedCallResponseListener implements Response.Listener {
    private AddForeignPhoneFragment fragment;

    MissedCallResponseListener(AddForeignPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());

        if (!((Activity) this.fragment.context).isFinishing() &&
                this.fragment.progressDialog != null &&
                this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }

        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");
            if (status && errorCode == 0) {
                // The recall button is disabled before the countdown starts, and this class never
                // enables it again.
                fragment.btnRecall.setEnabled(false);
                GaTracker.trackEvent("GET_MISSED_CALL", "SUCCESS", "");

                // Both data and keymatch are optional. Without them keyMatch keeps its old value,
                // null on the first call, and the update button sends nothing.
                if (jsonObject.has("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data.has("keymatch"))
                        fragment.keyMatch = data.getString("keymatch");
                }
                fragment.countDownTimer.start();

            } else {
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("GET_MISSED_CALL", "ERROR", message);
                DialogUtils.showMessage(fragment.context, message);
            }
        } catch (JSONException e) {
            // A reply missing status, error_code or message is only printed, with no dialog.
            e.printStackTrace();
        }
    }
}

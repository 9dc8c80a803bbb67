/*
 * Handles the JSON reply to UpdatePhoneForeignerFragment's missed-call request. On success it
 * disables the recall button, stores data.keymatch in the fragment's otp field when present and
 * starts the fragment's countdown timer; on failure it shows the server's message and returns
 * before the timer starts.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdatePhoneMissedCallResponseListener implements Response.Listener {
    private UpdatePhoneForeignerFragment fragment;

    UpdatePhoneMissedCallResponseListener(UpdatePhoneForeignerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        fragment.logger.logDebug(fragment.tag, jsonObject.toString());
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        try {
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");
            if (!status || errorCode != 0) {
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("GET_MISSED_CALL", "ERROR", message);
                DialogUtils.showMessage(fragment.context, message);
                return;
            }
            // The button is disabled before data is read, so a JSONException while reading data
            // leaves it disabled with no countdown running.
            fragment.recallButton.setEnabled(false);
            GaTracker.trackEvent("GET_MISSED_CALL", "SUCCESS", "");
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");
                // If there is no keymatch, fragment.otp keeps its previous value.
                if (data.has("keymatch")) {
                    fragment.otp = data.getString("keymatch");
                }
            }
            fragment.countDownTimer.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a network failure of the apiClient.connectGoogle request. It closes the owner's spinner
 * when it is still showing and the activity is not finishing, then logs a CONNECT_GG connection
 * error with the error message or an empty label. Last, it shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class GoogleConnectErrorListener implements Response.ErrorListener {

    private RemoveOpenIdFragment owner;

    GoogleConnectErrorListener(final RemoveOpenIdFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("CONNECT_GG", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("CONNECT_GG", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}

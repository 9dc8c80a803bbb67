/*
 * Handles a failed network call in the Facebook unlink flow. It closes the owner's progress dialog
 * when it is still showing and the activity is not finishing, then logs a CONNECT_FB connection
 * error with the error message or an empty label. A null error, as FbUserCallback passes when the
 * profile request fails, gets the empty label. Last, it shows the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class FbConnectErrorListener implements Response.ErrorListener {

    private RemoveOpenIdFragment owner;

    FbConnectErrorListener(RemoveOpenIdFragment f) {
        owner = f;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("CONNECT_FB", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("CONNECT_FB", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
    }
}

/*
 * Handles a failed passport update from AddPassportIdFragment. It hides the progress dialog when
 * the activity is not finishing. It logs a CONNECTION_ERROR event under ADD_ID_PASSPORT with the
 * error's message, or with an empty label if the error is null or has no message. It then shows
 * the generic maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class AddPassportErrorListener implements Response.ErrorListener {
    private AddPassportIdFragment fragment;

    AddPassportErrorListener(AddPassportIdFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onErrorResponse(VolleyError error) {
        if (
                !((Activity)this.fragment.context).isFinishing()
                        && this.fragment.progressDialog != null
                        && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
            GaTracker.trackEvent("ADD_ID_PASSPORT", "CONNECTION_ERROR", error.getMessage());
        } else {
            GaTracker.trackEvent("ADD_ID_PASSPORT", "CONNECTION_ERROR", "");
        }
        DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
    }
}

/*
 * Handles a failed create-profile request. It closes the progress dialog, logs a
 * CREATE_ACCOUNT_OPENID connection error and shows the maintenance message.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class CreateProfileErrorListener implements Response.ErrorListener
{
    private CreateUserNameRemoveOpenIdFragment fragment;
    
    CreateProfileErrorListener(final CreateUserNameRemoveOpenIdFragment createUserNameRemoveOpenIdFragment) {
        this.fragment = createUserNameRemoveOpenIdFragment;
    }
    
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
            // The dialog is dismissed only when it exists, its host activity is not finishing and
            // it is showing; the context must be an Activity for the cast.
            if (this.fragment.progressDialog != null) {
                if (!((Activity)this.fragment.context).isFinishing()) {
                    if (this.fragment.progressDialog.isShowing()) {
                        this.fragment.progressDialog.dismiss();
                    }
                }
            }
            // A null error, or one with an empty message, is tracked with an empty label.
            if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
                GaTracker.trackEvent("CREATE_ACCOUNT_OPENID", "CONNECTION_ERROR", "");
            }
            else {
                GaTracker.trackEvent("CREATE_ACCOUNT_OPENID", "CONNECTION_ERROR", volleyError.getMessage());
            }
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
    }
}

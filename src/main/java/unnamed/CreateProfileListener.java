/*
 * Handles the create-profile reply. It logs the JSON and closes the progress dialog. On success it
 * opens RemoveOpenIdAccActivity with the fragment's arguments plus the chosen username and closes
 * the current activity; otherwise it tracks and shows the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response;
import com.valraren.gamesdk.RemoveOpenIdAccActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateProfileListener implements Response.Listener
{
    private CreateUserNameRemoveOpenIdFragment fragment;
    
    CreateProfileListener(final CreateUserNameRemoveOpenIdFragment createUserNameRemoveOpenIdFragment) {
        this.fragment = createUserNameRemoveOpenIdFragment;
    }
    
    @Override
    public final void onResponse(final Object o) {
            final JSONObject jsonObject = (JSONObject)o;
            this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
            if (this.fragment.progressDialog != null) {
                if (!((Activity)this.fragment.context).isFinishing()) {
                    if (this.fragment.progressDialog.isShowing()) {
                        this.fragment.progressDialog.dismiss();
                    }
                }
            }
            try {
                // Both keys are required; a missing one throws JSONException, which only prints a
                // stack trace, so no message is shown.
                final boolean status = jsonObject.getBoolean("status");
                final int errorCode = jsonObject.getInt("error_code");
                // Success needs status true and error_code 0; for example, true with code 3 takes
                // the error branch.
                if (status && errorCode == 0) {
                    final Intent intent = new Intent(this.fragment.context, RemoveOpenIdAccActivity.class);
                    // The stored name is trimmed, while the request sent the field text as typed.
                    this.fragment.extras.putString("com.valraren.gamesdk.user.name.temp", this.fragment.usernameEdit.getText().toString().trim());
                    intent.putExtras(this.fragment.extras);
                    // The new activity is started before this one finishes, so the new screen
                    // replaces this one.
                    this.fragment.startActivity(intent);
                    ((Activity)this.fragment.context).finish();
                }
                else {
                    final String message = jsonObject.getString("message");
                    GaTracker.trackEvent("CREATE_ACCOUNT_OPENID", "ERROR", message);
                    DialogUtils.showMessage(this.fragment.context, message);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
    }
}

/*
 * Handles the server reply to username/password account creation. On status true with error_code
 * 0, it builds a ScoinSession, saves it, closes any open Facebook session, finishes the current
 * activity and opens the screen chosen by the account-type argument; otherwise it shows the
 * server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response.Listener;
import com.facebook.Session;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for successfull response from scoin API in case of creating scoin account
 * using username/password.
 *
 */
final class CreateUsernameResponseListener implements Listener {

    private QuickLoginUserUpdateFragment fragment;

    CreateUsernameResponseListener(QuickLoginUserUpdateFragment createUsernameFragment) {
        this.fragment = createUsernameFragment;
    }

    @Override
    public final void onResponse(Object res) {
        JSONObject response = (JSONObject) res;
        this.fragment.logger.logInfo(this.fragment.tag, response.toString());
        if (!(this.fragment.progressDialog == null || ((Activity) this.fragment.context).isFinishing()
                || !this.fragment.progressDialog.isShowing())) {
            this.fragment.progressDialog.dismiss();
        }

        try {
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            // Both checks must pass: status true with error_code 7, or status false with 0, goes
            // to the error branch. A missing key throws JSONException, which is only printed, so
            // the user sees no message.
            if (status && errorCode == 0) {
                //Successfully create new Scoin account
                ScoinSession session = ScoinSession.fromJson(response);
                // If the reply cannot be turned into a session, nothing more happens and the
                // screen stays open.
                if (session != null) {
                    //Save session data
                    this.fragment.settings.saveSession(session);
                    GaTracker.trackEvent("CREATE_USERNAME", "SUCCESS", "");

                    //Force close Facebook session if logged in
                    Session facebookSession = Session.getActiveSession();
                    if (facebookSession != null && facebookSession.isOpened()) {
                        facebookSession.closeAndClearTokenInformation();
                    }

                    // The host activity is finished before the next screen starts; the start still
                    // goes through the fragment's stored context.
                    this.fragment.getActivity().finish();

                    int accType = this.fragment.getArguments().getInt("com.valraren.gamesdk.acc.type");
                    // An account type other than USER_INFO or PAYMENT opens no screen, so only the
                    // finish takes effect.
                    if (accType == AccountType.USER_INFO) {
                        //Open SCOIN accounting screen
                        Intent intent = new Intent(this.fragment.context, UserInfoActivity.class);
                        this.fragment.context.startActivity(intent);
                    } else if (accType == AccountType.PAYMENT) {
                        //open payment screen
                        Intent intent = new Intent(this.fragment.context, PaymentActivity.class);
                        // The payment screen receives all of this fragment's arguments, the
                        // account type included, as extras.
                        intent.putExtras(this.fragment.getArguments());
                        this.fragment.context.startActivity(intent);
                    }
                }
            } else {
                String message = response.getString("message");
                GaTracker.trackEvent("CREATE_USERNAME", "ERROR", message);
                DialogUtils.showMessage(this.fragment.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Receives the account manager's token result for the Google flow. If the result carries an
 * intent, the user must still approve access, so that screen is started from the owner fragment
 * and nothing else happens on this call. Otherwise the token is stored on the owner and used in a
 * GET to the Google userinfo endpoint through the shared Volley queue. GoogleConnectListener takes
 * the profile on, carrying isRemove, and GoogleLoginErrorListener handles a failed request.
 * Authenticator and I/O failures close the spinner and show the generic maintenance message.
 */
package unnamed;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.valraren.gamesdk.R;

import java.io.IOException;

import org.json.JSONObject;

final class GoogleAuthCallback implements AccountManagerCallback {
    
    private RemoveOpenIdFragment owner;
    /**
     * Passed unchanged down the chain; true makes GoogleLinkResponseListener report an unlink
     * rather than a new link.
     */
    private Boolean isRemove;
    
    GoogleAuthCallback(RemoveOpenIdFragment f, Boolean remove) {
        owner = f;
        isRemove = remove;
    }
    
    @Override
    public void run(AccountManagerFuture future) {
        try {
            final Intent intent = (Intent) ((Bundle) future.getResult()).get(AccountManager.KEY_INTENT);
            if (intent != null) {
                owner.startActivityForResult(intent, 18);
            } else {
                Bundle bundle = (Bundle) future.getResult();
                owner.authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                JsonObjectRequest dataRequest = new JsonObjectRequest(Request.Method.GET, "https://www.googleapis.com/userinfo/v2/me?access_token=" + owner.authToken, (JSONObject) null, new GoogleConnectListener(owner, isRemove), new GoogleLoginErrorListener(owner));
                VolleyManager.getRequestQueue().add(dataRequest);
            }
        } catch (OperationCanceledException e) {
            e.printStackTrace();
            // The user closed the prompt: the spinner goes and the screen is as before.
            owner.progressDialog.dismiss();
        } catch (AuthenticatorException e) {
            e.printStackTrace();
            owner.progressDialog.dismiss();
            DialogUtils.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
        } catch (IOException e) {
            e.printStackTrace();
            owner.progressDialog.dismiss();
            DialogUtils.showMessage(owner.context, owner.context.getString(R.string.maintain_error_message));
        }
    }
}

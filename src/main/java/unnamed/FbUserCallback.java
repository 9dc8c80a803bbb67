package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.valraren.gamesdk.R;

/**
 * Receives the Facebook profile and, when an email is present, asks the server to unlink that
 * Facebook account.
 */
final class FbUserCallback implements Request.GraphUserCallback {

    private final Session session;
    private RemoveOpenIdFragment owner;

    FbUserCallback(RemoveOpenIdFragment f, Session sess) {
        owner = f;
        session = sess;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        // Replies for a session that is no longer active are ignored. A null user (the /me request
        // failed) is handled as a failed unlink call: the spinner closes and the error is shown.
        if (session == Session.getActiveSession() && user != null) {
            // An email is required; without it the user is told and no server call is made.
            if (user.getProperty("email") != null && !TextUtils.isEmpty((String) user.getProperty("email"))) {
                owner.apiClient.connectFacebook(owner.tag, owner.settings.getAccessToken(), user.getId(), (String) user.getProperty("email"), user.getName(), user.getUsername(), (String) user.getProperty("gender"), session.getAccessToken(), true, new FbRemoveSuccessListener(owner), new FbConnectErrorListener(owner));
            } else {
                DialogUtils.showMessage(owner.getActivity(), owner.getString(R.string.notifi_facebook_email_error));
                if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                }
            }
        } else if (session == Session.getActiveSession()) {
            new FbConnectErrorListener(owner).onErrorResponse(null);
        }
        // The Graph error itself is not read; the null user above stands for it.
        response.getError();
    }
}

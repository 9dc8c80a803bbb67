/*
 * Reacts to Facebook session changes in the unlink flow. Once the session is open, it logs the
 * start event, shows the owner's spinner with its custom view, and requests the user's profile
 * fields, handing the reply to FbUserCallback along with this session. Calls for a session that is
 * not open do nothing.
 */
package unnamed;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import android.os.Bundle;

final class FbSessionCallback implements Session.StatusCallback {

    private RemoveOpenIdFragment owner;

    FbSessionCallback(RemoveOpenIdFragment f) {
        owner = f;
    }

    @Override
    public void call(final Session session, final SessionState state, final Exception exception) {
        if (session.isOpened()) {
            GaTracker.trackEvent("REMOVE_FB", "START", "");
            owner.progressDialog.show();
            owner.progressDialog.setContentView(owner.progressView);
            Bundle params = new Bundle();
            params.putString("fields", "id,email,first_name,gender,last_name,name");
            Request.newMeRequest(session, params, new FbUserCallback(owner, session)).executeAsync();
        }
    }
}

package unnamed;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Handler for Facebook authentication progress.
 *
 */
final class UserInfoFacebookSessionCallback implements Session.StatusCallback {

    private UserInfoFragment fragment;

    private UserInfoFacebookSessionCallback(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    /**
     * The byte argument is unused; this constructor only calls the private one.
     */
    UserInfoFacebookSessionCallback(UserInfoFragment uiFragment, byte b) {
        this(uiFragment);
    }

    /**
     * session is used without a null check, so it must not be null.
     */
    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        // Only opened sessions are handled; any other state or exception is ignored.
        if (session.isOpened()) {
            //Only allow login if user grant enough permissions
            if (SdkUtils.hasPermissions(session, UserInfoFragment.FB_SCOPE)) {
                GaTracker.trackEvent("CONNECT_FB", "START", "");

                //Login using FB token
                this.fragment.progressDialog.show();
                this.fragment.progressDialog.setContentView(this.fragment.progressView);
                this.fragment.requestFacebookUser(session);
            } else if (state == SessionState.OPENED && exception == null) {
                // If permissions are missing when the session opens, they are requested with the
                // fragment's own status callback. Its answer (OPENED_TOKEN_UPDATED, or an error if
                // the user declines) runs this check once more but asks no more.
                Session.NewPermissionsRequest newPermissionsRequest =
                        new Session.NewPermissionsRequest((Activity) this.fragment.context, UserInfoFragment.FB_SCOPE);
                newPermissionsRequest.setCallback(this.fragment.statusCallback);
                session.requestNewPublishPermissions(newPermissionsRequest);
            }
        }
    }

}

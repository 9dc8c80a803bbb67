/*
 * Takes the Google userinfo JSON, closes the spinner and parses the reply with
 * FacebookProfile.parseProfile. It then sends the id, email, name and gender to
 * apiClient.connectGoogle, together with the stored access token and the isRemove flag.
 * GoogleLinkResponseListener reads the server's reply, and GoogleConnectErrorListener handles a
 * network failure.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONObject;

final class GoogleConnectListener implements Response.Listener<JSONObject> {

    private final Boolean isRemove;
    private RemoveOpenIdFragment owner;

    GoogleConnectListener(final RemoveOpenIdFragment owner, final Boolean isRemove) {
        this.owner = owner;
        this.isRemove = isRemove;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (owner.progressDialog != null && !((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
        FacebookProfile profile = FacebookProfile.parseProfile(response);
        GaTracker.trackEvent("CONNECT_GG", "START", "");
        // When parsing gives null, no request is sent; the spinner is already closed, so nothing
        // further is shown.
        if (profile != null) {
            owner.apiClient.connectGoogle(owner.tag, owner.settings.getAccessToken(), profile.id, profile.email, profile.name, profile.gender, this.isRemove, new GoogleLinkResponseListener(owner, this.isRemove), new GoogleConnectErrorListener(owner));
        }
    }
}

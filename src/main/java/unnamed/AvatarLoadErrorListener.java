/*
 * Handles a failed avatar load by putting the bundled default_ava drawable in the fragment's
 * avatar view; unlike AvatarErrorListener, it holds the fragment directly.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Handler class for error after loading avatar from server.
 *
 */
final class AvatarLoadErrorListener implements ErrorListener {

    private UserInfoFragment fragment;

    AvatarLoadErrorListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.fragment.avatarView.setImageResource(R.drawable.default_ava);
    }

}

/*
 * When the avatar image request after an upload fails, shows the bundled default_ava drawable in
 * the avatar view, which it reaches through the upload listener's fragment field.
 */
package unnamed;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

/**
 * Error handler when loading avatar.
 *
 */
final class AvatarErrorListener implements ErrorListener {

    private UploadAvatarResponseListener uploader;

    AvatarErrorListener(UploadAvatarResponseListener uploadAvatarResponseListener) {
        this.uploader = uploadAvatarResponseListener;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        this.uploader.fragment.avatarView.setImageResource(R.drawable.default_ava);
    }

}

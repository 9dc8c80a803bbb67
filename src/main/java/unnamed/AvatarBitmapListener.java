/*
 * Receives the decoded avatar bitmap from the image request started after an avatar upload and
 * shows it in the fragment's avatar view.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response.Listener;

/**
 * Handler for the Bitmap image of avatar image.
 *
 */
final class AvatarBitmapListener implements Listener<Bitmap> {

    /**
     * Kept only to reach the fragment through the upload listener's fragment field.
     */
    private UploadAvatarResponseListener uploader;

    AvatarBitmapListener(UploadAvatarResponseListener uploadAvatarResponseListener) {
        this.uploader = uploadAvatarResponseListener;
    }

    @Override
    public final void onResponse(Bitmap bitmap) {
        this.uploader.fragment.avatarView.setImageBitmap(bitmap);
    }

}

/*
 * Resets the compose form's image when its preview reports a clear: it drops the picked Uri and
 * the encoded data and shows the add button again.
 */
package unnamed;

import android.view.View;

final class ImageClearCallback implements ImageChangeListener {
    private ComposeSupportFragment owner;

    ImageClearCallback(ComposeSupportFragment composeSupportFragment) {
        owner = composeSupportFragment;
    }

    @Override
    public final void onImageCleared() {
        owner.selectedImageUri = null;
        owner.encodedImage = "";
        owner.addImageButton.setVisibility(View.VISIBLE);
    }
}

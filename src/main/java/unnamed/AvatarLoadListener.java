/*
 * Volley success callback for the avatar ImageRequest: it casts the response to a Bitmap and shows
 * it in the fragment's avatarView.
 */
package unnamed;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class AvatarLoadListener implements Response.Listener {
	private UserInfoFragment fragment;

	AvatarLoadListener(final UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		Bitmap avatar = (Bitmap) response;
		fragment.avatarView.setImageBitmap(avatar);
	}
}

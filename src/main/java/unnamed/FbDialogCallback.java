/*
 * Passes the share dialog's outcome to the listener: completion gives the post id read from the
 * result bundle, and an error gives the exception's message.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;
import com.valraren.gamesdk.callback.OnPublishFBFeedListener;

/**
 * Result of the native share dialog, handed on to the publish listener.
 */
public final class FbDialogCallback implements FacebookDialog.Callback {
	private final OnPublishFBFeedListener listener;

	public FbDialogCallback(OnPublishFBFeedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		// Any completion counts as success, whatever post id the bundle holds.
		listener.onSuccess(FacebookDialog.getNativeDialogPostId(data));
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		listener.onError(error.getMessage());
	}
}

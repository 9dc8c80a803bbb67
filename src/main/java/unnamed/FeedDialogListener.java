/*
 * Maps the web feed dialog's result onto the publish listener, and logs successes and real errors
 * as PUBLISH_FB_FEED events.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.valraren.gamesdk.callback.OnPublishFBFeedListener;
import com.valraren.gamesdk.core.ScoinGameSDK;

/**
 * Result of the web feed dialog: a "post_id" is a published post; none, or a cancel, means the
 * user backed out.
 */
public final class FeedDialogListener implements WebDialog.OnCompleteListener {
	private final OnPublishFBFeedListener listener;
	private final Context context;

	public FeedDialogListener(ScoinGameSDK sdk, OnPublishFBFeedListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// A post id with no error is the only success case.
		if (error == null && values != null && values.getString("post_id") != null) {
			GaTracker.trackEvent("PUBLISH_FB_FEED", "SUCCESS", "");
			listener.onSuccess(values.getString("post_id"));
		} else if (error == null || error instanceof FacebookOperationCanceledException) {
			Toast.makeText(context, "Bạn đã hủy bỏ", Toast.LENGTH_SHORT).show();
			listener.onError("Bạn đã hủy bỏ");
		} else {
			// String.valueOf turns a null message into the text "null" for the event label.
			GaTracker.trackEvent("PUBLISH_FB_FEED", "ERROR", String.valueOf(error.getMessage()));
			listener.onError(error.getMessage());
		}
	}
}

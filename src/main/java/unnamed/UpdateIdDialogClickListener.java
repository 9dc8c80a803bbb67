/*
 * Confirms the ID-update success dialog: it dismisses the dialog, finishes the fragment's Activity
 * and posts a CodeRequest on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class UpdateIdDialogClickListener implements DialogInterface.OnClickListener {

	/**
	 * The fragment's context is reached through this listener and must be an Activity for the cast
	 * in onClick.
	 */
	private UpdateIdResponseListener listener;

	UpdateIdDialogClickListener(UpdateIdResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) listener.fragment.context).finish();
		EventBus.getDefault().post(new CodeRequest(""));
	}
}

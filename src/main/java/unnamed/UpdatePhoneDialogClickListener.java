/*
 * Ends the phone-update flow once the user confirms the success dialog: it dismisses the dialog,
 * finishes the fragment's Activity and posts a CodeRequest on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class UpdatePhoneDialogClickListener implements DialogInterface.OnClickListener {

	private UpdatePhoneResponseListener listener;

	UpdatePhoneDialogClickListener(UpdatePhoneResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		((Activity) listener.fragment.context).finish();
		EventBus.getDefault().post(new CodeRequest(""));
	}
}

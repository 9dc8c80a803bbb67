/*
 * Button handler for the removal-success dialog of the native screen: it posts an empty
 * CodeRequest on the default EventBus, dismisses the dialog, and finishes the fragment's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class RemoveSuccessNativeDialogListener implements DialogInterface.OnClickListener {
	private OpenIdNativeListener listener;

	RemoveSuccessNativeDialogListener(OpenIdNativeListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The activity is reached through the listener's package-visible fragment field, after the
		// event has been posted.
		EventBus.getDefault().post(new CodeRequest(""));
		dialog.dismiss();
		((Activity) listener.fragment.context).finish();
	}
}

/*
 * Button handler for the removal-success dialog of the missed-call screen: it posts an empty
 * CodeRequest on the default EventBus, dismisses the dialog, and finishes the fragment's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class RemoveSuccessDialogListener implements DialogInterface.OnClickListener {
	private OpenIdPhoneListener listener;

	RemoveSuccessDialogListener(OpenIdPhoneListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The event goes out before the activity finishes, so subscribers still get it.
		EventBus.getDefault().post(new CodeRequest(""));
		dialog.dismiss();
		((Activity) listener.fragment.context).finish();
	}
}

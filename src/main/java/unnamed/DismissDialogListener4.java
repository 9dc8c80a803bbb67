package unnamed;

import android.content.DialogInterface;

/**
 * Closes the Facebook unlink warning without further action.
 */
final class DismissDialogListener4 implements
		android.content.DialogInterface.OnClickListener {
	DismissDialogListener4(final UserInfoFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Click handler for the warning shown when unlinking Facebook without an id; every button only
 * dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class FbUnlinkWarningDismissListener implements
		android.content.DialogInterface.OnClickListener {
	FbUnlinkWarningDismissListener(final UserInfoFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

/*
 * Click handler for the Facebook info dialog; any button only dismisses the dialog, and no state
 * is kept.
 */
package unnamed;

import android.content.DialogInterface;

final class FbInfoDismissListener implements android.content.DialogInterface.OnClickListener {
	FbInfoDismissListener(final UserInfoFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

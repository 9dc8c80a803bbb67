/*
 * Click handler for the notice that asks for a phone and a linked account before an ID update; it
 * only dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class PhoneRequiredDismissListener implements android.content.DialogInterface.OnClickListener {
	PhoneRequiredDismissListener(final UserInfoFragment fragment) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

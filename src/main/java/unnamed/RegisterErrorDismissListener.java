/*
 * Button handler for the register error dialog; it only dismisses the dialog and ignores its
 * constructor argument.
 */
package unnamed;

import android.content.DialogInterface;

final class RegisterErrorDismissListener implements DialogInterface.OnClickListener {
	RegisterErrorDismissListener(ScoinRegisterListener scoinRegisterListener) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

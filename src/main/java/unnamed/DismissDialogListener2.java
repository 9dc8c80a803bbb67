package unnamed;

import android.content.DialogInterface;

/**
 * The constructor argument is ignored. Clicking only dismisses the dialog.
 */
final class DismissDialogListener2 implements DialogInterface.OnClickListener {
	DismissDialogListener2(ScoinRegisterListener scoinRegisterListener) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}

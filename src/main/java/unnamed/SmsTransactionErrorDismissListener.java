/*
 * Closes the error dialog that SmsTransactionCallback shows for error code -3 and leaves the
 * payment screen open; the callback argument is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class SmsTransactionErrorDismissListener implements DialogInterface.OnClickListener {

	SmsTransactionErrorDismissListener(SmsTransactionCallback callback) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

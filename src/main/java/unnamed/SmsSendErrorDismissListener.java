/*
 * Closes the dialog that SmsPaymentFragment shows when SMS cannot be sent; the fragment argument
 * is not kept.
 */
package unnamed;

import android.content.DialogInterface;

final class SmsSendErrorDismissListener implements DialogInterface.OnClickListener {

	SmsSendErrorDismissListener(SmsPaymentFragment fragment) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}

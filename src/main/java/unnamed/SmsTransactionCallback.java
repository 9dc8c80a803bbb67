/*
 * Receives the outcome of TransactionWaitTask for an SMS payment and turns it into dialogs on
 * SmsPaymentFragment. Both callbacks dismiss the progress dialog. Error code 0 shows a success
 * dialog, -3 shows an error dialog with the server message, and -12 shows a notice that broadcasts
 * the result; any other code only records the event.
 */
package unnamed;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.ScoinTransResult;

final class SmsTransactionCallback implements TransactionStatusCallback{
	
	/**
	 * This field is package-visible so that the dialog listeners can reach the fragment's context
	 * and activity.
	 */
	SmsPaymentFragment fragment;
	SmsTransactionCallback(SmsPaymentFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onTransactionError(String message) {
		// the progress shown when the composer opened
		fragment.progressDialog.dismiss();
		DialogUtils.showMessage(fragment.context, fragment.context.getString(R.string.maintain_error_message));
		GaTracker.trackEvent("PAYMENT_CHECKSMS_STATUS",
				"ERROR", message);
	}

	@Override
	public final void onTransactionSuccess(ScoinTransResult result) {
		fragment.progressDialog.dismiss();
		GaTracker.trackEvent("PAYMENT_CHECKSMS_STATUS",
				"SUCCESS", "ERROR_CODE: " + result.errorCode
						+ " MESSAGE: " + result.message);
		if (result.errorCode == -3) {
			DialogUtils.showTitledDialog(fragment.context,
					fragment.resources.getString(R.string.error), result.message,
					new SmsTransactionErrorDismissListener(this));
		} else if (result.errorCode == 0) {
			// The success message is formatted with the amount as a string and the transaction id
			// boxed as a Long.
			DialogUtils.showTitledDialog(fragment.context,
					fragment.resources.getString(R.string.congrats),
					String.format(
							fragment.resources
									.getString(R.string.pay_success),
							String.valueOf(result.amount), Long.valueOf(result.transId)),
					new SmsSuccessDialogListener(this, result));
		}
		
		// This check sits outside the chain above, but the three codes are distinct, so at most
		// one dialog appears.
		if(result.errorCode == -12){
			DialogUtils.showTitledDialog(
					fragment.context,
					fragment.resources.getString(R.string.notice),
					fragment.resources.getString(R.string.sms_payment_error_4),
					new SmsErrorDialogListener(this, result));
		}
	}

}

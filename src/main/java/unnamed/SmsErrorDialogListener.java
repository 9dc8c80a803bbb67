/*
 * Runs when the user confirms the notice that SmsTransactionCallback shows for error code -12. It
 * dismisses the dialog and broadcasts the ScoinTransResult in process under the
 * com.scoin.payment.sms action. It then finishes the hosting activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class SmsErrorDialogListener implements DialogInterface.OnClickListener {
	private SmsTransactionCallback owner;
	private final ScoinTransResult result;

	SmsErrorDialogListener(SmsTransactionCallback owner, ScoinTransResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// This action differs from the one the success listeners use, so receivers can tell this
		// outcome apart while still getting the same result extra.
		Intent intent = new Intent("com.scoin.payment.sms");
		Bundle extras = new Bundle();
		extras.putParcelable("com.valraren.gamesdk.trans.result", result);
		intent.putExtras(extras);
		LocalBroadcastManager.getInstance(owner.fragment.context).sendBroadcast(
				intent);
		owner.fragment.getActivity().finish();
	}

}

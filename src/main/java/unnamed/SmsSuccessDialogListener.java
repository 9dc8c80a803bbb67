/*
 * Runs when the user confirms the SMS payment success dialog. It dismisses the dialog and
 * broadcasts the ScoinTransResult in process under com.scoin.payment.success, the same action
 * ScoinSuccessDialogListener uses. It then finishes the hosting activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class SmsSuccessDialogListener implements DialogInterface.OnClickListener {
	private SmsTransactionCallback owner;
	private final ScoinTransResult result;

	SmsSuccessDialogListener(SmsTransactionCallback owner, ScoinTransResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Because both payment paths share this action, one receiver can handle a success from
		// either.
		Intent intent = new Intent("com.scoin.payment.success");
		Bundle extras = new Bundle();
		extras.putParcelable("com.valraren.gamesdk.trans.result", result);
		intent.putExtras(extras);
		LocalBroadcastManager.getInstance(owner.fragment.context).sendBroadcast(
				intent);
		owner.fragment.getActivity().finish();
	}

}

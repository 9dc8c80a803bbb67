/*
 * Runs when the user confirms the Scoin success dialog. It dismisses the dialog and broadcasts the
 * transfer result in process under the com.scoin.payment.success action, with the result in the
 * extras. It then finishes the activity that hosts ScoinPaymentFragment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class ScoinSuccessDialogListener implements DialogInterface.OnClickListener {

	private ScoinPaymentSuccessListener owner;
	private final ScoinTransResult result;

	ScoinSuccessDialogListener(ScoinPaymentSuccessListener owner,
			ScoinTransResult result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent("com.scoin.payment.success");
		Bundle extras = new Bundle();
		extras.putParcelable("com.valraren.gamesdk.trans.result", result);
		intent.putExtras(extras);
		// Only receivers registered with LocalBroadcastManager in this process get this intent;
		// receivers registered system-wide do not.
		LocalBroadcastManager.getInstance(owner.fragment.context).sendBroadcast(
				intent);
		owner.fragment.getActivity().finish();
	}

}

/*
 * Reports a confirmed Google Play purchase: on confirm it broadcasts the result under the payment
 * success action and then finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

/**
 * On confirm, broadcasts the Google Play purchase under the payment success action, then finishes
 * the activity.
 */
final class GooglePlaySuccessDialogListener implements DialogInterface.OnClickListener {

	private GooglePlayPaymentFragment fragment;
	private final ScoinTransResult result;

	GooglePlaySuccessDialogListener(GooglePlayPaymentFragment fragment, ScoinTransResult result) {
		this.fragment = fragment;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the activity is finished.
		dialog.dismiss();
		Intent intent = new Intent("com.scoin.payment.success");
		Bundle extras = new Bundle();
		// Receivers read the ScoinTransResult under this key.
		extras.putParcelable("com.valraren.gamesdk.trans.result", result);
		intent.putExtras(extras);
		// A local broadcast reaches only receivers registered in this app's process.
		LocalBroadcastManager.getInstance(fragment.context).sendBroadcast(intent);
		// The broadcast is sent first, so receivers see the result before the payment screen
		// closes.
		fragment.getActivity().finish();
	}
}

/*
 * Runs when the user confirms the card payment success dialog: it closes the dialog, sends the
 * ScoinTransResult as a local broadcast under com.scoin.payment.success, then finishes the payment
 * activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.valraren.gamesdk.models.ScoinTransResult;

final class PaymentSuccessClickListener implements DialogInterface.OnClickListener {
    private PaymentCardResponseListener owner;
    private final ScoinTransResult result;

    PaymentSuccessClickListener(PaymentCardResponseListener listener, ScoinTransResult result) {
        this.owner = listener;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        Intent intent = new Intent("com.scoin.payment.success");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.valraren.gamesdk.trans.result", result);
        intent.putExtras(bundle);
        // owner.owner is the CardPaymentFragment; LocalBroadcastManager reaches only receivers
        // registered in this process.
        LocalBroadcastManager.getInstance(owner.owner.context).sendBroadcast(intent);
        owner.owner.getActivity().finish();
    }
}

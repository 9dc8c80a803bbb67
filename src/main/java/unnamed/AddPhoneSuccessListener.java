/*
 * Runs when the success dialog built by AddPhoneResponseListener is confirmed. It reaches the
 * fragment through that listener, so it reads the session and context the fragment holds at that
 * moment.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;

/**
 * OK handler for the success dialog after a phone number is added; in the login mode it reports
 * the login.
 */
final class AddPhoneSuccessListener
implements DialogInterface.OnClickListener {
    private AddPhoneResponseListener responseListener;

    AddPhoneSuccessListener(AddPhoneResponseListener addPhoneResponseListener) {
        this.responseListener = addPhoneResponseListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        dialogInterface.dismiss();
        // The session is set only in the login mode, so other modes skip the broadcast and just
        // close.
        if (this.responseListener.fragment.session != null) {
            Intent intent = new Intent("com.scoin.login.success");
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.valraren.gamesdk.user", this.responseListener.fragment.session);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this.responseListener.fragment.context).sendBroadcast(intent);
        }
        ((Activity)this.responseListener.fragment.context).finish();
        // Posted on the default EventBus after finishing, for any subscriber registered for
        // CodeRequest.
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

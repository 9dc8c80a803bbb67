/*
 * Runs when the success dialog from AddForeignPhoneResponseListener is confirmed, and reaches the
 * fragment's session and context through that listener's fragment field. The broadcast, the finish
 * and the CodeRequest all happen in one click.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;

/**
 * Closes the activity and posts a CodeRequest once the success dialog is confirmed; in the login
 * mode it reports the login first.
 */
final class AddForeignPhoneDialogClickListener implements DialogInterface.OnClickListener {
    private AddForeignPhoneResponseListener parent;

    AddForeignPhoneDialogClickListener(AddForeignPhoneResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // session is set only when the fragment opened in LOGIN mode with a user extra, so null
        // skips the broadcast.
        if (this.parent.fragment.session != null) {
            Intent intent = new Intent("com.scoin.login.success");
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.valraren.gamesdk.user", this.parent.fragment.session);
            intent.putExtras(bundle);
            LocalBroadcastManager.getInstance(this.parent.fragment.context).sendBroadcast(intent);
        }
        ((Activity) this.parent.fragment.context).finish();
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

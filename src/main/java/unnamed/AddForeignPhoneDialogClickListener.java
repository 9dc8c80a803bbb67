package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

/**
 * Closes the activity and posts a CodeRequest once the success dialog is confirmed.
 */
final class AddForeignPhoneDialogClickListener implements DialogInterface.OnClickListener {
    private AddForeignPhoneResponseListener parent;

    AddForeignPhoneDialogClickListener(AddForeignPhoneResponseListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) this.parent.fragment.context).finish();
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

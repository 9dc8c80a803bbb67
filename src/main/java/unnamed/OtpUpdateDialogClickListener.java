/*
 * When the user confirms the success dialog, this closes it, finishes the hosting activity and
 * posts an empty CodeRequest on the default EventBus so subscribers can react.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class OtpUpdateDialogClickListener implements DialogInterface.OnClickListener {
    private UpdateSuccessListener parent;

    OtpUpdateDialogClickListener(UpdateSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) parent.fragment.context).finish();
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

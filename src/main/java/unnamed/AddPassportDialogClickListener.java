/*
 * Confirming the passport success dialog dismisses it, finishes the activity of the fragment
 * reached through parent.parent, and posts an empty CodeRequest on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

final class AddPassportDialogClickListener implements DialogInterface.OnClickListener {
    private AddPassportResponseListener parent;
    
    AddPassportDialogClickListener(AddPassportResponseListener listener) {
        this.parent = listener;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) this.parent.parent.context).finish();
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

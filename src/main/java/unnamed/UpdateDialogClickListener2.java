package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

/**
 * Confirmation button of the update dialog: it closes the dialog, finishes the activity and posts
 * an event.
 */
final class UpdateDialogClickListener2 implements DialogInterface.OnClickListener {
    private UpdateSuccessListener parent;

    UpdateDialogClickListener2(UpdateSuccessListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((Activity) parent.fragment.context).finish();
        // The event is posted after finish(), so its subscribers must not rely on this activity.
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

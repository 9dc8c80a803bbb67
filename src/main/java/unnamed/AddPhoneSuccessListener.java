package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import de.greenrobot.event.EventBus;

/**
 * OK handler for the success dialog after a phone number is added.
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
        ((Activity)this.responseListener.fragment.context).finish();
        EventBus.getDefault().post(new CodeRequest(""));
    }
}

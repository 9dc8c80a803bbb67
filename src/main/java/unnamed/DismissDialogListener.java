/*
 * Closes the clicked dialog; the login listener passed to the constructor is ignored and never
 * stored.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    DismissDialogListener(final LoginSuccessListener loginSuccessListener) {

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}

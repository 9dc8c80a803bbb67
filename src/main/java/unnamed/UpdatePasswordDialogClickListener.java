/*
 * After a successful password change, the dialog's button logs in again with the stored user name
 * and the new password. The reply goes to ReloginResponseListener and ReloginErrorListener.
 */
package unnamed;

import android.content.DialogInterface;

final class UpdatePasswordDialogClickListener implements DialogInterface.OnClickListener {

	private UpdatePasswordResponseListener listener;

	UpdatePasswordDialogClickListener(UpdatePasswordResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The password is read from newPasswordInput at tap time and trimmed as in the change
		// request, so both calls send the same text unless the field changed in between.
		listener.fragment.apiClient.login(listener.fragment.tag,
				listener.fragment.settings.getUserName(),
				listener.fragment.newPasswordInput.getText().toString().trim(),
				new ReloginResponseListener(listener.fragment),
				new ReloginErrorListener(listener.fragment));
	}
}

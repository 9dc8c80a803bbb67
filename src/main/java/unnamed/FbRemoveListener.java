/*
 * Handles the Facebook unlink confirmation. The positive button opens an unlink activity with the
 * user profile and the FACEBOOK provider; when the profile needs an account, an account-creation
 * activity opens first. The negative button dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.valraren.gamesdk.CreateAccB4RemoveOpenIdAccActivity;
import com.valraren.gamesdk.RemoveOpenIdAccActivity;

final class FbRemoveListener implements android.content.DialogInterface.OnClickListener {
	private UserInfoFragment fragment;

	FbRemoveListener(final UserInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any other button, such as a neutral one, matches no case and does nothing.
		switch (which) {

		case DialogInterface.BUTTON_POSITIVE:
			if (!fragment.userProfile.needCreateAccount) {
				try {
					Intent intent = new Intent(fragment.context, RemoveOpenIdAccActivity.class);
					intent.putExtra("com.valraren.gamesdk.user", fragment.userProfile);
					intent.putExtra("com.valraren.openid.acc.type", LoginProvider.FACEBOOK);
					fragment.startActivity(intent);
				} catch (Exception e) {

				}
			} else {
				// needCreateAccount selects this activity instead of RemoveOpenIdAccActivity; both
				// get the same profile and provider extras.
				Intent intent = new Intent(fragment.context, CreateAccB4RemoveOpenIdAccActivity.class);
				intent.putExtra("com.valraren.gamesdk.user", fragment.userProfile);
				intent.putExtra("com.valraren.openid.acc.type", LoginProvider.FACEBOOK);
				fragment.startActivity(intent);
			}

			break;

		case DialogInterface.BUTTON_NEGATIVE:

			dialog.dismiss();
			break;
		}
	}
}

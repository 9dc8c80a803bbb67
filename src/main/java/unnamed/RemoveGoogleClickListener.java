/*
 * Answers the confirm dialog for unlinking Google. The negative button only closes the dialog. The
 * positive button opens one of two screens, each given the user profile and the GOOGLE provider,
 * depending on whether the account first needs a username/password account.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.valraren.gamesdk.CreateAccB4RemoveOpenIdAccActivity;
import com.valraren.gamesdk.RemoveOpenIdAccActivity;

/**
 * Click handler when user want to remove Google account connection.
 *
 */
final class RemoveGoogleClickListener implements DialogInterface.OnClickListener {

    private UserInfoFragment fragment;

    RemoveGoogleClickListener(UserInfoFragment uiFragment) {
        this.fragment = uiFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:

                //Dismiss the dialog
                dialog.dismiss();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                // needCreateAccount false leads straight to the remove screen, and the user-info
                // activity is finished right after starting it.
                if (!this.fragment.userProfile.needCreateAccount) {
                    Intent intent = new Intent(this.fragment.context, RemoveOpenIdAccActivity.class);
                    intent.putExtra("com.valraren.gamesdk.user", this.fragment.userProfile);
                    intent.putExtra("com.valraren.openid.acc.type", LoginProvider.GOOGLE);
                    this.fragment.startActivity(intent);
                    ((Activity) this.fragment.context).finish();
                } else {
                    // Otherwise the account-creation screen opens first, and the user-info
                    // activity is not finished.
                    Intent intent = new Intent(this.fragment.context, CreateAccB4RemoveOpenIdAccActivity.class);
                    intent.putExtra("com.valraren.gamesdk.user", this.fragment.userProfile);
                    intent.putExtra("com.valraren.openid.acc.type", LoginProvider.GOOGLE);
                    this.fragment.startActivity(intent);
                }
                break;

            // Other button codes, such as neutral, are ignored here.
            default:
                //Do nothing
                break;
        }

    }

}

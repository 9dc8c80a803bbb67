package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

/**
 * Click handler for user selecting Google account.
 *
 */
final class AccountPickerClickListener implements DialogInterface.OnClickListener {

    private final Account[] accounts;
    private UserInfoFragment fragment;

    AccountPickerClickListener(UserInfoFragment uiFragment, Account[] accounts) {
        this.fragment = uiFragment;
        this.accounts = accounts;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The content view is set after show() because the dialog's window is in use from that
        // point.
        this.fragment.progressDialog.show();
        this.fragment.progressDialog.setContentView(this.fragment.progressView);

        Bundle options = new Bundle();

        // The token is requested with these space-separated OAuth2 scopes. The false flag makes
        // UserInfoGoogleAuthCallback run in connect mode, not remove mode.
        this.fragment.accountManager.getAuthToken(accounts[which], "oauth2:"
                + "https://www.googleapis.com/auth/plus.login" + " " +
                "https://www.googleapis.com/auth/plus.me" + " " +
                "https://www.googleapis.com/auth/userinfo.email" + " " +
                "https://www.googleapis.com/auth/userinfo.profile", options,
                (Activity) this.fragment.context, new UserInfoGoogleAuthCallback(this.fragment, false, (byte) 0), new Handler());
    }

}

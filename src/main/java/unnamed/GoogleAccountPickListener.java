/*
 * Runs when the user taps an account in the Google account picker. It shows the owner's spinner
 * and asks the account manager for an OAuth2 token with profile and email scopes for that account.
 * The result goes to a GoogleAuthCallback in unlink mode, on a Handler tied to the calling
 * thread's looper.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

final class GoogleAccountPickListener implements DialogInterface.OnClickListener {

    private final Account[] accounts;
    private RemoveOpenIdFragment owner;

    GoogleAccountPickListener(final RemoveOpenIdFragment owner, final Account[] accounts) {
        this.owner = owner;
        this.accounts = accounts;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.progressDialog.show();
        owner.progressDialog.setContentView(owner.progressView);
        final Bundle options = new Bundle();
        // which is the tapped row index; it matches the names list because both were built from
        // this same accounts array.
        owner.accountManager.getAuthToken(accounts[which],
                "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/userinfo.profile",
                options, (Activity) owner.context, new GoogleAuthCallback(owner, true), new Handler());
    }
}

/*
 * Runs when the user confirms the password-reset success dialog. It closes the dialog, reads the
 * login methods from the packaged config and puts a LoginFragment with those methods into the
 * container, adding the step to the back stack. If a fragment tagged fragment_login already
 * exists, nothing is replaced. Any exception, from a missing config file to bad JSON, is swallowed
 * and the user stays on the current screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class ForgotPasswordDialogListener implements DialogInterface.OnClickListener
{
    private ForgotPasswordListener forgotPasswordListener;
    
    ForgotPasswordDialogListener(final ForgotPasswordListener forgotPasswordListener) {
        this.forgotPasswordListener = forgotPasswordListener;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        try {
            final String config = SdkUtils.readFile(this.forgotPasswordListener.fragment.context.getPackageName(), "config.sdk");
            final GameConfig gameConfig = GameConfig.fromJson(new JSONObject(config));
            final Bundle bundle = new Bundle();
            bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList)gameConfig.loginMethods);
            if (this.forgotPasswordListener.fragment.getFragmentManager().findFragmentByTag("fragment_login") == null) {
                final LoginFragment loginFragment = new LoginFragment();
                final FragmentTransaction beginTransaction = this.forgotPasswordListener.fragment.getFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.container, loginFragment, "fragment_login");
                beginTransaction.addToBackStack(null);
                // The arguments are set before commit runs the transaction, so the fragment has
                // them before it is attached.
                loginFragment.setArguments(bundle);
                beginTransaction.commit();
            }
        }
        catch (Exception ex) {}
    }
}

/*
 * Forwards a click on its view to cancelLogin of the fragment passed at construction.
 */
package unnamed;

import android.view.View;

final class LoginCancelClickListener implements View.OnClickListener {

    private LoginFragment fragment;

    LoginCancelClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.cancelLogin();
    }
}

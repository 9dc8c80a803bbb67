/*
 * Forwards a click on its view to the login method of the fragment it was built with.
 */
package unnamed;

import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {

    private LoginFragment fragment;

    LoginButtonClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.login();

    }
}

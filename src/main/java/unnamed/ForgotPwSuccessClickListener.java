/*
 * Runs when the success dialog's button is pressed: it dismisses the dialog, reads config.sdk, and
 * opens LoginFragment in the container with the configured login methods as its arguments, keeping
 * earlier screens on the back stack.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONObject;

final class ForgotPwSuccessClickListener implements DialogInterface.OnClickListener {

	private ForgotPwNativeResponseListener listener;

	ForgotPwSuccessClickListener(ForgotPwNativeResponseListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any failure reading or parsing the config, or in the cast, is swallowed, so the dialog
		// closes and the screen stays as it was.
		try {
			String configJson = SdkUtils.readFile(listener.fragment.context.getPackageName(), "config.sdk");
			GameConfig gameConfig = GameConfig.fromJson(new JSONObject(configJson));
			Bundle arguments = new Bundle();
			// The cast needs loginMethods to be an ArrayList at runtime.
			arguments.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) gameConfig.loginMethods);
			LoginFragment login = new LoginFragment();
			FragmentTransaction transaction = listener.fragment.getFragmentManager().beginTransaction();
			transaction.replace(R.id.container, login);
			transaction.addToBackStack(null);
			login.setArguments(arguments);
			transaction.commit();
		} catch (Exception e) {
		}

	}

}

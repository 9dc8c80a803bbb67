/*
 * Background task that gets a GCM registration id for RegisterFragment, sends it to the server and
 * stores it with the app version, all on the task's worker thread; the returned text reports the
 * id or the error.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class RegisterFragmentGcmTask extends AsyncTask<String, String, String> {
	private RegisterFragment fragment;

	RegisterFragmentGcmTask(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected final String doInBackground(String... params) {
		return this.doRegister(params);
	}
	
	private String doRegister(String... params) {
		String msg = "";
		try {
			// gcm is created once and kept on the fragment for later runs.
			if (fragment.gcm == null) {
				fragment.gcm = GoogleCloudMessaging
						.getInstance(fragment.context);
			}
			fragment.registrationId = fragment.gcm
					.register(fragment.senderId);
			msg = "Device registered, registration ID="
					+ fragment.registrationId;

			fragment.sendRegistrationIdToApi(fragment.registrationId,
					params[0], params[1]);

			fragment.storeRegistrationId(fragment.context, fragment.registrationId);
		} catch (IOException ex) {
			// An IOException from register skips both sending and storing, so the next registerGcm
			// call tries again.
			msg = "Error :" + ex.getMessage();
		}
		return msg;
	}
}

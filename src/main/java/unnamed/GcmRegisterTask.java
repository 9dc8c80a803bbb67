/*
 * Registers the device with Google Cloud Messaging on a background thread, creating the fragment's
 * instance on first use. It then has the fragment send and store the new ID. Returns a status text
 * holding either the ID or the IOException's message.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

final class GcmRegisterTask extends AsyncTask<String, Void, String> {
    private LoginFragment fragment;

    GcmRegisterTask(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final String doInBackground(String... params) {
        return registerDevice(params);
    }

    private String registerDevice(String... params) {
        String msg;

        try {
            if (fragment.gcm == null) {
                fragment.gcm = GoogleCloudMessaging.getInstance(fragment.context);
            }
            fragment.registrationId = fragment.gcm.register(fragment.senderId);
            msg = "Device registered, registration ID=" + fragment.registrationId;

            // At least two parameters are required; with fewer, the array index throws.
            fragment.sendRegistrationId(fragment.registrationId, params[0], params[1]);

            fragment.storeRegistrationId(fragment.context, fragment.registrationId);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }

        return msg;
    }
}

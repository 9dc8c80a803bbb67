/*
 * Background task that obtains a GCM registration id and passes it on. It creates the
 * GoogleCloudMessaging instance the first time it is needed for this SDK, registers with the
 * sender id, and sends the id to the server together with two caller-supplied strings. It then
 * stores the id locally and returns a message describing the result.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.io.IOException;

/**
 * Async task lấy regid gcm ở background
 */
public final class RegisterGcmTask extends AsyncTask<String, Void, String> {

    private ScoinGameSDK sdk;

    public RegisterGcmTask(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    protected final String doInBackground(String... params) {
        // execute must be given at least two strings, since registerDevice reads params[0] and
        // params[1].
        return registerDevice(params);
    }

    private String registerDevice(String... params) {
        String msg;
        try {
            if (ScoinGameSDK.getGcm(sdk) == null) {
                ScoinGameSDK.setGcm(sdk, GoogleCloudMessaging.getInstance(ScoinGameSDK.getActivity(sdk)));
            }
            // register blocks on the network, which is why it runs on the background thread; an
            // IOException skips the server call and the local storage below.
            ScoinGameSDK.setRegId(sdk, ScoinGameSDK.getGcm(sdk).register(ScoinGameSDK.getSenderId(sdk)));
            msg = "Device registered, registration ID=" + ScoinGameSDK.getRegId(sdk);
            ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), msg);
            ScoinGameSDK.registerDevice(sdk, ScoinGameSDK.getRegId(sdk), params[0], params[1]);
            ScoinGameSDK.storeRegistrationId(sdk, ScoinGameSDK.getActivity(sdk), ScoinGameSDK.getRegId(sdk));
        } catch (IOException ex) {
            // Only IOException is caught. The error text becomes the return value and is not
            // logged here.
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }
}

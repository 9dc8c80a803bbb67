/*
 * Handles a failed check-device request. It hides the loading dialog if one is showing, logs a
 * CHECK_DEVICE CONNECTION_ERROR event with the error message, and then opens the login screen with
 * the configured login methods.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;

/**
 * Lớp đảm nhận response lỗi thẻ checkdevice
 */
public final class CheckDeviceErrorListener implements Response.ErrorListener {

    private ScoinGameSDK sdk;

    public CheckDeviceErrorListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        try {
            // Any exception from checking or closing the dialog is swallowed, so the tracking and
            // the login screen below still happen.
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null && ScoinGameSDK.getLoadingDialog(sdk).isShowing())
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
        } catch (Exception e) {
        }

        // A null error, or one with an empty message, is tracked with an empty label.
        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("CHECK_DEVICE",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("CHECK_DEVICE",
                    "CONNECTION_ERROR",
                    "");
        }

        //Mở màn hình đăng nhập
        Intent intent = new Intent(ScoinGameSDK.getActivity(sdk), AuthenActivity.class);
        Bundle bundle = new Bundle();
        // The cast is needed because Bundle.putStringArrayList takes only an ArrayList; if the
        // stored list is some other List type, this throws ClassCastException before the screen
        // opens.
        bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
        intent.putExtras(bundle);
        ScoinGameSDK.getActivity(sdk).startActivity(intent);
    }
}

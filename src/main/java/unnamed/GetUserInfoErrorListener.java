/*
 * Finishes a login whose user info request failed. After it closes the loading dialog and logs a
 * GET_USERINFO CONNECTION_ERROR event, it sends com.scoin.login.success with the session captured
 * at construction. The phone check is skipped on this path, so a network failure still ends in a
 * login success broadcast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

/**
 * Lớp đảm nhận response lỗi thẻ get phone
 */
public final class GetUserInfoErrorListener implements Response.ErrorListener {

    private ScoinGameSDK sdk;
    private final ScoinSession session;

    public GetUserInfoErrorListener(ScoinGameSDK sdk, ScoinSession session) {
        this.sdk = sdk;
        this.session = session;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        try {
            // Exceptions from the dialog check are swallowed, so the broadcast below still goes
            // out.
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null && ScoinGameSDK.getLoadingDialog(sdk).isShowing())
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
        } catch (Exception e) {
        }

        if (volleyError != null && !TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_USERINFO",
                    "CONNECTION_ERROR",
                    volleyError.getMessage());
        } else {
            GaTracker.trackEvent("GET_USERINFO",
                    "CONNECTION_ERROR",
                    "");
        }
        //đăng nhập bình thường, sau đó gửi sự kiện login_success
        Intent broadcastIntent = new Intent("com.scoin.login.success");
        // The session is the one handed to the constructor, not one read back from the session
        // store.
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.valraren.gamesdk.user", session);
        broadcastIntent.putExtras(bundle);
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(broadcastIntent);
    }
}

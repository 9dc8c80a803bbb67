/*
 * Handles the server's logout reply, where the _code field decides the outcome. Code "1" shows a
 * success toast, clears the stored session, opens the login screen if asked to, and sends
 * com.scoin.logout.success. Any other code shows the server's message as a toast and leaves the
 * session in place. Unlike the error path, the loading dialog is not touched, and the given
 * context rather than the SDK activity is used for the toasts, the intent and the broadcast.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.core.ScoinGameSDK;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp đảm nhận response từ thẻ logout
 */
public final class LogoutResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;
    /**
     * When false, the session is still cleared and the broadcast still sent; only the login screen
     * is not opened.
     */
    private final boolean openLoginScreen;
    private final Context context;

    public LogoutResponseListener(ScoinGameSDK sdk, Context context, boolean openLoginScreen) {
        this.sdk = sdk;
        this.context = context;
        this.openLoginScreen = openLoginScreen;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());

        try {
            // getString also returns the text of a numeric value, so both "1" and 1 count as
            // success. A missing _code, or a missing message on failure, throws JSONException, so
            // no toast is shown and the session is not cleared.
            String code = response.getString("_code");
            if ("1".equals(code)) {
                //logout thanh cong
                Toast.makeText(context, R.string.logout_success, Toast.LENGTH_LONG).show();

                //clear session
                ScoinGameSDK.getSessionStore(this.sdk).clearSession();

                if (openLoginScreen) {
                    //mở màn hình đăng nhập
                    Intent intent = new Intent(context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(this.sdk).loginMethods);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                Intent broadcastIntent = new Intent("com.scoin.logout.success");
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            } else {
                //logout loi
                Toast.makeText(context, response.getString("message"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

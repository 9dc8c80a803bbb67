/*
 * Handles the user info reply that follows a login and chooses between finishing the login and
 * asking for a phone number. On status true and error_code 0, a data.mobile that is non-empty and
 * not the text "null" sends com.scoin.login.success with the session. A missing or empty mobile
 * opens the update phone screen instead. A rejected reply or malformed JSON falls through to the
 * same success broadcast, so only a confirmed missing phone holds the login back.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp đảm nhận response từ thẻ get phone
 */
public final class GetUserInfoResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;
    private final ScoinSession session;

    public GetUserInfoResponseListener(ScoinGameSDK sdk, ScoinSession session) {
        this.sdk = sdk;
        this.session = session;
    }

    @Override
    public final void onResponse(Object o) {
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null && ScoinGameSDK.getLoadingDialog(sdk).isShowing())
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
        } catch (Exception e) {
        }
        // SUCCESS is tracked as soon as any reply arrives, before status or error_code are read.
        GaTracker.trackEvent("GET_USERINFO",
                "SUCCESS",
                "SDK");
        try {
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            if (status && errorCode == 0) {
                JSONObject data = response.getJSONObject("data");
                // The literal "null" check is needed because Android's JSONObject.getString turns
                // a JSON null into the text "null"; for example, {"mobile":null} leads to the
                // update phone screen.
                if (data.has("mobile")
                        && !"null".equals(data.getString("mobile"))
                        && !TextUtils.isEmpty(data.getString("mobile"))) {
                    Intent broadcastIntent = new Intent("com.scoin.login.success");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("com.valraren.gamesdk.user", session);
                    broadcastIntent.putExtras(bundle);
                    LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(broadcastIntent);
                } else {
                    //mở màn hình update số điện thoại
                    ScoinGameSDK.openUpdatePhone(sdk, session);
                }
                // This return keeps the fallback below from sending a second success broadcast
                // after either branch.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //kiểm tra bị từ chối hoặc lỗi: đăng nhập bình thường, như GetUserInfoErrorListener
        Intent broadcastIntent = new Intent("com.scoin.login.success");
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.valraren.gamesdk.user", session);
        broadcastIntent.putExtras(bundle);
        LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(broadcastIntent);
    }
}

/*
 * Handles the check-device reply, which decides whether the device logs in without the login
 * screen. The raw JSON is logged and the loading dialog closed. On status true with error_code 0,
 * a session is built and saved, the login counter is raised, and the event list and GCM
 * registration are requested. At every USER_INFO_CHECK_INTERVAL-th login of an accountType 0
 * account, user info is fetched instead of broadcasting here; all other successful logins send
 * com.scoin.login.success directly. Any other status or error code opens the login screen.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lớp đảm nhận response từ thẻ checkdevice
 */
public final class CheckDeviceResponseListener implements Response.Listener {

    private ScoinGameSDK sdk;

    public CheckDeviceResponseListener(ScoinGameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onResponse(Object o) {
        // The cast assumes the request delivers a JSONObject; any other type throws
        // ClassCastException before anything is logged.
        JSONObject response = (JSONObject) o;
        ScoinGameSDK.getAnalytics(sdk).logInfo(ScoinGameSDK.getTag(sdk), response.toString());
        try {
            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null && ScoinGameSDK.getLoadingDialog(sdk).isShowing())
                ScoinGameSDK.getLoadingDialog(sdk).dismiss();
        } catch (Exception e) {
        }
        try {
            // getBoolean and getInt throw JSONException when a key is missing, which skips every
            // branch below, so neither a broadcast nor the login screen follows such a reply.
            boolean status = response.getBoolean("status");
            int errorCode = response.getInt("error_code");
            if (status && errorCode == 0) {
                GaTracker.trackEvent("CHECK_DEVICE",
                        "SUCCESS",
                        "");
                ScoinSession session = ScoinSession.fromJson(response);
                // A null session ends the handler with nothing saved, no broadcast sent and no
                // screen opened.
                if (session != null) {
                    ScoinGameSDK.getSessionStore(sdk).saveSession(session);
                    // The counter is raised before the interval check below, so with an interval
                    // of 5, the logins that bring the counter to 5, 10 or 15 take the user info
                    // path.
                    ScoinGameSDK.getSessionStore(sdk).setLoginCount(ScoinGameSDK.getSessionStore(sdk).getLoginCount() + 1);

                    ScoinGameSDK.getApiClient(sdk).getEventList(
                            ScoinGameSDK.getTag(sdk),
                            ScoinGameSDK.getSessionStore(sdk).getUserId(),
                            ScoinGameSDK.createNotificationsListener(sdk),
                            ScoinGameSDK.createNotificationsErrorListener(sdk)
                    );

                    ScoinGameSDK.registerGcm(sdk, session.userName, session.userId);
                    if (ScoinGameSDK.getSessionStore(sdk).getLoginCount() % Constants.USER_INFO_CHECK_INTERVAL == 0) {
                        // Only accountType 0 gets the user info check; other account types go
                        // straight to the success broadcast.
                        if (session.accountType == 0) {
                            //đang đăng nhập account đăng ký thật.
                            //kiểm tra phone trước nhất để nhảy thẳng đến màn hình update phone
                            if (!ScoinGameSDK.getActivity(sdk).isFinishing() && ScoinGameSDK.getLoadingDialog(sdk) != null) {
                                ScoinGameSDK.getLoadingDialog(sdk).show();
                                // This is called after show(), so the custom loading view replaces
                                // the layout the dialog builds when it is first shown.
                                ScoinGameSDK.getLoadingDialog(sdk).setContentView(ScoinGameSDK.getLoadingView(sdk));
                            } else {
                                ScoinGameSDK.setLoadingDialog(sdk, new ProgressDialog(ScoinGameSDK.getActivity(sdk)));
                                ScoinGameSDK.getLoadingDialog(sdk).show();
                                ScoinGameSDK.getLoadingDialog(sdk).setContentView(ScoinGameSDK.getLoadingView(sdk));
                            }
                            // The dialog shown above is left open across this request; nothing in
                            // this handler closes it again.
                            ScoinGameSDK.getApiClient(sdk).getUserInfo(
                                    ScoinGameSDK.getTag(sdk),
                                    ScoinGameSDK.getSessionStore(sdk).getAccessToken(),
                                    ScoinGameSDK.createUserInfoListener(sdk, session),
                                    ScoinGameSDK.createUserInfoErrorListener(sdk, session)
                            );
                        } else {
                            // The session travels as a Parcelable under the key
                            // com.valraren.gamesdk.user.
                            Intent broadcastIntent = new Intent("com.scoin.login.success");
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("com.valraren.gamesdk.user", session);
                            broadcastIntent.putExtras(bundle);
                            LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // This is the same success broadcast as above, used when the counter is
                        // not at a multiple of the interval.
                        Intent broadcastIntent = new Intent("com.scoin.login.success");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.valraren.gamesdk.user", session);
                        broadcastIntent.putExtras(bundle);
                        LocalBroadcastManager.getInstance(ScoinGameSDK.getActivity(sdk)).sendBroadcast(broadcastIntent);
                    }
                }
            } else {
                //Mở màn hình đăng nhập
                Intent intent = new Intent(ScoinGameSDK.getActivity(sdk), AuthenActivity.class);
                Bundle bundle = new Bundle();
                // The login methods list must be an ArrayList for this cast to succeed.
                bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) ScoinGameSDK.getLoginConfig(sdk).loginMethods);
                intent.putExtras(bundle);
                ScoinGameSDK.getActivity(sdk).startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles the reply to a chat send. A positive "Status" clears the composer, reloads the
 * conversation at the fragment's current position and posts a TokenRequest on the default
 * EventBus. Otherwise only the spinner stops, and the typed text stays.
 */
package unnamed;

import android.util.Log;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

final class SendChatListener implements Response.Listener {
    private ChatFragment fragment;
    
    SendChatListener(final ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResponse(final Object object) {
        final JSONObject jsonObject = (JSONObject) object;
        Log.d(this.fragment.tag, jsonObject.toString());
        this.fragment.swipeRefresh.setRefreshing(false);
        try {
            // A missing "Status" throws JSONException, and the message stays in the box.
            if (jsonObject.getInt("Status") > 0) {
                GaTracker.trackEvent("SEND_CHAT", "SUCCESS", "");
                this.fragment.selectedImageUri = null;
                this.fragment.messageEdit.setText("");
                // Reloads the conversation at the stored position once the send is confirmed.
                this.fragment.loadDetail(this.fragment.position);
                // The attached image is dropped only after a confirmed send.
                this.fragment.encodedImage = "";
                EventBus.getDefault().post(new TokenRequest(""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a failed chat send. It logs a SEND_CHAT connection error, with an empty label when the
 * error or its message is missing, and shows the maintenance message. The typed text, the selected
 * image and the refresh spinner are left as they are.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class SendChatErrorListener implements Response.ErrorListener {
    private ChatFragment fragment;
    
    SendChatErrorListener(final ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
            if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
                GaTracker.trackEvent("SEND_CHAT", "CONNECTION_ERROR", "");
            }
            else {
                GaTracker.trackEvent("SEND_CHAT", "CONNECTION_ERROR", volleyError.getMessage());
            }
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
    }
}

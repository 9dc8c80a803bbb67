/*
 * Handles a failed conversation-list request for ChatFragment. It stops the pull-to-refresh
 * spinner, logs a GET_CONVERSATION connection error and shows the generic maintenance message.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class ConversationListErrorListener implements Response.ErrorListener {
    private ChatFragment fragment;
    
    ConversationListErrorListener(final ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
            // Stopped first so the spinner does not keep turning after the failure.
            this.fragment.swipeRefresh.setRefreshing(false);
            // A null error, or one with an empty message, is tracked with an empty label.
            if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
                GaTracker.trackEvent("GET_CONVERSATION", "CONNECTION_ERROR", "");
            }
            else {
                GaTracker.trackEvent("GET_CONVERSATION", "CONNECTION_ERROR", volleyError.getMessage());
            }
            DialogUtils.showMessage(this.fragment.context, this.fragment.context.getString(R.string.maintain_error_message));
    }
}

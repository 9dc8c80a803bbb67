/*
 * Handles a successful conversation-list reply for ChatFragment. A positive "Status" makes it
 * parse the reply into NewsItem objects and set the title and support-account header from the
 * first item and the stored user name. It then rebuilds the fragment's message list as outgoing or
 * incoming rows and installs a fresh adapter. A zero or negative status, or an empty parsed list,
 * leaves the views as they were apart from the stopped spinner.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ConversationListListener implements Response.Listener {
    private ChatFragment fragment;
    
    ConversationListListener(final ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public final void onResponse(final Object object) {
        final JSONObject jsonObject = (JSONObject) object;
        Log.d(this.fragment.tag, jsonObject.toString());
        // The spinner stops before parsing, so it also stops when "Status" is missing and the
        // JSONException path is taken.
        this.fragment.swipeRefresh.setRefreshing(false);
        try {
            if (jsonObject.getInt("Status") > 0) {
                GaTracker.trackEvent("GET_CONVERSATION", "SUCCESS", "");
                // The old list is emptied before the field is replaced by the newly parsed one.
                if (this.fragment.conversationItems != null)
                    this.fragment.conversationItems.clear();
                this.fragment.conversationItems = NewsItem.parseList(jsonObject);
                if (this.fragment.conversationItems != null && this.fragment.conversationItems.size() > 0) {
                    this.fragment.titleText.setText(((NewsItem) this.fragment.conversationItems.get(0)).title);
                    this.fragment.supportNameText.setText("Tài khoản cần hỗ trợ: " + this.fragment.settings.getUserName());
                    this.fragment.listView.setVisibility(View.VISIBLE);
                    this.fragment.emptyView.setVisibility(View.GONE);
                    // Rows are rebuilt from scratch on each reply; the loop below adds to the
                    // existing messages list, so that list must already exist.
                    if (this.fragment.messages != null)
                        this.fragment.messages.clear();
                    for (final NewsItem newsItem: (List<NewsItem>) this.fragment.conversationItems) {
                        // userActive 1 marks a message from this user, built with the stored user
                        // id; 0 marks a reply from support; any other value is skipped.
                        if (newsItem.userActive == 1) {
                            final ConversationOutgoingItem conversationOutgoingItem = new ConversationOutgoingItem(newsItem, this.fragment.settings.getUserId());
                            this.fragment.messages.add(conversationOutgoingItem);
                        }
                        else if (newsItem.userActive == 0) {
                            final ConversationIncomingItem conversationIncomingItem = new ConversationIncomingItem(newsItem);
                            this.fragment.messages.add(conversationIncomingItem);
                        }
                    }
                    EventBus.getDefault().post(new TokenRequest(""));
                    // A new adapter is made on each reply rather than the old one being updated.
                    this.fragment.conversationAdapter = new ItemListAdapter(this.fragment.context, this.fragment.messages);
                    this.fragment.listView.setAdapter(this.fragment.conversationAdapter);
                    this.fragment.conversationAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

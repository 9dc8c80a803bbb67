/*
 * Reloads the chat conversation on a swipe-down by calling loadDetail for the stored position and
 * keeping the refresh spinner shown.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

final class ConversationRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private ChatFragment owner;

    ConversationRefreshListener(ChatFragment conversationFragment) {
        owner = conversationFragment;
    }

    public final void onRefresh() {
        owner.loadDetail(owner.position);
        owner.swipeRefresh.setRefreshing(true);
    }
}

package unnamed;

import com.valraren.gamesdk.R;

/**
 * A message the user wrote; the same row as an incoming one, laid out on the user's side. The user
 * id is not shown.
 */
public final class ConversationOutgoingItem extends ConversationIncomingItem {
    public ConversationOutgoingItem(NewsItem item, String userId) {
        super(item);
        // Replaces the incoming layout that the superclass constructor set.
        layoutId = R.layout.list_chat_outgoing_item;
    }
}

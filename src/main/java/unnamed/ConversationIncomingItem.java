/*
 * A list row that inflates layoutId, or reuses convertView, and fills the message, time and
 * attachment views from the NewsItem. getModel returns that item. layoutId is package-visible and
 * can be changed before render, so a subclass can swap the layout as long as it keeps the same
 * view ids.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.R;

/**
 * A support-staff message in a conversation: text, time and the attached image if there is one.
 */
public class ConversationIncomingItem implements ListItem {
    final NewsItem item;
    int layoutId = R.layout.list_chat_incoming_item;

    public ConversationIncomingItem(NewsItem item) {
        this.item = item;
    }

    @Override
    public final View render(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_chat_message)).setText(item.message);
        ((TextView) convertView.findViewById(R.id.tv_chat_time)).setText(item.dateTime);
        NetworkImageView attach = (NetworkImageView) convertView.findViewById(R.id.iv_chat_attach);
        // Visibility is set on every render because a recycled row may have shown an image before.
        attach.setVisibility(TextUtils.isEmpty(item.pathFile) ? View.GONE : View.VISIBLE);
        attach.setImageUrl(item.pathFile, VolleyManager.getImageLoader());
        return convertView;
    }

    @Override
    public final Object getModel() {
        return item;
    }
}

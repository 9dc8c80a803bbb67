/*
 * Supplies list rows for support items, each showing a title, an HTML message, a status label, a
 * network thumbnail and a delete button. Rows are recycled through a SupportViewHolder kept in the
 * view's tag. The context, items, api and userId fields are package-visible because the delete
 * listeners read them. The delete button opens a confirmation and sends the request, and on
 * success the item is removed from this adapter's list.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinTextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

public final class SupportListAdapter extends BaseAdapter {
    String userId;
    Context context;
    List items;
    GraphApiClient api;
    private LayoutInflater inflater;

    public SupportListAdapter(Context context, List items, GraphApiClient apiClient, String userId) {
        this.context = context;
        this.items = items;
        this.api = apiClient;
        this.userId = userId;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SupportViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_support_item, parent, false);
            holder = new SupportViewHolder((byte) 0);

            holder.title = (ScoinTextView) convertView.findViewById(R.id.tv_support_title);
            holder.message = (ScoinTextView) convertView.findViewById(R.id.tv_support_msg);
            holder.thumb = (NetworkImageView) convertView.findViewById(R.id.support_thumb);
            holder.status = (ScoinButton) convertView.findViewById(R.id.btn_status);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (SupportViewHolder) convertView.getTag();
            // A recycled row first gets a null URL. This clears its thumbnail, so the previous
            // row's image does not show while the new one loads.
            holder.thumb.setImageUrl(null, VolleyManager.getImageLoader());
        }

        SupportItem item = (SupportItem) getItem(position);

        // A null item leaves a recycled row with its previous texts and delete listener.
        if(item != null) {
			/* Fill the view */
            holder.title.setText(item.title);
            // The message is parsed as HTML, so markup in it is rendered as formatted text instead
            // of being shown literally.
            holder.message.setText(Html.fromHtml(item.message));
            holder.status.setText(item.statusText);
            holder.thumb.setImageUrl(item.imageUrl, VolleyManager.getImageLoader());

            // A new listener is set on every bind, so the button always refers to the item
            // currently at this position.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this, item));
        }

        return convertView;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}

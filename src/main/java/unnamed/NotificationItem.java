/*
 * Renders one notification row for a list adapter, binding the held model's title, summary,
 * relative send time and picture onto a recycled or freshly inflated row view; getModel hands the
 * same model back.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.NotificationModel;

/**
 * One notification row: picture (the news thumbnail, or the service icon for other types), title,
 * summary, and how long ago it was sent.
 */
public final class NotificationItem implements ListItem {
    private final NotificationModel model;

    public NotificationItem(NotificationModel model) {
        this.model = model;
    }

    @Override
    public final View render(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            // Inflated without a parent, so the root's layout params are not applied here; a
            // reused convertView has every field overwritten below, so no earlier row's text or
            // picture survives.
            convertView = inflater.inflate(R.layout.list_notification_item, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_notification_title)).setText(model.title);
        ((TextView) convertView.findViewById(R.id.tv_notification_summary)).setText(model.summary);
        ((TextView) convertView.findViewById(R.id.tv_notification_time))
                .setText(DateUtils.getRelativeTimeSpanString(model.timeControl));
        // Only a type equal to "NEWS" takes the thumbnail; any other type, null included, takes
        // the service icon.
        String picture = TextUtils.equals("NEWS", model.type) ? model.thumbnail : model.iconService;
        ((NetworkImageView) convertView.findViewById(R.id.iv_notification_thumb))
                .setImageUrl(picture, VolleyManager.getImageLoader());
        return convertView;
    }

    @Override
    public final Object getModel() {
        return model;
    }
}

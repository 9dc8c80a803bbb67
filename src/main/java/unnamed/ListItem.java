package unnamed;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row of NotificationAdapter or ItemListAdapter: it builds its own view (reusing convertView
 * when given) and exposes the model it shows.
 */
public interface ListItem {
    /**
     * convertView can be null, and the item must then inflate its own view.
     */
    View render(LayoutInflater inflater, View convertView);

    Object getModel();
}

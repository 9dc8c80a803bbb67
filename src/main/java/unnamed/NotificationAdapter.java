/*
 * List adapter that hands each row's rendering to the ListItem at that position. It reports two
 * view types so the list recycles NEWS rows and other rows separately. Every element must be a
 * ListItem whose model is a NotificationModel, because getView and getItemViewType cast to those
 * types.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valraren.gamesdk.models.NotificationModel;

import java.util.List;

public final class NotificationAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context context;

	private List items;

	public NotificationAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = (ListItem) getItem(position);
		return item.render(inflater, convertView);
	}

	@Override
	public final int getCount() {
		return items != null ? items.size() : -1;
	}

	@Override
	public final Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/**
	 * Returns 0 when the model's type is "NEWS" and 1 for any other type. It returns -1, the value
	 * of Adapter.IGNORE_ITEM_VIEW_TYPE, for a position outside the list.
	 */
	@SuppressWarnings("nls")
	@Override
	public final int getItemViewType(int position) {
		if (position < 0 || position >= items.size())
			return -1;
		else if (TextUtils.equals("NEWS", ((NotificationModel) ((ListItem) items
				.get(position)).getModel()).type))
			return 0;
		else
			return 1;
	}
}

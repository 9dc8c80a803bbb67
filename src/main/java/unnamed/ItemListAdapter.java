/*
 * Backs a list view with ListItem rows that render their own views. Each row's model is read as a
 * NewsItem whose userActive value picks one of two view types, so the list recycles views per
 * type.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter {

	private Context context;
	private List items = new ArrayList<>();
	private LayoutInflater inflater;

	public ItemListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return ((ListItem) getItem(position)).render(inflater, convertView);
	}

	@Override
	public int getItemViewType(int position) {
		if (position < 0 || position >= items.size()) {
			return IGNORE_ITEM_VIEW_TYPE;
		}
		// Android requires view types from 0 to getViewTypeCount() - 1, so userActive must be 0 or
		// 1 here.
		return ((NewsItem)((ListItem) items.get(position)).getModel()).userActive;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

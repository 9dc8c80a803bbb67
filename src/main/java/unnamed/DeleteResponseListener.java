/*
 * Handles the server's reply to a delete request. A Status greater than zero removes the item from
 * the adapter's list and refreshes the rows, while zero or a negative status leaves the list
 * unchanged.
 */
package unnamed;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteResponseListener implements Response.Listener {
	private SupportListAdapter adapter;
	private final SupportItem item;

	DeleteResponseListener(SupportListAdapter adapter, final SupportItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
    public final void onResponse(Object response) {
		final JSONObject jsonObj = (JSONObject) response;
		try {
			int status = jsonObj.getInt("Status");
			if (status > 0) {
				if (adapter.items != null && adapter.items.size() > 0) {
					adapter.items.remove(item);
					adapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			// A missing or non-integer Status is caught and only printed, so the list stays as it
			// was.
			e.printStackTrace();
		}
	}
}

/*
 * Feeds a list of DeviceInfo entries into a list view, one row per entry showing the device name
 * and login time. getView inflates a row only when no recycled view is passed in. It caches the
 * row's two text views in a DeviceViewHolder stored as the view's tag, and on later calls reuses
 * that holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

public final class DeviceListAdapter extends BaseAdapter {

    /**
     * Raw list; every element must be a DeviceInfo, because getView casts each item to that type.
     */
    private List items;
    private Context context;
    private LayoutInflater inflater;

    public DeviceListAdapter(final Context c, final List items) {
        this.context = c;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        DeviceViewHolder mHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_device_item, parent, false);
            mHolder = new DeviceViewHolder();
            mHolder.deviceName = (ScoinTextView) view.findViewById(R.id.txt_device_name);
            mHolder.loginTime = (ScoinTextView) view.findViewById(R.id.txt_login_time);
            // The tag carries the holder, so a recycled row takes the else branch and skips the
            // findViewById lookups.
            view.setTag(mHolder);
        } else {
            mHolder = (DeviceViewHolder) view.getTag();
        }

        final DeviceInfo device = (DeviceInfo) getItem(position);
        mHolder.deviceName.setText(device.deviceName);
        mHolder.loginTime.setText(device.loginTime);

        return view;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }
}

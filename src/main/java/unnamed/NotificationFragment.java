/*
 * setupContent asks apiClient for the event list of the stored user id. NotificationListListener
 * handles the reply and NotificationListErrorListener handles a failure, both tied to this
 * fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valraren.gamesdk.R;

/**
 * First tab of the float panel: the user's notifications, from the same list that lights the
 * float button's badge.
 */
public final class NotificationFragment extends BaseFragment {
    ListView listView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_notification, viewGroup, false);
        listView = (ListView) rootView.findViewById(R.id.lv_notification);
        // A ListView shows its empty view while its adapter is null or empty, so the empty view is
        // what shows until an adapter with rows is set.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        return rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("NOTIFICATION");
    }

    @Override
    protected final void setupContent() {
        // The request carries the fragment's tag.
        apiClient.getEventList(tag, settings.getUserId(), new NotificationListListener(this), new NotificationListErrorListener(this));
    }
}

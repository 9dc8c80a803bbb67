package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valraren.gamesdk.ComposeSupportActivity;
import com.valraren.gamesdk.ListSupportChatActivity;
import com.valraren.gamesdk.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Second tab of the float panel: the user's support tickets. A row opens its conversation, the
 * compose button a new ticket; the list reloads whenever a TokenRequest is posted (after a ticket
 * is sent or a conversation changes).
 */
public final class SupportFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    ListView listView;
    /**
     * The adapter is given this same list, so the positions in onItemClick index straight into it.
     */
    List items = new ArrayList<>();
    SupportListAdapter adapter;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment stays registered until onDestroy, so a TokenRequest arriving after the view
        // is gone still triggers a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_support, viewGroup, false);
        listView = (ListView) rootView.findViewById(R.id.lv_support);
        // The empty view shows whenever items is empty, including before the first load returns.
        listView.setEmptyView(rootView.findViewById(R.id.empty_view));
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.btn_compose).setOnClickListener(this);
        // The delete request signs its AccountId with the adapter's fourth argument: the user id,
        // as every other support request sends it.
        adapter = new SupportListAdapter(context, items, apiClient, settings.getUserId());
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("SUPPORT_LIST");
    }

    @Override
    protected final void setupContent() {
        // The first load starts here; later loads come from TokenRequest events.
        loadList();
    }

    final void loadList() {
        // Each call starts a new request; TokenRequests posted close together are not merged.
        apiClient.getSupportList(tag, settings.getUserId(), new SupportListListener(this), new SupportListErrorListener(this));
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name.
     */
    public final void onEventMainThread(TokenRequest event) {
        loadList();
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_compose) {
            startActivity(new Intent(context, ComposeSupportActivity.class));
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ListSupportChatActivity.class);
        // No header rows are added to the list, so position matches the index in items.
        intent.putExtra("chat_id", ((SupportItem) items.get(position)).id);
        startActivity(intent);
    }

    @Override
    public final void onDestroy() {
        // This pairs with the register call in onCreate; without it, the bus would keep the
        // destroyed fragment alive and keep calling it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}

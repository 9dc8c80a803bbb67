/*
 * Screen listing the devices on the user's account. onCreateView inflates the list and the empty
 * label. setupContent shows a progress dialog and sends get_device. DeviceHistoryListener or
 * DeviceHistoryErrorListener then fills the package-visible list, adapter and empty-text fields.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.List;

public final class DeviceHistoryFragment extends BaseFragment
{
    ListView deviceList;
    DeviceListAdapter deviceAdapter;
    /**
     * Raw list that DeviceHistoryListener fills from the reply.
     */
    List devices;
    ScoinTextView emptyText;
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_device_history, viewGroup, false);
        this.deviceList = (ListView)this.rootView.findViewById(R.id.lv_device);
        // When the view is recreated after data has loaded, the previous adapter is attached again
        // to the new ListView.
        if (this.deviceAdapter != null) {
            this.deviceList.setAdapter(this.deviceAdapter);
        }
        this.emptyText = (ScoinTextView)this.rootView.findViewById(R.id.txt_empty);
        // The text is set here, but the listeners decide whether it shows.
        this.emptyText.setText("Chưa có thiết bị nào");
        return this.rootView;
    }
    
    @Override
    protected final void setupContent() {
            // The progress dialog stays up until one of the listeners dismisses it.
            this.progressDialog.show();
            this.progressDialog.setContentView(this.progressView);
            final GraphApiClient apiClient = this.apiClient;
            final String accessToken = this.settings.getAccessToken();
            final DeviceHistoryListener listener = new DeviceHistoryListener(this);
            final DeviceHistoryErrorListener errorListener = new DeviceHistoryErrorListener(this);
            final String url = String.format("%1$s/accountapi/server/get_device.aspx?access_token=%2$s&api_key=%3$s",
                    apiClient.baseUrl, accessToken, apiClient.apiKey);
            // A GET with no body; credentials go in the query string.
            final FormRequest request = new FormRequest(Request.Method.GET, url, null, listener, errorListener);
            // Tagged with the fragment tag so its requests can be cancelled as a group.
            request.setTag(this.tag);
            apiClient.requestQueue.add(request);
    }
    
    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("DEVICE_HISTORY");
    }
}

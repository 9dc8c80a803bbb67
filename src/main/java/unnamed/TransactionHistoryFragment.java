/*
 * Shows the user's transaction history. onCreateView inflates the list and the empty label, and
 * reattaches historyAdapter when one already exists. setupContent shows the progress dialog and
 * sends a GET request for the history with the access token in the query string. The answer goes
 * to TransHistoryListener or to TransHistoryErrorListener.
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

/**
 * Chức năng show lịch sử giao dịch
 */

public final class TransactionHistoryFragment extends BaseFragment {

	ListView historyList;
	HistoryAdapter historyAdapter;
	ScoinTextView emptyText;
	List transactions;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_transaction_history,
				container, false);

		historyList = (ListView) rootView.findViewById(R.id.lv_transaction);
		// The fragment's fields outlive its views, so reattaching the adapter here restores the
		// earlier rows when the view is recreated.
		if (historyAdapter != null) {
			historyList.setAdapter(historyAdapter);
		}
		
		emptyText = (ScoinTextView) rootView.findViewById(R.id.txt_empty);
		emptyText.setText("Bạn chưa thực hiện giao dịch");
		return rootView;
	}

	@Override
	protected final void trackScreen() {
		GaTracker.trackScreen("TRANS_HISTORY");
	}

	@Override
	protected final void setupContent() {
		progressDialog.show();
		progressDialog.setContentView(progressView);
		String accessToken = settings.getAccessToken();
		TransHistoryListener successListener = new TransHistoryListener(this);
		TransHistoryErrorListener errorListener = new TransHistoryErrorListener(this);
		String url = String.format("%1$s/billingapi/server/get_history.aspx?access_token=%2$s",
				apiClient.baseUrl, accessToken);
		// The parameter list is null because this GET request carries everything it needs in its
		// URL.
		FormRequest request = new FormRequest(Request.Method.GET, url, null, successListener, errorListener);
		request.setTag(tag);
		apiClient.requestQueue.add(request);
	}
}

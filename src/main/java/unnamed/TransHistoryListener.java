/*
 * Handles the transaction-history reply: it logs the raw JSON, dismisses the loading dialog, then
 * picks one branch from status and error_code. Success stores the parsed list and a new
 * HistoryAdapter on the fragment and shows them. error_code -2 opens AuthenActivity with login
 * methods from config.sdk. Status false with error_code 1 shows emptyText.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class TransHistoryListener implements Response.Listener {

	private TransactionHistoryFragment fragment;

	TransHistoryListener(TransactionHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		fragment.logger.logInfo(fragment.tag, json.toString());
		if (fragment.progressDialog != null &&
				!((Activity) fragment.context).isFinishing() &&
				fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		try {
			final boolean status = json.getBoolean("status");
			final int errorCode = json.getInt("error_code");
			// Other pairs, such as status false with error_code 5, match no branch and change
			// nothing beyond the dismissed dialog.
			if (status && errorCode == 0) {
				// emptyText is hidden before parsing, so a null or empty result leaves it hidden
				// and keeps whatever adapter the list already had.
				GaTracker.trackEvent("GET_TRANS_HISTORY", "SUCCESS","");
				// Hide the message view
				fragment.emptyText.setVisibility(View.GONE);
				// Parse transactions
				fragment.transactions = TransactionItem.parse(json);
				// If there are transactions to show in the list.
				if (fragment.transactions != null && fragment.transactions.size() > 0) {
					// Instantiate the adapter class.
					fragment.historyAdapter = new HistoryAdapter(fragment.context, fragment.transactions);
					// Set the adapter.
					fragment.historyList.setAdapter(fragment.historyAdapter);
					fragment.historyAdapter.notifyDataSetChanged();
				}
			} else if (errorCode == -2) {
				try {
					// This branch is checked whatever status says, so status true with error_code
					// -2 also comes here. A failure reading or parsing config.sdk, or a
					// loginMethods that is not an ArrayList, is only printed, and no login screen
					// opens.
					final GameConfig config = GameConfig.fromJson(new JSONObject(SdkUtils.readFile(fragment.context.getPackageName(), "config.sdk")));
					final Intent login = new Intent(fragment.context, AuthenActivity.class);
					final Bundle loginBundle = new Bundle();
					loginBundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>) config.loginMethods);
					login.putExtras(loginBundle);
					fragment.context.startActivity(login);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else if (!status && errorCode == 1) {
				fragment.emptyText.setVisibility(View.VISIBLE);
				GaTracker.trackEvent("GET_TRANS_HISTORY", "ERROR", String.valueOf(errorCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Handles the JSON answer to the balance request from ScoinPaymentFragment.setupContent. It logs
 * the response and closes the fragment's progress dialog, then treats status true with error_code
 * 0 as success. On success it writes the formatted TotalScoin into the fragment's balanceText,
 * with the amount coloured. Error code -2 reopens the login screen with the login methods read
 * from config.sdk. Any other failure is only recorded as a GET_USER_BALANCE error event, and the
 * user sees no dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class BalanceSuccessListener implements Response.Listener {

	private ScoinPaymentFragment fragment;

	BalanceSuccessListener(ScoinPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object data) {
		JSONObject response = (JSONObject) data;
		fragment.logger.logInfo(fragment.tag, response.toString());
		// The dialog is dismissed only while the host activity is not finishing; fragment.context
		// is cast to Activity, so it must be one.
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		try {
			boolean status = response.getBoolean("status");
			int error_code = response.getInt("error_code");
			if (status && error_code == 0) {
				GaTracker.trackEvent("GET_USER_BALANCE",
						"SUCCESS", "");
				JSONObject dataJson = response.getJSONObject("data");
				// A success response whose data lacks TotalScoin leaves balanceText as it was.
				if (dataJson.has("TotalScoin")) {
					String totalScoin = SdkUtils.formatAmount(Double
							.valueOf(dataJson.getString("TotalScoin"))
							.doubleValue());
					String balanceString = String.format(
							fragment.resources.getString(R.string.tv_acc_balance), totalScoin);
					
					// highlight the amount, which starts at character 17 of the label
					Spannable spannable = new SpannableString(balanceString);
					// The span end follows the length of the formatted amount: if formatAmount
					// returns a five-character string, the colour covers indexes 17 to 21, with 22
					// as the exclusive end.
					spannable.setSpan(new ForegroundColorSpan(0xff4fc1e9), 17, 17 + totalScoin.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					fragment.balanceText.setText(spannable);
				}
			} else {
				if(error_code == -2){
					// open the login screen again
					try {
						// The file must hold JSON that GameConfig.fromJson accepts; any exception
						// here is printed, and the login screen is then not opened.
						String authJson = SdkUtils.readFile(fragment.context.getPackageName(), "config.sdk");
						GameConfig config = GameConfig
								.fromJson(new JSONObject(authJson));
						Intent authIntent = new Intent(fragment.context, AuthenActivity.class);
						Bundle extrasBundle = new Bundle();
						extrasBundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList) config.loginMethods);
						authIntent.putExtras(extrasBundle);
						fragment.context.startActivity(authIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					String message = response.getString("message");
					GaTracker.trackEvent("GET_USER_BALANCE",
							"ERROR", message);
				}
				
			}
		} catch (JSONException e) {
			// A missing status, error_code, data or message key ends here, so the response is
			// dropped apart from the stack trace.
			e.printStackTrace();
		}
	}

}

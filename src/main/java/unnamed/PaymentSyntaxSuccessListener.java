/*
 * Handles the JSON answer to the SMS syntax request that SmsPaymentFragment.setupContent sends. On
 * status true with error_code 0, it parses the carrier groups with PaymentOptionsResult and
 * installs them in the fragment's spinner and amount list. Error code -2 reopens the login screen
 * with the login methods from config.sdk. Any other code is recorded as an event and shown to the
 * user as a message. The fragment's progress dialog is closed before the result is examined.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class PaymentSyntaxSuccessListener implements Response.Listener {

	private SmsPaymentFragment fragment;

	PaymentSyntaxSuccessListener(SmsPaymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object data) {
		JSONObject response = (JSONObject) data;
		fragment.logger.logInfo(fragment.tag, response.toString());
		if (fragment.progressDialog != null
				&& !((Activity) fragment.context).isFinishing()
				&& fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}

		try {
			boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				GaTracker.trackEvent("GET_SMS_SYNTAX", "SUCCESS",
						"");

				PaymentOptionsResult result = PaymentOptionsResult
						.parseResult(response);
				// A null parse result leaves the spinner without an adapter, so no carrier can be
				// chosen.
				if (result != null) {
					// cardItems now refers to the parsed list itself, and a placeholder group is
					// appended after the real groups; SmsPaymentFragment.onItemSelected reads this
					// same list by position.
					fragment.cardItems = result.telcoGroups;
					fragment.cardItems.add(new TelcoGroup("Chọn nhà mạng"));
					fragment.cardAdapter = new TelcoAdapter(fragment.context,
							R.layout.card_item, fragment.cardItems);
					fragment.cardSpinner.setAdapter(fragment.cardAdapter);
					fragment.cardSpinner.setSelection(fragment.cardItems.size());
					// The amount adapter was built in SmsPaymentFragment.trackScreen over
					// amountItems, which onItemSelected refills when a carrier is chosen.
					fragment.amountList.setAdapter(fragment.amountAdapter);
					
				}
			} else {
				if(errorCode == -2){
					// open the login screen again
					try {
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
					GaTracker.trackEvent("GET_SMS_SYNTAX",
							"ERROR", message);
					DialogUtils.showMessage(fragment.context, message);
				}
			
			}
		} catch (JSONException e) {
			// A missing status, error_code or message key ends here, with only the stack trace
			// printed.
			e.printStackTrace();
		}
	}

}

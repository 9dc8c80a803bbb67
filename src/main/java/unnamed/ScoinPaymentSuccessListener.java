/*
 * Handles the JSON answer to a Scoin transfer started by ScoinPaymentFragment.onItemClick. It
 * closes the progress dialog and re-enables the amount list. On status true with error_code 0, it
 * deserializes a ScoinTransResult and shows a congratulation dialog; the dialog's button, through
 * ScoinSuccessDialogListener, broadcasts the result and closes the activity. Error code -2 reopens
 * the login screen with the methods from config.sdk. Any other code is recorded as a PAYMENT_SCOIN
 * error and shown as a message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class ScoinPaymentSuccessListener implements Response.Listener {

	/**
	 * This field is package-visible so that ScoinSuccessDialogListener can reach the fragment's
	 * context and activity.
	 */
	ScoinPaymentFragment fragment;
	/**
	 * The amount text and currency label are captured when the user taps, and they are used only
	 * to fill the success message.
	 */
	private final String amountText;
	private final String currency;

	ScoinPaymentSuccessListener(ScoinPaymentFragment fragment, String amountText,
			String currency) {
		this.fragment = fragment;
		this.amountText = amountText;
		this.currency = currency;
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

		fragment.amountList.setEnabled(true);
		try {
			boolean status = response.getBoolean("status");
			int error_code = response.getInt("error_code");
			if (status && error_code == 0) {
				GaTracker.trackEvent("PAYMENT_SCOIN",
						"SUCCESS", "");
				ScoinTransResult result = ScoinTransResult
						.deserialize(response);
				// A null result shows no dialog, so the user stays on the amount list with only
				// the success event recorded.
				if (result != null) {
					// The success format string takes three arguments in this order: the
					// transferred amount from the result, the tapped amount text, and the currency
					// label.
					DialogUtils
							.showTitledDialog(
									fragment.context,
									fragment.context.getResources().getString(
											R.string.congrats),
									String.format(
											fragment.context
													.getResources()
													.getString(
															R.string.scoin_payment_success),
											String.valueOf(result.amount), amountText,
											currency ),
									new ScoinSuccessDialogListener(this,
											result));
				}
			} else {
				if (error_code == -2) {
					// open the login screen again
					try {
						String authJson = SdkUtils.readFile(
								fragment.context.getPackageName(),
								"config.sdk");
						GameConfig config = GameConfig.fromJson(new JSONObject(
								authJson));
						Intent authIntent = new Intent(fragment.context,
								AuthenActivity.class);
						Bundle extrasBundle = new Bundle();
						extrasBundle
								.putStringArrayList("com.valraren.gamesdk.login.methods",
										(ArrayList) config.loginMethods);
						authIntent.putExtras(extrasBundle);
						fragment.context.startActivity(authIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					String message = response.getString("message");
					GaTracker.trackEvent("PAYMENT_SCOIN",
							"ERROR", message);
					DialogUtils.showMessage(fragment.context, message);
				}

			}

		} catch (JSONException e) {
			// A missing status or error_code, or a missing message on failure, ends here with only
			// a stack trace.
			e.printStackTrace();
		}
	}

}

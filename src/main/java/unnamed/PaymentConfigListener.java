/*
 * Handles the payment config response. It logs the response, saves the raw JSON to config.sdk in a
 * folder named after the package, closes the progress dialog, and parses the JSON into the
 * fragment's config, currency icon and method list. With exactly one method it opens that payment
 * screen directly; otherwise it builds the method list.
 */
package unnamed;

import android.app.Activity;

import com.android.volley.Response;

import org.json.JSONObject;

final class PaymentConfigListener implements Response.Listener {

	private PaymentMethodFragment paymentFragment;

	PaymentConfigListener(PaymentMethodFragment paymentFragment) {
		this.paymentFragment = paymentFragment;
	}

	@Override
	public void onResponse(Object response) {
		JSONObject json = (JSONObject) response;
		paymentFragment.logger.logInfo(paymentFragment.tag, json.toString());

		// config file path and name
		String folderPath = paymentFragment.context.getPackageName();
		String fileName = "config.sdk";
		// The file is written before parsing, so it holds the response even when
		// GameConfig.fromJson returns null.
		SdkUtils.writeFile(json.toString(), folderPath, fileName);

		if (paymentFragment.progressDialog != null
				&& !((Activity) paymentFragment.context).isFinishing()
				&& paymentFragment.progressDialog.isShowing()) {
			paymentFragment.progressDialog.dismiss();
		}

		paymentFragment.config = GameConfig.fromJson(json);
		if (paymentFragment.config != null) {
			paymentFragment.icon = paymentFragment.config.gameCurrency;
			paymentFragment.configuredMethods = paymentFragment.config.paymentMethods;

			if (paymentFragment.configuredMethods != null
					&& paymentFragment.configuredMethods.size() == 1) {
				PaymentMethod pm = (PaymentMethod) paymentFragment.configuredMethods.get(0);
				paymentFragment.openPaymentMethod(pm.type);
			} else {
				paymentFragment.loadPaymentMethods();
			}
		}
	}

}

/*
 * trackScreen reads the partner info, icon and product list from the arguments and binds the
 * billing service, which arrives later in onServiceConnected. setupContent turns each product into
 * a row of the amount list. A row tap asks the service for a buy intent and launches it; the
 * chosen product stays in product until onActivityResult reads it. A verified purchase shows a
 * success dialog whose GooglePlaySuccessDialogListener reports the result; every failure path ends
 * in showNotPaid.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.vending.billing.IInAppBillingService;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinTransResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play payment: lists the products of the config and buys one through the Play Store's
 * billing service. The purchase comes back through PaymentActivity.onActivityResult and counts as
 * paid only when its signature verifies against the app's GOOGLE_PUBLIC_KEY meta-data.
 */
public final class GooglePlayPaymentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ServiceConnection {

	/**
	 * Request code given to startIntentSenderForResult and matched in onActivityResult.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	private ImageButton backButton, closeButton;
	private ListView amountList;
	/**
	 * Rows are added in the order of products, so a list position indexes both.
	 */
	private List amountItems = new ArrayList();
	private ArrayList products;
	private LabelPair iconInfo;
	/**
	 * Sent as the developer payload of the purchase and copied into the result.
	 */
	private String partnerInfo = "";
	private IInAppBillingService billingService;
	/**
	 * True only if bindService succeeded; onDestroy unbinds only then.
	 */
	private boolean bound;
	/**
	 * The product of the last tapped row, read when the purchase result comes back.
	 */
	ResultItem product;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_gp_payment, container, false);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		amountList = (ListView) rootView.findViewById(R.id.list_gp_amount);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		amountList.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	protected final void trackScreen() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			partnerInfo = arguments.getString("com.valraren.gamesdk.partner.info", "");
			iconInfo = (LabelPair) arguments.getParcelable("icon");
			products = arguments.getParcelableArrayList("com.valraren.gamesdk.payment.gp");
		}
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// Binding is asynchronous: billingService stays null until onServiceConnected runs, and a
		// tap before then ends in showNotPaid.
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		GaTracker.trackScreen("PAYMENT_GOOGLE_PLAY");
	}

	@Override
	protected final void setupContent() {
		// Requires the arguments to hold the product list.
		for (ResultItem item : (List<ResultItem>) products) {
			AmountItem amountItem = new AmountItem();
			amountItem.type = "gp";
			amountItem.label = item.name;
			amountItem.price = item.amount;
			amountItem.amountText = String.valueOf(item.gameCurrency);
			amountItems.add(amountItem);
		}
		amountList.setAdapter(new PaymentAmountAdapter(iconInfo, context, amountItems));
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		product = (ResultItem) products.get(position);
		// The non-cancelable progress stays up through the Play Store flow and is closed in
		// onActivityResult or showNotPaid.
		progressDialog.show();
		progressDialog.setContentView(progressView);
		progressDialog.setCancelable(false);
		GaTracker.trackEvent("PAYMENT_GOOGLE_PLAY", "START", product.itemId);
		if (billingService != null) {
			try {
				// Billing API version 3; the item type is a one-time in-app product.
				Bundle buyIntent = billingService.getBuyIntent(3, context.getPackageName(),
						product.itemId, "inapp", partnerInfo);
				PendingIntent pendingIntent = buyIntent.getParcelable("BUY_INTENT");
				// A response code of 0 means the Play Store accepted the request.
				if (buyIntent.getInt("RESPONSE_CODE") == 0 && pendingIntent != null) {
					// the Play Store's answer comes back in onActivityResult
					getActivity().startIntentSenderForResult(pendingIntent.getIntentSender(),
							PURCHASE_REQUEST, new Intent(), 0, 0, 0);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Reached when the service is not connected, the response code is non-zero, there is no
		// buy intent, or the call threw.
		showNotPaid();
	}

	/**
	 * PaymentActivity hands every result here; only the purchase request is read.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST) {
			return;
		}
		// All three must hold: RESULT_OK, a data intent, and a signature that verifies; anything
		// else counts as not paid.
		if (resultCode == Activity.RESULT_OK && data != null
				&& DialogUtils.verifyPurchase(getPublicKey(),
						data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"))) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			GaTracker.trackEvent("PAYMENT_GOOGLE_PLAY", "SUCCESS", "");
			ScoinTransResult result = new ScoinTransResult();
			result.status = true;
			// The message carries the purchase data as the Play Store returned it.
			result.message = data.getStringExtra("INAPP_PURCHASE_DATA");
			result.paymentType = "PAYMENT_GOOGLE_PLAY";
			// The game-currency amount is narrowed to int.
			result.inGameAmount = (int) product.gameCurrency;
			result.partnerInfo = partnerInfo;
			DialogUtils.showTitledDialog(context, getString(R.string.congrats),
					String.format(getString(R.string.gp_payment_success), product.name),
					new GooglePlaySuccessDialogListener(this, result));
		} else {
			showNotPaid();
		}
	}

	private void showNotPaid() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		GaTracker.trackEvent("PAYMENT_GOOGLE_PLAY", "ERROR", "");
		DialogUtils.showTitledDialog(context, getString(R.string.notice),
				getString(R.string.gp_not_paid), null);
	}

	private String getPublicKey() {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// Null when the app has no meta-data bundle, or when the lookup of this package fails.
			return metaData == null ? null : metaData.getString("GOOGLE_PUBLIC_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		billingService = IInAppBillingService.Stub.asInterface(service);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// After a disconnect, taps end in showNotPaid until the service connects again.
		billingService = null;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_close) {
			getActivity().finish();
		}
	}

	@Override
	public final void onDestroy() {
		if (bound) {
			// Unbinding a connection that was never bound would throw, hence the check.
			context.unbindService(this);
		}
		super.onDestroy();
	}
}

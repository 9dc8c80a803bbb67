/*
 * Lets the user pay by SMS: pick a carrier, pick an amount, send the prepared message, then wait
 * for the server to confirm the payment. trackScreen reads partner info and the icon pair from the
 * arguments and builds amountAdapter over amountItems. setupContent posts the SMS syntax request,
 * and its listener fills cardItems and the spinner. Choosing a carrier refills amountItems from
 * that carrier's options. Tapping an amount opens the SMS composer and starts TransactionWaitTask,
 * whose outcome reaches SmsTransactionCallback.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Request;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Chức năng thanh toán với SMS
 */
public final class SmsPaymentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private ImageButton backButton, closeButton;
	ListView amountList;
	Spinner cardSpinner;
	/**
	 * This list holds the carrier groups set by PaymentSyntaxSuccessListener, with a placeholder
	 * group appended last; it is null until that response arrives.
	 */
	List cardItems;
	TelcoAdapter cardAdapter;
	PaymentAmountAdapter amountAdapter;
	Resources resources;
	/**
	 * amountAdapter is built over this list, so the list is cleared and refilled in place, each
	 * time followed by notifyDataSetChanged.
	 */
	private List amountItems = new ArrayList();
	private String partnerInfo = "";
	private Bundle arguments;
	private LabelPair iconInfo;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sms_payment, container,
				false);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		amountList = (ListView) rootView.findViewById(R.id.list_sms_amount);
		cardSpinner = (Spinner) rootView.findViewById(R.id.spn_card);

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		cardSpinner.setOnItemSelectedListener(this);
		amountList.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	protected final void trackScreen() {
		// partnerInfo is sent by setupContent and onItemClick, and iconInfo is passed to the
		// adapter built below; both keep their defaults when the arguments lack the keys.
		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments.containsKey("com.valraren.gamesdk.partner.info")) {
				partnerInfo = arguments
						.getString("com.valraren.gamesdk.partner.info");
			}
			
			if(arguments.containsKey("icon")){
				iconInfo = (LabelPair)arguments.getParcelable("icon");
			}
		}
		
		resources = context.getResources();
		amountAdapter = new PaymentAmountAdapter(iconInfo, context, amountItems);

		GaTracker.trackScreen("PAYMENT_SMS");
	}

	@Override
	protected final void setupContent() {
		// Clearing the list and notifying the adapter removes amounts left from an earlier load
		// before the new request goes out.
		amountItems.clear();
		progressDialog.show();
		progressDialog.setContentView(progressView);
		amountAdapter.notifyDataSetChanged();
		String accessToken = settings.getAccessToken();
		PaymentSyntaxSuccessListener successListener = new PaymentSyntaxSuccessListener(this);
		PaymentSyntaxErrorListener errorListener = new PaymentSyntaxErrorListener(this);
		// api_key and access_token are placed in the query string; the other values go to
		// FormRequest as form parameters of a POST.
		String url = String.format("%1$s/billingapi/server/get_sms_syntax.aspx?api_key=%2$s&access_token=%3$s",
				apiClient.baseUrl, apiClient.apiKey, accessToken);
		List params = new ArrayList();
		params.add(new BasicNameValuePair("device_os", "android"));
		params.add(new BasicNameValuePair("partner_info", partnerInfo));
		params.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(apiClient.context)));
		// A null or empty agencyId leaves the parameter out entirely rather than sending a blank
		// value.
		if (!TextUtils.isEmpty(apiClient.agencyId)) {
			params.add(new BasicNameValuePair("agency_id", apiClient.agencyId));
		}
		FormRequest request = new FormRequest(Request.Method.POST, url, params, successListener, errorListener);
		// Tagging with the fragment tag lets Volley's queue cancel this request together with
		// others that share the tag.
		request.setTag(tag);
		apiClient.requestQueue.add(request);
	}

	@Override
	public final void onResume() {
		super.onResume();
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
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// the last entry is the "choose a carrier" placeholder
		if (cardItems != null && cardItems.size() > 0
				&& position != cardItems.size()) {
			// Each PaymentOption becomes one row: amount becomes the item id, shortCode the SMS
			// recipient, syntax the message body, and gameCurrency the displayed text.
			TelcoGroup group = (TelcoGroup) cardItems.get(position);
			amountItems.clear();
			for (PaymentOption item : (List<PaymentOption>) group.options) {
				AmountItem amountItem = new AmountItem();
				amountItem.type = "sms";
				amountItem.id = item.amount;
				amountItem.label = item.currency;
				amountItem.address = item.shortCode;
				amountItem.amountText = String.valueOf(item.gameCurrency);
				amountItem.smsBody = item.syntax;
				amountItem.transactionId = item.transactionId;
				
				amountItems.add(amountItem);
			}
			amountAdapter.notifyDataSetChanged();
			
		} else {
			return;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		final AmountItem item = (AmountItem) amountItems.get(position);
		// canSendSms controls both the composer and the wait task; when it returns false, the user
		// only sees an error dialog.
		if (SdkUtils.canSendSms(context)) {
			progressDialog.show();
			progressDialog.setContentView(progressView);
			// The address and sms_body extras, together with the vnd.android-dir/mms-sms type,
			// open a messaging composer with the recipient and body already filled in.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.putExtra("address", item.address);
			intent.putExtra("sms_body", item.smsBody);
			intent.setType("vnd.android-dir/mms-sms");
			context.startActivity(intent);
			
			String accessToken = settings.getAccessToken();
			// The task gets the item's transactionId, and its execute arguments are the access
			// token and then partner info, in that order. Its outcome goes to
			// SmsTransactionCallback, which dismisses the progress dialog shown above.
			new TransactionWaitTask(apiClient, item.transactionId, new SmsTransactionCallback(this))
					.execute(new String[] { accessToken, partnerInfo });
			
		} else {
			DialogUtils.showTitledDialog(context,
					resources.getString(R.string.error),
					resources.getString(R.string.error_cant_send_sms),
					new SmsSendErrorDismissListener(this));
		}
	}
	
}

/*
 * Shows the Scoin amounts a user can pay with and starts a transfer when one is tapped.
 * onCreateView inflates the layout and reads partner info, an icon pair and the Scoin option list
 * from the arguments. trackScreen loads the resources, and setupContent turns each option's
 * amounts into AmountItem rows and then requests the user's balance. The listener classes in this
 * package update the screen through the package-visible fields amountList, balanceText and
 * resources when responses arrive.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chức năng thanh toán với Scoin
 */

public final class ScoinPaymentFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageButton backButton, closeButton;
	ListView amountList;
	/**
	 * These are the rows shown by amountAdapter; onItemClick indexes into this list by the tapped
	 * position, so list order and adapter order must match.
	 */
	private List amountItems = new ArrayList();

	private PaymentAmountAdapter amountAdapter;
	ScoinTextView balanceText;
	Resources resources;
	/**
	 * This field stays empty when the arguments carry no partner info, and it is sent that way
	 * with the transfer.
	 */
	private String partnerInfo = "";
	private Bundle arguments;
	
	private ArrayList scoinItems;
	private LabelPair iconInfo;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_scoin_payment, container,
				false);
		balanceText = (ScoinTextView) rootView.findViewById(R.id.txt_balance);
		amountList = (ListView) rootView.findViewById(R.id.list_scoin_amount);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// The arguments are read in onCreateView. setupContent iterates scoinItems unchecked, so
		// it needs the "com.valraren.gamesdk.payment.scoin" list to be present.
		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments.containsKey("com.valraren.gamesdk.partner.info")) {
				partnerInfo = arguments
						.getString("com.valraren.gamesdk.partner.info");
			}
			
			if(arguments.containsKey("icon")){
				iconInfo = (LabelPair)arguments.getParcelable("icon");
			}
			
			if(arguments.containsKey("com.valraren.gamesdk.payment.scoin")){
				scoinItems = arguments.getParcelableArrayList("com.valraren.gamesdk.payment.scoin");
			}
		}

		return rootView;
	}

	@Override
	protected final void trackScreen() {

		// BalanceSuccessListener reads this field to build the balance label.
		resources = context.getResources();
		GaTracker.trackScreen("PAYMENT_SCOIN");
	}

	@Override
	protected final void setupContent() {
		// Each GeoPoint is one amount option. Its latitude, truncated to an int, becomes the item
		// id sent with the transfer, and its longitude becomes the displayed text. For example, a
		// point (5, 10000.0) gives id 5 and the text "10000.0".
		for(PaymentOption item : (ArrayList<PaymentOption>) scoinItems){
			for(GeoPoint amount : (List<GeoPoint>) item.amounts){
				AmountItem amountItem = new AmountItem();
				amountItem.type = "scoin";
				amountItem.id = (int)amount.latitude;
				amountItem.label = item.currency;
				amountItem.amountText = String.valueOf(amount.longitude);
				amountItems.add(amountItem);
			}
		}
		
		amountAdapter = new PaymentAmountAdapter(iconInfo, context, amountItems);
		
		amountList.setAdapter(amountAdapter);
		amountList.setOnItemClickListener(this);
		
		// BalanceSuccessListener fills balanceText when the answer arrives; a failed request only
		// records an event, so the label keeps its layout text.
		apiClient.getBalance(tag, settings.getAccessToken(), new BalanceSuccessListener(this), new BalanceErrorListener(this));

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
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The dialog is made non-cancelable and the list is disabled so that only one transfer
		// runs at a time; both ScoinPaymentSuccessListener and ScoinPaymentErrorListener enable
		// the list again when the request ends.
		progressDialog.show();
		progressDialog.setContentView(progressView);
		progressDialog.setCancelable(false);
		AmountItem item  = (AmountItem) amountItems.get(position);
		amountList.setEnabled(false);
		// item.id is sent as a decimal string, so id 5 becomes "5". The success listener receives
		// the tapped amount text and iconInfo.value for its message, so the arguments must supply
		// the icon pair.
		apiClient.transferFromScoin(tag, settings.getAccessToken(), partnerInfo, String.valueOf(item.id), new ScoinPaymentSuccessListener(this, item.amountText, iconInfo.value), new ScoinPaymentErrorListener(this));
	}

	
}

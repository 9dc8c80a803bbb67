/*
 * Shows the card payment form. trackScreen, called from BaseFragment.onCreate, reads the partner
 * info from the arguments. setupContent adds required checks on the card code and serial, requests
 * the card type list (CardListResponseListener fills the spinner), and builds one row for each
 * amount of the first card payment option passed in the arguments. The pay button posts the
 * selected card type, serial, code, device data and partner info, and PaymentCardResponseListener
 * and PaymentCardErrorListener handle the reply. The details text animates the amount rows with
 * ExpandAnimation.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.toolbox.NetworkImageView;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class CardPaymentFragment
extends BaseFragment
implements View.OnClickListener {
    private FormValidator formValidator;
    /**
     * Package-visible, like the spinner, list and adapter fields, so CardListResponseListener can
     * fill them and enable focus.
     */
    ScoinEditText codeInput;
    ScoinEditText serialInput;
    /**
     * Holds CardType items from the card list reply; it stays null until a successful reply
     * arrives.
     */
    List cardTypes;
    CardArrayAdapter cardAdapter;
    /**
     * Read from the "icon" argument. Its title picks how in-game amounts are shown, and its value
     * is either a text suffix or an image URL.
     */
    private LabelPair currencyIcon;
    private LayoutInflater inflater;
    private ScoinTextView detailsButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    Spinner cardSpinner;
    private LinearLayout cardInfoContainer;
    private Bundle args;
    private ScoinButton payButton;
    /**
     * Starts empty so that partner_info is always sent, even when the argument is absent.
     */
    private String partnerInfo = "";
    /**
     * Replaced in setupContent by the argument list, which may be null when the key is missing.
     */
    private ArrayList cardPayments = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_card_payment, viewGroup, false);
        this.codeInput = (ScoinEditText)this.rootView.findViewById(R.id.edt_card_code);
        this.serialInput = (ScoinEditText)this.rootView.findViewById(R.id.edt_card_serial);
        this.cardSpinner = (Spinner)this.rootView.findViewById(R.id.spn_card);
        this.payButton = (ScoinButton)this.rootView.findViewById(R.id.btn_pay);
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton)this.rootView.findViewById(R.id.btn_close);
        this.cardInfoContainer = (LinearLayout)this.rootView.findViewById(R.id.card_info_container);
        this.detailsButton = (ScoinTextView)this.rootView.findViewById(R.id.btn_show_details);
        this.payButton.setOnClickListener(this);
        this.detailsButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        // Kept for inflating the amount rows in setupContent, which runs after onCreateView.
        this.inflater = layoutInflater;
        return this.rootView;
    }

    @Override
    protected final void trackScreen() {
        // Arguments are read here because trackScreen runs in onCreate, before the views and
        // setupContent.
        if (this.getArguments() != null) {
            this.args = this.getArguments();
            if (this.args.containsKey("com.valraren.gamesdk.partner.info")) {
                this.partnerInfo = this.args.getString("com.valraren.gamesdk.partner.info");
            }
        }
        GaTracker.trackScreen("PAYMENT_CARD");
    }

    @Override
    protected final void setupContent() {
        this.formValidator = new FormValidator();
        FieldValidator codeValidator = new FieldValidator(this.codeInput);
        codeValidator.addRule(new RequiredValidator(this.context));
        FieldValidator serialValidator = new FieldValidator(this.serialInput);
        serialValidator.addRule(new RequiredValidator(this.context));
        this.formValidator.addValidator(codeValidator);
        this.formValidator.addValidator(serialValidator);
        // A non-cancelable dialog cannot be dismissed with the back key, so it stays until a
        // listener closes it.
        this.progressDialog.show();
        this.progressDialog.setContentView(this.progressView);
        this.progressDialog.setCancelable(false);
        GraphApiClient graphApiClient = this.apiClient;
        String accessToken = this.settings.getAccessToken();
        CardListResponseListener cardListResponseListener = new CardListResponseListener(this);
        CardListErrorListener cardListErrorListener = new CardListErrorListener(this);
        // A GET with the key and token in the query and no body.
        String url = String.format("%1$s/billingapi/server/get_card_type.aspx?api_key=%2$s&access_token=%3$s", graphApiClient.baseUrl, graphApiClient.apiKey, accessToken);
        FormRequest formRequest = new FormRequest(Request.Method.GET, url, null, cardListResponseListener, cardListErrorListener);
        // The fragment tag lets BaseFragment.onDetach cancel the request if the screen leaves
        // first.
        formRequest.setTag(this.tag);
        graphApiClient.requestQueue.add(formRequest);
        // Any exception in this block is swallowed, for example when there are no arguments. Rows
        // added before the failure stay on screen.
        try {
            Bundle bundle = this.getArguments();
            this.currencyIcon = (LabelPair)bundle.getParcelable("icon");
            this.cardPayments = bundle.getParcelableArrayList("com.valraren.gamesdk.payment.card");
            if (this.cardPayments != null && this.cardPayments.size() > 0) {
                // Only the first payment option's amounts are listed.
                PaymentOption paymentOption = (PaymentOption)this.cardPayments.get(0);
                // Each GeoPoint is read as a pair: latitude is shown as the amount paid and
                // longitude as the in-game amount.
                for (GeoPoint geoPoint : (List<GeoPoint>)paymentOption.amounts) {
                    View itemView = this.inflater.inflate(R.layout.list_card_info_item, null);
                    // The 10-pixel top padding separates consecutive rows.
                    itemView.setPadding(0, 10, 0, 0);
                    ScoinTextView amountText = (ScoinTextView)itemView.findViewById(R.id.txt_amount);
                    NetworkImageView networkImageView = (NetworkImageView)itemView.findViewById(R.id.img_virtual_currency_icon);
                    ScoinTextView ingameAmountText = (ScoinTextView)itemView.findViewById(R.id.txt_ingame_amount);
                    amountText.setText(String.format(this.getResources().getString(R.string.send_format), SdkUtils.formatAmount(geoPoint.latitude), "\u0111"));
                    // With the "STRING" title, the icon's value is appended as text after the
                    // formatted in-game amount. Otherwise the value is loaded as an image URL
                    // through the shared image loader, and the text view is hidden.
                    if (TextUtils.equals(this.currencyIcon.title, "STRING")) {
                        ingameAmountText.setVisibility(View.VISIBLE);
                        networkImageView.setVisibility(View.GONE);
                        ingameAmountText.setText("+ " + SdkUtils.formatAmount(geoPoint.longitude) + " " + this.currencyIcon.value);
                        ingameAmountText.setTextColor(this.getResources().getColor(R.color.light_blue));
                    } else {
                        ingameAmountText.setVisibility(View.GONE);
                        networkImageView.setVisibility(View.VISIBLE);
                        networkImageView.setImageUrl(this.currencyIcon.value, VolleyManager.getImageLoader());
                        ingameAmountText.setText("+" + String.valueOf(geoPoint.longitude));
                    }
                    this.cardInfoContainer.addView(itemView);
                }
            }
        }
        catch (Exception ignored) {
        }
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_pay) {
            // Only the code and serial fields are checked; the spinner choice is taken as is.
            if (this.formValidator.validate()) {
                this.progressDialog.show();
                this.progressDialog.setContentView(this.progressView);
                this.progressDialog.setCancelable(false);
                CardType cardType = (CardType)this.cardSpinner.getSelectedItem();
                GraphApiClient graphApiClient = this.apiClient;
                String accessToken = this.settings.getAccessToken();
                // The card type is read from the spinner's selected CardType.
                String cardTypeId = String.valueOf(cardType.cardType);
                String serial = this.serialInput.getText().toString();
                String code = this.codeInput.getText().toString();
                PaymentCardResponseListener cardPaymentResponseListener = new PaymentCardResponseListener(this);
                PaymentCardErrorListener cardPaymentErrorListener = new PaymentCardErrorListener(this);
                // The key and token go in the query string, and the card data goes in the POST
                // body built below.
                String url = String.format("%1$s/billingapi/server/from_card.aspx?access_token=%2$s&api_key=%3$s", graphApiClient.baseUrl, accessToken, graphApiClient.apiKey);
                ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
                arrayList.add(new BasicNameValuePair("card_type", cardTypeId));
                arrayList.add(new BasicNameValuePair("card_serial", serial));
                arrayList.add(new BasicNameValuePair("card_code", code));
                arrayList.add(new BasicNameValuePair("device_os", "android"));
                arrayList.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(graphApiClient.context)));
                arrayList.add(new BasicNameValuePair("partner_info", this.partnerInfo));
                // agency_id is added only when the client holds a non-empty value.
                if (!TextUtils.isEmpty(graphApiClient.agencyId)) {
                    arrayList.add(new BasicNameValuePair("agency_id", graphApiClient.agencyId));
                }
                FormRequest formRequest = new FormRequest(Request.Method.POST, url, arrayList, cardPaymentResponseListener, cardPaymentErrorListener);
                formRequest.setTag(this.tag);
                graphApiClient.requestQueue.add(formRequest);
                // START is recorded as soon as the request is queued, before any reply.
                GaTracker.trackEvent("PAYMENT_CARD", "START", "");
            }
        } else if (id == R.id.btn_back) {
            this.getFragmentManager().popBackStack();
        } else if (id == R.id.btn_close) {
            this.getActivity().finish();
        } else if (id == R.id.btn_show_details) {
            // Animates the amount rows that setupContent added to the container.
            ExpandAnimation expandAnimation = new ExpandAnimation(this.cardInfoContainer, 500);
            this.cardInfoContainer.startAnimation(expandAnimation);
        }
    }
}

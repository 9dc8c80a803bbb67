/*
 * Shows the payment method choices and opens the chosen payment screen. trackScreen reads partner
 * info from the arguments, shows a progress dialog and requests the app config.
 * PaymentConfigListener then fills config, icon and configuredMethods, and calls either
 * openPaymentMethod for a single method or loadPaymentMethods to build the list. A row click maps
 * its title back to a method, and each show method packs the API keys, icon, partner info and
 * method options into a Bundle and swaps in the matching fragment through replaceFragment.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.valraren.gamesdk.R;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Icon-and-title rows shared with the adapter by reference; loadPaymentMethods appends to this
     * list and then notifies the adapter.
     */
    List paymentMethods = new ArrayList<>();
    private ListView listView;
    /**
     * config, icon and configuredMethods are written by PaymentConfigListener and read by the show
     * methods, so they must be set before any method opens.
     */
    GameConfig config;
    LabelPair icon;
    List configuredMethods;
    /**
     * Stays empty unless the arguments carry partner info; it is forwarded to every payment
     * fragment except the banking one.
     */
    private String partnerInfo = "";
    private Bundle arguments;

    PaymentMethodAdapter adapter;
    /**
     * Set in trackScreen before the config request is sent, so it is ready when the response
     * builds the rows and when clicks match row titles.
     */
    Resources resources;

    private ImageButton backButton;
    private ImageButton closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payment, null);
        listView = (ListView) rootView.findViewById(R.id.list_payment_method);
        backButton = (ImageButton)rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton)rootView.findViewById(R.id.btn_close);
        // The back button is hidden and onClick ignores it; only the close button acts.
        backButton.setVisibility(View.INVISIBLE);

        logger = new Logger(context);
        adapter = new PaymentMethodAdapter(context, paymentMethods);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The empty header row shifts list positions by one; onItemClick reads rows through
        // adapterView.getItemAtPosition, which accounts for the header, so position 1 maps to
        // paymentMethods index 0.
        listView.addHeaderView(new View(context), null, true);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    protected void trackScreen() {
        // The arguments may be absent, in which case partner info keeps its empty default.
        if (getArguments() != null) {
            arguments = getArguments();
            if (arguments.containsKey("com.valraren.gamesdk.partner.info")) {
                partnerInfo = arguments.getString("com.valraren.gamesdk.partner.info");
            }
        }
        resources = context.getResources();

        // The dialog cannot be cancelled; only a config listener closes it, and on error that
        // listener also finishes the activity.
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setContentView(progressView);

        // request config from server
        apiClient.getAppConfig(
                new PaymentConfigListener(this),
                new PaymentConfigErrorListener(this)
        );

    }

    @Override
    protected void setupContent() {
    }

    // Fills the list with the payment methods enabled in the config
    void loadPaymentMethods() {
        // Rows follow the config order: unknown types add nothing, and a type listed twice adds
        // two rows. A null configuredMethods throws inside the try, which leaves the list empty
        // while the adapter is still notified.
        try {
            for (PaymentMethod method : (List<PaymentMethod>) configuredMethods) {
                if (TextUtils.equals("PAYMENT_CARD", method.type)) {
                    // ErrorResult carries the icon resource and the title; onItemClick later
                    // matches on that title.
                    ErrorResult errorResult = new ErrorResult(R.drawable.ic_payment_card,
                            resources.getString(R.string.payment_method_card));
                    paymentMethods.add(errorResult);
                }
                if (TextUtils.equals("PAYMENT_SCOIN", method.type)) {
                    ErrorResult errorResult = new ErrorResult(R.drawable.ic_payment_scoin,
                            resources.getString(R.string.payment_method_scoin));
                    paymentMethods.add(errorResult);
                }
                if (TextUtils.equals("PAYMENT_SMS", method.type)) {
                    ErrorResult errorResult = new ErrorResult(R.drawable.ic_payment_sms,
                            resources.getString(R.string.payment_method_sms));
                    paymentMethods.add(errorResult);
                }
                if (TextUtils.equals("PAYMENT_INTERNET_BANKING", method.type)) {
                    ErrorResult errorResult = new ErrorResult(R.drawable.ic_payment_bank,
                            resources.getString(R.string.payment_method_bank));
                    paymentMethods.add(errorResult);
                }
                if (TextUtils.equals("PAYMENT_GOOGLE_PLAY", method.type)) {
                    ErrorResult errorResult = new ErrorResult(R.drawable.ic_payment_ggplay,
                            resources.getString(R.string.payment_method_gp));
                    paymentMethods.add(errorResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view,
                            int position, long id) {
        // Rows are matched by their visible title, ignoring case, so each title string must differ
        // from the others for a row to open the right screen.
        ErrorResult item = (ErrorResult) adapterView.getItemAtPosition(position);
        String methodTitle = item.message;

        if (methodTitle.equalsIgnoreCase(resources.getString(R.string.payment_method_sms))) {
            showSmsPayment();
        } else if (methodTitle.equalsIgnoreCase(resources.getString(R.string.payment_method_card))) {
            showCardPayment();
        } else if (methodTitle.equalsIgnoreCase(resources.getString(R.string.payment_method_bank))) {
            showBankingPayment();
        } else if (methodTitle.equalsIgnoreCase(resources.getString(R.string.payment_method_gp))) {
            showGooglePlayPayment();
        } else if (methodTitle.equalsIgnoreCase(resources.getString(R.string.payment_method_scoin))) {
            showScoinPayment();
        }
    }

    // Opens the payment screen directly when only one method is available
    void openPaymentMethod(String paymentType) {
        // An unrecognised type opens nothing, and because loadPaymentMethods is not called on this
        // path, the list stays empty.
        if (TextUtils.equals(paymentType, "PAYMENT_SMS")) {
            showSmsPayment();
        } else if (TextUtils.equals(paymentType, "PAYMENT_CARD")) {
            showCardPayment();
        } else if (TextUtils.equals(paymentType, "PAYMENT_INTERNET_BANKING")) {
            showBankingPayment();
        } else if (TextUtils.equals(paymentType, "PAYMENT_GOOGLE_PLAY")) {
            showGooglePlayPayment();
        } else if (TextUtils.equals(paymentType, "PAYMENT_SCOIN")) {
            showScoinPayment();
        }
    }

    /**
     * Passes the API keys, currency icon and partner info; no method options are sent for SMS.
     */
    final void showSmsPayment() {
        SmsPaymentFragment fragment = new SmsPaymentFragment();

        Bundle args = new Bundle();
        args.putString("com.valraren.gamesdk.pref.apikey", settings.getApiKey());
        args.putString("com.valraren.gamesdk.pref.sb_apikey", settings.getSbApiKey());
        args.putParcelable("icon", icon);
        args.putString("com.valraren.gamesdk.partner.info", partnerInfo);

        fragment.setArguments(args);

        replaceFragment(fragment);
    }

    final void showCardPayment() {
        CardPaymentFragment fragment = new CardPaymentFragment();

        PaymentMethod method = null;
        // If several entries share the type, the last one wins. If none matches, method stays null
        // and reading its options throws.
        for (PaymentMethod m : (List<PaymentMethod>) configuredMethods) {
            if (TextUtils.equals(m.type, "PAYMENT_CARD")) {
                method = m;
            }
        }

        ArrayList options = method.options;
        Bundle args = new Bundle();
        // The card options from the config reach CardPaymentFragment under this key.
        args.putParcelableArrayList("com.valraren.gamesdk.payment.card", options);
        args.putString("com.valraren.gamesdk.pref.apikey", settings.getApiKey());
        args.putString("com.valraren.gamesdk.pref.sb_apikey", settings.getSbApiKey());
        args.putParcelable("icon", icon);
        args.putString("com.valraren.gamesdk.partner.info", partnerInfo);

        fragment.setArguments(args);

        replaceFragment(fragment);
    }

    /**
     * The banking fragment gets no arguments.
     */
    final void showBankingPayment() {
        BankPaymentFragment fragment = new BankPaymentFragment();
        replaceFragment(fragment);
    }

    /**
     * Checks Google Play services first. A user-recoverable status shows the Play services dialog
     * with request code 1001, and any other failure shows a not-supported message; in both cases
     * no fragment opens.
     */
    final void showGooglePlayPayment() {
        boolean canPay = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                GooglePlayServicesUtil.getErrorDialog(status, getActivity(), 1001).show();
            } else {
                DialogUtils.showMessage(context, context.getString(R.string.notify_device_not_support));
            }
            canPay = false;
        }
        if (canPay) {
            PaymentMethod method = null;
            for (PaymentMethod m : (List<PaymentMethod>) configuredMethods) {
                if (TextUtils.equals(m.type,
                        "PAYMENT_GOOGLE_PLAY")) {
                    method = m;
                }
            }

            // Uses googlePlayItems rather than options; as in showCardPayment, the last
            // PAYMENT_GOOGLE_PLAY entry is the one used.
            ArrayList options = method.googlePlayItems;
            Bundle args = new Bundle();
            args.putParcelableArrayList("com.valraren.gamesdk.payment.gp",
                    options);
            args.putString("com.valraren.gamesdk.pref.apikey", settings.getApiKey());
            args.putString("com.valraren.gamesdk.pref.sb_apikey", settings
                    .getSbApiKey());
            args.putParcelable("icon", icon);
            args.putString("com.valraren.gamesdk.partner.info", partnerInfo);

            GooglePlayPaymentFragment fragment = new GooglePlayPaymentFragment();
            fragment.setArguments(args);

            replaceFragment(fragment);
        }
    }

    /**
     * Follows the showCardPayment pattern with the PAYMENT_SCOIN entry's options; every argument
     * is in place before setArguments, so the order of the puts does not matter.
     */
    final void showScoinPayment() {
        Bundle args = new Bundle();
        PaymentMethod method = null;
        for (PaymentMethod m : (List<PaymentMethod>) configuredMethods) {
            if (TextUtils.equals(m.type,
                    "PAYMENT_SCOIN")) {
                method = m;
            }
        }
        args.putParcelableArrayList("com.valraren.gamesdk.payment.scoin",
                method.options);
        args.putString("com.valraren.gamesdk.pref.apikey", settings.getApiKey());
        args.putString("com.valraren.gamesdk.pref.sb_apikey", settings
                .getSbApiKey());
        args.putParcelable("icon", icon);
        ScoinPaymentFragment fragment = new ScoinPaymentFragment();
        args.putString("com.valraren.gamesdk.partner.info", partnerInfo);
        fragment.setArguments(args);
        this.replaceFragment(fragment);
    }

    /**
     * Replaces whatever is in fragment_container with a fade and adds the step to the back stack,
     * so pressing back restores the previous container content.
     */
    private void replaceFragment(Fragment f) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.fragment_container, f);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Only the close button is handled; it finishes the hosting activity, ending the payment flow.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.btn_close) {
            getActivity().finish();
        }
    }

}

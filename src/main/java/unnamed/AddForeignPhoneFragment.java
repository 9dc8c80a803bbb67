/*
 * Second step of adding a phone number that does not take the domestic route. On creation it asks
 * the server for a missed call to the number that AddPhoneFragment passed in.
 * MissedCallResponseListener then stores the returned keyMatch, disables the recall button and
 * starts countDownTimer. The user types the OTP, and the update button posts phone, keyMatch and
 * OTP to active_mobile_v2; the reply goes to AddForeignPhoneResponseListener or
 * AddForeignPhoneErrorListener. The listeners read and write session, keyMatch, btnRecall and
 * countDownTimer directly, so these fields are package-visible.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class AddForeignPhoneFragment extends BaseFragment implements View.OnClickListener {
    private String phoneNumber;
    /**
     * Set only by MissedCallResponseListener from the reply's data.keymatch. It stays null until
     * then, which blocks the update request.
     */
    String keyMatch;
    private ScoinEditText edtOtp;
    private ScoinButton btnUpdate;

    private Bundle arguments;
    private FormValidator formValidator;
    private FieldValidator otpValidator;
    private ImageButton btnBack;
    private ImageButton btnClose;
    /**
     * Non-null only in LOGIN mode with a user extra. It is read when closing, and by
     * AddForeignPhoneDialogClickListener, to broadcast the login.
     */
    ScoinSession session;
    ScoinButton btnRecall;

    CountDownTimer countDownTimer;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_phone_foreigner, container, false);
        this.edtOtp = (ScoinEditText) this.rootView.findViewById(R.id.edt_otp);
        if (getArguments() != null) {
            arguments = getArguments();
            if (arguments.containsKey("com.valraren.gamesdk.user_phone")) {
                phoneNumber = getArguments().getString("com.valraren.gamesdk.user_phone");
            }
            if (UpdateType.LOGIN == arguments.get("com.valraren.gamesdk.update_type")) {
                if (arguments.containsKey("com.valraren.gamesdk.user")) {
                    session = arguments.getParcelable("com.valraren.gamesdk.user");
                }
            }
        }

        btnUpdate = this.rootView.findViewById(R.id.btn_update);
        btnRecall = this.rootView.findViewById(R.id.btn_recall);
        this.btnBack = (ImageButton) this.rootView.findViewById(R.id.btn_back);
        this.btnClose = (ImageButton) this.rootView.findViewById(R.id.btn_close);
        this.btnClose.setVisibility(View.INVISIBLE);
        btnUpdate.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnRecall.setOnClickListener(this);
        // With no phone, the fragment shows a short error toast and pops itself off the back stack
        // instead of requesting a call.
        if(!TextUtils.isEmpty(phoneNumber)) {
            requestMissedCall(phoneNumber);
        } else {
            Toast.makeText(context, "Có lỗi xảy ra. Vui lòng thử lại", Toast.LENGTH_SHORT).show();
            getFragmentManager().popBackStack();
        }

        // Built even when the phone is empty, so onDestroyView can cancel it without a null check.
        // It must exist before MissedCallResponseListener runs, because that listener calls
        // start() on it.
        countDownTimer = new OtpCountDownTimer(this,
                120 * 1000,
                1 * 1000);

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The countdown writes to this view, so it stops with it.
        countDownTimer.cancel();
        super.onDestroyView();
    }


    @Override
    protected final void trackScreen() {

        GaTracker.trackScreen("ADD_PHONE_NUMBER_FOREIGNER");
    }


    @Override
    protected final void setupContent() {

        this.formValidator = new FormValidator();
        this.otpValidator = new FieldValidator(this.edtOtp);
        this.otpValidator = new FieldValidator(this.edtOtp);
        this.otpValidator.addRule(new RequiredValidator(getActivity()));

        this.formValidator.addValidator(this.otpValidator);
    }


    @Override
    public final void onClick(View v) {
        if (R.id.btn_update == v.getId()) {
            if (formValidator.validate()) {
                // While keyMatch is empty nothing is sent, and no progress dialog is shown.
                if (!TextUtils.isEmpty(this.phoneNumber) && !TextUtils.isEmpty(this.keyMatch)) {
                    this.progressDialog.show();
                    this.progressDialog.setContentView(this.progressView);
                    // %1$s, %2$s and %3$s take the base URL, the access token and the API key, in
                    // that order.
                    String url = String.format("%1$s/accountapi/server/active_mobile_v2.aspx?access_token=%2$s&api_key=%3$s",
                            this.apiClient.baseUrl, this.settings.getAccessToken(), this.apiClient.apiKey);
                    // The OTP text is sent as typed, without trimming.
                    FormRequest request = new FormRequest(Request.Method.POST, url, GraphApiClient.buildMobileOtpParams(this.phoneNumber, this.keyMatch, edtOtp.getText().toString()), new AddForeignPhoneResponseListener(this), new AddForeignPhoneErrorListener(this));
                    // The fragment's tag lets Volley's cancelAll(tag) drop this request together
                    // with the fragment's other tagged requests.
                    request.setTag(this.tag);
                    this.apiClient.requestQueue.add(request);
                }
            }
        } else if (R.id.btn_back == v.getId()) {
            getFragmentManager().popBackStack();
        } else if (R.id.btn_close == v.getId()) {
            // In the login mode the login success is broadcast before finishing.
            if (session != null) {
                final Intent intent = new Intent("com.scoin.login.success");
                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.valraren.gamesdk.user", session);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        } else if (R.id.btn_recall == v.getId() && !TextUtils.isEmpty(phoneNumber)) {
            requestMissedCall(phoneNumber);
        }
    }

    /**
     * Repeats the empty check, so a caller passing an empty phone sends nothing; the request
     * carries the fragment's tag.
     */
    private void requestMissedCall(String phone) {
        if(!TextUtils.isEmpty(phone)) {
            this.apiClient.getMissedCall(this.tag, phone, new MissedCallResponseListener(this), new MissedCallErrorListener(this));
        }
    }
}

/*
 * Password-reset screen for a user identified by the phone and username in its arguments.
 * setupContent builds the form rules and, when a phone number is present, asks the server for a
 * missed call through GetMissedCallResponseListener. Submitting sends the new password, the typed
 * OTP and the stored otpToken to forgot_password, and ForgotPasswordListener or
 * ForgotPwErrorListener handles the reply. resendTimer counts down on the recall button and is
 * cancelled with the view.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class ForgotPasswordForeignerFragment extends BaseFragment implements View.OnClickListener
{
    private ImageButton backButton;
    /**
     * Package-visible; it is created in onCreateView, and nothing in this class starts it.
     */
    CountDownTimer resendTimer;
    private Bundle extras;
    private ScoinButton forgotPasswordButton;
    /**
     * Package-visible so ResendOtpTimer can update its label and enable it again.
     */
    ScoinButton recallButton;
    private ScoinEditText confirmPasswordEdit;
    private ScoinEditText newPasswordEdit;
    private ImageButton closeButton;
    private FormValidator validators;
    private ScoinEditText otpEdit;
    private String userName;
    private String phoneNumber;
    /**
     * Nothing in this class assigns this token; the submit branch reads it and does nothing while
     * it is empty.
     */
    String otpToken;
    
    /**
     * Both start empty, so a missing argument reads as an empty string rather than null.
     */
    public ForgotPasswordForeignerFragment() {
        this.userName = "";
        this.phoneNumber = "";
    }
    
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_forgot_pw_foreigner, viewGroup, false);
        this.confirmPasswordEdit = (ScoinEditText)this.rootView.findViewById(R.id.edt_confirm_password);
        this.newPasswordEdit = (ScoinEditText)this.rootView.findViewById(R.id.edt_new_password);
        this.otpEdit = (ScoinEditText)this.rootView.findViewById(R.id.edt_otp);
        this.forgotPasswordButton = (ScoinButton)this.rootView.findViewById(R.id.btn_forgot_pw);
        this.recallButton = (ScoinButton)this.rootView.findViewById(R.id.btn_recall);
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton)this.rootView.findViewById(R.id.btn_close);
        // INVISIBLE keeps the close button's space in the layout, unlike GONE.
        this.closeButton.setVisibility(View.INVISIBLE);
        this.backButton.setOnClickListener(this);
        this.forgotPasswordButton.setOnClickListener(this);
        this.recallButton.setOnClickListener(this);
        if (this.getArguments() != null) {
            this.extras = this.getArguments();
            if (this.extras.containsKey("com.valraren.gamesdk.user_phone")) {
                // Set only when the arguments carry the phone key; without it, no missed call is
                // requested.
                this.phoneNumber = this.getArguments().getString("com.valraren.gamesdk.user_phone");
            }
            if (this.extras.containsKey("com.valraren.gamesdk.user_name")) {
                this.userName = this.getArguments().getString("com.valraren.gamesdk.user_name");
            }
        }
        // A two-minute countdown that ticks each second; a new one is made each time the view is
        // created.
        this.resendTimer = new ResendOtpTimer(this, 120000L, 1000L);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        // The countdown writes to this view, so it stops with it.
        this.resendTimer.cancel();
        super.onDestroyView();
    }
    
    @Override
    protected final void setupContent() {
        this.validators = new FormValidator();
        // The new-password field must be filled, be 6 to 16 characters long and pass
        // ContentValidator.
        final FieldValidator fieldValidator = new FieldValidator(this.newPasswordEdit);
        fieldValidator.addRule(new RequiredValidator(this.context));
        // MatchValidator compares the new password with its confirmation and is registered last.
        final MatchValidator matchValidator = new MatchValidator(this.newPasswordEdit, this.confirmPasswordEdit);
        final LengthValidator lengthValidator = new LengthValidator(this.context, R.string.validator_string_length);
        lengthValidator.setPattern("^.{6,16}$");
        fieldValidator.addRule(lengthValidator);
        fieldValidator.addRule(new ContentValidator(this.context));
        final FieldValidator otpValidator = new FieldValidator(this.otpEdit);
        otpValidator.addRule(new RequiredValidator(this.context));
        this.validators.addValidator(fieldValidator);
        this.validators.addValidator(otpValidator);
        this.validators.addValidator(matchValidator);
        // The missed call is requested as soon as the content is set up, not on a button press.
        this.requestOtp();
    }
    
    private void requestOtp() {
        // No phone number means no request is made.
        if (!TextUtils.isEmpty(this.phoneNumber)) {
            this.apiClient.getMissedCall(this.tag, this.phoneNumber, new GetMissedCallResponseListener(this), new GetMissedCallErrorListener(this));
        }
    }
    
    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_back) {
            this.getFragmentManager().popBackStack();
        }
        else if (id == R.id.btn_recall) {
            if (!TextUtils.isEmpty(this.userName)) {
                this.requestOtp();
                return;
            }
            this.getFragmentManager().popBackStack();
        }
        else if (id == R.id.btn_forgot_pw) {
            if (this.validators.validate()) {
                // The request, and its progress dialog, wait for both a username and the OTP token
                // from the missed-call response.
                if (!TextUtils.isEmpty(this.userName) && !TextUtils.isEmpty(this.otpToken)) {
                    this.progressDialog.show();
                    this.progressDialog.setContentView(this.progressView);
                    final GraphApiClient apiClient = this.apiClient;
                    final String newPassword = this.newPasswordEdit.getText().toString();
                    final String otp = this.otpEdit.getText().toString();
                    final ForgotPasswordListener listener = new ForgotPasswordListener(this);
                    final ForgotPwErrorListener errorListener = new ForgotPwErrorListener(this);
                    // Only the API key goes in the query; no access token is sent, unlike the
                    // profile and device requests.
                    final String url = String.format("%1$s/accountapi/server/forgot_password.aspx?api_key=%2$s", apiClient.baseUrl, apiClient.apiKey);
                    // The form body is built from the username, the new password, the typed OTP
                    // and otpToken.
                    final FormRequest request = new FormRequest(Request.Method.POST, url, GraphApiClient.buildLoginKeymatchParams(this.userName, newPassword, otp, this.otpToken), listener, errorListener);
                    request.setTag(this.tag);
                    apiClient.requestQueue.add(request);
                }
            }
        }
    }
    
    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("FORGOT_PW_FOREIGNER");
    }
}

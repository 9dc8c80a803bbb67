/*
 * Shows the OTP entry screen for attaching a phone number; OtpRequestListener opens it once an OTP
 * request succeeds. onCreateView builds the note and SMS syntax texts from the stored user name
 * and wires the buttons. setupContent, run later from BaseFragment.onActivityCreated, adds the
 * required-field check that the update button runs before posting the OTP.
 * AddPhoneResponseListener and AddPhoneErrorListener handle the reply. The SMS button opens a
 * messaging app prefilled with the same "MOB OTP " plus user name text that the note shows.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

public final class AddPhoneNativeFragment
extends BaseFragment
implements View.OnClickListener {
    private ScoinButton updateButton;
    private ScoinEditText otpInput;
    private ScoinTextView noteText;
    private ScoinTextView smsSyntaxText;
    private ScoinButton smsRightButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    /**
     * Built in setupContent; the update button sends nothing unless it passes.
     */
    private FormValidator formValidator;
    private FieldValidator otpValidator;
    private Bundle args;
    /**
     * Package-visible because AddPhoneSuccessListener reads it after a successful update.
     */
    ScoinSession session;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Stored in the rootView field inherited from BaseFragment; every later view lookup goes
        // through it.
        this.rootView = layoutInflater.inflate(R.layout.fragment_add_phone_native, viewGroup, false);
        this.otpInput = (ScoinEditText)this.rootView.findViewById(R.id.edt_otp);
        this.noteText = (ScoinTextView)this.rootView.findViewById(R.id.tv_note);
        this.smsSyntaxText = (ScoinTextView)this.rootView.findViewById(R.id.btn_sms_left);
        // Arguments are optional; without them no session is kept and the screen still works.
        if (this.getArguments() != null) {
            this.args = this.getArguments();
            if (this.args.containsKey("com.valraren.gamesdk.user_phone")) {
                this.getArguments().getString("com.valraren.gamesdk.user_phone");
            }
            // The session is kept only in the login mode; it is reported when this screen ends.
            if (UpdateType.LOGIN == this.args.get("com.valraren.gamesdk.update_type")
                    && this.args.containsKey("com.valraren.gamesdk.user")) {
                this.session = this.args.getParcelable("com.valraren.gamesdk.user");
            }
        }
        // The inserted text is the same "MOB OTP " plus user name body that the SMS button
        // prefills.
        String note = String.format(this.context.getResources().getString(R.string.lbl_receive_otp), "MOB OTP " + this.settings.getUserName());
        SpannableString spannableString = new SpannableString(note);
        // Both span bounds grow with the user name's length so the colour follows the inserted
        // name. For a 5-character name the first span ends at 102 and the second runs from 106 to
        // 111.
        spannableString.setSpan(new ForegroundColorSpan(-11550231), 89, 97 + this.settings.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(-11550231), 97 + this.settings.getUserName().length() + 4, 106 + this.settings.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.noteText.setText(spannableString);
        String smsSyntax = String.format(this.context.getResources().getString(R.string.lbl_sms_syntax), this.settings.getUserName());
        SpannableString smsSyntaxSpan = new SpannableString(smsSyntax);
        // The syntax label gets two coloured spans, from 0 to 8 plus the name length and from 13
        // plus the name length to the end. For a 5-character name that is 0..13 and 18..end.
        smsSyntaxSpan.setSpan(new ForegroundColorSpan(-11550231), 0, 8 + this.settings.getUserName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsSyntaxSpan.setSpan(new ForegroundColorSpan(-11550231), 13 + this.settings.getUserName().length(), smsSyntax.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.smsSyntaxText.setText(smsSyntaxSpan);
        this.updateButton = (ScoinButton)this.rootView.findViewById(R.id.btn_update);
        this.smsRightButton = (ScoinButton)this.rootView.findViewById(R.id.btn_sms_right);
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton)this.rootView.findViewById(R.id.btn_close);
        // The close button keeps its layout space but cannot be tapped, and it has no click listener.
        this.closeButton.setVisibility(View.INVISIBLE);
        // Only the update, back and SMS buttons get this listener.
        this.updateButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.smsRightButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("ADD_PHONE_NUMBER_NATIVE");
    }

    @Override
    protected final void setupContent() {
        this.formValidator = new FormValidator();
        this.otpValidator = new FieldValidator(this.otpInput);
        this.otpValidator = new FieldValidator(this.otpInput);
        // The only rule is that the OTP field is not empty.
        this.otpValidator.addRule(new RequiredValidator(this.getActivity()));
        this.formValidator.addValidator(this.otpValidator);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update) {
            if (this.formValidator.validate()) {
                // The custom view is set after show() because ProgressDialog installs its own
                // layout while it is first shown, which would replace a view set earlier.
                this.progressDialog.show();
                this.progressDialog.setContentView(this.progressView);
                GraphApiClient graphApiClient = this.apiClient;
                String accessToken = this.settings.getAccessToken();
                String otp = this.otpInput.getText().toString();
                AddPhoneResponseListener addPhoneResponseListener = new AddPhoneResponseListener(this);
                AddPhoneErrorListener addPhoneErrorListener = new AddPhoneErrorListener(this);
                // The token and API key travel in the query string; the typed OTP goes in the POST
                // body built by buildOtpParams.
                String url = String.format("%1$s/accountapi/server/active_mobile_v2.aspx?access_token=%2$s&api_key=%3$s", graphApiClient.baseUrl, accessToken, graphApiClient.apiKey);
                FormRequest formRequest = new FormRequest(Request.Method.POST, url, GraphApiClient.buildOtpParams(otp), addPhoneResponseListener, addPhoneErrorListener);
                // Tagging with the fragment's tag lets BaseFragment.onDetach cancel this request
                // if the screen goes away first.
                formRequest.setTag(this.tag);
                graphApiClient.requestQueue.add(formRequest);
            }
        } else if (id == R.id.btn_sms_right) {
            // ACTION_SENDTO with an smsto URI opens an SMS app addressed to that number, and the
            // sms_body extra fills in the message text.
            Uri uri = Uri.parse("smsto:8030");
            Intent intent = new Intent("android.intent.action.SENDTO", uri);
            intent.putExtra("sms_body", "MOB OTP " + this.settings.getUserName());
            this.startActivity(intent);
        } else if (id == R.id.btn_back) {
            // Pops only this fragment; the host activity stays open.
            this.getFragmentManager().popBackStack();
        } else if (id == R.id.btn_close) {
            // With a kept session, the login success broadcast is sent before finishing, as
            // AddPhoneSuccessListener does; without one the activity just finishes.
            if (this.session != null) {
                Intent intent = new Intent("com.scoin.login.success");
                Bundle bundle = new Bundle();
                bundle.putParcelable("com.valraren.gamesdk.user", this.session);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            }
            this.getActivity().finish();
        }
    }
}

/*
 * Handles the second step of changing a phone number, where the user enters the OTP and submits it
 * through activeMobile. If the account has an id number, the user also enters that id. It reads
 * the phone number and user from the arguments bundle that UpdatePhoneFragment's listeners fill
 * in, and it highlights parts of two SMS instruction texts built from that phone and the user
 * name. A button opens an SMS app with a prefilled message. Both request callbacks take this
 * fragment so they can reach its progress dialog, context and logger.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * Nothing in onClick checks that setupContent has run, yet phoneValidator is assigned only there,
 * so the update button depends on that call having come first.
 */
public final class OtpFragment extends BaseFragment implements View.OnClickListener {
    private ScoinButton updateButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ScoinEditText otpInput;
    private ScoinEditText currentPhoneInput;
    private ScoinEditText idInput;
    private ScoinTextView smsLeftText;
    private ScoinTextView noteText;
    private ScoinButton smsRightButton;
    private String phone;
    private FormValidator phoneValidator;
    private UserInfo user;
    private FieldValidator otpWatcher;
    private Bundle arguments;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_update_phone_native, container, false);
        otpInput = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
        currentPhoneInput = (ScoinEditText) rootView.findViewById(R.id.edt_current_phone);
        idInput = (ScoinEditText) rootView.findViewById(R.id.edt_id);
        noteText = (ScoinTextView) rootView.findViewById(R.id.tv_note);
        smsLeftText = (ScoinTextView) rootView.findViewById(R.id.btn_sms_left);
        // Any exception while reading the arguments is swallowed, so phone and user keep whatever
        // values they already had.
        try {
            if (getArguments() != null) {
                arguments = getArguments();
                if (arguments.containsKey("com.valraren.gamesdk.user_phone")) {
                    phone = arguments.getString("com.valraren.gamesdk.user_phone");
                }
                if (arguments.containsKey("com.valraren.gamesdk.user")) {
                    user = (UserInfo) arguments.get("com.valraren.gamesdk.user");
                }
            }
            // When the user has no id number the id field is hidden, and onClick sends an empty id
            // in the same case, so the two checks must stay in step.
            if (user != null && TextUtils.isEmpty(user.idNumber)) {
                idInput.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Highlight the SMS syntax parts of the note texts
        String noteString = String.format(context.getResources().getString(R.string.lbl_sms_syntax_update_phone), SdkUtils.formatPhone(phone), settings.getUserName());
        Spannable wordToSpan = new SpannableString(noteString);
        // Span offsets are fixed amounts plus the lengths of phone and user name, so they only fit
        // the text while the format string keeps the same fixed parts; for example, a 10-character
        // phone and a 5-character name give a first span of 58 to 71.
        wordToSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 48 + phone.length(), 48 + phone.length() + 8 + settings.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordToSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 48 + phone.length() + 12 + settings.getUserName().length(), 48 + phone.length() + 17 + settings.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        noteText.setText(wordToSpan);
        String smsString = String.format(context.getResources().getString(R.string.lbl_sms_syntax), settings.getUserName());
        Spannable smsSpan = new SpannableString(smsString);
        // With a 5-character user name the first span covers 0 to 13 and the second runs from 18
        // to the end of the string.
        smsSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 0, 8 + settings.getUserName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 13 + settings.getUserName().length(), smsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        smsLeftText.setText(smsSpan);

        updateButton = (ScoinButton) rootView.findViewById(R.id.btn_update);
        smsRightButton = (ScoinButton) rootView.findViewById(R.id.btn_sms_right);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        // The close button is hidden and gets no listener here, so only update, back and the SMS
        // button respond to taps.
        closeButton.setVisibility(View.INVISIBLE);
        updateButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        smsRightButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected final void trackScreen() {
    }

    @Override
    protected final void setupContent() {
        phoneValidator = new FormValidator();
        // The OTP field only needs a value, and phoneValidator.validate() in onClick blocks the
        // request until it has one.
        otpWatcher = new FieldValidator(otpInput);
        otpWatcher = new FieldValidator(otpInput);
        otpWatcher.addRule(new RequiredValidator(getActivity()));
        phoneValidator.addField(otpWatcher);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_update) {
            // The progress dialog is shown before the request, and only the success or error
            // listener dismisses it.
            if (phoneValidator.validate()) {
                progressDialog.show();
                progressDialog.setContentView(progressView);
                // An account without an id number sends an empty string as the id, and in every
                // other case the trimmed id input is sent.
                if (TextUtils.isEmpty(user.idNumber)) {
                    apiClient.activeMobile(tag,
                            settings.getAccessToken(),
                            currentPhoneInput.getText().toString(),
                            "",
                            otpInput.getText().toString().trim(),
                            createSuccessListener(),
                            createErrorListener());
                } else {
                    apiClient.activeMobile(tag,
                            settings.getAccessToken(),
                            currentPhoneInput.getText().toString(),
                            idInput.getText().toString().trim(),
                            otpInput.getText().toString().trim(),
                            createSuccessListener(),
                            createErrorListener());
                }
            }
        } else if (id == R.id.btn_sms_right) {
            Uri uri = Uri.parse("smsto:8030");
            // ACTION_SENDTO only hands off to an SMS app with the body filled in, so the user
            // still has to send the message there.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
            smsIntent.putExtra("sms_body", "MOB OTP " + settings.getUserName());
            startActivity(smsIntent);
        } else if (id == R.id.btn_back) {
            // Popping the back stack returns to the screen that added this fragment with
            // addToBackStack.
            getFragmentManager().popBackStack();
        } else if (id == R.id.btn_close) {
            getActivity().finish();
        }
    }

    private Response.Listener createSuccessListener() {
        return new UpdateSuccessListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new OtpUpdateErrorListener(this);
    }
}

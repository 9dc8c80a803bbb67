/*
 * Lets a user whose phone is on file reset the password with a one-time code requested by SMS.
 * onCreateView reads the phone and username passed in by CheckUserInfoResponseListener. It then
 * builds three styled texts whose bold and coloured ranges sit at fixed character offsets in
 * formatted resource strings. The SMS button opens the messaging app with a prefilled request. The
 * submit button validates the new password, confirmation and code, then posts them to the
 * forgot-password endpoint, and ForgotPwNativeResponseListener and ForgotPwNativeErrorListener
 * handle the reply through this fragment's dialog and context.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * The screen lets the user set a new password with an OTP requested by SMS.
 */
public final class ForgotPwNativeFragment extends BaseFragment implements View.OnClickListener {

	private ScoinTextView smsSyntaxText;
	private ScoinButton sendSmsButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinTextView noteText;
	private ScoinTextView note1Text;
	private ScoinEditText newPasswordInput;
	private ScoinEditText confirmPasswordInput;
	private ScoinEditText otpInput;
	private ScoinButton submitButton;
	private FormValidator validator;
	private Bundle arguments;
	/**
	 * Both default to empty so the formatting and span arithmetic below still work when no
	 * arguments were given.
	 */
	private String userName = "";
	private String phone = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forgot_pw_native, container, false);

		confirmPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_confirm_password);
		newPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_new_password);
		otpInput = (ScoinEditText) rootView.findViewById(R.id.edt_otp);

		noteText = (ScoinTextView) rootView.findViewById(R.id.tv_note);
		note1Text = (ScoinTextView) rootView.findViewById(R.id.tv_note1);
		smsSyntaxText = (ScoinTextView) rootView.findViewById(R.id.btn_sms_left);
		sendSmsButton = (ScoinButton) rootView.findViewById(R.id.btn_sms_right);
		submitButton = (ScoinButton) rootView.findViewById(R.id.btn_forgot_pw);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		closeButton.setVisibility(View.INVISIBLE);

		sendSmsButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		submitButton.setOnClickListener(this);

		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments.containsKey("com.valraren.gamesdk.user_phone")) {
				phone = getArguments().getString("com.valraren.gamesdk.user_phone");
			}
			if (arguments.containsKey("com.valraren.gamesdk.user_name")) {
				userName = getArguments().getString("com.valraren.gamesdk.user_name");
			}
		}

		String note1String = String.format(context.getResources().getString(R.string.lbl_forgot_pw2_note1),
				userName);
		Spannable note1WordtoSpan = new SpannableString(note1String);
		// Bolds from fixed index 87 to the end; the formatted resource must be longer than 87
		// characters or setSpan throws, so editing that string means revisiting the index.
		note1WordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 87, note1String.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteText.setText(note1WordtoSpan);

		String noteString = String.format(context.getResources().getString(R.string.lbl_forgot_pw2_note2),
				SdkUtils.mask(phone), userName);
		Spannable wordtoSpan = new SpannableString(noteString);
		// Offsets are fixed indices plus phone.length() and userName.length(); with a 10-character
		// phone and a 5-character name, the first coloured bold span covers 66 to 71 and the
		// second runs from 75 to the end.
		wordtoSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 56 + phone.length(), 56 + phone.length()
				+ userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 56 + phone.length(), 56 + phone.length() + userName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 60 + phone.length() + userName.length(),
				noteString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 60 + phone.length() + userName.length(), noteString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		note1Text.setText(wordtoSpan);

		String smsSyntaxString = String.format(context.getResources().getString(R.string.lbl_sms_syntax_fw), userName);
		Spannable smsSyntaxWord = new SpannableString(smsSyntaxString);
		// For a 5-character name the first coloured bold run covers 0 to 13 and the second starts
		// at 18, so these indices must track the layout of lbl_sms_syntax_fw.
		smsSyntaxWord.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 0, 8 + userName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsSyntaxWord.setSpan(new StyleSpan(Typeface.BOLD), 0, 8 + userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsSyntaxWord.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 13 + userName.length(), smsSyntaxString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsSyntaxWord.setSpan(new StyleSpan(Typeface.BOLD), 13 + userName.length(), smsSyntaxString.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsSyntaxText.setText(smsSyntaxWord);
		return rootView;
	}

	@Override
	protected void trackScreen() {
		GaTracker.trackScreen("FORGOT_PW_NATIVE");
	}

	@Override
	protected void setupContent() {
		validator = new FormValidator();

		FieldValidator newValidator = new FieldValidator(newPasswordInput);
		newValidator.addRule(new RequiredValidator(context));
		// The check that the new and confirm inputs match is registered on the form itself, after
		// the code field.
		MatchValidator matchValidator = new MatchValidator(newPasswordInput, confirmPasswordInput);
		LengthValidator lengthValidator = new LengthValidator(context, R.string.validator_string_length);
		// Accepts 6 to 16 characters of any kind except line breaks; the content rule that follows
		// is a separate check.
		lengthValidator.setPattern("^.{6,16}$");
		newValidator.addRule(lengthValidator);
		newValidator.addRule(new ContentValidator(context));

		FieldValidator otpValidator = new FieldValidator(otpInput);
		otpValidator.addRule(new RequiredValidator(context));

		validator.addValidator(newValidator);
		validator.addValidator(otpValidator);
		validator.addValidator(matchValidator);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_sms_right) {
			// Without a username there is nothing to put in the SMS, so the button returns to the
			// previous screen instead.
			if (!TextUtils.isEmpty(userName)) {
				// Opens the messaging app addressed to 8030 with the body "MID OTP " followed by
				// the username; the user still has to send it.
				Uri uri = Uri.parse("smsto:8030");
				Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
				smsIntent.putExtra("sms_body", "MID OTP " + userName);
				startActivity(smsIntent);
			} else {
				getFragmentManager().popBackStack();
			}
		} else if (id == R.id.btn_forgot_pw) {
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);

				// The request is built only when a username was passed in.
				if (!TextUtils.isEmpty(userName)) {
					String newPassword = newPasswordInput.getText().toString();
					String otp = otpInput.getText().toString();
					ForgotPwNativeResponseListener responseListener = new ForgotPwNativeResponseListener(this);
					ForgotPwNativeErrorListener errorListener = new ForgotPwNativeErrorListener(this);
					String url = String.format("%1$s/accountapi/server/forgot_password.aspx?api_key=%2$s",
							apiClient.baseUrl, apiClient.apiKey);
					// GraphApiClient.buildLoginOtpParams packs the username, new password and
					// code; the confirmation field is only validated, never sent.
					FormRequest request = new FormRequest(Request.Method.POST, url,
							GraphApiClient.buildLoginOtpParams(userName, newPassword, otp), responseListener,
							errorListener);
					// Tagging with the fragment's tag ties the request to this screen in the
					// shared request queue.
					request.setTag(tag);
					apiClient.requestQueue.add(request);
				}
			}
		}

	}
}

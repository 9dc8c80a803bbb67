/*
 * Updates a foreign user's phone number after a missed-call check. onCreateView reads the phone
 * and user from the arguments, requests a missed call to that phone at once, and builds an
 * OtpCountDownTimer; the recall button requests the call again. Once the OTP field passes
 * validation, update sends activeMobileWithKeymatch with the typed phone, ID and OTP, plus the otp
 * field and the stored phone. UpdatePhoneResponseListener and UpdatePhoneErrorListener then handle
 * the result.
 */
package unnamed;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Response;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class UpdatePhoneForeignerFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton closeButton;
	/**
	 * Package-visible and never assigned in this class; onClick passes whatever value it holds,
	 * which is null by default.
	 */
	String otp;
	ScoinButton recallButton;
	private ScoinEditText otpInput;
	private ScoinEditText currentPhoneInput;
	private ScoinEditText idInput;
	private ScoinButton updateButton;
	private String phone;
	/**
	 * Created in onCreateView but never started in this class; onDestroyView cancels it.
	 */
	CountDownTimer countDownTimer;
	private FormValidator validators;
	private FieldValidator otpValidator;
	private Bundle arguments;
	private UserInfo user;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update_phone_foreigner, container, false);
		otpInput = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
		currentPhoneInput = (ScoinEditText) rootView.findViewById(R.id.edt_current_phone);
		idInput = (ScoinEditText) rootView.findViewById(R.id.edt_id);
		// Any exception while reading the arguments is swallowed, leaving phone and user unset; a
		// missing phone then leads to the error toast below.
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
			// A user on record with no ID number gets no ID field; with no user at all, the field
			// stays visible.
			if (user != null && TextUtils.isEmpty(user.idNumber)) {
				idInput.setVisibility(View.GONE);
			}
		} catch (Exception ex) {

		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "Có lỗi xảy ra. Vui lòng thử lại", Toast.LENGTH_SHORT).show();
			// popBackStack is asynchronous, so the rest of this method still runs and the view is
			// still returned.
			getFragmentManager().popBackStack();
		} else {
			requestOtp(phone);
		}
		// Both arguments are in milliseconds: 120000 is two minutes and 1000 is one second. The
		// timer is created even when the phone was missing.
		countDownTimer = new OtpCountDownTimer(this, 120000L, 1000L);
		updateButton = (ScoinButton) rootView.findViewById(R.id.btn_update);
		recallButton = (ScoinButton) rootView.findViewById(R.id.btn_recall);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		closeButton.setVisibility(View.INVISIBLE);
		updateButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		recallButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected final void trackScreen() {
		GaTracker.trackScreen("UPDATE_PHONE_FOREIGNER");
	}

	@Override
	public final void onDestroyView() {
		// The wait ends with the screen; a view built again asks for a new missed call.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	@Override protected final void setupContent() {
		// Needs otpInput from onCreateView, so it must run after it. Only the OTP field has a
		// rule; the phone and ID fields are sent without checks.
		validators = new FormValidator();
		otpValidator = new FieldValidator(otpInput);
		// Add OTP input validator
		otpValidator = new FieldValidator(otpInput);
		otpValidator.addRule(new RequiredValidator(getActivity()));
		validators.add(otpValidator);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_update) {
			if (validators.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				// As in onCreateView: only a user on record without an ID number gets an empty ID.
				if (user != null && TextUtils.isEmpty(user.idNumber)) {
					apiClient.activeMobileWithKeymatch(tag,
							settings.getAccessToken(),
							currentPhoneInput.getText().toString(),
							"",
							otpInput.getText().toString().trim(),
							otp,
							phone,
							createSuccessListener(),
							createErrorListener());
				} else {
					// The typed phone is sent as is, while the ID and OTP are trimmed; phone is
					// the same number requestOtp used.
					apiClient.activeMobileWithKeymatch(tag,
							settings.getAccessToken(),
							currentPhoneInput.getText().toString(),
							idInput.getText().toString().trim(),
							otpInput.getText().toString().trim(),
							otp,
							phone,
							createSuccessListener(),
							createErrorListener());
				}
			}
		} else if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_close) {
			getActivity().finish();
		} else if (id == R.id.btn_recall && !TextUtils.isEmpty(phone)) {
			// requestOtp checks the phone again, so this extra check only skips the call sooner.
			requestOtp(phone);
		}
	}

	private Response.Listener createSuccessListener() {
		return new UpdatePhoneResponseListener(this);
	}

	private Response.ErrorListener createErrorListener() {
		return new UpdatePhoneErrorListener(this);
	}

	private void requestOtp(String phoneNumber) {
		// Does nothing for a null or empty number, so no request is sent and neither listener
		// runs.
		if (!TextUtils.isEmpty(phoneNumber)) {
			apiClient.getMissedCall(tag,
									phoneNumber,
									new UpdatePhoneMissedCallResponseListener(this),
									new UpdatePhoneMissedCallErrorListener(this));
		}
	}
}

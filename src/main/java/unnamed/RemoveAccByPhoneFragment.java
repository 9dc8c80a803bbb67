/*
 * Screen that removes a linked Facebook or Google login from an account after confirming with a
 * code delivered as a missed call to the account's phone. onCreateView reads the provider and user
 * from the arguments. It requests the first missed call at once, or leaves if no phone is known,
 * and it creates the countdown that MissedCallListener starts on success. Submitting posts the
 * typed code, the provider name and the keymatch stored by MissedCallListener to
 * remove_connect_by_otp; OpenIdPhoneListener and OpenIdErrorListener handle the reply. Several
 * fields are package-visible because those listeners read and write them.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RemoveAccByPhoneFragment extends BaseFragment implements View.OnClickListener {
	private ScoinEditText otpField;
	/**
	 * Disabled by MissedCallListener after a successful request and enabled again when the
	 * countdown finishes.
	 */
	ScoinButton recallButton;
	private ScoinButton completeButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinTextView headerText;
	
	private FormValidator validator;
	private LoginProvider accountType;
	private UserInfo userInfo;
	
	private Bundle arguments;
	/**
	 * Started by MissedCallListener, so it must exist before a successful missed-call reply is
	 * handled.
	 */
	CountDownTimer countDownTimer;
	
	/**
	 * Taken from the stored settings' user name, not from the argument user; when empty, the SMS
	 * button only pops the screen.
	 */
	private String smsKey = "";
	private String phone = "";
	private String accountTypeName = "";
	/**
	 * Filled from the reply's data.keymatch by MissedCallListener; it stays null until then and is
	 * left out of the removal form while empty.
	 */
	String keymatch;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_remove_acc_by_phone_foreigner,
				container, false);
		
		otpField = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
		recallButton = (ScoinButton) rootView.findViewById(R.id.btn_recall);
		completeButton = (ScoinButton) rootView.findViewById(R.id.btn_complete);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		closeButton.setVisibility(View.INVISIBLE);
		headerText = (ScoinTextView) rootView.findViewById(R.id.tv_header);
		headerText.setText("Tài khoản kết nối");
		
		recallButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		
		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments.containsKey("com.valraren.openid.acc.type")) {
				accountType = (LoginProvider) getArguments().get(
						"com.valraren.openid.acc.type");
				// Any other provider leaves accountTypeName empty, so the removal form carries no
				// type parameter.
				if (accountType == LoginProvider.FACEBOOK) {
					accountTypeName = "facebook";
				} else if (accountType == LoginProvider.GOOGLE) {
					accountTypeName = "google";
				}
			}
			
			if (arguments.containsKey("com.valraren.gamesdk.user")) {
				userInfo = (UserInfo) getArguments().get("com.valraren.gamesdk.user");
				if (userInfo != null) {
					phone = userInfo.phone;
					// The SMS key comes from settings, while the phone comes from the argument
					// user.
					smsKey = settings.getUserName();
				}
			}
		}

		// Without a phone no missed call can be requested, so the screen shows an error toast and
		// pops itself.
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, "Có lỗi xảy ra. Vui lòng thử lại", Toast.LENGTH_SHORT).show();
			getFragmentManager().popBackStack();
		} else {
			requestMissedCall(phone);
		}
		
		// The countdown lasts 120 s with one tick per second, and during it the retry button shows
		// the seconds left.
		countDownTimer = new OtpCountDownTimer(this, 120 * 1000, 1000);
		
		return rootView;
	}

	@Override
	protected final void trackScreen() {
		GaTracker.trackScreen("REMOVE_OPENID_BY_PHONE");
	}

	@Override
	protected final void setupContent() {
		validator = new FormValidator();
		FieldValidator field = new FieldValidator(otpField);
		field.addRule(new RequiredValidator(context));
		validator.addField(field);
	}

	@Override
	public final void onDestroyView() {
		// The wait ends with the screen; a view built again asks for a new missed call.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_complete) {
			// The only rule is the RequiredValidator on the OTP field from setupContent, so an
			// empty code sends nothing.
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);

				String accessToken = settings.getAccessToken();
				String otp = otpField.getText().toString();
				OpenIdPhoneListener listener = new OpenIdPhoneListener(this);
				OpenIdErrorListener errorListener = new OpenIdErrorListener(this);
				// The access token and API key go in the query string; the removal details go in
				// the POST form body.
				String url = String.format("%1$s/accountapi/server/remove_connect_by_otp.aspx?access_token=%2$s&api_key=%3$s",
						apiClient.baseUrl, accessToken, apiClient.apiKey);
				// Each value is added only when non-empty; for example, if no keymatch has arrived
				// yet, only otp, type and agency_id are sent.
				List params = new ArrayList<>();
				if (!TextUtils.isEmpty(otp)) {
					params.add(new BasicNameValuePair("otp", otp));
				}
				if (!TextUtils.isEmpty(accountTypeName)) {
					params.add(new BasicNameValuePair("type", accountTypeName));
				}
				if (!TextUtils.isEmpty(keymatch)) {
					params.add(new BasicNameValuePair("keymatch", keymatch));
				}
				if (!TextUtils.isEmpty(apiClient.agencyId)) {
					params.add(new BasicNameValuePair("agency_id", apiClient.agencyId));
				}
				FormRequest request = new FormRequest(Request.Method.POST, url, params, listener, errorListener);
				// The tag groups this request with the screen's other requests, so the queue can
				// cancel them together by tag.
				request.setTag(tag);
				apiClient.requestQueue.add(request);
			}
		} else if (id == R.id.btn_sms_right) {
			// With a key, this opens the messaging app addressed to 8030 with the body "MID DT "
			// plus the key; without one, it goes back.
			if (!TextUtils.isEmpty(smsKey)) {
				// open sms application
				Uri uri = Uri.parse("smsto:8030");

				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.putExtra("sms_body", "MID DT " + smsKey);
				startActivity(i);
			} else
				getFragmentManager().popBackStack();
		} else if (id == R.id.btn_recall && !TextUtils.isEmpty(phone)) {
			// Asks for another missed call; the button stays disabled from a successful request
			// until the countdown ends.
			requestMissedCall(phone);
		}
	}
	
	/**
	 * The phone is checked again because both onCreateView and onClick call this; replies go to
	 * MissedCallListener and failures to MissedCallErrorListener.
	 */
	private void requestMissedCall(String phone) {
		if (!TextUtils.isEmpty(phone)) {
			apiClient.getMissedCall(tag, phone,
					new MissedCallListener(this),
					new MissedCallErrorListener(this));
		}
	}

}

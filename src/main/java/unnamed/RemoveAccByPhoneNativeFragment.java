/*
 * Variant of the remove-by-phone screen for native accounts, in which the user gets the code by
 * sending an SMS instead of receiving a missed call. onCreateView reads the provider, phone and
 * user name from the arguments and fills two instruction texts from string resources, with
 * highlighted parts placed by fixed offsets. The SMS button opens the messaging app with a
 * prefilled body. Submitting posts the code and provider name to remove_connect_by_otp without any
 * keymatch, and OpenIdNativeListener and RemovePhoneErrorListener handle the reply.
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

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RemoveAccByPhoneNativeFragment extends BaseFragment
		implements View.OnClickListener {
	private ScoinEditText otpField;
	private ScoinButton smsRightButton;
	private ScoinButton completeButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinTextView noteText;
	private ScoinTextView smsLeftText;
	private ScoinTextView headerText;

	private FormValidator validator;
	private LoginProvider accountType;
	private UserInfo userInfo;

	private Bundle arguments;

	/**
	 * Goes into both instruction texts and the SMS body; the temp-name argument overrides the
	 * argument user's username when both are present.
	 */
	private String tempUserName = "";
	private String phone = "";
	private String accountTypeName = "";

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_remove_acc_by_phone_native, container, false);

		otpField = (ScoinEditText) rootView.findViewById(R.id.edt_otp);
		noteText = (ScoinTextView) rootView.findViewById(R.id.tv_note1);
		smsLeftText = (ScoinTextView) rootView.findViewById(R.id.btn_sms_left);
		smsRightButton = (ScoinButton) rootView.findViewById(R.id.btn_sms_right);
		completeButton = (ScoinButton) rootView.findViewById(R.id.btn_complete);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		closeButton.setVisibility(View.INVISIBLE);
		headerText = (ScoinTextView) rootView.findViewById(R.id.tv_header);
		headerText.setText("Tài khoản kết nối");

		// Only these three views get this listener; the close button stays hidden and has no
		// listener.
		smsRightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);

		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments != null) {
				if (arguments.containsKey("com.valraren.openid.acc.type")) {
					accountType = (LoginProvider) arguments.get("com.valraren.openid.acc.type");

					if (accountType == LoginProvider.FACEBOOK) {
						accountTypeName = "facebook";
					} else if (accountType == LoginProvider.GOOGLE) {
						accountTypeName = "google";
					}
				}

				if (arguments.containsKey("com.valraren.gamesdk.user")) {
					userInfo = (UserInfo) arguments.get("com.valraren.gamesdk.user");
					if (userInfo != null) {
						phone = userInfo.phone;
						// An account that already has a user name names itself in the SMS.
						tempUserName = userInfo.username;
					}
				}

				// The name just created fills both the instructions and the SMS body; if there is
				// no name at all, the SMS button only goes back.
				if (arguments.containsKey("com.valraren.gamesdk.user.name.temp")) {
					tempUserName = (String) arguments.get("com.valraren.gamesdk.user.name.temp");
				}
			}
		}

		// The resource receives the masked phone and the user name; the span offsets below are
		// fixed numbers plus phone.length() and tempUserName.length(), so they must change if that
		// resource's text changes.
		String str = String.format(
				context.getResources().getString(R.string.lbl_sms_syntax_remove_acc),
				SdkUtils.mask(phone), tempUserName);
		Spannable span = new SpannableString(str);
		// The first highlight runs from phone.length()+48 to phone.length()+55+name length; for
		// example, a 10-character phone and the name "abc" give the range 58 to 68.
		span.setSpan(new ForegroundColorSpan(0xFF4FC1E9), phone.length() + 48,
				phone.length() + 55 + tempUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Color and bold cover exactly the same ranges, so each pair of calls must be edited
		// together.
		span.setSpan(new StyleSpan(Typeface.BOLD), phone.length() + 48,
				phone.length() + 55 + tempUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The second highlight runs from phone.length()+60+name length to the end of the text;
		// with the same example it starts at 73.
		span.setSpan(new ForegroundColorSpan(0xFF4FC1E9), phone.length() + 60
				+ tempUserName.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), phone.length() + 60
				+ tempUserName.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		noteText.setText(span);

		str = String.format(
				context.getResources().getString(R.string.sms_syntax_remove_acc),
				tempUserName);
		span = new SpannableString(str);
		// This text receives only the user name; with "abc" the highlights cover 0 to 10 and 14 to
		// the end of the text.
		span.setSpan(new ForegroundColorSpan(0xFF4FC1E9), 0,
				tempUserName.length() + 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), 0, tempUserName.length() + 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(0xFF4FC1E9), tempUserName.length()
				+ 11, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new StyleSpan(Typeface.BOLD), tempUserName.length() + 11,
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsLeftText.setText(span);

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
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_complete) {
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);

				String accessToken = settings.getAccessToken();
				String otp = otpField.getText().toString();
				OpenIdNativeListener listener = new OpenIdNativeListener(this);
				RemovePhoneErrorListener errorListener = new RemovePhoneErrorListener(this);
				String url = String.format("%1$s/accountapi/server/remove_connect_by_otp.aspx?access_token=%2$s&api_key=%3$s",
						apiClient.baseUrl, accessToken, apiClient.apiKey);
				// Unlike the missed-call screen, no keymatch is sent; an empty otp, provider name
				// or agency id is left out of the form.
				List params = new ArrayList<>();
				if (!TextUtils.isEmpty(otp)) {
					params.add(new BasicNameValuePair("otp", otp));
				}
				if (!TextUtils.isEmpty(accountTypeName)) {
					params.add(new BasicNameValuePair("type", accountTypeName));
				}
				if (!TextUtils.isEmpty(apiClient.agencyId)) {
					params.add(new BasicNameValuePair("agency_id", apiClient.agencyId));
				}
				// The parameters are sent as a form body.
				FormRequest request = new FormRequest(Request.Method.POST, url, params, listener, errorListener);
				request.setTag(tag);
				apiClient.requestQueue.add(request);
			}
		} else if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_sms_right) {
			// An empty name pops the screen instead; otherwise the messaging app opens addressed
			// to 8030 with a body such as "MID DT abc".
			if (!TextUtils.isEmpty(tempUserName)) {
				// open sms application
				Uri uri = Uri.parse("smsto:8030");

				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.putExtra("sms_body", "MID DT " + tempUserName);
				startActivity(i);
			} else
				getFragmentManager().popBackStack();
		}
	}
}

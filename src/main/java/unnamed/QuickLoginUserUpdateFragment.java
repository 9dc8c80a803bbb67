package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

/**
 * Turns a quick-play account into a Scoin account by giving it a username and password; then the
 * screen named by the int argument "com.valraren.gamesdk.acc.type" opens.
 */
public final class QuickLoginUserUpdateFragment extends BaseFragment implements View.OnClickListener {

	private ScoinEditText usernameInput;
	private ScoinEditText passwordInput;
	private FormValidator validator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_create_username, container, false);
		usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);
		passwordInput = (ScoinEditText) rootView.findViewById(R.id.edt_password);
		((ScoinButton) rootView.findViewById(R.id.btn_update)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_back)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_close)).setVisibility(View.INVISIBLE);
		return rootView;
	}

	@Override
	protected void trackScreen() {
		GaTracker.trackScreen("CREATE_USERNAME");
	}

	@Override
	protected void setupContent() {
		// The same rules as the register screen: username 4 to 30 of [A-Za-z0-9._], password 6 to
		// 16 characters that pass the content rule.
		validator = new FormValidator();
		FieldValidator username = new FieldValidator(usernameInput);
		username.addRule(new RequiredValidator(context));
		LengthValidator usernameLength = new LengthValidator(context, R.string.validator_user_name_string_length);
		// For example "ab" fails the length rule and "player_01" passes.
		usernameLength.setPattern("^[A-Za-z0-9._]{4,30}$");
		username.addRule(usernameLength);
		FieldValidator password = new FieldValidator(passwordInput);
		password.addRule(new RequiredValidator(context));
		LengthValidator passwordLength = new LengthValidator(context, R.string.validator_string_length);
		passwordLength.setPattern("^.{6,16}$");
		password.addRule(passwordLength);
		// The content rule runs after length, on the same password field.
		password.addRule(new ContentValidator(context));
		validator.addValidator(username);
		validator.addValidator(password);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			// Back ends the whole activity instead of popping the back stack.
			getActivity().finish();
		} else if (id == R.id.btn_update) {
			// Nothing is sent unless every field passes its rules.
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				// The quick-play account is named by its access token; the reply carries the
				// session of the upgraded account.
				String url = String.format("%1$s/accountapi/server/create_profile.aspx?access_token=%2$s&api_key=%3$s",
						apiClient.baseUrl, settings.getAccessToken(), apiClient.apiKey);
				FormRequest request = new FormRequest(Request.Method.POST, url,
						GraphApiClient.buildCreateProfileParams(usernameInput.getText().toString(),
								passwordInput.getText().toString()),
						new CreateUsernameResponseListener(this), new CreateUsernameErrorListener(this));
				// The tag groups this screen's requests so they can be cancelled together.
				request.setTag(tag);
				apiClient.requestQueue.add(request);
			}
		}
	}
}

/*
 * Shows the change-password form and sends it. setupContent attaches rules to the inputs found in
 * onCreateView. Tapping complete runs them and, if they pass, builds a POST FormRequest to the
 * change-password endpoint and adds it straight to apiClient's queue.
 * UpdatePasswordResponseListener handles the reply; on success, UpdatePasswordDialogClickListener
 * then logs in again with the new password.
 */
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
 * Change Password
 *
 */
public final class UpdatePasswordFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinButton completeButton;
	private ScoinEditText oldPasswordInput;
	/**
	 * Package-visible so UpdatePasswordDialogClickListener can read it and log in again with the
	 * new password.
	 */
	ScoinEditText newPasswordInput;
	private ScoinEditText confirmPasswordInput;
	private FormValidator validators;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update_pw, container, false);
		completeButton = (ScoinButton) rootView.findViewById(R.id.btn_complete);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// INVISIBLE hides the close button while keeping its space; the button gets no click
		// listener.
		closeButton.setVisibility(View.INVISIBLE);
		oldPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_old_password);
		newPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_new_password);
		confirmPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_confirm_password);
		completeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	protected final void trackScreen() {

	}

	@Override
	protected final void setupContent() {
		// Uses the views from onCreateView, so this must run after it.
		validators = new FormValidator();
		final FieldValidator oldPasswordValidator = new FieldValidator(oldPasswordInput);
		oldPasswordValidator.addRule(new RequiredValidator(context));
		final FieldValidator newPasswordValidator = new FieldValidator(newPasswordInput);
		newPasswordValidator.addRule(new RequiredValidator(context));
		// The match check is added as its own entry, built from the new and confirm inputs; the
		// confirm field has no other rule.
		final MatchValidator match = new MatchValidator(newPasswordInput, confirmPasswordInput);
		final LengthValidator lengthValidator = new LengthValidator(context, R.string.validator_string_length);
		// The whole value must be 6 to 16 characters other than line breaks: abc12 (5) fails,
		// abc123 (6) passes, and any 17-character value fails.
		lengthValidator.setPattern("^.{6,16}$");
		newPasswordValidator.addRule(lengthValidator);
		newPasswordValidator.addRule(new ContentValidator(context));

		validators.add(newPasswordValidator);
		validators.add(oldPasswordValidator);
		validators.add(match);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_complete) {
			if (validators.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				GraphApiClient client = apiClient;
				String requestTag = tag;
				String accessToken = settings.getAccessToken();
				String oldPassword = oldPasswordInput.getText().toString().trim();
				String newPassword = newPasswordInput.getText().toString().trim();
				UpdatePasswordResponseListener listener = new UpdatePasswordResponseListener(this);
				UpdatePasswordErrorListener errorListener = new UpdatePasswordErrorListener(this);
				// The placeholders are positional: %1$s is the base URL, %2$s the access token and
				// %3$s the API key. The token goes in the query string, while both passwords go in
				// the params built by buildChangePasswordParams.
				String url = String.format("%1$s/accountapi/server/change_password_v2.aspx?access_token=%2$s&api_key=%3$s",
						client.baseUrl, accessToken, client.apiKey);
				FormRequest request = new FormRequest(Request.Method.POST, url, GraphApiClient.buildChangePasswordParams(oldPassword, newPassword), listener, errorListener);
				// Tagging with the fragment's tag lets Volley's RequestQueue.cancelAll(tag) cancel
				// this request together with others sent under the same tag.
				request.setTag(requestTag);
				client.requestQueue.add(request);
			}
		} else if (id == R.id.btn_back) {
			getActivity().finish();
		}
	}
}

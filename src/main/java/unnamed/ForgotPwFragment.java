/*
 * Collects a username for password recovery and sends a lookup request whose reply decides the
 * next screen. setupContent attaches a required-field rule to the username input. On Next, a
 * passing validation shows the progress dialog and posts the form to the user-info endpoint.
 * CheckUserInfoResponseListener and CheckUserInfoErrorListener then read this fragment's dialog,
 * context and usernameInput directly, so those fields must stay reachable from the package.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The screen allows users to enter their user name to recover their password.
 */
public final class ForgotPwFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinButton nextButton;
	/**
	 * Package-private because the response listener compares it with the returned username and
	 * passes its text on.
	 */
	ScoinEditText usernameInput;
	private FormValidator validator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forgot_pw, container, false);
		nextButton = (ScoinButton) rootView.findViewById(R.id.btn_next);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// The close button stays in the layout but is hidden and gets no listener.
		closeButton.setVisibility(View.INVISIBLE);
		usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);

		nextButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	protected void trackScreen() {
		GaTracker.trackScreen("FORGOT_PW");
	}

	@Override
	protected void setupContent() {
		validator = new FormValidator();

		FieldValidator username = new FieldValidator(usernameInput);
		username.addRule(new RequiredValidator(context));
		validator.addValidator(username);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_next) {
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				String username = usernameInput.getText().toString();
				CheckUserInfoResponseListener responseListener = new CheckUserInfoResponseListener(this);
				CheckUserInfoErrorListener errorListener = new CheckUserInfoErrorListener(this);
				// The base URL fills %1$s and the API key fills %2$s in the query string.
				String url = String.format("%1$s/accountapi/server/get_user_info_by_name.aspx?api_key=%2$s",
						apiClient.baseUrl, apiClient.apiKey);
				List params = new ArrayList<>();
				// Empty values are left out of the form rather than sent blank; agency_id is sent
				// only when the client has one.
				if (!TextUtils.isEmpty(username)) {
					params.add(new BasicNameValuePair("username", username));
				}
				if (!TextUtils.isEmpty(apiClient.agencyId)) {
					params.add(new BasicNameValuePair("agency_id", apiClient.agencyId));
				}
				FormRequest request = new FormRequest(Request.Method.POST, url, params, responseListener,
						errorListener);
				request.setTag(tag);
				apiClient.requestQueue.add(request);
			}
		}
	}

}

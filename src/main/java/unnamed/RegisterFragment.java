/*
 * Registration screen: setupContent builds a form validator over the username, password and
 * confirmation fields, and a valid form posts the login request with an added type=register pair,
 * whose replies go to the register listener and RegisterConnectionErrorListener. showFirstLogin
 * swaps in the success screen, and registerGcm starts RegisterFragmentGcmTask, which reads gcm,
 * registrationId and senderId from this fragment and reports back through sendRegistrationIdToApi
 * and storeRegistrationId. setupContent relies on the inputs found in onCreateView, so the view
 * must exist first.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.android.volley.Request;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The screen creates a Scoin account from a username and password. It is sent as a login of the new
 * name marked type=register; the server creates the account and answers first_login 1.
 */
public final class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private ScoinEditText usernameInput;
	private ScoinEditText passwordInput;
	private ScoinEditText confirmPasswordInput;
	private FormValidator validator;

	/**
	 * Shared with RegisterFragmentGcmTask: the task creates gcm once and writes registrationId
	 * from its worker thread; senderId is set by registerGcm just before the task starts.
	 */
	GoogleCloudMessaging gcm;
	String registrationId;
	String senderId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register, container, false);
		usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);
		passwordInput = (ScoinEditText) rootView.findViewById(R.id.edt_password);
		confirmPasswordInput = (ScoinEditText) rootView.findViewById(R.id.edt_confirm_password);
		((ScoinButton) rootView.findViewById(R.id.btn_register)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_back)).setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.btn_close)).setVisibility(View.INVISIBLE);
		return rootView;
	}

	@Override
	protected void trackScreen() {
		GaTracker.trackScreen("REGISTER");
	}

	@Override
	protected void setupContent() {
		// Username 4 to 30 letters, digits, dots or underscores; password 6 to 16 characters that
		// pass the content rule, typed twice.
		validator = new FormValidator();
		// The inputs come from onCreateView, so this must run after the view is built.
		FieldValidator username = new FieldValidator(usernameInput);
		username.addRule(new RequiredValidator(context));
		LengthValidator usernameLength = new LengthValidator(context, R.string.validator_user_name_string_length);
		usernameLength.setPattern("^[A-Za-z0-9._]{4,30}$");
		username.addRule(usernameLength);
		FieldValidator password = new FieldValidator(passwordInput);
		password.addRule(new RequiredValidator(context));
		LengthValidator passwordLength = new LengthValidator(context, R.string.validator_string_length);
		passwordLength.setPattern("^.{6,16}$");
		password.addRule(passwordLength);
		password.addRule(new ContentValidator(context));
		validator.addValidator(username);
		validator.addValidator(password);
		validator.addValidator(new MatchValidator(passwordInput, confirmPasswordInput));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			// Back pops the last back-stack transaction instead of finishing the activity.
			getFragmentManager().popBackStack();
		} else if (id == R.id.btn_register) {
			// Nothing is sent unless the validator passes, so the progress dialog opens only when
			// a request goes out.
			if (validator.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				// The login call marked type=register (as connect_facebook marks an unlink
				// type=remove): only then does the server create an unknown name.
				List params = apiClient.buildLoginParams(usernameInput.getText().toString(),
						passwordInput.getText().toString());
				// buildLoginParams must return a list that accepts additions, since the extra pair
				// is added to it.
				params.add(new BasicNameValuePair("type", "register"));
				FormRequest request = new FormRequest(Request.Method.POST, apiClient.baseUrl
						+ "/accountapi/server/login?api_key=" + apiClient.apiKey, params,
						new ScoinRegisterListener(this), new RegisterConnectionErrorListener(this));
				// The tag lets the queue's cancelAll(tag) drop this request along with the
				// fragment's other requests.
				request.setTag(tag);
				apiClient.requestQueue.add(request);
			}
		}
	}

	/**
	 * Shows the new account's name and password; its finish button reports the login.
	 */
	void showFirstLogin(ScoinSession session) {
		RegisterSuccessFragment fragment = new RegisterSuccessFragment();
		Bundle arguments = new Bundle();
		// The new session, the username and the plain password travel as arguments under these
		// keys; the success screen has to read the same keys.
		arguments.putParcelable("com.valraren.gamesdk.user", session);
		arguments.putString("com.valraren.gamesdk.user_name", usernameInput.getText().toString());
		arguments.putString("com.valraren.gamesdk.user_pw", passwordInput.getText().toString());
		fragment.setArguments(arguments);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// replace needs a view with id container in the host activity's layout;
		// addToBackStack(null) lets Back return to this form.
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Registers this device for push messages, unless an id for this app version is stored.
	 */
	void registerGcm(String userName, String userId) {
		// Without Play services nothing happens: no id is requested or stored.
		if (SdkUtils.isPlayServicesAvailable(getActivity())) {
			registrationId = settings.getGmcId();
			// A new registration happens when no id is stored or the stored app version differs
			// from the installed one, e.g. stored version 5 with installed version 6 re-registers.
			if (TextUtils.isEmpty(registrationId)
					|| settings.getGmcAppVersion() != SdkUtils.getAppVersionCode(context)) {
				senderId = ScoinGameSDK.getSenderId(ScoinGameSDK.getInstance());
				// The task calls gcm.register off the main thread; userName and userId reach it as
				// params[0] and params[1].
				new RegisterFragmentGcmTask(this).execute(userName, userId);
			}
		}
	}

	/**
	 * Called from the task's worker thread once an id is obtained; the server's reply goes to
	 * GcmRegisterListener or GcmRegisterErrorListener.
	 */
	void sendRegistrationIdToApi(String regId, String userName, String userId) {
		apiClient.registerDevice(regId, userName, userId, new GcmRegisterListener(this),
				new GcmRegisterErrorListener(this));
	}

	void storeRegistrationId(Context context, String regId) {
		// The app version is stored with the id so registerGcm can tell when an update calls for a
		// fresh registration.
		settings.setGmcAppVersion(SdkUtils.getAppVersionCode(context));
		settings.setGmcId(regId);
	}
}

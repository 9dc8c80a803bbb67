/*
 * Final registration screen that shows the new account's user name and password, read from the
 * fragment arguments, and hands the logged-in session back to the host. The session is read in
 * onCreate, while the fields are filled in onCreateView. Tapping finish sends the session as a
 * local com.scoin.login.success broadcast and closes the activity; back pops the fragment back
 * stack.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class RegisterSuccessFragment extends BaseFragment implements
		View.OnClickListener {
	private ScoinButton finishButton;
	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinEditText usernameField;
	private ScoinEditText passwordField;
	
	private String username;
	private String password;
	private ScoinSession session;
	
	private Bundle arguments;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arguments must be set before the fragment is created: a null bundle throws here,
		// although onCreateView checks for null.
		session = (ScoinSession) getArguments().getParcelable("com.valraren.gamesdk.user");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_register_success,
				container, false);
		
		if (getArguments() != null) {
			arguments = getArguments();
			if (arguments.containsKey("com.valraren.gamesdk.user_name")) {
				username = arguments.getString("com.valraren.gamesdk.user_name");
			}
			
			if (arguments.containsKey("com.valraren.gamesdk.user_pw")) {
				password = arguments.getString("com.valraren.gamesdk.user_pw");
			}
		}
		
		usernameField = (ScoinEditText) rootView
				.findViewById(R.id.edt_username);
		// When the user name argument is absent, username stays null and the field is left without
		// text.
		usernameField.setText(username);
		
		passwordField = (ScoinEditText) rootView
				.findViewById(R.id.edt_password);
		passwordField.setText(password);
		
		finishButton = (ScoinButton) rootView.findViewById(R.id.btn_finish);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// Invisible rather than gone, so the close button keeps its space in the layout; its
		// clicks match no branch in onClick.
		closeButton.setVisibility(View.INVISIBLE);
		
		finishButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		
		return rootView;
	}

	@Override
	protected final void trackScreen() {
	}

	@Override
	protected final void setupContent() {
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_finish) {
			int action = SdkActions.LOGIN_ACTION;
			
			Intent i = new Intent("com.scoin.login.success");
			Bundle extras = new Bundle();
			extras.putParcelable("com.valraren.gamesdk.user", session);
			i.putExtras(extras);
			// Only receivers registered with LocalBroadcastManager in this app process get the
			// session extra.
			LocalBroadcastManager.getInstance(context)
								 .sendBroadcast(i);
			// The activity is finished right after the broadcast is sent, so this screen does not
			// return to the back stack.
			getActivity().finish();
		} else if (id == R.id.btn_back) {
			getFragmentManager().popBackStack();
		}
	}
	
}

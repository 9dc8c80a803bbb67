/*
 * Shows the form for changing the ID or passport number and sends it to the server. onCreateView
 * finds the inputs, and setupContent attaches validation rules to them. Tapping complete runs the
 * rules, then calls apiClient.changePassport with UpdateIdResponseListener and
 * UpdateIdErrorListener, which read this fragment's progressDialog, context and tag. Back finishes
 * the host Activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

/**
 * Update ID / passport number.
 *
 */
public final class UpdateIdFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton backButton;
	private ImageButton closeButton;
	private ScoinButton completeButton;
	private ScoinEditText newIdInput;
	private ScoinEditText currentIdInput;
	private ScoinEditText phoneInput;
	private ScoinEditText connectedEmailInput;
	private FormValidator validators;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update_id, container, false);
		completeButton = (ScoinButton) rootView.findViewById(R.id.btn_complete);
		backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
		closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
		// INVISIBLE hides the close button but keeps its space in the layout; the button is also
		// given no click listener.
		closeButton.setVisibility(View.INVISIBLE);
		newIdInput = (ScoinEditText) rootView.findViewById(R.id.edt_new_id);
		currentIdInput = (ScoinEditText) rootView.findViewById(R.id.edt_current_id);
		phoneInput = (ScoinEditText) rootView.findViewById(R.id.edt_phone);
		connectedEmailInput = (ScoinEditText) rootView.findViewById(R.id.edt_connected_email);
		completeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		return rootView;
	}

	/**
	 * Left empty because the screen is tracked as UPDATE_ID_PASSPORT at the end of setupContent.
	 */
	@Override
	protected final void trackScreen() {

	}

	@Override
	protected final void setupContent() {
		// Wraps the views found in onCreateView, so this must run after it; run earlier, each
		// FieldValidator would receive null.
		validators = new FormValidator();
		FieldValidator newIdValidator = new FieldValidator(newIdInput);
		FieldValidator currentIdValidator = new FieldValidator(currentIdInput);
		FieldValidator phoneValidator = new FieldValidator(phoneInput);
		FieldValidator emailValidator = new FieldValidator(connectedEmailInput);
		newIdValidator.addRule(new RequiredValidator(context));
		newIdValidator.addRule(new IdValidator(context));
		LengthValidator lengthValidator = new LengthValidator(context, R.string.validator_id_passport_lenght);
		// The pattern matches only whole values of 7 to 13 characters from its bracketed class,
		// which takes digits and uppercase letters. For example, 123456789 matches, while 123456
		// is too short.
		lengthValidator.setPattern("^[\\d*[A-Z]?\\d*]{7,13}$");
		newIdValidator.addRule(lengthValidator);

		currentIdValidator.addRule(new RequiredValidator(context));
		phoneValidator.addRule(new RequiredValidator(context));
		emailValidator.addRule(new RequiredValidator(context));

		validators.add(phoneValidator);
		validators.add(newIdValidator);
		validators.add(currentIdValidator);
		validators.add(emailValidator);

		GaTracker.trackScreen("UPDATE_ID_PASSPORT");
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_complete) {
			if (validators.validate()) {
				progressDialog.show();
				progressDialog.setContentView(progressView);
				// Sent only when validate() returns true. Both ID values are trimmed, while the
				// email and phone are sent exactly as typed.
				apiClient.changePassport(tag,
										 settings.getAccessToken(),
										 newIdInput.getText().toString().trim(),
										 currentIdInput.getText().toString().trim(),
										 connectedEmailInput.getText().toString(),
										 phoneInput.getText().toString(),
										 new UpdateIdResponseListener(this),
										 new UpdateIdErrorListener(this));
			}
		} else if (id == R.id.btn_back) {
			getActivity().finish();
		}
	}
}

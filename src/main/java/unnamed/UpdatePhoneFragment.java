/*
 * Handles the first step of changing a phone number, where the user types a new number that
 * PhoneValidationRule checks. Numbers starting with 0, +84 or 84 trigger a changeMobile request,
 * and both its response and error listeners go on to OtpFragment. Any other number opens
 * UpdatePhoneForeignerFragment directly. The arguments Bundle and phoneInput are package-visible
 * because those listeners read them, and each onward step puts the phone number into the same
 * Bundle.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class UpdatePhoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in onCreateView from getArguments and reused as the next fragment's arguments, so
     * keys added earlier carry forward.
     */
    Bundle arguments;
    ScoinEditText phoneInput;
    private ScoinButton continueButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    private FormValidator phoneValidator;
    private FieldValidator phoneWatcher;
    private String phone;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_update_phone, container, false);
        phoneInput = (ScoinEditText) rootView.findViewById(R.id.edt_phone);
        continueButton = (ScoinButton) rootView.findViewById(R.id.btn_continue);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        closeButton.setVisibility(View.INVISIBLE);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The listeners and the foreigner branch write into this Bundle, so it must be set before
        // the continue button can be tapped.
        arguments = getArguments();
        return rootView;
    }

    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("UPDATE_PHONE_NUMBER");
    }

    @Override
    protected final void setupContent() {
        phoneValidator = new FormValidator();
        phoneWatcher = new FieldValidator(phoneInput);
        phoneWatcher.addRule(new PhoneValidationRule(getActivity()));
        phoneValidator.addField(phoneWatcher);
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_continue) {
            if (phoneValidator.validate()) {
                // The prefix test uses the trimmed text, while the request and the bundle below
                // take the text as typed.
                phone = phoneInput.getText().toString().trim();
                // Vietnamese numbers get an OTP; other numbers go to the foreigner flow
                if (phone.startsWith("0") || phone.startsWith("+84") || phone.startsWith("84")) {
                    progressDialog.show();
                    progressDialog.setContentView(progressView);

                    apiClient.changeMobile(tag,
                            settings.getAccessToken(),
                            phoneInput.getText().toString(),
                            new OtpRequestResponseListener(this),
                            new OtpRequestErrorListener(this));
                } else {
                    // The guard closes a progress dialog left showing, and skips it while the
                    // activity is finishing.
                    if (progressDialog != null && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The tag check means repeated taps do not stack a second foreigner screen.
                    if (getFragmentManager().findFragmentByTag("update_phone_foreigner") == null) {
                        Fragment phoneFragment = new UpdatePhoneForeignerFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        arguments.putString("com.valraren.gamesdk.user_phone", phoneInput.getText().toString());
                        phoneFragment.setArguments(arguments);
                        transaction.replace(R.id.container, phoneFragment, "update_phone_foreigner");
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            }
        } else if (id == R.id.btn_back) {
            // Back finishes the whole activity because this is the first step.
            getActivity().finish();
        } else if (id == R.id.btn_close) {
            getActivity().finish();
        }
    }
}

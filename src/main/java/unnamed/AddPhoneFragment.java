/*
 * First step of adding a phone number; PhoneValidationRule checks the entered number. Numbers
 * starting with 0, +84 or 84 go to changeMobile with OtpRequestListener and OtpErrorListener. Any
 * other number opens AddForeignPhoneFragment in place of this one, carrying the number in the
 * shared arguments bundle. In LOGIN mode, leaving with back broadcasts the session from the
 * arguments as a login success.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;

public final class AddPhoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the arguments when present; only LOGIN changes behaviour in this class.
     */
    UpdateType updateType;
    /**
     * Read only in LOGIN mode, and it may stay null if the user extra is missing; it is broadcast
     * as it is.
     */
    ScoinSession session;
    private String phoneNumber;
    private FormValidator formValidator;
    private FieldValidator phoneValidator;
    Bundle arguments;
    private ScoinButton btnNext;
    private ImageButton btnBack;
    private ImageButton btnClose;
    ScoinEditText edtPhone;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_phone, container, false);
        edtPhone = rootView.findViewById(R.id.edt_phone);
        btnNext = rootView.findViewById(R.id.btn_next);
        btnBack = rootView.findViewById(R.id.btn_back);
        btnClose = rootView.findViewById(R.id.btn_close);
        btnClose.setVisibility(View.INVISIBLE);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        if (getArguments() != null) {
            arguments = getArguments();
            if (arguments.containsKey("com.valraren.gamesdk.update_type")) {
                updateType = (UpdateType) arguments.get("com.valraren.gamesdk.update_type");
            }
            if (updateType == UpdateType.LOGIN) {
                if (arguments.containsKey("com.valraren.gamesdk.user")) {
                    session = arguments.getParcelable("com.valraren.gamesdk.user");
                }
            }
        }
        return this.rootView;
    }


    @Override
    protected final void trackScreen() {
        GaTracker.trackScreen("ADD_PHONE_NUMBER");
    }


    @Override
    protected final void setupContent() {
        this.formValidator = new FormValidator();
        this.phoneValidator = new FieldValidator(this.edtPhone);
        this.phoneValidator.addRule(new PhoneValidationRule(getActivity()));
        this.formValidator.addValidator(this.phoneValidator);
    }


    @Override
    public final void onClick(View v) {

        if (R.id.btn_next == v.getId()) {
            if (this.formValidator.validate()) {
                phoneNumber = this.edtPhone.getText().toString().trim();
                // Example: "0123456789" or "+84123456789" goes to changeMobile, while
                // "+1234567890" opens the foreign flow.
                if (phoneNumber.startsWith("0") || phoneNumber.startsWith("+84") || phoneNumber.startsWith("84")) {
                    this.progressDialog.show();
                    this.progressDialog.setContentView(this.progressView);
                    this.apiClient.changeMobile(this.tag, this.settings.getAccessToken(), phoneNumber, new OtpRequestListener(this), new OtpErrorListener(this));
                } else {
                    // This path never shows the progress dialog; it only dismisses one still
                    // showing from an earlier request.
                    if (!((Activity) this.context).isFinishing() &&
                            this.progressDialog != null &&
                            this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    // Skips when a fragment with the add_phone_foreigner tag is already known to
                    // the manager, so once the first commit has run, repeated taps do not stack
                    // copies.
                    if (getFragmentManager().findFragmentByTag("add_phone_foreigner") == null) {
                        Fragment fragment = new AddForeignPhoneFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        // A fragment created without arguments passes on a new bundle.
                        if (arguments == null) {
                            arguments = new Bundle();
                        }
                        // The same bundle is handed on, so update_type and user reach
                        // AddForeignPhoneFragment for its LOGIN handling. This fragment's own
                        // arguments now also hold the phone.
                        arguments.putString("com.valraren.gamesdk.user_phone", phoneNumber);
                        fragment.setArguments(arguments);
                        transaction.replace(R.id.container, fragment, "add_phone_foreigner");
                        // Because of the back stack entry, the back button in the next fragment
                        // returns to this form.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
            }
        } else if (R.id.btn_back == v.getId()) {
            // In LOGIN mode, back broadcasts the login success before finishing, with session
            // possibly null; in other modes it only finishes.
            if (updateType == UpdateType.LOGIN) {
                final Intent intent = new Intent("com.scoin.login.success");
                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.valraren.gamesdk.user", session);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                ((Activity) context).finish();
            } else {
                ((Activity) context).finish();
            }
        } else if (R.id.btn_close == v.getId()) {
            if (updateType == UpdateType.LOGIN) {
                final Intent intent = new Intent("com.scoin.login.success");
                final Bundle bundle = new Bundle();
                bundle.putParcelable("com.valraren.gamesdk.user", session);
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            getActivity().finish();
        }
    }

}

/*
 * Form for adding an ID or passport number together with a phone and a linked email. setupContent
 * builds the validators and records the ADD_ID_PASSPORT screen. If the form validates, the
 * complete button shows the progress dialog and calls changePassport, whose reply goes to
 * AddPassportResponseListener or AddPassportErrorListener.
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

public final class AddPassportIdFragment extends BaseFragment implements View.OnClickListener {
    private ScoinEditText edtPhone;
    private ScoinEditText edtEmail;
    private ScoinEditText edtId;
    private ScoinButton btnComplete;
    private FormValidator formValidator;

    private ImageButton btnBack;
    private ImageButton btnClose;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_id, container, false);

        this.btnComplete = (ScoinButton) rootView.findViewById(R.id.btn_complete);
        this.btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        this.btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
        // The close button is hidden and gets no listener, so only complete and back reach
        // onClick.
        this.btnClose.setVisibility(View.INVISIBLE);

        this.edtId = (ScoinEditText) rootView.findViewById(R.id.edt_id);

        this.edtPhone = (ScoinEditText) rootView.findViewById(R.id.edt_phone);

        this.edtEmail = (ScoinEditText) rootView.findViewById(R.id.edt_connected_email);

        this.btnComplete.setOnClickListener(this);
        this.btnBack.setOnClickListener(this);

        return rootView;
    }


    @Override
    protected final void trackScreen() {

    }


    @Override
    protected final void setupContent() {


        this.formValidator = new FormValidator();

        // The ID must be present, pass the special-character rule and match the length pattern,
        // which admits 7 to 13 characters from one bracketed class.
        FieldValidator idValidator = new FieldValidator(this.edtId);
        idValidator.addRule(new RequiredValidator(this.context));
        idValidator.addRule(new SpecialCharValidator(this.context));
        LengthValidator idLengthValidator = new LengthValidator(this.context, R.string.validator_id_passport_lenght);
        idLengthValidator.setPattern("^[\\d*[A-Z]?\\d*]{7,13}$");
        idValidator.addRule(idLengthValidator);

        // Phone and email only need to be non-empty; no format rule is added for them.
        FieldValidator phoneValidator = new FieldValidator(this.edtPhone);
        phoneValidator.addRule(new RequiredValidator(this.context));


        FieldValidator connectedEmailValidator = new FieldValidator(this.edtEmail);
        connectedEmailValidator.addRule(new RequiredValidator(this.context));

        this.formValidator.addValidator(phoneValidator);
        this.formValidator.addValidator(idValidator);
        this.formValidator.addValidator(connectedEmailValidator);

        // Screen tracking happens here; trackScreen in this class does nothing.
        GaTracker.trackScreen("ADD_ID_PASSPORT");
    }


    @Override
    public final void onClick(View v) {

        if (R.id.btn_complete == v.getId()) {
            if (this.formValidator.validate()) {
                this.progressDialog.show();
                this.progressDialog.setContentView(this.progressView);
                // Only the ID is trimmed; email and phone go as typed, and the fourth argument is
                // always an empty string.
                this.apiClient.changePassport(this.tag, this.settings.getAccessToken(), edtId.getText().toString().trim(), "", edtEmail.getText().toString(), this.edtPhone.getText().toString(), new AddPassportResponseListener(this), new AddPassportErrorListener(this));
            }
        } else if (R.id.btn_back == v.getId()) {
            // Back finishes the whole activity instead of popping a back stack entry.
            getActivity().finish();
        }
    }

}

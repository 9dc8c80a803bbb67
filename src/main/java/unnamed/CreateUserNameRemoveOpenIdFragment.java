/*
 * Screen that makes a user who signed in with Facebook or Google create a username and password.
 * onCreateView reads the UserInfo and LoginProvider from the arguments and writes a warning with
 * bold parts, and setupContent builds the form rules. A click on update validates the form and
 * posts create_profile. CreateProfileListener or CreateProfileErrorListener then handles the
 * reply, reading this fragment's package-visible fields.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

public final class CreateUserNameRemoveOpenIdFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Arguments bundle; CreateProfileListener adds the new username to it and forwards it to the
     * next activity.
     */
    Bundle extras;
    /**
     * Package-visible so CreateProfileListener can read the chosen name.
     */
    ScoinEditText usernameEdit;
    private ScoinEditText passwordEdit;
    private ScoinButton updateButton;
    private ScoinTextView noteText;
    private ImageButton backButton;
    private ImageButton closeButton;
    private FormValidator validators;
    private FieldValidator usernameValidator;
    private FieldValidator passwordValidator;
    /**
     * Stays null if the arguments lack the user key, which leaves the note text as it is in the
     * layout.
     */
    private UserInfo user;
    private LoginProvider accountType;
    private ScoinTextView headerText;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_create_acc_before_remove_openid_acc, viewGroup, false);
        this.usernameEdit = (ScoinEditText)this.rootView.findViewById(R.id.edt_username);
        this.passwordEdit = (ScoinEditText)this.rootView.findViewById(R.id.edt_password);
        this.updateButton = (ScoinButton)this.rootView.findViewById(R.id.btn_update);
        this.noteText = (ScoinTextView)this.rootView.findViewById(R.id.tv_note);
        this.backButton = (ImageButton)this.rootView.findViewById(R.id.btn_back);
        this.closeButton = (ImageButton)this.rootView.findViewById(R.id.btn_close);
        this.closeButton.setVisibility(View.GONE);
        // Without arguments, extras, user and accountType all stay null.
        if (this.getArguments() != null) {
            this.extras = this.getArguments();
            if (this.extras.containsKey("com.valraren.gamesdk.user")) {
                this.user = (UserInfo)extras.get("com.valraren.gamesdk.user");
            }
            if (this.extras.containsKey("com.valraren.openid.acc.type")) {
                this.accountType = (LoginProvider)this.getArguments().get("com.valraren.openid.acc.type");
            }
        }
        try {
            // Only the Facebook and Google providers get a warning; any other provider keeps the
            // layout's note.
            if (this.user != null && this.accountType == LoginProvider.FACEBOOK) {
                // The name is formatted into the string, so every bold range after it shifts by
                // the name's length.
                final String s = String.format(this.context.getString(R.string.warn_remove_openid_acc), this.user.facebookName);
                final Spannable spannable = new SpannableString(s);
                // For a 5-character name the spans cover 64-69, 92-105 and 109-116.
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 64, this.user.facebookName.length() + 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), this.user.facebookName.length() + 87, this.user.facebookName.length() + 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), this.user.facebookName.length() + 104, this.user.facebookName.length() + 111, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.noteText.setText(spannable);
            }
            else if (this.user != null && this.accountType == LoginProvider.GOOGLE) {
                // Same offsets as the Facebook case, shifted by the Google name; for a 3-character
                // name the spans cover 64-67, 90-103 and 107-114.
                final String s = String.format(this.context.getString(R.string.warn_remove_openid_acc), this.user.googleName);
                final Spannable spannable = new SpannableString(s);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 64, this.user.googleName.length() + 64, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), this.user.googleName.length() + 87, this.user.googleName.length() + 100, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), this.user.googleName.length() + 104, this.user.googleName.length() + 111, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.noteText.setText(spannable);
            }
        }
        catch (Exception ex) {}
        this.headerText = (ScoinTextView)this.rootView.findViewById(R.id.tv_header);
        // The header is fixed text, not a string resource.
        this.headerText.setText("Tài khoản kết nối");
        this.updateButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        return this.rootView;
    }
    
    @Override
    protected final void setupContent() {
        // Built anew on each call, so earlier rule sets are discarded.
        this.validators = new FormValidator();
        (this.usernameValidator = new FieldValidator(this.usernameEdit)).addRule(new RequiredValidator(this.context));
        final LengthValidator usernameLength = new LengthValidator(this.context, R.string.validator_user_name_string_length);
        // A username needs 4 to 30 characters, each a letter, digit, dot or underscore; "ab" and
        // "a b c" both fail.
        usernameLength.setPattern("^[A-Za-z0-9._]{4,30}$");
        this.usernameValidator.addRule(usernameLength);
        (this.passwordValidator = new FieldValidator(this.passwordEdit)).addRule(new RequiredValidator(this.context));
        final LengthValidator passwordLength = new LengthValidator(this.context, R.string.validator_string_length);
        // A password may hold any 6 to 16 characters; it is checked after the required rule and
        // before ContentValidator.
        passwordLength.setPattern("^.{6,16}$");
        this.passwordValidator.addRule(passwordLength);
        final ContentValidator contentValidator = new ContentValidator(this.context);
        this.passwordValidator.addRule(contentValidator);
        // The password field is registered before the username field.
        this.validators.addValidator(this.passwordValidator);
        this.validators.addValidator(this.usernameValidator);
        // The screen is tracked here; trackScreen is left empty.
        GaTracker.trackScreen("CREATE_USER_NAME_REMOVE_ACC");
    }
    
    @Override
    protected final void trackScreen() {
    }
    
    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        if (id == R.id.btn_update) {
            // Nothing is sent unless the registered rules pass.
            if (this.validators.validate()) {
                // setContentView is called after show, replacing the dialog's content with the
                // shared progress view.
                this.progressDialog.show();
                this.progressDialog.setContentView(this.progressView);
                final GraphApiClient apiClient = this.apiClient;
                final String tag = this.tag;
                // The access token and API key travel in the query string; the username and
                // password go in the POST form body.
                final String accessToken = this.settings.getAccessToken();
                final String userName = this.usernameEdit.getText().toString();
                final String password = this.passwordEdit.getText().toString();
                final CreateProfileListener listener = new CreateProfileListener(this);
                final CreateProfileErrorListener errorListener = new CreateProfileErrorListener(this);
                final String url = String.format("%1$s/accountapi/server/create_profile.aspx?access_token=%2$s&api_key=%3$s",
                        apiClient.baseUrl, accessToken, apiClient.apiKey);
                final FormRequest request = new FormRequest(Request.Method.POST, url, GraphApiClient.buildCreateProfileParams(userName, password), listener, errorListener);
                // The tag lets the queue cancel this fragment's requests together.
                request.setTag(tag);
                apiClient.requestQueue.add(request);
            }
        }
        else if (id == R.id.btn_back) {
            // Back closes the whole activity rather than popping a fragment.
            this.getActivity().finish();
        }
    }
}

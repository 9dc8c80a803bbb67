/*
 * Screen for removing a linked login once the user proves ownership. The view lists one radio
 * choice per verification route the user has: phone when a phone number is known, and Facebook or
 * Google only when the account-type argument names that provider and a matching email exists. On
 * confirm, the entered id must pass the required-field check and equal userInfo.idNumber. The
 * chosen route then starts the Facebook session flow, opens the Google account picker, or replaces
 * the container with a phone fragment. The package-visible fields and the inherited dialog fields
 * are shared with the listener classes that carry each flow to its end.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.facebook.LoggingBehavior;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinButton;
import com.valraren.gamesdk.widgets.ScoinEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import java.util.Arrays;
import java.util.List;

public final class RemoveOpenIdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Asked for when onClick opens a new session; email is needed because FbUserCallback will not
     * go on without one.
     */
    private static final List<String> READ_PERMISSIONS = Arrays.asList(new String[]{"public_profile", "email"});

    private ScoinButton confirmButton;
    private ImageButton backButton;
    private ImageButton closeButton;
    private ScoinTextView headerText;
    private ScoinEditText idInput;
    private RadioGroup choiceGroup;
    private UserInfo userInfo;
    private Bundle userArgs;
    private FormValidator formValidator;
    /**
     * Read from the arguments and decides whether a Facebook or Google choice may appear; when it
     * is null, only the phone choice can show.
     */
    private LoginProvider accountType;
    /**
     * Created in each onCreateView and passed to every open and restore call, so all session
     * changes reach FbSessionCallback.
     */
    private Session.StatusCallback sessionCallback;
    private String facebookAppId;

    /**
     * Assigned in trackScreen; the Google branch of onClick reads it to list the accounts, and
     * GoogleAccountPickListener uses it for the token request.
     */
    AccountManager accountManager;
    /**
     * Written by GoogleAuthCallback before it builds the userinfo request from it.
     */
    String authToken;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remove_openid_acc, container, false);
        confirmButton = (ScoinButton) rootView.findViewById(R.id.btn_complete);
        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        closeButton = (ImageButton) rootView.findViewById(R.id.btn_close);
        headerText = (ScoinTextView) rootView.findViewById(R.id.tv_header);
        headerText.setText("Tài khoản kết nối");
        // Only the back button is offered; INVISIBLE keeps the close button's space in the layout.
        closeButton.setVisibility(View.INVISIBLE);
        idInput = (ScoinEditText) rootView.findViewById(R.id.edt_new_id);
        choiceGroup = (RadioGroup) rootView.findViewById(R.id.rd_choice);
        sessionCallback = new FbSessionCallback(this);

        // facebookAppId is only set once the Facebook option has been chosen, so this restores or
        // reopens a cached Facebook session only when that flow was already under way.
        if (!TextUtils.isEmpty(facebookAppId)) {
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
            Session session = Session.getActiveSession();
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(getActivity(), null, sessionCallback, savedInstanceState);
                }
                if (session == null) {
                    session = new Session(context);
                }
                Session.setActiveSession(session);
                // A session in CREATED_TOKEN_LOADED has a cached token and is reopened at once
                // with the shared callback; sessions in other states wait for the user to confirm.
                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    session.openForRead(new Session.OpenRequest(this).setCallback(sessionCallback));
                }
            }
        }

        if (getArguments() != null) {
            userArgs = getArguments();
            if (userArgs.containsKey("com.valraren.gamesdk.user")) {
                // Without this argument no choices are added and the group stays empty, so
                // confirming can only reach the pick-a-choice toast.
                userInfo = (UserInfo) userArgs.get("com.valraren.gamesdk.user");
            }
            if (userArgs.containsKey("com.valraren.openid.acc.type")) {
                accountType = (LoginProvider) getArguments().get("com.valraren.openid.acc.type");
            }
        }

        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.phone)) {
                RadioButton rd = new RadioButton(context);
                rd.setText("Qua số điện thoại " + SdkUtils.mask(userInfo.phone));
                // Each button gets a fixed resource id, which onClick compares with the checked id
                // to choose the route.
                rd.setId(R.id.rd_phone);
                choiceGroup.addView(rd);
            }
            // accountType holds a single value, so at most one provider choice appears, next to
            // the phone choice if there is one.
            if (accountType == LoginProvider.FACEBOOK) {
                if (!TextUtils.isEmpty(userInfo.facebookEmail)) {
                    RadioButton rd = new RadioButton(context);
                    rd.setText("Đăng nhập Facebook với email " + userInfo.facebookEmail);
                    rd.setId(R.id.rd_facebook);
                    choiceGroup.addView(rd);
                }
            }
            if (accountType == LoginProvider.GOOGLE) {
                if (!TextUtils.isEmpty(userInfo.googleEmail)) {
                    RadioButton rd = new RadioButton(context);
                    rd.setText("Đăng nhập Google với email" + userInfo.googleEmail);
                    rd.setId(R.id.rd_google);
                    choiceGroup.addView(rd);
                }
            }
        }

        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    protected void trackScreen() {
        accountManager = AccountManager.get(context);
    }

    @Override
    protected void setupContent() {
        // validate() checks only the id input, against a RequiredValidator.
        formValidator = new FormValidator();
        FieldValidator emailFV = new FieldValidator(idInput);
        emailFV.addRule(new RequiredValidator(context));
        formValidator.addField(emailFV);
        GaTracker.trackScreen("REMOVE_ID_PASSPORT");
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.btn_complete) {
            // The gates run in order: the field validates, a choice is checked
            // (getCheckedRadioButtonId gives -1 when none is), and the typed id matches; a failure
            // at the second or third gate shows a toast.
            if (formValidator.validate()) {
                int selectedChoice = choiceGroup.getCheckedRadioButtonId();
                if (selectedChoice == -1) {
                    Toast.makeText(context, "Bạn phải chọn một hình thức xác nhận", Toast.LENGTH_SHORT).show();
                } else {
                    // The comparison is exact, with no trimming, so typing "123 " against an
                    // idNumber of "123" fails.
                    if (TextUtils.equals(idInput.getText().toString(), userInfo.idNumber)) {
                        if (selectedChoice == R.id.rd_facebook) {
                            // FbSessionCallback shows the spinner again once the session opens,
                            // and the response listeners close it.
                            progressDialog.show();
                            progressDialog.setContentView(progressView);
                            // Setting facebookAppId marks the Facebook flow as active so
                            // onActivityResult and a recreated view resume the session.
                            facebookAppId = SdkUtils.getFacebookAppId(context);

                            Boolean allowUiLogin = true;
                            Session session = Session.getActiveSession();
                            // A missing or closed session is replaced, since a closed Facebook
                            // session cannot be opened again.
                            if (session == null || session.isClosed()) {
                                session = new Session(context);
                                Session.setActiveSession(session);
                            }

                            // A new or token-loaded session opens with the email permission list;
                            // an already open one goes through openActiveSession, with UI login
                            // allowed.
                            if (session != null && !session.isOpened() && !session.isClosed()) {
                                session.openForRead(new Session.OpenRequest(this).setPermissions(READ_PERMISSIONS).setCallback(sessionCallback));
                            } else {
                                Session.openActiveSession(this.getActivity(), this, allowUiLogin, sessionCallback);
                            }
                        } else if (selectedChoice == R.id.rd_google) {
                            // The spinner shows under the account picker;
                            // GoogleAccountPickListener shows it again after a pick, and the token
                            // and request callbacks close it.
                            progressDialog.show();
                            progressDialog.setContentView(progressView);
                            Account[] accounts = SdkUtils.getGoogleAccounts(accountManager);
                            String[] names = SdkUtils.getAccountNames(accounts);
                            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                            builder.setTitle(context.getString(R.string.title_gg_dialog));
                            builder.setItems(names, new GoogleAccountPickListener(this, accounts));
                            builder.show();
                        } else if (selectedChoice == R.id.rd_phone) {
                            // Foreign users get RemoveAccByPhoneFragment and others
                            // RemoveAccByPhoneNativeFragment; each is looked up by its tag first,
                            // so a second tap does not stack another copy.
                            if (userInfo.isForeigner) {
                                if (getFragmentManager().findFragmentByTag("remove_acc_phone_foreigner") == null) {
                                    RemoveAccByPhoneFragment myFragment = new RemoveAccByPhoneFragment();
                                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                                    // Both phone fragments receive the same argument bundle, so
                                    // they see the same user and account type.
                                    myFragment.setArguments(userArgs);
                                    trans.replace(R.id.container, myFragment, "remove_acc_phone_foreigner");
                                    trans.addToBackStack(null);
                                    trans.commit();
                                }
                            } else {
                                if (getFragmentManager().findFragmentByTag("remove_acc_phone_native") == null) {
                                    RemoveAccByPhoneNativeFragment myFragment = new RemoveAccByPhoneNativeFragment();
                                    FragmentTransaction trans = getFragmentManager().beginTransaction();
                                    trans.replace(R.id.container, myFragment, "remove_acc_phone_native");
                                    trans.addToBackStack(null);
                                    myFragment.setArguments(this.getArguments());
                                    trans.commit();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "Số chứng minh thư/ Hộ chiếu hiện tại không chính xác", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (id == R.id.btn_back) {
            // Back finishes the whole activity rather than popping a fragment.
            this.getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook session needs these results to finish a login it started; results arriving
        // while facebookAppId is still empty are not handled here.
        if (!TextUtils.isEmpty(facebookAppId)) {
            Session.getActiveSession().onActivityResult(this.getActivity(), requestCode, resultCode, data);
        }
    }
}

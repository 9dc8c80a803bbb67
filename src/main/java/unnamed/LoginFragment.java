/*
 * The username and password form and quick play call apiClient.login. Google picks an account and
 * asks AccountManager for a token through GoogleAccountTokenCallback. Facebook opens a Session
 * whose status changes go to FacebookSessionCallback and on to handleFacebookSession. The
 * package-level get…Listener methods let those callback classes build follow-up listeners tied to
 * this fragment. login needs the validator from setupContent; the Google and Facebook paths need
 * accountManager and statusCallback from trackScreen. registerGcm, sendRegistrationId and
 * storeRegistrationId handle push registration.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.facebook.Request;
import com.facebook.Session;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.core.ScoinGameSDK;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.ScoinEditText;

import java.util.Arrays;
import java.util.List;

/**
 * The login screen: one control for each login method in "com.valraren.gamesdk.login.methods"
 * (all of them when the list is absent).
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener,
        DialogInterface.OnClickListener {

    /**
     * Read permissions asked for when a Facebook session is opened.
     */
    static final List<String> FB_PERMISSIONS = Arrays.asList("public_profile", "email");

    private ScoinEditText usernameInput;
    private ScoinEditText passwordInput;
    private FormValidator validator;
    private Session.StatusCallback statusCallback;
    private AccountManager accountManager;
    /**
     * Filled each time the chooser opens; the chooser's item index points into this array.
     */
    private Account[] googleAccounts;
    private Account selectedAccount;

    String accessToken;
    GoogleCloudMessaging gcm;
    /**
     * The stored push id, reloaded in registerGcm before deciding whether to register.
     */
    String registrationId;
    /**
     * Set just before GcmRegisterTask starts.
     */
    String senderId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        usernameInput = (ScoinEditText) rootView.findViewById(R.id.edt_username);
        passwordInput = (ScoinEditText) rootView.findViewById(R.id.edt_password);
        rootView.findViewById(R.id.btn_login).setOnClickListener(new LoginButtonClickListener(this));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new LoginCancelClickListener(this));
        rootView.findViewById(R.id.btn_register).setOnClickListener(this);
        rootView.findViewById(R.id.btn_forgot_password).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login_fast).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login_gg).setOnClickListener(this);
        rootView.findViewById(R.id.btn_login_fb).setOnClickListener(this);

        // A null list shows every method.
        List<String> methods = null;
        if (getArguments() != null) {
            methods = getArguments().getStringArrayList("com.valraren.gamesdk.login.methods");
        }
        showMethod(methods, "LOGIN_SCOIN", R.id.layout_login_scoin);
        showMethod(methods, "LOGIN_FAST", R.id.btn_login_fast);
        showMethod(methods, "LOGIN_GG", R.id.btn_login_gg);
        // For example, a list holding only "LOGIN_FB" leaves only the Facebook button visible and
        // hides the other three.
        showMethod(methods, "LOGIN_FB", R.id.btn_login_fb);
        return rootView;
    }

    private void showMethod(List<String> methods, String method, int viewId) {
        // GONE also frees the layout space of a hidden method.
        rootView.findViewById(viewId).setVisibility(
                methods == null || methods.contains(method) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void trackScreen() {
        GaTracker.trackScreen("LOGIN");
        accountManager = AccountManager.get(context);
        // Built once here and reused for every session open in onClick.
        statusCallback = new FacebookSessionCallback(this, (byte) 0);
    }

    @Override
    protected void setupContent() {
        validator = new FormValidator();
        FieldValidator username = new FieldValidator(usernameInput);
        username.addRule(new RequiredValidator(context));
        FieldValidator password = new FieldValidator(passwordInput);
        password.addRule(new RequiredValidator(context));
        validator.addValidator(username);
        validator.addValidator(password);
    }

    void login() {
        // Both fields are checked, so each failing one shows its own error, and the request is
        // sent only when every rule passes.
        if (validator.validate()) {
            progressDialog.show();
            progressDialog.setContentView(progressView);
            apiClient.login(tag, usernameInput.getText().toString(), passwordInput.getText().toString(),
                    new LoginSuccessListener(this), new LoginErrorListener(this));
        }
    }

    void cancelLogin() {
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_register) {
            openScreen(new RegisterFragment());
        } else if (id == R.id.btn_forgot_password) {
            openScreen(new ForgotPwFragment());
        } else if (id == R.id.btn_login_fast) {
            // Quick play is the login call with no username or password: the device fields alone
            // name the account.
            progressDialog.show();
            progressDialog.setContentView(progressView);
            // Same success and error listeners as the form login.
            apiClient.login(tag, "", "", new LoginSuccessListener(this), new LoginErrorListener(this));
        } else if (id == R.id.btn_login_gg) {
            googleAccounts = SdkUtils.getGoogleAccounts(accountManager);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.title_gg_dialog));
            // Names come in the same order as googleAccounts, so the picked index selects the
            // matching Account.
            builder.setItems(SdkUtils.getAccountNames(googleAccounts), this);
            builder.show();
        } else if (id == R.id.btn_login_fb) {
            Session session = Session.getActiveSession();
            // A closed session cannot be opened again, so a fresh one replaces it.
            if (session == null || session.isClosed()) {
                session = new Session(context);
                Session.setActiveSession(session);
            }
            // A session that is not open is opened for read with the permissions and callback; an
            // open one goes through openActiveSession, which runs statusCallback again.
            if (!session.isOpened()) {
                session.openForRead(new Session.OpenRequest(this).setPermissions(FB_PERMISSIONS)
                        .setCallback(statusCallback));
            } else {
                Session.openActiveSession(getActivity(), this, true, statusCallback);
            }
        }
    }

    private void openScreen(BaseFragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // On the back stack, so Back returns to the login screen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * A Google account was picked in the chooser.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the position in the names given to setItems.
        selectedAccount = googleAccounts[which];
        requestGoogleToken();
    }

    private void requestGoogleToken() {
        progressDialog.show();
        progressDialog.setContentView(progressView);
        // The auth-token type is "oauth2:" followed by the scopes separated by spaces.
        accountManager.getAuthToken(selectedAccount, "oauth2:"
                + "https://www.googleapis.com/auth/plus.login" + " "
                + "https://www.googleapis.com/auth/plus.me" + " "
                + "https://www.googleapis.com/auth/userinfo.email" + " "
                + "https://www.googleapis.com/auth/userinfo.profile", new Bundle(),
                (Activity) context, new GoogleAccountTokenCallback(this, (byte) 0), new Handler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Session.getActiveSession() != null) {
            // Every result is passed to the Facebook session so that a pending Facebook login can
            // finish.
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        // 18: the user has answered Google's consent screen; the token is asked for again, or,
        // declined, the login stops.
        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            requestGoogleToken();
        } else if (requestCode == 18) {
            resetLoginState();
        }
    }

    /**
     * Closes the progress shown for a login attempt; every Facebook status change passes here.
     */
    void resetLoginState() {
        // Dismissing only when the activity is not finishing and the dialog is actually showing.
        if (progressDialog != null && !((Activity) context).isFinishing() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void handleFacebookSession(Session session) {
        Bundle params = new Bundle();
        // Profile fields asked for in the Facebook me request, passed on to
        // FacebookLoginUserCallback.
        params.putString("fields", "id,email,first_name,gender,last_name,name");
        Request.newMeRequest(session, params, new FacebookLoginUserCallback(this, session)).executeAsync();
    }

    Response.Listener getSuccessListener() {
        return new LoginSuccessListener(this);
    }

    Response.ErrorListener getErrorListener() {
        return new LoginErrorListener(this);
    }

    static Response.Listener getGoogleUserInfoSuccessListener(LoginFragment fragment) {
        return new GoogleLoginListener(fragment);
    }

    static Response.ErrorListener getGoogleUserInfoErrorListener(LoginFragment fragment) {
        return new LoginGgErrorListener(fragment);
    }

    Response.Listener getUserInfoSuccessListener(ScoinSession session) {
        return new UserInfoSuccessListener(this, session);
    }

    Response.ErrorListener getUserInfoErrorListener(ScoinSession session) {
        return new LoginUserInfoErrorListener(this, session);
    }

    /**
     * The account has no phone: the phone screen opens in login mode, and it reports the login
     * when the user leaves it.
     */
    void requestMobile(ScoinSession session) {
        AddPhoneFragment fragment = new AddPhoneFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("com.valraren.gamesdk.update_type", UpdateType.LOGIN);
        arguments.putParcelable("com.valraren.gamesdk.user", session);
        fragment.setArguments(arguments);
        // Not added to the back stack, so Back does not return to the login screen.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Registers this device for push messages, unless an id for this app version is stored.
     */
    void registerGcm(String userName, String userId) {
        if (SdkUtils.isPlayServicesAvailable(getActivity())) {
            registrationId = settings.getGmcId();
            if (TextUtils.isEmpty(registrationId)
                    || settings.getGmcAppVersion() != SdkUtils.getAppVersionCode(context)) {
                senderId = ScoinGameSDK.getSenderId(ScoinGameSDK.getInstance());
                // The user name and id go to the task as its arguments.
                new GcmRegisterTask(this).execute(userName, userId);
            }
        }
    }

    void sendRegistrationId(String regId, String userName, String userId) {
        // Posts the id with the user name and id; the outcome goes to the GCM register listeners.
        apiClient.registerDevice(regId, userName, userId, new GcmRegisterSuccessListener(this),
                new GcmRegisterErrorListener(this));
    }

    void storeRegistrationId(Context context, String regId) {
        // Saving the version with the id lets registerGcm skip registration until the version code
        // changes.
        settings.setGmcAppVersion(SdkUtils.getAppVersionCode(context));
        settings.setGmcId(regId);
    }
}

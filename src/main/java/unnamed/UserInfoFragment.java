/*
 * Drives the account profile screen. It loads the profile and avatar, lets the user replace the
 * avatar through a camera or gallery chooser and uploads it as base64. Taps on the ID, phone,
 * password, Google and Facebook fields are routed to other activities, pickers or dialogs.
 * Package-private fields such as avatarView, userProfile and statusCallback, plus progressDialog,
 * apiClient, settings and tag from BaseFragment, are shared with the listener classes that finish
 * each request. requestFacebookUser fetches /me for a session, and FbMeCallback turns that result
 * into the connect call. loadUserInfo runs again after a successful Facebook link and on each
 * CodeRequest event.
 */
package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.valraren.gamesdk.AddIDActivity;
import com.valraren.gamesdk.AddPhoneActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UpdatePassActivity;
import com.valraren.gamesdk.UpdatePhoneActivity;
import com.valraren.gamesdk.widgets.CircularImageView;
import com.valraren.gamesdk.widgets.ScoinActionEditText;
import com.valraren.gamesdk.widgets.ScoinTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class UserInfoFragment extends BaseFragment implements View.OnClickListener, FieldClickListener {

    /**
     * Request code used to start the avatar chooser; onActivityResult accepts either this code or
     * REQUEST_PICK_IMAGE as an avatar result.
     */
    private static int REQUEST_CAPTURE_IMAGE = 101;
    private static int REQUEST_PICK_IMAGE = 102;

    /**
     * Permissions requested when a new Facebook session is opened for read; FbMeCallback rejects a
     * user without an email.
     */
    static final List FB_SCOPE = Arrays.asList(new String[] {"public_profile", "email"});

    /**
     * Facebook app id, filled in when the user taps the Facebook connect field. While it is empty,
     * session restore, saving, callback registration and activity-result forwarding are all
     * skipped.
     */
    private String fbKey;
    String googleToken;
    /**
     * Created in onCreateView, attached to the active session between onStart and onStop, and
     * passed to every session open and restore in this class.
     */
    Session.StatusCallback statusCallback;

    /**
     * Camera output file chosen in onClick. It is kept in a field because a camera writing to
     * EXTRA_OUTPUT may return no data, and onActivityResult then falls back to this URI.
     */
    private Uri avatarUri;

    ScoinActionEditText idField;

    ScoinActionEditText passwordField;

    ScoinActionEditText phoneField;

    ScoinActionEditText fbField;

    ScoinActionEditText ggField;

    private ImageButton closeButton;

    private ImageButton backButton;

    /**
     * Looked up in the activity layout, not in rootView; AvatarLoadListener sets the downloaded
     * bitmap into it.
     */
    CircularImageView avatarView;

    ScoinTextView usernameView;

    /**
     * onClick casts each entry of its items to FieldValidator, so only field validators may be
     * added.
     */
    private FormValidator validators;
    private FieldValidator idValidator;
    private FieldValidator phoneValidator;
    private FieldValidator passwordValidator;
    private ContentValidator passwordRuleValidator;
    private LengthValidator lengthValidator;

    /**
     * Profile shown on screen, read by the field taps and passed in intents. The ID branch handles
     * null, but the Google and Facebook remove branches read its fields directly, so the profile
     * must be loaded first.
     */
    UserInfo userProfile;
    /**
     * Set in trackScreen; the Google account picker in onFieldClick lists its accounts.
     */
    AccountManager accountManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        idField = (ScoinActionEditText) rootView.findViewById(R.id.edt_id);
        phoneField = (ScoinActionEditText) rootView.findViewById(R.id.edt_phone);
        passwordField = (ScoinActionEditText) rootView.findViewById(R.id.edt_password);
        ggField = (ScoinActionEditText) rootView.findViewById(R.id.edt_gg);
        fbField = (ScoinActionEditText) rootView.findViewById(R.id.edt_fb);

        // These four views belong to the host activity's layout, so the activity must have set its
        // content view before this runs.
        backButton = (ImageButton) getActivity().findViewById(R.id.btn_back);
        closeButton = (ImageButton) getActivity().findViewById(R.id.btn_close);
        backButton.setVisibility(View.INVISIBLE);

        usernameView = (ScoinTextView) getActivity().findViewById(R.id.txt_username);
        avatarView = (CircularImageView) getActivity().findViewById(R.id.avatar);
        closeButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        idField.setListener(this);
        phoneField.setListener(this);
        passwordField.setListener(this);
        ggField.setListener(this);
        fbField.setListener(this);

        // Non-focusable fields cannot take focus or open the keyboard, so each field behaves like
        // a button whose taps go through the listener set above.
        idField.setFocusable(false);
        idField.setClickable(true);
        phoneField.setFocusable(false);
        phoneField.setClickable(true);
        passwordField.setFocusable(false);
        passwordField.setClickable(true);
        ggField.setFocusable(false);
        ggField.setClickable(true);
        fbField.setFocusable(false);
        fbField.setClickable(true);

        statusCallback = new UserInfoFacebookSessionCallback(this, (byte) 0);

        // Only when an app id is set: an existing active session is reused. Otherwise one is
        // restored from saved state or created new, then made active. It is reopened for read when
        // it was created with a cached token (CREATED_TOKEN_LOADED).
        if (!TextUtils.isEmpty(fbKey)) {
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

            Session session = Session.getActiveSession();
            if (session == null) {
                if (savedInstanceState != null) {
                    session = Session.restoreSession(this.getActivity(), null, statusCallback,
                            savedInstanceState);
                }
                if (session == null) {
                    session = new Session(this.context);
                }
                Session.setActiveSession(session);
                if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                    session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
                }
            }
        }

        return rootView;
    }

    @Override
    protected void trackScreen() {
        // accountManager is obtained here rather than in onCreateView, and onFieldClick's Google
        // branch depends on it being set.
        accountManager = AccountManager.get(context);

        GaTracker.trackScreen("USER_INFO");
    }

    @Override
    protected void setupContent() {
        // Field rules: the ID must be non-empty and an email, and the phone non-empty. The
        // password must be non-empty, 6 to 16 characters of any kind by ^.{6,16}$ ("abc12" fails,
        // "abc123" passes), and must pass ContentValidator.
        validators = new FormValidator();
        idValidator = new FieldValidator(idField);
        idValidator.addRule(new RequiredValidator(this.context));
        idValidator.addRule(new EmailValidator(context, R.string.validator_email));

        phoneValidator = new FieldValidator(phoneField);
        phoneValidator.addRule(new RequiredValidator(this.context));

        passwordValidator = new FieldValidator(passwordField);
        passwordValidator.addRule(new RequiredValidator(context));
        lengthValidator = new LengthValidator(context, R.string.validator_string_length);
        lengthValidator.setPattern("^.{6,16}$");
        passwordValidator.addRule(lengthValidator);
        passwordRuleValidator = new ContentValidator(context);
        passwordValidator.addRule(passwordRuleValidator);

        // With setCancelable(false), the back key cannot close the spinner; only a dismiss call in
        // code can.
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setContentView(progressView);

        loadUserInfo();
    }

    void loadUserInfo() {
        // Starts two independent requests with no fixed completion order: the profile through
        // apiClient and the avatar image through the shared Volley queue.
        apiClient.getUserInfo(tag, settings.getAccessToken(), new UserInfoResponseListener(this),
                new ProfileUserInfoErrorListener(this));
        // The avatar URL is built from the stored user id and saved in settings before it is
        // fetched. ImageRequest with max width and height 0 decodes at full size, and a null
        // config uses Volley's default.
        String avatarUrl = GraphApiClient.buildAvatarUrl(settings.getUserId());
        settings.setAvatar(avatarUrl);
        ImageRequest imageRequest = new ImageRequest(avatarUrl, new AvatarLoadListener(this), 0, 0,
                null, new AvatarLoadErrorListener(this));
        VolleyManager.getRequestQueue().add(imageRequest);
    }


    @Override
    public void onClick(View v) {

        int viewID = v.getId();

        // Every tap, whatever the view, first clears the error shown on each validated field.
        for (ValidationItem vitem : validators.items) {
            ((FieldValidator) vitem).editText.setError(null);
        }

        if (viewID == R.id.btn_close) {
            getActivity().finish();
        } else if (viewID == R.id.avatar) {
            // Each avatar tap creates a new file name under the storage directory's Avatar folder
            // and points avatarUri at it, replacing any earlier value.
            File dir = new File(SdkUtils.storageDir + "Avatar" + File.separator);
            dir.mkdirs();
            String fileName = SdkUtils.createFileName();
            avatarUri = Uri.fromFile(new File(dir, fileName));
            final List<Intent> cameraIntents = new ArrayList<Intent>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = context.getPackageManager();
            // Builds one explicit intent per activity that handles ACTION_IMAGE_CAPTURE, each told
            // to write to avatarUri. With no camera apps, the chooser offers the gallery only.
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, avatarUri);
                cameraIntents.add(intent);
            }

            // Filesystem.
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Source");

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    cameraIntents.toArray(new Parcelable[] {}));

            // Camera and gallery share one request code; onActivityResult tells them apart from
            // the returned Intent.
            startActivityForResult(chooserIntent, REQUEST_CAPTURE_IMAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook session first so its login activity can complete; this
        // expects an active session whenever fbKey is set.
        if (!TextUtils.isEmpty(fbKey)) {
            Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode,
                    data);
        }
        if (resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_CAPTURE_IMAGE || requestCode == REQUEST_PICK_IMAGE)) {
            // Source detection: no returned Intent means camera. An Intent with no action counts
            // as camera only when it carries no data URI; otherwise its action must be
            // ACTION_IMAGE_CAPTURE. Example: a gallery reply with a content URI and no action
            // gives isCamera false, so that URI is used.
            Uri bmUri = null;
            boolean isCamera = true;
            if (data != null) {
                final String action = data.getAction();
                if (action == null) {
                    isCamera = data.getData() == null;
                } else {
                    isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }
            }
            if (isCamera) {
                bmUri = avatarUri;
            } else {
                bmUri = (data == null ? null : data.getData());
            }
            if (bmUri != null) {
                try {
                    // compressImage runs before the spinner is shown, so a failure here reports
                    // the error with no dialog left to close.
                    byte[] bytes = SdkUtils.compressImage(context, bmUri, 1024, 1024);
                    // NO_WRAP yields one unbroken base64 line for the form parameter built by
                    // buildBase64Params.
                    String newAvatar = Base64.encodeToString(bytes, Base64.NO_WRAP).toString();
                    // The shared progress view is relabelled to uploading before it is shown;
                    // UploadAvatarResponseListener and UploadAvatarErrorListener take over from
                    // here.
                    TextView progressMessage = (TextView) progressView.findViewById(R.id.progress_dialog_msg);
                    progressMessage.setText(context.getString(R.string.uploading));
                    progressDialog.show();
                    GraphApiClient client = this.apiClient;
                    String accessToken = settings.getAccessToken();
                    UploadAvatarResponseListener responseListener = new UploadAvatarResponseListener(this);
                    UploadAvatarErrorListener errorListener = new UploadAvatarErrorListener(this);
                    // The URL carries the base URL, API key and access token as %1$s to %3$s in
                    // that order; the image travels in the POST form body.
                    String url = String.format(
                            "%1$s/accountapi/server/upload_avatar.aspx?api_key=%2$s&access_token=%3$s",
                            client.baseUrl, client.apiKey, accessToken);
                    FormRequest request = new FormRequest(com.android.volley.Request.Method.POST, url,
                            GraphApiClient.buildBase64Params(newAvatar), responseListener, errorListener);
                    client.requestQueue.add(request);
                } catch (FileNotFoundException e) {
                    // Both failures show the same generic maintenance message.
                    e.printStackTrace();
                    DialogUtils.showMessage(context, context.getString(R.string.maintain_error_message));
                } catch (IOException e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(context, context.getString(R.string.maintain_error_message));
                }
            }
        }
    }

    @Override
    public void onFieldClick(View v) {

        // Each field is dispatched by id, then by the action icon it currently shows: ic_next
        // starts an add, ic_pencil an edit, and ic_close_x a link removal.
        int viewID = v.getId();

        ScoinActionEditText editText = (ScoinActionEditText) v;

        int actionIcon = editText.actionIconId;

        if (viewID == R.id.edt_id) {

            // ID documents need a phone and at least one linked account, either a Facebook id or a
            // Google email; a null profile also gets the notice. Example: phone set, no Facebook
            // id and a Google email set passes.
            if (userProfile == null || TextUtils.isEmpty(userProfile.phone)
                    || (TextUtils.isEmpty(userProfile.facebookId)
                    && TextUtils.isEmpty(userProfile.googleEmail))) {
                DialogUtils.showTitledDialog(context,
                        "Thông báo",
                        "Cập nhật số điện thoại và tài khoản kết nối trước "
                                + "khi cập nhật chứng minh thư/ hộ chiếu ",
                        new PhoneRequiredDismissListener(this));
            } else if (actionIcon == R.drawable.ic_next) {
                Intent intent = new Intent(context, AddIDActivity.class);
                // is_update_id tells AddIDActivity to add (false, next icon) or edit (true, pencil
                // icon); both launches go through context rather than the fragment.
                intent.putExtra("is_update_id", false);
                context.startActivity(intent);
            } else if (actionIcon == R.drawable.ic_pencil) {
                Intent intent = new Intent(context, AddIDActivity.class);
                intent.putExtra("is_update_id", true);
                context.startActivity(intent);
            }

        } else if (viewID == R.id.edt_phone) {

            if (actionIcon == R.drawable.ic_pencil) {
                Intent intent = new Intent(context, UpdatePhoneActivity.class);
                intent.putExtra("com.valraren.gamesdk.user", userProfile);
                startActivity(intent);
            } else if (actionIcon == R.drawable.ic_next) {
                Intent intent = new Intent(context, AddPhoneActivity.class);
                intent.putExtra("com.valraren.gamesdk.update_type", UpdateType.PROFILE);
                startActivity(intent);
            }

        } else if (viewID == R.id.edt_password) {
            // The password field opens UpdatePassActivity whatever icon is shown.
            startActivity(new Intent(context, UpdatePassActivity.class));
        } else if (viewID == R.id.edt_gg) {
            if (actionIcon == R.drawable.ic_next) {
                // The dialog lists names built from the Google accounts array, and
                // AccountPickerClickListener receives that same array.
                Account[] accounts = SdkUtils.getGoogleAccounts(accountManager);
                String[] accountStrings = SdkUtils.getAccountNames(accounts);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(context.getString(R.string.title_gg_dialog));
                DialogInterface.OnClickListener listener =
                        new AccountPickerClickListener(this, accounts);
                builder.setItems(accountStrings, listener);
                builder.show();
            } else if (actionIcon == R.drawable.ic_close_x) {
                if (userProfile.googleId == null || TextUtils.isEmpty(userProfile.googleId)) {
                    String dialogMessage =
                            String.format(
                                    context.getString(R.string.warn_dialog_remove_openid_acc),
                                    userProfile.googleEmail);
                    Spannable spanString = new SpannableString(dialogMessage);
                    // Three bold ranges are shifted by the email length: for a 10-character email
                    // they are 64–74, 98–111 and 115–131. They are tied to the wording of
                    // warn_dialog_remove_openid_acc, so editing that string means recomputing
                    // them.
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 64, 64
                            + userProfile.googleEmail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 88 + userProfile.googleEmail
                            .length(), 101 + userProfile.googleEmail.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 105 + userProfile.googleEmail
                            .length(), 121 + userProfile.googleEmail.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogUtils.showTitledDialog(context, "Thông báo", spanString,
                            new DismissClickListener(this));
                } else {
                    // With a Google id, a confirmation dialog hands the choice to
                    // RemoveGoogleClickListener.
                    DialogUtils.showMessageDialog(context, R.string.confirm_remove_gg_acc, new RemoveGoogleClickListener(this));
                }
            }
        } else if (viewID == R.id.edt_fb) {

            if (actionIcon == R.drawable.ic_next) {
                try {
                    // Setting fbKey here switches on the session handling in onActivityResult,
                    // onStart, onStop and onSaveInstanceState for later calls.
                    fbKey = SdkUtils.getFacebookAppId(context);

                    Session session = Session.getActiveSession();
                    // A missing or closed session is replaced by a new active one. A new session
                    // is neither opened nor closed, so it is opened for read with FB_SCOPE. An
                    // already opened one goes through openActiveSession with the login UI allowed.
                    if (session == null || session.isClosed()) {
                        session = new Session(context);
                        Session.setActiveSession(session);
                    }

                    if (session != null && !session.isOpened() && !session.isClosed()) {
                        session
                                .openForRead(new Session.OpenRequest(this).setPermissions(
                                        FB_SCOPE).setCallback(statusCallback));
                    } else {
                        Session.openActiveSession(getActivity(), this, true, statusCallback);
                    }
                } catch (Exception e) {
                    // Any exception while setting up the session shows the generic maintenance
                    // message.
                    DialogUtils.showMessage(context, context.getString(R.string.maintain_error_message));
                }
            } else if (actionIcon == R.drawable.ic_close_x) {
                // As for Google: with no Facebook id, only the warning is shown.
                if (userProfile.facebookId == null || TextUtils.isEmpty(userProfile.facebookId)) {
                    String dialogMessage =
                            String.format(
                                    context.getString(R.string.warn_dialog_remove_openid_acc),
                                    userProfile.facebookId);
                    Spannable spanString = new SpannableString(dialogMessage);
                    // Uses the same fixed ranges as the Google warning, shifted by the Facebook id
                    // length; with an empty id they become 64–64, 88–101 and 105–121.
                    spanString.setSpan(new StyleSpan(Typeface.BOLD), 64, 64
                            + userProfile.facebookId.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new StyleSpan(Typeface.BOLD),
                            88 + userProfile.facebookId.length(),
                            101 + userProfile.facebookId.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new StyleSpan(Typeface.BOLD),
                            105 + userProfile.facebookId.length(),
                            121 + userProfile.facebookId.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    DialogUtils.showTitledDialog(context, "Thông báo", spanString,
                            new FbUnlinkWarningDismissListener(this));
                } else {
                    // With a Facebook id, the confirmation goes to FbRemoveListener, which starts
                    // the unlink flow.
                    DialogUtils.showMessageDialog(context, R.string.confirm_remove_fb_acc, new FbRemoveListener(this));
                }
            } else {
                // Any other icon shows the same warning text as an information dialog closed by
                // FbInfoDismissListener.
                String dialogMessage =
                        String.format(context.getString(R.string.warn_dialog_remove_openid_acc),
                                userProfile.facebookId);
                Spannable spanString = new SpannableString(dialogMessage);
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 64,
                        64 + userProfile.facebookId.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 88 + userProfile.facebookId
                        .length(), 101 + userProfile.facebookId.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new StyleSpan(Typeface.BOLD), 105 + userProfile.facebookId
                        .length(), 121 + userProfile.facebookId.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                DialogUtils.showTitledDialog(context, "Thông báo", spanString,
                        new FbInfoDismissListener(this));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Session state is saved only after an app id was set, the same gate used in onStart and
        // onStop.
        if (!TextUtils.isEmpty(fbKey)) {
            Session.saveSession(Session.getActiveSession(), outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Adding here and removing in onStop keep statusCallback attached only while the fragment
        // is started; both gates must stay the same so no callback is left attached.
        if (!TextUtils.isEmpty(fbKey)) {
            Session.getActiveSession().addCallback(statusCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!TextUtils.isEmpty(fbKey)) {
            Session.getActiveSession().removeCallback(statusCallback);
        }
    }

    /**
     * Asks the Graph API for the current user with these fields. FbMeCallback ignores the reply
     * unless the session is still the active one, and otherwise sends the connect call.
     */
    void requestFacebookUser(Session session) {
        Bundle params = new Bundle();
        params.putString("fields", "id,email,first_name,gender,last_name,name");
        Request.newMeRequest(session, params, new FbMeCallback(this, session)).executeAsync();
    }

    /**
     * These factories give each request new listeners bound to this fragment; this pair serves
     * FbMeCallback's connect call.
     */
    Response.Listener createFbConnectListener() {
        return new FbConnectSuccessListener(this);
    }

    Response.ErrorListener createFbConnectErrorListener() {
        return new UserInfoFbConnectErrorListener(this);
    }

    /**
     * The Google profile listener chains into connectGoogle, which uses the connect pair below
     * with the same link flag.
     */
    Response.Listener createGgProfileListener(Boolean linkFlag) {
        return new GgConnectSuccessListener(this, linkFlag);
    }

    Response.ErrorListener createGgProfileErrorListener() {
        return new UserInfoGoogleLoginErrorListener(this);
    }

    Response.Listener createGgConnectListener(String email, Boolean linkFlag) {
        return new GoogleConnectResponseListener(this, linkFlag);
    }

    Response.ErrorListener createGgConnectErrorListener() {
        return new UserInfoGoogleConnectErrorListener(this);
    }

    /**
     * EventBus delivers each posted CodeRequest here on the main thread while the fragment is
     * registered, and the profile and avatar are reloaded.
     */
    public void onEventMainThread(CodeRequest e) {
        loadUserInfo();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering on attach and unregistering on detach keeps one registration per attachment;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

}

/*
 * Central singleton of the game SDK. init stores the host activity, sets up the HTTP queue,
 * preference store and API client, and requests the app config; every later call works from that
 * shared state. Entry points do one of three things: start SDK screens by intent, send API
 * requests whose results go to small listener objects, or drive Facebook sessions and dialogs.
 * Those listener objects receive this instance and reach its private fields through the static
 * get/set helpers, which is why most of those helpers take the instance as their first argument.
 * init must run before any other call, because the activity, store and client it sets are used
 * without null checks. Login-gated calls also need loginConfig, which arrives later with the
 * config response.
 */
package com.valraren.gamesdk.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valraren.gamesdk.AddPhoneActivity;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.FloatActivity;
import com.valraren.gamesdk.PaymentActivity;
import com.valraren.gamesdk.R;
import com.valraren.gamesdk.UpdatePhoneActivity;
import com.valraren.gamesdk.UserInfoActivity;
import com.valraren.gamesdk.callback.OnGetGameRatingListener;
import com.valraren.gamesdk.callback.OnGetGameReminderListener;
import com.valraren.gamesdk.callback.OnGetUserBalanceListener;
import com.valraren.gamesdk.callback.OnInviteFBListener;
import com.valraren.gamesdk.callback.OnPublishFBFeedListener;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.QuestModel;
import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.widgets.BadgeView;
import com.valraren.gamesdk.widgets.FloatButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

import unnamed.DownloadCallback;
import unnamed.UpdateType;
import unnamed.GameConfig;
import unnamed.RatingResponseListener;
import unnamed.InviteFbListErrorListener;
import unnamed.FbInviteResponseListener;
import unnamed.FbInviteErrorListener;
import unnamed.FbInviteDialogListener;
import unnamed.FeedDialogListener;
import unnamed.FbDialogCallback;
import unnamed.ConfigResponseListener;
import unnamed.ConfigErrorListener;
import unnamed.CheckDeviceResponseListener;
import unnamed.CheckDeviceErrorListener;
import unnamed.GetConfigErrorListener;
import unnamed.GetUserInfoResponseListener;
import unnamed.GetUserInfoErrorListener;
import unnamed.CheckUpdateResponseListener;
import unnamed.CheckUpdateErrorListener;
import unnamed.UpdateDialogClickListener;
import unnamed.LogoutResponseListener;
import unnamed.LogoutErrorListener;
import unnamed.RegisterGcmTask;
import unnamed.RegisterGcmResponseListener;
import unnamed.RegisterGcmErrorListener;
import unnamed.GetReminderResponseListener;
import unnamed.BadgeUpdateRunnable;
import unnamed.NotificationsResponseListener;
import unnamed.NotificationsErrorListener;
import unnamed.ReminderSuccessListener;
import unnamed.ReminderErrorListener;
import unnamed.GetReminderErrorListener;
import unnamed.UserBalanceResponseListener;
import unnamed.UserBalanceErrorListener;
import unnamed.TransactionResponseListener;
import unnamed.TransactionErrorListener;
import unnamed.InviteFbListResponseListener;
import unnamed.SdkFbSessionCallback;
import unnamed.FormRequest;
import unnamed.DialogUtils;
import unnamed.GaTracker;
import unnamed.Logger;
import unnamed.GraphApiClient;
import unnamed.PrefsManager;
import unnamed.VolleyManager;
import unnamed.UpdateInfo;
import unnamed.SdkUtils;
import unnamed.CroutonNotification;
import unnamed.OnChatheadClickListener;
import unnamed.CroutonManager;

public class ScoinGameSDK implements DownloadCallback,
        OnChatheadClickListener {

    /**
     * Simple class name, used as the log tag and as the Volley request tag passed to getBalance
     * and transferFromScoin.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * Only returned by getSenderId; registerGcm uses the sender id its caller passes, not this
     * field.
     */
    private String senderId = "YOUR_GCM_SENDER_ID";

    /**
     * Host activity set by init. Every intent, dialog and system-service lookup in this class goes
     * through it, so it must be set before any other method runs.
     */
    private Activity activity;

    /**
     * windowManager and floatButton are set together when the overlay is attached and nulled
     * together when it is removed; every removal path checks both before calling removeView.
     */
    private WindowManager windowManager;

    private FloatButton floatButton;

    /**
     * Invite web dialog built in showInviteDialog and dropped again through clearWebDialog.
     */
    private WebDialog webDialog;

    /**
     * Listener from the most recent publishFacebookFeed call; handleActivityResult falls back to
     * it when the host passes none.
     */
    private OnPublishFBFeedListener feedListener;

    private OnInviteFBListener inviteListener;

    /**
     * Rebuilt on every invite or share call. Its action field, "INVITE" or "SHARE", is set right
     * after creation, and openFacebookSession registers it as the callback of the session being
     * opened.
     */
    private SdkFbSessionCallback fbSessionCallback;

    private GoogleCloudMessaging gcm;

    /**
     * Persistent preferences holding the access token, user id, API key and secret, auto-login and
     * float-button flags, update-prompt state, and the GCM id with its app version.
     */
    private PrefsManager sessionStore;

    /**
     * Non-cancelable loading dialog created in init; the callback classes read or replace it
     * through getLoadingDialog and setLoadingDialog.
     */
    private ProgressDialog loadingDialog;

    /**
     * Custom content of the loading dialog. It is inflated only when init actually shows the
     * dialog, so it stays null if the activity was already finishing.
     */
    private View loadingView;

    private Logger analytics;

    /**
     * Filled from the config response through setLoginConfig. performLogin sends nothing while it
     * is null, and the login-gated methods read its loginMethods list.
     */
    private GameConfig loginConfig;

    private String apiKey;

    private String apiSecret;

    private GraphApiClient apiClient;

    /**
     * GCM registration id, loaded from the store in registerGcm and replaced through setRegId.
     */
    private String regId;

    /**
     * Defaults to true; setAutoLogin changes it and mirrors the value into the store.
     */
    private boolean autoLogin = true;

    private volatile boolean floatButtonEnabled = false;

    /**
     * Created lazily by getInstance; all callers share this one object.
     */
    private static ScoinGameSDK instance;

    /**
     * Static so handleActivityResult, itself static, can reach it. It stays null until a native
     * share dialog is presented.
     */
    private static UiLifecycleHelper uiLifecycleHelper;

    /**
     * Quest being shared by the last publishFacebookFeed call. Other classes read it back through
     * getQuestModel, for example after a Facebook login finishes.
     */
    private static QuestModel questModel;

    /**
     * badgeCount and lastMessage are plain holders that other classes read and write through the
     * static helpers.
     */
    private int badgeCount = 0;

    private String lastMessage = "";

    // Static accessors used by the SDK's callback classes

    public static Activity getActivity(ScoinGameSDK instance) {
        return instance.activity;
    }

    public static String getApiKey(ScoinGameSDK instance) {
        return instance.apiKey;
    }

    public static String getApiSecret(ScoinGameSDK instance) {
        return instance.apiSecret;
    }

    public static GraphApiClient getApiClient(ScoinGameSDK instance) {
        return instance.apiClient;
    }

    public static PrefsManager getSessionStore(ScoinGameSDK instance) {
        return instance.sessionStore;
    }

    public static void setLoadingDialog(ScoinGameSDK instance, ProgressDialog progressDialog) {
        instance.loadingDialog = progressDialog;
    }

    public static ProgressDialog getLoadingDialog(ScoinGameSDK instance) {
        return instance.loadingDialog;
    }

    public static View getLoadingView(ScoinGameSDK instance) {
        return instance.loadingView;
    }

    public static void setLoginConfig(ScoinGameSDK instance, GameConfig gameConfig) {
        instance.loginConfig = gameConfig;
    }

    public static GameConfig getLoginConfig(ScoinGameSDK instance) {
        return instance.loginConfig;
    }

    public static Logger getAnalytics(ScoinGameSDK instance) {
        return instance.analytics;
    }

    public static String getTag(ScoinGameSDK instance) {
        return instance.tag;
    }

    public static void setGcm(ScoinGameSDK instance, GoogleCloudMessaging googleCloudMessaging) {
        instance.gcm = googleCloudMessaging;
    }

    public static GoogleCloudMessaging getGcm(ScoinGameSDK instance) {
        return instance.gcm;
    }

    public static String getRegId(ScoinGameSDK instance) {
        return instance.regId;
    }

    public static void setRegId(ScoinGameSDK instance, String regId) {
        instance.regId = regId;
    }

    public static String getSenderId(ScoinGameSDK instance) {
        return instance.senderId;
    }

    public static boolean isAutoLogin(ScoinGameSDK instance) {
        return instance.autoLogin;
    }

    public static FloatButton getCurrentFloatButton(ScoinGameSDK instance) {
        return instance.floatButton;
    }

    public static int getBadgeCount(ScoinGameSDK instance) {
        return instance.badgeCount;
    }

    public static void setBadgeCount(ScoinGameSDK instance, int badgeCount) {
        instance.badgeCount = badgeCount;
    }

    public static void setLastMessage(ScoinGameSDK instance, String lastMessage) {
        instance.lastMessage = lastMessage;
    }

    public static String getLastMessage(ScoinGameSDK instance) {
        return instance.lastMessage;
    }

    public static void clearWebDialog(ScoinGameSDK instance, WebDialog webDialog) {
        instance.webDialog = null;
    }

    public static OnInviteFBListener getInviteListener(ScoinGameSDK instance) {
        return instance.inviteListener;
    }

    public static SdkFbSessionCallback getFbSessionCallback(ScoinGameSDK instance) {
        return instance.fbSessionCallback;
    }

    public static QuestModel getQuestModel() {
        return ScoinGameSDK.questModel;
    }

    /**
     * Double-checked creation: the first call builds the instance under the class lock, and later
     * calls return the same object. No setup happens here, so init must still be called.
     */
    public static ScoinGameSDK getInstance() {
        if (instance == null) {
            synchronized (ScoinGameSDK.class) {
                if (instance == null) {
                    instance = new ScoinGameSDK();
                }
            }
        }

        return instance;
    }


    /**
     * Init game SDK
     * @param activity host activity
     * @param showFloatButton whether the float button is enabled
     * @param apiKey API key
     * @param apiSecret Shared secret
     * @return this SDK instance
     */
    public ScoinGameSDK init(final Activity activity, boolean showFloatButton,
             final String apiKey, final String apiSecret) {
        this.activity = activity;

        // Set up first, before the API client is built and before any request is sent further
        // down.
        VolleyManager.init(activity);

        this.apiKey = apiKey;

        this.apiSecret = apiSecret;

        // The store must exist before saveApiKey, saveApiSecret and setFloatButton below, and
        // before every later call that reads the token or user id.
        sessionStore = PrefsManager.getInstance().init(activity);

        // Non-cancelable, so the user cannot dismiss it while the config request is in flight.
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.loading));
        loadingDialog.setCancelable(false);

        apiClient = GraphApiClient.getInstance().init(activity, apiKey,
                apiSecret);

        try {
            // Showing a dialog on a finishing activity fails, so the dialog and its custom view
            // are skipped in that case. The config request below is still sent.
            if (!this.activity.isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                    loadingView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.progress_dialog_with_bg, null);
                    final TextView progressMsg = (TextView) loadingView
                            .findViewById(R.id.progress_dialog_msg);
                    progressMsg.setText(this.activity
                            .getString(R.string.loading));
                    // Replaces the default progress layout after show with the inflated layout
                    // carrying a background and the loading text.
                    loadingDialog.setContentView(loadingView);
                }
            }
            // The result arrives later in ConfigResponseListener or ConfigErrorListener and init
            // returns first, so loginConfig can still be null right after init.
            apiClient.getAppConfig(new ConfigResponseListener(this), new ConfigErrorListener(this));
        } catch (final Exception exception) {
            // A failure while showing the dialog or queueing the request is only printed; init
            // goes on with the remaining setup.
            exception.printStackTrace();
        }

        // Persisted in the store so the choice is kept across restarts.
        sessionStore.setFloatButton(showFloatButton);

        analytics = new Logger(activity);

        // Key and secret are written to the store as well as kept in the fields above.
        saveApiKey(this.apiKey);

        saveApiSecret(this.apiSecret);

        GaTracker.init(this.activity.getApplicationContext());

        return this;
    }

    /**
     * Show float button
     */
    @SuppressLint("NewApi")
    public void addSDKButton() {
        // Adds the overlay as an application window of the host activity. FLAG_NOT_FOCUSABLE keeps
        // key input with the game, and the translucent format lets the button's transparent pixels
        // show the game through.
        windowManager = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        final LayoutParams params = new LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // The later gravity, top-left, is the one in effect. x and y are pixel offsets from that
        // corner, so the button starts at the left edge, 300 px down.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 300;
        // The button gets the same window manager and params it is added with.
        floatButton = new FloatButton(this.activity, windowManager, params);
        // Taps come back to onClick below.
        floatButton.setOnChatheadClickListener(this);
        // Unlike addSDKButton(Context), this version leaves the image unstyled and does not centre
        // the button.
        windowManager.addView(floatButton, params);
    }

    /**
     * Public method to get float button instance
     * @return float button
     */
    public FloatButton getFloatButton() {
        return floatButton;
    }

    public void addSDKButton(Context context) {
        // Uses the host activity's window manager but builds the button with the given context.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final LayoutParams params = new LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LayoutParams.TYPE_APPLICATION,
                LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.TOP | Gravity.LEFT;

        floatButton = new FloatButton(context, windowManager, params);
        floatButton.setOnChatheadClickListener(ScoinGameSDK.this);
        windowManager.addView(floatButton, params);

        // No x or y is set on the params here; centerOnScreen supplies the position after the view
        // is attached.
        floatButton.centerOnScreen();
        ImageView imageView = floatButton.imageView;
        imageView.setBackgroundResource(R.drawable.circular);
        imageView.setImageResource(R.drawable.ic_floatbt);
        // 4 dp converted to pixels for the screen density; at a density of 2.0 that is 8 px of
        // padding on each side.
        int padding = SdkUtils.dpToPx(activity, 4);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setScaleType(ScaleType.FIT_XY);

        // View.setAlpha exists only from Honeycomb (API 11) on. Older versions get the same half
        // opacity from a zero-length AlphaAnimation, whose fillAfter keeps the end value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            final AlphaAnimation anim = new AlphaAnimation(0.5F, 0.5F);
            anim.setDuration(0);
            anim.setFillAfter(true);
            imageView.startAnimation(anim);
        } else {
            // Halves the current alpha. A freshly built image starts at 1.0, so the result is 0.5.
            imageView.setAlpha(imageView.getAlpha() / 2);
        }
    }

    /**
     * Auto login
     * @param remember whether to log in automatically
     */
    public void setAutoLogin(final boolean remember) {
        // Field and stored flag are updated together, so isAutoLogin and the store agree.
        autoLogin = remember;
        sessionStore.setAutoLogin(autoLogin);
    }

    public static void setEnableLog(ScoinGameSDK instance, boolean enableLog) {
        instance.sessionStore.setEnableLog(enableLog);
    }

    /**
     * updateApiKey and updateApiSecret write only the store; the fields set in init keep their
     * values.
     */
    public static void updateApiKey(ScoinGameSDK ins, String apiKey) {
        ins.saveApiKey(apiKey);
    }

    /**
     * Store api KEY
     * @param apiKey API key
     */
    private void saveApiKey(final String apiKey) {
        sessionStore.setApiKey(apiKey);
    }

    public static void updateApiSecret(ScoinGameSDK ins, String apiSecret) {
        ins.saveApiSecret(apiSecret);
    }

    private void saveApiSecret(final String apiSecret) {
        // The secret is stored through setSbApiKey.
        sessionStore.setSbApiKey(apiSecret);
    }

    /**
     * Login
     */
    public void manualLogin() {
        // Sends the device check only once loginConfig has arrived; before that, the call does
        // nothing.
        performLogin();
    }

    public void getGameRating(final OnGetGameRatingListener listener) {
        // Each call sends a fresh config request. RatingResponseListener reads the rating from it,
        // and failures go to GetConfigErrorListener; both report to the given listener.
        apiClient.getAppConfig(new RatingResponseListener(this, listener),
                new GetConfigErrorListener(this, listener));
    }

    public void getReminder(final OnGetGameReminderListener listener) {
        // Same config request as getGameRating, with reminder-specific listeners.
        apiClient.getAppConfig(new GetReminderResponseListener(this, listener),
                new GetReminderErrorListener(this, listener));
    }

    public void showUserInfo() {
        final Intent intent = new Intent(activity, UserInfoActivity.class);
        activity.startActivity(intent);
        return;
    }

    public void makePayment(final String paymentInfo) {
        final String accessToken = sessionStore.getAccessToken();
        // The payment info is stored before the token check, so it is kept even when the user is
        // sent to log in first.
        sessionStore.setPaymentInfo(paymentInfo);

        // With no token the login screen opens with the configured login methods. loginConfig must
        // already be set, and its list must be an ArrayList for the cast to succeed.
        if (TextUtils.isEmpty(accessToken)) {
            final Intent intent = new Intent(activity, AuthenActivity.class);
            final Bundle extras = new Bundle();
            extras.putStringArrayList("com.valraren.gamesdk.login.methods",
                    (ArrayList<String>) loginConfig.loginMethods);
            intent.putExtras(extras);
            activity.startActivity(intent);

            return;
        }

        // With a token, the payment screen receives the payment info as an extra.
        final Intent intent = new Intent(activity, PaymentActivity.class);
        final Bundle extras = new Bundle();
        extras.putString("com.valraren.gamesdk.partner.info", paymentInfo);
        intent.putExtras(extras);
        activity.startActivity(intent);

        return;
    }

    public void getUserBalance(final OnGetUserBalanceListener listener) {
        final String accessToken = sessionStore.getAccessToken();

        // Must login
        if (TextUtils.isEmpty(accessToken)) {
            final Intent intent = new Intent(activity, AuthenActivity.class);
            final Bundle extras = new Bundle();
            extras.putStringArrayList("com.valraren.gamesdk.login.methods",
                    (ArrayList<String>) loginConfig.loginMethods);
            intent.putExtras(extras);
            this.activity.startActivity(intent);

            return;
        } else {
            // The balance request is tagged with the class name. Its result and any error reach
            // the caller's listener through the wrapper listeners.
            apiClient.getBalance(tag, accessToken,
                    new UserBalanceResponseListener(this, listener),
                    new UserBalanceErrorListener(this, listener));
        }
    }

    public void doScoinPayment(final String destinationUser, final String amount,
                               final TransactionStatusCallback callback) {
        final String accessToken = sessionStore.getAccessToken();

        // Must login
        if (TextUtils.isEmpty(accessToken)) {
            final Intent intent = new Intent(activity, AuthenActivity.class);
            final Bundle extras = new Bundle();
            extras.putStringArrayList("com.valraren.gamesdk.login.methods",
                    (ArrayList<String>) loginConfig.loginMethods);
            intent.putExtras(extras);
            this.activity.startActivity(intent);

            return;
        } else {
            // Transfers amount to destinationUser using the stored token; the callback receives
            // the outcome through the transaction listeners.
            apiClient.transferFromScoin(tag, accessToken, destinationUser,
                    amount, new TransactionResponseListener(this, callback),
                    new TransactionErrorListener(this, callback));
        }
    }

    public void InviteFacebook(Context context, OnInviteFBListener inviteListener) {
        // Kept so the callback classes can reach it through getInviteListener.
        this.inviteListener = inviteListener;
        fbSessionCallback = new SdkFbSessionCallback(this, context);
        // Tells the session callback to run the invite path once the Facebook session opens.
        fbSessionCallback.action = "INVITE";

        try {
            // An open session is closed with its token cleared, and the active session is reset.
            // The invite therefore starts a new Facebook login that asks for the friend
            // permission.
            Session session = Session.getActiveSession();
            if (session != null && session.isOpened()) {
                session.closeAndClearTokenInformation();
            }
            Session.setActiveSession(null);
            session = Session.getActiveSession();
            if (session == null || !session.isOpened()) {
                openFacebookSession(context, "INVITE");
            } else {
                // These listeners come from the same factories the callback classes reach through
                // getInviteFbListListener and getInviteFbListErrorListener.
                apiClient.getOldFacebook(sessionStore.getUserId(), SdkUtils.getAndroidId(context),
                        createInviteFbListListener(context), createInviteFbListErrorListener(context));
            }
        } catch (final Exception exception) {
            // Errors are only logged; the invite listener is not called in that case.
            Log.e(tag, String.valueOf(exception));
        }
    }

    public static Response.Listener getInviteFbListListener(ScoinGameSDK instance, Context context) {
        return instance.createInviteFbListListener(context);
    }

    private Response.Listener createInviteFbListListener(Context context) {
        return new InviteFbListResponseListener(this, context);
    }

    public static Response.ErrorListener getInviteFbListErrorListener(ScoinGameSDK instance, Context context) {
        return instance.createInviteFbListErrorListener(context);
    }

    private Response.ErrorListener createInviteFbListErrorListener(Context context) {
        return new InviteFbListErrorListener(this, context);
    }

    public static Response.Listener createFbInviteListener(ScoinGameSDK instance) {
        return new FbInviteResponseListener(instance);
    }

    public static Response.ErrorListener createFbInviteErrorListener(ScoinGameSDK instance) {
        return new FbInviteErrorListener(instance);
    }

    public static void showInviteDialog(ScoinGameSDK instance, Context context, String method, Bundle bundle,
                         OnInviteFBListener onInviteFBListener) {
        try {
            // Builds a Facebook web dialog on the active session for the given method and
            // parameters, shows it full screen and keeps it in webDialog. FbInviteDialogListener
            // receives its completion.
            instance.webDialog = (new WebDialog.Builder(context,
                    Session.getActiveSession(), method, bundle))
                    .setOnCompleteListener(new FbInviteDialogListener(instance,
                            onInviteFBListener)).build();
            final Window window = instance.webDialog.getWindow();
            // FLAG_FULLSCREEN hides the status bar while the dialog is shown.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            instance.webDialog.show();
        } catch (Exception exception) {
            Log.e(instance.tag, String.valueOf(exception));
        }

    }

    private void openFacebookSession(Context context, final String action) {
        // Reuses the active session unless it is missing or closed; in that case a new session
        // becomes active.
        Session session = Session.getActiveSession();
        if (session == null || session.isClosed()) {
            session = new Session(context);
            Session.setActiveSession(session);
        }

        // Only a session that is neither open nor closed gets an open request, so an already open
        // session is left unchanged.
        if (session != null && !session.isOpened()
                && !session.isClosed()) {
            // INVITE asks for profile, email and friends, and SHARE asks only for profile and
            // email. Any other action opens with no explicit permissions and allows the login UI.
            // The context must be an Activity for these casts.
            if (TextUtils.equals("INVITE", action)) {
                session.openForRead(new Session.OpenRequest(
                        (Activity) context).setPermissions(
                        Arrays.asList("public_profile", "email",
                                "user_friends")).setCallback(fbSessionCallback));
            } else if (TextUtils.equals("SHARE", action)) {
                session.openForRead(new Session.OpenRequest(
                        (Activity) context).setPermissions(
                        Arrays.asList("public_profile", "email")).setCallback(
                        fbSessionCallback));
            } else {
                Session
                        .openActiveSession((Activity) context, true,
                                fbSessionCallback);
            }
        }
    }

    public void publishFacebookFeed(String questTitle, String questDescription,
                                    String questImageUrl, String questUrl, Context context,
                                    OnPublishFBFeedListener feedListener) {
        this.feedListener = feedListener;
        fbSessionCallback = new SdkFbSessionCallback(this, context);
        fbSessionCallback.action = "SHARE";
        fbSessionCallback.publishListener = this.feedListener;
        // The quest stays readable through getQuestModel after this call returns, so it is
        // available once a login started below completes.
        questModel = new QuestModel();
        questModel.name = questTitle;
        questModel.description = questDescription;
        questModel.thumb = questImageUrl;
        questModel.urlContent = questUrl;

        try {
            Session session = Session.getActiveSession();
            // Without an open session, login is started; the share itself is left to
            // fbSessionCallback, which carries the feed listener.
            if (session == null || !session.isOpened()) {
                openFacebookSession(context, "SHARE");
            } else {
                // Uses the native share dialog when the Facebook app can show it. Its result
                // returns through the host's onActivityResult, so the tracking helper is stored
                // for handleActivityResult.
                if (FacebookDialog.canPresentShareDialog(context.getApplicationContext(),
                        FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                    final FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
                            (Activity) context).setLink(questUrl)
                            .setCaption(questTitle)
                            .setDescription(questDescription)
                            .setName(questTitle).setPicture(questImageUrl)
                            .build();
                    uiLifecycleHelper = new UiLifecycleHelper((Activity) context, null);
                    uiLifecycleHelper.trackPendingDialogCall(shareDialog.present());
                } else {
                    // Web feed dialog fallback with an empty caption; FeedDialogListener reports
                    // the outcome to the feed listener.
                    session = Session.getActiveSession();
                    if ((session != null) && session.isOpened()) {
                        Bundle params = new Bundle();
                        params.putString("name", questTitle);
                        params.putString("caption", "");
                        params.putString("description", questDescription);
                        params.putString("link", questUrl);
                        params.putString("picture", questImageUrl);
                        final WebDialog feedDialog = new WebDialog.FeedDialogBuilder(context,
                                Session.getActiveSession(), params)
                                .setOnCompleteListener(new FeedDialogListener(this,
                                        feedListener, context)).build();
                        feedDialog.show();
                    } else {
                        // Reached only if the session stopped being open between the two checks;
                        // login is started again.
                        openFacebookSession(context, "SHARE");
                    }
                }
            }
        } catch (final Exception exception) {
            Log.e(tag, String.valueOf(exception));
        }

        return;
    }

    /**
     * Must be forwarded from the host activity's onActivityResult. Both the Facebook login result
     * and any pending native share result arrive there. It throws if there is no active session.
     * A host that passes no listener has the share's result go to the one publishFacebookFeed got.
     */
    public static void handleActivityResult(Activity context, int requestCode,
                                            int resultCode, Intent data, OnPublishFBFeedListener feedListener) {
        Session.getActiveSession().onActivityResult(context, requestCode, resultCode, data);

        // Non-null only after a native share dialog has been presented; before that, only the
        // session receives the result.
        if (uiLifecycleHelper != null) {
            uiLifecycleHelper.onActivityResult(requestCode, resultCode, data,
                    new FbDialogCallback(feedListener != null ? feedListener : getInstance().feedListener));
        }
    }

    public void logout(final boolean navigateToLogin) {
        // No request is sent when no user id is stored.
        final String userId = sessionStore.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            final GraphApiClient client = apiClient;
            final LogoutResponseListener responseListener =
                    new LogoutResponseListener(this, activity, navigateToLogin);
            final LogoutErrorListener errorListener = new LogoutErrorListener(this);
            // Built from the client's base URL and key: base B and key K give
            // B/accountapi/server/logout?api_key=K.
            final String url = String.format("%1$s/accountapi/server/logout?api_key=%2$s",
                    client.baseUrl, client.apiKey);
            List params = new ArrayList();
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("device_id", SdkUtils.getDeviceId(client.context)));
            // agency_id is sent only when the client has one.
            if (!TextUtils.isEmpty(client.agencyId)) {
                params.add(new BasicNameValuePair("agency_id", client.agencyId));
            }
            // The POST form request goes straight onto the client's Volley queue.
            // LogoutResponseListener receives the activity and the navigateToLogin flag.
            client.requestQueue.add(new FormRequest(Request.Method.POST, url, params, responseListener, errorListener));
        }
    }

    public void trackFBInstall(Context applicationContext) {
        try {
            // Reads the Facebook app id from the application's manifest meta-data and activates
            // Facebook app event logging with it. A missing meta-data bundle means nothing is
            // sent, and a missing key passes a null id.
            ApplicationInfo ai = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            if (aBundle != null) {
                String appId = aBundle
                        .getString("com.facebook.sdk.ApplicationId");
                Log.e("trackFBInstall", "fb" + appId);
                AppEventsLogger.activateApp(applicationContext, appId);
            }
        } catch (NameNotFoundException e) {
            Log.e(tag, "Cant load meta-data, NameNotFound: "
                    + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(tag, "Cant to load meta-data, NullPointer: "
                    + e.getMessage());
        }
    }

    public void trackAppFlyerInstall(Context applicationContext) {
        try {
            // AppsFlyer tracking starts only when the manifest meta-data holds a non-empty
            // appflyer.key. Lookup failures are logged and otherwise ignored.
            ApplicationInfo ai = applicationContext.getPackageManager()
                    .getApplicationInfo(applicationContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            if (aBundle != null) {
                String afDevKey = aBundle.getString("appflyer.key");
                // TextUtils.isEmpty already treats null as empty, so the combined check skips both
                // null and "".
                if (afDevKey != null && !TextUtils.isEmpty(afDevKey)) {
                    AppsFlyerLib.setAppsFlyerKey(afDevKey);
                    AppsFlyerLib.sendTracking(applicationContext.getApplicationContext());

                }
            }
        } catch (NameNotFoundException e) {
            Log.e(tag, "Cant load meta-data, NameNotFound: "
                    + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(tag, "Cant to load meta-data, NullPointer: "
                    + e.getMessage());
        }
    }

    public static void startLogin(ScoinGameSDK instance) {
        instance.performLogin();
    }

    private void performLogin() {
        try {
            if (loginConfig != null) {
                // The device check starts the login flow; CheckDeviceResponseListener and
                // CheckDeviceErrorListener continue it.
                apiClient.checkDevice(loginSuccessListener(), loginErrorListener());
            }
        } catch (final Exception exception) {
            // If sending throws, a new loading dialog replaces the field and is shown, and the
            // device check is sent once more outside any try.
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.loading));
            loadingDialog.show();
            apiClient.checkDevice(loginSuccessListener(), loginErrorListener());
            exception.printStackTrace();
        }
    }

    private Response.Listener loginSuccessListener() {
        return new CheckDeviceResponseListener(this);
    }

    private Response.ErrorListener loginErrorListener() {
        return new CheckDeviceErrorListener(this);
    }

    /**
     * Factories like these let the callback classes create the next listener in a chain while
     * passing this instance along.
     */
    public static Response.Listener createUserInfoListener(ScoinGameSDK instance, ScoinSession user) {
        return new GetUserInfoResponseListener(instance, user);
    }

    public static Response.ErrorListener createUserInfoErrorListener(ScoinGameSDK instance,
                                           ScoinSession user) {
        return new GetUserInfoErrorListener(instance, user);
    }

    public static Response.Listener createCheckUpdateListener(ScoinGameSDK instance) {
        return new CheckUpdateResponseListener(instance);
    }

    public static Response.ErrorListener createCheckUpdateErrorListener(ScoinGameSDK instance) {
        return new CheckUpdateErrorListener(instance);
    }

    /**
     * Returns true once the stored display date has been reached and the
     * update prompt has not been shown that day; it is then marked as shown.
     *
     * @return true if the prompt is due.
     */
    public static boolean checkDailyReminderDue(ScoinGameSDK instance) {
        return instance.isDailyReminderDue();
    }

    /**
     * Day granularity. The date is formatted as dd-MM-yyyy in the default locale, so the parsed
     * stored date is midnight of that day and any time on that day counts as reached. The stored
     * date defaults to today, so if nothing is stored the prompt is due at once. "Never show" wins
     * over everything. An unparsable stored date yields false. When due, the flag is set and today
     * is stored, so later calls return false until the next day.
     */
    private boolean isDailyReminderDue() {
        boolean isDue = false;
        final Date dateNow = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "dd-MM-yyyy", Locale.getDefault());
        final String dateNowStr = simpleDateFormat.format(dateNow);
        final String dateShow = sessionStore.getDate(dateNowStr);
        boolean showUpdate = sessionStore.isShowUpdate();

        if (sessionStore.isNeverShowUpdate()) {
            return isDue;
        }

        try {
            Date firstDate = simpleDateFormat.parse(dateShow);
            if (dateNow.compareTo(firstDate) >= 0) {
                // If the flag is set and the stored date is today, false results. If the stored
                // date is an earlier day, the flag no longer matters and the prompt is due. A
                // stored date later than today fails the comparison above and gives false.
                if (!showUpdate || !dateNowStr.equals(dateShow)) {
                    sessionStore.setShowUpdate(true);
                    sessionStore.setDate(dateNowStr);
                    isDue = true;
                }
            }
        } catch (Exception e) {
        }

        return isDue;
    }

    public static void showUpdateDialog(ScoinGameSDK instance,
                         final UpdateInfo updateInfo) {
        // Shows a titled dialog on the host activity; UpdateDialogClickListener handles the user's
        // choice with the given update info.
        DialogUtils.showTitledDialog(instance.activity, "Thông báo",
                "Có cập nhật phiên bản mới",
                new UpdateDialogClickListener(instance, updateInfo));
    }

    @Override
    public void onClick(FloatButton floatButton) {
        final String accessToken = sessionStore.getAccessToken();
        // Each tap is tracked as a FLOAT_BUTTON CLICK event. Without a token, the tap starts the
        // device-check login instead of opening the SDK screen.
        GaTracker.trackEvent("FLOAT_BUTTON", "CLICK", "");
        if (TextUtils.isEmpty(accessToken)) {
            apiClient.checkDevice(loginSuccessListener(), loginErrorListener());

        } else {
            final Intent intent = new Intent(activity, FloatActivity.class);
            activity.startActivity(intent);
        }
        return;
    }

    public static void setFloatButtonEnabled(ScoinGameSDK instance, boolean shouldShow) {
        // true always rebuilds the overlay, removing any existing one first so only one button is
        // attached; false removes it. addSDKButton() needs the activity from init. Removal errors,
        // such as a view no longer attached, are ignored.
        instance.floatButtonEnabled = shouldShow;

        if (instance.floatButtonEnabled) {
            if (instance.floatButton != null && instance.windowManager != null) {
                try {
                    instance.windowManager.removeView(instance.floatButton);
                } catch (Exception e) {
                }
            }

            instance.floatButton = null;
            instance.windowManager = null;
            instance.addSDKButton();
        } else {
            if (instance.floatButton != null && instance.windowManager != null) {
                try {
                    instance.windowManager.removeView(instance.floatButton);
                } catch (Exception e) {
                }

                instance.floatButton = null;
                instance.windowManager = null;
            }
        }
    }

    @Override
    public void onTouch(FloatButton floatButton) {
    }

    @Override
    public void onDragging(FloatButton floatButton) {
    }

    @Override
    public void onStopDrag(FloatButton floatButton) {
    }

    public void onDestoryView(FloatButton floatButton) {
    }

    public void showWelcomMessage(ScoinSession user,
                                  Activity activity) {
        // Shows a greeting with the user's name as a queued crouton message on the given activity;
        // nothing happens for a null user.
        if (user != null) {
            View viewMsg = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.login_msg, null);
            final TextView message = (TextView) viewMsg
                    .findViewById(R.id.message);
            message.setText("Xin chào, " + user.userName + "!");
            CroutonNotification msg = new CroutonNotification(activity, viewMsg);
            CroutonManager queue = CroutonManager.getInstance();
            queue.queue.add(msg);
            queue.processQueue();
        }
    }

    public static void showUpdatePhone(ScoinGameSDK instance, ScoinSession user) {
        // Opens the phone update screen with the user as a parcelable extra.
        final Intent intent = new Intent(instance.activity,
                UpdatePhoneActivity.class);
        final Bundle extras = new Bundle();
        extras.putParcelable("com.valraren.gamesdk.user", user);
        intent.putExtras(extras);
        instance.activity.startActivity(intent);
    }

    /**
     * Every Nth login of an account without a phone: the add-phone screen in login mode, which
     * reports the login with this session when the user leaves it (as LoginFragment.requestMobile).
     */
    public static void openUpdatePhone(ScoinGameSDK instance, ScoinSession user) {
        final Intent intent = new Intent(instance.activity, AddPhoneActivity.class);
        intent.putExtra("com.valraren.gamesdk.update_type", UpdateType.LOGIN);
        intent.putExtra("com.valraren.gamesdk.user", user);
        instance.activity.startActivity(intent);
    }

    @Override
    public void onDownloadComplete(final String filePath) {
        // Starts installing the downloaded APK, then removes the overlay and finishes the host
        // activity.
        SdkUtils.installApk(activity, filePath);
        if (floatButton != null && windowManager != null) {
            try {
                windowManager.removeView(floatButton);
            } catch (Exception e) {

            }

            floatButton = null;
            windowManager = null;
        }
        activity.finish();
    }

    @Override
    public void onDownloadError() {
        // A failed download only shows a message; the overlay and activity are left as they are.
        DialogUtils.showMessage(activity, "Lỗi tải bản cập nhật");
    }

    /**
     * Call on destroy activity
     */
    public void end() {
        // Call from the host's onDestroy so the overlay window is not left attached after the
        // activity is gone. Errors from removeView are ignored, and both fields are cleared.
        if (floatButton != null && windowManager != null) {
            try {
                windowManager.removeView(floatButton);
            } catch (Exception e) {

            }
            floatButton = null;
            windowManager = null;
        }
    }

    public static void registerGcm(ScoinGameSDK instance,
                         String senderId, String id) {
        // Runs only when Play Services is available. The stored id is loaded first, and a
        // registration task runs with senderId and id only when no id valid for the current app
        // version exists.
        if (SdkUtils.isPlayServicesAvailable(instance.activity)) {
            instance.gcm = GoogleCloudMessaging.getInstance(instance.activity);
            instance.regId = instance.sessionStore.getGmcId();

            if (TextUtils.isEmpty(getRegistrationId(instance.activity, instance))) {
                new RegisterGcmTask(instance).execute(senderId, id);
            }
        } else {
            Log.i(instance.tag, "No valid Google Play Services APK found.");
        }
    }

    /**
     * Returns the stored GCM registration id if it was saved for the current
     * app version.
     *
     * @return registration id, or empty string if there is none or the app
     *         version changed.
     */
    private static String getRegistrationId(Context context,
                                         ScoinGameSDK instance) {
        // Example: a stored id saved at version 12 while the app is now 13 returns "", so
        // registerGcm registers again; storeRegistrationId then saves 13 with the new id.
        final String registrationId = instance.regId;
        if (TextUtils.isEmpty(registrationId)) {
            Log.i(instance.tag, "Registration not found.");
            return "";
        }

        int currentVersion = SdkUtils.getAppVersionCode(context);
        int registeredVersion = instance.sessionStore.getGmcAppVersion();
        if (registeredVersion != currentVersion) {
            Log.i(instance.tag, "App version changed.");
            return "";
        }

        return registrationId;
    }

    public static void registerDevice(ScoinGameSDK instance, String userId, String deviceUid,
                         String gmcId) {
        // Sends the user, device and GCM id to the server; RegisterGcmResponseListener and
        // RegisterGcmErrorListener receive the reply.
        instance.apiClient.registerDevice(userId, deviceUid, gmcId,
                new RegisterGcmResponseListener(instance), new RegisterGcmErrorListener(
                        instance));
        return;
    }

    public static void storeRegistrationId(ScoinGameSDK instance, Context context, String regId) {
        int appVersion = SdkUtils.getAppVersionCode(context);
        Log.i(instance.tag, "Saving regId on app version " + appVersion);

        // Version and id are saved together so getRegistrationId can detect a stale id.
        instance.sessionStore.setGmcAppVersion(appVersion);
        instance.sessionStore.setGmcId(regId);
    }

    public static void showBadge(ScoinGameSDK instance, int badgeNumber, FloatButton floatButton,
                         Context context) {
        // With a null button nothing happens. Otherwise a red badge is attached to the button's
        // image at half opacity, using the same API 11 split as addSDKButton.
        if (floatButton != null) {
            BadgeView badge = new BadgeView(context, floatButton.imageView);
            badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.red));
            badge.setBadgePosition(2);
            floatButton.setBadgeView(badge);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                final AlphaAnimation anim = new AlphaAnimation(0.5F, 0.5F);
                anim.setDuration(0);
                anim.setFillAfter(true);
                badge.startAnimation(anim);
            } else {
                badge.setAlpha(badge.getAlpha() / 2);
            }
            // Margins of 5 dp and 1 dp, converted to pixels for the screen density.
            badge.setBadgeMargin(SdkUtils.dpToPx(context, 5),
                    SdkUtils.dpToPx(context, 1));
            // Only counts above zero are filled in, 400 ms later, by BadgeUpdateRunnable on the
            // looper of the calling thread; a count of zero leaves the badge empty.
            if (badgeNumber > 0) {
                new Handler().postDelayed(new BadgeUpdateRunnable(instance, badgeNumber, badge),
                        400L);
            }
        }
    }

    /**
     * Listener factories that bind this instance, for requests sent by other SDK classes.
     */
    public static Response.Listener createNotificationsListener(ScoinGameSDK instance) {
        return new NotificationsResponseListener(instance);
    }

    public static Response.ErrorListener createNotificationsErrorListener(ScoinGameSDK instance) {
        return new NotificationsErrorListener(instance);
    }

    public static Response.Listener createReminderListener(ScoinGameSDK instance) {
        return new ReminderSuccessListener(instance);
    }

    public static Response.ErrorListener createReminderErrorListener(ScoinGameSDK instance) {
        return new ReminderErrorListener(instance);
    }
}

// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// A login answers what a test chose in nextAccessToken/nextUser; left unset it fails as on a
// device without the Facebook app that can't reach facebook.com, so no session opens. An opened
// session's token is cached in the app's preferences until closeAndClearTokenInformation.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session implements Serializable {
    /** Set by a test: the next login (or permissions request) succeeds with this token, once. */
    public static String nextAccessToken;
    /** Set by a test: the Facebook user of that login, as /me answers it. */
    public static GraphUser nextUser;

    private static final String CACHE = "com.facebook.SharedPreferencesTokenCachingStrategy.DEFAULT_KEY";
    private static Session activeSession;

    private transient Context context;
    private transient List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private List<String> permissions = new ArrayList<String>();
    transient GraphUser user;

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        /**
         * The activity is ignored in this stub, while the SDK keeps it as the activity that starts
         * the login screen.
         */
        public OpenRequest(Activity activity) {
        }

        /**
         * The fragment is ignored here too, while the SDK starts the login screen from it.
         */
        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest extends OpenRequest {
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            super(activity);
            setPermissions(permissions);
        }

        @Override
        public NewPermissionsRequest setCallback(StatusCallback callback) {
            super.setCallback(callback);
            return this;
        }
    }

    public Session(Context context) {
        this.context = context.getApplicationContext();
        SharedPreferences cache = this.context.getSharedPreferences(CACHE, Context.MODE_PRIVATE);
        if (cache.contains("token")) {
            try {
                accessToken = cache.getString("token", null);
                permissions = new ArrayList<String>(Arrays.asList(cache.getString("permissions", "").split(",")));
                user = new GraphUser(new JSONObject(cache.getString("user", "{}")));
                state = SessionState.CREATED_TOKEN_LOADED;
            } catch (JSONException e) {
                accessToken = null;
            }
        }
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        return openActiveSession((Context) activity, null, allowLoginUI, callback);
    }

    public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
                                            StatusCallback callback) {
        Session session = new Session(context);
        setActiveSession(session);
        if (allowLoginUI || session.state == SessionState.CREATED_TOKEN_LOADED) {
            session.openForRead(new OpenRequest(fragment).setCallback(callback));
        }
        return session.isOpened() ? session : null;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null) {
            bundle.putSerializable(CACHE, session);
        }
    }

    /**
     * The tokenCachingStrategy argument is ignored in this stub, while the SDK uses it to cache
     * the restored session's token.
     */
    public static Session restoreSession(Context context, Object tokenCachingStrategy,
                                         StatusCallback callback, Bundle bundle) {
        Session session = (Session) bundle.getSerializable(CACHE);
        if (session != null) {
            session.context = context.getApplicationContext();
            session.callbacks = new ArrayList<StatusCallback>();
            if (callback != null) {
                session.addCallback(callback);
            }
        }
        return session;
    }

    public final SessionState getState() {
        return state;
    }

    public final boolean isOpened() {
        return state.isOpened();
    }

    public final boolean isClosed() {
        return state.isClosed();
    }

    public final String getAccessToken() {
        return isOpened() ? accessToken : null;
    }

    public final List<String> getPermissions() {
        return permissions;
    }

    public final void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public final void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public final void openForRead(OpenRequest request) {
        if (request.callback != null) {
            addCallback(request.callback);
        }
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
            return;
        }
        if (state != SessionState.CREATED) {
            throw new UnsupportedOperationException("Cannot call openForRead on a session in state " + state);
        }
        setState(SessionState.OPENING, null);
        login(request, SessionState.OPENED, SessionState.CLOSED_LOGIN_FAILED);
    }

    /**
     * This stub has no state check, while the SDK throws UnsupportedOperationException when new
     * permissions are requested of a session that is not open.
     */
    public final void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (request.callback != null) {
            addCallback(request.callback);
        }
        login(request, SessionState.OPENED_TOKEN_UPDATED, state);
    }

    /** The login UI's answer, a moment later: what the test chose, or a device's that can't log in. */
    private void login(final OpenRequest request, final SessionState success, final SessionState failure) {
        final String token = nextAccessToken;
        final GraphUser answeredUser = nextUser;
        nextAccessToken = null;
        nextUser = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (token == null) {
                    setState(failure, new FacebookException("Log in attempt failed: the Facebook app is "
                            + "not installed and facebook.com can't be reached"));
                    return;
                }
                accessToken = token;
                user = answeredUser;
                for (String permission : request.permissions) {
                    if (!permissions.contains(permission)) {
                        permissions.add(permission);
                    }
                }
                context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit()
                        .putString("token", token)
                        .putString("permissions", TextUtils.join(",", permissions))
                        .putString("user", user != null ? user.toString() : "{}")
                        .commit();
                setState(success, null);
            }
        });
    }

    public final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // No login activity is ever started, so no result belongs to the session.
        return false;
    }

    public final void closeAndClearTokenInformation() {
        context.getSharedPreferences(CACHE, Context.MODE_PRIVATE).edit().clear().commit();
        accessToken = null;
        setState(SessionState.CLOSED, null);
    }

    /** The callbacks hear of the change on the main thread, after the current call returns. */
    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        final List<StatusCallback> listeners = new ArrayList<StatusCallback>(callbacks);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (StatusCallback callback : listeners) {
                    callback.call(Session.this, newState, exception);
                }
            }
        });
    }
}

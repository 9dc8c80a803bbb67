// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// The /me request answers the user the session was opened for; a session that is not open gets
// the error facebook.com would give, with no user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final Bundle parameters;
    private final GraphUserCallback callback;

    private Request(Session session, Bundle parameters, GraphUserCallback callback) {
        this.session = session;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, null, callback);
    }

    /**
     * The parameters are ignored and the whole user comes back, unlike the SDK, which asks only
     * for the named fields.
     */
    public static Request newMeRequest(Session session, Bundle parameters, GraphUserCallback callback) {
        return new Request(session, parameters, callback);
    }

    public static void executeBatchAsync(Request... requests) {
        for (Request request : requests) {
            request.executeAsync();
        }
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                GraphUser user = session != null && session.isOpened() ? session.user : null;
                callback.onCompleted(user, new Response(user == null
                        ? new FacebookException("An active access token must be used to query /me") : null));
            }
        });
    }
}

// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// The dialog shows the action it stands for; its answer is what a test put in nextResult (for
// "apprequests": "request" and "to[0]", "to[1]", ...; for "feed": "post_id"), or, left unset, the
// error of a device that can't reach facebook.com.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
    /** Set by a test: the answer of the next dialog shown, used once. */
    public static Bundle nextResult;

    private final OnCompleteListener listener;

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    WebDialog(Context context, String action, Bundle parameters, OnCompleteListener listener) {
        super(context);
        this.listener = listener;
        TextView text = new TextView(context);
        text.setText("Facebook: " + action + " " + parameters);
        setContentView(text);
    }

    @Override
    public void show() {
        super.show();
        final Bundle result = nextResult;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onComplete(result, result != null ? null
                            : new FacebookException("facebook.com can't be reached"));
                }
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            // The session is ignored, unlike the SDK, which throws when it is not open.
            this.context = context;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, action, parameters, listener);
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }
}

// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// Hands the activity result of a pending native dialog to its callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pendingCall;

    /**
     * The callback is ignored; the SDK adds it to the active session.
     */
    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
                                 FacebookDialog.Callback callback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || requestCode != call.requestCode) {
            return;
        }
        pendingCall = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            callback.onComplete(call, data.getExtras());
        } else {
            callback.onError(call, new FacebookOperationCanceledException("The share was cancelled"),
                    data != null ? data.getExtras() : null);
        }
    }
}

// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// The native share dialog needs the Facebook app: canPresentShareDialog answers true only when the
// device has the com.facebook.katana package. A dialog presented starts the app's share activity
// for a result.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class FacebookDialog {
    public enum ShareDialogFeature {
        SHARE_DIALOG
    }

    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    /** A dialog waiting for its activity result. */
    public static class PendingCall {
        public final UUID callId = UUID.randomUUID();
        public final int requestCode = 0xface;
    }

    private final Activity activity;
    private final Intent intent;

    private FacebookDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    /**
     * The features are ignored, so any installed Facebook app counts; the SDK also checks that the
     * app supports each requested feature.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getNativeDialogPostId(Bundle result) {
        return result != null ? result.getString("com.facebook.platform.extra.POST_ID") : null;
    }

    public PendingCall present() {
        PendingCall call = new PendingCall();
        intent.putExtra("com.facebook.platform.protocol.CALL_ID", call.callId.toString());
        activity.startActivityForResult(intent, call.requestCode);
        return call;
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private final Intent intent = new Intent("com.facebook.platform.PLATFORM_ACTIVITY");

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setLink(String link) {
            intent.putExtra("com.facebook.platform.extra.LINK", link);
            return this;
        }

        public ShareDialogBuilder setCaption(String caption) {
            intent.putExtra("com.facebook.platform.extra.CAPTION", caption);
            return this;
        }

        public ShareDialogBuilder setDescription(String description) {
            intent.putExtra("com.facebook.platform.extra.DESCRIPTION", description);
            return this;
        }

        public ShareDialogBuilder setName(String name) {
            intent.putExtra("com.facebook.platform.extra.TITLE", name);
            return this;
        }

        public ShareDialogBuilder setPicture(String picture) {
            intent.putExtra("com.facebook.platform.extra.IMAGE", picture);
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog(activity, intent);
        }
    }
}

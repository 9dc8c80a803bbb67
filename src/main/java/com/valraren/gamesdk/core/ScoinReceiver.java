/*
 * Base receiver that turns three broadcast actions into callbacks. Login success and payment
 * success unpack a parcelable from the intent's extras, logout success carries no data, and all
 * other actions are ignored.
 */
package com.valraren.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valraren.gamesdk.models.ScoinSession;
import com.valraren.gamesdk.models.ScoinTransResult;

public abstract class ScoinReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.scoin.login.success")) {
            // Login and payment intents must carry extras, or getExtras() returns null and the
            // call throws.
            onLoginSuccess((ScoinSession) intent.getExtras()
                    .getParcelable("com.valraren.gamesdk.user"));
        } else if (TextUtils.equals(action, "com.scoin.logout.success")) {
            onLogoutSuccess();
        } else if (TextUtils.equals(action, "com.scoin.payment.success")) {
            onPaymentSuccess((ScoinTransResult) intent.getExtras()
                    .getParcelable("com.valraren.gamesdk.trans.result"));
        }
    }

    /**
     * Subclasses must handle login and logout; handling payment is optional.
     */
    public abstract void onLoginSuccess(ScoinSession session);

    public abstract void onLogoutSuccess();

    /** A payment went through; a subclass that wants its result overrides this. */
    public void onPaymentSuccess(ScoinTransResult result) {
    }

}

/*
 * Handles the reply to the card type request sent from CardPaymentFragment.setupContent. It first
 * closes the fragment's progress dialog. On success it parses the card types, appends a
 * placeholder entry, installs them in the fragment's spinner and makes the serial and code fields
 * focusable. Code -2 starts AuthenActivity with the login methods from config.sdk, and other codes
 * show the server's message.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.volley.Response;
import com.valraren.gamesdk.AuthenActivity;
import com.valraren.gamesdk.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class CardListResponseListener
implements Response.Listener {
    private CardPaymentFragment fragment;

    CardListResponseListener(CardPaymentFragment cardPaymentFragment) {
        this.fragment = cardPaymentFragment;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject)object;
        this.fragment.logger.logInfo(this.fragment.tag, jsonObject.toString());
        if (!((Activity)this.fragment.context).isFinishing() && this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
            this.fragment.progressDialog.dismiss();
        }
        try {
            // A reply missing either key throws JSONException, which is only printed, leaving the
            // spinner empty.
            boolean status = jsonObject.getBoolean("status");
            int errorCode = jsonObject.getInt("error_code");
            // Success needs status true and code 0 together; status false with code 0 goes to the
            // message branch.
            if (status && errorCode == 0) {
                GaTracker.trackEvent("GET_CARD_LIST", "SUCCESS", "");
                // Replaces the fragment's list. A null or empty result skips the spinner setup and
                // leaves the input fields' focus settings untouched.
                this.fragment.cardTypes = CardType.parseCardTypes(jsonObject);
                if (this.fragment.cardTypes != null && this.fragment.cardTypes.size() > 0) {
                    // The placeholder carries card type -1 and is appended after the parsed types,
                    // so it sits last in the list.
                    this.fragment.cardTypes.add(new CardType(-1, "Ch\u1ecdn lo\u1ea1i th\u1ebb"));
                    this.fragment.cardAdapter = new CardArrayAdapter(this.fragment.context, R.layout.card_item, this.fragment.cardTypes);
                    this.fragment.cardAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    this.fragment.cardSpinner.setAdapter(this.fragment.cardAdapter);
                    // The position passed equals the list size after the placeholder was added;
                    // for 3 parsed types plus the placeholder that is 4.
                    this.fragment.cardSpinner.setSelection(this.fragment.cardTypes.size());
                    // Focus is enabled on the serial and code fields only after a non-empty card
                    // list has loaded.
                    this.fragment.serialInput.setFocusableInTouchMode(true);
                    this.fragment.serialInput.setFocusable(true);
                    this.fragment.codeInput.setFocusableInTouchMode(true);
                    this.fragment.codeInput.setFocusable(true);
                }
            } else if (errorCode == -2) {
                try {
                    // Any failure reading or parsing the config, or starting the activity, is only
                    // printed.
                    String rawConfig = SdkUtils.readFile(this.fragment.context.getPackageName(), "config.sdk");
                    GameConfig gameConfig = GameConfig.fromJson(new JSONObject(rawConfig));
                    Intent intent = new Intent(this.fragment.context, AuthenActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("com.valraren.gamesdk.login.methods", (ArrayList<String>)gameConfig.loginMethods);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A reply without a message key ends in the JSONException catch below.
                String message = jsonObject.getString("message");
                GaTracker.trackEvent("GET_CARD_LIST", "ERROR", message);
                DialogUtils.showMessage(this.fragment.context, message);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Handles a failed OTP request from UpdatePhoneFragment. It closes the progress dialog, logs a
 * connection-error event and still moves on to OtpFragment, passing along the typed phone number.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.valraren.gamesdk.R;

final class OtpRequestErrorListener implements Response.ErrorListener {
    private UpdatePhoneFragment fragment;

    OtpRequestErrorListener(UpdatePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The dialog is dismissed only while it is showing and its activity is not finishing.
        if (fragment.progressDialog != null && !((Activity) fragment.context).isFinishing() && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // A null error or an empty message is logged with an empty label.
        if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
            GaTracker.trackEvent("GET_OTP", "CONNECTION_ERROR", "");
        } else {
            GaTracker.trackEvent("GET_OTP", "CONNECTION_ERROR", volleyError.getMessage());
        }
        Fragment phoneFragment = new OtpFragment();
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        // This writes into the same Bundle UpdatePhoneFragment got from getArguments, and that
        // Bundle then becomes OtpFragment's arguments.
        fragment.arguments.putString("com.valraren.gamesdk.user_phone", fragment.phoneInput.getText().toString());
        phoneFragment.setArguments(fragment.arguments);
        // Unlike the success path, this replace adds no tag and has no existing-fragment check.
        transaction.replace(R.id.container, phoneFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}

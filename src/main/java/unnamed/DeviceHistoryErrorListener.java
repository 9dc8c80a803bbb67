/*
 * Handles a failed device-history request. It closes the progress dialog when it can, logs a
 * GET_DEVICE_HISTORY connection error and shows the empty-list text instead of an error dialog.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class DeviceHistoryErrorListener implements Response.ErrorListener
{
    private DeviceHistoryFragment fragment;
    
    DeviceHistoryErrorListener(final DeviceHistoryFragment deviceHistoryFragment) {
        this.fragment = deviceHistoryFragment;
    }
    
    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
            // Dismissal is skipped when the dialog is absent or hidden, or when the host Activity
            // is finishing.
            if (this.fragment.progressDialog != null) {
                if (!((Activity)this.fragment.context).isFinishing()) {
                    if (this.fragment.progressDialog.isShowing()) {
                        this.fragment.progressDialog.dismiss();
                    }
                }
            }
            if (volleyError == null || TextUtils.isEmpty(volleyError.getMessage())) {
                GaTracker.trackEvent("GET_DEVICE_HISTORY", "CONNECTION_ERROR", "");
            }
            else {
                GaTracker.trackEvent("GET_DEVICE_HISTORY", "CONNECTION_ERROR", volleyError.getMessage());
            }
            // The empty text is the only visible sign of the failure.
            this.fragment.emptyText.setVisibility(View.VISIBLE);
    }
}

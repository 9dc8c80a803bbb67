/*
 * Handles the server reply to a new support request: after logging the raw JSON and hiding the
 * progress dialog, a positive Status shows a toast, posts a TokenRequest with an empty string on
 * the default EventBus and closes the activity, while any other Status shows an error toast and
 * leaves the form open.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.android.volley.Response;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

final class SubmitIssueResponseListener implements Response.Listener<JSONObject> {
    private ComposeSupportFragment owner;


    SubmitIssueResponseListener(ComposeSupportFragment composeSupportFragment) {
        owner = composeSupportFragment;
    }

    @Override
    public final void onResponse(JSONObject jsonObject) {
        owner.logger.logInfo(owner.tag, jsonObject.toString());
        if (owner.progressDialog != null) {
            if (!((Activity) owner.context).isFinishing() && owner.progressDialog.isShowing()) {
                owner.progressDialog.dismiss();
            }

        }
        try {
            // Example: Status 1 succeeds, while 0 or -1 fails; a missing or non-integer Status
            // throws and is silently ignored.
            if (jsonObject.getInt("Status") > 0) {
                GaTracker.trackEvent("SUBMIT_ISSUE", "SUCCESS", "");
                Toast.makeText(owner.context, "Gửi yêu cầu thành công !", Toast.LENGTH_LONG).show();
                EventBus.getDefault().post(new TokenRequest(""));
                ((Activity) owner.context).finish();
            } else {
                GaTracker.trackEvent("SUBMIT_ISSUE", "ERROR", "");
                Toast.makeText(owner.context, "Có lỗi xảy ra. Vui lòng thử lại !", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }
}

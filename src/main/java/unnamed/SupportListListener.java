/*
 * Volley success callback for SupportFragment.loadList. It casts the reply to a JSONObject and
 * logs it. On success it refills the fragment's shared items list in place and tells the adapter
 * to redraw.
 */
package unnamed;

import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces the rows of the ticket list with the reply's "Data"; a positive "Status" means success.
 */
final class SupportListListener implements Response.Listener {
    private SupportFragment fragment;

    SupportListListener(SupportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        JSONObject jsonObject = (JSONObject) object;
        fragment.logger.logDebug(fragment.tag, jsonObject.toString());
        try {
            // A missing or non-integer Status throws JSONException, which is caught below, so the
            // shown rows stay unchanged.
            if (jsonObject.getInt("Status") > 0) {
                GaTracker.trackEvent("GET_SUPPORT_LIST", "SUCCESS", "");
                List tickets = SupportItem.parseList(jsonObject);
                // parseList gives null when any ticket lacks a required key; the old rows are then
                // kept rather than cleared.
                if (tickets != null) {
                    // Both calls change the same list object the adapter was built with, so
                    // notifyDataSetChanged is enough to redraw.
                    fragment.items.clear();
                    fragment.items.addAll(tickets);
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                GaTracker.trackEvent("GET_SUPPORT_LIST", "ERROR", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One support ticket of the user's list. id is the ticket id as text; it must parse as a long.
 */
public final class SupportItem {
    public String id;
    public String title;
    public String message;
    public String statusText;
    public String imageUrl;

    /**
     * Reads the "Data" array of the ticket-list reply; null when the reply cannot be read.
     */
    public static List parseList(JSONObject json) {
        List items = new ArrayList<>();
        try {
            JSONArray dataArray = json.getJSONArray("Data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);
                SupportItem item = new SupportItem();
                // getString throws when Id, Title, Message or StatusText is missing, and one such
                // row makes the whole result null, not a shorter list.
                item.id = data.getString("Id");
                item.title = data.getString("Title");
                item.message = data.getString("Message");
                item.statusText = data.getString("StatusText");
                // PathFile is optional; optString gives "" when the key is absent.
                item.imageUrl = data.optString("PathFile");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items = null;
        }
        return items;
    }
}

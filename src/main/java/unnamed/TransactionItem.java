package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One transaction of the account (get_history "data"): service name, time in milliseconds and amount.
 */
public final class TransactionItem {
    public String name;
    public long time;
    public double amount;

    /**
     * The transactions of a get_history reply; null when the reply holds no list.
     */
    public static List parse(JSONObject response) {
        List items = new ArrayList();
        try {
            // A missing key or wrong type in any row makes the whole result null, not a partial
            // list.
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                TransactionItem transaction = new TransactionItem();
                transaction.name = item.getString("name");
                // getLong and getDouble also accept numbers sent as numeric strings.
                transaction.time = item.getLong("time");
                transaction.amount = item.getDouble("amount");
                items.add(transaction);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            items = null;
        }
        return items;
    }
}

/*
 * parseList turns the "data" array of a reply into DeviceInfo entries with a device name and login
 * time.
 */
package unnamed;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A device the account logged in from (get_device "data"), and this device's OS version.
 */
public final class DeviceInfo {
	public static final String osVersion = Build.VERSION.RELEASE;

	public String deviceName;
	public String loginTime;

	public static List parseList(JSONObject response) {
		List items = new ArrayList();
		try {
			JSONArray data = response.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				DeviceInfo device = new DeviceInfo();
				device.deviceName = item.getString("device_name");
				device.loginTime = item.getString("login_time");
				items.add(device);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A missing key or a non-object entry discards everything parsed so far and returns
			// null, not a partial list. An empty array gives an empty list.
			items = null;
		}
		return items;
	}
}

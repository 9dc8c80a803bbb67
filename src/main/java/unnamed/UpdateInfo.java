package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "update" object of check_version: type is "normal_update" or "force_update", url is a store
 * link or an APK.
 */
public final class UpdateInfo {
	public String type;
	public String url;

	/**
	 * Throws when type or url is missing; type is not checked against the two known values.
	 */
	public static UpdateInfo fromJson(JSONObject update) throws JSONException {
		UpdateInfo info = new UpdateInfo();
		info.type = update.getString("type");
		info.url = update.getString("url");
		return info;
	}
}

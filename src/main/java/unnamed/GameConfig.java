/*
 * Parses the server's game configuration JSON into a GameConfig for the config listeners. fromJson
 * accepts the fields either wrapped in a "data" object or at top level, and reads them in a fixed
 * order. The first missing or mistyped required field throws, the exception is printed, and the
 * partly filled object is still returned. So fromJson never returns null, but every field after
 * the failure keeps its default of false or null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entity GameConfig dùng để chứa một số thoogn tin game cần thiết cho quá
 * trình ĐĂng nhập.
 * 
 */
public final class GameConfig {
	/**
	 * Kiểm tra xem ứng dụng có vừa được update lên sever hay không
	 */
	boolean checkUpdate;
	/**
	 * Chứa danh sách các loại tiền được game sử dụng.
	 */
	public LabelPair gameCurrency;
	/**
	 * Chứa danh sách các hình tkahsc mà game cho phép sử dụng.
	 */

	public List loginMethods;
	/**
	 * Holds the PaymentMethod objects built in fromJson, or null if parsing stopped before them.
	 */
	public List paymentMethods;
	/**
	 * Stays false unless btnprofile is exactly "show"; showLog below stays false when its key is
	 * absent.
	 */
	boolean showProfileButton;
	boolean showLog;

	public static GameConfig fromJson(JSONObject json) {

		GameConfig gameConfig = new GameConfig();
		JSONObject data = null;
		try {

			if (json.has("data")) {
				data = json.getJSONObject("data");
			} else {
				data = json;
			}
			// checkUpdate is required and read first, so if it is missing every other field stays
			// at its default.
			gameConfig.checkUpdate = data.getBoolean("checkUpdate");
			if (data.has("rating")) {
				data.getString("rating");
			}
			if (data.has("reminder")) {
				data.getString("reminder");
			}

			if (data.has("btnprofile")) {
				if (TextUtils.equals("hide", data.getString("btnprofile")))
					gameConfig.showProfileButton = false;
				else if (TextUtils.equals("show", data.getString("btnprofile")))
					gameConfig.showProfileButton = true;
			}
			if (data.has("showLog")) {
				gameConfig.showLog = data.getBoolean("showLog");
			}
			// loginMethods and gameCurrency are required. For example ["LOGIN_FB","LOGIN_GG"]
			// gives a two-entry list of strings in the same order.
			JSONArray loginMethods = data.getJSONArray("loginMethods");
			List<String> loginMethodsResult = new ArrayList<String>();
			for (int i = 0; i < loginMethods.length(); i++) {
				loginMethodsResult.add(loginMethods.getString(i));
			}
			gameConfig.loginMethods = loginMethodsResult;

			// GameCurrency
			JSONObject gameCurrency = data.getJSONObject("gameCurrency");
			// The gameCurrency "data" string becomes the pair's value and its "type" string
			// becomes the title.
			gameConfig.gameCurrency = new LabelPair()
					.setValue(gameCurrency.getString("data")).setTitle(
							gameCurrency.getString("type"));
			// PaymentMethods
			JSONArray paymentMethods = data.getJSONArray("paymentMethods");
			List<PaymentMethod> paymentMethodsResult = new ArrayList<PaymentMethod>();
			for (int i = 0; i < paymentMethods.length(); i++) {
				JSONObject paymentMethod = paymentMethods.getJSONObject(i);
				PaymentMethod paymentMethodResult = new PaymentMethod()
						.setMethod(paymentMethod.getString("method"));
				
				// options and items are each optional per method; when one is absent, that list is
				// never set on the PaymentMethod.
				if(paymentMethod.has("options")){//nullable
					JSONArray options = paymentMethod
							.getJSONArray("options");
					List<PaymentOption> optionsResult = new ArrayList<PaymentOption>();
					String currentCurrency="";
					for (int j = 0; j < options.length(); j++) {
						PaymentOption paymentOption = new PaymentOption();
						JSONObject option = options.getJSONObject(j);
						JSONArray amount = option.getJSONArray("amounts");
						List<GeoPoint> amountResult = new ArrayList<GeoPoint>();
						for (int k = 0; k < amount.length(); k++) {
							JSONObject value = amount.getJSONObject(k);
							GeoPoint result = new GeoPoint();
							// Each amounts entry needs numeric "amount" and "gameCurrency" values,
							// stored as the GeoPoint's latitude and longitude;
							// {"amount":10000,"gameCurrency":100} gives 10000.0 and 100.0.
							result.setLatitude(value.getDouble("amount"))
									.setLongitude(value.getDouble("gameCurrency"));
							amountResult.add(result);
						}
						paymentOption.setAmounts(amountResult).setCurrency("");
						// currentCurrency is never changed in the loop, so each option ends with
						// its own "currency" string, and a missing one throws.
						if (TextUtils.isEmpty(currentCurrency))
							paymentOption.setCurrency(option.getString("currency"));
						optionsResult.add(paymentOption);
					}
					// The list was created as an ArrayList, so this cast holds; the same applies
					// to the items list.
					paymentMethodResult.setOptions((ArrayList<PaymentOption>) optionsResult);
				}
				if(paymentMethod.has("items")){//nullable
					JSONArray items = paymentMethod
							.getJSONArray("items");
					List<ResultItem> itemsResult = new ArrayList<ResultItem>();
					for (int j = 0; j < items.length(); j++) {
						JSONObject item = items.getJSONObject(j);
						ResultItem resultItem = new ResultItem();
						// Each item needs productid, name, price (read as a string) and a numeric
						// gameCurrency.
						resultItem.setItemId(item.getString("productid"))
								.setName(item.getString("name"))
								.setAmount(item.getString("price"))
								.setGameCurrency(item.getDouble("gameCurrency"));
						itemsResult.add(resultItem);
					}
					paymentMethodResult.setItems((ArrayList<ResultItem>) itemsResult);
				}
				paymentMethodsResult.add(paymentMethodResult);
			}
			gameConfig.paymentMethods = paymentMethodsResult;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gameConfig;
	}
}

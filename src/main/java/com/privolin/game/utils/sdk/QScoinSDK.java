/*
 * Scoin backend for QJavaSDK that forwards login, logout, user info and payment to Q2.m_sdk. User
 * id and token come from the session stored by QScoinReceiver, so those getters need a completed
 * login first. pay reads an isMonth flag from the JSON in desc to choose between doScoinPayment
 * and makePayment.
 */
package com.privolin.game.utils.sdk;

import android.util.Log;
import android.widget.Toast;

import com.valraren.cocvn.vn.Q2;
import com.valraren.gamesdk.callback.TransactionStatusCallback;
import com.valraren.gamesdk.models.ScoinTransResult;

import org.json.JSONException;
import org.json.JSONObject;

public class QScoinSDK implements QJavaSDK.JavaSDKInterface
{
	public static final String TAG = "QScoinSDK";

	@Override
	public void login()
	{
		Log.i(TAG, "start login");
		Q2.m_sdk.manualLogin();
		
	}

	@Override
	public void logout()
	{
		Log.i(TAG, "start logout");
		// The logout call on Q2.m_sdk is made from the UI thread.
		Q2.instance.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Q2.m_sdk.logout(true);
			}
		});
		
	}

	@Override
	public String getOpenId()
	{
		return QScoinReceiver.m_session.userId;
	}

	@Override
	public String getAccessToken()
	{
		return QScoinReceiver.m_session.accessToken;
	}

	@Override
	public long getUid()
	{
		return 0;
	}

	@Override
	public String getUdid()
	{
		return null;
	}

	@Override
	public long getTime()
	{
		return 0;
	}

	@Override
	public void pay(int uid, String orderid, String product_id,
			String product_name, float cash, String desc) {
		Log.i(TAG, "start pay..."
				+ "product_id is: " + product_id
				+ " cash is: " + cash + " desc is: " + desc);
		try {
			JSONObject param;
			// desc must be a JSON object with a boolean isMonth. If the flag is missing or desc is
			// not JSON, the JSONException is logged and no payment starts.
			param = new JSONObject(desc);
			Boolean isMonth = param.getBoolean("isMonth");
			if (isMonth == true){
				// cash is truncated to an int before it is sent, so 49.9 becomes "49".
				Q2.m_sdk.doScoinPayment(desc, String.valueOf((int)cash),
						new TransactionStatusCallback() {
							@Override
							public void onTransactionError(String message) {
								// Every transaction error shows the same fixed toast; the received
								// message is not displayed.
								Toast.makeText(Q2.instance,
										"Bạn không có đủ số Scoin, hãy vào trang scoin.vn để nạp thêm", Toast.LENGTH_SHORT)
										.show();
							}

							@Override
							public void onTransactionSuccess(ScoinTransResult result) {
								Toast.makeText(Q2.instance,
										"TopUp successfully: TransactionId-" + result.transId, Toast.LENGTH_SHORT)
										.show();
							}
						});
			}
			else
				Q2.m_sdk.makePayment(desc);
		} catch (JSONException e) {
			Log.e(TAG, "json parse error, the error is: " + e);
		}
	}

	@Override
	public void createRole(String serverid, String gameroleid,
			String gamerolename)
	{
		
	}

	@Override
	public void binduser()
	{
		
	}

	@Override
	public void usercenter()
	{
		Q2.m_sdk.showUserInfo();
	}

	@Override
	public String getCurrency()
	{
		// Returns null, unlike FBSDK, which returns "CNY".
		return null;
	}

}

/*
 * Static front for one JavaSDKInterface backend, chosen by platform id, with every call forwarded
 * to that backend. login and binduser call init first. The other static methods dereference
 * pJavaSDKInterface directly, so one of those two must have picked a backend before they run. The
 * Context stored through initialized on the singleton is what backends read through getContext.
 */
package com.privolin.game.utils.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class QJavaSDK{
    public static final String TAG = "QJAVASDK";
    /**
     * Null until init reaches a platform that has a backend.
     */
    public static JavaSDKInterface pJavaSDKInterface;

	static private boolean hasInit = false;

	private static QJavaSDK sharedQJavaSDK = null;
	public static final String CNY = "CNY";
	/**
	 * Holds the last id passed to init while no backend is chosen, and the chosen platform's id
	 * afterwards.
	 */
	public static int pPlatform = 0;
	public static Context pContext =  null;
	public interface JavaSDKInterface {
		
		public void login();
		public void logout();
		public String getOpenId();
		public String getAccessToken();
		public void usercenter();
		public long getUid();
		public String getUdid();
		public long getTime();
		public void pay(int uid, String orderid, String product_id, String product_name, float cash, String desc);
		public void createRole(String serverid,String gameroleid,String gamerolename);
		
		public void binduser();

		public String getCurrency();
	}
	
	public static QJavaSDK defaultQJavaSDK(){
		if (sharedQJavaSDK == null){
			sharedQJavaSDK = new QJavaSDK();
		}
		return sharedQJavaSDK;
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No branch acts on the result; both CM51 and default just break.
		switch (pPlatform) {
			case QSDKPlatform.ePlatform_CM51:

				break;

			default:
				break;
		}

	}

	public void initialized(Context ctx) {
		pContext = ctx;
	}
	
	public static Context getContext(){

		return pContext;

	}
	
	private static void init(int plat) {
		// The first platform with a backend wins; later calls with another platform id keep it.
		if (!hasInit) {
			pPlatform = plat;
			switch (plat) {
			case QSDKPlatform.ePlatform_Facebook:
				pJavaSDKInterface = new FBSDK();
				break;
			// known platforms without a Java SDK implementation
			case QSDKPlatform.ePlatform_Gamecenter:
			case QSDKPlatform.ePlatform_YLT:
				break;
			case QSDKPlatform.ePlatform_VTC:
				pJavaSDKInterface = new QScoinSDK();
				break;
				
			default:
				Log.e(TAG, plat + "platform was not supported");
				break;
			}
			Log.i(TAG, plat+"platform init");
			// hasInit turns true only when a backend was created. So init(11) followed by init(10)
			// sets pPlatform to 10 and picks FBSDK, while Gamecenter, YLT and unknown ids leave
			// init open to another try.
			hasInit = pJavaSDKInterface != null;
		}
	}

	public static void login(int plat) {
		init(plat);
		// The null check covers platforms without a backend, for which login does nothing.
		if (pJavaSDKInterface != null)
			pJavaSDKInterface.login();
	}

	public static void logout() {
		pJavaSDKInterface.logout();
	}

	public static String getOpenId() {
		return pJavaSDKInterface.getOpenId();
	}

	public static String getAccessToken() {
		return pJavaSDKInterface.getAccessToken();
	}

	public static long getUid() {
		return pJavaSDKInterface.getUid();
	}
	

	public static long getTime() {
		return pJavaSDKInterface.getTime();
	}
	
	public static String getUdid() {
		return pJavaSDKInterface.getUdid();
	}

	public static void pay(int uid, String orderid, String product_id, String product_name, float cash, String desc) {
		pJavaSDKInterface.pay(uid,orderid, product_id, product_name, cash, desc);
	}
	
	public static void createRole(int serverid,String gamerolename) {
		pJavaSDKInterface.createRole(Integer.toString(0),Integer.toString(serverid), gamerolename);
	}

	public static void binduser(int plat) {
		init(plat);
		if (pJavaSDKInterface != null)
		    pJavaSDKInterface.binduser();
	}

	public static void usercenter()
	{
		pJavaSDKInterface.usercenter();
	}
	public static String  getCurrency()
	{
		return pJavaSDKInterface.getCurrency();
		
	}
}

/*
 * Bridge whose callbacks are native methods implemented outside Java. The backends in this package
 * reach a lazily created shared instance through sharedQSDKObserver() and call it from the GL
 * thread.
 */
package com.privolin.game.utils.sdk;

public class QSDKObserver {
	public static QSDKObserver sharedQSDKObserver;
	public native void onLoginNotify(int isSuccess,String msg);
	public native void onLoginBackNotify();
	public native void onLogoutNotify(int isSuccess);
	public native void onGoogleNotify(int isSuccess,String billno,String receipt);
	public native void onBindUserNotify(int isSuccess);
	public native void returnProductPrice(int shopItem,String currency,String price);
	public static QSDKObserver sharedQSDKObserver()
	{
		if (null == sharedQSDKObserver)
		{
			sharedQSDKObserver = new QSDKObserver();
		}
		return sharedQSDKObserver;
	}
}

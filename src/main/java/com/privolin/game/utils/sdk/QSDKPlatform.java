/*
 * Integer platform ids that callers pass to QJavaSDK.login and binduser, where they are matched
 * against its switch cases.
 */
package com.privolin.game.utils.sdk;

public class QSDKPlatform {
	public static final int ePlatform_Facebook   = 10;
	public static final int ePlatform_Gamecenter = 11;
	public static final int ePlatform_YLT        = 12;
	public static final int ePlatform_CM51       = 15;
	public static final int ePlatform_VTC       = 19;

}

/*
 * Reads the device's ANDROID_ID through the context stored by init, which must be called before
 * getAndroidID. exitGame forwards to Q2.instance.destroy().
 */
package com.privolin.game.utils;

import android.content.Context;
import android.provider.Settings;

import com.valraren.cocvn.vn.Q2;

public class Q2Utils {
	
	private static Context pContext = null;
	
	public static void init(Context context){
		pContext = context;
	}
	
    public static String getAndroidID(){
    	return Settings.Secure.getString(pContext.getContentResolver(),Settings.Secure.ANDROID_ID);
    }
    
    public static void exitGame(){
    	Q2.instance.destroy();
    }
}

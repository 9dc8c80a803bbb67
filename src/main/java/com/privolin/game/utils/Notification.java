/*
 * Schedules local notifications through XGPushManager, titled with the app name, and handles push
 * registration. init stores the context and starts XGPushService; every other method uses that
 * stored context, so init must run first. pushMessage turns a delay in seconds into an hour, a
 * minute and a year-month-day string, and schedules the message once or on a run of days.
 */
package com.privolin.game.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Notification {

	private static Context pContext = null; 
	
	public static void init(Context context){
		pContext = context;
		 Intent service = new Intent(pContext, XGPushService.class);
	     pContext.startService(service);
	}
	
	public static void pushMessage(String msg, int time, int loop){

		Calendar cal = Calendar.getInstance();
		
		XGLocalMessage locallMsg = new XGLocalMessage();
		locallMsg.setTitle(Cocos2dxHelper.getAppName());
		
		
		Log.i("@@@111"+msg, ""+cal.get(Calendar.MINUTE));
		// time is a delay in seconds from now; at 23:50 a time of 1200 moves the calendar to 00:10
		// on the next day, and that next day is the date used below.
		cal.add(Calendar.SECOND, time);
		
		Log.i("@@@"+msg, ""+cal.get(Calendar.HOUR_OF_DAY));
		Log.i("@@@"+msg, ""+cal.get(Calendar.MINUTE));
		
		locallMsg.setContent(msg);
		// Hour and minute are fixed here and shared by every day the loop schedules; only the date
		// changes on each pass.
		locallMsg.setHour(""+cal.get(Calendar.HOUR_OF_DAY));
		locallMsg.setMin(""+cal.get(Calendar.MINUTE));
		if(loop != 0){
			// repeating: schedule the same message on 15 consecutive days
			for (int i = 0; i < 15; i++) {
				if(i != 0){
					// Skipping the add on the first pass makes day 0 the scheduled day itself, so
					// the run covers that day plus the 14 after it.
					cal.add(Calendar.DAY_OF_MONTH, 1);
				}
				
				// Calendar.MONTH is zero-based, hence the +1; month index 2 becomes "03" through
				// %02d.
				String formatData = String.format("%d%02d%02d",
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DAY_OF_MONTH));
				Log.i("@@@@@"+i, formatData);
				locallMsg.setDate(formatData);
				// The same message object is given a new date and added again on each pass.
				XGPushManager.addLocalNotification(pContext, locallMsg);
			}
		}else{
			
			String formatData = String.format("%d%02d%02d",
					cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
					cal.get(Calendar.DAY_OF_MONTH));
			Log.i("@@@@@single", formatData);
			locallMsg.setDate(formatData);
			XGPushManager.addLocalNotification(pContext, locallMsg);
		}
	}
	
	public static void registerNotification(String account){
		XGPushManager.registerPush(pContext, account);
		// The channel id is used both as the install channel and as a tag.
		XGPushConfig.setInstallChannel(pContext, Cocos2dxHelper.getChannelID());
		XGPushManager.setTag(pContext, Cocos2dxHelper.getChannelID());
	}
	
	public static void removeNotification(){
		XGPushManager.clearLocalNotifications(pContext);
	}
}

// Stand-in for the Cocos2d-x engine (outside code that can't be had here): only the members this
// project calls. The game's settings are the classpath resource config.properties that ships with
// the main code.
package org.cocos2dx.lib;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Cocos2dxHelper {

	private static Context sContext;
	private static Properties sProperties;
	private static String sObbPath;

	public static void setContext(Context context) {
		sContext = context;
	}

	/** The setting's value, or null if config.properties does not name it. */
	public static synchronized String getProperty(String key) {
		if (sProperties == null) {
			sProperties = new Properties();
			try (InputStream in = Cocos2dxHelper.class.getResourceAsStream("/config.properties")) {
				sProperties.load(in);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return sProperties.getProperty(key);
	}

	public static void setObbPath(String fullPath) {
		sObbPath = fullPath;
	}

	public static String getAppName() {
		return getProperty("APP_NAME");
	}

	public static String getChannelID() {
		return getProperty("CHANNEL_ID");
	}
}

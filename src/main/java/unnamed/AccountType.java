package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Values of the extra "com.valraren.gamesdk.acc.type": which screen opens after a quick-play account
 * is upgraded. Also the device's OS version and the folder update APKs are downloaded into.
 */
public final class AccountType {
	public static final int USER_INFO = 1;
	public static final int PAYMENT = 2;

	public static final String deviceOsVersion = Build.VERSION.RELEASE;
	/**
	 * Worked out once when the class loads, and never again afterwards.
	 */
	public static final String downloadDir = Environment.getExternalStorageDirectory()
			+ File.separator + Environment.DIRECTORY_DOWNLOADS;
}

/*
 * Process-wide store for the SDK's session, keys, flags and counters, backed by one private
 * SharedPreferences file. getInstance returns the shared object, and init must be called on it
 * before anything else, since every other method uses the prefs or editor that init creates.
 * Writes go through a single shared editor and each write method commits at once. All accessors
 * are synchronized on the instance, so one thread's puts and commit do not interleave with
 * another's.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valraren.gamesdk.models.ScoinSession;

public class PrefsManager {

	private static PrefsManager mInstance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Double-checked creation: the class lock is taken only while mInstance is still null.
	 */
	public static PrefsManager getInstance() {
		if (mInstance == null) {
			synchronized (PrefsManager.class) {
				if (mInstance == null) {
					mInstance = new PrefsManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Opens the preference file and its editor on the first call only, and later calls with
	 * another Context keep the first ones. Returns this so it can be chained after getInstance().
	 */
	public final PrefsManager init(Context context) {
		if (this.prefs == null) {
			this.prefs = context.getSharedPreferences("com.valraren.gamesdk.pref",
					Context.MODE_PRIVATE);
		}
		if (this.editor == null) {
			this.editor = this.prefs.edit();
		}
		return this;
	}

	/**
	 * Stores all six session fields and sets the login flag to true in a single commit, so readers
	 * see the new session as a whole. A null session throws before any value is put.
	 */
	public final synchronized void saveSession(ScoinSession _session) {
		this.editor.putString("com.valraren.gamesdk.pref.accesstoken",
				_session.accessToken);
		this.editor.putString("com.valraren.gamesdk.pref.refreshtoken",
				_session.refreshToken);
		this.editor.putString("com.valraren.gamesdk.pref.expire",
				_session.expireDate);
		this.editor.putString("com.valraren.gamesdk.pref.userid",
				_session.userId);
		this.editor.putString("com.valraren.gamesdk.pref.username",
				_session.userName);
		this.editor.putInt("com.valraren.gamesdk.pref.accountype",
				_session.accountType);
		this.editor.putBoolean("com.valraren.gamesdk.pref.login", true);
		this.editor.commit();
	}

	/**
	 * Resets the same keys saveSession writes: strings to "", account type to -1 and the login
	 * flag to false. getAccountType also uses -1 as its default, so a cleared session and a
	 * never-saved session read alike.
	 */
	public final synchronized void clearSession() {
		this.editor.putString("com.valraren.gamesdk.pref.accesstoken", "");
		this.editor.putString("com.valraren.gamesdk.pref.refreshtoken", "");
		this.editor.putString("com.valraren.gamesdk.pref.expire", "");
		this.editor.putString("com.valraren.gamesdk.pref.userid", "");
		this.editor.putString("com.valraren.gamesdk.pref.username", "");
		this.editor.putInt("com.valraren.gamesdk.pref.accountype", -1);
		this.editor.putBoolean("com.valraren.gamesdk.pref.login", false);
		this.editor.commit();
	}

	/**
	 * Returns "" when no agency id was stored.
	 */
	public final synchronized String getAgencyId() {
		return this.prefs.getString("com.valraren.gamesdk.agencyId", "");
	}

	public final synchronized void setAgencyId(String _agencyId) {
		this.editor.putString("com.valraren.gamesdk.agencyId", _agencyId);
		this.editor.commit();
	}

	/**
	 * Returns "" when the key was never written or after clearSession. The other string getters
	 * here follow the same rule.
	 */
	public final synchronized String getUserId() {
		return this.prefs.getString("com.valraren.gamesdk.pref.userid", "");
	}

	public final synchronized String getUserName() {
		return this.prefs.getString("com.valraren.gamesdk.pref.username", "");
	}

	public final synchronized void setUsername(String _username) {
		this.editor.putString("com.valraren.gamesdk.pref.username", _username);
		this.editor.commit();
	}

	public final synchronized void setEnableLog(boolean _enable) {
		this.editor.putBoolean("com.valraren.gamesdk.pref.enablelog", _enable);
		this.editor.commit();
	}

	/**
	 * Logging reads as off (false) until setEnableLog(true) has been committed.
	 */
	public final synchronized boolean isEnableLog() {
		return this.prefs.getBoolean("com.valraren.gamesdk.pref.enablelog",
				false);
	}

	public final synchronized void setApiKey(String _key) {
		this.editor.putString("com.valraren.gamesdk.pref.apikey", _key);
		this.editor.commit();
	}

	public final synchronized String getApiKey() {
		return this.prefs.getString("com.valraren.gamesdk.pref.apikey", "");
	}

	public final synchronized void setFloatButton(boolean _show) {
		this.editor.putBoolean("com.valraren.gamesdk.pref.floatbutton", _show);
		this.editor.commit();
	}

	public final synchronized void setSbApiKey(String _key) {
		this.editor.putString("com.valraren.gamesdk.pref.sb_apikey", _key);
		this.editor.commit();
	}

	public final synchronized String getSbApiKey() {
		return this.prefs.getString("com.valraren.gamesdk.pref.sb_apikey", "");
	}

	public final synchronized void setDate(String date) {
		this.editor.putString("com.valraren.gamesdk.date", date);
		this.editor.commit();
	}

	/**
	 * The caller supplies the fallback that is returned when no date is stored.
	 */
	public final synchronized String getDate(String value) {
		return this.prefs.getString("com.valraren.gamesdk.date", value);
	}

	public final synchronized void setShowUpdate(boolean _b) {
		this.editor.putBoolean("com.valraren.gamesdk.showUpdate", _b);
		this.editor.commit();
	}

	/**
	 * Both update flags read as false until they have been written.
	 */
	public final synchronized boolean isShowUpdate() {
		return this.prefs.getBoolean("com.valraren.gamesdk.showUpdate", false);
	}

	public final synchronized boolean isNeverShowUpdate() {
		return this.prefs.getBoolean("com.valraren.gamesdk.neverShowUpdate",
				false);
	}

	public final synchronized String getAccessToken() {
		return this.prefs.getString("com.valraren.gamesdk.pref.accesstoken",
				"");
	}

	/**
	 * Returns -1 both before any session is saved and after clearSession.
	 */
	public final synchronized int getAccountType() {
		return this.prefs
				.getInt("com.valraren.gamesdk.pref.accountype", -1);
	}

	public final synchronized void setAvatar(String avatar) {
		this.editor.putString("com.valraren.gamesdk.pref.avatar", avatar);
		this.editor.commit();
	}

	public final synchronized void setPaymentInfo(String rawData) {
		this.editor.putString("com.valraren.gamesdk.payment.info", rawData);
		this.editor.commit();
	}

	public final synchronized void setLoginCount(int count) {
		this.editor.putInt("com.valraren.gamesdk.pref.login.count", count);
		this.editor.commit();
	}

	/**
	 * The count reads as 0 when nothing is stored.
	 */
	public final synchronized int getLoginCount() {
		return this.prefs.getInt("com.valraren.gamesdk.pref.login.count", 0);
	}

	public final synchronized void setAutoLogin(boolean autoLogin) {
		this.editor.putBoolean("com.valraren.gamesdk.pref.auto.login",
				autoLogin);
		this.editor.commit();
	}

	public final synchronized String getGmcId() {
		return this.prefs.getString("com.valraren.gamesdk.pref.gmc.id", "");
	}

	public final synchronized void setGmcId(String gmcId) {
		this.editor.putString("com.valraren.gamesdk.pref.gmc.id", gmcId);
		this.editor.commit();
	}

	/**
	 * Returns Integer.MIN_VALUE until setGmcAppVersion has stored a version.
	 */
	public final synchronized int getGmcAppVersion() {
		return this.prefs.getInt("com.valraren.gamesdk.pref.gmc.app.version",
				Integer.MIN_VALUE);
	}

	public final synchronized void setGmcAppVersion(int appVersion) {
		this.editor.putInt("com.valraren.gamesdk.pref.gmc.app.version",
				appVersion);
		this.editor.commit();
	}

	public final synchronized void setEmail(String email) {
		this.editor.putString("com.valraren.gamesdk.pref.email", email);
		this.editor.commit();
	}

	public final synchronized void setPhone(String phone) {
		this.editor.putString("com.valraren.gamesdk.pref.phone", phone);
		this.editor.commit();
	}

	public final synchronized String getReferrer() {
		return this.prefs.getString("com.valraren.gamesdk.referrer", "");
	}

	public final synchronized void setReferrer(String referrer) {
		this.editor.putString("com.valraren.gamesdk.referrer", referrer);
		this.editor.commit();
	}

	public final synchronized void setReferrerSent(boolean referrerSent) {
		this.editor.putBoolean("com.valraren.gamesdk.pref.referrer.sent",
				referrerSent);
		this.editor.commit();
	}

	/**
	 * Defaults to false, so a referrer counts as unsent until setReferrerSent(true) is called.
	 */
	public final synchronized boolean isReferrerSent() {
		return this.prefs.getBoolean("com.valraren.gamesdk.pref.referrer.sent",
				false);
	}
}

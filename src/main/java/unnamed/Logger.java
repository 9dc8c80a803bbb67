package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * this class is used to log debug, info and error.
 * Could toggle log ON/OFF
 *
 */
public final class Logger {

    /**
     * Logging is off unless the preferences enable it when the logger is built.
     */
    private boolean loggingEnabled = false;

    public Logger(Context context) {
        // The flag is read once here, so changing the preference later does not affect an existing
        // logger.
        loggingEnabled = PrefsManager.getInstance().init(context).isEnableLog();
    }

    /**
     * Log debug message.
     *
     * @param loggingTag tag object that own the logger
     * @param loggingMessage log message
     */
    public final void logDebug(String loggingTag, String loggingMessage) {
        // When logging is disabled the message is dropped without any output.
        if (loggingEnabled) {
            Log.d(loggingTag, loggingMessage);
        }
    }

    /**
     * Log information message.
     *
     * @param loggingTag tag object that own the logger
     * @param loggingMessage log message
     */
    public final void logInfo(String loggingTag, String loggingMessage) {
        if (loggingEnabled) {
            Log.i(loggingTag, loggingMessage);
        }
    }

    /**
     * Log error message.
     *
     * @param loggingTag tag object that own the logger
     * @param loggingMessage log message
     */
    public final void logError(String loggingTag, String loggingMessage) {
        if (loggingEnabled) {
            Log.e(loggingTag, loggingMessage);
        }
    }
}

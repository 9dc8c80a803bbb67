// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
// The logging behaviours are only kept: this stand-in logs nothing.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public final class Settings {
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}

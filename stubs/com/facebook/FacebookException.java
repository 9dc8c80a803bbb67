// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}

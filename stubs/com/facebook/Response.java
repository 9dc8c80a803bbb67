// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
package com.facebook;

/** The answer to a Graph request: an error when the request failed. */
public class Response {
    private final FacebookException error;

    Response(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}

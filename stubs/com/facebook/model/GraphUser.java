// Stand-in for the Facebook SDK 3.x (outside code that can't be had here): only the members this
// project calls.
package com.facebook.model;

import org.json.JSONObject;

/** A Facebook user as the Graph API's /me gives it (id, name, email, gender, ...). */
public class GraphUser {
    private final JSONObject json;

    public GraphUser(JSONObject json) {
        this.json = json;
    }

    public String getId() {
        return (String) json.opt("id");
    }

    public String getName() {
        return (String) json.opt("name");
    }

    public String getUsername() {
        return (String) json.opt("username");
    }

    public Object getProperty(String name) {
        return json.opt(name);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}

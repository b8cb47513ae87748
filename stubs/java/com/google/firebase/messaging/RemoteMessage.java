/* Stand-in for Firebase Messaging's RemoteMessage (see README). */
package com.google.firebase.messaging;

import java.util.Map;

/** A push message: its data payload, given by whoever delivers it. */
public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}

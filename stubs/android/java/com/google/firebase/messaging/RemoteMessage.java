// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), a push
// service that is not served here in this support-library form. It holds a push's data payload;
// the public constructor lets the host or a test build one.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}

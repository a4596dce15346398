/*
 * Stand-in for Firebase Cloud Messaging's client, which is not served here, and for its push
 * server, which can't be reached: it keeps the topics this device is subscribed to, as the server
 * would.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> subscribedTopics = new LinkedHashSet<String>();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        subscribedTopics.add(topic);
    }

    public void unsubscribeFromTopic(String topic) {
        subscribedTopics.remove(topic);
    }

    /**
     * The topics whose messages the push server would deliver to this device.
     */
    public Set<String> getSubscribedTopics() {
        // Hands out the live set, which tests read and clear; the public Firebase client has no
        // such method.
        return subscribedTopics;
    }
}

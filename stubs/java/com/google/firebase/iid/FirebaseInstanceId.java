/*
 * Stand-in for Firebase Instance ID, which no registry here serves: hands out this app instance's token,
 * as the messaging host would.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null here, unlike Firebase before registration.
     */
    public String getToken() {
        return token;
    }
}

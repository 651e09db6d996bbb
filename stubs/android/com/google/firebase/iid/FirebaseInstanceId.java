/*
 * Stand-in for Firebase's FirebaseInstanceId. Firebase needs Google's services on the device,
 * which Robolectric lacks, and its package is not served here. It makes up one random token the
 * first time it is asked and gives the same one after, as a device keeps its token.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}

// Stand-in for the push registration service's instance id (com.google.firebase.iid.
// FirebaseInstanceId), which is not served here: the token is an id generated once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always a non-null id here, unlike the real method, which can return null before registration
     * completes.
     */
    public String getToken() {
        return mToken;
    }
}

// Stand-in for Firebase (com.google.firebase), which needs a Firebase project and its servers.
// Only what the app calls; it sends nothing.
// Tokens are issued by Firebase's servers, which are not reached here, so no token is ever
// available and getToken answers null (as the real one does before a token arrives).
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    public String getToken() {
        return null;
    }
}

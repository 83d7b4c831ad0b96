// Stand-in for Firebase (com.google.firebase), which needs a Firebase project and its servers.
// Only what the app calls; it sends nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp sInstance;

    private final Context mContext;

    private FirebaseApp(Context context) {
        mContext = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseApp(context.getApplicationContext());
        }
        return sInstance;
    }

    public Context getApplicationContext() {
        return mContext;
    }
}

// Stand-in for Firebase's FirebaseApp (com.google.firebase), a push service that is not served
// here in this support-library form. There is nothing to connect to: initializing hands back the
// one app object of the process.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}

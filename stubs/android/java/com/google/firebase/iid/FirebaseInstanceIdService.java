// Stand-in for Firebase's FirebaseInstanceIdService (com.google.firebase.iid), a push service that
// is not served here (Firebase is served only in AndroidX versions, without this class). Nothing
// refreshes tokens: the host (or a test) calls onTokenRefresh on the service.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

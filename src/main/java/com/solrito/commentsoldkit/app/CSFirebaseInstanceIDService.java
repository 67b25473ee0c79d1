/*
 * Handles push-token refreshes: it injects its service wrapper, saves the new token under
 * FCM_DEVICE_TOKEN and marks it as updated. It sends the token to the server only when an access
 * token has been stored.
 */
package com.solrito.commentsoldkit.app;

import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import javax.inject.Inject;

import static com.solrito.commentsoldkit.app.CSConstants.FCM_DEVICE_TOKEN;
import static com.solrito.commentsoldkit.app.CSConstants.FCM_DEVICE_TOKEN_FLAG_UPDATED;
import static com.solrito.commentsoldkit.app.CSConstants.NOT_SET;
import static com.solrito.commentsoldkit.app.CSConstants.PREFERENCE_ACCESS_TOKEN;

public class CSFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Inject public CSServiceWrapper serviceWrapper;

    @Override
    public void onTokenRefresh() {
        ((CSApplication)getApplication()).getCSAppComponent().inject(this);
        // Injection happens first, so serviceWrapper is ready when the send step needs it.
        CSPreferencesSingleton.getInstance().putString(FCM_DEVICE_TOKEN, FirebaseInstanceId.getInstance().getToken());
        CSPreferencesSingleton.getInstance().putBoolean(FCM_DEVICE_TOKEN_FLAG_UPDATED, true);
        String token = CSPreferencesSingleton.getInstance().getString(PREFERENCE_ACCESS_TOKEN);

        // NOT_SET means no access token is stored, so the server call is skipped and only the
        // saved token and flag remain.
        if (!token.equals(NOT_SET)) {
            serviceWrapper.sendRegistrationToServer(FirebaseInstanceId.getInstance().getToken());
        }
    }
}

package com.solrito.commentsoldkit.app;

import android.app.Activity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solrito.commentsoldkit.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSFirebaseInstanceIDServiceTest {
    private static final String TOKEN = FirebaseInstanceId.getInstance().getToken();
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void refreshedTokenGoesToTheBackendWhenSignedIn() throws Exception {
        Activity major = AppHost.signIn();
        refreshToken();
        AppHost.settle(major);

        assertEquals(TOKEN, backendDeviceToken());
        assertEquals(TOKEN, CSPreferencesSingleton.getInstance().getString("fcm-deviceToken"));
        assertFalse(CSPreferencesSingleton.getInstance().getBoolean("fcm-deviceToken-flag-updated"));
    }

    @Test
    public void tokenRefreshedWhileSignedOutIsPostedAtSignIn() throws Exception {
        Activity signIn = AppHost.launch(null);
        refreshToken();
        AppHost.settle(signIn);

        assertTrue(CSPreferencesSingleton.getInstance().getBoolean("fcm-deviceToken-flag-updated"));
        assertNull(backendDeviceToken());
        AppHost.signIn();
        assertEquals(TOKEN, backendDeviceToken());
    }

    private static void refreshToken() {
        Robolectric.buildService(CSFirebaseInstanceIDService.class).create().get().onTokenRefresh();
    }

    private String backendDeviceToken() {
        Object user = ((List<?>) ReflectionHelpers.getField(ReflectionHelpers.getField(backend.server, "data"), "users")).get(0);
        return ReflectionHelpers.getField(user, "deviceToken");
    }
}

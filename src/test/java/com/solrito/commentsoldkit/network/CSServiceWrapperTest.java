package com.solrito.commentsoldkit.network;

import android.app.Activity;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.CSSignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSServiceWrapperTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void expiredSessionSignsInAgainStoresTheJwtAndReplays() throws Exception {
        CSMajorActivity major = (CSMajorActivity) AppHost.signIn();
        String oldJwt = CSPreferencesSingleton.getInstance().getString("jwt");
        CSCartSingleton cart = CSCartSingleton.getInstance(RuntimeEnvironment.getApplication());
        cart.currentCart = null;
        expireSession();

        major.countCartItems();
        AppHost.settle(major);

        assertNotNull(cart.getCurrentCart());
        assertNotEquals(oldJwt, CSPreferencesSingleton.getInstance().getString("jwt"));
    }

    @Test
    public void requestsHeldDuringTheNewSignInAreReplayed() throws Exception {
        AppHost.signIn();
        expireSession();
        int[] carts = {0};
        CSCartSingleton cart = CSCartSingleton.getInstance(RuntimeEnvironment.getApplication());
        cart.getNewCart((c, size) -> carts[0]++);
        cart.getNewCart((c, size) -> carts[0]++);
        Thread.sleep(500); // both answers wait on the main looper, so the second is held

        AppHost.idleUntil(() -> carts[0] == 2);
        assertEquals(2, carts[0]);
    }

    @Test
    public void failedNewSignInLogsOutAndSigningInAgainBringsRequestsBack() throws Exception {
        CSMajorActivity major = (CSMajorActivity) AppHost.signIn();
        CSPreferencesSingleton.getInstance().putString("accessToken", "refused-token");
        expireSession();
        major.countCartItems();
        Activity signIn = AppHost.settle(major);

        assertTrue(signIn instanceof CSSignInActivity);
        assertEquals("notSet", CSPreferencesSingleton.getInstance().getString("accessToken"));
        AppHost.find(signIn, "facebook_login_button").performClick();
        AppHost.settle(signIn);
        int[] carts = {0};
        CSCartSingleton.getInstance(RuntimeEnvironment.getApplication()).getNewCart((c, size) -> carts[0]++);
        assertTrue(AppHost.idleUntil(() -> carts[0] == 1));
    }

    /** A restarted backend has forgotten every JWT it issued. */
    private void expireSession() throws Exception {
        backend.restart(seed -> seed);
    }
}

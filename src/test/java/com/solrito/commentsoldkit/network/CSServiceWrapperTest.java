package com.solrito.commentsoldkit.network;

import android.app.Activity;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.models.CSPostItem;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.CSSignInActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

    @Test
    public void anAnswerThatArrivesDuringTheNewSignInIsDeliveredOnceAndNotSentAgain() throws Exception {
        AppHost.signIn();
        CSCartSingleton cart = CSCartSingleton.getInstance(RuntimeEnvironment.getApplication());
        int[] before = {-1};
        cart.getNewCart((c, size) -> before[0] = size);
        AppHost.idleUntil(() -> before[0] >= 0);
        CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();
        String jwt = preferences.getString("jwt");
        preferences.putString("jwt", "expired");
        cart.getNewCart((c, size) -> { });
        Thread.sleep(500); // refused; the answer that starts the new sign-in waits on the main looper
        preferences.putString("jwt", jwt);
        List<String> outcomes = new ArrayList<>();
        CSServiceInterface service = ReflectionHelpers.getField(cart, "serviceInterface");
        CSServiceWrapper wrapper = ReflectionHelpers.getField(cart, "serviceWrapper");
        wrapper.makeRequest(service.addItemToCart(new CSPostItem("101", "1011")), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
            @Override
            public void onSuccess(CSStatus status) {
                outcomes.add("success");
            }

            @Override
            public void onError(Throwable e) {
                outcomes.add("error");
            }
        });
        Thread.sleep(500); // added on the server while the new sign-in runs

        int[] after = {-1};
        AppHost.idleUntil(() -> false);
        cart.getNewCart((c, size) -> after[0] = size);
        AppHost.idleUntil(() -> after[0] >= 0);
        assertEquals(Collections.singletonList("success"), outcomes);
        assertEquals(before[0] + 1, after[0]);
    }

    /** A restarted backend has forgotten every JWT it issued. */
    private void expireSession() throws Exception {
        backend.restart(seed -> seed);
    }
}

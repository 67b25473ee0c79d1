package com.solrito.commentsoldkit.app;

import android.app.Activity;

import com.google.firebase.messaging.RemoteMessage;
import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSFirebaseMessagingServiceTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void pushOpensTheProduct() {
        Activity major = AppHost.signIn();
        push("productId", "101", "type", "newProduct");

        assertShowsProduct101(AppHost.settle(major));
    }

    @Test
    public void launcherProductIdTravelsThroughSignInToTheProduct() {
        AppHost.signIn(); // the first launch opens notification settings instead

        assertShowsProduct101(AppHost.launch("101"));
    }

    @Test
    public void getCartAndMalformedPushesOpenNothing() {
        Activity major = AppHost.signIn();
        push("productId", "101", "type", "getCart");
        push("productId", "101");
        push("type", "newProduct");

        assertSame(major, AppHost.settle(major));
        assertEquals(2, ShadowLog.getLogsForTag("CS_KIT__").stream()
                .filter(log -> log.msg.startsWith("No value for")).count());
    }

    @Test
    public void apiErrorOnTheProductReachesTheCallerWithItsDetail() {
        AppHost.signIn();
        push("productId", "999", "type", "newProduct");

        assertTrue(AppHost.idleUntil(() -> ShadowLog.getLogsForTag("CS_KIT__").stream()
                .anyMatch(log -> log.msg.equals("API ERROR: Product 999 not found"))));
    }

    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.buildService(CSFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static void assertShowsProduct101(Activity activity) {
        assertTrue(activity instanceof CSProductActivity);
        assertEquals("101", activity.getIntent().getStringExtra("PRODID"));
        assertEquals(101, CSTransitionHolderSingleton.getInstance().getProduct().getProductID());
    }
}

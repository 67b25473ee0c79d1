/*
 * Checks that a plain launch ends on CSSignInActivity with the Facebook login button visible and
 * enabled.
 */
package com.solrito.commentsoldkit.ui;

import android.app.Activity;
import android.view.View;

import com.solrito.commentsoldkit.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CSSplashActivityTest {

    @Test
    public void launcherReachesSignInWithFacebookButton() {
        Activity activity = AppHost.launch(null);

        // The launcher activity must have handed over to sign-in by the time launch returns.
        assertTrue(activity instanceof CSSignInActivity);
        View button = AppHost.find(activity, "facebook_login_button");
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isEnabled());
    }
}
